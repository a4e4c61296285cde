package com.mc.clear.files.adapter

import com.bumptech.glide.Glide
import com.mc.clear.files.scan.FileUtils
import com.mc.clear.files.scan.VideoBean

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class VideoPhotoAdapter(context: Context) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_grid_spaceclean) {
    override fun convert(baseViewHolder: BaseViewHolder, baseViewType: VideoBean) {
        val selector = baseViewHolder.getView<ImageView>(R.id.select_image)
        val imageIcon = baseViewHolder.getView<ImageView>(R.id.img_icon)
        baseViewHolder.setText(
            R.id.text_size,
            FileUtils.formatFileSize(baseViewType.size).toString()
        )
        selector.isSelected = baseViewType.isSelected
        // Type 1 loads as a picture and type 2 as a video thumbnail, each with its own
        // placeholder. Any other value starts no load.
        when (baseViewType.type) {
            1 -> Glide.with(context).load(baseViewType.path)
                .placeholder(R.mipmap.ic_pic_default).error(R.mipmap.ic_pic_default).centerCrop()
                .into(imageIcon)

            2 -> Glide.with(context).load(baseViewType.path)
                .placeholder(R.mipmap.ic_pic_video).error(R.mipmap.ic_pic_video).centerCrop()
                .into(imageIcon)
        }
    }
}
