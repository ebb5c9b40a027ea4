/*
 * Wraps DaggerAppComponent's subcomponent factories, one factory type per class, as
 * javax.inject.Provider objects, so nothing is built until get() is called. Each provider keeps
 * only the component and returns whatever the matching component call yields, with no caching of
 * its own, so any sharing of factories is decided by the component. Every call passes null except
 * the PremiumFragment one, which takes no argument. The providers depend on the generated
 * DaggerAppComponent class itself rather than the AppComponent interface, so renaming a factory
 * there breaks the matching provider here.
 */
package app.di

import app.di.builders.ActivationDialogFragmentSubcomponent
import app.di.builders.AlbumFragmentSubcomponent
import app.di.builders.ArtistFragmentSubcomponent
import app.di.builders.LibraryFragmentSubcomponent
import app.di.builders.ChartFragmentSubcomponent
import app.di.builders.ContentFragmentSubcomponent
import app.di.builders.ControllerFragmentHolderSubcomponent
import app.di.builders.ControllerFragmentSubcomponent
import app.di.builders.DeepLinkDispatchActivitySubcomponent
import app.di.builders.DownloadServiceSubcomponent
import app.di.builders.EmbeddedPlaylistFragmentSubcomponent
import app.di.builders.GenreFragmentSubcomponent
import app.di.builders.HomeFragmentSubcomponent
import app.di.builders.MainActivitySubcomponent
import app.di.builders.MpesaDialogFragmentSubcomponent
import app.di.builders.MyPlaylistsFragmentSubcomponent
import app.di.builders.NewsDetailsFragmentSubcomponent
import app.di.builders.NewsFragmentSubcomponent
import app.di.builders.PremiumFragmentSubcomponent
import app.di.builders.PayBillFragmentSubcomponent
import app.di.builders.PaymentOptionsFragmentSubcomponent
import app.di.builders.PlaybackActivitySubcomponent
import app.di.builders.PlaybackFragmentSubcomponent
import app.di.builders.PlaybackServiceSubcomponent
import app.di.builders.AddToPlaylistDialogFragmentSubcomponent
import app.di.builders.PlaylistFragmentSubcomponent
import app.di.builders.PromoScreenActivitySubcomponent
import app.di.builders.RateAppDialogFragmentSubcomponent
import app.di.builders.SearchFragmentSubcomponent
import app.di.builders.SongDetailsFragmentSubcomponent
import app.di.builders.SplashActivitySubcomponent
import app.di.builders.LibraryArtistsFragmentSubcomponent
import javax.inject.Provider

// Each hands the dispatching map the component's own injector factory for one Android class;
// those factories ignore their constructor argument.
class DeepLinkActivitySubcomponentFactoryModule(private val component: DaggerAppComponent) : Provider<DeepLinkDispatchActivitySubcomponent.Factory> {
    /**
     * The class name says DeepLinkActivity, but it serves the DeepLinkDispatchActivitySubcomponent
     * factory; trace it by that type.
     */
    override fun get(): DeepLinkDispatchActivitySubcomponent.Factory = component.DeepLinkDispatchActivitySubcomponentFactory(null)
}

class SplashActivitySubcomponentFactoryModule(private val component: DaggerAppComponent) : Provider<SplashActivitySubcomponent.Factory> {
    /**
     * Returns the SplashActivitySubcomponent factory straight from the component, adding no logic
     * of its own.
     */
    override fun get(): SplashActivitySubcomponent.Factory = component.SplashActivitySubcomponentFactory(null)
}

class MainActivitySubcomponentFactoryModule(private val component: DaggerAppComponent) : Provider<MainActivitySubcomponent.Factory> {
    /**
     * MainActivitySubcomponent.Factory; a second get() makes a second component call rather than
     * reusing the first result.
     */
    override fun get(): MainActivitySubcomponent.Factory = component.MainActivitySubcomponentFactory(null)
}

class PromoActivitySubcomponentFactoryModule(private val component: DaggerAppComponent) : Provider<PromoScreenActivitySubcomponent.Factory> {
    /**
     * Named PromoActivity here, but the factory served is PromoScreenActivitySubcomponent's.
     */
    override fun get(): PromoScreenActivitySubcomponent.Factory = component.PromoScreenActivitySubcomponentFactory(null)
}

class PlaybackActivitySubcomponentFactoryModule(private val component: DaggerAppComponent) : Provider<PlaybackActivitySubcomponent.Factory> {
    /**
     * PlaybackActivitySubcomponent.Factory; PlaybackFragmentModule and PlaybackServiceModule
     * further down serve the other playback types.
     */
    override fun get(): PlaybackActivitySubcomponent.Factory = component.PlaybackActivitySubcomponentFactory(null)
}

class ContentFragmentModule(private val component: DaggerAppComponent) : Provider<ContentFragmentSubcomponent.Factory> {
    /**
     * From here the class names end in Module, though, like those above, they are plain Provider
     * classes with no Dagger annotation.
     */
    override fun get(): ContentFragmentSubcomponent.Factory = component.ContentFragmentSubcomponentFactory(null)
}

