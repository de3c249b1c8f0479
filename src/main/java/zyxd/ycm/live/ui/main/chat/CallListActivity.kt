/*
 * Hosts the call record list: a screen with a back bar titled for call history whose content area
 * holds one CallListFragment, added when the views are set up.
 */
package zyxd.ycm.live.ui.main.chat

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import app.util.ActivityLauncher
import zyxd.ycm.live.utils.BusinessHelper

class CallListActivity : BaseSimpleActivity() {

    private val callListFragment = CallListFragment()

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_call_list

    override fun initViews() {
        // 标题
        BusinessHelper.initBackView(this, "通话记录")

        // 装入通话记录列表
        ActivityLauncher.addFragment(supportFragmentManager, callListFragment, R.id.contentLayout)
    }
}
