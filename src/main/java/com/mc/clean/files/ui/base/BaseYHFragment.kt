/*
 * Template base for fragments: a subclass names its layout and two set-up steps, and the lifecycle
 * calls them in a fixed order.
 */
package com.mc.clean.files.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment基类: inflates setLayoutResId(), then initView() and initData() once the view exists.
 */
abstract class BaseYHFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * The view is not attached to the container here; the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so loading data can rely on views that are already set
        // up. Both run again each time the view is recreated.
        initView()
        initData()
    }
}
