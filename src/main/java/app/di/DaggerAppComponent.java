/*
 * Assembles the app's object graph with Dagger and hands it to Android components through a
 * class-keyed dispatcher. The constructor creates the shared services once, in dependency order.
 * The billing helper, preferences, premium state, analytics, ads, API, meta preferences, art
 * cache, local store, proxy cache and work manager are each wrapped so that all callers get one
 * instance. The database and its DAOs are not cached in this class: every accessor goes back to
 * DatabaseModule. dispatchingAndroidInjector maps each activity, fragment and service class to a
 * factory, and that factory's injector assigns the target's fields when inject runs. Singletons
 * come from the providers, while use cases and view-model factories are built anew on each
 * injection. Builder.application must be called before build, or build throws.
 */
package app.di;

import app.core.AnalyticsLogger;
import app.core.BannerAdManager;
import app.core.PremiumState;
import app.billing.IabHelper;
import app.data.local.LocalStore;
import app.data.prefs.GeneralSharedPrefs;
import app.data.prefs.MetaSharedPrefs;
import app.data.local.room.daos.ArtistDAO;
import app.data.local.room.daos.LockDAO;
import app.data.local.room.daos.PlaylistDAO;
import app.data.local.room.daos.PlaylistSongDAO;
import app.data.local.room.daos.SongDAO;
import app.remote.api.GalvavoApi;
import app.di.builders.ActivationDialogFragmentSubcomponent;
import app.di.builders.AlbumFragmentSubcomponent;
import app.di.builders.ArtistFragmentSubcomponent;
import app.di.builders.LibraryFragmentSubcomponent;
import app.di.builders.ChartFragmentSubcomponent;
import app.di.builders.ContentFragmentSubcomponent;
import app.di.builders.ControllerFragmentHolderSubcomponent;
import app.di.builders.ControllerFragmentSubcomponent;
import app.di.builders.DeepLinkDispatchActivitySubcomponent;
import app.di.builders.DownloadServiceSubcomponent;
import app.di.builders.EmbeddedPlaylistFragmentSubcomponent;
import app.di.builders.GenreFragmentSubcomponent;
import app.di.builders.HomeFragmentSubcomponent;
import app.di.builders.MainActivitySubcomponent;
import app.di.builders.MpesaDialogFragmentSubcomponent;
import app.di.builders.MyPlaylistsFragmentSubcomponent;
import app.di.builders.NewsDetailsFragmentSubcomponent;
import app.di.builders.NewsFragmentSubcomponent;
import app.di.builders.PayBillFragmentSubcomponent;
import app.di.builders.PaymentOptionsFragmentSubcomponent;
import app.di.builders.PlaybackActivitySubcomponent;
import app.di.builders.PlaybackFragmentSubcomponent;
import app.di.builders.PlaybackServiceSubcomponent;
import app.di.builders.AddToPlaylistDialogFragmentSubcomponent;
import app.di.builders.PlaylistFragmentSubcomponent;
import app.di.builders.PromoScreenActivitySubcomponent;
import app.di.builders.RateAppDialogFragmentSubcomponent;
import app.di.builders.SearchFragmentSubcomponent;
import app.di.builders.SongDetailsFragmentSubcomponent;
import app.di.builders.LibraryArtistsFragmentSubcomponent;
import app.di.builders.SplashActivitySubcomponent;
import app.domain.FlushUseCase;
import app.domain.NewStorageMigrationUseCase;
import app.domain.activation.GetActivationUseCase;
import app.domain.activation.ModifyActivationUseCase;
import app.domain.activation.UpdateActivationUseCase;
import app.domain.airtime.AddAirtimeUseCase;
import app.domain.airtime.ResetAirtimeUseCase;
import app.domain.airtime.IncreaseNumberOfPlaysUseCase;
import app.domain.artists.GetAndFetchMyArtistsSuggestUseCase;
import app.domain.artists.GetArtistUseCase;
import app.domain.artists.ObserveMyArtistsUseCase;
import app.domain.country.GetCountryUseCase;
import app.domain.country.UpdateCountryUseCase;
import app.domain.files.DownloadSongUseCase;
import app.domain.cache.CacheSongUseCase;
import app.domain.files.RemoveSongFileUseCase;
import app.domain.home.GetHomeUseCase;
import app.domain.likedsongs.ConfirmLikedSongAutoDownloadPromptedUseCase;
import app.domain.likedsongs.GetLikedSongAutoDownloadPromptedUseCase;
import app.domain.likedsongs.CreateLikedSongsPlaylistUseCase;
import app.domain.likedsongs.ToggleLikedSongUseCase;
import app.domain.tola.GetTolaResultUseCase;
import app.domain.tola.UpdateTolaResultUseCase;
import app.domain.playback.CreatePlaybackUseCase;
import app.domain.playlists.AddSongToLocalPlaylistUseCase;
import app.domain.playlists.CreateLocalPlaylistUseCase;
import app.domain.playlists.DeletePlaylistUseCase;
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase;
import app.domain.playlists.GetAndFetchSuggestedPlaylistsUseCase;
import com.galvavo.domain.playlists.GetAndFetchArtistPlaylistUseCase;
import com.galvavo.domain.playlists.GetAndFetchChartPlaylistUseCase;
import app.domain.playlists.GetAndFetchGenrePlaylistUseCase;
import app.domain.playlists.GetAndFetchPlaylistPlaylistUseCase;
import app.domain.playlists.GetPlaylistWithSongsFlowUseCase;
import app.domain.playlists.GetAndFetchRecommendedPlaylistUseCase;
import app.domain.playlists.GetPlaylistByIdUseCase;
import app.domain.playlists.GetPlaylistWithSongsUseCase;
import app.domain.playlists.GetPlaylistsFlowUseCase;
import app.domain.playlists.GetPlaylistsUseCase;
import app.domain.playlists.GetAndFetchNewReleasesPlaylistUseCase;
import app.domain.playlists.UpdatePlaylistTitleUseCase;
import app.domain.playlists.GetAndFetchSuggestedMyPlaylistsUseCase;
import app.domain.rate.CheckRateThresholdReachedUseCase;
import app.domain.rate.UpdateRateStateUseCase;
import app.domain.recentsongs.GetRecentsPlaylistFlowUseCase;
import app.domain.recentsongs.SubmitRecentSongUseCase;
import app.domain.search.GetAndFetchSearchRecommendationsUseCase;
import app.domain.search.SearchUseCase;
import app.domain.songs.GetSingleSongPlaylistUseCase;
import app.domain.songs.GetSongByIdFlowUseCase;
import app.domain.songs.GetSongByIdUseCase;
import app.domain.songs.GetSongByIdUseCase_Factory;
import app.playback.CacheController;
import app.media.player.AirtimeController;
import app.media.player.source.MediaSourceFactory;
import app.ui.common.details.song.SongDetailsFragment;
import app.ui.common.details.song.viewmodel.SongDetailsViewModelFactory;
import app.ui.common.dialogs.fragments.AlbumFragment;
import app.ui.common.dialogs.fragments.ControllerFragment;
import app.ui.common.dialogs.fragments.ControllerFragmentHolder;
import app.ui.common.dialogs.fragments.EmbeddedPlaylistFragment;
import app.premium.mpesa.MpesaDialogFragment;
import app.ui.common.dialogs.fragments.AddToPlaylistDialogFragment;
import app.ui.common.dialogs.fragments.RateAppDialogFragment;
import app.artist.ArtistFragment;
import app.artist.ArtistViewModel;
import app.ui.chart.ChartFragment;
import app.ui.chart.ChartViewModel;
import app.playlist.embedded.ContentFragment;
import app.ui.main.content.viewmodel.ContentViewModelFactory;
import genre.GenreFragment;
import genre.GenreViewModel;
import app.ui.main.home.HomeFragment;
import app.ui.main.home.viewmodel.HomeViewModelFactory;
import app.ui.main.library.LibraryFragment;
import app.ui.main.library.playlists.MyPlaylistsFragment;
import app.ui.main.library.playlists.viewmodel.MyPlaylistsViewModelFactory;
import app.ui.main.library.songs.LibraryArtistsFragment;
import app.ui.main.library.songs.viewmodel.LibraryArtistsViewModelFactory;
import app.ui.main.library.viewmodel.LibraryViewModelFactory;
import app.ui.main.news.NewsFragment;
import app.ui.main.premium.PremiumFragment;
import app.di.builders.PremiumFragmentSubcomponent;
import app.playlist.embedded.EmbeddedPlaylistViewModel;
import app.domain.playlists.SharePlaylistUseCase;
import app.news.details.NewsDetailsFragment;
import app.news.details.NewsDetailsViewModel;
import app.ui.main.news.viewmodel.NewsViewModelFactory;
import paybill.PayBillFragment;
import app.ui.main.paybill.activation.ActivationDialogFragment;
import app.ui.main.paybill.options.PaymentOptionsFragment;
import app.ui.main.paybill.playback.PlaybackFragment;
import app.ui.main.paybill.viewmodel.PayBillViewModelFactory;
import app.browse.PlaylistFragment;
import app.browse.PlaylistViewModel;
import app.search.ui.SearchFragment;
import app.ui.main.search.viewmodel.SearchViewModelFactory;
import app.ui.main.MainViewModel;
import app.ui.splash.viewmodel.SplashViewModelHolder;
import app.util.WorkManagerHolder;
import app.art.cache.AlbumArtCache;
import app.art.cache.AlbumArtLoader;

import android.app.Application;

