/*
 * Hosts one screen in a bare activity with a hand-built Dagger injector. The host starts a
 * Backend, points the API at it through the api.base.url property, and wires real prefs, ads,
 * analytics and an in-memory Room database into each injected fragment. screenFields lets a test
 * fill in the fields of its own screen. Call show first, then waitFor or songTitles, and close at
 * the end to release the database and the server.
 */
package app.ui

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.billing.IabHelper
import backend.Backend
import app.core.AnalyticsLogger
import app.core.BannerAdManager
import app.core.PremiumState
import app.data.prefs.GeneralSharedPrefs
import app.domain.playlists.DeletePlaylistUseCase
import app.domain.playlists.GetPlaylistWithSongsFlowUseCase
import app.domain.playlists.GetPlaylistsUseCase
import app.domain.playlists.SharePlaylistUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import app.domain.playlists.UpdatePlaylistTitleUseCase
import app.lifecycle.ui.dialog.BaseDialogFragment
import app.playlist.embedded.ContentFragment
import app.playlist.embedded.EmbeddedPlaylistViewModel
import app.remote.api.GalvavoApi
import app.ui.common.dialogs.fragments.EmbeddedPlaylistFragment
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector
import dagger.android.support.DaggerFragment_MembersInjector
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A plain activity whose injector sets the screens' fields by hand, as the app's component would. */
class ContentHostActivity : AppCompatActivity(), HasAndroidInjector {
    lateinit var injector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = injector
}

/** The backend stand-in, an in-memory database, the API on the stand-in and a host for screens. */
class ContentScreenHost(private val screenFields: ContentScreenHost.(Any) -> Unit = {}) : AutoCloseable {
    val app = RuntimeEnvironment.getApplication()
    // The property is set while the host itself is built, so it is in place before any screen
    // sends a request.
    private val server = Backend().also { System.setProperty("api.base.url", it.baseUrl) }
    val db: GalvavoDatabase = Room.inMemoryDatabaseBuilder(app, GalvavoDatabase::class.java).build()
    val artists = db.artistDao
    val playlists = db.playlistDao
    val links = db.playlistSongDao
    val songs = db.songDao
    val locks = db.lockDao
    private val prefs = GeneralSharedPrefs(app)
    private val iab = IabHelper(app)
    private val premiumState = PremiumState(prefs, iab)
    val ads = BannerAdManager(app, premiumState)
    val api = GalvavoApi(app, prefs, iab, ads)
    val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(app), premiumState)
    val renameUseCase = UpdatePlaylistTitleUseCase(analytics, playlists)
    lateinit var activity: ContentHostActivity

    // Replaced on every show; inject hands this same injector to each fragment so that its child
    // fragments are served too.
    private lateinit var injector: DispatchingAndroidInjector<Any>

    /** An injector for the embedded content and the given screen classes. */
    private fun injector(screenClasses: List<Class<*>>): DispatchingAndroidInjector<Any> {
        // One factory serves every class: each target goes through inject, which picks its fields
        // by runtime type.
        val factory = AndroidInjector.Factory<Any> { AndroidInjector<Any> { inject(it) } }
        // The two embedded classes are registered on every show, besides the screen's own classes;
        // a class left out of this map has no factory, and the dispatching injector refuses it.
        val classes = listOf(ContentFragment::class.java, EmbeddedPlaylistFragment::class.java) + screenClasses
        return DispatchingAndroidInjector_Factory.newInstance<Any>(
            classes.associateWith { Provider<AndroidInjector.Factory<*>> { factory } }, emptyMap())
    }

    private fun inject(target: Any) {
        // Fragments get their own androidInjector so that the fragments they add are injected
        // through the same dispatcher.
        if (target is BaseFragment) {
            DaggerFragment_MembersInjector.injectAndroidInjector(target, injector)
            target.analyticsLogger = analytics
        }
        if (target is BaseDialogFragment) DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(target, injector)
        when (target) {
            is ContentFragment -> target.bannerAdManager = ads
            is EmbeddedPlaylistFragment -> {
                target.viewModelFactory = EmbeddedPlaylistViewModel.Factory(app, GetPlaylistWithSongsFlowUseCase(playlists, songs),
                    TogglePlaylistFollowedAndOfflineUseCase(app, analytics, playlists, api),
                    DeletePlaylistUseCase(app, db, playlists, links, songs, artists), SharePlaylistUseCase(analytics, playlists))
                target.getPlaylistsUseCase = GetPlaylistsUseCase(playlists)
                target.deletePlaylistUseCase = DeletePlaylistUseCase(app, db, playlists, links, songs, artists)
                target.renamePlaylistUseCase = renameUseCase
            }
        }
        // Runs last, so a test's screenFields can override anything set above.
        screenFields(this, target)
    }

    /** Shows the fragment in a new host activity and waits until its content has come. */
    fun <F : Fragment> show(fragment: F, vararg classes: Class<*>): F {
        injector = injector(classes.toList())
        val controller = Robolectric.buildActivity(ContentHostActivity::class.java)
        // The injector is attached before setup drives the activity through its lifecycle.
        activity = controller.get().also { it.injector = injector }
        controller.setup()
        // commitNow adds the fragment synchronously, so its view exists on return; its data still
        // arrives later, hence waitFor.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Drives the main looper until [done] holds, as results come from the stand-in and Room on other threads. */
    fun waitFor(done: () -> Boolean) {
        // Fails with "timed out" after 30 seconds instead of hanging.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; the fragment must have a
    // view containing the id.
    fun visible(fragment: Fragment, id: Int) = fragment.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** The song titles a list shows (by default the embedded playlist's), each row bound as the list would bind it. */
    fun songTitles(listId: Int = R.id.embedded_playlist__songs_rv): List<String> {
        // A list missing from the activity gives an empty result instead of failing.
        val list = activity.findViewById<RecyclerView>(listId) ?: return emptyList()
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
            holder.itemView.findViewById<TextView>(android.R.id.text1).text.toString()
        }
    }

    /** Runs a use case off the main thread while driving the main looper (toasts, LiveData). */
    fun <T> onMain(block: suspend () -> T): T {
        // getCompleted returns the block's value, or rethrows its exception once the job has
        // failed.
        val job = GlobalScope.async(Dispatchers.Default) { block() }
        waitFor { job.isCompleted }
        return job.getCompleted()
    }

    override fun close() {
        db.close()
        server.close()
    }
}
