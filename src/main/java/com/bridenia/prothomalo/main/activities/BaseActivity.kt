package com.bridenia.prothomalo.main.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.format.ScreenHost
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's activities. Hosts screens in R.id.home_container and is the ScreenHost that
 * adapters, holders and fragments use to open screens, pass events and reach the toolbar.
 */
abstract class BaseActivity : AppCompatActivity(), ScreenHost, FragmentManager.OnBackStackChangedListener {

    private var toolbar: Toolbar? = null
    private var toolbarContainer: View? = null
    private var bottomNavigationView: BottomNavigationView? = null
    /**
     * Screens reach this through getDisposables(), so their subscriptions end when this activity
     * is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroy() {
        supportFragmentManager.removeOnBackStackChangedListener(this)
        // clear() disposes what is held and keeps the composite usable, unlike dispose().
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Results (e.g. 500 from the sign-in screen) are handed on to the screen in home_container.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class dispatches first, and then the screen now in home_container is given the
        // result too.
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.home_container)
                ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackStackChanged() {
        updateToolbarVisibility()
    }

    /** Shows or hides the toolbar container for the screen now on top. */
    protected open fun updateToolbarVisibility() {
    }

    protected open fun initViews() {
    }

    open fun getAppBarLayout(): AppBarLayout {
        return findViewById(R.id.app_bar_main_appbar_layout)
    }

    fun getToolbarContainer(): View? {
        // A container set through setToolbarContainer takes precedence; otherwise it is looked up
        // in the layout and may be null.
        return toolbarContainer ?: findViewById(R.id.toolbar_container)
    }

    fun setToolbarContainer(container: View?) {
        toolbarContainer = container
    }

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    override fun getToolbar(): Toolbar {
        // Throws when neither setToolbar nor setSupportActionBar has supplied a toolbar.
        return toolbar!!
    }

    /** Keeps the toolbar that becomes the action bar, so getToolbar() returns it. */
    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        // Null still clears the action bar, but the kept toolbar stays, so getToolbar() keeps
        // returning it.
        if (toolbar != null) {
            this.toolbar = toolbar
        }
    }

    fun initToolbar(toolbar: Toolbar?) {
        setToolbar(toolbar)
        // The action bar is set only once; a later call changes what getToolbar() returns but not
        // the action bar.
        if (supportActionBar == null) {
            setSupportActionBar(toolbar)
        }
    }

    fun getBottomNavigationView(): BottomNavigationView? {
        return bottomNavigationView
    }

    fun setBottomNavigationView(view: BottomNavigationView?) {
        bottomNavigationView = view
    }

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    /**
     * Adds the fragment on top of home_container under the back-stack name screenName; a screen
     * already on the back stack under that name is brought back instead.
     */
    fun addFragment(fragment: Fragment, screenName: String?, animation: String) {
        showFragment(fragment, screenName, animation, false)
    }

    /** Replaces what home_container shows with the fragment, on the back stack as screenName. */
    fun replaceFragment(fragment: Fragment, screenName: String?, animation: String) {
        showFragment(fragment, screenName, animation, true)
    }

    private fun showFragment(fragment: Fragment, screenName: String?, animation: String, replace: Boolean) {
        // A finishing activity gets no new screens.
        if (isFinishing) return
        val fm = supportFragmentManager
        // With flags 0 the pop removes only the entries above the named one, leaving it on top. If
        // nothing is popped, a new one is added below.
        if (screenName != null && fm.findFragmentByTag(screenName) != null
                && fm.popBackStackImmediate(screenName, 0)) {
            return
        }
        val transaction = fm.beginTransaction()
        applyAnimation(animation, transaction)
        if (replace) {
            // Replace removes whatever home_container shows; add keeps it underneath the new
            // fragment.
            transaction.replace(R.id.home_container, fragment, screenName)
        } else {
            transaction.add(R.id.home_container, fragment, screenName)
        }
        // The back-stack name equals the tag, so a later call with the same screenName finds and
        // pops back to this entry.
        transaction.addToBackStack(screenName)
        // After the state is saved, commit() throws IllegalStateException; this change may then be
        // lost if the activity is restored.
        if (fm.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    private fun applyAnimation(animation: String, transaction: FragmentTransaction) {
        // Each pair of resources is enter and exit, then pop enter and pop exit. "slide_up" uses
        // fades, and any other name gives no animation.
        when (animation) {
            "slide_left" -> transaction.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            "slide_up" -> transaction.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            else -> transaction.setCustomAnimations(0, 0)
        }
    }

    /* ScreenHost */

    override fun openFragment(fragment: Fragment, screenName: String, animation: String) {
        // Screens opened this way are always added on top, never replacing.
        addFragment(fragment, screenName, animation)
    }

    /**
     * Events a screen passes up; an activity that acts on one overrides this.
     */
    override fun sendEvent(data: Pair<String, Any>) {
        // Only the event name is logged; the value is not used.
        logdExt("Event :${data.first}")
    }
}
