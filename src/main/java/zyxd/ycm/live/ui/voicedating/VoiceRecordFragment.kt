/*
 * Shows voice config cards in a swipe stack that is refilled whenever one card or none is left,
 * whether the card went by a swipe or by a removeCard callback. Each refill appends the whole
 * source list again in a fresh random order. The adapter is built on stackItems, and every change
 * to that list is followed by notifyDataSetChanged. setLocked blocks card removal and disables
 * swiping together, and getCurrentConfigId reads the top card.
 */
package zyxd.ycm.live.ui.voicedating

import android.view.View
import androidx.fragment.app.Fragment
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import kotlinx.android.synthetic.main.tccl_fragment_voice_record.*
import app.valnetro.CardRemoveListener
import app.valnetro.ValneTroStackAdapter

class VoiceRecordFragment : BaseSimpleFragment(), CardRemoveListener {

    /**
     * newInstance sets these as plain fields rather than arguments, so a fragment recreated by the
     * system has a null sourceList and shows no cards.
     */
    private var startIndex = 0
    private var sourceList: List<VoiceConfig>? = null
    private val stackItems = arrayListOf<VoiceConfig>()
    private var stackAdapter: ValneTroStackAdapter? = null

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_voice_record
    }

    override fun initViews(view: View) {
        // With no attached activity, stackAdapter stays null, and every later ?. call on it is
        // skipped.
        stackAdapter = activity?.let { ValneTroStackAdapter(it, stackItems, startIndex, this) }
        stackLayout.setAdapter(stackAdapter)
        stackLayout.setOnSwipeListener(object : StackLayout.OnSwipeListener {
            override fun onSwipe(swipedView: View, index: Int, flag: Boolean, remaining: Int) {
                // For example, with 5 configs and 2 cards left, a swipe leaves 1 card, and the
                // stack grows to 6.
                if (remaining <= 1) {
                    fillStack()
                }
            }
        })
        fillStack()
    }

    private var locked = false

    private fun fillStack() {
        sourceList?.let {
            stackItems.addAll(it.shuffled())
            stackAdapter?.notifyDataSetChanged()
        }
    }

    override fun removeCard(index: Int) {
        if (locked) return
        // The index must be inside stackItems; an index outside it throws
        // IndexOutOfBoundsException.
        stackItems.removeAt(index)
        stackAdapter?.notifyDataSetChanged()
        if (stackItems.size <= 1) {
            fillStack()
        }
    }

    fun getCurrentConfigId(): Long {
        // Returns 0L when the adapter is null or the top item is null.
        return (stackAdapter?.getItem(0) as VoiceConfig?)?.configId ?: 0L
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
        stackLayout?.setCanEnabled(!locked)
    }

    companion object {

        /**
         * shuffled builds a new list on each fill, so the order of the caller's list is left
         * unchanged.
         */
        fun newInstance(list: MutableList<VoiceConfig>, startIndex: Int): Fragment {
            val fragment = VoiceRecordFragment()
            fragment.sourceList = list
            fragment.startIndex = startIndex
            return fragment
        }
    }
}
