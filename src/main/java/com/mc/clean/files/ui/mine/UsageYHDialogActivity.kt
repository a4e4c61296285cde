/*
 * Shows a full-width panel anchored to the bottom of the screen whose image plays a frame
 * animation. onCreate starts the AnimationDrawable and onDestroy stops it if it is still running.
 */
package com.mc.clean.files.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.mc.clean.files.R.id
import com.mc.clear.files.R

class UsageYHDialogActivity : AppCompatActivity() {

    private var drawable:AnimationDrawable ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yh_activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        // Reassigning window.attributes applies the new gravity-aligned width and height.
        val layoutParams = window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window.attributes = layoutParams

        val animaIV: ImageView = findViewById(id.iv_usage_anim)
        // The non-null cast throws if the image has no AnimationDrawable.
        drawable = animaIV.drawable as AnimationDrawable
        drawable?.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        drawable?.let {
            if (it.isRunning){
                it.stop()
            }
        }
    }

}
