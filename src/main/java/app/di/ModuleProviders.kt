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
    override fun get() = module.provideIabHelper(app.get())
}

class GeneralSharedPrefsModule(private val module: DatabaseModule, private val app: Provider<Application>) : Provider<GeneralSharedPrefs> {
    override fun get() = module.provideGeneralPrefs(app.get())
}

class PremiumStateModule(
    private val module: AppModule, private val prefs: Provider<GeneralSharedPrefs>, private val iab: Provider<IabHelper>
) : Provider<PremiumState> {
    override fun get() = module.providePremiumState(prefs.get(), iab.get())
}

class AnalyticsModule(
    private val module: AppModule, private val app: Provider<Application>, private val premiumState: Provider<PremiumState>
) : Provider<AnalyticsLogger> {
    override fun get() = module.provideAnalytics(app.get(), premiumState.get())
}

class AdsModule(
    private val module: AppModule, private val app: Provider<Application>, private val premiumState: Provider<PremiumState>
) : Provider<BannerAdManager> {
    override fun get() = module.provideAdsManager(app.get(), premiumState.get())
}

class NetworkApiModule(
    private val module: NetworkModule,
    private val app: Provider<Application>,
    private val prefs: Provider<GeneralSharedPrefs>,
    private val iab: Provider<IabHelper>,
    private val ads: Provider<BannerAdManager>
) : Provider<GalvavoApi> {
    override fun get(): GalvavoApi = module.provideGalvavoApi(app.get(), prefs.get(), iab.get(), ads.get())
}

class MetaPrefsModule(private val module: DatabaseModule, private val app: Provider<Application>) : Provider<MetaSharedPrefs> {
    override fun get() = module.provideSecurePrefs(app.get())
}

class AlbumArtModule(private val module: AppModule, private val app: Provider<Application>) : Provider<AlbumArtCache> {
    override fun get() = module.providePlaylistImageCache(app.get())
}

class LocalStoreModule(private val module: DatabaseModule, private val app: Provider<Application>) : Provider<LocalStore> {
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
    override fun get() = module.provideSongDao(database.get())
}

class TrackerModule(
    private val module: NetworkModule,
    private val app: Provider<Application>,
    private val api: Provider<GalvavoApi>,
    private val getSongByIdUseCase: Provider<GetSongByIdUseCase>
) : Provider<HttpProxyCacheServer> {
    override fun get() = module.provideHttpProxyCacheServer(app.get(), api.get(), getSongByIdUseCase.get())
}

class WorkManagerModule(private val module: NetworkModule, private val app: Provider<Application>) : Provider<WorkManagerHolder> {
    override fun get() = module.provideWorkManagerHolder(app.get())
}
