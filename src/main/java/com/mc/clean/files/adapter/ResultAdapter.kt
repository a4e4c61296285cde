/*
 * Shows PhoneOptimizeListBean rows with a Glide-loaded icon, a title and a message. Taps on each
 * row's button go through RxUtils.doubleClick to the one listener set by setOnButtonClickListener.
 */
package com.mc.clean.files.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clean.files.bean.PhoneOptimizeListBean
import com.mc.clean.files.util.RxUtils
import com.mc.clear.files.R

class ResultAdapter : BaseQuickAdapter<PhoneOptimizeListBean, BaseViewHolder>(R.layout.item_result) {

    /**
     * Stays null until setOnButtonClickListener is called; taps before then do nothing because of
     * the safe call.
     */
    private var listener: ((item: PhoneOptimizeListBean?) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: PhoneOptimizeListBean) {
        val view = holder.itemView
        val context = view.context

        Glide.with(context)
            .load(item.phoneOptimizeIcon)
            .into(holder.getView<ImageView>(R.id.item_iv_result_icon))

        holder.setText(R.id.item_tv_result_title, item.phoneOptimizeTitle)

        holder.setText(R.id.item_tv_result_message, item.phoneOptimizeMessage)

        // Registered anew on every bind, so the callback receives the item the recycled row
        // currently shows.
        RxUtils.doubleClick(holder.getView(R.id.item_tv_result_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                listener?.invoke(item)
            }
        })
    }

    fun setOnButtonClickListener(mListener: (item: PhoneOptimizeListBean?) -> Unit) {
        listener = mListener
    }

}
