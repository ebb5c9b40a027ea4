/*
 * Adapts provision methods of AppModule, DatabaseModule and NetworkModule to
 * javax.inject.Provider, so each object is built only when get() is called. A provider holds its
 * module and one provider per input; get() pulls the inputs in parameter order and passes them on,
 * which chains the graph: Application feeds prefs and IabHelper, those feed PremiumState,
 * PremiumState feeds analytics and ads, and four of these meet in GalvavoApi.
 */
package app.di

import android.app.Application
import app.art.cache.AlbumArtCache
import app.billing.IabHelper
import app.core.AnalyticsLogger
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.local.LocalStore
import app.data.local.room.daos.SongDAO
import app.data.prefs.GeneralSharedPrefs
import app.data.prefs.MetaSharedPrefs
import app.domain.songs.GetSongByIdUseCase
import app.remote.api.GalvavoApi
import app.util.WorkManagerHolder
import com.danikula.videocache.HttpProxyCacheServer
import com.galvavo.data.local.room.GalvavoDatabase
import javax.inject.Provider

// Each calls one module method with what its providers give; DaggerAppComponent wraps the app-wide
// ones in DoubleCheck.

class IabHelperModule(private val module: AppModule, private val app: Provider<Application>) : Provider<IabHelper> {
    /**
     * IabHelper comes from the Application alone; PremiumState and GalvavoApi both ask for it
     * through their iab providers.
     */
    override fun get() = module.provideIabHelper(app.get())
}

class DatabaseModule_ProvideGeneralPrefsFactory(private val module: DatabaseModule, private val app: Provider<Application>) : Provider<GeneralSharedPrefs> {
    override fun get() = module.provideGeneralPrefs(app.get())
}

class PremiumStateModule(
    private val module: AppModule, private val prefs: Provider<GeneralSharedPrefs>, private val iab: Provider<IabHelper>
) : Provider<PremiumState> {
    /**
     * Kotlin evaluates arguments left to right, so prefs is requested first and a failure there
     * stops before IabHelper is asked for.
     */
    override fun get() = module.providePremiumState(prefs.get(), iab.get())
}

class AppModule_ProvideAnalyticsFactory(
    private val module: AppModule, private val app: Provider<Application>, private val premiumState: Provider<PremiumState>
) : Provider<AnalyticsLogger> {
    /**
     * Same inputs as the ads provider below: the Application and the PremiumState, which in turn
     * pulls prefs and IabHelper.
     */
    override fun get() = module.provideAnalytics(app.get(), premiumState.get())
}

class AppModule_ProvideAdsManagerFactory(
    private val module: AppModule, private val app: Provider<Application>, private val premiumState: Provider<PremiumState>
) : Provider<BannerAdManager> {
    override fun get() = module.provideAdsManager(app.get(), premiumState.get())
}

class NetworkModule_ProvideGalvavoApiFactory(
    private val module: NetworkModule,
    private val app: Provider<Application>,
    private val prefs: Provider<GeneralSharedPrefs>,
    private val iab: Provider<IabHelper>,
    private val ads: Provider<BannerAdManager>
) : Provider<GalvavoApi> {
    /**
     * One get() walks app, prefs, iab and ads in that order; ads itself pulls app and
     * PremiumState, which pulls prefs and iab again, so unless the providers passed in are scoped
     * those module methods run twice.
     */
    override fun get(): GalvavoApi = module.provideGalvavoApi(app.get(), prefs.get(), iab.get(), ads.get())
}

class DatabaseModule_ProvideMetaPrefsFactory(private val module: DatabaseModule, private val app: Provider<Application>) : Provider<MetaSharedPrefs> {
    override fun get() = module.provideMetaPrefs(app.get())
}

class AppModule_ProvidePlaylistImageCacheFactory(private val module: AppModule, private val app: Provider<Application>) : Provider<AlbumArtCache> {
    override fun get() = module.providePlaylistImageCache(app.get())
}

class DatabaseModule_ProvideLocalStoreFactory(private val module: DatabaseModule, private val app: Provider<Application>) : Provider<LocalStore> {
    override fun get() = module.provideLocalStore(app.get())
}

class DatabaseModule_ProvideGalvavoDatabaseFactory(
    private val module: DatabaseModule, private val app: Provider<Application>
) : Provider<GalvavoDatabase> {
    override fun get() = module.provideGalvavoDatabase(app.get())
}

class DatabaseModule_ProvideSongDaoFactory(
    private val module: DatabaseModule, private val database: Provider<GalvavoDatabase>
) : Provider<SongDAO> {
    /**
     * SongDAO depends only on the database provider, so the database is requested whenever a
     * SongDAO is.
     */
    override fun get() = module.provideSongDao(database.get())
}

class NetworkModule_ProvideHttpProxyCacheServerFactory(
    private val module: NetworkModule,
    private val app: Provider<Application>,
    private val api: Provider<GalvavoApi>,
    private val getSongByIdUseCase: Provider<GetSongByIdUseCase>
) : Provider<HttpProxyCacheServer> {
    /**
     * Needs the API and GetSongByIdUseCase besides the Application, so building it also triggers
     * the whole GalvavoApi chain.
     */
    override fun get() = module.provideHttpProxyCacheServer(app.get(), api.get(), getSongByIdUseCase.get())
}

class NetworkModule_ProvideWorkManagerHolderFactory(private val module: NetworkModule, private val app: Provider<Application>) : Provider<WorkManagerHolder> {
    override fun get() = module.provideWorkManagerHolder(app.get())
}
