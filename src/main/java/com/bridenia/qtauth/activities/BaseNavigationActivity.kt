/*
 * Hosts one container of auth fragments and drives navigation through the fragment back stack.
 * addFragment and replaceFragment first try to return to an existing back-stack entry named after
 * the fragment, and build a new transaction only when nothing was popped. Both transaction
 * builders register this activity as a back-stack listener, so each change redraws the options
 * menu. Back and the toolbar up arrow share onBackPressed, which closes the activity on the last
 * entry and otherwise pops and refreshes the fragment left in the container. currentActivity is
 * set in onCreate and cleared in onDestroy, which limits navigation to the live window.
 */
package com.bridenia.qtauth.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.auth.core.AnimRes
import app.res2.Id
import app.res2.StringRes
import app.auth.fragments.BaseAuthFragment
import app.common.ui.FragmentNavigator
import app.common.ui.MainThreadDispatcher
import io.reactivex.disposables.CompositeDisposable
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseNavigationActivity : AppCompatActivity(), FragmentNavigator, FragmentManager.OnBackStackChangedListener {

    /**
     * Non-null only between onCreate and onDestroy; the navigation methods check it so they do
     * nothing once the activity is destroyed.
     */
    private var currentActivity: AppCompatActivity? = null
    private val disposables = CompositeDisposable()

    /**
     * Called after a pop so the fragment now in the container can reload; an empty container or a
     * fragment that is not a BaseAuthFragment is left alone.
     */
    private fun refreshHomeFragment() {
        val currentFragment = supportFragmentManager.findFragmentById(Id.home_container)
        if (currentFragment != null && currentFragment is BaseAuthFragment) {
            currentFragment.refresh()
        }
    }

    override fun addFragment(fragment: BaseAuthFragment, addToBackStack: Boolean, animationStyle: String) {
        // Requests that arrive before onCreate or after onDestroy are dropped without any error.
        if (currentActivity == null) {
            return
        }

        try {
            // A new transaction is only needed when the fragment is not already on the back stack
            val fragmentPopped = supportFragmentManager.popBackStackImmediate(fragment.backStackName(), 0)
            // With flag 0, popBackStackImmediate pops the entries above the named one and returns
            // whether anything was popped, so false leads to a fresh add.
            if (!fragmentPopped) {
                createAddTransaction(animationStyle, fragment, addToBackStack).commit()
            }
        } catch (e: IllegalStateException) {
            createAddTransaction(animationStyle, fragment, addToBackStack).commitAllowingStateLoss()
        }
    }

    override fun replaceFragment(fragment: BaseAuthFragment, addToBackStack: Boolean, animationStyle: String) {
        if (currentActivity == null) {
            return
        }

        try {
            // Same pop-or-commit flow as addFragment, but a new fragment reaches the container
            // through createReplaceTransaction.
            val fragmentPopped = supportFragmentManager.popBackStackImmediate(fragment.backStackName(), 0)
            if (!fragmentPopped) {
                createReplaceTransaction(animationStyle, fragment, addToBackStack).commit()
            }
        } catch (e: IllegalStateException) {
            createReplaceTransaction(animationStyle, fragment, addToBackStack).commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment currently in the container receives the result, and only after the
        // activity's own handling.
        val fragment = supportFragmentManager.findFragmentById(Id.home_container)
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackStackChanged() {
        // Keeps the menu and the up arrow in step with the current back-stack depth.
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // With a single entry left, popping would empty the container, so the activity finishes
        // instead.
        if (fm.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
            // Runs after the pop so the refresh reaches the fragment that was just uncovered.
            this.refreshHomeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentActivity = this
    }

    override fun onDestroy() {
        // Cleared first so any navigation call made during teardown returns early.
        currentActivity = null
        disposables.dispose()
        MainThreadDispatcher.cancelPending()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.getItemId()) {
            // Sends the up arrow through onBackPressed, so subclass overrides such as
            // LoginActivity's snackbar check also apply to it.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions receives the outcome and dispatches it to the permission callbacks on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun createAddTransaction(animationStyle: String, fragment: BaseAuthFragment, addToBackStack: Boolean): FragmentTransaction {
        val fm = supportFragmentManager
        // Registered on every build so that the first navigation also starts the menu refresh in
        // onBackStackChanged.
        fm.addOnBackStackChangedListener(this)
        val fragmentTransaction = fm.beginTransaction()
        applyTransitionAnimation(animationStyle, fragmentTransaction)
        fragmentTransaction.add(Id.home_container, fragment)

        if (addToBackStack) {
            // Tagged with backStackName so a later call for the same fragment can pop back to this
            // entry.
            fragmentTransaction.addToBackStack(fragment.backStackName())
        }
        return fragmentTransaction
    }

    private fun createReplaceTransaction(animationStyle: String, fragment: BaseAuthFragment, addToBackStack: Boolean): FragmentTransaction {
        val fm = supportFragmentManager
        fm.addOnBackStackChangedListener(this)
        val fragmentTransaction = fm.beginTransaction()
        applyTransitionAnimation(animationStyle, fragmentTransaction)
        fragmentTransaction.add(Id.home_container, fragment)

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.backStackName())
        }
        applyTransitionAnimation(animationStyle, fragmentTransaction)
        fragmentTransaction.replace(Id.home_container, fragment)
        return fragmentTransaction
    }

    private fun applyTransitionAnimation(animationStyle: String, fragmentTransaction: FragmentTransaction) {
        // Styles are matched against string resource text, so callers must pass those same
        // resource strings. The arguments are enter, exit, pop-enter and pop-exit: SLIDE_LEFT
        // moves leftward and uses the right-slide pair on pop, so going back reverses the motion.
        if (animationStyle == getString(StringRes.SLIDE_LEFT)) {
            fragmentTransaction.setCustomAnimations(AnimRes.slide_left_in_anim,
                    AnimRes.slide_left_out_anim,
                    AnimRes.slide_right_in_anim, AnimRes.slide_right_out_anim)
        } else if (animationStyle == getString(StringRes.SLIDE_RIGHT)) {
            fragmentTransaction.setCustomAnimations(
                    AnimRes.slide_right_in_anim,
                    AnimRes.slide_right_out_anim, AnimRes.slide_left_in_anim, AnimRes.slide_left_out_anim)
        } else if (animationStyle == getString(StringRes.SLIDE_UP)) {
            fragmentTransaction.setCustomAnimations(
                    AnimRes.slide_up_in_anim,
                    AnimRes.slide_up_out_anim, AnimRes.slide_down_in_anim, AnimRes.slide_down_out)
        } else if (animationStyle == getString(StringRes.SLIDE_DOWN)) {
            fragmentTransaction.setCustomAnimations(
                    AnimRes.slide_down_in_anim, AnimRes.slide_down_out, AnimRes.slide_up_in_anim,
                    AnimRes.slide_up_out_anim)
        } else {
            // Any unrecognised style gives no enter or exit animation.
            fragmentTransaction.setCustomAnimations(0, 0)
        }
    }
}
