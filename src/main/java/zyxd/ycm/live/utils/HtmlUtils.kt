/*
 * Turns HTML strings into Spanned text with inline images. Conversation text resolves each img
 * source through BitmapCache at a 20dp square. The official-logo line renders a fixed sentence
 * whose image is always the bundled icon, whatever its src says.
 */
package zyxd.ycm.live.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned

import app.chat.helper.BitmapCache
import androidx.core.content.ContextCompat
import app.ui.getAppContext
import app.ui.scheduleDelayed
import app.util.CommonUtils

import com.tcchangliao.yikuo.R

object HtmlUtils {

    /**
     * @param content 显示服务器给的img文本
     * @return SpannableStringBuilder
     */
    @JvmStatic
    fun loadConversationHtmlContent(content: String): SpannableStringBuilder {
        // Html calls this getter once per img tag; a null drawable leaves that image out of this
        // parse.
        val spanned = Html.fromHtml(content, { source ->
            val size = CommonUtils.dpToPx(20f)
            BitmapCache.getDrawable(source, size) {
                // When BitmapCache fires its callback, another parse of the same content is
                // scheduled 50 ms later.
                scheduleDelayed(50) {
                    loadConversationHtmlContent(content)
                }
            }?.apply {
                // Without bounds the drawable would draw at zero size.
                setBounds(0, 0, size, size)
            }
        }, null)
        return SpannableStringBuilder(spanned)
    }

    /**
     * @return Spanned
     */
    fun loadOfficialLogo(): Spanned? {
        return try {
            // The getter ignores source, so the bundled icon is drawn at its intrinsic size; any
            // exception yields null.
            Html.fromHtml("获取官方认证标识<img src='2131625742'/>，回复率提升100%", { source ->
                ContextCompat.getDrawable(getAppContext(), R.mipmap.tccl_my_icon_true)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
