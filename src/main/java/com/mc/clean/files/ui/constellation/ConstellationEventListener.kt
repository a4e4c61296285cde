/*
 * On click, asks PermissionUtils to show an interstitial with a callback that launches the star
 * selection screen for a result under request code 999.
 */
package com.mc.clean.files.ui.constellation

import android.content.Intent
import app.util.PermissionUtils
import com.mc.clean.files.util.RxUtils

class ConstellationEventListener(private val fragment: QMConstellationFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        PermissionUtils.showGgInterstitial(fragment.requireActivity()) {
            val intent = Intent(fragment.requireContext(), QMStarSelectActivity::class.java)
            fragment.startActivityForResult(intent,999)
        }
    }
}
