/*
 * Binds each PhoneCpuScanBean to an item_phone_cpu row: its content text, plus the progress view
 * while isComplete is false or the iv_complate icon once it is true, never both at once.
 */
package com.mc.clear.files.ui.cooling

import com.mc.clean.files.ui.cooling.PhoneCpuScanBean
import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class PhohoCpuAdapter(val mcontext: Context) :
    BaseQuickAdapter<PhoneCpuScanBean, BaseViewHolder>(R.layout.item_phone_cpu) {

    override fun convert(holder: BaseViewHolder, item: PhoneCpuScanBean) {
        holder.setText(R.id.tv_content, item.content)
        if(!item.isComplete){
            holder.setVisible(R.id.progress, true)
            holder.setGone(R.id.iv_complate, true)
        }else{
            holder.setGone(R.id.progress, true)
            holder.setVisible(R.id.iv_complate, true)
        }
    }
}
