/*
 * Shows the yh_activity_manage_space layout through BaseYHActivity, with no data loading or view
 * setup of its own.
 */
package com.mc.clean.files.ui

import android.os.Bundle
import com.mc.clean.files.ui.base.BaseYHActivity
import com.mc.clear.files.R

class ManageSpaceActivity : BaseYHActivity() {
    override fun setLayoutId(): Int = R.layout.yh_activity_manage_space

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {


    }
}
