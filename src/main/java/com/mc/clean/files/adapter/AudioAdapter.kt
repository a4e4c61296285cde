/*
 * Binds AudioFile items into audio rows, showing each file's formatted size and copying its
 * isChecked flag onto the selection icon.
 */
package com.mc.clean.files.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import app.media.AudioFile
import app.media.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class AudioAdapter(context: Context) :
    BaseQuickAdapter<AudioFile, BaseViewHolder>(R.layout.yh_item_audio) {

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun convert(holder: BaseViewHolder, item: AudioFile) {
        val ivSelected = holder.getView<ImageView>(R.id.iv_selected)
        holder.setText(R.id.tv_size, FileUtils.formatSize(item.size))
        // Set on every bind, so a recycled row never keeps the previous item's selection.
        ivSelected.isSelected = item.isChecked
    }
}
