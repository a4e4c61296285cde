/*
 * Lists files found by MediaQuery so the user can pick up to ten and delete them. initView starts
 * a background scan that fills `files` on an io thread. On completion the main thread hides the
 * scanning view, shows the content and calls loadData to bind `files` to an InstallPkgAdapter.
 * Item taps toggle each FileItem's isChecked flag, and refreshCount keeps the selected-count label
 * and the clear button in step with those flags. The clear button goes through showGgVideo and a
 * delete-confirmation dialog before deleteAPKFile runs. The scan subscription is disposed on back
 * press and in onDestroy.
 */
package com.mc.clean.files.ui.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agreement.dialog.DeleteFileFinishDialog
import app.media.FileItem
import app.media.MediaQuery
import app.util.PermissionUtils
import com.mc.clean.files.R.id
import com.mc.clean.files.adapter.InstallPkgAdapter
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.ToastUtils
import com.mc.clear.files.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class InstallPkgActivity : BaseYHActivity() {

    override fun setLayoutId(): Int {
        return R.layout.yh_activity_install_pkg
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(id.rl_waste))
        StatusBarUtil.darkMode(this, true)

        RxUtils.doubleClick(findViewById<RelativeLayout>(id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxUtils.doubleClick(findViewById<TextView>(id.tv_clear), object : RxUtils.OnEvent {
            override fun onEventClick() {
                PermissionUtils.showGgVideo(this@InstallPkgActivity){
                    // The selection is taken when the showGgVideo callback runs, before the
                    // confirmation dialog. A null adapter gives the dialog a count of 0.
                    val checkedFiles = mAdapter?.data?.filter { it.isChecked }
                    PermissionUtils.showDeleteFileDialog(this@InstallPkgActivity, checkedFiles?.size?:0){
                        deleteAPKFile(checkedFiles)
                    }
                }

            }
        })
        startScan()
    }

    override fun onBackPressed() {
        // Disposing before super.onBackPressed stops an unfinished scan from later calling
        // loadData on a closing screen.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

    override fun initData() {

    }

    /**
     * Set only by startScan; disposing it again in onDestroy after onBackPressed is harmless.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Replaced by the scan result; it stays empty until the scan completes.
     */
    var files = mutableListOf<FileItem>()

    var mAdapter: InstallPkgAdapter? = null

    fun deleteAPKFile(checkedFiles: List<FileItem>?) {
        if (checkedFiles.isNullOrEmpty()) {
            return
        }
        // 逐个删除选中的文件
        for (fileItem in checkedFiles) {
            // A file leaves the list only if its delete succeeds, so failed files stay visible and
            // stay checked.
            val success = MediaQuery.getInstance(this).deleteFile(fileItem)
            if (success) {
                // 从适配器中移除已删除的文件
                mAdapter?.data?.remove(fileItem)
            }
        }
        // The full refresh, recount and finish dialog run even when every delete failed.
        mAdapter?.notifyDataSetChanged()
        refreshCount() // 更新选中计数
        val finishDialog = DeleteFileFinishDialog(this)
        finishDialog.show()

    }


    private fun loadData() {
        // Called only from the scan completion, so the adapter is built once per scan with the
        // freshly filled list.
        mAdapter = InstallPkgAdapter(this)
        findViewById<RecyclerView>(id.recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(id.recycler_view).adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.yh_recycler_empty)
        mAdapter!!.setNewInstance(files)


        // Selection is capped at 10. With 10 checked, tapping an unchecked item shows a toast and
        // changes nothing, while tapping a checked one unchecks it and leaves 9.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val fileItem = adapter.data[position] as FileItem
            // 检查是否已经选择了10个文件
            val selectedCount = mAdapter?.data?.count { item -> item.isChecked }

            // 如果已经选择了10个文件，并且点击的item不是已选中状态，则显示Toast提示
            if (selectedCount != null && selectedCount >= 10 && !fileItem.isChecked) {
                ToastUtils.showShort("一次最多删除10个文件")
            } else {
                // 切换选择状态
                fileItem.isChecked = !fileItem.isChecked
                adapter.notifyItemChanged(position)
                refreshCount() // 更新选中数量
            }
        }
        // Sets the initial label to 0 and disables the clear button, because fresh scan items are
        // expected unchecked.
        refreshCount()

    }

    /**
     * With 3 items checked the label shows 3 and the button is enabled in the accent colour. With
     * 0 items or no adapter the button is disabled and greyed out.
     */
    private fun refreshCount() {
        val selectedCount = mAdapter?.data?.count { it.isChecked }
        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(id.tv_select_count).text = "已选择" + selectedCount + "个"
            findViewById<TextView>(id.tv_clear).isEnabled =true
            findViewById<TextView>(id.tv_clear).setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            findViewById<TextView>(id.tv_select_count).text = "已选择" + 0 + "个"
            findViewById<TextView>(id.tv_clear).isEnabled =false
            findViewById<TextView>(id.tv_clear).setTextColor(resources.getColor(R.color.color_AFB0B3))
        }

    }

    private fun startScan() {
        // The Flowable never emits items; it only signals completion once queryFiles(1) has filled
        // `files`. That is why nothing is ever buffered under the ERROR strategy.
        val scan = Flowable.create<Int>({
            files = MediaQuery.getInstance(this).queryFiles(1)
            it.onComplete()
        }, BackpressureStrategy.ERROR)
        // The query runs on the io scheduler, and the completion work touches views, so it is
        // moved to the main thread.
        mdDisposable = scan.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(object : Action {

                override fun run() {
                    findViewById<RelativeLayout>(id.rl_scaning).visibility = View.GONE
                    findViewById<LinearLayout>(id.ll_content).visibility = View.VISIBLE
                    loadData()
                }
            }).subscribe()
    }
}
