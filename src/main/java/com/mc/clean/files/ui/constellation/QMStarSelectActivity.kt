/*
 * Shows the star list from QMStarTools in a three-column grid; tapping an entry stores its
 * one-based position under "star_position" in MMKV and closes the screen. The adapter reads that
 * same key to mark the selected entry, so the stored value must stay one-based.
 */
package com.mc.clean.files.ui.constellation

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mc.clean.files.R.id
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clear.files.R

class QMStarSelectActivity : BaseYHActivity() {
    var mStarSelectAdapter: QMStarSelectAdapter? = null

    override fun setLayoutId() = R.layout.hc_activity_star_select

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(id.rl_top))
        StatusBarUtil.darkMode(this, true)
        val ivBack: ImageView = findViewById(id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        mStarSelectAdapter = QMStarSelectAdapter()
        // Example: tapping the third cell (position 2) stores 3, which the adapter later compares
        // as 3 - 1 = 2.
        mStarSelectAdapter!!.setOnItemClickListener { _, _, position ->
            MmkvUtil.set("star_position", position + 1)
            refreshAndFinish()
        }
        val rvList: RecyclerView = findViewById(id.recyclerView)
        rvList.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rvList.adapter = mStarSelectAdapter

        mStarSelectAdapter!!.setNewInstance(QMStarTools.list)
    }

    override fun initData() {
    }

    private fun refreshAndFinish(){
        // Refreshes the item highlight before the activity closes.
        mStarSelectAdapter!!.notifyDataSetChanged()
        finish()
    }
}
