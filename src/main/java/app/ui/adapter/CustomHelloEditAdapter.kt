/*
 * A quick adapter over custom greeting items, each laid out as a text or voice row, with an edit
 * icon that posts a PositionEvent on EventBus. Each bind sets the edit icon and the secondary text
 * by editState and fills the text or voice fields by type. It also puts a two-stage click handler
 * on the voice background that toggles playback through SoundPlayer. Voice audio is addressed by
 * the oss_path preference joined with the item's content, and voice labels are numbered by row
 * position. The tag on the voice view holds the play or stop state between taps.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVo
import app.dynamic.event.PositionEvent
import app.manager.SoundPlayer
import app.util.ActivityStack
import zyxd.ycm.live.utils.Preference

/**
 * 自定义招呼的适配器
 */
class CustomHelloEditAdapter(data: MutableList<Any?>) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_holder_item_cust_hello, data) {

    protected val mOssPath: String by Preference("oss_path", "")

    /**
     * holder.position is read at click time, not bind time. The view argument is not used.
     */
    private fun postEditEvent(holder: BaseViewHolder, view: View) {
        // The event carries only the row index, not the item itself.
        EventBus.getDefault().post(PositionEvent(holder.position))
    }

    // 首次点击后才挂上播放/停止切换的监听
    private fun bindVoiceClick(item: UserHelloContentVo, voiceIv: ImageView) {
        // Replaced on every bind, so a recycled view restarts with this outer listener. The first
        // tap sets tag 1, installs the toggle and passes the tap on to it, so it plays.
        voiceIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                voiceIv.setTag(1)
                voiceIv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The view here is always voiceIv, since this listener is installed only
                        // on it.
                        val tag = view.tag
                        // Tag 1 plays and moves the tag to 0. Any other tag clears the animation
                        // and moves it to 1.
                        if (tag == 1) {
                            // The tag is set before playing, so a second tap while the sound plays
                            // takes the stop branch.
                            view.setTag(0)
                            // The sound source is mOssPath + item.content.
                            SoundPlayer.playSoundWithImage(ActivityStack.getFragmentActivity(), voiceIv, R.mipmap.tccl_app_ic_sound_hello_gif, R.mipmap.tccl_app_ic_sound_hello_img, mOssPath + item.content, null)
                        } else {
                            view.setTag(1)
                            SoundPlayer.clearImage(voiceIv, R.mipmap.tccl_app_ic_sound_hello_img)
                        }
                    }
                })
                voiceIv.performClick()
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Any element that is not a UserHelloContentVo, or a null element, throws when its row is
        // bound.
        bindCustomHello(holder, item as UserHelloContentVo)
    }

    /**
     * Both branches set every visibility they touch, so a recycled row never keeps the previous
     * item's layout.
     */
    protected fun bindCustomHello(holder: BaseViewHolder, item: UserHelloContentVo) {
        // editState 1 shows the edit icon and hides text3. Other values do the reverse. The
        // text/voice layout is the same in both.
        if (item.editState == 1) {
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.GONE
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.VISIBLE
            // type 2 is a text greeting. Any other type is treated as voice.
            if (item.type == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.content
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                // Duration with a closing quote mark, e.g. "5" shows 5”.
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.duration + "\u201d"
                // Voice rows are numbered by position, e.g. row 0 shows "语音打招呼1".
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (holder.position + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        } else {
            holder.getView<ImageView>(R.id.cust_hello_bianji).visibility = View.GONE
            holder.getView<TextView>(R.id.cust_hello_text3).visibility = View.VISIBLE
            // type 2 again means a text greeting, matching the edit branch.
            if (item.type == 2) {
                holder.getView<TextView>(R.id.cust_hello_text1).text = item.content
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.cust_hello_text2).text = item.duration + "\u201d"
                // Numbering is the same as in the edit branch: positions count from 0 and labels
                // from 1, e.g. row 2 shows 语音打招呼3.
                holder.getView<TextView>(R.id.cust_hello_text1).text = "语音打招呼" + (holder.position + 1)
                holder.getView<RelativeLayout>(R.id.cust_hello_soundre).visibility = View.VISIBLE
            }
        }

        bindVoiceClick(item, holder.getView<ImageView>(R.id.helloVoiceBg))
        holder.getView<ImageView>(R.id.cust_hello_bianji).setOnClickListener { view: View ->
            postEditEvent(holder, view)
        }
    }
}
