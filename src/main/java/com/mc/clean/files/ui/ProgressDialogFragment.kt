/*
 * Modal progress dialog hosted in a DialogFragment. show stores the message and the cancel
 * setting, then hands the fragment to the fragment manager. When the manager creates the dialog,
 * onCreateDialog reads the stored message.
 */
package com.mc.clean.files.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 带message的进度弹窗
 */
class ProgressDialogFragment : DialogFragment() {

    /**
     * Must hold a valid string resource by the time onCreateDialog runs; the default 0 makes
     * getString throw.
     */
    @StringRes
    private var messageResId = 0

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(requireContext()).apply { setMessage(getString(messageResId)) }

    fun show(fragmentManager: FragmentManager, @StringRes messageResId: Int, isCancelable: Boolean) {
        this.messageResId = messageResId
        this.isCancelable = isCancelable
        // Fixed tag under which the fragment manager records this fragment.
        show(fragmentManager, "progressDialogFragment")
    }
}
