/*
 * Shows how much of the internal data partition is free and opens the cleaning screens from three
 * tap targets. initView reads the partition size through the two StatFs helpers, fills in the free
 * percentage, the progress bar and a GB summary, and then registers the three click handlers. Each
 * screen is launched only from inside the permission callbacks. initData does nothing.
 */
package com.mc.clear.files.ui.slim

import app.util.PermissionUtils
import app.intent.base.util.IntentUtils
import android.annotation.SuppressLint
import android.os.Environment
import android.os.StatFs
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clear.files.R
import com.mc.clear.files.ui.home.VideoPhotoActivity
import com.mc.clear.files.ui.home.WeYHChatClearActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import kotlinx.android.synthetic.main.yh_fragment_slim.view.*
import java.text.DecimalFormat

@SuppressLint("SetTextI18n")
class SlimFragment : BaseYHFragment(){
    override fun setLayoutResId(): Int {
        return R.layout.yh_fragment_slim
    }

    // 返回可用内部存储大小，以字节为单位
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        // Block size and count are widened to Long before multiplying so that large partitions
        // cannot overflow Int.
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    // 返回总内部存储大小，以字节为单位
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(),requireView().ll_home_top)
        val total = 1.0f * getTotalInternalMemorySize()
        // The 1.0f factor forces float division, and dividing by 1024³ gives gigabytes, so
        // 5,368,709,120 bytes becomes 5.0.
        val available = 1.0f * getAvailableInternalMemorySize()/(1024*1024*1024)
        // The free share is truncated to a whole percent, so 32 GB free of 128 GB gives 25. The
        // same value feeds both the text and the progress bar.
        val availablePercent = (1.0f*getAvailableInternalMemorySize()/getTotalInternalMemorySize()*100).toInt()
        requireView().tv_used_space.text = availablePercent.toString()
        requireView().progressbar.progress = availablePercent
        // The "#.0" pattern keeps one decimal and drops a leading zero, so 0.5 prints as ".5".
        requireView().tv_av_tot_memory.text = "手机空间还剩"+DecimalFormat("#.0").format(available)+"GB("+DecimalFormat("#.0").format( total/(1024*1024*1024))+"GB)"
        RxUtils.doubleClick(requireView().ll_tpql,object : RxUtils.OnEvent{
            override fun onEventClick() {
                // The launch is nested, so it runs only after the storage-permission callback and
                // then the all-files-access callback. Here it passes file_type 2.
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.getStoragePermissions()) {
                    PermissionUtils.requestAllFilesAccess(requireActivity()) {
                        IntentUtils.startActivity<VideoPhotoActivity>(requireActivity(),"file_type" to 2)
                    }
                }

            }
        })
        RxUtils.doubleClick(requireView().ll_dspql,object : RxUtils.OnEvent{
            override fun onEventClick() {
                PermissionUtils.checkPermission(requireActivity(), *PermissionUtils.getStoragePermissions()) {
                    PermissionUtils.requestAllFilesAccess(requireActivity()) {
                        IntentUtils.startActivity<VideoPhotoActivity>(requireActivity(),"file_type" to 3)
                    }
                }

            }
        })
        RxUtils.doubleClick(requireView().ll_wxzq,object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Unlike the two handlers above, this one skips the storage-permission check and
                // goes straight to all-files access.
                PermissionUtils.requestAllFilesAccess(requireActivity()) {
                    IntentUtils.startActivity<WeYHChatClearActivity>(requireActivity())
                }


            }
        })
    }

    override fun initData() {
    }
}
