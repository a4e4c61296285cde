/*
 * Warns before unregistering an account, with the wording chosen by type. Confirm calls the
 * registered listener and closes, and cancel only closes. Both close at once because no animators
 * are given.
 */
package app.agreement.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.mc.clean.files.R

import app.util.setOnClick

class UnregisterAccountDialog(context: Context, private val type: Int) : BaseDialog(context) {

    private var listener: ClickAgreeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.yh_dialog_unregist_account
    }

    interface ClickAgreeListener {
        fun onClickAgree()
    }

    override fun initViews() {
        // Type 1 changes the title and the button to confirm wording. Any other type keeps the
        // layout's title and button and sets only the warning text.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).apply {
                text = "确认注销"
            }
            findViewById<TextView>(R.id.tv_sure).apply {
                text = "确认"
            }
            findViewById<TextView>(R.id.tv_content).apply {
                // Html.fromHtml turns the font tag into a colored span, so the irreversible part
                // shows in red.
                text =
                    Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
            }
        } else {
            findViewById<TextView>(R.id.tv_content).apply {
                text =
                    Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
            }
        }
        // The click handlers are bound after the texts are set, for every type.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            listener?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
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

    fun setListener(onClickListen: ClickAgreeListener) {
        this.listener = onClickListen
    }
}
