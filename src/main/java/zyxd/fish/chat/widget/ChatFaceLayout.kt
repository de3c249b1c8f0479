/*
 * Hosts the chat face panel: a ViewPager of face pages with tab icons for emoji, collected faces
 * and GIFs, plus delete and search buttons that forward to a FamilyChatPageListener. setupFaces
 * builds the pages from AppConfig3.emote: either one FaceFragment, or that page plus two
 * FaceGifFragment pages. The page-change listener keeps currentTab in step with the pager,
 * refreshes a GIF page when it is reached and re-applies the selected state of the icons.
 * setOnIChatHandle has to run before setupFaces, because the listener is handed to each
 * FaceGifFragment when it is created.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.helper.EmojiCache
import app.chat2.FamilyChatPageListener
import app.chat2.FragmentTabsAdapter
import app.ui.None
import app.ui.Some
import app.ui.toggleVisible
import app.util.AppConfig3
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.ui.FaceFragment
import zyxd.fish.chat.ui.FaceGifFragment

class ChatFaceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Indexed like the pager pages: index 0 is the emoji page, and indexes 1 and 2 exist only when
     * emote is on.
     */
    private val fragments = mutableListOf<Fragment?>()
    private var currentTab = 0      // 0: 表情 1: 收藏表情 2: GIF
    private var faceListener: FamilyChatPageListener? = null

    
    private val viewCache = mutableMapOf<Int, View>()

    
    fun findCachedView(id: Int): View? {
        // The return inside getOrPut exits the function, so an id that is not found yields null
        // and is not cached.
        return viewCache.getOrPut(id) { this.findViewById(id) ?: return null }
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_chat_layout_face, this, true)
        (findCachedView(R.id.emojiIv) as ImageView).setOnClickListener { onEmojiTabClick(this@ChatFaceLayout, it) }
        (findCachedView(R.id.faceCollectIv) as ImageView).setOnClickListener { onFaceCollectClick(this@ChatFaceLayout, it) }
        (findCachedView(R.id.gifIv) as ImageView).setOnClickListener { onGifTabClick(this@ChatFaceLayout, it) }
        (findCachedView(R.id.faceDeleteIv) as ImageView).setOnClickListener { onDeleteClick(this@ChatFaceLayout, it) }
        (findCachedView(R.id.faceSearchIv) as ImageView).setOnClickListener { onSearchClick(this@ChatFaceLayout, it) }

        (findCachedView(R.id.mViewPager) as ViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Tab clicks and swipes both arrive here, so currentTab is only ever written from the
            // pager's own position.
            override fun onPageSelected(position: Int) {
                this@ChatFaceLayout.currentTab = position
                // 当前页是 FaceGifFragment 时刷新
                this@ChatFaceLayout.refreshCurrentGif()
                this@ChatFaceLayout.applyTabSelection()
            }
        })

        // currentTab is still 0 at this point, so the emoji icon starts selected before any page
        // has been chosen.
        applyTabSelection()
    }

    /**
     * The tab handlers only move the pager; currentTab and the icon states change in
     * onPageSelected once the page actually changes.
     */
    private fun onEmojiTabClick(chatFaceLayout: ChatFaceLayout, it: View?) {
        (chatFaceLayout.findCachedView(R.id.mViewPager) as ViewPager).setCurrentItem(0)
    }

    private fun onFaceCollectClick(chatFaceLayout: ChatFaceLayout, it: View?) {
        (chatFaceLayout.findCachedView(R.id.mViewPager) as ViewPager).setCurrentItem(1)
    }

    private fun onGifTabClick(chatFaceLayout: ChatFaceLayout, it: View?) {
        (chatFaceLayout.findCachedView(R.id.mViewPager) as ViewPager).setCurrentItem(2)
    }

    /**
     * Delete and search do nothing until a listener is set through setOnIChatHandle.
     */
    private fun onDeleteClick(chatFaceLayout: ChatFaceLayout, it: View?) {
        chatFaceLayout.faceListener?.onFaceDelete()
    }

    private fun onSearchClick(chatFaceLayout: ChatFaceLayout, it: View?) {
        chatFaceLayout.faceListener?.onFaceSearchClick()
    }

    
    /**
     * Marks exactly one of the three tab icons as selected; a currentTab outside 0..2 leaves the
     * icons as they were.
     */
    private fun applyTabSelection() {
        when (currentTab) {
            0 -> {
                (findCachedView(R.id.emojiIv) as ImageView?)?.isSelected = true
                (findCachedView(R.id.faceCollectIv) as ImageView?)?.isSelected = false
                (findCachedView(R.id.gifIv) as ImageView?)?.isSelected = false
            }
            1 -> {
                (findCachedView(R.id.emojiIv) as ImageView?)?.isSelected = false
                (findCachedView(R.id.faceCollectIv) as ImageView?)?.isSelected = true
                (findCachedView(R.id.gifIv) as ImageView?)?.isSelected = false
            }
            2 -> {
                (findCachedView(R.id.emojiIv) as ImageView?)?.isSelected = false
                (findCachedView(R.id.faceCollectIv) as ImageView?)?.isSelected = false
                (findCachedView(R.id.gifIv) as ImageView?)?.isSelected = true
            }
        }
    }

    
    fun refreshCurrentGif() {
        // Pages 1 and 2 are both FaceGifFragment instances, so the favourites page also refreshes.
        // When emote is off, only index 0 exists, and getOrNull returns null for the other
        // indexes.
        val gifFrag = fragments.getOrNull(currentTab) as? FaceGifFragment
        gifFrag?.refreshIfEmpty()
    }

    fun setupFaces(activity: BaseChatActivity) {
        fragments.clear()
        fragments.add(FaceFragment.newInstance(EmojiCache.loadFilterNames()?.asList(), activity))

        (findCachedView(R.id.faceCollectIv) as ImageView?).toggleVisible(AppConfig3.emote)
        (findCachedView(R.id.faceSearchIv) as ImageView?).toggleVisible(AppConfig3.emote)
        (findCachedView(R.id.gifIv) as ImageView?).toggleVisible(AppConfig3.emote)

        when (AppConfig3.emote) {
            true -> {
                // The true page is added first and lands at index 1, and the false page lands at
                // index 2; faceListener is captured here, so a listener set later does not reach
                // these fragments.
                fragments.add(FaceGifFragment.newInstance(faceListener, true))
                Some(fragments.add(FaceGifFragment.newInstance(faceListener, false)))
            }
            else -> None
        }

        val adapter = FragmentTabsAdapter(activity.supportFragmentManager, ArrayList(fragments.filterNotNull()))
        (findCachedView(R.id.mViewPager) as ViewPager).adapter = adapter
        // 缓存全部页面，减少来回切换时的重建
        (findCachedView(R.id.mViewPager) as ViewPager).offscreenPageLimit = fragments.size
    }

    /**
     * Only stores the listener; pages already built by setupFaces keep the listener they were
     * created with.
     */
    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        this.faceListener = oIChatHandle
    }}
