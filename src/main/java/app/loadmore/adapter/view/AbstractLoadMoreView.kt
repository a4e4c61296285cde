/*
 * Lets a subclass build the load-more footer in code: getRootView, which BaseLoadMoreView calls
 * for its view, hands the work to createLoadMoreView.
 */
package app.loadmore.adapter.view

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

/**
 * BRVAH's load-more footer, whose root view comes from createLoadMoreView.
 */
abstract class AbstractLoadMoreView : BaseLoadMoreView() {
    abstract fun createLoadMoreView(parent: ViewGroup): View

    override fun getRootView(parent: ViewGroup): View = createLoadMoreView(parent)
}
