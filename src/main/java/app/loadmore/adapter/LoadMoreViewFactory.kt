/*
 * Interface whose default methods each wrap the given BaseQuickAdapter in a new drag, load-more or
 * up-fetch module, so implementers get all three without writing code; each call builds a fresh
 * module, never a cached one.
 */
package app.loadmore.adapter

import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.BaseUpFetchModule
import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreViewFactory {
    /**
     * An implementer may override any of these to return its own module subclass.
     */
    fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        return BaseDraggableModule(baseQuickAdapter)
    }
    fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
    fun addUpFetchModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseUpFetchModule {
        return BaseUpFetchModule( baseQuickAdapter)
    }
}
