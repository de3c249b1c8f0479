/*
 * Turns chat text into Spannables by replacing emoji tokens with image spans, and maps dice and
 * finger-guessing values to drawable ids. init reads the emoji_filter name array and hands the
 * decoding of each emoji/<name>.webp asset to postForeground, which fills a shared name-to-Bitmap
 * map. toEmojiSpannable only reads that map, so a token stays plain text until its bitmap has been
 * stored. loadFilterNames reruns init while the name array is null or empty.
 */
package app.chat.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import app.ui.dipToPx
import app.ui.getAppContext
import app.ui.postForeground
import zyxd.fish.chat.R
import java.util.regex.Pattern

/**
 * 表情缓存：负责 webp 表情资源加载、emoji 文本解析为 Spannable、骰子/猜拳图标资源
 */
object EmojiCache {

    /**
     * Keyed by the exact filter name, so a regex match is drawn only if it equals a key character
     * for character; names whose asset fails to decode are simply absent.
     */
    private val emojiBitmaps = HashMap<String, Bitmap>()

    /**
     * Matches a bracketed token of CJK or word characters (brackets included in the match), a
     * surrogate pair whose high half is U+D83C or U+D83D, or one character from U+2600 to U+27FF.
     */
    private val emojiPattern: Pattern = Pattern.compile(
            "\\[([\u4e00-\u9fa5\\w])+\\]" +
                    "|[\\ud83c\\udc00-\\ud83c\\udfff]" +
                    "|[\\ud83d\\udc00-\\ud83d\\udfff]" +
                    "|[\\u2600-\\u27ff]"
    )

    private var filterNames: Array<String>? = null

    /**
     * Scans left to right; each span starts at the match start and runs for the match length, so a
     * two-unit surrogate pair is fully covered, and matches with no stored bitmap leave the text
     * untouched.
     */
    fun toEmojiSpannable(text: String, size: Int): Spannable {
        val matcher = emojiPattern.matcher(text)
        val spannable = SpannableString(text)
        while (matcher.find()) {
            val name = matcher.group()
            val bitmap = getEmoji(name)
            if (bitmap != null) {
                val start = matcher.start()
                spannable.setSpan(
                        createEmojiSpan(bitmap, size),
                        start,
                        start + name.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    fun init() {
        val resources = getAppContext().resources
        filterNames = resources.getStringArray(R.array.emoji_filter)
        postForeground {
            filterNames?.forEach { name ->
                decodeAssetBitmap(buildAssetPath(name))?.let {
                    emojiBitmaps[name] = it
                }
            }
        }
    }

    private fun buildAssetPath(name: String): String {
        return "emoji/$name.webp"
    }

    private fun getEmoji(id: String): Bitmap? {
        return emojiBitmaps[id]
    }

    private fun decodeAssetBitmap(path: String): Bitmap? {
        return try {
            val resources = getAppContext().resources
            val options = BitmapFactory.Options().apply {
                // The asset is treated as 480 dpi and scaled to the device densityDpi while
                // decoding.
                inDensity = 480
                inScreenDensity = resources.displayMetrics.densityDpi
                inTargetDensity = resources.displayMetrics.densityDpi
            }
            val inputStream = getAppContext().assets.open(path)
            val px = 32.dipToPx()
            BitmapFactory.decodeStream(inputStream, Rect(0, 0, px, px), options)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Scales the requested size by 1.3 using integer math, e.g. 20 gives 260 / 10 = 26 and 15
     * gives 195 / 10 = 19.
     */
    private fun emojiSize(size: Int): Int = size * 13 / 10

    private fun createEmojiSpan(bitmap: Bitmap, size: Int): ImageSpan {
        val pixelSize = emojiSize(size)
        // Scaling happens per span, so the cached source bitmap keeps its decoded size.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, pixelSize, pixelSize, true)
        val drawable = BitmapDrawable(getAppContext().resources, scaledBitmap)
        drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth.takeIf { it > 0 } ?: 0,
                drawable.intrinsicHeight.takeIf { it > 0 } ?: 0
        )
        return ImageSpan(drawable)
    }

    /**
     * Values outside 1 to 6 fall back to the first face.
     */
    fun getDiceIcon(diceValue: Int): Int {
        return when (diceValue) {
            1 -> R.mipmap.tccl_chat_ic_family_dice_1
            2 -> R.mipmap.tccl_chat_ic_family_dice_2
            3 -> R.mipmap.tccl_chat_ic_family_dice_3
            4 -> R.mipmap.tccl_chat_ic_family_dice_4
            5 -> R.mipmap.tccl_chat_ic_family_dice_5
            6 -> R.mipmap.tccl_chat_ic_family_dice_6
            else -> R.mipmap.tccl_chat_ic_family_dice_1
        }
    }

    fun loadFilterNames(): Array<String>? {
        val currentFilterNames = filterNames
        if (currentFilterNames.isNullOrEmpty()) {
            init()
        }
        return filterNames
    }

    /**
     * Values outside 1 to 3 fall back to the first icon.
     */
    fun getFingerGuessingIcon(guessValue: Int): Int {
        return when (guessValue) {
            1 -> R.mipmap.tccl_chat_ic_family_finger_guessing_1
            2 -> R.mipmap.tccl_chat_ic_family_finger_guessing_2
            3 -> R.mipmap.tccl_chat_ic_family_finger_guessing_3
            else -> R.mipmap.tccl_chat_ic_family_finger_guessing_1
        }
    }
}