class NewsFragmentModule(private val component: DaggerAppComponent) : Provider<NewsFragmentSubcomponent.Factory> {
    /**
     * NewsFragmentSubcomponent factory; NewsDetailsFragmentModule below serves a different
     * subcomponent, so changing one leaves the other untouched.
     */
    override fun get(): NewsFragmentSubcomponent.Factory = component.NewsFragmentSubcomponentFactory(null)
}

class PremiumFragmentModule(private val component: DaggerAppComponent) : Provider<PremiumFragmentSubcomponent.Factory> {
    /**
     * The only factory call here made with no argument, so a change to the null parameter the
     * other calls share does not carry over to it.
     */
    override fun get(): PremiumFragmentSubcomponent.Factory = component.PremiumFragmentSubcomponentFactory()
}

class NewsDetailsFragmentModule(private val component: DaggerAppComponent) : Provider<NewsDetailsFragmentSubcomponent.Factory> {
    /**
     * NewsDetailsFragmentSubcomponent factory, fetched anew from the component on every get().
     */
    override fun get(): NewsDetailsFragmentSubcomponent.Factory = component.NewsDetailsFragmentSubcomponentFactory(null)
}

class SearchFragmentModule(private val component: DaggerAppComponent) : Provider<SearchFragmentSubcomponent.Factory> {
    /**
     * Serves SearchFragmentSubcomponent.Factory; the component reference is the provider's only
     * state.
     */
    override fun get(): SearchFragmentSubcomponent.Factory = component.SearchFragmentSubcomponentFactory(null)
}

class LibraryFragmentModule(private val component: DaggerAppComponent) : Provider<LibraryFragmentSubcomponent.Factory> {
    /**
     * LibraryFragmentSubcomponent factory; LibraryArtistsFragment has its own provider two classes
     * below.
     */
    override fun get(): LibraryFragmentSubcomponent.Factory = component.LibraryFragmentSubcomponentFactory(null)
}

class MyPlaylistsFragmentModule(private val component: DaggerAppComponent) : Provider<MyPlaylistsFragmentSubcomponent.Factory> {
    /**
     * MyPlaylistsFragmentSubcomponent factory, forwarded unchanged.
     */
    override fun get(): MyPlaylistsFragmentSubcomponent.Factory = component.MyPlaylistsFragmentSubcomponentFactory(null)
}

class LibraryArtistsFragmentModule(private val component: DaggerAppComponent) : Provider<LibraryArtistsFragmentSubcomponent.Factory> {
    /**
     * LibraryArtistsFragmentSubcomponent factory, a separate type from the LibraryFragment and
     * ArtistFragment ones.
     */
    override fun get(): LibraryArtistsFragmentSubcomponent.Factory = component.LibraryArtistsFragmentSubcomponentFactory(null)
}

class PayBillFragmentModule(private val component: DaggerAppComponent) : Provider<PayBillFragmentSubcomponent.Factory> {
    /**
     * PayBillFragmentSubcomponent factory, with null as the only argument.
     */
    override fun get(): PayBillFragmentSubcomponent.Factory = component.PayBillFragmentSubcomponentFactory(null)
}

class ArtistFragmentModule(private val component: DaggerAppComponent) : Provider<ArtistFragmentSubcomponent.Factory> {
    /**
     * ArtistFragmentSubcomponent factory, a separate type from the one
     * LibraryArtistsFragmentModule returns despite the similar name.
     */
    override fun get(): ArtistFragmentSubcomponent.Factory = component.ArtistFragmentSubcomponentFactory(null)
}

class GenreFragmentModule(private val component: DaggerAppComponent) : Provider<GenreFragmentSubcomponent.Factory> {
    /**
     * GenreFragmentSubcomponent factory, returned as the component gives it.
     */
    override fun get(): GenreFragmentSubcomponent.Factory = component.GenreFragmentSubcomponentFactory(null)
}

class ChartFragmentModule(private val component: DaggerAppComponent) : Provider<ChartFragmentSubcomponent.Factory> {
    /**
     * ChartFragmentSubcomponent factory through the same null-argument call.
     */
    override fun get(): ChartFragmentSubcomponent.Factory = component.ChartFragmentSubcomponentFactory(null)
}

class PlaylistFragmentModule(private val component: DaggerAppComponent) : Provider<PlaylistFragmentSubcomponent.Factory> {
    /**
     * PlaylistFragmentSubcomponent factory; EmbeddedPlaylistModule and
     * AddToPlaylistDialogFragmentModule serve two other playlist types.
     */
    override fun get(): PlaylistFragmentSubcomponent.Factory = component.PlaylistFragmentSubcomponentFactory(null)
}

class HomeFragmentModule(private val component: DaggerAppComponent) : Provider<HomeFragmentSubcomponent.Factory> {
    /**
     * HomeFragmentSubcomponent factory, forwarded from the component.
     */
    override fun get(): HomeFragmentSubcomponent.Factory = component.HomeFragmentSubcomponentFactory(null)
}

