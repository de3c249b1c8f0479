/*
 * Lets the user pick personality and hobby tags from two four-column grids and save them.
 * TagSelectPresenter holds the chosen tags in personalityTags and hobbyTags; each click handler
 * adds or removes an entry there, flips the item's selected flag and calls updateProgress to
 * rewrite both counters. onCreate builds the views, registers the observers and only then requests
 * the tags. A loading signal fills both grids with blank cells, a result replaces them with the
 * two lists, and a failure shows the empty placeholder. The title's right button saves through the
 * presenter and closes the page from the save callback.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.EditInfoOne
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.ui.adapter.LabelAdapter
import app.ui.dipToPx
import profile.TagSelectPresenter
import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import callback.TitleBackEvent
import recyclerview.decoration.GridSpacingItemDecoration
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 个人信息选择个人标签页面
 */
class EditLabelActivity : BasePage() {

    /**
     * Obtained through ViewModelProvider scoped to this activity, so every access returns the same
     * presenter and the same tag collections.
     */
    private val viewModel: TagSelectPresenter by lazy { ViewModelProvider(this).get(TagSelectPresenter::class.java) }
    /**
     * 24 placeholder items, each with an empty first value and a text of eight spaces, make six
     * rows of four blank cells; the same list instance is given to both adapters.
     */
    private val emptyList: MutableList<EditInfoOne> =
        MutableList(24) {
            EditInfoOne("", " ".repeat(8))
        }
    private val characterLabelAdapter: LabelAdapter by lazy { LabelAdapter() }
    private val hobbyLabelAdapter: LabelAdapter by lazy { LabelAdapter(2) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_edit_label)
        // loadUserTags runs last, after the adapters are attached and the observers are
        // registered, so every loading or result update has adapters to fill.
        initViews()
        initObserver()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        initTitleView()
        initCharacterLabelRv()
        initHobbyLabelRv()
    }

    /**
     * 初始化标题视图
     */
    private fun initTitleView() {
        val view = LayoutInflater.from(this).inflate(R.layout.tccl_base_common_btn, null)
        // This is a safe cast: if the inflated root is not a RoundTextView, the label stays unset
        // but the view is still passed to initBackView.
        var btn = view as? RoundTextView
        btn?.text = "完成"
        AppUtil.initBackView(this, "我的标签", view, 0, false) {
            when (it) {
                TitleBackEvent.TOP_VIEW_BACK -> {
                    finish()
                }

                TitleBackEvent.TOP_VIEW_RIGHT_ICON -> {
                    // finish runs only inside the saveTags callback, not as soon as the save is
                    // requested.
                    viewModel.saveTags(this) {
                        finish()
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * 初始化性格标签RecyclerView
     */
    private fun initCharacterLabelRv() {
        findViewById<RecyclerView>(id.rvCharacter)?.apply {
            layoutManager = GridLayoutManager(this@EditLabelActivity, 4)
            addItemDecoration(GridSpacingItemDecoration(4, dipToPx(10), false))
            adapter = characterLabelAdapter
            characterLabelAdapter.setOnItemClickListener { adapter, view, position ->
                val item = characterLabelAdapter.data.getOrNull(position)
                item?.let {
                    // The contains check comes before the limit check, so removing a tag still
                    // works at the cap. For example, with 10 tags chosen, tapping a selected item
                    // drops the count to 9. Tapping an unselected one shows the toast and returns
                    // without changing the item or the counters.
                    if (viewModel.personalityTags.contains(it.b)) {
                        // 移除标签
                        viewModel.personalityTags.remove(it.b)
                        it.selected = false
                        characterLabelAdapter.notifyItemChanged(position)
                    } else {
                        // 最多选10个
                        if (viewModel.personalityTags.size >= 10) {
                            AppUtil.showToast("最多选择10个标签")
                            return@setOnItemClickListener
                        }
                        // 添加标签
                        viewModel.personalityTags.add(it.b)
                        it.selected = true
                        characterLabelAdapter.notifyItemChanged(position)
                    }
                    updateProgress()
                }
            }
        }
    }

    /**
     * 初始化兴趣标签RecyclerView
     */
    private fun initHobbyLabelRv() {
        findViewById<RecyclerView>(id.rvHobby)?.apply {
            layoutManager = GridLayoutManager(this@EditLabelActivity, 4)
            addItemDecoration(GridSpacingItemDecoration(4, dipToPx(10), false))
            adapter = hobbyLabelAdapter
            // Uses the same toggle and ten-tag cap as the personality grid, applied to hobbyTags
            // and hobbyLabelAdapter.
            hobbyLabelAdapter.setOnItemClickListener { adapter, view, position ->
                val item = hobbyLabelAdapter.data.getOrNull(position)
                item?.let {
                    if (viewModel.hobbyTags.contains(it.b)) {
                        // 移除标签
                        viewModel.hobbyTags.remove(it.b)
                        it.selected = false
                        hobbyLabelAdapter.notifyItemChanged(position)
                    } else {
                        // 最多选10个
                        if (viewModel.hobbyTags.size >= 10) {
                            AppUtil.showToast("最多选择10个标签")
                            return@setOnItemClickListener
                        }
                        // 添加标签
                        viewModel.hobbyTags.add(it.b)
                        it.selected = true
                        hobbyLabelAdapter.notifyItemChanged(position)
                    }
                    updateProgress()
                }
            }
        }
    }


    /**
     * 初始化观察者
     */
    private fun initObserver() {
        viewModel.loadingState.observe(this) {
            if (it) {
                // Only a true value acts; both grids then show the 24 blank cells until a result
                // replaces them.
                characterLabelAdapter.setList(emptyList)
                hobbyLabelAdapter.setList(emptyList)
            }

        }
        // The first block shows the empty placeholder on a white background. The second fills the
        // grids only when the payload is an EditUserDetailInfo.
        viewModel.viewModel.observe(this, {
            Log.d("EditLabelActivity", "userEditInfo: ${it.message}")
            findViewById<PlaceholderView>(id.mPlaceholderView)?.setBackgroundColor(Color.WHITE)
            findViewById<PlaceholderView>(id.mPlaceholderView)?.showEmpty()
        }, {
            if (it is EditUserDetailInfo) {
                findViewById<PlaceholderView>(id.mPlaceholderView)?.hideAllViews()
                characterLabelAdapter.setList(it.f)
                hobbyLabelAdapter.setList(it.g)
            }
            // This runs for every payload type, so the titles always show the presenter's counts,
            // such as 性格标签(0/10) when nothing is selected.
            updateProgress()
            Log.d("EditLabelActivity", "userEditInfo: xxxxxxxxxx")
        })

        // Repository updates show the same empty placeholder as a load failure; the success block
        // only logs.
        viewModel.repository.observe(this, {
            Log.d("EditLabelActivity", "personaRespond: ${it.message}")
            findViewById<PlaceholderView>(id.mPlaceholderView)?.setBackgroundColor(Color.WHITE)
            findViewById<PlaceholderView>(id.mPlaceholderView)?.showEmpty()
        }, {
            Log.d("EditLabelActivity", "personaRespond: ++++++++++")
        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        viewModel.loadUserTags(CacheData.mUserId)
    }

    /**
     * 更新标签进度
     */
    private fun updateProgress() {
        // The counts come straight from the presenter collections, so this must run after each add
        // or remove; for example, three personality tags give 性格标签(3/10).
        findViewById<TextView>(id.titleCharacter)?.text =
            "性格标签(${viewModel.personalityTags.size}/10)"
        findViewById<TextView>(id.titleHobby)?.text = "兴趣标签(${viewModel.hobbyTags.size}/10)"
    }
}
