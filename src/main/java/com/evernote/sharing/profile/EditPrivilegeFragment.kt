/*
 * Shows three link privilege choices (public, request and private) as radio buttons inside
 * clickable rows, and greys out and locks the whole screen when the arguments say it cannot be
 * modified. onCreateView builds the view, reads the arguments and checks the first button. Taps go
 * to whatever listener setClickListener stored beforehand. setPrivilegeChecked and onClick keep
 * exactly one button checked. The radio fields exist only after onCreateView, so
 * setPrivilegeChecked must not run before it.
 */
package com.evernote.sharing.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evernote.ui.EvernoteFragment
import com.obnevio.verse.R

class EditPrivilegeFragment : EvernoteFragment(), View.OnClickListener {
    private lateinit var rbPublic: RadioButton
    private lateinit var rbRequest: RadioButton
    private lateinit var rbPrivate: RadioButton
    /**
     * Set through setClickListener and read only in onCreateView, so it must be set before the
     * view is created to take effect; changing it later does not rewire the views.
     */
    private var clickListener: View.OnClickListener? = null
    override fun getFragmentName(): String {
        return EditPrivilegeFragment::class.java.name
    }

    override fun getDialogId(): Int {
        return 0
    }

    /**
     * Checks one button and unchecks the other two by hand, since they are not grouped. 2 selects
     * public, 1 selects request, and any other value, for example 0 or -5, selects private. Throws
     * an uninitialized-property error if called before onCreateView has assigned the buttons.
     */
    fun setPrivilegeChecked(flag: Int) {
        if (flag == 2) {
            rbPublic.isChecked = true
            rbRequest.isChecked = false
            rbPrivate.isChecked = false
        } else if (flag == 1) {
            rbPublic.isChecked = false
            rbRequest.isChecked = true
            rbPrivate.isChecked = false
        } else {
            rbPublic.isChecked = false
            rbRequest.isChecked = false
            rbPrivate.isChecked = true
        }
    }

    /**
     * Maps both a row layout and its radio button to the same choice, so a tap anywhere on a row
     * selects it; ids other than these six are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.profile_edit_link_private, R.id.profile_edit_link_private_radio -> {
                setPrivilegeChecked(0)
            }
            R.id.profile_edit_link_public, R.id.profile_edit_link_public_radio -> {
                setPrivilegeChecked(2)
            }
            R.id.profile_edit_link_request, R.id.profile_edit_link_request_radio -> {
                setPrivilegeChecked(1)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.profile_sharing_link_setting_edit, container, false)
        rbPublic = rootView.findViewById(R.id.profile_edit_link_public_radio)
        rbRequest = rootView.findViewById(R.id.profile_edit_link_request_radio)
        rbPrivate = rootView.findViewById(R.id.profile_edit_link_private_radio)
        // requireArguments throws if the fragment was created without arguments. A missing
        // IS_CAN_MODIFY_EDIT flag means the screen is not modifiable.
        val arguments = requireArguments()
        val canModify = arguments.getBoolean("IS_CAN_MODIFY_EDIT", false)
        val cannotModifyColor = ContextCompat.getColor(requireContext(), R.color.gray_b8)
        val descriptionTitleColor =
            if (!canModify) cannotModifyColor else ContextCompat.getColor(requireContext(), R.color.gray_21)
        val descriptionColor =
            if (!canModify) cannotModifyColor else ContextCompat.getColor(requireContext(), R.color.gray_8c)
        // When modification is not allowed, every row and button gets a null listener, so taps do
        // nothing; the radio buttons are also disabled further down.
        val listener = if (!canModify) null else clickListener
        rootView.findViewById<LinearLayout>(R.id.profile_edit_link_public).setOnClickListener(listener)
        rbPublic.setOnClickListener(listener)
        rootView.findViewById<LinearLayout>(R.id.profile_edit_link_request).setOnClickListener(listener)
        rbRequest.setOnClickListener(listener)
        rootView.findViewById<LinearLayout>(R.id.profile_edit_link_private).setOnClickListener(listener)
        rbPrivate.setOnClickListener(listener)
        rootView.findViewById<TextView>(R.id.profile_edit_link_public_title).setTextColor(descriptionTitleColor)
        rootView.findViewById<TextView>(R.id.profile_edit_link_public_desc).setTextColor(descriptionColor)
        rootView.findViewById<TextView>(R.id.profile_edit_link_request_title).setTextColor(descriptionTitleColor)
        rootView.findViewById<TextView>(R.id.profile_edit_link_request_desc).setTextColor(descriptionColor)
        rootView.findViewById<TextView>(R.id.profile_edit_link_private_title).setTextColor(descriptionTitleColor)
        rootView.findViewById<TextView>(R.id.profile_edit_link_private_desc).setTextColor(descriptionColor)
        rbPublic.isEnabled = canModify
        rbRequest.isEnabled = canModify
        rbPrivate.isEnabled = canModify
        rootView.findViewById<TextView>(R.id.profile_edit_link_title).setTextColor(descriptionTitleColor)
        rootView.findViewById<TextView>(R.id.profile_edit_link_description).setTextColor(descriptionColor)
        rootView.findViewById<ImageView>(R.id.profile_edit_logo)
            .setImageResource(if (!canModify) R.drawable.ic_profile_setting_edit_disable else R.drawable.ic_profile_setting_edit)
        // 0: edit and invite, 1: edit only, 2: editing disabled
        val linkFlag = arguments.getInt("EDIT_PRIVILEGE_FLAG", 1)
        // Here 0 checks public, 1 checks request and 2 checks private, while setPrivilegeChecked
        // treats 2 as public. With no flag the default 1 checks request; a value outside 0 to 2
        // leaves every button unchecked.
        when (linkFlag) {
            0 -> {
                rbPublic.isChecked = true
            }
            1 -> {
                rbRequest.isChecked = true
            }
            2 -> {
                rbPrivate.isChecked = true
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the listener that onCreateView later attaches to all six clickable views; passing
     * null leaves them without one.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }
}
