/*
 * Shows each Drawable in the list as the icon of an item_app row, loading it through Glide with
 * the given context.
 */
package com.mc.clean.files.ui.cooling

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class AppListAdapter(val mcontext: Context) : BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_app) {

    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // Glide loads the item into the row's iv_app_icon view, so recycled rows get their icon
        // replaced rather than added.
        Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_app_icon))

    }
}
