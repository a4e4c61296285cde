/*
 * Binds MediaItems to grid cells, showing size text, checked state and a center-cropped thumbnail
 * that Glide loads from the item's path.
 */
package com.mc.clear.files.adapter

import com.bumptech.glide.Glide
import app.media.FileUtils
import app.media.MediaItem

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class VideoPhotoAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.yh_item_video_photo) {
    override fun convert(baseViewHolder: BaseViewHolder, item: MediaItem) {
        val selector = baseViewHolder.getView<ImageView>(R.id.iv_selected)
        val imageIcon = baseViewHolder.getView<ImageView>(R.id.iv_image)
        baseViewHolder.setText(
            R.id.tv_size,
            FileUtils.formatSize(item.size)
        )
        selector.isSelected = item.isChecked
        // Type 1 uses the photo image and type 2 the video image as placeholder and error
        // fallback. Any other type starts no load, so the cell keeps whatever drawable it already
        // shows.
        when (item.type) {
            1 -> Glide.with(context).load(item.path)
                .placeholder(R.mipmap.mode_photo).error(R.mipmap.mode_photo).centerCrop()
                .into(imageIcon)

            2 -> Glide.with(context).load(item.path)
                .placeholder(R.mipmap.mode_video).error(R.mipmap.mode_video).centerCrop()
                .into(imageIcon)
        }
    }
}
