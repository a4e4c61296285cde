/*
 * Lists the device's audio files in a four-column grid and deletes the ones the user checks.
 * initView wires the buttons and calls startScan, which queries MediaQuery off the main thread.
 * Only when that scan completes does loadData build the adapter over audioList. Checking items
 * updates the count and the clear button through refreshCount. The clear button leads through two
 * PermissionUtils callbacks to deleteAudio, and the scan's Disposable is kept so that back and
 * destroy can cancel it.
 */
package com.mc.clean.files.ui.home

import app.util.PermissionUtils
import app.agreement.dialog.DeleteFileFinishDialog
import app.media.AudioFile
import app.media.MediaQuery

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.mc.clean.files.adapter.AudioAdapter
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils
import com.mc.clear.files.R

import io.reactivex.BackpressureStrategy

import kotlinx.android.synthetic.main.yh_activity_audio_file.*

class AudioFileActivity : BaseYHActivity() {

    // Null until loadData runs after the scan, so every use goes through ?.; before then the clear
    // handler gets a null selection and deleteAudio does nothing.
    private var mAdapter: AudioAdapter? = null
    // Replaced as a whole by the scan result on the IO thread; loadData then hands this list to
    // the adapter.
    private var audioList: MutableList<AudioFile> = mutableListOf()
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_audio_file
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, true)
        RxUtils.doubleClick(rl_waste, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(tv_clear, object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgVideo(this@AudioFileActivity) {
                    // The checked items are captured once, before the delete dialog, so the count
                    // the dialog shows and the list passed to deleteAudio match.
                    val audios = mAdapter?.data?.filter { it.isChecked }
                    PermissionUtils.showDeleteFileDialog(this@AudioFileActivity, audios?.size ?: 0) {
                        deleteAudio(audios)
                    }
                }
            }
        })
        startScan()
    }

    override fun initData() {
    }

    private fun startScan() {
        // The scan runs on the IO thread and emits no items. It only completes once audioList holds the
        // music list, and doOnComplete then runs on the main thread, where views may be touched.
        mdDisposable = Flowable.create<Int>({
            audioList = MediaQuery.getInstance(this@AudioFileActivity).queryAudio()
            it.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                rl_scaning.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
                loadData()
            }.subscribe()
    }

    private fun loadData() {
        mAdapter = AudioAdapter(this)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = mAdapter
        mAdapter?.setEmptyView(R.layout.yh_recycler_empty)
        mAdapter?.setNewInstance(audioList)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val audioFile = adapter.data[position] as AudioFile
            // The elvis binds tighter than >=, so the test is (checked count or 0) >= 10. With 10
            // already checked, tapping an unchecked item only shows the limit toast, while tapping
            // a checked one still unchecks it.
            if (mAdapter?.data?.count { it.isChecked } ?: 0 >= 10 && !audioFile.isChecked) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                audioFile.isChecked = !audioFile.isChecked
                adapter.notifyItemChanged(position)
                refreshCount()
            }
        }
        // Sets the initial zero-selection state, which disables the clear button until something
        // is checked.
        refreshCount()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshCount() {
        val count = mAdapter?.data?.count { it.isChecked }
        // count is null only when there is no adapter or data; it is then treated as 0, which
        // disables and greys tv_clear.
        if (count ?: 0 > 0) {
            tv_select_count.text = "已选择${count}个"
            tv_clear.isEnabled = true
            tv_clear.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            tv_select_count.text = "已选择0个"
            tv_clear.isEnabled = false
            tv_clear.setTextColor(resources.getColor(R.color.color_AFB0B3))
        }
    }

    private fun deleteAudio(audios: List<AudioFile>?) {
        // A null or empty selection does nothing, so no finish dialog appears.
        if (null != audios && audios.isNotEmpty()) {
            audios.forEach {
                if (MediaQuery.getInstance(this@AudioFileActivity).deleteAudio(it)) {
                    // Only files that MediaQuery reports as deleted leave the list. Failed ones
                    // stay checked and are still counted by refreshCount.
                    mAdapter?.data?.remove(it)
                }
            }
            // A single full refresh after the loop covers any number of removals at once.
            mAdapter?.notifyDataSetChanged()
            refreshCount()
            // The finish dialog is shown even when some deletions failed.
            DeleteFileFinishDialog(this).show()
        }
    }

    override fun onBackPressed() {
        // Cancels a scan still in progress, so doOnComplete cannot touch the views of a closing
        // activity.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing a subscription that is already finished or disposed has no further effect, so
        // repeating it after onBackPressed is fine.
        mdDisposable?.dispose()
    }

}
