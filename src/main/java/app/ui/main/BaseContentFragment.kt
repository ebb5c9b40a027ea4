package app.ui.main

import android.os.Parcelable
import com.galvavo.ui.common.BaseFragment
import com.galvavo.ui.main.MainActivity

/**
 * A screen the Navigator shows in the main activity's content container.
 */
abstract class BaseContentFragment : BaseFragment() {

    open fun getTitle(): String? = null

    /** Builds the main screen's shared view model; the component sets it on every content screen. */
    lateinit var mainViewModelFactory: MainViewModel.ViewModelFactory

    /** Key the screen's content is cached under; none by default. */
    open val cacheKey: String?
        get() = null

    val navigator: Navigator
        get() = (requireActivity() as MainActivity).navigator

    /** Dismisses the dialogs the screen opened; it opens none by default. */
    open fun releaseChildFragments() {}

    /**
     * Names a screen and builds its fragment. Keys are kept in the Navigator's back stack and in
     * saved state; a root key starts a stack of its own (a tab).
     */
    abstract class ScreenKey(val isRoot: Boolean = false) : Parcelable {
        /** Unique per screen: screens with the same key are the same screen. */
        abstract val key: String

        val fragmentTag: String
            get() = key

        abstract fun createFragment(): BaseFragment
    }
}