import com.galvavo.GalvavoApp;
import com.galvavo.data.local.room.GalvavoDatabase;
import com.galvavo.deeplinking.DeepLinkDispatchActivity;
import com.galvavo.service.download.DownloadService;
import com.galvavo.service.playback.PlaybackService;
import com.galvavo.ui.main.MainActivity;
import com.galvavo.ui.playback.PlaybackActivity;
import com.galvavo.ui.promo.PromoScreenActivity;
import com.galvavo.ui.splash.SplashActivity;

import dagger.android.DaggerApplication_MembersInjector;
import dagger.internal.DaggerCollections;
import dagger.internal.Preconditions;

import dagger.android.AndroidInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Every inner injector class is non-static, so it reads this component's providers, its
 * application field and its DAO accessors directly. Injectors built from the same component share
 * its singletons.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * The same object that applicationProvider wraps. The inject methods and albumArtLoader pass
     * it straight to constructors instead of going through the provider.
     */
    public final Application application;
    /**
     * Every database and DAO method below goes through it, so the database and all DAOs come
     * from DatabaseModule.
     */
    public final DatabaseModule databaseModule;
    /**
     * In this class it is only read for the album art loader; the constructor's own AppModule
     * parameter feeds the other AppModule-backed providers.
     */
    public final AppModule appModule;
    /**
     * This field and the injector-factory fields below are filled once in the constructor and then
     * read only by dispatchingAndroidInjector. There they become the map values keyed by the class
     * each one injects.
     */
    public Provider<DeepLinkDispatchActivitySubcomponent.Factory> deepLinkDispatchActivityInjectorFactory;
    public Provider<SplashActivitySubcomponent.Factory> splashActivityInjectorFactory;
    public Provider<MainActivitySubcomponent.Factory> mainActivityInjectorFactory;
    public Provider<PromoScreenActivitySubcomponent.Factory> promoScreenActivityInjectorFactory;
    public Provider<PlaybackActivitySubcomponent.Factory> playbackActivityInjectorFactory;
    public Provider<ContentFragmentSubcomponent.Factory> contentFragmentInjectorFactory;
    public Provider<NewsFragmentSubcomponent.Factory> newsFragmentInjectorFactory;
    public Provider<PremiumFragmentSubcomponent.Factory> premiumFragmentInjectorFactory;
    public Provider<NewsDetailsFragmentSubcomponent.Factory> newsDetailsFragmentInjectorFactory;
    public Provider<SearchFragmentSubcomponent.Factory> searchFragmentInjectorFactory;
    public Provider<LibraryFragmentSubcomponent.Factory> libraryFragmentInjectorFactory;
    public Provider<MyPlaylistsFragmentSubcomponent.Factory> myPlaylistsFragmentInjectorFactory;
    public Provider<LibraryArtistsFragmentSubcomponent.Factory> libraryArtistsFragmentInjectorFactory;
    public Provider<PayBillFragmentSubcomponent.Factory> payBillFragmentInjectorFactory;
    public Provider<ArtistFragmentSubcomponent.Factory> artistFragmentInjectorFactory;
    public Provider<GenreFragmentSubcomponent.Factory> genreFragmentInjectorFactory;
    public Provider<ChartFragmentSubcomponent.Factory> chartFragmentInjectorFactory;
    public Provider<PlaylistFragmentSubcomponent.Factory> playlistFragmentInjectorFactory;
    public Provider<HomeFragmentSubcomponent.Factory> homeFragmentInjectorFactory;
    public Provider<SongDetailsFragmentSubcomponent.Factory> songDetailsFragmentInjectorFactory;
    public Provider<EmbeddedPlaylistFragmentSubcomponent.Factory> embeddedPlaylistFragmentInjectorFactory;
    public Provider<AddToPlaylistDialogFragmentSubcomponent.Factory> addToPlaylistDialogFragmentInjectorFactory;
    public Provider<ControllerFragmentSubcomponent.Factory> controllerFragmentInjectorFactory;
    public Provider<AlbumFragmentSubcomponent.Factory> albumFragmentInjectorFactory;
    public Provider<MpesaDialogFragmentSubcomponent.Factory> mpesaDialogFragmentInjectorFactory;
    public Provider<ActivationDialogFragmentSubcomponent.Factory> activationDialogFragmentInjectorFactory;
    public Provider<PlaybackFragmentSubcomponent.Factory> playbackFragmentInjectorFactory;
    public Provider<PaymentOptionsFragmentSubcomponent.Factory> paymentOptionsFragmentInjectorFactory;
    public Provider<RateAppDialogFragmentSubcomponent.Factory> rateAppDialogFragmentInjectorFactory;
    public Provider<ControllerFragmentHolderSubcomponent.Factory> controllerFragmentHolderInjectorFactory;
    public Provider<PlaybackServiceSubcomponent.Factory> playbackServiceInjectorFactory;
    public Provider<DownloadServiceSubcomponent.Factory> downloadServiceInjectorFactory;
    /**
     * Wraps the already-built Application, so get() returns that one object without creating
     * anything. Every module factory below that needs a context takes this provider.
     */
    public Provider<Application> applicationProvider;
    /**
     * Wrapped in DoubleCheck, so the helper is built on the first get() and that instance is
     * returned afterwards. GalvavoApp, MainActivity, PayBillFragment and SplashActivity all read
     * from here.
     */
    public Provider<IabHelper> iabHelperProvider;
    /**
     * Singleton preferences object. Nearly every small use case in the injectors below, such as
     * activation, country, rate, airtime and payment state, is constructed over the instance this
     * returns.
     */
    public Provider<GeneralSharedPrefs> generalSharedPrefsProvider;
    /**
     * Singleton derived from the general preferences and the billing helper. The analytics and ads
     * providers read it, and several injectors hand it out directly.
     */
    public Provider<PremiumState> premiumStateProvider;
    public Provider<AnalyticsLogger> analyticsLoggerProvider;
    public Provider<BannerAdManager> bannerAdManagerProvider;
    /**
     * Singleton network client. The download and playback services, the deep-link activity, most
     * view-model factories and the proxy cache all share this one instance.
     */
    public Provider<GalvavoApi> galvavoApiProvider;
    /**
     * Separate singleton preferences store. Only the suggested-playlist use cases in the content,
     * library and my-playlists injectors read it.
     */
    public Provider<MetaSharedPrefs> metaSharedPrefsProvider;
    /**
     * Singleton cache. It is read only through albumArtLoader, which builds a new loader over it
     * on each call.
     */
    public Provider<AlbumArtCache> albumArtCacheProvider;
    public Provider<LocalStore> localStoreProvider;
    /**
     * Unlike the fields above, this provider and the two after it are not wrapped in DoubleCheck.
     * Each get() calls through to the module again instead of returning a stored object.
     */
    public Provider<GalvavoDatabase> databaseProvider;
    public Provider<SongDAO> songDaoProvider;
    public Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider;
    /**
     * Singleton proxy used by both MediaSourceFactory and CacheController in the playback service.
     */
    public Provider<HttpProxyCacheServer> httpProxyCacheServerProvider;
    public Provider<WorkManagerHolder> workManagerHolderProvider;

    /**
     * The five parameters are the three modules, the Application and a final module argument that
     * the body never reads; Builder.build passes null for it. The statements after the factory
     * assignments must keep their order, because each DoubleCheck.provider call captures the
     * provider fields it is given at that moment. A provider moved above one of its dependencies
     * would capture null.
     */
    public DaggerAppComponent(AppModule appModule1, DatabaseModule databaseModule, NetworkModule networkModule, Application application1, DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        application = application1;
        this.databaseModule = databaseModule;
        appModule = appModule1;
        // Each of these assignments creates an object over this component. The assignments depend
        // only on this, not on one another, so their order does not matter. Their values are what
        // the dispatch map returns for each Android class.
        deepLinkDispatchActivityInjectorFactory = new DeepLinkActivitySubcomponentFactoryModule(this);
        splashActivityInjectorFactory = new SplashActivitySubcomponentFactoryModule(this);
        mainActivityInjectorFactory = new MainActivitySubcomponentFactoryModule(this);
        promoScreenActivityInjectorFactory = new PromoActivitySubcomponentFactoryModule(this);
        playbackActivityInjectorFactory = new PlaybackActivitySubcomponentFactoryModule(this);
        contentFragmentInjectorFactory = new ContentFragmentModule(this);
        newsFragmentInjectorFactory = new NewsFragmentModule(this);
        premiumFragmentInjectorFactory = new PremiumFragmentModule(this);
        newsDetailsFragmentInjectorFactory = new NewsDetailsFragmentModule(this);
        searchFragmentInjectorFactory = new SearchFragmentModule(this);
        libraryFragmentInjectorFactory = new LibraryFragmentModule(this);
        myPlaylistsFragmentInjectorFactory = new MyPlaylistsFragmentModule(this);
        libraryArtistsFragmentInjectorFactory = new LibraryArtistsFragmentModule(this);
        payBillFragmentInjectorFactory = new PayBillFragmentModule(this);
        artistFragmentInjectorFactory = new ArtistFragmentModule(this);
        genreFragmentInjectorFactory = new GenreFragmentModule(this);
        chartFragmentInjectorFactory = new ChartFragmentModule(this);
        playlistFragmentInjectorFactory = new PlaylistFragmentModule(this);
        homeFragmentInjectorFactory = new HomeFragmentModule(this);
        songDetailsFragmentInjectorFactory = new SongDetailsFragmentModule(this);
        embeddedPlaylistFragmentInjectorFactory = new EmbeddedPlaylistModule(this);
        addToPlaylistDialogFragmentInjectorFactory = new AddToPlaylistDialogFragmentModule(this);
        controllerFragmentInjectorFactory = new ControllerModule(this);
        albumFragmentInjectorFactory = new AlbumFragmentModule(this);
        mpesaDialogFragmentInjectorFactory = new MpesaDialogFragmentModule(this);
        activationDialogFragmentInjectorFactory = new ActivationDialogFragmentModule(this);
        playbackFragmentInjectorFactory = new PlaybackFragmentModule(this);
        paymentOptionsFragmentInjectorFactory = new PaymentOptionsFragmentModule(this);
        rateAppDialogFragmentInjectorFactory = new RateAppDialogFragmentModule(this);
        controllerFragmentHolderInjectorFactory = new ControllerFragmentHolderModule(this);
        playbackServiceInjectorFactory = new PlaybackServiceModule(this);
        downloadServiceInjectorFactory = new DownloadServiceModule(this);
        // Throws NullPointerException with this message when application1 is null.
        // Builder.application and Builder.build already refuse a null Application, so a caller
        // going through the builder never reaches this with null.
        Preconditions.checkNotNull(application1, "instance cannot be null");
        // Must come before every provider below, since almost all of them take applicationProvider
        // as an argument.
        applicationProvider = InstanceFactory.create(application1);
        // Built before premiumStateProvider and galvavoApiProvider, because both read it.
        iabHelperProvider = DoubleCheck.provider(new IabHelperModule(appModule1, applicationProvider));
        // Built before premiumStateProvider, galvavoApiProvider and all the prefs-backed use cases.
        generalSharedPrefsProvider = DoubleCheck.provider(new DatabaseModule_ProvideGeneralPrefsFactory(databaseModule, applicationProvider));
        // Depends on generalSharedPrefsProvider and iabHelperProvider, which are both assigned
        // above. Moving this line higher would pass null providers into the module.
        premiumStateProvider = DoubleCheck.provider(new PremiumStateModule(appModule1, generalSharedPrefsProvider, iabHelperProvider));
        // Both analytics and ads take premiumStateProvider, so these two lines must stay after the
        // premium-state line. Each is still built lazily on its first get().
        analyticsLoggerProvider = DoubleCheck.provider(new AppModule_ProvideAnalyticsFactory(appModule1, applicationProvider, premiumStateProvider));
        bannerAdManagerProvider = DoubleCheck.provider(new AppModule_ProvideAdsManagerFactory(appModule1, applicationProvider, premiumStateProvider));
        // This line needs prefs, billing and ads, so it is the latest of the core providers.
        // Moving it above bannerAdManagerProvider would hand the factory a null ads provider.
        galvavoApiProvider = DoubleCheck.provider(new NetworkModule_ProvideGalvavoApiFactory(networkModule, applicationProvider, generalSharedPrefsProvider, iabHelperProvider, bannerAdManagerProvider));
        // Meta prefs, art cache and local store depend only on applicationProvider. They could sit
        // anywhere after it, but they are grouped here before the proxy chain.
        metaSharedPrefsProvider = DoubleCheck.provider(new DatabaseModule_ProvideMetaPrefsFactory(databaseModule, applicationProvider));
        albumArtCacheProvider = DoubleCheck.provider(new AppModule_ProvidePlaylistImageCacheFactory(appModule1, applicationProvider));
        localStoreProvider = DoubleCheck.provider(new DatabaseModule_ProvideLocalStoreFactory(databaseModule, applicationProvider));
        // Unscoped. This chain exists only to feed httpProxyCacheServerProvider; the component methods below
        // call the module directly instead of using it.
        databaseProvider = new DatabaseModule_ProvideGalvavoDatabaseFactory(databaseModule, applicationProvider);
        // Built over the unscoped databaseProvider, so every get() on this DAO provider first asks
        // the module for a database again.
        songDaoProvider = new DatabaseModule_ProvideSongDaoFactory(databaseModule, databaseProvider);
        // The use case reads from songDaoProvider. This provider and the two above it are only
        // read when the proxy singleton is first built.
        getSongByIdUseCaseProvider = new GetSongByIdUseCase_Factory(songDaoProvider);
        // Must come after galvavoApiProvider and getSongByIdUseCaseProvider. The proxy itself is
        // a singleton, but the provider it receives for GetSongByIdUseCase still builds a new use
        // case on each get().
        httpProxyCacheServerProvider = DoubleCheck.provider(new NetworkModule_ProvideHttpProxyCacheServerFactory(networkModule, applicationProvider, galvavoApiProvider, getSongByIdUseCaseProvider));
        // Singleton with no dependency besides applicationProvider. Only DownloadService receives
        // it.
        workManagerHolderProvider = DoubleCheck.provider(new NetworkModule_ProvideWorkManagerHolderFactory(networkModule, applicationProvider));
    }

    /**
     * Returns a Builder built with a null module argument, which that constructor ignores. The
     * caller must still supply an Application before build.
     */
    public static AppComponent.Builder builder() {
        return new Builder(null);
    }

    /**
     * Fills the Application's injector field with a dispatcher built on the spot. Calling this
     * twice leaves the last, freshly built dispatcher in place.
     */
    @Override
    public void inject(DaggerApplication instance) {
        // Each call to dispatchingAndroidInjector builds a new map and a new dispatcher. The
        // factories inside them are the same long-lived objects from the fields, though.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    /**
     * Builds a dispatcher that picks an injector factory by the concrete class of the object to
     * inject. For example, injecting a HomeFragment looks up HomeFragment.class and gets
     * homeFragmentInjectorFactory. That factory's create wraps the fragment and its inject fills
     * the fields. A class with no entry here cannot be injected through this dispatcher.
     */
    public final DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        // A LinkedHashMap with an expected-size hint. The keys are Android classes and the values
        // are providers of injector factories; the map uses raw types, so the compiler does not
        // check these.
        Map map = DaggerCollections.newLinkedHashMapWithExpectedSize(31);
        map.put(DeepLinkDispatchActivity.class, this.deepLinkDispatchActivityInjectorFactory);
        map.put(SplashActivity.class, this.splashActivityInjectorFactory);
        map.put(MainActivity.class, this.mainActivityInjectorFactory);
        map.put(PromoScreenActivity.class, this.promoScreenActivityInjectorFactory);
        map.put(PlaybackActivity.class, this.playbackActivityInjectorFactory);
        map.put(ContentFragment.class, this.contentFragmentInjectorFactory);
        map.put(NewsFragment.class, this.newsFragmentInjectorFactory);
        map.put(PremiumFragment.class, this.premiumFragmentInjectorFactory);
        map.put(NewsDetailsFragment.class, this.newsDetailsFragmentInjectorFactory);
        map.put(SearchFragment.class, this.searchFragmentInjectorFactory);
        map.put(LibraryFragment.class, this.libraryFragmentInjectorFactory);
        map.put(MyPlaylistsFragment.class, this.myPlaylistsFragmentInjectorFactory);
        map.put(LibraryArtistsFragment.class, this.libraryArtistsFragmentInjectorFactory);
        map.put(PayBillFragment.class, this.payBillFragmentInjectorFactory);
        map.put(ArtistFragment.class, this.artistFragmentInjectorFactory);
        map.put(GenreFragment.class, this.genreFragmentInjectorFactory);
        map.put(ChartFragment.class, this.chartFragmentInjectorFactory);
        map.put(PlaylistFragment.class, this.playlistFragmentInjectorFactory);
        map.put(HomeFragment.class, this.homeFragmentInjectorFactory);
        map.put(SongDetailsFragment.class, this.songDetailsFragmentInjectorFactory);
        map.put(EmbeddedPlaylistFragment.class, this.embeddedPlaylistFragmentInjectorFactory);
        map.put(AddToPlaylistDialogFragment.class, this.addToPlaylistDialogFragmentInjectorFactory);
        map.put(ControllerFragment.class, this.controllerFragmentInjectorFactory);
        map.put(AlbumFragment.class, this.albumFragmentInjectorFactory);
        map.put(MpesaDialogFragment.class, this.mpesaDialogFragmentInjectorFactory);
        map.put(ActivationDialogFragment.class, this.activationDialogFragmentInjectorFactory);
        map.put(PlaybackFragment.class, this.playbackFragmentInjectorFactory);
        map.put(PaymentOptionsFragment.class, this.paymentOptionsFragmentInjectorFactory);
        map.put(RateAppDialogFragment.class, this.rateAppDialogFragmentInjectorFactory);
        map.put(ControllerFragmentHolder.class, this.controllerFragmentHolderInjectorFactory);
        map.put(PlaybackService.class, this.playbackServiceInjectorFactory);
        map.put(DownloadService.class, this.downloadServiceInjectorFactory);
        Map map1;
        // Wraps the filled map in an unmodifiable view, so the dispatcher cannot change the
        // class-to-factory mapping it receives. The empty-map branch covers the case of no
        // entries.
        if (map.size() != 0) {
            map1 = Collections.unmodifiableMap(map);
        } else {
            map1 = Collections.emptyMap();
        }
        // The second argument is the string-keyed factory map, which is empty here. Lookups
        // therefore rely only on the class keys above.
        return DispatchingAndroidInjector_Factory.newInstance(map1, Collections.emptyMap());
    }

    /**
     * Builds a new use case on each call over five DAO objects. Each DAO comes from its own
     * accessor, and each accessor asks DatabaseModule for the database again, so this one call
     * reaches provideGalvavoDatabase five times. Only the splash injector calls it.
     */
    public final FlushUseCase flushUseCase() {
        return new FlushUseCase(artistDao(), lockDao(this), playlistDao(), playlistSongDao(), songDao());
    }

    /**
     * Not cached here. Every call, including the one inside each DAO method, goes back to
     * DatabaseModule.provideGalvavoDatabase. Any sharing of the database handle has to come from
     * that module.
     */
    public final GalvavoDatabase galvavoDatabase() {
        // Calls DatabaseModule.provideGalvavoDatabase with the application each time, so whether
        // this returns one shared database or a new one is decided entirely by that module.
        GalvavoDatabase database = databaseModule.provideGalvavoDatabase(application);
        // A null from the module is turned into a NullPointerException carrying this message.
        // Callers therefore never receive a null database.
        Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }

    /**
     * Each call first fetches a database and then asks the module for the playlist DAO over it. So
     * one injector that calls playlistDao() three times triggers three database and three DAO
     * lookups.
     */
    public final PlaylistDAO playlistDao() {
        PlaylistDAO playlistDao = databaseModule.providePlaylistDao(galvavoDatabase());
        Preconditions.checkNotNull(playlistDao, "Cannot return null from a non-@Nullable @Provides method");
        return playlistDao;
    }

    /**
     * Same two-step lookup as playlistDao, for the playlist-song DAO. Most playlist use cases
     * below take it together with the playlist DAO.
     */
    public final PlaylistSongDAO playlistSongDao() {
        PlaylistSongDAO playlistSongDao = databaseModule.providePlaylistSongDao(galvavoDatabase());
        Preconditions.checkNotNull(playlistSongDao, "Cannot return null from a non-@Nullable @Provides method");
        return playlistSongDao;
    }

    /**
     * Same two-step lookup for the song DAO. The song-only use cases, such as
     * GetSongByIdFlowUseCase and RemoveSongFileUseCase, need nothing else from the database.
     */
    public final SongDAO songDao() {
        SongDAO songDao = databaseModule.provideSongDao(galvavoDatabase());
        Preconditions.checkNotNull(songDao, "Cannot return null from a non-@Nullable @Provides method");
        return songDao;
    }

    /**
     * Same two-step lookup for the artist DAO. The artist, search and single-song playlist use
     * cases take it.
     */
    public final ArtistDAO artistDao() {
        ArtistDAO artistDao = databaseModule.provideArtistDao(galvavoDatabase());
        Preconditions.checkNotNull(artistDao, "Cannot return null from a non-@Nullable @Provides method");
        return artistDao;
    }

    /**
     * Static, so it takes the component as a parameter; the inner injectors pass
     * DaggerAppComponent.this. Like the other DAO accessors, it fetches the database again on
     * every call and rejects a null DAO with NullPointerException.
     */
    public static LockDAO lockDao(DaggerAppComponent daggerAppComponent) {
        LockDAO lockDao = daggerAppComponent.databaseModule.provideLockDao(daggerAppComponent.galvavoDatabase());
        Preconditions.checkNotNull(lockDao, "Cannot return null from a non-@Nullable @Provides method");
        return lockDao;
    }

    /**
     * Does the same injector assignment as inject(DaggerApplication). It also stores the singleton
     * billing helper on the app, so the app holds the same IabHelper instance that MainActivity,
     * PayBillFragment and SplashActivity later receive.
     */
    public void inject(GalvavoApp app) {
        DaggerApplication_MembersInjector.injectAndroidInjector(app, dispatchingAndroidInjector());
        // Calling get() here is the first access if nothing else has asked yet, so the helper is
        // constructed at this point.
        app.galvavoIABHelper = iabHelperProvider.get();
    }

    /**
     * Builds a new loader on every call, but each loader shares the single album-art cache from
     * albumArtCacheProvider. SongDetailsFragment and MyPlaylistsFragment therefore hold different
     * loaders over one cache.
     */
    public static AlbumArtLoader albumArtLoader(DaggerAppComponent daggerAppComponent) {
        // Reads the AppModule stored in appModule and the application field directly, not
        // applicationProvider.
        AlbumArtLoader albumArtLoader = daggerAppComponent.appModule.provideAlbumArtLoader(daggerAppComponent.application,
                daggerAppComponent.albumArtCacheProvider.get());
        // A null from the module becomes a NullPointerException with this message, so the injected
        // albumArtLoader fields are never null.
        Preconditions.checkNotNull(albumArtLoader, "Cannot return null from a non-@Nullable @Provides method");
        return albumArtLoader;
    }

    /**
     * Injector for the download service. The constructor ignores the service it is given; all work
     * happens in inject. Unlike most injectors here, it sets no AndroidInjector on the target.
     */
    public final class DownloadServiceSubcomponentImpl implements DownloadServiceSubcomponent {
        public DownloadServiceSubcomponentImpl(DownloadService downloadService) {
        }

        @Override
        public void inject(DownloadService instance) {
            // The API object here is the same singleton passed into the use cases built on the
            // following lines.
            instance.galvavoApi = galvavoApiProvider.get();
            // A new toggle use case is built on each injection, over a fresh playlist DAO.
            // ControllerFragment, ControllerFragmentHolder and several view-model factories each
            // build their own, over the same API and analytics singletons.
            instance.togglePlaylistFollowedAndOfflineUseCase = new TogglePlaylistFollowedAndOfflineUseCase(application, analyticsLoggerProvider.get(), playlistDao(), galvavoApiProvider.get());
            instance.workManagerHolder = workManagerHolderProvider.get();
            // Reads playlists together with their songs through a fresh playlist DAO and song DAO
            // pair.
            instance.getPlaylistWithSongsUseCase = new GetPlaylistWithSongsUseCase(playlistDao(), songDao());
            // Takes the same LocalStore singleton that PlaybackService's MediaSourceFactory and
            // CacheSongUseCase receive, so downloads and playback go through one store object.
            instance.downloadSongUseCase = new DownloadSongUseCase(application, songDao(), galvavoApiProvider.get(), localStoreProvider.get(),
                    analyticsLoggerProvider.get());
        }
    }

    /**
     * The constructor's argument is ignored. create checks for null and returns a new injector,
     * and this pattern repeats in the factories below.
     */
    public final class DownloadServiceSubcomponentFactory implements DownloadServiceSubcomponent.Factory {
        public DownloadServiceSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<DownloadService> create(DownloadService instance) {
            // A null service fails here with a bare NullPointerException, before any injector
            // object is created.
            if (instance == null) {
                throw new NullPointerException();
            }
            return new DownloadServiceSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the playback service. It wires the database-backed playback, recents and likes
     * use cases, the media-source and caching objects, and the airtime controller. It sets no
     * AndroidInjector on the service.
     */
    public final class PlaybackServiceSubcomponentImpl implements PlaybackServiceSubcomponent {
        public PlaybackServiceSubcomponentImpl(PlaybackService playbackService) {
        }

        @Override
        public void inject(PlaybackService instance) {
            // The same singleton API that MediaSourceFactory receives a few lines below.
            instance.galvavoApi = galvavoApiProvider.get();
            instance.analyticsLogger = analyticsLoggerProvider.get();
            // Every DAO argument here is fetched afresh, and galvavoDatabase() is called once for
            // the use case's own database parameter and once inside each DAO method.
            instance.createPlaybackUseCase = new CreatePlaybackUseCase(galvavoDatabase(), playlistDao(), songDao(), playlistSongDao());
            // Takes the database and four DAO objects, each fetched separately through the
            // accessors.
            instance.submitRecentSongUseCase = new SubmitRecentSongUseCase(galvavoDatabase(), artistDao(),
                    playlistDao(), playlistSongDao(), songDao());
            // The same constructor shape is used again in AddToPlaylistDialogFragment's injector.
            // Each of these is a separate object over separately fetched DAOs.
            instance.toggleLikedSongUseCase = new ToggleLikedSongUseCase(application, galvavoDatabase(), artistDao(),
                    playlistDao(), playlistSongDao(), songDao());
            instance.getSongByIdFlowUseCase = new GetSongByIdFlowUseCase(songDao());
            // Reads through the GeneralSharedPrefs singleton.
            // ConfirmLikedSongAutoDownloadPromptedUseCase in the controller-holder injector is
            // built over that same instance.
            instance.likedSongsPromptUseCase = new GetLikedSongAutoDownloadPromptedUseCase(generalSharedPrefsProvider.get());
            // Pairs the application with a song DAO. Nothing else in this injector is shared with
            // it.
            instance.removeSongFileUseCase = new RemoveSongFileUseCase(application, songDao());
            // Shares the singleton API, LocalStore and proxy with the cache controller below and
            // with DownloadService.
            instance.mediaSourceFactory = new MediaSourceFactory(application,
                    galvavoApiProvider.get(), localStoreProvider.get(), httpProxyCacheServerProvider.get());
            // All three airtime use cases are built over the one GeneralSharedPrefs singleton, so
            // the adds, resets and play counts they handle go through a single prefs object. Only
            // the controller owns these use-case objects.
            instance.airtimeController = new AirtimeController(new AddAirtimeUseCase(generalSharedPrefsProvider.get()),
                    new ResetAirtimeUseCase(generalSharedPrefsProvider.get()), new IncreaseNumberOfPlaysUseCase(generalSharedPrefsProvider.get()),
                    analyticsLoggerProvider.get());
            // The proxy passed here is the same instance as the one in mediaSourceFactory above.
            instance.cacheController = new CacheController(application, httpProxyCacheServerProvider.get(),
                    new CacheSongUseCase(songDao(), localStoreProvider.get()));
        }
    }

    /**
     * Builds a PlaybackServiceSubcomponentImpl after rejecting a null service with
     * NullPointerException.
     */
    public final class PlaybackServiceSubcomponentFactory implements PlaybackServiceSubcomponent.Factory {
        public PlaybackServiceSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PlaybackService> create(PlaybackService instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new PlaybackServiceSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for ControllerFragmentHolder. It sets the fragment's AndroidInjector first, then
     * the analytics logger, a playlist toggle use case and the liked-song prompt confirmation.
     */
    public final class ControllerFragmentHolderSubcomponentImpl implements ControllerFragmentHolderSubcomponent {
        public ControllerFragmentHolderSubcomponentImpl(ControllerFragmentHolder controllerFragmentHolder) {
        }

        @Override
        public void inject(ControllerFragmentHolder instance) {
            // Gives the fragment its own dispatcher. In dagger.android, a fragment with this
            // injector can serve injection requests from its child fragments.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.togglePlaylistFollowedAndOfflineUseCase = new TogglePlaylistFollowedAndOfflineUseCase(application, analyticsLoggerProvider.get(), playlistDao(), galvavoApiProvider.get());
            // Writes through the same GeneralSharedPrefs singleton that
            // GetLikedSongAutoDownloadPromptedUseCase reads in the playback service and the
            // add-to-playlist dialog.
            instance.likedSongAutoDownloadUseCase = new ConfirmLikedSongAutoDownloadPromptedUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Null-checks the fragment, then returns a new holder injector.
     */
    public final class ControllerFragmentHolderSubcomponentFactory implements ControllerFragmentHolderSubcomponent.Factory {
        public ControllerFragmentHolderSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<ControllerFragmentHolder> create(ControllerFragmentHolder instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new ControllerFragmentHolderSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the rate dialog. Both rate use cases here are built over the GeneralSharedPrefs
     * singleton, and so is the CheckRateThresholdReachedUseCase inside each MainViewModel factory.
     */
    public final class RateAppDialogFragmentSubcomponentImpl implements RateAppDialogFragmentSubcomponent {
        public RateAppDialogFragmentSubcomponentImpl(RateAppDialogFragment rateAppDialogFragment) {
        }

        @Override
        public void inject(RateAppDialogFragment instance) {
            // Dialog fragments are set through the AppCompat dialog-fragment members injector
            // instead of the plain fragment one.
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.checkRateThresholdReachedUseCase = new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get());
            instance.updateRateStateUseCase = new UpdateRateStateUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Rejects a null dialog, then builds its injector.
     */
    public final class RateAppDialogFragmentSubcomponentFactory implements RateAppDialogFragmentSubcomponent.Factory {
        public RateAppDialogFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<RateAppDialogFragment> create(RateAppDialogFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new RateAppDialogFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the payment-options dialog. GetTolaResultUseCase and UpdateTolaResultUseCase
     * share the prefs singleton with the pair given to PayBillViewModelFactory, so both screens
     * read and write one stored result.
     */
    public final class PaymentOptionsFragmentSubcomponentImpl implements PaymentOptionsFragmentSubcomponent {
        public PaymentOptionsFragmentSubcomponentImpl(PaymentOptionsFragment paymentOptionsFragment) {
        }

        @Override
        public void inject(PaymentOptionsFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.galvavoApi = galvavoApiProvider.get();
            instance.modifyActivationUseCase = new ModifyActivationUseCase(generalSharedPrefsProvider.get());
            // The fragment field names differ from the use-case type names: getPaymentStateUseCase
            // holds a GetTolaResultUseCase, and updatePaymentStateUseCase an
            // UpdateTolaResultUseCase.
            instance.getPaymentStateUseCase = new GetTolaResultUseCase(generalSharedPrefsProvider.get());
            instance.updatePaymentStateUseCase = new UpdateTolaResultUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Null-checks the dialog and returns a new injector for it.
     */
    public final class PaymentOptionsFragmentSubcomponentFactory implements PaymentOptionsFragmentSubcomponent.Factory {
        public PaymentOptionsFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PaymentOptionsFragment> create(PaymentOptionsFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new PaymentOptionsFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for PlaybackFragment. It sets the same three fields as the activation dialog's
     * injector: analytics, API and a ModifyActivationUseCase over the prefs singleton.
     */
    public final class PlaybackFragmentSubcomponentImpl implements PlaybackFragmentSubcomponent {
        public PlaybackFragmentSubcomponentImpl(PlaybackFragment playbackFragment) {
        }

        @Override
        public void inject(PlaybackFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.galvavoApi = galvavoApiProvider.get();
            instance.modifyActivationUseCase = new ModifyActivationUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Rejects null before creating the injector.
     */
    public final class PlaybackFragmentSubcomponentFactory implements PlaybackFragmentSubcomponent.Factory {
        public PlaybackFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PlaybackFragment> create(PlaybackFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new PlaybackFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the activation dialog. Its ModifyActivationUseCase is a new object, but it
     * writes through the same prefs that every GetActivationUseCase in this class reads.
     */
    public final class ActivationDialogFragmentSubcomponentImpl implements ActivationDialogFragmentSubcomponent {
        public ActivationDialogFragmentSubcomponentImpl(ActivationDialogFragment activationDialogFragment) {
        }

        @Override
        public void inject(ActivationDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.galvavoApi = galvavoApiProvider.get();
            instance.modifyActivationUseCase = new ModifyActivationUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Null-checks and builds the activation dialog's injector.
     */
    public final class ActivationDialogFragmentSubcomponentFactory implements ActivationDialogFragmentSubcomponent.Factory {
        public ActivationDialogFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<ActivationDialogFragment> create(ActivationDialogFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new ActivationDialogFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the M-Pesa dialog. UpdateCountryUseCase uses the prefs singleton that
     * SplashActivity's GetCountryUseCase and UpdateCountryUseCase also use.
     */
    public final class MpesaDialogFragmentSubcomponentImpl implements MpesaDialogFragmentSubcomponent {
        public MpesaDialogFragmentSubcomponentImpl(MpesaDialogFragment mpesaDialogFragment) {
        }

        @Override
        public void inject(MpesaDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.galvavoApi = galvavoApiProvider.get();
            instance.updateCountryUseCase = new UpdateCountryUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Rejects a null dialog, then creates its injector.
     */
    public final class MpesaDialogFragmentSubcomponentFactory implements MpesaDialogFragmentSubcomponent.Factory {
        public MpesaDialogFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<MpesaDialogFragment> create(MpesaDialogFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new MpesaDialogFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for AlbumFragment. CreateLocalPlaylistUseCase takes the database plus the playlist
     * and playlist-song DAOs, while the lookup use case needs only the playlist DAO.
     */
    public final class AlbumFragmentSubcomponentImpl implements AlbumFragmentSubcomponent {
        public AlbumFragmentSubcomponentImpl(AlbumFragment albumFragment) {
        }

        @Override
        public void inject(AlbumFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.getPlaylistUseCase = new GetPlaylistByIdUseCase(playlistDao());
            // Fetches three more database handles through the accessors: one direct, and one
            // inside each DAO call.
            instance.createPlaylistUseCase = new CreateLocalPlaylistUseCase(application, analyticsLoggerProvider.get(), galvavoDatabase(), playlistDao(), playlistSongDao());
        }
    }

    /**
     * Null-checks and builds the album injector.
     */
    public final class AlbumFragmentSubcomponentFactory implements AlbumFragmentSubcomponent.Factory {
        public AlbumFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<AlbumFragment> create(AlbumFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new AlbumFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for ControllerFragment. The list, toggle and add-song use cases each get their own
     * playlist DAO object from separate accessor calls.
     */
    public final class ControllerFragmentSubcomponentImpl implements ControllerFragmentSubcomponent {
        public ControllerFragmentSubcomponentImpl(ControllerFragment controllerFragment) {
        }

        @Override
        public void inject(ControllerFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.getPlaylistsUseCase = new GetPlaylistsUseCase(playlistDao());
            instance.togglePlaylistFollowedAndOfflineUseCase = new TogglePlaylistFollowedAndOfflineUseCase(application, analyticsLoggerProvider.get(), playlistDao(), galvavoApiProvider.get());
            // The same constructor is used in the add-to-playlist dialog and in
            // SongDetailsViewModelFactory, each time as a new object.
            instance.addSongToPlaylistUseCase = new AddSongToLocalPlaylistUseCase(application, galvavoDatabase(), playlistDao(), playlistSongDao());
        }
    }

    /**
     * Rejects a null fragment before creating its injector.
     */
    public final class ControllerFragmentSubcomponentFactory implements ControllerFragmentSubcomponent.Factory {
        public ControllerFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<ControllerFragment> create(ControllerFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new ControllerFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for AddToPlaylistDialogFragment. GetPlaylistsUseCase and GetPlaylistsFlowUseCase are built
     * over separate PlaylistDAO lookups.
     */
    public final class AddToPlaylistDialogFragmentSubcomponentImpl implements AddToPlaylistDialogFragmentSubcomponent {
        /**
         * The constructor ignores the fragment. inject fills six fields besides the
         * AndroidInjector.
         */
        public AddToPlaylistDialogFragmentSubcomponentImpl(AddToPlaylistDialogFragment addToPlaylistDialogFragment) {
        }

        @Override
        public void inject(AddToPlaylistDialogFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.getPlaylistsUseCase = new GetPlaylistsUseCase(playlistDao());
            instance.getPlaylistsFlowUseCase = new GetPlaylistsFlowUseCase(playlistDao());
            instance.getSongByIdFlowUseCase = new GetSongByIdFlowUseCase(songDao());
            // Built with the same argument list as the playback service's toggle use case, but as
            // a separate object over its own DAO lookups.
            instance.toggleLikedSongUseCase = new ToggleLikedSongUseCase(application, galvavoDatabase(), artistDao(), playlistDao(),
                    playlistSongDao(), songDao());
            instance.likedSongsPromptUseCase = new GetLikedSongAutoDownloadPromptedUseCase(generalSharedPrefsProvider.get());
            // Application, database, playlist DAO and playlist-song DAO; the same shape as in
            // ControllerFragment's injector.
            instance.addSongToPlaylistUseCase = new AddSongToLocalPlaylistUseCase(application, galvavoDatabase(), playlistDao(), playlistSongDao());
        }
    }

    /**
     * Null-checks the dialog, then builds its injector.
     */
    public final class AddToPlaylistDialogFragmentSubcomponentFactory implements AddToPlaylistDialogFragmentSubcomponent.Factory {
        public AddToPlaylistDialogFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<AddToPlaylistDialogFragment> create(AddToPlaylistDialogFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new AddToPlaylistDialogFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for EmbeddedPlaylistFragment. DeletePlaylistUseCase is built twice: once for the
     * fragment's own field, and again inside the view-model factory. The two are separate objects
     * over separate DAO lookups.
     */
    public final class EmbeddedPlaylistFragmentSubcomponentImpl implements EmbeddedPlaylistFragmentSubcomponent {
        public EmbeddedPlaylistFragmentSubcomponentImpl(EmbeddedPlaylistFragment embeddedPlaylistFragment) {
        }

        @Override
        public void inject(EmbeddedPlaylistFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.getPlaylistsUseCase = new GetPlaylistsUseCase(playlistDao());
            // The delete use case takes the database and all four DAOs except the lock DAO. Its
            // DAO order differs from most other constructors: playlist, playlist-song, song, then
            // artist.
            instance.deletePlaylistUseCase = new DeletePlaylistUseCase(application, galvavoDatabase(), playlistDao(),
                    playlistSongDao(), songDao(), artistDao());
            instance.renamePlaylistUseCase = new UpdatePlaylistTitleUseCase(analyticsLoggerProvider.get(), playlistDao());
            // The view-model factory receives four new use cases: playlist-with-songs flow,
            // follow/offline toggle, delete and share. The toggle and share use cases carry the
            // analytics singleton.
            instance.viewModelFactory = new EmbeddedPlaylistViewModel.Factory(application, new GetPlaylistWithSongsFlowUseCase(playlistDao(), songDao()),
                    new TogglePlaylistFollowedAndOfflineUseCase(application, analyticsLoggerProvider.get(), playlistDao(), galvavoApiProvider.get()),
                    new DeletePlaylistUseCase(application, galvavoDatabase(), playlistDao(), playlistSongDao(), songDao(), artistDao()),
                    new SharePlaylistUseCase(analyticsLoggerProvider.get(), playlistDao()));
        }
    }

    /**
     * Rejects null, then returns the embedded-playlist injector.
     */
    public final class EmbeddedPlaylistFragmentSubcomponentFactory implements EmbeddedPlaylistFragmentSubcomponent.Factory {
        public EmbeddedPlaylistFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<EmbeddedPlaylistFragment> create(EmbeddedPlaylistFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new EmbeddedPlaylistFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the song-details dialog. It sets analytics, the ads singleton, a new album-art
     * loader and a view-model factory built from four new use cases.
     */
    public final class SongDetailsFragmentSubcomponentImpl implements SongDetailsFragmentSubcomponent {
        public SongDetailsFragmentSubcomponentImpl(SongDetailsFragment songDetailsFragment) {
        }

        @Override
        public void inject(SongDetailsFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.bannerAdManager = bannerAdManagerProvider.get();
            // albumArtLoader is static, so the enclosing component is passed explicitly. The
            // result is a new loader over the shared art cache.
            instance.albumArtLoader = albumArtLoader(DaggerAppComponent.this);
            instance.viewModelFactory = new SongDetailsViewModelFactory(application, new GetPlaylistWithSongsFlowUseCase(playlistDao(), songDao()),
                    new TogglePlaylistFollowedAndOfflineUseCase(application, analyticsLoggerProvider.get(), playlistDao(), galvavoApiProvider.get()),
                    new AddSongToLocalPlaylistUseCase(application, galvavoDatabase(), playlistDao(), playlistSongDao()),
                    new UpdatePlaylistTitleUseCase(analyticsLoggerProvider.get(), playlistDao()));
        }
    }

    /**
     * Null-checks the dialog and builds its injector.
     */
    public final class SongDetailsFragmentSubcomponentFactory implements SongDetailsFragmentSubcomponent.Factory {
        public SongDetailsFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<SongDetailsFragment> create(SongDetailsFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new SongDetailsFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for HomeFragment. Besides the home view-model factory, it builds a MainViewModel
     * factory with the argument list that recurs in the other tab injectors below.
     */
    public final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
        public HomeFragmentSubcomponentImpl(HomeFragment homeFragment) {
        }

        @Override
        public void inject(HomeFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            // That argument list is the application, analytics, API and premium-state singletons,
            // then four prefs-backed use cases: get, modify and update activation, plus the rate
            // threshold. Last comes GetSingleSongPlaylistUseCase over the database, four DAOs and
            // the API. Each injection builds all of these anew except the singletons.
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // GetHomeUseCase needs only the API singleton.
            instance.viewModelFactory = new HomeViewModelFactory(application, new GetHomeUseCase(galvavoApiProvider.get()));
        }
    }

    /**
     * Rejects a null fragment before creating its injector.
     */
    public final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.Factory {
        public HomeFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<HomeFragment> create(HomeFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new HomeFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for PlaylistFragment. It builds the shared MainViewModel factory and a playlist
     * view-model factory holding three get-and-fetch use cases.
     */
    public final class PlaylistFragmentSubcomponentImpl implements PlaylistFragmentSubcomponent {
        public PlaylistFragmentSubcomponentImpl(PlaylistFragment playlistFragment) {
        }

        @Override
        public void inject(PlaylistFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // The three use cases have the same seven-argument constructor, each over its own
            // database and DAO lookups. One injection therefore triggers many DatabaseModule
            // calls, one database lookup per DAO accessor plus the direct ones.
            instance.viewModelFactory = new PlaylistViewModel.Factory(application,
                    new GetAndFetchPlaylistPlaylistUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(),
                            galvavoApiProvider.get()),
                    new GetAndFetchRecommendedPlaylistUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(),
                            galvavoApiProvider.get()),
                    new GetAndFetchNewReleasesPlaylistUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(),
                            galvavoApiProvider.get()));
        }
    }

    /**
     * Null-checks and returns the playlist injector.
     */
    public final class PlaylistFragmentSubcomponentFactory implements PlaylistFragmentSubcomponent.Factory {
        public PlaylistFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PlaylistFragment> create(PlaylistFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new PlaylistFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for ChartFragment. It builds the MainViewModel factory and a chart view-model
     * factory with one get-and-fetch use case.
     */
    public final class ChartFragmentSubcomponentImpl implements ChartFragmentSubcomponent {
        public ChartFragmentSubcomponentImpl(ChartFragment chartFragment) {
        }

        @Override
        public void inject(ChartFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // GetAndFetchChartPlaylistUseCase takes the same seven arguments as the playlist
            // get-and-fetch use cases: application, database, four DAOs, API.
            instance.viewModelFactory = new ChartViewModel.ViewModelFactory(application,
                    new GetAndFetchChartPlaylistUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
        }
    }

    /**
     * Rejects null, then creates the chart injector.
     */
    public final class ChartFragmentSubcomponentFactory implements ChartFragmentSubcomponent.Factory {
        public ChartFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<ChartFragment> create(ChartFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new ChartFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for GenreFragment. The view-model factory receives the API twice: once directly,
     * and once inside GetAndFetchGenrePlaylistUseCase. Both are the same singleton.
     */
    public final class GenreFragmentSubcomponentImpl implements GenreFragmentSubcomponent {
        /**
         * The constructor ignores its fragment. inject does the wiring described on the class.
         */
        public GenreFragmentSubcomponentImpl(GenreFragment genreFragment) {
        }

        @Override
        public void inject(GenreFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            instance.viewModelFactory = new GenreViewModel.GenreViewModelFactory(application, galvavoApiProvider.get(),
                    new GetAndFetchGenrePlaylistUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
        }
    }

    /**
     * Null-checks and returns a genre injector.
     */
    public final class GenreFragmentSubcomponentFactory implements GenreFragmentSubcomponent.Factory {
        public GenreFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<GenreFragment> create(GenreFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new GenreFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for ArtistFragment. The artist view-model factory gets analytics, a get-and-fetch
     * artist playlist use case, and GetArtistUseCase, which reads only the artist DAO.
     */
    public final class ArtistFragmentSubcomponentImpl implements ArtistFragmentSubcomponent {
        public ArtistFragmentSubcomponentImpl(ArtistFragment artistFragment) {
        }

        @Override
        public void inject(ArtistFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            instance.viewModelFactory = new ArtistViewModel.Factory(application, analyticsLoggerProvider.get(),
                    new GetAndFetchArtistPlaylistUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(),
                            galvavoApiProvider.get()), new GetArtistUseCase(artistDao()));
        }
    }

    /**
     * Rejects a null fragment before building its injector.
     */
    public final class ArtistFragmentSubcomponentFactory implements ArtistFragmentSubcomponent.Factory {
        public ArtistFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<ArtistFragment> create(ArtistFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new ArtistFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for PayBillFragment, a dialog fragment. It fills the MainViewModel factory, the
     * billing helper, premium state and a pay-bill view-model factory.
     */
    public final class PayBillFragmentSubcomponentImpl implements PayBillFragmentSubcomponent {
        public PayBillFragmentSubcomponentImpl(PayBillFragment payBillFragment) {
        }

        @Override
        public void inject(PayBillFragment instance) {
            DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // The same instances as MainActivity's and GalvavoApp's, so a purchase state seen here
            // matches the state seen there.
            instance.iabHelper = iabHelperProvider.get();
            // The premium-state singleton is the one derived from this same billing helper and the
            // general prefs at construction.
            instance.premiumState = premiumStateProvider.get();
            // The view-model factory receives ModifyActivationUseCase plus the Get/Update
            // TolaResult pair over the prefs singleton, the same storage the payment-options
            // dialog uses.
            instance.viewModelFactory = new PayBillViewModelFactory(application, galvavoApiProvider.get(),
                    new ModifyActivationUseCase(generalSharedPrefsProvider.get()), new GetTolaResultUseCase(generalSharedPrefsProvider.get()),
                    new UpdateTolaResultUseCase(generalSharedPrefsProvider.get()));
        }
    }

    /**
     * Null-checks and builds the pay-bill injector.
     */
    public final class PayBillFragmentSubcomponentFactory implements PayBillFragmentSubcomponent.Factory {
        public PayBillFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PayBillFragment> create(PayBillFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new PayBillFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for LibraryArtistsFragment (library artists).
     */
    public final class LibraryArtistsFragmentSubcomponentImpl implements LibraryArtistsFragmentSubcomponent {
        /**
         * The constructor ignores its fragment. inject builds the MainViewModel factory and the
         * library-artists view-model factory.
         */
        public LibraryArtistsFragmentSubcomponentImpl(LibraryArtistsFragment libraryArtistsFragment) {
        }

        @Override
        public void inject(LibraryArtistsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // GetAndFetchMyArtistsSuggestUseCase is one of the few consumers of LockDAO, obtained through the
            // static helper.
            instance.viewModelFactory = new LibraryArtistsViewModelFactory(application, new ObserveMyArtistsUseCase(artistDao()),
                    new GetAndFetchMyArtistsSuggestUseCase(galvavoDatabase(), artistDao(), lockDao(DaggerAppComponent.this), galvavoApiProvider.get()));
        }
    }

    /**
     * Rejects null, then creates the library-artists injector.
     */
    public final class LibraryArtistsFragmentSubcomponentFactory implements LibraryArtistsFragmentSubcomponent.Factory {
        public LibraryArtistsFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<LibraryArtistsFragment> create(LibraryArtistsFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new LibraryArtistsFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for MyPlaylistsFragment. GetAndFetchSuggestedMyPlaylistsUseCase reads MetaSharedPrefs, not
     * GeneralSharedPrefs.
     */
    public final class MyPlaylistsFragmentSubcomponentImpl implements MyPlaylistsFragmentSubcomponent {
        /**
         * Receives the fragment and does nothing with it. All the work is in inject.
         */
        public MyPlaylistsFragmentSubcomponentImpl(MyPlaylistsFragment myPlaylistsFragment) {
        }

        @Override
        public void inject(MyPlaylistsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // GetPlaylistsFlowUseCase observes playlists through a fresh playlist DAO. The
            // suggestion use case pairs MetaSharedPrefs with the API.
            instance.viewModelFactory = new MyPlaylistsViewModelFactory(application, new GetPlaylistsFlowUseCase(playlistDao()),
                    new GetAndFetchSuggestedMyPlaylistsUseCase(metaSharedPrefsProvider.get(), galvavoApiProvider.get()));
            // A new loader over the shared art cache; SongDetailsFragment's injector gets its own,
            // separate loader.
            instance.albumArtLoader = albumArtLoader(DaggerAppComponent.this);
            // The songs of each playlist, from which the loader composes a local playlist's art.
            instance.getPlaylistWithSongsUseCase = new GetPlaylistWithSongsUseCase(playlistDao(), songDao());
        }
    }

    /**
     * Null-checks and returns the my-playlists injector.
     */
    public final class MyPlaylistsFragmentSubcomponentFactory implements MyPlaylistsFragmentSubcomponent.Factory {
        public MyPlaylistsFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<MyPlaylistsFragment> create(MyPlaylistsFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new MyPlaylistsFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for LibraryFragment (library root). GetAndFetchSuggestedMyPlaylistsUseCase is built again here,
     * separately from MyPlaylistsFragment's instance.
     */
    public final class LibraryFragmentSubcomponentImpl implements LibraryFragmentSubcomponent {
        /**
         * Ignores its fragment; the fields are set in inject.
         */
        public LibraryFragmentSubcomponentImpl(LibraryFragment libraryFragment) {
        }

        @Override
        public void inject(LibraryFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // GetRecentsPlaylistFlowUseCase reads through a playlist DAO and a song DAO. The
            // suggestion use case is a new object over the same MetaSharedPrefs and API singletons
            // as elsewhere.
            instance.viewModelFactory = new LibraryViewModelFactory(application, new GetRecentsPlaylistFlowUseCase(playlistDao(), songDao()),
                    new GetAndFetchSuggestedMyPlaylistsUseCase(metaSharedPrefsProvider.get(), galvavoApiProvider.get()));
        }
    }

    /**
     * Rejects a null fragment before building its injector.
     */
    public final class LibraryFragmentSubcomponentFactory implements LibraryFragmentSubcomponent.Factory {
        public LibraryFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<LibraryFragment> create(LibraryFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new LibraryFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for SearchFragment. GetAndFetchSearchRecommendationsUseCase also takes LockDAO, unlike SearchUseCase.
     */
    public final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
        /**
         * The constructor ignores its fragment. The search view-model factory and ads manager are
         * set in inject.
         */
        public SearchFragmentSubcomponentImpl(SearchFragment searchFragment) {
        }

        @Override
        public void inject(SearchFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // SearchUseCase takes the application, database, four DAOs and API. The
            // recommendations use case takes the database, seven other arguments and no
            // application.
            instance.viewModelFactory = new SearchViewModelFactory(application, analyticsLoggerProvider.get(),
                    new SearchUseCase(application, galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()),
                    new GetAndFetchSearchRecommendationsUseCase(galvavoDatabase(), artistDao(), lockDao(DaggerAppComponent.this), playlistDao(), playlistSongDao(), songDao(),
                            galvavoApiProvider.get()));
            // Same singleton ads manager that MainActivity, ContentFragment, SongDetailsFragment
            // and NewsDetailsFragment receive.
            instance.galvavoAdsManager = bannerAdManagerProvider.get();
        }
    }

    /**
     * Null-checks and builds the search injector.
     */
    public final class SearchFragmentSubcomponentFactory implements SearchFragmentSubcomponent.Factory {
        public SearchFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<SearchFragment> create(SearchFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new SearchFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for NewsDetailsFragment. The details view-model factory takes only analytics and
     * the API, with no application or storage.
     */
    public final class NewsDetailsFragmentSubcomponentImpl implements NewsDetailsFragmentSubcomponent {
        public NewsDetailsFragmentSubcomponentImpl(NewsDetailsFragment newsDetailsFragment) {
        }

        @Override
        public void inject(NewsDetailsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            instance.viewModelFactory = new NewsDetailsViewModel.NewsDetailsViewModelFactory(analyticsLoggerProvider.get(), galvavoApiProvider.get());
            // The banner ad singleton, stored under a field named adsManager here.
            instance.adsManager = bannerAdManagerProvider.get();
        }
    }

    /**
     * Rejects null before creating the news-details injector.
     */
    public final class NewsDetailsFragmentSubcomponentFactory implements NewsDetailsFragmentSubcomponent.Factory {
        public NewsDetailsFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<NewsDetailsFragment> create(NewsDetailsFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new NewsDetailsFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for NewsFragment. It has the MainViewModel factory plus a news view-model factory
     * that needs only the API singleton.
     */
    public final class NewsFragmentSubcomponentImpl implements NewsFragmentSubcomponent {
        public NewsFragmentSubcomponentImpl(NewsFragment newsFragment) {
        }

        @Override
        public void inject(NewsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            instance.viewModelFactory = new NewsViewModelFactory(galvavoApiProvider.get());
        }
    }

    /**
     * Null-checks and returns the news injector.
     */
    public final class NewsFragmentSubcomponentFactory implements NewsFragmentSubcomponent.Factory {
        public NewsFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<NewsFragment> create(NewsFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new NewsFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for PremiumFragment: the premium tab needs only the analytics logger.
     */
    public final class PremiumFragmentSubcomponentImpl implements PremiumFragmentSubcomponent {
        /**
         * Sets the fragment's own dispatcher first, then the analytics logger, and nothing more.
         */
        @Override
        public void inject(PremiumFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
        }
    }

    /**
     * Has only the implicit no-argument constructor. create null-checks the fragment and builds an
     * injector that takes no constructor arguments.
     */
    public final class PremiumFragmentSubcomponentFactory implements PremiumFragmentSubcomponent.Factory {
        @Override
        public AndroidInjector<PremiumFragment> create(PremiumFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new PremiumFragmentSubcomponentImpl();
        }
    }

    /**
     * Injector for ContentFragment. It uses its getActivationUseCase helper twice, so the
     * MainViewModel factory and the content view-model factory each get a separate
     * GetActivationUseCase over the same prefs singleton.
     */
    public final class ContentFragmentSubcomponentImpl implements ContentFragmentSubcomponent {
        public ContentFragmentSubcomponentImpl(ContentFragment contentFragment) {
        }

        @Override
        public void inject(ContentFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.mainViewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(), premiumStateProvider.get(),
                    getActivationUseCase(), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
            // The content view-model factory gets the API, its own GetActivationUseCase and a
            // GetAndFetchSuggestedPlaylistsUseCase over MetaSharedPrefs and the API.
            instance.viewModelFactory = new ContentViewModelFactory(application, galvavoApiProvider.get(), getActivationUseCase(),
                    new GetAndFetchSuggestedPlaylistsUseCase(metaSharedPrefsProvider.get(), galvavoApiProvider.get()));
            instance.bannerAdManager = bannerAdManagerProvider.get();
        }

        /**
         * Returns a new use case on every call instead of caching one. Both call sites in inject
         * therefore receive distinct objects that read the same preferences.
         */
        public final GetActivationUseCase getActivationUseCase() {
            return new GetActivationUseCase(generalSharedPrefsProvider.get());
        }
    }

    /**
     * Rejects a null fragment, then builds the content injector.
     */
    public final class ContentFragmentSubcomponentFactory implements ContentFragmentSubcomponent.Factory {
        public ContentFragmentSubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<ContentFragment> create(ContentFragment instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new ContentFragmentSubcomponentImpl(instance);
        }
    }

    /**
     * Injector for PlaybackActivity. It sets the AppCompat activity injector, analytics and a
     * song-by-id flow use case over a fresh song DAO.
     */
    public final class PlaybackActivitySubcomponentImpl implements PlaybackActivitySubcomponent {
        public PlaybackActivitySubcomponentImpl(PlaybackActivity playbackActivity) {
        }

        @Override
        public void inject(PlaybackActivity playbackActivity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(playbackActivity, dispatchingAndroidInjector());
            playbackActivity.analyticsLogger = analyticsLoggerProvider.get();
            playbackActivity.getSongByIdFlowUseCase = new GetSongByIdFlowUseCase(songDao());
        }
    }

    /**
     * Null-checks the activity and returns its injector.
     */
    public final class PlaybackActivitySubcomponentFactory implements PlaybackActivitySubcomponent.Factory {
        public PlaybackActivitySubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PlaybackActivity> create(PlaybackActivity playbackActivity) {
            if (playbackActivity == null) {
                throw new NullPointerException();
            }
            return new PlaybackActivitySubcomponentImpl(playbackActivity);
        }
    }

    /**
     * Injector for the promo screen. It sets only the activity's dispatcher and the analytics
     * logger.
     */
    public final class PromoScreenActivitySubcomponentImpl implements PromoScreenActivitySubcomponent {
        public PromoScreenActivitySubcomponentImpl(PromoScreenActivity promoScreenActivity) {
        }

        @Override
        public void inject(PromoScreenActivity promoScreenActivity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(promoScreenActivity, dispatchingAndroidInjector());
            promoScreenActivity.analyticsLogger = analyticsLoggerProvider.get();
        }
    }

    /**
     * Rejects null before building the promo injector.
     */
    public final class PromoScreenActivitySubcomponentFactory implements PromoScreenActivitySubcomponent.Factory {
        public PromoScreenActivitySubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<PromoScreenActivity> create(PromoScreenActivity promoScreenActivity) {
            if (promoScreenActivity == null) {
                throw new NullPointerException();
            }
            return new PromoScreenActivitySubcomponentImpl(promoScreenActivity);
        }
    }

    /**
     * Injector for MainActivity. It sets analytics, the billing helper, ads, premium state and a
     * MainViewModel factory with the same argument list as the tab injectors.
     */
    public final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
        public MainActivitySubcomponentImpl(MainActivity mainActivity) {
        }

        @Override
        public void inject(MainActivity mainActivity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(mainActivity, dispatchingAndroidInjector());
            mainActivity.analyticsLogger = analyticsLoggerProvider.get();
            // Shared with GalvavoApp and PayBillFragment, so the billing helper's state is the same
            // across them.
            mainActivity.galvavoIABHelper = iabHelperProvider.get();
            // The same ads singleton that the fragments receive, so ad state the activity sets up
            // is visible to them.
            mainActivity.galvavoAdsManager = bannerAdManagerProvider.get();
            mainActivity.galvavoPremiumState = premiumStateProvider.get();
            // A separate factory object from the ones the fragments get, but built over the same
            // API, premium-state and prefs singletons.
            mainActivity.viewModelFactory = new MainViewModel.ViewModelFactory(application, analyticsLoggerProvider.get(), galvavoApiProvider.get(),
                    premiumStateProvider.get(), new GetActivationUseCase(generalSharedPrefsProvider.get()), new ModifyActivationUseCase(generalSharedPrefsProvider.get()),
                    new UpdateActivationUseCase(generalSharedPrefsProvider.get()), new CheckRateThresholdReachedUseCase(generalSharedPrefsProvider.get()),
                    new GetSingleSongPlaylistUseCase(galvavoDatabase(), artistDao(), playlistDao(), playlistSongDao(), songDao(), galvavoApiProvider.get()));
        }
    }

    /**
     * Null-checks the activity and returns a MainActivity injector.
     */
    public final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
        public MainActivitySubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<MainActivity> create(MainActivity mainActivity) {
            if (mainActivity == null) {
                throw new NullPointerException();
            }
            return new MainActivitySubcomponentImpl(mainActivity);
        }
    }

    /**
     * Injector for SplashActivity. It builds the most storage objects of any injector:
     * flushUseCase() alone fetches five DAOs, and NewStorageMigrationUseCase and
     * CreateLikedSongsPlaylistUseCase each fetch their own.
     */
    public final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
        /**
         * The constructor ignores its activity; inject builds the view-model holder.
         */
        public SplashActivitySubcomponentImpl(SplashActivity splashActivity) {
        }

        @Override
        public void inject(SplashActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            // The holder takes, in order: the application, the API, the billing helper, get and
            // update country, get and update activation, the flush use case, the storage-migration
            // use case and the liked-songs playlist creator. Each non-singleton argument is newly
            // built here.
            instance.viewModelHolder = new SplashViewModelHolder(application, galvavoApiProvider.get(), iabHelperProvider.get(),
                    new GetCountryUseCase(generalSharedPrefsProvider.get()), new UpdateCountryUseCase(generalSharedPrefsProvider.get()),
                    new GetActivationUseCase(generalSharedPrefsProvider.get()), new UpdateActivationUseCase(generalSharedPrefsProvider.get()),
                    flushUseCase(),
                    new NewStorageMigrationUseCase(application, generalSharedPrefsProvider.get(), galvavoDatabase(), playlistDao(), songDao(),
                            playlistSongDao(), artistDao()),
                    new CreateLikedSongsPlaylistUseCase(galvavoDatabase(), playlistDao()));
        }
    }

    /**
     * Rejects null before creating the splash injector.
     */
    public final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Factory {
        public SplashActivitySubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<SplashActivity> create(SplashActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new SplashActivitySubcomponentImpl(instance);
        }
    }

    /**
     * Injector for the deep-link activity. It is set through the plain Activity members injector,
     * not the AppCompat one, then given analytics and the API singleton.
     */
    public final class DeepLinkDispatchActivitySubcomponentImpl implements DeepLinkDispatchActivitySubcomponent {
        public DeepLinkDispatchActivitySubcomponentImpl(DeepLinkDispatchActivity deepLinkDispatchActivity) {
        }

        @Override
        public void inject(DeepLinkDispatchActivity instance) {
            DaggerActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            instance.analyticsLogger = analyticsLoggerProvider.get();
            instance.galvavoApi = galvavoApiProvider.get();
        }
    }

    /**
     * Null-checks and builds the deep-link injector.
     */
    public final class DeepLinkDispatchActivitySubcomponentFactory implements DeepLinkDispatchActivitySubcomponent.Factory {
        public DeepLinkDispatchActivitySubcomponentFactory(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {
        }

        @Override
        public AndroidInjector<DeepLinkDispatchActivity> create(DeepLinkDispatchActivity instance) {
            if (instance == null) {
                throw new NullPointerException();
            }
            return new DeepLinkDispatchActivitySubcomponentImpl(instance);
        }
    }

    /**
     * Holds only the Application. build supplies new modules itself, so callers cannot pass custom
     * module instances through this builder.
     */
    public static final class Builder implements AppComponent.Builder {
        public Application application;

        public Builder() {}

        /**
         * Rejects null immediately with NullPointerException, then returns this so the call can be
         * chained into build.
         */
        public AppComponent.Builder application(Application application1) {
            if (application1 == null) {
                throw new NullPointerException();
            }
            this.application = application1;
            return this;
        }

        /**
         * Ignores its argument. builder() uses it with null, leaving application unset until
         * application(...) is called.
         */
        public Builder(DeepLinkActivitySubcomponentFactoryModule deepLinkActivitySubcomponentFactoryModule) {}

        /**
         * Throws IllegalStateException naming the Application class when application was never
         * set. Otherwise it creates new AppModule, DatabaseModule and NetworkModule objects. So
         * each build yields an independent graph with its own singletons: two builds mean two API
         * clients and two billing helpers.
         */
        public AppComponent build() {
            if (this.application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(new AppModule(), new DatabaseModule(), new NetworkModule(), this.application, null);
        }
    }
}
