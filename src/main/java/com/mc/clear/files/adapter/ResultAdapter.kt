package com.mc.clear.files.adapter

import com.bumptech.glide.Glide

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R
import com.mc.clear.files.bean.PhoneOptimizeListBean
import com.mc.clear.files.util.RxUtils

class ResultAdapter : BaseQuickAdapter<PhoneOptimizeListBean, BaseViewHolder>(R.layout.item_phone_optimize_result) {
    private var clickListener: ((PhoneOptimizeListBean) -> Unit)? = null
    override fun convert(baseViewHolder: BaseViewHolder, item: PhoneOptimizeListBean) {
        with(baseViewHolder.itemView) {
            var imgIcon:ImageView=baseViewHolder.getView<ImageView>(R.id.phone_optimize_icon)
            // Glide loads with the item view's context. Loading into a recycled image view
            // replaces any load still pending for it.
            Glide.with(context).load(item.phoneOptimizeIcon).into(imgIcon)
            baseViewHolder.setText(R.id.phone_optimize_title, item.phoneOptimizeTitle)
            baseViewHolder.setText(R.id.phone_optimize_message, item.phoneOptimizeMessage)
            // A new handler is attached on each bind. It captures this row's item, so a recycled
            // view reports the item it currently shows.
            RxUtils.doubleClick(baseViewHolder.getView<View>(R.id.llCleanFiles),
                object : RxUtils.OnEvent {
                    override fun onEventClick() {
                        clickListener?.invoke(item)
                    }
                })
        }
    }
}
