/*
 * Declares a dagger.android injector for each activity, fragment, dialog fragment and service
 * imported above, each with a nested factory. A factory's create(instance) takes the one object to
 * be filled and binds it into a new injector. That injector's inject(instance) then assigns the
 * object's injected members. Every interface repeats this pair with only the type argument
 * changed, so covering another class means adding the same two-line shape with that class.
 */
package app.di.builders

import app.artist.ArtistFragment
import app.browse.PlaylistFragment
import app.news.details.NewsDetailsFragment
import app.playlist.embedded.ContentFragment
import app.premium.mpesa.MpesaDialogFragment
import app.search.ui.SearchFragment
import app.ui.chart.ChartFragment
import app.ui.common.details.song.SongDetailsFragment
import app.ui.common.dialogs.fragments.AlbumFragment
import app.ui.common.dialogs.fragments.ControllerFragment
import app.ui.common.dialogs.fragments.ControllerFragmentHolder
import app.ui.common.dialogs.fragments.EmbeddedPlaylistFragment
import app.ui.common.dialogs.fragments.AddToPlaylistDialogFragment
import app.ui.common.dialogs.fragments.RateAppDialogFragment
import app.ui.main.home.HomeFragment
import app.ui.main.library.LibraryFragment
import app.ui.main.library.playlists.MyPlaylistsFragment
import app.ui.main.library.songs.LibraryArtistsFragment
import app.ui.main.news.NewsFragment
import app.ui.main.premium.PremiumFragment
import app.ui.main.paybill.activation.ActivationDialogFragment
import app.ui.main.paybill.options.PaymentOptionsFragment
import app.ui.main.paybill.playback.PlaybackFragment
import com.galvavo.deeplinking.DeepLinkDispatchActivity
import com.galvavo.ui.promo.PromoScreenActivity
import com.galvavo.service.download.DownloadService
import com.galvavo.service.playback.PlaybackService
import com.galvavo.ui.main.MainActivity
import com.galvavo.ui.playback.PlaybackActivity
import com.galvavo.ui.splash.SplashActivity
import genre.GenreFragment
import paybill.PayBillFragment
import dagger.android.AndroidInjector

/**
 * inject(activity) assigns the members this activity marks for injection, so it has to run before
 * any of them is read.
 */
interface DeepLinkDispatchActivitySubcomponent : AndroidInjector<DeepLinkDispatchActivity> {
    /**
     * create(activity) builds a new injector for that one instance and makes the instance itself
     * available to its bindings, so no two activities share an injector.
     */
    interface Factory : AndroidInjector.Factory<DeepLinkDispatchActivity>
}

interface PromoScreenActivitySubcomponent : AndroidInjector<PromoScreenActivity> {
    interface Factory : AndroidInjector.Factory<PromoScreenActivity>
}

/**
 * Fragments use the same pair as activities; the type argument names the exact fragment class that
 * inject accepts.
 */
interface ContentFragmentSubcomponent : AndroidInjector<ContentFragment> {
    interface Factory : AndroidInjector.Factory<ContentFragment>
}

interface NewsFragmentSubcomponent : AndroidInjector<NewsFragment> {
    interface Factory : AndroidInjector.Factory<NewsFragment>
}

interface PremiumFragmentSubcomponent : AndroidInjector<PremiumFragment> {
    interface Factory : AndroidInjector.Factory<PremiumFragment>
}

interface NewsDetailsFragmentSubcomponent : AndroidInjector<NewsDetailsFragment> {
    interface Factory : AndroidInjector.Factory<NewsDetailsFragment>
}

interface SearchFragmentSubcomponent : AndroidInjector<SearchFragment> {
    interface Factory : AndroidInjector.Factory<SearchFragment>
}

interface LibraryFragmentSubcomponent : AndroidInjector<LibraryFragment> {
    interface Factory : AndroidInjector.Factory<LibraryFragment>
}

interface MyPlaylistsFragmentSubcomponent : AndroidInjector<MyPlaylistsFragment> {
    interface Factory : AndroidInjector.Factory<MyPlaylistsFragment>
}

interface LibraryArtistsFragmentSubcomponent : AndroidInjector<LibraryArtistsFragment> {
    interface Factory : AndroidInjector.Factory<LibraryArtistsFragment>
}

/**
 * PayBillFragment comes from the top-level paybill package, not from app, so the import decides
 * which class this injector serves.
 */
