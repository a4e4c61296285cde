/*
 * Two-button confirmation for phone cleaning, with its own ClickSureListener. Sure notifies the
 * listener and closes, and cancel only closes. Both close at once because the animators are null,
 * and the window is 80% of screen width.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.mc.clean.files.R

import app.util.setOnClick

class PhoneCleanDialog(mContext: Context) : BaseDialog(mContext) {
    private var listener: ClickSureListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_phone_clean
    }

    interface ClickSureListener {
        fun onClickSure()
    }

    override fun initViews() {
        findViewById<TextView>(R.id.dialog_phone_clean_cancel).setOnClick {
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_phone_clean_sure).setOnClick {
            // A null listener is skipped, so sure then behaves like cancel.
            listener?.onClickSure()
            dismiss()
        }
    }

    override fun createShowAnimator(): AnimatorSet? {
        return null
    }

    override fun createDismissAnimator(): AnimatorSet? {
        return null
    }

    /**
     * BaseDialog applies this when the window attaches, for example 720 px × 0.8 gives 576 px.
     */
    override fun getWidthRatio(): Float {
        return 0.8f
    }

    fun getListener(): ClickSureListener? {
        return listener
    }

    fun setListener(onClickListen: ClickSureListener) {
        this@PhoneCleanDialog.listener = onClickListen
    }
}
