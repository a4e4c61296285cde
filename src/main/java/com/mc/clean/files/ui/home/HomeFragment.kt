/*
 * Builds the home screen. initView pads the top bar, seeds SettingsStore with random junk-size and
 * used-percent figures, resets the stored "speed_time", then wires the battery observer and the
 * tap handlers. Each handler reaches its activity only through nested PermissionUtils callbacks;
 * the storage-based ones first pass checkPermission. Results with request code 999 re-run
 * updateUI, which rereads SettingsStore and the MMKV-stored score, while 888 results leave the
 * texts as they are. Every view access uses view!!, so these methods must only run while the
 * fragment's view exists.
 */
package com.mc.clean.files.ui.home

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.agreement.store.SettingsStore
import app.util.PermissionUtils
import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clean.files.ui.mine.ProtectYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils
import com.mc.clean.files.vm.BatteryViewModel
import kotlinx.android.synthetic.main.yh_fragment_home.view.*
import org.jetbrains.anko.support.v4.startActivityForResult
import java.util.Locale
import kotlin.random.Random

class HomeFragment : BaseYHFragment() {

    @JvmField
    var percent = -1
    override fun setLayoutResId(): Int {
        return R.layout.yh_fragment_home
    }

    override fun initView() {

        StatusBarUtil.setPaddingSmart(requireActivity(),view!!.ll_home_top)
        //默认大小
        SettingsStore.getInstance().junkSize="${String.format(Locale.US,"%.2f",270+ Random.nextDouble(160.0))}".toDouble()
        // nextInt(25) yields 0..24, so the used percent is 35..59.
        SettingsStore.getInstance().setUsedPercent(35+ Random.nextInt(25))
        // A zero time lets the first speed-up tap pass the 10-minute check below and skip the
        // re-roll of the used percent.
        MmkvUtil.set("speed_time",0L)

        val viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        // The observer is bound to the fragment's lifecycle, so the percent text is only updated
        // while the fragment is active.
        viewModel.batteryChangeEventMutableLiveData.observe(this, Observer {

            percent = it.percent
            view!!.tv_percent.text = "$percent%"

        })

        // Each button follows the same pattern: the activity starts only when the innermost
        // PermissionUtils callback is invoked.
        RxUtils.doubleClick(view!!.iv_lijql,object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        startActivityForResult<ClearOptActivity>(999)
                    }
                }
            }

        })
        RxUtils.doubleClick(view!!.iv_main_warn,object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    startActivityForResult<ProtectYHActivity>(888)
                }
            }

        })

        RxUtils.doubleClick(view!!.rl_rubbish,object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        if(SettingsStore.getInstance().getJunkSize()<=0){
                            ToastUtils.showLong("暂无垃圾可清理")
                        }else{
                            startActivityForResult<ClearRubbishActivity>(999)
                        }

                    }
                }
            }

        })
        RxUtils.doubleClick(view!!.rl_speedup,object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        // 600*1000 ms is 10 minutes. If the last recorded speed-up was 5 minutes
                        // ago, the toast is shown and nothing starts.
                        if(System.currentTimeMillis()-MmkvUtil.getLong("speed_time")<=600*1000){
                            ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                        }else{
                            // A nonzero time means a speed-up was recorded after initView reset
                            // it, so a fresh random percent is drawn before the screen opens.
                            if(MmkvUtil.getLong("speed_time")>0L){
                                SettingsStore.getInstance().setUsedPercent(35+ Random.nextInt(25))
                            }
                            startActivityForResult<PhoneYHSpeedActivity>(999)
                        }
                    }
                }
            }

        })
        RxUtils.doubleClick(view!!.rl_dcxf,object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        startActivityForResult<BatteryYHOptActivity>(999)
                    }
                }

            }

        })
        RxUtils.doubleClick(view!!.rl_sdql,object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The storage permission check comes before the interstitial and dialog steps, so
                // without that permission none of them run.
                PermissionUtils.checkPermission(requireActivity(),*PermissionUtils.getStoragePermissions()){
                    PermissionUtils.showGgInterstitial(requireActivity()){
                        PermissionUtils.showGgDialog(requireActivity()) {
                            startActivityForResult<DeepYHClearActivity>(999)
                        }
                    }
                }

            }

        })
        RxUtils.doubleClick(view!!.ll_tpzq, object : RxUtils.OnEvent {
            override fun onEventClick() {

                PermissionUtils.checkPermission(requireActivity(),*PermissionUtils.getStoragePermissions()){
                    PermissionUtils.showGgInterstitial(requireActivity()) {
                        PermissionUtils.showGgDialog(requireActivity()) {
                            // The same activity serves two tiles, told apart by the "file_type"
                            // extra (2 here, 3 below). Code 888 means returning from it does not
                            // refresh the UI.
                            startActivityForResult<VideoPhotoActivity>(888,"file_type" to 2)
                        }
                    }

                }
            }

        })
        RxUtils.doubleClick(view!!.ll_dspzq, object : RxUtils.OnEvent {
            override fun onEventClick() {

                PermissionUtils.checkPermission(requireActivity(),*PermissionUtils.getStoragePermissions()){
                    PermissionUtils.showGgInterstitial(requireActivity()) {
                        PermissionUtils.showGgDialog(requireActivity()) {
                            startActivityForResult<VideoPhotoActivity>(888,"file_type" to 3)
                        }
                    }
                }
            }

        })
        RxUtils.doubleClick(view!!.ll_wxzq, object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        startActivityForResult<WeYHChatClearActivity>(888)
                    }
                }
            }

        })

        updateUI()
    }

    private fun updateUI() {

        // The score is reused for 10 minutes after "clear_opt_time"; once that time is older, a
        // new random 65..79 score is stored and shown.
        if(System.currentTimeMillis()-MmkvUtil.getLong("clear_opt_time")<=600*1000){
            view!!.tv_safe_score.text = MmkvUtil.getInt("clear_opt_score").toString()
        }else{
            val score = 65+ Random.nextInt(15)
            MmkvUtil.set("clear_opt_score",score)
            view!!.tv_safe_score.text = score.toString()
        }

        // This shows the Double's own toString, so 393.46 appears as "393.46MB" but 393.5 appears
        // as "393.5MB".
        view!!.tv_rubbish_size.text = SettingsStore.getInstance().junkSize.toString()+"MB"

        view!!.tv_speedup.text = SettingsStore.getInstance().getUsedPercent().toString()+"%已占用"

    }


    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only 999 requests refresh the texts; 888 requests and all result codes other than 999
        // are ignored here.
        if(requestCode==999){
            updateUI()
        }

    }
}
