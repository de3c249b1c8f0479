/*
 * Shows a topic's detail screen. initData reads a TopicSquareData from the "topic_data" extra and
 * fills the header texts. Inside postForeground it also fetches a blurred header background, which
 * is set on the UI thread. initView builds two DynamicListFragment tabs for the topic id, binds
 * them to the ViewPager and tab strip, and wires the post and back buttons. It also cross-fades
 * the toolbar against the top layout as the app bar collapses. A missing extra leaves both tabs on
 * id 0 and the post button with a null id.
 */
package zyxd.ycm.live.ui.activity

import app.chat2.FragmentTabsAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.view.GaoSiImageView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.ui.orDefault
import app.ui.postForeground
import java.io.Serializable
import app.util.StatusBarUtils
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment

/**
 * 话题详情页
 */
class TopicDetailsActivity : BaseActivity() {

    private var topicData: TopicSquareData? = null
    private var mFragments: java.util.ArrayList<Fragment> = java.util.ArrayList()
    private var mAdapter: FragmentTabsAdapter? = null
    private val titles = arrayListOf("推荐", "最新")
    private var bitmap: Bitmap? = null
    /**
     * Last vertical offset handled by the app bar listener. It starts at 0, so a first callback at
     * offset 0 is skipped and the toolbar keeps the alpha 0 set in initView.
     */
    private var appBarLayoutIndex = 0

    override fun attachLayoutRes(): Int {
        return com.tcchangliao.yikuo.R.layout.tccl_activity_topic_details
    }

    override fun initData() {
        topicData = intent.getSerializableExtra("topic_data") as? TopicSquareData

        topicData?.let {
            postForeground {


                // The result is stored in the bitmap field and applied to the view on the UI
                // thread only when downloadAndBlur returns non-null.
                bitmap = findViewById<GaoSiImageView>(R.id.topic_topbg).downloadAndBlur(topicData?.imageUrl, 20f)
                if (bitmap != null) {
                    runOnUiThread {
                        findViewById<GaoSiImageView>(R.id.topic_topbg).setImageBitmap(bitmap)

                    }
                }
            }
            findViewById<TextView>(R.id.titleTv).text = it.content.orDefault()
            findViewById<TextView>(R.id.topic_details_text1).text = it.content.orDefault()
            findViewById<TextView>(R.id.topic_details_text2).text = it.description.orDefault()
            findViewById<TextView>(R.id.topic_details_text3).text = "${it.dynamicCount}条动态"
            findViewById<TextView>(R.id.topic_details_text4).text = "${it.participantCount}人参与"
        }

    }

    override fun start() {

    }

    override fun initView() {
        StatusBarUtils.setDarkMode(this, false);
        StatusBarUtils.setStatusBarPadding(findViewById<View>(R.id.stateBar));

        // The list is filled only once, so a later initView call reuses the existing fragments.
        // The first tab passes 1 and the second passes 2 as the last argument, in the same order
        // as titles.
        if (mFragments.size <= 0) {
            val topicData_id = topicData?.id ?: 0
            mFragments.add(DynamicListFragment.create(false, topicData_id, 1))
            mFragments.add(DynamicListFragment.create(false, topicData_id, 2))
        }
        mAdapter = FragmentTabsAdapter(supportFragmentManager, mFragments)
        findViewById<ViewPager>(R.id.topic_viewpage).adapter = mAdapter


        findViewById<XTabLayout>(R.id.mXTabLayout)?.setupWithViewPager(
            findViewById<ViewPager>(R.id.topic_viewpage),
            titles
        )

        findViewById<RoundTextView>(R.id.topic_details_next).setOnClickListener {
            val intent = Intent(this, SendActivity::class.java)
            // The id is passed as a Serializable, so a null topicData puts a null value under
            // "topic_id".
            intent.putExtra("topic_id", topicData?.id as Serializable?)
            intent.putExtra("topic_content", topicData?.content)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.topic_details_back).setOnClickListener {
            finish()
        }


        findViewById<Toolbar>(R.id.toolbar).alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (appBarLayoutIndex == verticalOffset) {
                    return@OnOffsetChangedListener
                }
                // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
                // alphaPercent goes from 0 to 1. With a range of 300 and an offset of -150, the
                // toolbar and the top layout both sit at 0.5. At -300 the toolbar is opaque and
                // the top layout is fully transparent.
                val alphaPercent = Math.abs(((verticalOffset / (appBarLayout?.totalScrollRange?.toFloat()
                    ?: 0f))))
                findViewById<Toolbar>(R.id.toolbar)?.alpha = alphaPercent
                findViewById<RelativeLayout>(R.id.topLayout)?.alpha = 1 - alphaPercent
                appBarLayoutIndex = verticalOffset;
            })
    }
}
