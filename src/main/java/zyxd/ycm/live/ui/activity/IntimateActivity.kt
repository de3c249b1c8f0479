/*
 * Shows one IntimateFragment under a padded status bar and a back bar. The back bar's title
 * depends on ThemeUtil.isContactsMode(), and tapping back closes the page. The starting index
 * comes from the INTIMATE_INDEX int extra and defaults to 0.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import app.theme.ThemeUtil
import app.util.StatusBarUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.R.id
import zyxd.ycm.live.ui.main.chat.IntimateFragment
import zyxd.ycm.live.utils.AppUtil

/**
 * 亲密关系 Activity
 */
class IntimateActivity : BaseSimpleActivity() {
    private lateinit var intimateFragment: IntimateFragment

    companion object {
        const val INTIMATE_INDEX = "intimate_index"
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_intimate
    }

    override fun initViews() {
        // 设置状态栏
        StatusBarUtils.setStatusBarPadding(findViewById<View>(id.stateBar))
        
        // 初始化返回按钮
        val title = if (ThemeUtil.isContactsMode()) "通讯录" else "亲密关系"
        AppUtil.initBackView(this, title, 0, false) {
            finish()
        }
        
        // 获取传递的position参数，默认为0
        val position = intent.getIntExtra(INTIMATE_INDEX, 0)
        
        // 创建Fragment并传递position参数
        val restored = supportFragmentManager.findFragmentById(R.id.fl_intimate_fragment_container) as? IntimateFragment
        // After the activity is recreated, the fragment manager has already restored the fragment
        // into the container. Reusing it avoids adding a second copy, so the position extra only
        // reaches a newly created fragment.
        if (restored != null) {
            intimateFragment = restored
        } else {
            intimateFragment = IntimateFragment.newInstance(position)
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_intimate_fragment_container, intimateFragment)
                .commit()
        }
    }
}