class SongDetailsFragmentModule(private val component: DaggerAppComponent) : Provider<SongDetailsFragmentSubcomponent.Factory> {
    /**
     * SongDetailsFragmentSubcomponent factory, built on demand at get() time.
     */
    override fun get(): SongDetailsFragmentSubcomponent.Factory = component.SongDetailsFragmentSubcomponentFactory(null)
}

/**
 * The name omits Fragment, yet it serves EmbeddedPlaylistFragmentSubcomponent.
 */
class EmbeddedPlaylistModule(private val component: DaggerAppComponent) : Provider<EmbeddedPlaylistFragmentSubcomponent.Factory> {
    override fun get(): EmbeddedPlaylistFragmentSubcomponent.Factory = component.EmbeddedPlaylistFragmentSubcomponentFactory(null)
}

class AddToPlaylistDialogFragmentModule(private val component: DaggerAppComponent) : Provider<AddToPlaylistDialogFragmentSubcomponent.Factory> {
    /**
     * AddToPlaylistDialogFragmentSubcomponent factory; the class name matches its type in full.
     */
    override fun get(): AddToPlaylistDialogFragmentSubcomponent.Factory = component.AddToPlaylistDialogFragmentSubcomponentFactory(null)
}

/**
 * ControllerModule serves ControllerFragmentSubcomponent; the holder variant has its own
 * ControllerFragmentHolderModule further down.
 */
class ControllerModule(private val component: DaggerAppComponent) : Provider<ControllerFragmentSubcomponent.Factory> {
    override fun get(): ControllerFragmentSubcomponent.Factory = component.ControllerFragmentSubcomponentFactory(null)
}

class AlbumFragmentModule(private val component: DaggerAppComponent) : Provider<AlbumFragmentSubcomponent.Factory> {
    /**
     * AlbumFragmentSubcomponent factory, forwarded unchanged.
     */
    override fun get(): AlbumFragmentSubcomponent.Factory = component.AlbumFragmentSubcomponentFactory(null)
}

class MpesaDialogFragmentModule(private val component: DaggerAppComponent) : Provider<MpesaDialogFragmentSubcomponent.Factory> {
    /**
     * MpesaDialogFragmentSubcomponent factory, forwarded with the usual null argument.
     */
    override fun get(): MpesaDialogFragmentSubcomponent.Factory = component.MpesaDialogFragmentSubcomponentFactory(null)
}

class ActivationDialogFragmentModule(private val component: DaggerAppComponent) : Provider<ActivationDialogFragmentSubcomponent.Factory> {
    /**
     * ActivationDialogFragmentSubcomponent factory, same shape as the other dialog providers.
     */
    override fun get(): ActivationDialogFragmentSubcomponent.Factory = component.ActivationDialogFragmentSubcomponentFactory(null)
}

class PlaybackFragmentModule(private val component: DaggerAppComponent) : Provider<PlaybackFragmentSubcomponent.Factory> {
    /**
     * PlaybackFragmentSubcomponent factory, separate from the playback activity and service
     * providers.
     */
    override fun get(): PlaybackFragmentSubcomponent.Factory = component.PlaybackFragmentSubcomponentFactory(null)
}

class PaymentOptionsFragmentModule(private val component: DaggerAppComponent) : Provider<PaymentOptionsFragmentSubcomponent.Factory> {
    /**
     * PaymentOptionsFragmentSubcomponent factory, fetched from the component each time.
     */
    override fun get(): PaymentOptionsFragmentSubcomponent.Factory = component.PaymentOptionsFragmentSubcomponentFactory(null)
}

class RateAppDialogFragmentModule(private val component: DaggerAppComponent) : Provider<RateAppDialogFragmentSubcomponent.Factory> {
    /**
     * RateAppDialogFragmentSubcomponent factory, forwarded with null.
     */
    override fun get(): RateAppDialogFragmentSubcomponent.Factory = component.RateAppDialogFragmentSubcomponentFactory(null)
}

class ControllerFragmentHolderModule(private val component: DaggerAppComponent) : Provider<ControllerFragmentHolderSubcomponent.Factory> {
    /**
     * Serves ControllerFragmentHolderSubcomponent, not the ControllerFragmentSubcomponent that
     * ControllerModule returns.
     */
    override fun get(): ControllerFragmentHolderSubcomponent.Factory = component.ControllerFragmentHolderSubcomponentFactory(null)
}

class PlaybackServiceModule(private val component: DaggerAppComponent) : Provider<PlaybackServiceSubcomponent.Factory> {
    /**
     * PlaybackServiceSubcomponent factory, one of the two Service subcomponent providers closing
     * the list.
     */
    override fun get(): PlaybackServiceSubcomponent.Factory = component.PlaybackServiceSubcomponentFactory(null)
}

class DownloadServiceModule(private val component: DaggerAppComponent) : Provider<DownloadServiceSubcomponent.Factory> {
    /**
     * DownloadServiceSubcomponent factory, the last provider, using the same null-argument call as
     * the rest.
     */
    override fun get(): DownloadServiceSubcomponent.Factory = component.DownloadServiceSubcomponentFactory(null)
}
