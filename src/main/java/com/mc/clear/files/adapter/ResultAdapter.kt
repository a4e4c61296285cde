/*
 * Shows one PhoneOptimizeListBean per row, with an icon loaded by Glide, a title and a message.
 * The row's button click goes to the single listener registered through setOnButtonClickListener.
 */
package com.mc.clear.files.adapter

import com.bumptech.glide.Glide

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R
import com.mc.clean.files.bean.PhoneOptimizeListBean
import com.mc.clean.files.util.RxUtils

class ResultAdapter : BaseQuickAdapter<PhoneOptimizeListBean, BaseViewHolder>(R.layout.item_result) {
    /**
     * This stays null until a listener is set, and clicks before then do nothing. It is read at
     * click time, so a listener set after binding still receives clicks.
     */
    private var clickListener: ((PhoneOptimizeListBean) -> Unit)? = null
    override fun convert(baseViewHolder: BaseViewHolder, item: PhoneOptimizeListBean) {
        with(baseViewHolder.itemView) {
            var imgIcon:ImageView=baseViewHolder.getView<ImageView>(R.id.item_iv_result_icon)
            Glide.with(context).load(item.phoneOptimizeIcon).into(imgIcon)
            baseViewHolder.setText(R.id.item_tv_result_title, item.phoneOptimizeTitle)
            baseViewHolder.setText(R.id.item_tv_result_message, item.phoneOptimizeMessage)
            // The handler is registered again on each bind, so it carries the item currently bound
            // to this row.
            RxUtils.doubleClick(baseViewHolder.getView<View>(R.id.item_tv_result_button),
                object : RxUtils.OnEvent {
                    override fun onEventClick() {
                        clickListener?.invoke(item)
                    }
                })
        }
    }

    fun setOnButtonClickListener(mListener: (PhoneOptimizeListBean) -> Unit) {
        clickListener = mListener
    }
}
