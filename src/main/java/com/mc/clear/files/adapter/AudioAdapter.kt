/*
 * Binds one AudioFile per row of the item layout, showing its size formatted by FileUtils and its
 * checked state as the selector's selected flag.
 */
package com.mc.clear.files.adapter

import app.media.AudioFile
import app.media.FileUtils

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class AudioAdapter(context: Context) :
    BaseQuickAdapter<AudioFile, BaseViewHolder>(R.layout.yh_item_audio) {
    override fun convert(baseViewHolder: BaseViewHolder, audioBean: AudioFile) {
        val selector = baseViewHolder.getView<ImageView>(R.id.iv_selected)
        baseViewHolder.setText(
            R.id.tv_size,
            FileUtils.formatSize(audioBean.size)
        )
        // This is set on every bind, so a recycled row never keeps the previous item's selection.
        selector.isSelected = audioBean.isChecked
    }
}
