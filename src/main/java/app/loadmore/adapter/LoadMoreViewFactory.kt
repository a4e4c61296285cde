package app.loadmore.adapter

import com.chad.library.adapter.base.module.BaseDraggableModule as FirstAdapterModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule as SecondAdapterModule
import com.chad.library.adapter.base.module.BaseUpFetchModule as ThirdAdapterModule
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
