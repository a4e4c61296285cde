/*
 * Asks the user to grant a missing permission, with type picking the message. Confirm calls the
 * registered listener and closes, and cancel only closes. Like the other dialogs here, it has no
 * animations and takes 80% of screen width.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.mc.clean.files.R

import app.util.setOnClick

class PermissionDialog(mContext: Context, val type: Int = 0) : BaseDialog(mContext) {
    private var listener: ClickAgreeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.yh_dialog_permission
    }

    interface ClickAgreeListener {
        fun onClickAgree()
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            // The listener runs before dismiss, while the dialog is still showing.
            listener?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
        // 0 shows the storage-permission message and 1 the camera one for the flashlight. Any
        // other type keeps whatever text the layout defines.
        when (type) {
            0 -> findViewById<TextView>(R.id.tv_content).apply {
                text = "当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"
            }

            1-> {findViewById<TextView>(R.id.tv_content).apply {
                text = "当前应用缺少相机权限，无法正常使用手电筒。请授予所需权限。"
            }}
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

    fun setListener(onClickListen: ClickAgreeListener) {
        this@PermissionDialog.listener = onClickListen
    }
}
