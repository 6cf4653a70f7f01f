package app.common.ui

import app.auth.fragments.BaseAuthFragment

/**
 * Default addToBackStack is true; tag has no default and must always be passed.
 */
interface FragmentNavigator {

    fun replaceFragment(
        destFragment: BaseAuthFragment,
        addToBackStack: Boolean = true,
        tag: String
    )

    fun addFragment(
        destFragment: BaseAuthFragment,
        addToBackStack: Boolean = true,
        tag: String
    )

}
