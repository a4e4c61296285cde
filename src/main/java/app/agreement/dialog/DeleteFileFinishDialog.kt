/*
 * Single-button dialog for when a deletion has finished. Its confirm button calls the registered
 * listener, if any, and then closes the window at once, since no animators are supplied. The
 * window is 80% of screen width.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.mc.clean.files.R

import app.util.setOnClick

class DeleteFileFinishDialog(mContext: Context) : BaseDialog(mContext) {
    private var listener: ClickAgreeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.yh_dialog_delete_file_finish
    }

    interface ClickAgreeListener {
        fun onClickAgree()
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            listener?.onClickAgree()
            dismiss()
        }
    }

    override fun createShowAnimator(): AnimatorSet? {
        return null
    }

    override fun createDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    fun getListener(): ClickAgreeListener? {
        return listener
    }

    /**
     * Replaces any earlier listener. It is read only when confirm is tapped, so it may be set
     * before or after the dialog is shown.
     */
    fun setListener(onClickListen: ClickAgreeListener) {
        this@DeleteFileFinishDialog.listener = onClickListen
    }
}
