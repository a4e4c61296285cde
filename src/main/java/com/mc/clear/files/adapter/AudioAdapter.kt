package com.mc.clear.files.adapter

import com.mc.clear.files.scan.AudioBean
import com.mc.clear.files.scan.FileUtils

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class AudioAdapter(context: Context) :
    BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_grid_audio) {
    override fun convert(baseViewHolder: BaseViewHolder, audioBean: AudioBean) {
        val selector = baseViewHolder.getView<ImageView>(R.id.select_image)
        baseViewHolder.setText(
            R.id.text_size,
            FileUtils.formatFileSize(audioBean.size).toString()
        )
        // Selection is set on every bind because a recycled holder still shows the selector state
        // of the item it held before.
        selector.isSelected = audioBean.isSelected
    }
}
