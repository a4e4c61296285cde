/*
 * Lists device videos, images or both in a four-column grid and lets the user delete up to 10
 * selected items at a time. The file_type extra picks both the title and what is scanned.
 * startScan fills mediaList on an IO thread; on completion the main thread swaps the scanning view
 * for the content and calls loadData, which hands mediaList to the adapter. Item taps toggle
 * selection, and refreshCount keeps the count label and the clear button in step. The clear button
 * passes through two PermissionUtils callbacks before deleteVideoPhoto removes the checked items.
 */
package com.mc.clear.files.ui.home

import app.agreement.dialog.DeleteFileFinishDialog
import app.media.MediaQuery
import app.media.MediaItem

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import app.util.PermissionUtils

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mc.clear.files.R
import com.mc.clear.files.adapter.VideoPhotoAdapter
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils

import io.reactivex.BackpressureStrategy

class VideoPhotoActivity : BaseYHActivity() {
    override fun setLayoutId(): Int {
        return R.layout.yh_activity_video_photo
    }


    /**
     * Created only in loadData, after the scan completes; until then the clear handler passes a
     * null list and deleteVideoPhoto returns at once.
     */
    private var mAdapter: VideoPhotoAdapter? = null
    private var fileType: Int? = null
    var mdDisposable: Disposable? = null
    /**
     * Filled on the IO thread during the scan and read on the main thread only after completion,
     * when loadData passes it to the adapter.
     */
    private var mediaList: MutableList<MediaItem> = mutableListOf()
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_waste)
        )

        StatusBarUtil.darkMode(this, true)
        // A missing extra gives 1. A null intent leaves fileType null, and then no title is set
        // and the scan adds nothing.
        fileType = intent?.getIntExtra("file_type", 1)
        when (fileType) {
            1 -> { findViewById<TextView>(R.id.tv_title).text = "视频、图片专清" }
            2 -> { findViewById<TextView>(R.id.tv_title).text = "图片专清" }
            3 -> { findViewById<TextView>(R.id.tv_title).text = "短视频专清" }
        }

        RxUtils.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_waste),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    onBackPressed()
                }

            })
        RxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_clear),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    PermissionUtils.showGgVideo(this@VideoPhotoActivity) {
                        // The checked items are read when this callback runs, not when the button
                        // is tapped, and their count is what the delete dialog shows.
                        val filterData = mAdapter?.data?.filter {
                            it.isChecked()
                        }
                        PermissionUtils.showDeleteFileDialog(this@VideoPhotoActivity,filterData?.size ?: 0) {
                            deleteVideoPhoto(filterData )
                        }
                    }

                }

            })
        startScan()
    }

    /**
     * A null or empty list returns at once, with no refresh and no dialog. Only items for which
     * deleteMedia returns true leave the adapter. Others stay listed and selected, and the dialog is
     * shown anyway.
     */
    fun deleteVideoPhoto(filterData:List<MediaItem>?){
        if (filterData.isNullOrEmpty()){
            return
        }
        filterData?.forEach { item ->
            if (MediaQuery.getInstance(this).deleteMedia(item)) {
                mAdapter?.data?.remove(item)
            }
        }
        // A full refresh is used because removed items can sit at any positions; refreshCount then
        // brings the label and button in line with what is still checked.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteFileFinishDialog(this).show()
    }

    private fun loadData() {
        mAdapter = VideoPhotoAdapter(this)
        val manager = GridLayoutManager(this, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // The empty layout appears when the scan found nothing for the chosen type.
        mAdapter?.setEmptyView(R.layout.yh_recycler_empty)
        mAdapter?.setNewInstance(mediaList)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item: MediaItem = adapter.data[position] as MediaItem
            val selectedCount = mAdapter?.data?.count { it.isChecked() }
            // Selecting an eleventh item is refused with a toast, but unchecking is always
            // allowed: with 10 checked, tapping a checked item drops the count to 9, while tapping
            // an unchecked one only shows the toast.
            if (selectedCount != null && selectedCount >= 10 && !item.isChecked()) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                item.setChecked(!item.isChecked())
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }
        // Brings the label and clear button in line with the items' checked state before any tap.
        refreshCount()
    }

    private fun refreshCount() {
        val selectedCount = mAdapter?.data?.count { it.isChecked() }
        // The clear button is enabled and shown in the accent color only when at least one item is
        // checked; a null adapter counts as zero.
        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择" + selectedCount + "张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择" + 0 + "张"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.color_AFB0B3))
        }
    }


    /**
     * The emitter never calls onNext and only completes, so the backpressure strategy never
     * applies. The scan results reach the UI through mediaList.
     */
    private fun startScan() {
        mdDisposable = Flowable.create(
            io.reactivex.FlowableOnSubscribe<Int> {
                // Type 1 adds videos before images, so videos come first in the grid; any other
                // value adds nothing and the list stays empty.
                when (fileType) {
                    1 -> {
                        mediaList.addAll(
                            MediaQuery.getInstance(
                                this
                            ).queryVideo()
                        )
                        mediaList.addAll(
                            MediaQuery.getInstance(
                                this
                            ).queryImages()
                        )
                    }

                    2 -> {
                        mediaList.addAll(
                            MediaQuery.getInstance(
                                this
                            ).queryImages()
                        )
                    }

                    3 -> {
                        mediaList.addAll(
                            MediaQuery.getInstance(
                                this
                            ).queryVideo()
                        )
                    }
                }
                // Completion is signalled only after every query for the type has returned.
                it.onComplete()

            }, BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete (Action

            { //加载完成
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                // Called only here, because mediaList is complete at this point.
                loadData()
            })
            .subscribe()
    }



    override fun onBackPressed() {
        // Disposing before completion means the content view and the adapter are never set up.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a scan that is still running when the activity is destroyed.
        mdDisposable?.dispose()
    }

}
