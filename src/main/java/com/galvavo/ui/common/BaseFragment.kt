/*
 * Base for fragments that tracks whether a fragment is effectively hidden, meaning hidden itself
 * or under any hidden BaseFragment ancestor. It exposes that state through two extra lifecycle
 * owners that hold at CREATED while hidden: HideableLifecycleOwner follows the fragment lifecycle
 * and HideableViewLifecycleOwner follows the view lifecycle. A change enters through
 * onHiddenChanged, and onHiddenOrParentHiddenChanged updates both owners and then publishes the
 * state in hiddenState. Child BaseFragments observe hiddenState and repeat the same step, so the
 * change cascades down. It also logs screen views on resume, hides the keyboard on pause and keeps
 * exiting children drawn while an ancestor is removed.
 */
package com.galvavo.ui.common

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.AnalyticsLogger
import dagger.android.support.DaggerFragment
import java.lang.reflect.Field
import java.util.HashMap
import javax.inject.Inject

@Suppress("LeakingThis")
abstract class BaseFragment : DaggerFragment() {

    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Null until the first onViewCreated; a fresh owner is made for each view and detached in
     * onDestroyView.
     */
    private var hideableViewLifecycleOwner: HideableViewLifecycleOwner? = null
    /**
     * Built with the fragment, so its init registers it on the fragment lifecycle and it receives
     * every later fragment lifecycle event.
     */
    private val hideableLifecycleOwner: HideableLifecycleOwner = HideableLifecycleOwner()
    /**
     * Effective hidden state published for child BaseFragments; it starts false and is rewritten
     * on each recompute.
     */
    private val hiddenState = MutableLiveData<Boolean>(false)
    @Inject
    lateinit var analyticsLogger: AnalyticsLogger
    private var superHiddenCalled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Follow the parent's hidden state to detect visible/invisible state changes
        val parentFragment = parentFragment as? BaseFragment
        if (parentFragment != null) {
            // Only a BaseFragment parent has a hidden state to follow; another parent is not
            // followed. When the parent's hidden state changes, this fragment recomputes its own
            // state, so the change cascades down nested fragments.
            parentFragment.hiddenState.observe(this, Observer<Boolean> {
                onHiddenOrParentHiddenChanged()
            })
        }
    }

    //--
    // visible
    //--

    @CallSuper
    open fun onHidden() {
        // do nothing
    }

    /**
     * Moves both owners to match the new state before publishing it, then runs onHidden only when
     * the result is hidden. For example, if the parent is hidden and this fragment is not, the
     * result is true and both owners drop to CREATED. LiveData delivers the value to child
     * observers that are at least STARTED, and a child below STARTED receives it when it next
     * starts.
     */
    fun onHiddenOrParentHiddenChanged() {
        superHiddenCalled = false
        val hidden = isHiddenOrParentHidden()
        hideableLifecycleOwner.dispatchParentState(hidden)
        hideableViewLifecycleOwner?.dispatchParentState(hidden)
        hiddenState.value = hidden
        superHiddenCalled = true
        if (hidden) onHidden()
        if (!superHiddenCalled) {
            throw IllegalStateException("super.onHiddenOrParentHiddenChanged() not called!")
        }
    }

    /**
     * Walks up the parents while each one is a BaseFragment, and the first parent of another type
     * ends the walk with false. For example, a visible fragment under a hidden BaseFragment gives
     * true, but under a hidden plain Fragment it gives false.
     */
    fun isHiddenOrParentHidden(): Boolean {
        return isHidden || ((parentFragment as? BaseFragment)?.isHiddenOrParentHidden() ?: false)
    }

    /**
     * Declared final, so subclasses react to hiding through onHidden. Hide and show calls made by
     * the fragment manager arrive here.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onHiddenOrParentHiddenChanged()
    }

    //--
    // lifecycle
    //--

    override fun onResume() {
        super.onResume()

        // A screen view is logged on every resume, but only when the subclass returns a non-null
        // name.
        getScreenName()?.let {
            analyticsLogger.logScreenView(activity, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // attach registers the owner on the view lifecycle. dispatchParentState then aligns it
        // with the current hidden state, so a view created under a hidden parent starts out held
        // back.
        hideableViewLifecycleOwner = HideableViewLifecycleOwner().also {
            it.attach()
            it.dispatchParentState(isHiddenOrParentHidden())
        }
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        // The keyboard is asked to hide only when a direct child of the root view holds focus,
        // using that child's window token.
        val focussedChild = (view as? ViewGroup)?.focusedChild
        if (focussedChild != null) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager?
            imm?.hideSoftInputFromWindow(focussedChild.windowToken, 0)
        }
    }

    override fun onDestroyView() {
        // detach removes the owner from viewLifecycleOwner and moves it to DESTROYED, so observers
        // bound to it stop together with the view.
        hideableViewLifecycleOwner?.detach()
        super.onDestroyView()
        clearViewCache()
    }

    @CallSuper
    override fun onDestroy() {
        val parentFragment = parentFragment as BaseFragment?
        if (parentFragment != null) {
            // Removes this fragment's observer from the parent's hiddenState; LiveData would also
            // drop it once this lifecycle reaches DESTROYED.
            parentFragment.hiddenState.removeObservers(this)
        }

        super.onDestroy()
    }

    /**
     * A subclass returns a name here to have onResume log a screen view; null means nothing is
     * logged.
     */
    @CallSuper
    open fun getScreenName() : String? = null

    //--
    // animations
    //--

    /**
     * For nested fragments, returns the topmost fragment (from this one up) that is being removed
     */
    private fun findVisibleParent(fragment: Fragment?): Fragment? {
        if (fragment == null) return null
        val parent = fragment.parentFragment
        // Example: child C has parent P being removed and grandparent G not being removed.
        // findVisibleParent(P) sees that G is not removing, skips the recursion and returns P
        // because P is removing.
        if (parent != null && parent.isRemoving) return findVisibleParent(parent)
        return if (!fragment.isRemoving) null else fragment
    }

    /**
     * While a parent is being removed, the exiting child keeps an animation that changes
     * nothing visually and lasts as long as the parent's next animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The search starts at the parent, not at this fragment, so only an ancestor's removal
        // triggers the held animation.
        val parent = findVisibleParent(parentFragment)
        return if (!enter && parent != null) {
            // The 300 ms default applies whenever the parent's next animation cannot be read.
            var duration: Long = 300
            // Alpha going from 1 to 1 keeps the child fully drawn, so it does not vanish before
            // the parent's exit animation ends.
            val animation: Animation = AlphaAnimation(1.0f, 1.0f)

            // match the duration of the parent's next animation
            try {
                // Reads Fragment's private animation info by reflection to find the parent's
                // pending animation resource. Each caught failure, including a resource id the
                // loader cannot find, leaves the duration at 300.
                val field = Fragment::class.java.getDeclaredField("mAnimationInfo")
                field.isAccessible = true
                val animationInfo = field.get(parent)
                val nextAnimField: Field = animationInfo.javaClass.getDeclaredField("mNextAnim")
                nextAnimField.isAccessible = true
                val nextAnimRes = nextAnimField.getInt(animationInfo)
                val nextAnimation = AnimationUtils.loadAnimation(parent.activity, nextAnimRes)
                duration = nextAnimation?.duration ?: 300
            } catch (e: NullPointerException) {
                Log.e("BASE FRAGMENT", "Unable to load next animation from parent.", e)
            } catch (f: NoSuchFieldException) {
                Log.e("BASE FRAGMENT", "Unable to load next animation from parent.", f)
            } catch (f: IllegalAccessException) {
                Log.e("BASE FRAGMENT", "Unable to load next animation from parent.", f)
            } catch (f: Resources.NotFoundException) {
                Log.e("BASE FRAGMENT", "Unable to load next animation from parent.", f)
            }
            animation.duration = duration
            animation
        } else {
            // Entering, or no parent is being removed: default animation
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    //--
    // view cache support
    //--

    @CallSuper
    open fun clearViewCache() {
        viewCache?.clear()
    }

    //--
    // hidden handling
    //--

    abstract class BaseParcelable : Parcelable

    //--

    inner class HideableLifecycleOwner : LifecycleOwner, LifecycleEventObserver {
        /**
         * A separate registry, so observers bound to this owner see the fragment lifecycle with
         * start and resume held back while hidden.
         */
        private val lifecycleRegistry = LifecycleRegistry(this)

        init {
            this@BaseFragment.lifecycle.addObserver(this)
        }

        override fun getLifecycle(): Lifecycle {
            return lifecycleRegistry
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME,
                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP -> {
                    // While effectively hidden, start, resume and pause become ON_STOP, so the
                    // registry stays at most CREATED; create and destroy pass through unchanged.
                    // For example, a fragment that resumes while hidden gives the registry
                    // ON_STOP.
                    lifecycleRegistry.handleLifecycleEvent(
                        if (isHiddenOrParentHidden()) Lifecycle.Event.ON_STOP else event
                    )
                }
                else -> {
                    lifecycleRegistry.handleLifecycleEvent(event)
                }
            }
        }

        /**
         * Runs on each hidden change. A hidden fragment at STARTED or above forces ON_STOP;
         * otherwise the registry is raised to the fragment's current state, so showing a resumed
         * fragment resumes the observers again. A hidden fragment at CREATED falls through to the
         * last branch and only gets ON_CREATE, and one still INITIALIZED gets nothing.
         */
        fun dispatchParentState(hidden: Boolean) {
            if (this@BaseFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && hidden) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            else if (this@BaseFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            else if (this@BaseFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }
            else if (this@BaseFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            }
        }
    }

    //--

    inner class HideableViewLifecycleOwner : LifecycleOwner, LifecycleEventObserver {
        /**
         * Follows the view lifecycle rather than the fragment lifecycle, with the same hidden
         * filtering as the fragment-level owner.
         */
        private val lifecycleRegistry = LifecycleRegistry(this)
        private var attached: Boolean = false

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME,
                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP -> {
                    lifecycleRegistry.handleLifecycleEvent(
                        if (isHiddenOrParentHidden()) Lifecycle.Event.ON_STOP else event
                    )
                }
                else -> {
                    lifecycleRegistry.handleLifecycleEvent(event)
                }
            }
        }

        fun detach() {
            // attached is cleared first so that any later hidden change skips the destroyed
            // registry; the registry then ends at DESTROYED.
            attached = false
            this@BaseFragment.viewLifecycleOwner.lifecycle.removeObserver(this)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }

        fun attach() {
            this@BaseFragment.viewLifecycleOwner.lifecycle.addObserver(this)
            attached = true
        }

        fun dispatchParentState(hidden: Boolean) {
            // Before attach or after detach there is no view lifecycle to follow, so hidden
            // changes are ignored.
            if (!attached) return
            // Same branches as the fragment-level owner, but they read the view lifecycle's state.
            // A hidden view at CREATED only gets ON_CREATE.
            if (this@BaseFragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && hidden) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            else if (this@BaseFragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            else if (this@BaseFragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }
            else if (this@BaseFragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            }
        }

        override fun getLifecycle(): Lifecycle {
            return lifecycleRegistry
        }
    }

}
