/*
 * Builds a settings screen where the user can toggle a stored push preference, check for an app
 * update, open agreement and info pages, and withdraw consent or unregister the account. In
 * initView, each row's action runs inside the callback passed to
 * PermissionUtils.showGgInterstitial, and most rows also log a MobclickAgent event. The update
 * check runs as a main-thread coroutine. It sends an UpdateYHRequest through YHRetrofitClient and
 * then shows either an UpdateDialog or a toast. Both account paths end by posting mExitTask on
 * mExitHandler three seconds later. Dialogs are built on first use and kept in fields, so later
 * taps reuse the same instance.
 */
package com.mc.clean.files.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.agreement.dialog.DeleteUserDialog
import app.agreement.dialog.UnregisterAccountDialog
import app.agreement.dialog.UpdateDialog
import app.agreement.store.AgreementSettings
import app.agreement.store.SettingsStore
import app.util.PermissionUtils
import com.google.gson.Gson
import com.mc.clean.files.R
import com.mc.clean.files.api.YHRetrofitClient
import com.mc.clean.files.api.NEW_URL
import com.mc.clean.files.bean.UpdateYHInfoBean
import com.mc.clean.files.bean.UpdateYHRequest
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.ui.wb.WebJHelper
import com.mc.clean.files.util.ActivityUtil
import com.mc.clean.files.util.AppSizeUtils
import com.mc.clean.files.util.AppUtils
import com.mc.clean.files.util.ChannelUtil
import com.mc.clean.files.util.DeviceUtils
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class ProtectYHActivity : BaseYHActivity() {

    var manufacturer: String?= null


    /**
     * Reassigned with a new UpdateDialog each time the check finds a newer version, and used only
     * inside the update check.
     */
    var versionDialog: UpdateDialog ?= null
    private val mHandler = Handler(Looper.getMainLooper())


    /**
     * The first and second steps of unregistering, built with second argument 0 and 1. Each is
     * created once and then reused.
     */
    var unRegistAccountDialog: UnregisterAccountDialog? = null
    var unRegistAccountDialogTwo: UnregisterAccountDialog? = null

    /**
     * Main-looper handler used only to delay mExitTask. mExitTask clears everything queued on this
     * handler, so anything else posted here would be dropped when the exit runs.
     */
    private var mExitHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Shared by both exit paths. Removing everything queued on mExitHandler first drops any second
     * copy of this task, for example from a repeated confirm, so the reset and finishAllActivity
     * run once. The push and agreement flags are written before the activities are finished.
     */
    private val mExitTask = object : Runnable {
        override fun run() {
            mExitHandler.removeCallbacksAndMessages(null)
            SettingsStore.getInstance().setPersonPush(false)
            AgreementSettings.setAgreementStatus(false)
            ActivityUtil.getInstance().finishAllActivity()
        }
    }

    var deleteUserDialog: DeleteUserDialog? = null

    /**
     * Holds only the most recent update-check coroutine. Each click replaces it, and onDestroy
     * cancels whichever job it holds at that point.
     */
    var updateCheckJob: Job? = null

    override fun setLayoutId(): Int {
        return com.mc.clear.files.R.layout.yh_activity_protect
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // The back arrow just finishes this activity, without going through the showGgInterstitial
        // callback the other rows use.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()

        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarUtil.darkMode(this, false)
        // Shows the installed version name with a V prefix, so 2.1.0 becomes "V 2.1.0". The same
        // name is compared against the server's versionId during the update check.
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()
        // The toggle's selected state mirrors the stored push flag when the screen opens. It is
        // read once here; afterwards only this click handler and mExitTask change the stored
        // value.
        findViewById<ImageButton>(R.id.iv_check).isSelected = SettingsStore.getInstance().isPersonPush
        PermissionUtils.setOnViewClick(findViewById<ImageButton>(R.id.iv_check)) {
            PermissionUtils.showGgInterstitial(this) {
                // The button flips first and the new state is then written, so the store matches
                // what is shown. Example: stored false shows unselected, and one tap selects it
                // and saves true.
                findViewById<ImageButton>(R.id.iv_check).isSelected =
                    !findViewById<ImageButton>(R.id.iv_check).isSelected
                SettingsStore.getInstance()
                    .setPersonPush(findViewById<ImageButton>(R.id.iv_check).isSelected)
            }
        }

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Unlike the other rows, this event is logged on the click itself, before
                // showGgInterstitial, rather than inside its callback.
                MobclickAgent.onEvent(this@ProtectYHActivity, "jcgx")
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    // Only the channel varies per install. configKey names the server entry whose
                    // configValue carries the version info as a JSON string.
                    val updateRequest = UpdateYHRequest()
                    updateRequest.appSource = "wjqlgj"
                    updateRequest.channelName = ChannelUtil.getChannel(this@ProtectYHActivity)
                    updateRequest.configKey = "version_message_info"
                    // Launched on Dispatchers.Main, so the toasts and the dialog below are shown
                    // from the main thread. The Job is kept in updateCheckJob and cancelled in onDestroy.
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                        // 调用 Retrofit 进行网络请求
                        try {
                            val service = YHRetrofitClient(NEW_URL).service

                            val response = service.getUpdate(updateRequest)
                            // Only code 200 with non-null data, a non-empty configValue and status
                            // 1 reach the version check. Every other branch shows the same
                            // "already latest" toast; an exception says the check failed.
                            if (response.code == 200) {
                                if (response.data != null) {
                                    if (!response.data!!.configValue.isNullOrEmpty()) {
                                        // configValue is JSON nested inside the response, so it is
                                        // parsed a second time into UpdateYHInfoBean. Malformed
                                        // JSON makes Gson throw, which lands in the catch and
                                        // shows the failure toast.
                                        val bean: UpdateYHInfoBean? = Gson().fromJson(
                                            response.data!!.configValue,
                                            UpdateYHInfoBean::class.java
                                        )
                                        if (response.data!!.status == 1) {
                                            // If the bean or its versionId is null, neither a
                                            // dialog nor a toast appears for this click.
                                            bean.let {
                                                if (it != null) {
                                                    if (it.versionId != null) {
                                                        // The update dialog appears only when isNewerVersion
                                                        // reports versionId as newer than the installed
                                                        // version name. Otherwise the user is told they
                                                        // already have the latest version.
                                                        if (AppSizeUtils.isNewerVersion(
                                                                AppUtils.getAppVersionName(),
                                                                it.versionId!!
                                                            )
                                                        ) {
                                                            // versionBody, downloadUrl and mustUpdate are forced
                                                            // non-null. If any is missing, the
                                                            // NullPointerException is caught below and the user
                                                            // sees the failure toast instead of the dialog.
                                                            versionDialog =
                                                                UpdateDialog(this@ProtectYHActivity,
                                                                    it.versionId!!,
                                                                    it.versionBody!!,
                                                                    it.downloadUrl!!,
                                                                    it.mustUpdate!!)
                                                            versionDialog!!.show()
                                                        } else {
                                                            ToastUtils.showShort("您已是最新版本")
                                                        }
                                                    }

                                                }
                                            }
                                        } else {
                                            ToastUtils.showShort("您已是最新版本")
                                        }

                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }

                        } catch (e: Exception) {
                            // Network errors, JSON parse errors and the forced non-null checks
                            // above all end here and produce this one message.
                            ToastUtils.showShort("检查更新失败")
                        }
                    }
                }
            }
        })

        // This row and the privacy, SDK list and detailed list rows differ only in the key and
        // title passed to WebJHelper.showAgreementPage.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "yhxy")
                    WebJHelper.showAgreementPage(this@ProtectYHActivity,
                        "user_agreement",
                        "用户协议")
                }
            }

        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "gywm")
                    // Starts AboutYHUsActivity with no extras. The feedback row below works the
                    // same way with FeedbackYHActivity.
                    this@ProtectYHActivity.startActivity<AboutYHUsActivity>()
                }
            }

        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "yjfk")
                    this@ProtectYHActivity.startActivity<FeedbackYHActivity>()
                }
            }

        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "ysxy")
                    WebJHelper.showAgreementPage(this@ProtectYHActivity,
                        "privacy_agreement",
                        "隐私协议")
                }
            }

        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_account_unregist),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                        MobclickAgent.onEvent(this@ProtectYHActivity, "zhzx")
                        // Created on the first tap and reused afterwards. The listener is set
                        // before every show, so the reused dialog always leads to
                        // showUnRegistAccountTwo.
                        if (unRegistAccountDialog == null) {
                            unRegistAccountDialog =
                                UnregisterAccountDialog(this@ProtectYHActivity,
                                    0)
                        }
                        unRegistAccountDialog!!.setListener(object :
                            UnregisterAccountDialog.ClickAgreeListener {
                            override fun onClickAgree() {
                                // Agreeing on the first step only opens the second step. Only the
                                // second step's agree starts the exit.
                                showUnRegistAccountTwo()
                            }

                        })
                        unRegistAccountDialog!!.show()
                    }
                }

            })

        // No analytics event is logged for this row or the detailed list row, unlike the other
        // agreement pages.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    WebJHelper.showAgreementPage(this@ProtectYHActivity,
                        "sdk_list_agreement",
                        "第三方SDK列表")
                }
            }

        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    WebJHelper.showAgreementPage(this@ProtectYHActivity,
                        "detailed_list_agreement",
                        "收集个人信息明示清单")
                }
            }

        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(this@ProtectYHActivity) {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "cxxy")
                    // Built lazily and reused like the unregister dialogs. Confirming only shows a
                    // toast and schedules mExitTask, so the app keeps running through the delay.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialog(this@ProtectYHActivity)
                    }
                    deleteUserDialog!!.setOnClickListener(object :
                        DeleteUserDialog.OnClickSureListener {
                        override fun onClickSure() {
                            Toast.makeText(this@ProtectYHActivity,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT).show()
                            // Example: confirming at t = 0 shows the toast, and mExitTask runs at
                            // about t = 3000 ms on the main looper. It turns push off and sets the
                            // agreement flag false before finishing all activities.
                            mExitHandler.postDelayed(mExitTask, 3000)
                        }
                    })
                    deleteUserDialog!!.show()
                }
            }

        })


    }

    /**
     * Only mHandler is cleared here and the update job cancelled. mExitHandler is left alone, so
     * an exit scheduled from either confirm dialog still runs after this activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        updateCheckJob?.cancel()


    }


    /**
     * Second confirmation of unregistering, reached only from the first dialog's agree callback.
     * On first use it builds the dialog with second argument 1, then reuses it.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnregisterAccountDialog(this@ProtectYHActivity,
                1)
        }
        unRegistAccountDialogTwo!!.setListener(object :
            UnregisterAccountDialog.ClickAgreeListener {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectYHActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT).show()
                // Posts the same mExitTask as the revoke-agreement path, so both end in one state:
                // push off, agreement false and all activities finished.
                mExitHandler.postDelayed(mExitTask, 3000)
            }

        })
        unRegistAccountDialogTwo!!.show()
    }
}
