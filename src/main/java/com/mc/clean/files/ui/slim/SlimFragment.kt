/*
 * Shows how much internal storage is free and opens cleanup screens from three tiles. initView
 * reads the data partition through the two StatFs helpers and shows the free share as a number, a
 * progress bar and a "free (total) GB" label. Each tile is wired through RxUtils.doubleClick, and
 * the launch happens only inside the PermissionUtils.showGgDialog callback. The two media tiles
 * first pass through a storage permission check and send file_type 2 or 3 to VideoPhotoActivity.
 */
package com.mc.clean.files.ui.slim

import android.os.Environment
import android.os.StatFs
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.PermissionUtils
import com.mc.clean.files.R
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clean.files.ui.home.VideoPhotoActivity
import com.mc.clean.files.ui.home.WeYHChatClearActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import java.text.DecimalFormat
import app.intent.base.util.IntentUtils

class SlimFragment: BaseYHFragment() {


    override fun setLayoutResId(): Int {
        return com.mc.clear.files.R.layout.yh_fragment_slim
    }

    override fun initData() {

    }

    override fun initView() {
        // The view!! calls throw if initView runs before the fragment's view exists.
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.ll_home_top)
        )
        val totalSize = getTotalInternalMemorySize() * 1F
        val GIGABYTE = 1024.0f * 1024.0f * 1024.0f
        val availableGb = getAvailableInternalMemorySize() * 1F / GIGABYTE
        // The result is the free share, not the used share, though it goes into tv_used_space; 32
        // GB free of 128 GB gives 25. A zero total gives NaN, which toInt turns into 0.
        val availablePercent = (getAvailableInternalMemorySize() * 1F / getTotalInternalMemorySize() * 1F * 100).toInt()
        view!!.findViewById<TextView>(R.id.tv_used_space).text = availablePercent.toString()
        view!!.findViewById<ProgressBar>(R.id.progressbar).progress = availablePercent
        // "#.0" keeps one decimal and drops a leading zero, so 0.5 GB shows as ".5". 30 GiB free
        // shows as "30.0".
        view!!.findViewById<TextView>(R.id.tv_av_tot_memory).text =
            "手机空间还剩${DecimalFormat("#.0").format(availableGb)}GB(${
                DecimalFormat("#.0").format(
                    totalSize / GIGABYTE
                )
            }GB)"

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_tpql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // This launch runs only inside the permission callback, and then only through the
                // dialog's callback, with file_type 2.
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.getStoragePermissions()){
                    PermissionUtils.showGgDialog(requireActivity()) {
                        IntentUtils.startActivity(
                            requireActivity(),
                            VideoPhotoActivity::class.java,
                            "file_type" to 2
                        )
                    }
                }
            }
        })
        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_dspql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.getStoragePermissions()){
                    PermissionUtils.showGgDialog(requireActivity()) {
                        IntentUtils.startActivity(
                            requireActivity(),
                            VideoPhotoActivity::class.java,
                            "file_type" to 3
                        )
                    }
                }
            }
        })
        // Unlike the other two tiles, this one skips the permission check and sends no extra.
        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.ll_wxzq), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgDialog(requireActivity()) {
                    IntentUtils.startActivity(
                        requireActivity(),
                        WeYHChatClearActivity::class.java
                    )
                }
            }
        })
    }

    /**
     * Multiplying in Long keeps large partitions from overflowing Int. Each call builds a new
     * StatFs, so the free size read at 38 and again at 39 can differ.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    /**
     * Total bytes are blockCount times blockSize, multiplied in Long.
     */
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }


}
