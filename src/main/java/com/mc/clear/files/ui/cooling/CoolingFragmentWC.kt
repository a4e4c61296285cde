/*
 * Shows the battery temperature held in SettingsStore as a whole number, a circular progress and a
 * tip line, and starts the cooling flow from the tv_to_cooling button. BatteryViewModel battery
 * events write the temperature into SettingsStore, and showData then reads it back, so the screen
 * always draws from the store. The cooling activity is started with request code 300, and the view
 * is redrawn when it returns result 301.
 */
package com.mc.clear.files.ui.cooling

import app.agreement.store.SettingsStore
import app.util.showGgRewarded
import com.mc.clean.files.vm.BatteryViewModel
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mc.clear.files.R
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.view.CircleProgressView

class CoolingFragmentWC : BaseYHFragment() {
    override fun initData() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_phone_cooling
    }

    override fun initView() {
        showData()
        // The click is routed through RxUtils.doubleClick, and the launch is passed to
        // showGgRewarded as a callback, so the activity starts only if that function invokes it.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_to_cooling), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().showGgRewarded {
                    startActivityForResult(
                        Intent(requireActivity(), PhoneCoolingActivityWC::class.java),
                        300
                    )
                }
            }
        })
        ViewModelProviders.of(this).get(BatteryViewModel::class.java)
            .batteryChangeEventMutableLiveData.observe(this, Observer {
                // Throws if batteryTem is null. The value is stored in SettingsStore so the other cooling
                // screens read the same temperature.
                SettingsStore.getInstance().batteryTemperature = it.batteryTem!!.toDouble()
                showData()
            })
        refreshUi()
    }

    private fun refreshUi() {
        showData()
    }

    private fun showData() {

        requireView().findViewById<TextView>(R.id.tv_temp_one)!!.text =
            SettingsStore.getInstance().batteryTemperature.toInt().toString()
        // The progress is twice the temperature, so 36.5° gives 73f. The true argument is passed
        // straight on to animateProgress.
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)!!.animateProgress(
            (
                    SettingsStore.getInstance().batteryTemperature * 2
                    ).toFloat(),
            true
        )
        requireView().findViewById<TextView>(R.id.tv_tem_tip)!!.text =
            "当前手机温度" + SettingsStore.getInstance().batteryTemperature.toInt() + "°，降温可缓解手机发热"

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300 && resultCode == 301) {
            refreshUi()
        }
    }

    /**
     * Redraws when the fragment becomes visible again, so the text matches whatever temperature
     * was stored while it was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showData()
        }
    }
}
