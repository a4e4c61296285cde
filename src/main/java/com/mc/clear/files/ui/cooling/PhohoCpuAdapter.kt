package com.mc.clear.files.ui.cooling

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class PhohoCpuAdapter(val mcontext: Context) :
    BaseQuickAdapter<PhoneCpuScanBean, BaseViewHolder>(R.layout.adapter_phone_cpu_item) {

    override fun convert(holder: BaseViewHolder, item: PhoneCpuScanBean) {
        holder.setText(R.id.tv_cpu_content, item.content)
        // Unfinished steps show the circle and hide the done icon. Finished steps do the reverse.
        if(!item.isComplate){
            holder.setVisible(R.id.big_circale, true)
            holder.setGone(R.id.iv_de, true)
        }else{
            holder.setGone(R.id.big_circale, true)
            holder.setVisible(R.id.iv_de, true)
        }
    }
}
