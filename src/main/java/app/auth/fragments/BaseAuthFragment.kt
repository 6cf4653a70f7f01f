package app.auth.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.ui.FragmentNavigator
import com.google.android.material.textfield.TextInputEditText
import pub.devrel.easypermissions.EasyPermissions

/**
 * Base of the sign-in screens: inflates getLayoutId(), titles the host with getTitle(), reaches
 * the host's FragmentNavigator and hands permission results on to EasyPermissions.
 */
abstract class BaseAuthFragment : Fragment() {

    var navigator: FragmentNavigator? = null
        private set

    val fragmentNavigator: FragmentNavigator?
        get() = navigator

    abstract fun getTitle(): String

    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The navigator is null when the host is not a FragmentNavigator, so every navigator call
        // is written null-safe.
        navigator = context as? FragmentNavigator
    }

    /**
     * Cleared on detach, so a detached screen holds no reference to its old activity.
     */
    override fun onDetach() {
        navigator = null
        super.onDetach()
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Hands on to the one-argument overload that subclasses override. The view exists by then, so
     * requireView() is safe to use there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    open fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so coming back from another activity restores this screen's title.
        activity?.title = getTitle()
    }

    /** Called when this screen shows again after the one above it was popped. */
    open fun refresh() {
        activity?.title = getTitle()
    }

    /** Back-stack entry name; one entry per screen class, so navigating to it again pops back to it. */
    fun backStackName(): String = javaClass.name

    /**
     * EasyPermissions then calls back this fragment for the granted or denied permissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /** The text of a StringRes constant. */
    fun Int.raw(): String = requireContext().getString(this)

    /** The text typed in the TextInputEditText with this id. */
    fun View.getTiValue(id: Int): String = findViewById<TextInputEditText>(id).text?.toString() ?: ""
}
