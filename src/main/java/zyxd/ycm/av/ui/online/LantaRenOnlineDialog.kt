/*
 * Shows room users in a tab dialog, one page per LantaRenOnlineFragment, and passes refresh and
 * removal requests from the host on to those pages. The tab title text and the page list are both
 * built when the content view is created, and both depend on the same admin-or-host check, so
 * titles line up with pages. The counts shown in titles live in the companion object, shared by
 * every instance, and only reach the tabs when updateTabTitles runs.
 */
package zyxd.ycm.av.ui.online

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import chat.action.ChatActionListener
import app.voice.databinding.LantaRenOnlineBinding
import app.chat2.FragmentTabsAdapter
import app.ui.setTextSafely
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.basic.core.BaseVBDialogFragment

/**
 * Bottom dialog listing room users in tabs; a second mic-seat tab exists only when the hosting
 * activity reports admin or host. The values go in the arguments, which the system keeps when it
 * recreates the dialog; the listener cannot, so a recreated dialog takes the host activity again.
 */
class LantaRenOnlineDialog() : BaseVBDialogFragment<LantaRenOnlineBinding>() {

    constructor(listener: ChatActionListener, roomId: Long, sessionType: Int, initialTab: Int) : this() {
        arguments = Bundle().apply {
            putLong("roomId", roomId)
            putInt("sessionType", sessionType)
            putInt("initialTab", initialTab)
        }
        this.listener = listener
    }

    private var listener: ChatActionListener? = null
        get() = field ?: activity as? ChatActionListener
    /**
     * Reads 0 when the dialog was made without arguments.
     */
    private val roomId get() = arguments?.getLong("roomId") ?: 0L
    private val sessionType get() = arguments?.getInt("sessionType") ?: 0
    private val initialTab get() = arguments?.getInt("initialTab") ?: 0

    /**
     * Index 0 is always the online-user page; index 1 exists only for admin or host.
     */
    private val fragments = ArrayList<Fragment>()

    private fun buildTabTitles(): ArrayList<String> = arrayListOf<String>().apply {
        // A count of 0 or less gives the bare title, without the number in brackets.
        if (onlineCount > 0) {
            add("在线用户(${onlineCount})")
        } else {
            add("在线用户")
        }
        (activity as? FamilyLantaRenActivity)?.let {
            if (it.isAdminOrHost()) {
                if (jaldeVikCount > 0) {
                    add("麦位管理(${jaldeVikCount})")
                } else {
                    add("麦位管理")
                }
            }
        }
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        val titleArray = buildTabTitles()
        binding.topLayout?.let {
            it.setOnClickListener(SingleClickListener(it, 800L, this))
        }
        // Clearing stops a recreated view from appending a second copy of each page.
        fragments.clear()
        fragments.add(LantaRenOnlineFragment(false, roomId, sessionType, listener))
        (activity as? FamilyLantaRenActivity)?.let {
            if (it.isAdminOrHost()) {
                fragments.add(LantaRenOnlineFragment(true, roomId, sessionType, listener))
            }
        }
        val adapter = FragmentTabsAdapter(childFragmentManager, fragments)
        // Setting the limit to the page count keeps every page alive while switching tabs.
        binding.mViewPager.offscreenPageLimit = fragments.size
        binding.run {
            mViewPager.adapter = adapter
            xTabLayout.setupWithViewPager(mViewPager, titleArray)
            mViewPager.currentItem = initialTab
        }
    }


    override fun getDialogStyle(): Int = 1

    override fun createBinding() = LantaRenOnlineBinding.inflate(layoutInflater)

    fun refreshAllFragments() {
        // Only LantaRenOnlineFragment pages are reloaded; any other fragment type is skipped.
        fragments.forEach { if (it is LantaRenOnlineFragment) it.loadData() }
    }

    fun refreshFirstFragment() {
        (fragments.getOrNull(0) as? LantaRenOnlineFragment)?.loadData()
    }

    fun setFirstFragmentRoomId(id: Long) {
        (fragments.getOrNull(0) as? LantaRenOnlineFragment)?.removeUserById(id)
    }

    fun selectTab(index: Int) {
        // Failures are swallowed, for example when the binding is read before or after the view
        // exists.
        runCatching {
            binding.mViewPager.currentItem = index
        }
    }

    fun updateTabTitles() {
        runCatching {
            // Titles are rebuilt from the current counts and written into the existing tabs
            // without recreating them; a tab with no matching title gets null.
            val titles = buildTabTitles()
            val tabCount = binding.xTabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = binding.xTabLayout.getTabAt(i)
                tab.setTextSafely(titles.getOrNull(i))
            }
        }
    }

    companion object {
        /**
         * These values are shared by all dialogs and persist after dismissal, so set them before
         * the titles are built or refreshed.
         */
        private var jaldeVikCount = 0
        private var onlineCount = 0
        fun setJaldeVikCount(count: Int) {
            jaldeVikCount = count
        }

        fun setOnlineCount(count: Int) {
            onlineCount = count
        }
    }
}
