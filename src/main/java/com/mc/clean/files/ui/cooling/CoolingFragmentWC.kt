/*
 * Shows the battery temperature stored in SettingsStore as a number, a circular progress and a tip
 * line. It redraws in four cases: on start, on each battery event from BatteryViewModel, when it
 * is shown again, and on return from PhoneCoolingActivityWC with result 301. The cooling button
 * first passes through PermissionUtils.showGgRewarded. Only its callback launches the cooling
 * activity, with request code 300.
 */
package com.mc.clean.files.ui.cooling

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.agreement.store.SettingsStore
import app.util.PermissionUtils
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.view.CircleProgressView
import com.mc.clean.files.vm.BatteryViewModel
import com.mc.clean.files.bean.BatteryYHChangeEvent

class CoolingFragmentWC : BaseYHFragment() {
    override fun initData() {
    }

    override fun setLayoutResId(): Int {
        return com.mc.clear.files.R.layout.fragment_phone_cooling
    }

    override fun initView() {
        showData()
        // The click handler goes through RxUtils.doubleClick rather than a plain listener.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_to_cooling), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgRewarded(requireActivity()) {
                    // Request code 300 must match the check in onActivityResult for the redraw
                    // after cooling to happen.
                    startActivityForResult(Intent(requireActivity(), PhoneCoolingActivityWC::class.java), 300)
                }
            }
        })
        // The ViewModel is obtained with this fragment as owner, so the observer below is tied to
        // the fragment's lifecycle.
        var mYHBatteryViewModel = ViewModelProviders.of(this).get(
                BatteryViewModel::class.java
        )
        // Each battery event stores its temperature in batteryTemperature, so batteryTem must be non-null
        // or this throws. The view is then redrawn from it.
        mYHBatteryViewModel.batteryChangeEventMutableLiveData
            .observe(this, Observer<BatteryYHChangeEvent> { yhBatteryChangeEvent ->
                SettingsStore.getInstance()
                    .setBatteryTemperature(yhBatteryChangeEvent.batteryTem!!.toDouble())
                showData()
            })
        // Draws once more after the observer is registered; the values come from SettingsStore
        // whether or not an event has arrived yet.
        refreshUi()
    }

    private fun refreshUi() {
        showData()
    }

    /**
     * batteryTemperature holds the temperature shown here. The progress is twice that value, so 40° gives
     * 80.
     */
    private fun showData() {
        // toInt truncates toward zero, so a stored 36.8 shows as 36 both here and in the tip text.
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            SettingsStore.getInstance().batteryTemperature.toInt().toString()
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .animateProgress((2 * SettingsStore.getInstance().batteryTemperature.toFloat()), true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip)
            .text = "当前手机温度" + SettingsStore.getInstance().batteryTemperature.toInt() + "°，降温可缓解手机发热"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhoneCoolingActivityWC sets 301 only after its full CPU step finishes. The short repeat
        // path sets no result, so it does not trigger this redraw.
        if (requestCode == 300 && resultCode == 301) {
            refreshUi()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Redraw when shown again, since batteryTemperature may have changed while hidden.
        if (!hidden) {
            showData()
        }
    }
}
