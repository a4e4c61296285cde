/*
 * Runs a settings and about screen: a push toggle stored in SettingsStore, an update check against
 * a remote config, agreement pages, about and feedback screens, and two account flows that end the
 * app. Every action runs inside a block passed to showGgInterstitial, and every row except the
 * back arrow and the toggle is wired through RxUtils.doubleClick. The update check is a
 * Main-dispatcher coroutine kept in updateCheckJob so onDestroy can cancel it. Unregistering (two
 * dialogs in turn) and deleting the user both show a toast and queue mExitTask on mExitHandler,
 * which clears the push and agreement settings three seconds later and finishes all activities.
 */
package com.mc.clear.files.ui.mine

import app.agreement.store.SettingsStore
import app.agreement.store.AgreementSettings
import app.agreement.dialog.UnregisterAccountDialog
import app.agreement.dialog.DeleteUserDialog
import app.agreement.dialog.UpdateDialog
import app.util.setOnClick
import app.util.showGgInterstitial
import com.mc.clean.files.ui.mine.FeedbackYHActivity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.mc.clear.files.R
import com.mc.clear.files.api.ApiYHResult
import com.mc.clear.files.api.YHRetrofitClient
import com.mc.clear.files.api.NEW_URL
import com.mc.clean.files.bean.UpdateYHBean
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
    /**
     * Holds the last update dialog built by the check; each check that finds a newer version
     * replaces it with a new instance.
     */
    var versionDialog: UpdateDialog? = null
    /**
     * Reassigned on every check, so after two quick checks only the second job is referenced and
     * cancelled by onDestroy.
     */
    var updateCheckJob: Job? = null
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Queue used only for the delayed exit; mExitTask empties it when it runs.
     */
    var mExitHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in initView; reading it before initView runs throws, as with any lateinit property.
     */
    lateinit var manufacturer: String
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_protect
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // The back arrow finishes only this activity, unlike mExitTask, which finishes all of
        // them.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Sets up the top bar padding and status bar, then attaches one handler per row; the handlers
     * share only the dialog fields, updateCheckJob and mExitHandler.
     */
    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        val rlTop = findViewById<RelativeLayout>(R.id.rl_pro_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this, false)
        // Shows the installed version name with a prefix, so 1.2.0 appears as "V 1.2.0"; the
        // update check compares this same name.
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()

        // The button's selected state mirrors SettingsStore.isPersonPush when the screen opens.
        findViewById<ImageButton>(R.id.iv_check).isSelected = SettingsStore.getInstance().isPersonPush
        findViewById<ImageButton>(R.id.iv_check).setOnClick {
            // The toggle changes only when this block runs, so the view and the store are updated
            // together.
            showGgInterstitial {
                // The new state is read back from the view, so the store receives exactly what is
                // shown: if the button was selected, it becomes unselected and false is stored.
                val isCk = findViewById<ImageButton>(R.id.iv_check).isSelected
                findViewById<ImageButton>(R.id.iv_check).isSelected = !isCk
                SettingsStore.getInstance()
                    .setPersonPush(findViewById<ImageButton>(R.id.iv_check).isSelected)
            }

        }


        val rlUpdate = findViewById<RelativeLayout>(R.id.rl_update1)
        RxUtils.doubleClick(rlUpdate, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // This event is recorded before showGgInterstitial, whereas the other rows record
                // inside it.
                MobclickAgent.onEvent(this@ProtectYHActivity, "jcgx")
                showGgInterstitial {

                    // The request names the app source, the channel from ChannelUtil and the
                    // config key whose value carries the version JSON.
                    val param = UpdateYHRequest();
                    param.appSource = "wjqlgj"
                    param.channelName = ChannelUtil.getChannel(this@ProtectYHActivity);
                    param.configKey = "version_message_info"

                    // Runs on the Main dispatcher so the toasts and the dialog are shown from the
                    // UI thread; the job is kept in updateCheckJob.
                    updateCheckJob = CoroutineScope(Dispatchers.Main).launch {


                        try {
                            val response: ApiYHResult<UpdateYHBean> =
                                YHRetrofitClient(NEW_URL).service.getUpdate(param)
                            // A non-200 code, missing data or an empty configValue each count as
                            // no update and give the up-to-date toast, not the failure toast.
                            if (response.code != 200 || response.data == null || response.data!!.configValue.isNullOrEmpty()) {
                                ToastUtils.showShort("您已是最新版本")
                                return@launch

                            }
                            val updateBean = response.data as UpdateYHBean
                            val json = updateBean.configValue
                            // configValue is itself a JSON string parsed into UpdateYHInfoBean;
                            // malformed JSON throws and is handled by the catch below.
                            val bean = Gson().fromJson(json, UpdateYHInfoBean::class.java)
                            //判断是否要更新版本
                            when (updateBean.status) {
                                // Only status 1 can lead to a dialog; if the parsed bean or its
                                // versionId is null in that case, no dialog and no toast appear.
                                1 -> {
                                    if (bean != null) {
                                        if (bean.versionId != null) {
                                            // Compares the installed version name with versionId;
                                            // the dialog is shown only when isNewerVersion returns true.
                                            val isNewer = AppSizeUtils.isNewerVersion(
                                                AppUtils.getAppVersionName(),
                                                bean.versionId!!

                                            )
                                            if (isNewer) {
                                                // The !! on versionBody, downloadUrl and mustUpdate
                                                // throw if the config leaves them out; that
                                                // exception is caught below and shown as a failed
                                                // check.
                                                versionDialog = UpdateDialog(
                                                    this@ProtectYHActivity,
                                                    bean.versionId!!,
                                                    bean.versionBody!!,
                                                    bean.downloadUrl!!,
                                                    bean.mustUpdate!!,
                                                )
                                                versionDialog!!.show()
                                            } else {
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        }
                                    }
                                }
                                else ->
                                    ToastUtils.showShort("您已是最新版本")
                            }
                        } catch (exception: Exception) {
                            // Network and JSON failures say that the check failed.
                            ToastUtils.showShort("检查更新失败")

                        }
                    }



                }
            }
        })


        // Opens the agreement page selected by a key with its title; the privacy, SDK list and
        // detailed list rows below follow the same pattern with other keys.
        val rlYhxy = findViewById<RelativeLayout>(R.id.rl_invite1)
        RxUtils.doubleClick(rlYhxy, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "yhxy")
                    WebJHelper.showAgreementPage(
                        this@ProtectYHActivity,
                        "user_agreement",
                        "用户协议"
                    )
                }
            }
        })

        val rlGywm = findViewById<RelativeLayout>(R.id.rl_gywm)
        RxUtils.doubleClick(rlGywm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {

                    MobclickAgent.onEvent(this@ProtectYHActivity, "gywm")
                    // Anko's startActivity launches the screen by its type with no extras; the
                    // feedback row does the same.
                    startActivity<AboutYHUsActivity>()
                }

            }
        })

        val rlYjfk = findViewById<RelativeLayout>(R.id.rl_yjfk)
        RxUtils.doubleClick(rlYjfk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "yjfk")
                    startActivity<FeedbackYHActivity>()
                }

            }
        })

        val rlYs = findViewById<RelativeLayout>(R.id.rl_ys)
        RxUtils.doubleClick(rlYs, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "ysxy")
                    WebJHelper.showAgreementPage(
                        this@ProtectYHActivity,
                        "privacy_agreement",
                        "隐私协议"
                    )

                }
            }
        })

        val rlUnregistAccount = findViewById<RelativeLayout>(R.id.rl_account_unregist)
        RxUtils.doubleClick(rlUnregistAccount, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "zhzx")
                    // The first dialog, built with 0, is created once and reused; its listener is
                    // set again on every tap, replacing the previous one.
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = UnregisterAccountDialog(this@ProtectYHActivity, 0)
                    }
                    unRegistAccountDialog!!.setListener(object :
                        UnregisterAccountDialog.ClickAgreeListener {
                        override fun onClickAgree() {
                            // Agreeing in the first dialog only opens the second confirmation;
                            // nothing is cleared at this step.
                            showUnRegistAccountTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            }
        })

        // Unlike the other rows, the SDK list and detailed list rows record no MobclickAgent
        // event.
        val rlSdk = findViewById<RelativeLayout>(R.id.rl_sdk)
        RxUtils.doubleClick(rlSdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    WebJHelper.showAgreementPage(
                        this@ProtectYHActivity,
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            }
        })

        val rlDetailed = findViewById<RelativeLayout>(R.id.rl_detailed)
        RxUtils.doubleClick(rlDetailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    WebJHelper.showAgreementPage(
                        this@ProtectYHActivity,
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            }
        })

        val rlDeleteAccount = findViewById<RelativeLayout>(R.id.rl_delete_user)
        RxUtils.doubleClick(rlDeleteAccount, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showGgInterstitial {
                    MobclickAgent.onEvent(this@ProtectYHActivity, "cxxy")
                    // Built once and reused like the unregister dialog; the listener is reassigned
                    // on every tap.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialog(this@ProtectYHActivity)
                    }
                    deleteUserDialog!!.setOnClickListener(object : DeleteUserDialog.OnClickSureListener {
                        override fun onClickSure() {
                            Toast.makeText(
                                this@ProtectYHActivity,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The 3000 ms delay matches the three seconds promised in the toast
                            // before the exit task runs.
                            mExitHandler.postDelayed(mExitTask, 3000)
                        }
                    })
                    deleteUserDialog!!.show()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only mHandler is cleared here; the exit task on mExitHandler stays queued and still runs
        // after this screen is destroyed. A pending update check is cancelled.
        mHandler.removeCallbacksAndMessages(null)
        updateCheckJob?.cancel()
    }

    /**
     * These dialogs start null and are created on first use, then kept for later taps on the same
     * row.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    var unRegistAccountDialog: UnregisterAccountDialog? = null
    var unRegistAccountDialogTwo: UnregisterAccountDialog? = null

    /**
     * Second unregister step: a dialog built with 1, created once and reused, whose agreement
     * queues the same exit as deleting the user.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnregisterAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setListener(object :
            UnregisterAccountDialog.ClickAgreeListener {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectYHActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // Same 3000 ms delay as the delete path, so both flows end in the same way.
                mExitHandler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }


    /**
     * 关闭开关并退出应用
     */
    val mExitTask = Runnable {
        // Clears every pending message on mExitHandler, so when both confirm paths have queued this
        // task, it runs only once.
        mExitHandler.removeCallbacksAndMessages(null)
        // The push setting and the agreement are turned off before all activities are finished.
        SettingsStore.getInstance().setPersonPush(false)
        AgreementSettings.setAgreementStatus(false)
        // This runs last, after both settings have been written.
        ActivityUtil.getInstance().finishAllActivity()
    }
}
