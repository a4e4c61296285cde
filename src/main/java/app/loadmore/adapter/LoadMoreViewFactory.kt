package app.loadmore.adapter

import app.loadmore.adapter.module.FirstAdapterModule
import app.loadmore.adapter.module.SecondAdapterModule
import app.loadmore.adapter.module.ThirdAdapterModule
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Every method has a default body, so implementers need not override any; each call builds a new
 * module around the given adapter.
 */
interface LoadMoreViewFactory {
    fun createFirstAdapter(baseQuickAdapter: BaseQuickAdapter<*, *>): FirstAdapterModule {
        return FirstAdapterModule(baseQuickAdapter)
    }
    fun createSecondAdapter(baseQuickAdapter: BaseQuickAdapter<*, *>): SecondAdapterModule {
        return SecondAdapterModule(baseQuickAdapter)
    }
    fun createThirdAdapter(baseQuickAdapter: BaseQuickAdapter<*, *>): ThirdAdapterModule {
        return ThirdAdapterModule( baseQuickAdapter)
    }
}
