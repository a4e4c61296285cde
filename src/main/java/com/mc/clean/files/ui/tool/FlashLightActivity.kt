/*
 * Switches the device torch on and off for the first camera ID reported by CameraManager and shows
 * its state with two images. initView registers the back and switch click handlers first and then
 * fills cameraManager and mCameraId, which both handlers read later. isFlashOn is the state this
 * screen last set, not a value read from the hardware. onBackPressed turns the torch off before
 * leaving, so it does not stay lit once the screen is closed.
 */
package com.mc.clean.files.ui.tool

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils

class FlashLightActivity : BaseYHActivity() {
    /**
     * Starts false and changes only after a successful setTorchMode call, so it can disagree with
     * the real torch if another app changes it.
     */
    var isFlashOn = false
    var cameraManager: CameraManager? = null
    var mCameraId: String? = null
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_flash_light
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, true)
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClickShort(findViewById<ImageView>(R.id.iv_flash_switch), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Every condition needed by the calls below is checked here, so a device with no
                // flash, no camera service or no camera ID gets the toast and never reaches the
                // non-null assertions.
                if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) || cameraManager == null || TextUtils.isEmpty(
                        mCameraId
                    )
                ) {
                    ToastUtils.showShort("该设备不支持手电筒功能")
                    return
                }
                try {
                    // isFlashOn and the icons change only after setTorchMode returns. If it
                    // throws, the exception is swallowed and the screen keeps its previous state.
                    if (isFlashOn) {
                        cameraManager!!.setTorchMode(mCameraId!!, false)
                        findViewById<View>(R.id.iv_light).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flash_light_off)
                        isFlashOn = false
                    } else {
                        cameraManager!!.setTorchMode(mCameraId!!, true)
                        findViewById<View>(R.id.iv_light).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flash_light_on)
                        isFlashOn = true
                    }
                } catch (ignored: Exception) {
                }
            }
        })
        cameraManager =
            getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        try {
            // On a device with no cameras, index 0 throws; the catch leaves mCameraId null, and
            // both guards then treat the torch as unsupported.
            mCameraId = cameraManager!!.cameraIdList[0]
        } catch (ignored: Exception) {
        }
        // Sets the screen to match isFlashOn's starting value of false.
        findViewById<View>(R.id.iv_light).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flash_light_off)
    }

    override fun onBackPressed() {
        // Same guard as the switch click; without it, the non-null assertions below could throw
        // before the screen closes.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) || cameraManager == null || TextUtils.isEmpty(
                mCameraId
            )
        ) {
            super.onBackPressed()
            return
        }
        try {
            // Turns the torch off whatever isFlashOn says; a failure is ignored, so the screen
            // still closes.
            cameraManager!!.setTorchMode(mCameraId!!, false)
            findViewById<View>(R.id.iv_light).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_flash_switch).setImageResource(R.mipmap.flash_light_off)
            isFlashOn = false
        } catch (ignored: Exception) {
        }
        super.onBackPressed()
    }

    /**
     * Nothing to load; all setup happens in initView.
     */
    override fun initData() {}
}
