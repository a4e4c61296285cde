/*
 * Scans the device's media for videos, images or both, chosen by the "file_type" extra, shows them
 * in a four-column grid, and lets the user check up to 10 items and delete them. initView sets the
 * title and click handlers, then starts the scan. The scan fills mediaList on an io thread and
 * signals only completion. The main thread then swaps the scanning view for the content and binds
 * the list in loadData. Each MediaItem's isChecked flag holds the selection shared by the click
 * listener, refreshCount and the clear button.
 */
package com.mc.clean.files.ui.home

import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mc.clean.files.adapter.VideoPhotoAdapter
import app.agreement.dialog.DeleteFileFinishDialog
import app.media.MediaItem
import app.media.MediaQuery
import app.util.PermissionUtils
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils
import com.mc.clear.files.R

import io.reactivex.BackpressureStrategy

import kotlinx.android.synthetic.main.yh_activity_video_photo.*

class VideoPhotoActivity : BaseYHActivity() {

    private var fileType: Int? = null
    private var mAdapter: VideoPhotoAdapter? = null
    // Set by startScan and disposed on back and in onDestroy, so the scan stops when the screen is
    // left; it stays null until the scan starts.
    private var mdDisposable: Disposable? = null
    // Written only inside the scan on the io thread and read on the main thread only after
    // onComplete, which comes after all additions.
    private val mediaList: MutableList<MediaItem> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_video_photo
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true)

        // A missing extra gives 1, meaning videos plus images. A value outside 1–3 keeps the
        // layout's title and makes the scan add nothing.
        fileType = intent?.getIntExtra("file_type", 1)
        when (fileType) {
            1 -> {
                tv_title.text = "视频、图片专清"
            }
            2 -> {
                tv_title.text = "图片专清"
            }
            3 -> {
                tv_title.text = "短视频专清"
            }
        }
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgVideo(this@VideoPhotoActivity) {
                    // The checked items are collected once, inside showGgVideo's callback. That
                    // same list gives the count shown in the dialog and is what deleteVideoPhoto
                    // removes.
                    val items = mAdapter?.data?.filter { it.isChecked }
                    PermissionUtils.showDeleteFileDialog(this@VideoPhotoActivity, items?.size ?: 0) {
                        deleteVideoPhoto(items)
                    }
                }
            }
        })
        startScan()
    }

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

    private fun startScan() {
        // The backpressure strategy has no effect here because no item is ever emitted; only
        // completion drives the UI.
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> { emitter ->
            when (fileType) {
                // Videos are added before images, so for type 1 the grid lists every video first.
                1 -> {
                    val videos = MediaQuery.getInstance(this).queryVideo()
                    val images = MediaQuery.getInstance(this).queryImages()
                    mediaList.addAll(videos)
                    mediaList.addAll(images)
                }
                2 -> {
                    val images = MediaQuery.getInstance(this).queryImages()
                    mediaList.addAll(images)
                }
                3 -> {
                    val videos = MediaQuery.getInstance(this).queryVideo()
                    mediaList.addAll(videos)
                }
            }
            // Nothing is emitted; results reach the list only through mediaList.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnComplete(Action {
                rl_scaning.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
                loadData()
            }).subscribe()
    }

    private fun loadData() {
        mAdapter = VideoPhotoAdapter(this)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = mAdapter
        // Shown when mediaList is empty, e.g. nothing was found or fileType was not 1–3.
        mAdapter!!.setEmptyView(R.layout.yh_recycler_empty)
        // The item click listener below is attached only after this point, so taps cannot reach it
        // before the scan finishes.
        mAdapter!!.setNewInstance(mediaList)
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as MediaItem
            // Counts the checked items in the whole adapter list, not just the tapped one, and a
            // null list gives 0. For example, with 10 checked, tapping an unchecked item only
            // shows the toast, while tapping a checked one unchecks it and leaves 9.
            val size = item.run {
                this@VideoPhotoActivity.mAdapter?.data?.filter { it.isChecked }?.size
            } ?: 0
            // At most 10 files can be selected for one deletion
            if (size >= 10 && !item.isChecked) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }
        // Makes the label and the disabled button reflect an empty selection as soon as the grid
        // appears.
        refreshCount()
    }

    private fun refreshCount() {
        val size = mAdapter?.data?.filter { it.isChecked }?.size
        // A null count (no adapter yet) is handled like zero: the label reads 0 and the button
        // stays grey and disabled.
        if (size != null && size > 0) {
            tv_select_count.text = "已选择${size}张"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            tv_select_count.text = "已选择0张"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_AFB0B3))
        }
    }

    // Null or empty input does nothing and opens no dialog. An item whose deleteMedia returns
    // false stays in the list still checked, so refreshCount keeps counting it. The finish dialog
    // opens even then.
    fun deleteVideoPhoto(items: List<MediaItem>?) {
        if (!items.isNullOrEmpty()) {
            items.forEach {
                if (MediaQuery.getInstance(this).deleteMedia(it)) {
                    mAdapter?.data?.remove(it)
                }
            }
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            val fileFinishDialog = DeleteFileFinishDialog(this)
            fileFinishDialog.show()
        }
    }
}
