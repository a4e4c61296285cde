/*
 * Confirmation dialog for withdrawing consent to the privacy policy and user agreement. The
 * confirm button calls the listener set through setOnClickListener and then closes the dialog;
 * cancel only closes it. initViews builds the body text by joining fixed Chinese sentences with
 * the app name. No show or dismiss animator is supplied.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.util.setOnClick
import com.mc.clean.files.R
import com.mc.clean.files.util.SpanUtils

/**
 * 撤销同意
 */
class DeleteUserDialog(context: Context) : BaseDialog(context) {

    /**
     * Stays null until setOnClickListener is called; a confirm tap then only closes the dialog.
     */
    private var onClickListener: OnClickSureListener? = null

    fun getOnClickListener(): OnClickSureListener? {
        return onClickListener
    }

    fun setOnClickListener(onClickListen: OnClickSureListener) {
        onClickListener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.yh_dialog_delete_user
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            // The listener runs before dismiss, so it sees the dialog still open.
            getOnClickListener()?.onClickSure()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }

        // The app name is read from resources three times and placed between the fixed sentences,
        // so renaming the app changes all three.
        SpanUtils.with(findViewById<TextView>(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?"
            ).create()

    }

    interface OnClickSureListener {
        fun onClickSure()
    }

    override fun createDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun createShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }
}
