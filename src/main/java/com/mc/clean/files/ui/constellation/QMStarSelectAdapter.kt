/*
 * Binds each QMStarBean to a grid cell showing its icon, name and timeJ text, and shows the
 * selection marker only on the cell whose position equals the saved "star_position" minus one.
 */
package com.mc.clean.files.ui.constellation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clean.files.util.MmkvUtil
import com.mc.clear.files.R

class QMStarSelectAdapter :
    BaseQuickAdapter<QMStarBean, BaseViewHolder>(R.layout.hc_item_star) {
    /**
     * A null iconId, name or timeJ throws here.
     */
    override fun convert(holder: BaseViewHolder, item: QMStarBean) {
        holder.setImageResource(R.id.iv_star_icon, item.iconId!!)
        holder.setText(R.id.tv_star_name, item.name!!)
        holder.setText(R.id.tv_star_time, item.timeJ!!)
        holder.setVisible(R.id.is_select,holder.adapterPosition == MmkvUtil.getInt("star_position") - 1)
    }
}
