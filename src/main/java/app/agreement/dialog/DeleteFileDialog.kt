/*
 * Asks the user to confirm deleting the chosen files, with fileCount shown in the message. Confirm
 * notifies the registered listener and then closes, and cancel only closes. Both close at once,
 * since no animators are supplied, and the window is 80% of screen width.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.mc.clean.files.R

import app.util.setOnClick

class DeleteFileDialog(mContext: Context, private val fileCount: Int) : BaseDialog(mContext) {
    private var listener: ClickAgreeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.yh_dialog_delete_file
    }

    interface ClickAgreeListener {
        fun onClickAgree()
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            // If no listener is set, confirm only closes the dialog.
            listener?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_content).apply {
            text = "您勾选了" + fileCount + "个文件，是否确认删除？"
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
     * Replaces any earlier listener, so only one is held at a time.
     */
    fun setListener(onClickListen: ClickAgreeListener) {
        this.listener = onClickListen
    }
}
