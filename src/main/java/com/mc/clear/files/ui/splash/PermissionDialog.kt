/*
 * Shows a full-screen dimmed dialog that explains one permission, chosen by code: "0" for the
 * device permission and "1" for storage. show() only displays the dialog while that code's
 * dismissed flag is unset. dismiss() sets the flag, so once an instance is dismissed, that
 * instance never shows again. A code other than "0" or "1" never shows. The back key finishes the
 * owner activity, and every key is consumed.
 */
package com.mc.clear.files.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.mc.clear.files.R

class PermissionDialog(context: Context,code:String?) : Dialog(context){
    /**
     * The "0" default is overwritten by the constructor argument in init. A null argument matches
     * no branch in show, initView or dismiss.
     */
    private var code: String?="0"
    /**
     * The flags belong to one instance, so a new PermissionDialog starts with both cleared.
     */
    private var isDeviceDismissed=false
    private var isStorageDismissed=false

    init {
        this.code=code
    }
    private fun initView() {
        when(code){
           "0"->{
               findViewById<TextView>(R.id.tv_permission_name).text="设备权限"
               findViewById<TextView>(R.id.tv_permission_content).text="用于识别设备，进行设备安全保障等功能"
           }
           "1"->{
               findViewById<TextView>(R.id.tv_permission_name).text="存储权限"
               findViewById<TextView>(R.id.tv_permission_content).text="用于缓存图片，存储相关必要信息"
           }
        }

    }

    override fun dismiss() {
        Log.e("Permissdialog","dismiss:"+System.currentTimeMillis() +" code = "+code)
        when(code){
            "0"-> isDeviceDismissed=true
            "1"-> isStorageDismissed=true
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yh_splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    override fun show() {
        Log.e("Permissdialog","show:"+System.currentTimeMillis() +" code = "+code)
        when(code){
            "0"-> {
                if (!isDeviceDismissed){
                    super.show()
                    // Filled after super.show because onCreate, which sets the content view, runs
                    // during the first show. Before that, findViewById has no views to find.
                    initView()
                }
            }
            "1"-> {
                if (!isStorageDismissed){
                    super.show()
                    initView()
                }
            }
        }


    }

        /**
         * Back finishes the owner activity when one is set, and the dialog stays up. Returning
         * true swallows all keys.
         */
        override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }
}
