/*
 * Binds greeting voice clips, each with a play area, an approval state and a delete button. item.e
 * is a per-row playing flag: convert starts playback for a flagged row and resets the icon on the
 * rest. A tap on the play area works only inside EditHelloVoiceActivity and not while it is
 * recording. The tap clears every other row's flag, toggles the tapped row and rebinds the whole
 * list. A playback callback reporting true clears the flag. Delete taps go to the adapter's child
 * click listener.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.manager.SoundPlayer
import app.util.ActivityStack
import app.util.AppLog
import app.util.ToastUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import zyxd.ycm.live.ui.activity.EditHelloVoiceActivity
import zyxd.ycm.live.utils.Preference

class HelloVoiceAdapter(data: MutableList<UserHelloContentVoV3>) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.tccl_hello_voice_item, data) {

    /**
     * Stored prefix that is put in front of item.c to build the playback address. It defaults to
     * an empty string.
     */
    protected val mOssPath by Preference("oss_path", "")

    override fun convert(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        // Rebinding restarts playback for any row whose flag is set. The flag must therefore be
        // cleared when playback ends, or the clip starts again on the next bind.
        if (item.e) {
            SoundPlayer.playSoundWithImage(
                ActivityStack.getFragmentActivity(),
                holder.getView(R.id.voiceItemImg),
                R.mipmap.tccl_lib_icon_hello_voice_gif,
                R.mipmap.tccl_lib_icon_hello_voice_play,
                mOssPath + item.c
            ) {
                if (it) {
                    item.e = false
                }
            }
        } else {
            SoundPlayer.resetImage(
                holder.getView(R.id.voiceItemImg),
                R.mipmap.tccl_lib_icon_hello_voice_play
            )
        }
        // Only b == 1 shows the text and the delete button. Any other value shows the review label
        // instead.
        if (item?.b == 1) {// 审核通过
            holder.getView<TextView>(R.id.voiceItemTxt).setVisibility(View.VISIBLE)
            holder.getView<TextView>(R.id.voiceItemReview).setVisibility(View.GONE)
            holder.getView<ImageView>(R.id.voiceItemDelete).setVisibility(View.VISIBLE)
            holder.getView<TextView>(R.id.voiceItemTxt).text = item?.f
        } else {
            holder.getView<TextView>(R.id.voiceItemTxt).setVisibility(View.GONE)
            holder.getView<TextView>(R.id.voiceItemReview).setVisibility(View.VISIBLE)
            holder.getView<ImageView>(R.id.voiceItemDelete).setVisibility(View.GONE)
        }
        //添加点击事件
        holder.getView<LinearLayout>(R.id.voicePlayLl).setOnClickListener {
            // Taps do nothing unless the host context is EditHelloVoiceActivity.
            if (context is EditHelloVoiceActivity) {
                if ((context as EditHelloVoiceActivity).recording) {
                    ToastUtils2.showMessage("录制中，请稍后尝试")
                } else {
                    AppLog.logInfo("语音招呼播放--点击_" + item.a)
                    var index = 0
                    // Rows are matched by item.a, so only the tapped row can keep a playing flag.
                    // For example, tapping the second of three rows leaves rows one and three
                    // false.
                    for (voiceBean in data) {
                        AppLog.logInfo("语音招呼播放--遍历--${index}_" + data[index]?.a + "_" + data[index]?.e)
                        if (data[index]?.a != item.a){
                            data[index]?.e = false
                        }else{
                            // 列表只能一个item播放状态，单独判断当前item的播放状态，播放中，点击后改成暂停状态并停止语音播放，反之一样
                            AppLog.logInfo("语音招呼播放--当前item_" + index + "_" + it.tag + "_" + item.e + "_" + data[index]?.a + "_" + data[index]?.e)
                            val isPlay = item.e
                            // A playing row is stopped by clearing its icon and its flag.
                            if (isPlay) {//改成false状态，并停止播放
                                SoundPlayer.clearImage(
                                    holder.getView(R.id.voiceItemImg),
                                    R.mipmap.tccl_lib_icon_hello_voice_play
                                )
                                item.e = false
                            } else {//改成true状态，并开始播放
                                SoundPlayer.playSoundWithImage(
                                    ActivityStack.getFragmentActivity(),
                                    holder.getView(R.id.voiceItemImg),
                                    R.mipmap.tccl_lib_icon_hello_voice_gif,
                                    R.mipmap.tccl_lib_icon_hello_voice_play,
                                    mOssPath + item.c
                                ) {
                                    if (it) {
                                        item.e = false
                                    }
                                }
                                // Set after playback starts, so the rebind that follows treats
                                // this row as the playing one.
                                item.e = true
                            }
                        }
                        index++
                    }
                    // Rebinds every row so each icon matches the updated flags.
                    notifyDataSetChanged()
                }
            }
        }
        // Delete taps are handed to the adapter's child click listener.
        addChildClickViewIds(R.id.voiceItemDelete)
        bindViewClickListener(holder, R.id.voiceItemDelete)

    }
}
