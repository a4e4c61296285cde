/*
 * Drives the cleaning tool's home screen. initView puts random junk size and memory-use figures
 * into SettingsStore, resets the speed-up timestamp, binds the battery level from BatteryViewModel
 * and wires each tile to open its screen, then calls updateUI to paint the score, junk and memory
 * texts. Each tap passes through RxUtils.doubleClick, then usually an interstitial and a dialog
 * from PermissionUtils. The deep, picture and video tiles check storage permission first. Screens
 * started with request code 999 repaint the texts on return; those started with 888 do not.
 */
package com.mc.clear.files.ui.home

import app.agreement.store.SettingsStore
import app.util.PermissionUtils
import kotlin.random.Random
import org.jetbrains.anko.support.v4.startActivityForResult
import com.mc.clean.files.ui.home.BatteryYHOptActivity
import com.mc.clean.files.ui.home.ClearOptActivity
import com.mc.clean.files.ui.home.ClearRubbishActivity
import com.mc.clean.files.ui.home.DeepYHClearActivity

import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mc.clear.files.R
import com.mc.clean.files.bean.BatteryYHChangeEvent
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clear.files.ui.mine.ProtectYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils
import com.mc.clean.files.vm.BatteryViewModel

import java.util.Locale

class HomeFragment : BaseYHFragment() {

    /**
     * Last battery level received from the model; it stays -1 until the first event arrives.
     */
    var percent = -1
    override fun setLayoutResId(): Int {
        return R.layout.yh_fragment_home
    }

    private fun updateUI() {
        // The score depends on how long ago clear_opt_time was: within 600000 ms (10 * 60 * 1000)
        // the stored clear_opt_score is shown again, so repeated visits see the same number;
        // otherwise a new one is drawn and stored.
        val elapsed = System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time")
        if (elapsed <= 10 * 60 * 1000) {
            //十分钟内间隔不能优化
            requireView().findViewById<TextView>(R.id.tv_safe_score).text =
                MmkvUtil.getInt("clear_opt_score").toString()
        } else {
            // Random.nextInt(15) yields 0..14, so the score falls in 65..79.
            val score = 65 + Random.nextInt(15)
            MmkvUtil.set("clear_opt_score", score)
            requireView().findViewById<TextView>(R.id.tv_safe_score).text = score.toString()
        }
        //垃圾 大小
        requireView().findViewById<TextView>(R.id.tv_rubbish_size).text =
            SettingsStore.getInstance().junkSize.toString() + "MB"
        //加速的可用于内存随机
        requireView().findViewById<TextView>(R.id.tv_speedup).text =
            "${SettingsStore.getInstance().usedPercent}%已占用"
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ll_home_top))
        SettingsStore.getInstance().junkSize =
            String.format(Locale.US, "%.2f", 270 + Random.nextDouble(160.0)).toDouble();
        // Memory use is drawn in 35..59 percent.
        SettingsStore.getInstance().usedPercent = 35 + Random.nextInt(25)
        // Zeroing speed_time makes the first speed-up tap after this view is built pass the
        // 10-minute check, because elapsed then equals the current epoch time.
        MmkvUtil.set("speed_time", 0L)
        // The observer is tied to the fragment's lifecycle; each battery event stores its percent
        // and updates the label.
        val model = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        model.batteryChangeEventMutableLiveData.observe(this, object :
            Observer<BatteryYHChangeEvent> {
            override fun onChanged(event: BatteryYHChangeEvent) {
                percent = event.percent
                requireView().findViewById<TextView>(R.id.tv_percent).text = "$percent%"
            }
        })
        // Optimize button chain: interstitial, then dialog, then ClearOptActivity with 999, so the
        // score is repainted on return.
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_lijql), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        startActivityForResult<ClearOptActivity>(999)
                    }
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_main_warn), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    startActivityForResult<ProtectYHActivity>(888)
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_rubbish), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        // A junk size of zero or less ends the flow with a toast instead of
                        // opening the cleaner.
                        if (SettingsStore.getInstance().junkSize <= 0) {
                            ToastUtils.showLong("暂无垃圾可清理")
                            return@showGgDialog
                        }
                        startActivityForResult<ClearRubbishActivity>(999)
                    }
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_speedup), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        // Uses the same 10-minute window as the score: a tap within 600000 ms of
                        // speed_time only shows a toast.
                        val elapsed =
                            System.currentTimeMillis() - MmkvUtil.getLong("speed_time")
                        if (elapsed <= 10 * 60 * 1000) {
                            ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                        } else {
                            // A positive speed_time means a value was stored after the reset in
                            // initView, so memory use is redrawn before the next speed-up; while
                            // it is still 0 the figure from initView is kept.
                            if (MmkvUtil.getLong("speed_time") > 0) {
                                //再次加速时重新随机内存占用
                                SettingsStore.getInstance().usedPercent = 35 + Random.nextInt(25)
                            }
                            startActivityForResult<PhoneYHSpeedActivity>(999)
                        }
                    }
                }

            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_dcxf), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        startActivityForResult<BatteryYHOptActivity>(999)
                    }
                }

            }
        })
        //深度清理
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_sdql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Storage permission is requested before any ad or dialog, and the rest of the
                // chain runs only inside its callback.
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.storagePermissions) {
                    PermissionUtils.showGgInterstitial(requireActivity()) {
                        PermissionUtils.showGgDialog(requireActivity()) {
                            startActivityForResult<DeepYHClearActivity>(999)
                        }
                    }
                }
            }
        })
        //图片专清
        RxUtils.doubleClick(requireView().findViewById(R.id.ll_tpzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.storagePermissions) {
                    PermissionUtils.showGgInterstitial(requireActivity()) {
                        PermissionUtils.showGgDialog(requireActivity()) {
                            // file_type selects what VideoPhotoActivity handles: 2 here, 3 for the
                            // video tile.
                            startActivityForResult<VideoPhotoActivity>(888, "file_type" to 2)
                        }
                    }
                }
            }
        })
        //视频专清
        RxUtils.doubleClick(requireView().findViewById(R.id.ll_dspzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.storagePermissions) {
                    PermissionUtils.showGgInterstitial(requireActivity()) {
                        PermissionUtils.showGgDialog(requireActivity()) {
                            startActivityForResult<VideoPhotoActivity>(888, "file_type" to 3)
                        }
                    }
                }
            }
        })
        //微信专清
        RxUtils.doubleClick(requireView().findViewById(R.id.ll_wxzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgInterstitial(requireActivity()) {
                    PermissionUtils.showGgDialog(requireActivity()) {
                        startActivityForResult<WeYHChatClearActivity>(888)
                    }
                }
            }
        })
        // Runs after the store values above are set, so the first paint shows them.
        updateUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only 999 results repaint; screens opened with 888 leave the texts as they were.
        if (requestCode == 999) {
            updateUI()
        }
    }

    override fun initData() {
    }

}
