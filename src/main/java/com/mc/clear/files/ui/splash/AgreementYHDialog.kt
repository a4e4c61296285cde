/*
 * Shows a modal consent dialog whose text holds two tappable links: one opens the privacy policy
 * and one opens the user agreement, both through Helper. The caller gives an AgreementCallBack,
 * usually through showAgreementDialog, which also sets the owner activity. The views are wired in
 * onCreate, so the callback has to be set before the dialog is shown. Agree calls onAgree and then
 * dismisses the dialog, while cancel only calls onDisagree. The back key finishes the owner
 * activity, and tapping outside the dialog never cancels it.
 */
package com.mc.clear.files.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.mc.clear.files.R
import com.mc.clean.files.ui.wb.WebJHelper
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.SpanUtils

class AgreementYHDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Receives both button taps; it stays null until setCallBack runs.
     */
    private var mCallBack: AgreementCallBack? = null
    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onDisagree()
        fun onAgree()
    }

    /**
     * Both functions set the "agreementDialogIsClick" flag before they open a page, so opening
     * either link sets it. They pass the same key names that SplashActivityZs uses to store the
     * fetched protocol URLs.
     */
    object Helper {
        /**
         * 显示用户协议
         */
        fun showAgreement(context: Context) {
            MmkvUtil.set("agreementDialogIsClick",true)
            WebJHelper.showAgreementPage(
                context,
                "user_agreement",
                "用户协议",
                1
            )

        }

        /**
         * 显示隐私政策
         */
        fun showPrivacy(context: Context) {
            MmkvUtil.set("agreementDialogIsClick",true)
            WebJHelper.showAgreementPage(
                context,
                "privacy_agreement",
                "隐私协议",
                1
            )

        }

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).setText("欢迎使用${context.getString(R.string.app_name)}")
        // Stops a tapped link from painting a colored highlight behind its span.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        // Builds the text in order: intro sentence, privacy link, connector, agreement link,
        // closing sentence. The color and click calls follow the append of the link they style.
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object :
                ClickableSpan() { // 这里的ClickableSpan 一定要使用android.text.style 包里的
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // The super call sets the default link paint first, and the color and underline
                // set here override it.
                override fun updateDrawState(ds: TextPaint) { //更新绘制状态 修改文本颜色 加下划线
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true //下划线
                }
            }).append("和")
            .append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)

                }

                override fun updateDrawState(ds: TextPaint) { //更新绘制状态 修改文本颜色 加下划线
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true //下划线
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。").create()
        //取消
        findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener {
                // A callback must be set before either button is tapped. Cancel does not dismiss,
                // so what happens next is left to onDisagree.
                mCallBack!!.onDisagree()
            }

        //同意
        findViewById<TextView>(R.id.tv_agree)
            .setOnClickListener {
                // onAgree runs before dismiss, so the callback's work (for example
                // SplashActivityZs.next) starts while the dialog is still on screen.
                mCallBack!!.onAgree()
                dismiss()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE) //必须写在setContentView()的前面,没有标题栏
        setContentView(R.layout.yh_app_splash_dialog_agreement)
        setCanceledOnTouchOutside(false)
        // Clears the window background so only the layout's own background shows, stretched to
        // full width by the next line.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Back finishes the owner activity instead of closing the dialog. It is skipped when no owner
     * is set. Returning true consumes every key, not only back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }


    companion object {

        /**
         * A null activity shows nothing. The owner activity is set here so that the back key in
         * onKeyDown can finish it.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            activity?.let {
                val agreementDialog = AgreementYHDialog(it)
                agreementDialog.setCallBack(callBack)
                agreementDialog.ownerActivity = it
                agreementDialog.show()
            }
        }
    }
}
