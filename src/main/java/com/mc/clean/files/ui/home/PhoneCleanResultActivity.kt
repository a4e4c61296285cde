/*
 * Shows the result screen after a phone cleaning task and offers two more cleaning entries.
 * initView reads "clean_type" from the intent. For 5 or 6 it rewrites the header and message, adds
 * a completion icon and hides the tip; any other value leaves the layout unchanged. It then fills
 * a vertical list from getData. Tapping an entry goes through nested PermissionUtils callbacks
 * (showGgInterstitial, then showGgDialog), opens another cleaning screen with request code 888 and
 * closes this page. The list's entry ids must match the ids handled by the click listener.
 */
package com.mc.clean.files.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.PermissionUtils
import com.mc.clean.files.adapter.ResultAdapter
import com.mc.clean.files.bean.PhoneOptimizeListBean
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clear.files.R
import kotlin.Pair
import org.jetbrains.anko.startActivityForResult

/**
 * 手机清理结果页面
 */
class PhoneCleanResultActivity : BaseYHActivity() {
    /**
     * Created in initView and used there with !!, so it must not be touched before initView has
     * run.
     */
    private var resultAdapter: ResultAdapter? = null
    /**
     * Stays 1 when the intent has no "clean_type" extra; only 5 and 6 change the header.
     */
    private var cleanType = 1
    /**
     * 获取数据
     */
    private fun getData(): MutableList<PhoneOptimizeListBean> {
        // Builds a new list on every call; ids 2 and 3 are the values matched in the click
        // listener's when, so changing an id here means changing that branch too.
        val lists: MutableList<PhoneOptimizeListBean> = ArrayList()
        lists.clear()
        lists.add(PhoneOptimizeListBean(2,R.mipmap.icon_wxzq,"微信专清","声波清理，排出小水珠",false))
        lists.add(PhoneOptimizeListBean(3,R.mipmap.icon_dspzq,"短视频专清","全面检索系统垃圾，一键清除",false))
        return lists
    }
    override fun setLayoutId(): Int = R.layout.activity_phone_clean_result

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val view = findViewById<RelativeLayout>(R.id.rl_phone_clean_result_top)
        StatusBarUtil.setPaddingSmart(this, view)
        StatusBarUtil.darkMode(this, true)
        intent?.let {
            cleanType = it.getIntExtra("clean_type",1)
            // Any value other than 5 or 6, including the default 1, skips both branches and keeps
            // the layout's own texts and tip.
            when (cleanType) {
                5 -> {
                    findViewById<TextView>(R.id.tv_phone_clean_result_title).text = "手机清灰"
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).text = "手机清灰已完成"
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,16f
                    )
                    // The cast assumes the message view sits directly in a RelativeLayout. addRule
                    // changes the params object, and the reassignment below makes the view lay out
                    // again with the new rule.
                    val params: RelativeLayout.LayoutParams = findViewById<TextView>(R.id.tv_phone_clean_result_message).layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)
                    val drawable = resources.getDrawable(R.mipmap.icon_complete,null)
                    // setCompoundDrawablesRelative draws with whatever bounds the drawable already
                    // has, so they are set to its intrinsic size first.
                    drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).layoutParams = params
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).setCompoundDrawablesRelative(drawable,null,null,null)
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_phone_clean_result_tip).visibility = View.GONE
                }
                // Repeats the steps of case 5 with different title and message text.
                6 -> {
                    findViewById<TextView>(R.id.tv_phone_clean_result_title).text = "手机排水"
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).text = "手机排水已完成"
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,16f
                    )
                    val params: RelativeLayout.LayoutParams = findViewById<TextView>(R.id.tv_phone_clean_result_message).layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)
                    val drawable = resources.getDrawable(R.mipmap.icon_complete,null)
                    drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).layoutParams = params
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).setCompoundDrawablesRelative(drawable,null,null,null)
                    findViewById<TextView>(R.id.tv_phone_clean_result_message).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_phone_clean_result_tip).visibility = View.GONE
                }
            }
        }
        resultAdapter = ResultAdapter()
        findViewById<RecyclerView>(R.id.rv_phone_clean_result).adapter = resultAdapter
        findViewById<RecyclerView>(R.id.rv_phone_clean_result).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,false
        )
        // Shows the two entries from getData in a vertical, non-reversed list.
        resultAdapter!!.setList(getData())
        resultAdapter!!.setOnButtonClickListener {
            // A null item or an unknown id matches no branch, so the tap does nothing.
            when (it?.phoneOptimizeId) {
                2 -> {
                    // The chat clean screen opens only once both nested callbacks run, and this
                    // page finishes right after starting it.
                    PermissionUtils.showGgInterstitial(this) {
                        PermissionUtils.showGgDialog(this){
                            startActivityForResult<WeYHChatClearActivity>(888)
                            finish()
                        }
                    }
                }
                3 -> {
                    // Entry 3 also requires the storage permissions before the two callbacks, then
                    // opens VideoPhotoActivity with "file_type" set to 3.
                    PermissionUtils.checkPermission(this, *PermissionUtils.getStoragePermissions()) {
                        PermissionUtils.showGgInterstitial(this) {
                            PermissionUtils.showGgDialog(this){
                                startActivityForResult<VideoPhotoActivity>(888, Pair("file_type",3))
                                finish()
                            }
                        }
                    }
                }
            }
        }
        // The back icon closes the page through RxUtils.doubleClick rather than a plain click
        // listener.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_phone_clean_result_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override fun initData() {
    }
}
