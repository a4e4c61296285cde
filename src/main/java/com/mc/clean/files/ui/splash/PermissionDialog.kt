/*
 * Shows a full-screen dialog over a tinted backdrop that explains one permission, chosen by code:
 * "0" gives the device permission text and "1" gives the storage text. show() and dismiss() keep
 * per-code flags, so once this instance has been dismissed for its code, later show() calls do
 * nothing. Any other code never shows at all. The texts are filled in after super.show(), because
 * the views exist only once onCreate has set the content.
 */
package com.mc.clean.files.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.mc.clean.files.R

class PermissionDialog(context: Context,code:String?) : Dialog(context) {

    /**
     * Defaults to "0", but the constructor argument always replaces it, so a null argument leaves
     * code null and show() does nothing.
     */
    private var code: String? = "0"
    /**
     * Set once the dialog is dismissed for the matching code; nothing in the class resets them.
     */
    private var isDeviceDismissed = false
    private var isStorageDismissed = false

    init {
        this.code = code;
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yh_splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        when(code){
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
            }
        }

    }

    /**
     * Only the flag for the current code is set; the dialog is dismissed whatever the code.
     */
    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:"+System.currentTimeMillis()+" code = "+code )
          when(code){
                "0" -> {
                    isDeviceDismissed = true
                }
                "1" -> {
                    isStorageDismissed = true
                }

            }


        super.dismiss()
    }

    /**
     * All keys are consumed; back finishes the owner activity if one was set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true

    }

    override fun show() {
        Log.e("Permissdialog", "show:"+System.currentTimeMillis()+" code = "+code )
        when(code){
            "0" -> {
                if(!isDeviceDismissed){
                    super.show()
                    initView()
                }
            }
            "1" -> {
                if(!isStorageDismissed){
                    super.show()
                    initView()
                }

            }

        }

    }

}
