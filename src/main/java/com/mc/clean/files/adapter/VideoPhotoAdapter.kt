/*
 * Binds MediaItem rows, showing formatted size, the selection flag and a centre-cropped thumbnail
 * that Glide loads from the item's path. The item's type picks which bundled image stands in while
 * loading and on error.
 */
package com.mc.clean.files.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import app.media.FileUtils
import app.media.MediaItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class VideoPhotoAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.yh_item_video_photo) {

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        val ivSelected = holder.getView<ImageView>(R.id.iv_selected)
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        holder.setText(R.id.tv_size, FileUtils.formatSize(item.size))
        ivSelected.isSelected = item.isChecked
        // Type 1 uses the photo image and type 2 the video image; any other type skips the
        // thumbnail load entirely.
        when (item.type) {
            1 -> {
                // context is the adapter's inherited property, since the constructor parameter is
                // not kept as a property.
                Glide.with(context).load(item.path)
                    .placeholder(R.mipmap.mode_photo).error(R.mipmap.mode_photo).centerCrop()
                    .into(ivImage)
            }
            2 -> {
                Glide.with(context).load(item.path)
                    .placeholder(R.mipmap.mode_video).error(R.mipmap.mode_video).centerCrop()
                    .into(ivImage)
            }
        }
    }
}
