package app.common.ui

import app.auth.fragments.BaseAuthFragment

/**
 * Default addToBackStack is true; animationStyle (a SLIDE_* string) has no default and must always
 * be passed.
 */
interface FragmentNavigator {

    fun replaceFragment(
        fragment: BaseAuthFragment,
        addToBackStack: Boolean = true,
        animationStyle: String
    )

    fun addFragment(
        fragment: BaseAuthFragment,
        addToBackStack: Boolean = true,
        animationStyle: String
    )

}
