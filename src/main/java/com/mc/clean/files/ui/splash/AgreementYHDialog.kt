/*
 * Shows a full-width consent dialog that cannot be closed by touching outside it. Its body text
 * embeds two tappable links, one to the privacy policy page and one to the user service agreement
 * page. The user's choice is reported through AgreementCallBack. Callers go through
 * showAgreementDialog, which attaches the callback and the owner activity before show(), so the
 * buttons and the back key have somewhere to report to. The agree button calls onAgree and then
 * dismisses. The disagree button only calls onDisagree and leaves closing to the callback.
 */
package com.mc.clean.files.ui.splash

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
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.mc.clean.files.R
import com.mc.clean.files.ui.wb.WebJHelper
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.SpanUtils

class AgreementYHDialog : Dialog {

    /**
     * Set through setCallBack before the dialog is shown; both buttons dereference it when tapped.
     */
    private var mCallBack: AgreementCallBack? = null

    interface AgreementCallBack {
        fun onAgree()
        fun onDisagree()
    }

    companion object {

        /**
         * A null activity shows nothing and the callback is never invoked. The owner activity is
         * recorded so that the back key can finish it.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            if (activity == null) {
                return
            }
            val dialog = AgreementYHDialog(activity)
            dialog.setCallBack(callBack)
            dialog.setOwnerActivity(activity)
            dialog.show()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.yh_app_splash_dialog_agreement)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout draw its own shape; the window spans
        // the screen width and wraps its height.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Every key is consumed by returning true, so back never dismisses the dialog. Back instead
     * finishes the owner activity, which is null when the dialog was built without
     * showAgreementDialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getOwnerActivity()?.finish()
        }
        return true
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用${context.getString(R.string.app_name)}"

        // A transparent highlight colour hides the tap highlight on the link spans.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = Color.TRANSPARENT
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Each link span repaints its text in the link colour and underlines it.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和").append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        // Disagree does not dismiss the dialog; the callback decides what happens, and on the
        // splash screen it finishes the activity.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallBack!!.onDisagree()
            }
        })

        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    /**
     * Both entries record in MMKV that a link was tapped before opening the web page. The key
     * passed to WebJHelper is the same string the splash screen uses to store that agreement's
     * URL.
     */
    object Helper {
        fun showAgreement(context: Context) {
            //设置点击协议标志
            MmkvUtil.set("agreementDialogIsClick", true)
            WebJHelper.showAgreementPage(context, "user_agreement", "用户协议", 1);
        }

        //应用隐私
        fun showPrivacy(context: Context) {
            MmkvUtil.set("agreementDialogIsClick", true)
            WebJHelper.showAgreementPage(context, "privacy_agreement", "隐私协议", 1);
        }
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }
}
