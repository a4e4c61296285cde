/*
 * Shows battery status, an estimated charge or use time, voltage and temperature from
 * BatteryViewModel LiveData, and opens four tool screens. The two observers share percent: change
 * events store it, and connect events read it to build the text. The estimate assumes 10 minutes
 * per percent point, turns that into hours and splits it into whole hours and minutes. Each tool
 * button first passes through PermissionUtils.showGgDialog, and the navigation runs inside the
 * lambda given to it. Only connect events redraw the status and estimate, so a new percent appears
 * in that text only after the next connect event.
 */
package com.mc.clean.files.ui.tool

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.util.PermissionUtils
import com.mc.clear.files.R
import com.mc.clean.files.bean.BatteryYHChangeEvent
import com.mc.clean.files.bean.BatteryYHConnectEvent
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clean.files.ui.home.BatteryYHOptActivity
import com.mc.clean.files.ui.home.PhoneCleanActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.SizeUtils
import com.mc.clean.files.util.SpanUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.vm.BatteryViewModel
import org.jetbrains.anko.support.v4.startActivityForResult
import kotlin.math.abs

class ToolsFragment : BaseYHFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.yh_fragment_tools
    }

    override fun initData() {

    }

    // 当前电量百分比
    var percent = -1
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))
        val batteryViewModel = ViewModelProviders.of(this)[BatteryViewModel::class.java]
        batteryViewModel.batteryConnectEventMutableLiveData.observe(this, object : Observer<BatteryYHConnectEvent> {
            override fun onChanged(batteryConnectEvent: BatteryYHConnectEvent) {
                // -1 means no change event has come yet; without this check the estimate would be
                // built from -1.
                if (percent == -1) return
                if (batteryConnectEvent.isConnected) {
                    // A connected charger at exactly 100 shows the full text in both views instead
                    // of an estimate.
                    if (percent == 100) {
                        requireView().findViewById<TextView>(R.id.charge_state).text = "已充满"
                        requireView().findViewById<TextView>(R.id.tv_us_time).text = "已充满"
                    } else {
                        requireView().findViewById<TextView>(R.id.charge_state)
                            .text = "充电中"
                        // Remaining minutes are 10 × (100 − percent), divided by 60 to get hours.
                        // For example, percent 73 gives 270 / 60 = 4.5, shown as 4h 30m.
                        SpanUtils.with(requireView().findViewById(R.id.tv_us_time)).
                            append("预计充满需要")
                            .setFontSize(SizeUtils.dip2px(requireActivity(), 16f))
                            .append(getHourTime(10 * (100 - percent) / 60f))
                            .setFontSize(SizeUtils.dip2px(requireActivity(), 30f))
                            .append("h")
                            .setFontSize(SizeUtils.dip2px(requireActivity(), 16f))
                            .append(getMinutesTime(10 * (100 - percent) / 60f))
                            .setFontSize(SizeUtils.dip2px(requireActivity(), 30f))
                            .append("m")
                            .setFontSize(SizeUtils.dip2px(requireActivity(), 16f))
                            .create()
                    }
                } else {
                    // Use time is 10 × percent minutes. For example, percent 55 gives 550 / 60 ≈
                    // 9.1667, so 9 hours, and 0.1667 × 60 ≈ 9.99 is cut to 9m.
                    requireView().findViewById<TextView>(R.id.charge_state)
                        .text = "放电中"
                    SpanUtils.with(requireView().findViewById(R.id.tv_us_time)).
                        append("预估使用时长")
                        .setFontSize(SizeUtils.dip2px(requireActivity(), 16f))
                        .append(getHourTime(10 * percent / 60f))
                        .setFontSize(SizeUtils.dip2px(requireActivity(), 30f))
                        .append("h")
                        .setFontSize(SizeUtils.dip2px(requireActivity(), 16f))
                        .append(getMinutesTime(10 * percent / 60f))
                        .setFontSize(SizeUtils.dip2px(requireActivity(), 30f))
                        .append("m")
                        .setFontSize(SizeUtils.dip2px(requireActivity(), 16f))
                        .create()
                }
            }
        })
        batteryViewModel.batteryChangeEventMutableLiveData.observe(this, object : Observer<BatteryYHChangeEvent> {
            override fun onChanged(batteryChangeEvent: BatteryYHChangeEvent) {
                // Stores the value the connect observer needs; this observer does not redraw the
                // estimate.
                percent = batteryChangeEvent.percent
                requireView().findViewById<TextView>(R.id.tv_voltage).text = batteryChangeEvent.batteryVoltage
                // batteryTem is shown as it is, followed by °C.
                requireView().findViewById<TextView>(R.id.tv_temp).text = batteryChangeEvent.batteryTem.toString() + "°C"
            }
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_dcxf), object : RxUtils.OnEvent{
            override fun onEventClick() {
                PermissionUtils.showGgDialog(requireActivity()) {
                    // Started for a result with request code 888, the same code used by the
                    // flashlight entry.
                    startActivityForResult<BatteryYHOptActivity>(888)
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_sdt), object : RxUtils.OnEvent{
            override fun onEventClick() {
                PermissionUtils.showGgDialog(requireActivity()) {
                    startActivityForResult<FlashLightActivity>(888)
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_sjqh), object : RxUtils.OnEvent{
            override fun onEventClick() {
                PermissionUtils.showGgDialog(requireActivity()) {
                    // Opens the same activity as the next button, differing only in the clean_type
                    // extra, which is 5 here and 6 there.
                    startActivity(Intent(requireActivity(), PhoneCleanActivity::class.java).putExtra("clean_type", 5))
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_sjps), object : RxUtils.OnEvent{
            override fun onEventClick() {
                PermissionUtils.showGgDialog(requireActivity()) {
                    startActivity(Intent(requireActivity(), PhoneCleanActivity::class.java).putExtra("clean_type", 6))
                }
            }
        })

    }

    private fun getHourTime(value: Float): String {
        // toInt truncates toward zero, so for the non-negative inputs used here this gives the
        // whole hours.
        return abs(value.toInt()).toString()
    }

    private fun getMinutesTime(value: Float): String {
        // The fractional hour times 60, truncated. For example, 4.5 gives 0.5 × 60 = 30. Float
        // error can lower the result by one minute, as in the 9m example above.
        return abs(((value - value.toInt()) * 60).toInt()).toString()
    }

}
