/*
 * Lets the signed-in member view and edit their profile (name, address, birthday and contact
 * number) and set a new avatar picked from device storage. onActivityCreated wires the click
 * targets, renders the cached user from AuthApp and observes one status LiveData from
 * PasswordViewModel. Clicks go through MainThreadDispatcher to saving, date picking, password
 * navigation or image picking. Saving and uploading go through the view model, and the observer
 * then hides the loader and, on upload or profile-edit success, reloads the user and renders
 * again. The "-" placeholders written by renderProfile are the convention saveChanges relies on to
 * skip empty fields.
 */
package app.auth.fragments

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res2.DrawableIds
import app.res2.Id
import app.res2.LayoutIds
import app.res2.StringRes
import app.auth.AuthApiType
import app.auth.AuthApp
import app.auth.LiveDataWrapper
import app.member.MemberResponseModel
import app.common.ui.MainThreadDispatcher
import app.common.ui.SessionStore
import app.common.ui.logDebug
import app.common.ui.showInfoAlert
import app.auth.viewmodels.PasswordViewModel
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.textfield.TextInputEditText
import com.bridenia.qtauth.activities.LoginActivity
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditProfileFragment : BaseAuthFragment(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * Cached member data that renderProfile draws from. It is replaced from AuthApp after each
     * successful upload or profile edit.
     */
    private var user: MemberResponseModel? = null
    private var profileViewModel: PasswordViewModel? = null
    /**
     * Starts at the current date and keeps the last picked birthday, so the picker reopens on it.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    /**
     * Filesystem path of the picked image. It is set only after isImagePath accepts the path, just
     * before uploadSelectedImage reads it.
     */
    private var selectedImagePath: String? = ""

    companion object{
        /**
         * Entries include the leading dot and are lowercase, because isImagePath lowercases the
         * text from the last dot on and compares it with these.
         */
        private val imageExtensions = mutableListOf(
            ".jpg",
            ".jpeg",
            ".png",
            ".bmp",
            ".gif",
            ".tiff",
            ".tif",
            ".webp"
        )
    }
    override fun getTitle(): String {
        return resources.getString(StringRes.edit_profile_text)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_edit_profile
    }

    /**
     * Does nothing when the fragment has no activity. The dialog opens on myCalendar's date and
     * reports back through dateSetListener.
     */
    private fun showDatePicker() {
        activity?.let {
            DatePickerDialog(it, dateSetListener,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the status observed below is the one fed by the uploadImage,
        // updateName and updateProfile calls made here.
        profileViewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        user = AuthApp.getUserInfo()
        requireView().findViewById<AppCompatButton>(Id.fragment_my_profile_tv_edit_profile)
            .setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_birthday)
            .setOnClickListener(this)

        requireView().findViewById<AppCompatTextView>(Id.fragment_my_profile_tv_change_password)
            .setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(Id.fragment_edit_profile_iv_profile_pic)
            .setOnClickListener(this)

        // Rendering happens before the observer is attached, so the first paint uses the cached
        // user only.
        renderProfile()
        // Any reply hides the loader first. An upload or profile success re-reads the current
        // user and re-renders. A reply with neither error nor data opens ErrorDialogFragment.
        profileViewModel?.getStatus()?.observe(this, Observer<LiveDataWrapper<Any>> {
            LoginActivity.sendHideLoaderBroadcast(activity)

            // The reply's own error message is preferred. Without one, err_api_common is shown.
            if (it.error != null) {
                LoginActivity.sendShowErrorBroadcast(activity, it.error?.message ?: getString(StringRes.err_api_common))
            } else if (it.data != null) {
                // Any other reply type that carries data opens ErrorDialogFragment, the same as a
                // reply with no data.
                if (AuthApiType.UPLOAD_IMAGE == it.authApiType || AuthApiType.PROFILE_EDIT == it.authApiType) {
                    user = AuthApp.getUserInfo()
                    renderProfile()
                } else {
                    fragmentNavigator?.replaceFragment(
                        ErrorDialogFragment(),
                        false,
                        resources.getString(StringRes.SLIDE_LEFT)
                    )
                }
            } else {
                fragmentNavigator?.replaceFragment(
                    ErrorDialogFragment(),
                    false,
                    resources.getString(StringRes.SLIDE_LEFT)
                )
            }
        })
    }

    /**
     * Calendar.MONTH is zero-based like the picker's month, so monthOfYear 2 is stored directly as
     * March.
     */
    private val dateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker?, year: Int,
                monthOfYear: Int, dayOfMonth: Int
            ) {
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                showBirthday()
            }
        }

    /**
     * Returns the same instance the fragment mutates, not a copy. A caller's changes show up in
     * the next picker and the birthday text.
     */
    fun getCalendar() = myCalendar

    /**
     * Fills each field from user and writes "-" where a value is missing. It returns at once when
     * no user is cached, which leaves the layout's defaults in place.
     */
    private fun renderProfile() {
        logDebug()
        if (user == null) return
        val name = user?.member?.name
        val firstName = user?.member?.firstName
        val lastName = user?.member?.lastName
        // A full name wins over first/last. With only one part set, that part shows alone, for
        // example "Ann". With neither, the field shows "-".
        if (!name.isNullOrEmpty()) {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_name).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_name)
                .setText(name)
        } else if (!firstName.isNullOrEmpty() || !lastName.isNullOrEmpty()) {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_name)
                .setText("${firstName.orEmpty()} ${lastName.orEmpty()}".trim())
        } else {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_name)
                .setText("-")
        }

        // Avatar sources in order: avatarUrl, then the CDN prefix joined to avatarS3Key (the
        // prefix plus "a/b.png" gives one URL), then the bundled default drawable.
        val avatarUrl = user?.member?.avatarUrl
        val profileImage =
            requireView().findViewById<SimpleDraweeView>(Id.fragment_edit_profile_iv_profile_pic)
        if (null != avatarUrl) {
            profileImage.setImageURI(
                avatarUrl
            )
        } else {
            if (null != user?.member?.avatarS3Key) {
                val imageUri =
                    SessionStore.cdnImageName + user?.member?.avatarS3Key
                profileImage.setImageURI(imageUri)
            } else {
                profileImage.setActualImageResource(
                    DrawableIds.ic_default_user_avatar
                )
            }
        }
        // The email is shown disabled and not clickable, and saveChanges never reads it back, so
        // it cannot be changed here.
        if (null != user?.member?.email) {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_email).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_email)
                .setText(user?.member?.email)
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_email).isEnabled =
                false
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_email).isClickable =
                false
        } else {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_email)
                .setText("-")
        }
        if (null != user?.member?.metadata?.address) {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_country)
                .setText(user?.member?.metadata?.address)
        } else {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_country)
                .setText("-")
        }
        if (null != user?.member?.metadata?.dob) {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_birthday)
                .setText(user?.member?.metadata?.dob)

        } else {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_birthday)
                .setText("-")
        }
        // Unlike address and birthday, which are only null-checked, an empty contact number also
        // falls back to "-".
        if (!user?.member?.metadata?.contactNumber.isNullOrEmpty()) {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_contact).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_contact)
                .setText(user?.member?.metadata?.contactNumber)
        } else {
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_contact)
                .setText("-")
        }
    }


    /**
     * Needs an attached activity. With read permission the gallery opens under request code 100,
     * which onActivityResult checks. Otherwise permission is requested under 101, and
     * onPermissionsGranted opens the same gallery.
     */
    private fun startImagePicker() {
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE))  {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                100
            );
        } else {
            EasyPermissions.requestPermissions(this@EditProfileFragment, "Need external storage permission to perform this action.", 101, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Writes day/month/year with a two-digit day and month, so 5 March 2001 shows as "05/03/2001".
     * saveChanges sends this text as dob.
     */
    private fun showBirthday() {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_birthday).setText(
            format.format(
                myCalendar.getTime()
            )
        )
    }

    /**
     * Sends the extension without its dot as the third argument: "IMG_1.jpg" gives "jpg". A
     * missing token throws inside the try, and the catch shows an alert.
     */
    private fun uploadSelectedImage() {
        logDebug()

        try {
            LoginActivity.sendShowLoaderBroadcast(activity)
            val file = File(selectedImagePath)
            var fileName = file.getName()
            val index = fileName.lastIndexOf(".")
            // With no dot, index is -1 and substring(0) keeps the whole name.
            fileName = fileName.substring(index + 1)
            profileViewModel?.uploadImage(
                AuthApp.getQtauthToken() ?: throw NullPointerException(),
                selectedImagePath!!, fileName
            )
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let { it.showInfoAlert(message = "Failed to upload image.") }
        }
    }

    /**
     * Reads the four editable fields and compares each with the member fetched fresh from AuthApp.
     * Changed values are written into that member before it is sent.
     */
    private fun saveChanges() {
        logDebug()

        val name: String? =
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_name).text?.toString()
        val address: String? =
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_country).text?.toString()
        val dob: String? =
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_birthday).text?.toString()
        val contactNumber: String? =
            requireView().findViewById<TextInputEditText>(Id.fragment_edit_profile_tet_contact).text?.toString()

        val currentUser = AuthApp.getUserInfo()
        // Counts the changed fields. Any count above zero sends one
        // updateProfile with the member as it stands.
        var changedFields = 0
        // member and currentMetaData are the very objects written below and then sent, so updates
        // land on them directly.
        val member = currentUser?.member
        val currentMetaData = currentUser?.member?.metadata

        // An empty name or the "-" placeholder is never sent. A changed name also fires a separate
        // updateName request besides updateProfile.
        if (!TextUtils.isEmpty(name) && name != "-" && !name.equals(member?.name)) {
            member?.name = name
            updateName(name)
            changedFields++
        }
        // The "-" placeholders from renderProfile stand for an empty field, so they are never
        // written back or counted as a change.
        if (address != null && address != "-" && !currentMetaData?.address.equals(address)) {
            currentMetaData?.address = address
            changedFields++
        }
        // Example: with a stored dob of "01/01/1990" and the field showing "05/03/2001", dob is
        // replaced and the count rises by one.
        if (dob != null && dob != "-" && !currentMetaData?.dob.equals(dob)) {
            currentMetaData?.dob = dob
            changedFields++
        }
        if (contactNumber != null && contactNumber != "-" && !currentMetaData?.contactNumber.equals(contactNumber)) {
            currentMetaData?.contactNumber = contactNumber
            changedFields++
        }

        // The loader shown by onClick is hidden here only when nothing changed. Otherwise the
        // status observer hides it when a reply arrives.
        if (changedFields > 0) {
            profileViewModel?.updateProfile(AuthApp.getQtauthToken(), member)
        } else {
            LoginActivity.sendHideLoaderBroadcast(activity)
            LoginActivity.sendShowErrorBroadcast(activity, resources.getString(StringRes.nothing_changed))
        }
    }


    /**
     * The chosen action runs in a Runnable handed to MainThreadDispatcher.postDelayed, not inside
     * the click callback itself. The view id picks one of four branches, and any other id does
     * nothing.
     */
    override fun onClick(view: View?) {
        MainThreadDispatcher.postDelayed(object : Runnable {
            override fun run() {
                when (view?.id) {
                    Id.fragment_my_profile_tv_edit_profile -> {
                        // Shown before saving. saveChanges or the status observer hides it.
                        LoginActivity.sendShowLoaderBroadcast(activity)
                        saveChanges()
                    }
                    Id.fragment_edit_profile_tet_birthday -> {
                        showDatePicker()
                    }
                    Id.fragment_my_profile_tv_change_password -> {
                        // The change-password control opens the one-time-code password screen.
                        fragmentNavigator?.replaceFragment(NewPasswordFragment(), true, resources.getString(StringRes.SLIDE_LEFT))
                    }
                    Id.fragment_edit_profile_iv_profile_pic -> {
                        startImagePicker()
                    }
                }
            }
        })
    }

    private fun isImagePath(path: String): Boolean {
        // If the path has no dot, lastIndexOf gives -1 and substring(-1) throws. The caller's
        // catch shows "Failed to pick the Image.". Matching ignores case, so ".JPG" is accepted.
        val index = path.lastIndexOf(".")
        // The text runs from the last dot anywhere in the path, so "/p/a.b/photo" gives
        // ".b/photo", which is not in the list and is rejected.
        val extension = path.substring(index)
        return imageExtensions.contains(extension.toLowerCase(Locale.ROOT))
    }

    /**
     * Fires the name request alongside updateProfile from saveChanges. A missing token throws
     * inside the try and is only printed, with no alert.
     */
    private fun updateName(name: String?) {
        try {
            LoginActivity.sendShowLoaderBroadcast(activity)
            profileViewModel?.updateName(
                AuthApp.getQtauthToken() ?: throw NullPointerException(),
                name
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles only the gallery result under request code 100 with RESULT_OK and data. Any other
     * result goes only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedImageUri: Uri? = data.data

            try {
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column, read from the first row.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor: Cursor? = activity?.contentResolver?.query(
                    selectedImageUri!!,
                    filePathColumn,
                    null,
                    null,
                    null
                )
                cursor?.moveToFirst()
                val columnIndex: Int? = cursor?.getColumnIndex(filePathColumn[0])
                val selectedImagePath: String? = cursor?.getString(columnIndex!!)
                cursor?.close()
                // Prepending "" turns a null path into the text "null", which has no dot and so
                // ends in the catch below.
                if (isImagePath("" + selectedImagePath)) {
                    this.selectedImagePath = selectedImagePath
                    uploadSelectedImage()
                } else {
                    activity?.let {
                        it.showInfoAlert(
                            message = "Please select a proper image."
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                activity?.let {
                    it.showInfoAlert(
                        message = "Failed to pick the Image."
                    )
                }
            }

        }
    }

    /**
     * Reached once the storage permission requested by startImagePicker is granted. It opens the
     * same gallery intent under request code 100.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            100
        )
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // do nothing
    }
}