interface PayBillFragmentSubcomponent : AndroidInjector<PayBillFragment> {
    interface Factory : AndroidInjector.Factory<PayBillFragment>
}

interface ArtistFragmentSubcomponent : AndroidInjector<ArtistFragment> {
    interface Factory : AndroidInjector.Factory<ArtistFragment>
}

/**
 * GenreFragment is likewise imported from a top-level package, genre.
 */
interface GenreFragmentSubcomponent : AndroidInjector<GenreFragment> {
    interface Factory : AndroidInjector.Factory<GenreFragment>
}

interface ChartFragmentSubcomponent : AndroidInjector<ChartFragment> {
    interface Factory : AndroidInjector.Factory<ChartFragment>
}

interface PlaylistFragmentSubcomponent : AndroidInjector<PlaylistFragment> {
    interface Factory : AndroidInjector.Factory<PlaylistFragment>
}

interface HomeFragmentSubcomponent : AndroidInjector<HomeFragment> {
    interface Factory : AndroidInjector.Factory<HomeFragment>
}

interface SongDetailsFragmentSubcomponent : AndroidInjector<SongDetailsFragment> {
    interface Factory : AndroidInjector.Factory<SongDetailsFragment>
}

interface EmbeddedPlaylistFragmentSubcomponent : AndroidInjector<EmbeddedPlaylistFragment> {
    interface Factory : AndroidInjector.Factory<EmbeddedPlaylistFragment>
}

/**
 * Dialog fragments get the same injector shape; nothing here sets them apart from full-screen
 * fragments.
 */
interface AddToPlaylistDialogFragmentSubcomponent : AndroidInjector<AddToPlaylistDialogFragment> {
    interface Factory : AndroidInjector.Factory<AddToPlaylistDialogFragment>
}

/**
 * ControllerFragment and ControllerFragmentHolder each have their own injector, so injecting one
 * leaves the other's members unset.
 */
interface ControllerFragmentSubcomponent : AndroidInjector<ControllerFragment> {
    interface Factory : AndroidInjector.Factory<ControllerFragment>
}

interface AlbumFragmentSubcomponent : AndroidInjector<AlbumFragment> {
    interface Factory : AndroidInjector.Factory<AlbumFragment>
}

interface MpesaDialogFragmentSubcomponent : AndroidInjector<MpesaDialogFragment> {
    interface Factory : AndroidInjector.Factory<MpesaDialogFragment>
}

interface ActivationDialogFragmentSubcomponent : AndroidInjector<ActivationDialogFragment> {
    interface Factory : AndroidInjector.Factory<ActivationDialogFragment>
}

/**
 * This PlaybackFragment, from the pay-bill playback package, is a different class from
 * PlaybackActivity below, and each has its own injector.
 */
interface PlaybackFragmentSubcomponent : AndroidInjector<PlaybackFragment> {
    interface Factory : AndroidInjector.Factory<PlaybackFragment>
}

interface PaymentOptionsFragmentSubcomponent : AndroidInjector<PaymentOptionsFragment> {
    interface Factory : AndroidInjector.Factory<PaymentOptionsFragment>
}

interface RateAppDialogFragmentSubcomponent : AndroidInjector<RateAppDialogFragment> {
    interface Factory : AndroidInjector.Factory<RateAppDialogFragment>
}

interface ControllerFragmentHolderSubcomponent : AndroidInjector<ControllerFragmentHolder> {
    interface Factory : AndroidInjector.Factory<ControllerFragmentHolder>
}

interface SplashActivitySubcomponent : AndroidInjector<SplashActivity> {
    interface Factory : AndroidInjector.Factory<SplashActivity>
}

interface MainActivitySubcomponent : AndroidInjector<MainActivity> {
    interface Factory : AndroidInjector.Factory<MainActivity>
}

interface PlaybackActivitySubcomponent : AndroidInjector<PlaybackActivity> {
    interface Factory : AndroidInjector.Factory<PlaybackActivity>
}

/**
 * Services use the same pair as activities; inject(service) has to run before the service reads
 * any injected member.
 */
interface PlaybackServiceSubcomponent : AndroidInjector<PlaybackService> {
    interface Factory : AndroidInjector.Factory<PlaybackService>
}

/**
 * The download service is covered in the same way as the playback service above.
 */
interface DownloadServiceSubcomponent : AndroidInjector<DownloadService> {
    interface Factory : AndroidInjector.Factory<DownloadService>
}
