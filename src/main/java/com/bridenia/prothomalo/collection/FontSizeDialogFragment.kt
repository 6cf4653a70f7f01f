/*
 * A dialog that lets the user pick a text size from a radio group, checks the size already stored
 * when it opens, and on Apply stores a new choice and moves the user on. onCreateView wires the
 * Apply button. onActivityCreated sizes the group, reads the saved tag and checks the matching
 * button. A click runs applySelectedFont and then applyFontSize. Whether setStoryDetailFragment
 * was called decides both the toast shown and where the user is sent after a change.
 */
package com.bridenia.prothomalo.collection

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.showLongToast
import com.bridenia.prothomalo.format.showShortToast
import com.bridenia.prothomalo.main.activities.MainActivity

class FontSizeDialogFragment : DialogFragment() {
    private var fontSizeRadioGroup: RadioGroup? = null
    private var applyButton: AppCompatButton? = null
    /**
     * Tag read from storage in onActivityCreated; Apply compares the checked button's tag with it
     * to decide whether anything changed.
     */
    private var savedFontTag: String? = null

    /**
     * Assigned in onActivityCreated, so the apply methods rely on that having run before any
     * click.
     */
    lateinit var mContext: Context

    /**
     * When set, a change sends this story fragment back to its pager; when null, a change starts
     * MainActivity instead.
     */
    private var storyDetailFragment: StoryDetailFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.resize_text_dialog_fragment_layout, container, false)
        fontSizeRadioGroup = view.findViewById<View>(R.id.settings_text_resize_radio_group) as RadioGroup?
        applyButton = view.findViewById<View>(R.id.resize_text_apply_button) as AppCompatButton?
        applyButton?.setOnClickListener {
            logdExt("Apply Button clicked")
            applySelectedFont()
        }
        return view
    }

    fun setStoryDetailFragment(storyDetailFragment: StoryDetailFragment) {
        this.storyDetailFragment = storyDetailFragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mContext = context!!
        // The group is stretched to the full screen width, while its height follows its content.
        val radioGroupParam: ConstraintLayout.LayoutParams = fontSizeRadioGroup?.layoutParams as ConstraintLayout.LayoutParams
        radioGroupParam.width = AppHelper.getScreenWidth(mContext)
        radioGroupParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        fontSizeRadioGroup?.layoutParams = radioGroupParam
        savedFontTag = AppHelper().getFontSize(mContext)

        // Buttons are found by tag, so a stored value is expected to equal one button's tag; with
        // nothing stored, the button tagged with the medium string is checked.
        if (!TextUtils.isEmpty(savedFontTag)) {
            val button = fontSizeRadioGroup?.findViewWithTag<View>(savedFontTag) as RadioButton
            button.isChecked = true
        } else {
            fontSizeRadioGroup?.findViewWithTag<RadioButton>(resources.getString(R.string.medium))?.isChecked = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun applySelectedFont()  {
        // With nothing checked, checkedRadioButtonId is -1 and the lookup yields null, which leads
        // to the error toast and an early return.
        val selectedButton = fontSizeRadioGroup?.findViewById(fontSizeRadioGroup!!.checkedRadioButtonId) as RadioButton?

        if (selectedButton == null) {
            activity?.let { it.showLongToast(getString(R.string.err_select_fontsize)) }
            return
        }

        val selectedFontTag = selectedButton.tag.toString()
        // TextUtils.equals counts two nulls as equal, so a null saved tag and a non-null selected
        // tag counts as a change.
        val isChanged = !TextUtils.equals(selectedFontTag, savedFontTag)

        if (isChanged) {
            AppHelper().setFontSize(mContext, selectedFontTag)
            val fontLabel = selectedButton.text.toString()

            // An opened story page gets the longer toast.
            if (storyDetailFragment != null) {
                mContext.showLongToast(String.format(getString(R.string.font_set_story_page), fontLabel))
            } else {
                mContext.showShortToast(String.format(getString(R.string.font_set), fontLabel))
            }
        }
        // Runs whether or not the choice changed, so an unchanged choice still produces the
        // "nothing to apply" message.
        applyFontSize(isChanged)
    }

    private fun applyFontSize(isChanged: Boolean) {
        if (isChanged) {
            if (storyDetailFragment != null) {
                storyDetailFragment?.goToStoryPager()
            } else {
                MainActivity.start(activity!!)
            }
        } else {
            mContext.showShortToast(getString(R.string.nothing_to_apply))
        }
    }
}
