package app.ui.main

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import app.artist.ArtistFragment
import app.core.PremiumState
import app.model.Artist
import app.search.ui.SearchFragment
import app.ui.main.BaseContentFragment.ScreenKey
import app.ui.main.browse.BrowseFragment
import app.ui.main.home.HomeFragment
import app.ui.main.library.LibraryFragment
import app.ui.main.news.NewsFragment
import app.ui.main.premium.PremiumFragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.galvavo.mdundoapp.R

/**
 * Shows screens in the container: a back stack of keys whose first key is a root (a tab of the
 * bottom bar). The top screen is shown; the ones under it stay, hidden, until back reaches them.
 * Starts on Home unless saved state gives the stack.
 */
class Navigator(
    val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
    private val bottomNav: AHBottomNavigation,
    private val premiumState: PremiumState,
    savedInstanceState: Bundle?,
    private val listener: Listener
) {
    interface Listener

    val backStack: MutableList<ScreenKey> = ArrayList()

    private val tabs = ArrayList<ScreenKey>()

    init {
        savedInstanceState?.let {
            it.classLoader = javaClass.classLoader
            it.getParcelableArrayList<ScreenKey>(STATE_BACK_STACK)?.let { keys -> backStack.addAll(keys) }
        }
        bottomNav.setOnTabSelectedListener { position, wasSelected ->
            if (!wasSelected) replace(tabs[position], false)
            true
        }
        setupMainMenu()
        if (backStack.isEmpty()) replace(HomeFragment.newKey(), false)
    }

    /**
     * Builds the bottom bar's tabs; the premium tab only for users without premium.
     */
    fun setupMainMenu() {
        val items = mutableListOf(
            HomeFragment.newKey() to R.string.title_home,
            BrowseFragment.newInstance() to R.string.title_browse,
            SearchFragment.newKey() to R.string.title_search,
            LibraryFragment.newInstance("") to R.string.title_library,
            NewsFragment.newKey() to R.string.title_news
        )
        if (!premiumState.isPremium()) items.add(PremiumFragment.newInstance() to R.string.title_premium)
        tabs.clear()
        bottomNav.removeAllItems()
        items.forEach { (key, title) ->
            tabs.add(key)
            bottomNav.addItem(AHBottomNavigationItem(bottomNav.context.getString(title), R.drawable.ic__tab))
        }
        selectTab()
    }

    /**
     * Shows the screen of the key: a root key starts a new stack, any other goes on top (moved up
     * if already in the stack). The key already on top changes nothing.
     */
    fun replace(key: ScreenKey, allowStateLoss: Boolean) {
        if (backStack.lastOrNull()?.key == key.key) return
        val oldStack = ArrayList(backStack)
        if (key.isRoot) backStack.clear() else backStack.removeAll { it.key == key.key }
        backStack.add(key)
        updateBackStack(oldStack, backStack, allowStateLoss)
    }

    /**
     * Brings the fragments in line with the new stack: those of keys that left it are removed,
     * those under the top hidden, the top shown (built the first time).
     */
    fun updateBackStack(oldStack: List<ScreenKey>, newStack: List<ScreenKey>, allowStateLoss: Boolean = false) {
        val newKeys = newStack.map { it.key }.toSet()
        val transaction = fragmentManager.beginTransaction()
        oldStack.filter { it.key !in newKeys }.forEach { key ->
            fragmentManager.findFragmentByTag(key.fragmentTag)?.let { transaction.remove(it) }
        }
        newStack.dropLast(1).forEach { key ->
            fragmentManager.findFragmentByTag(key.fragmentTag)?.let { transaction.hide(it) }
        }
        newStack.lastOrNull()?.let { top ->
            val fragment = fragmentManager.findFragmentByTag(top.fragmentTag)
            if (fragment == null) transaction.add(containerId, top.createFragment(), top.fragmentTag)
            else transaction.show(fragment)
        }
        if (allowStateLoss) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
        selectTab()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(STATE_BACK_STACK, ArrayList<ScreenKey>(backStack))
    }

    fun showArtist(artist: Artist) {
        replace(ArtistFragment.forArtist(artist), false)
    }

    /** Marks the tab of the stack's root (a tab of its kind), without reporting it as a selection. */
    private fun selectTab() {
        val root = backStack.firstOrNull() ?: return
        val position = tabs.indexOfFirst { it.javaClass == root.javaClass }
        if (position >= 0) bottomNav.setCurrentItem(position, false)
    }

    companion object {
        private const val STATE_BACK_STACK = "navigator_back_stack"
    }
}
