/*
 * Confirmation dialog built on BaseDialog, which takes its layout, width ratio and animators from
 * these overrides. initViews wires the two buttons and fills in the message text.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.mc.clean.files.R

import app.util.setOnClick

/**
 * Tells the size of the WeChat junk found and asks whether to clean it. Uses the delete dialog's
 * layout: 0.8 of screen width, with no animations.
 */
class SizeDialog(mContext: Context, private val sizeText: String) : BaseDialog(mContext) {
    /**
     * Optional. When it is never set, both buttons only dismiss the dialog.
     */
    private var listener: ActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.yh_dialog_delete_file
    }

    interface ActionListener {
        fun onCancel()
        fun onClickAgree()
    }

    override fun initViews() {
        // The listener is called first, and the dialog is dismissed after it returns; the cancel
        // button follows the same order.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            listener?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            listener?.onCancel()
            dismiss()
        }
        // sizeText is inserted as given, with no formatting. For example, "12.34MB" lands between
        // 共扫描到 and the rest of the question.
        findViewById<TextView>(R.id.tv_content).text = "共扫描到" + sizeText + "微信垃圾，是否立即清理？"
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

    fun setActionListener(actionListener: ActionListener) {
        listener = actionListener
    }
}
