/*
 * Supplies the load-more footer for a list: createLoadMoreView inflates the footer layout, and the
 * four getters look up its loading, complete, end and fail child views by id in the holder built
 * on that layout.
 */
package app.loadmore.view

import android.view.View
import android.view.ViewGroup
import app.loadmore.adapter.util.InflateUtils
import app.loadmore.adapter.view.AbstractLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class CustomLoadMoreView : AbstractLoadMoreView() {
    override fun createLoadMoreView(parent: ViewGroup): View {
        // The inflated layout must contain all four ids looked up below, since each getter reads
        // its view from this layout through the holder.
        return InflateUtils.inflateView(parent, R.layout.yh_brvah_quick_view_load_more)
    }
    /**
     * Returns the child shown while the next page is loading.
     */
    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
