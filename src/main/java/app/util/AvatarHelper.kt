/*
 * Loads an avatar into an AvatarView and shows a decorative cover in one of two views, picking the
 * SVGA animation view when the cover path contains "svga" and the plain ImageView otherwise.
 * setAvatar normalizes the cover URL, hides both cover views when it is empty, and otherwise maps
 * it through DateUtils to a frame path and hands that to showCoverUrl. nextAvatarUrl advances one
 * shared counter, so createAvatarUrls returns consecutive URLs from the same cycle.
 */
package app.util

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.ui.normalizeUrl
import app.ui.setInvisible
import app.ui.toggleInvisible
import app.ui.toggleVisible
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.widget.AvatarView

object AvatarHelper {

    /**
     * Index the next nextAvatarUrl call hands out; shared by every caller and holds a value from 1
     * to 16 between calls.
     */
    private var avatarIndex = 1

    fun setAvatar(
        avatarView: AvatarView?,
        imageView: ImageView?,
        svgaView: SVGAImageView?,
        avatarUrl: String? = null,
        coverUrl: String? = null,
        placeholderRes: Int = ResourceConfig.getCircleBoyRes(),
        byType: Boolean = false,
    ) {
        avatarView?.loadRounded(avatarUrl, 3f, placeholderRes, byType)
        val normalizedCoverUrl = normalizeUrl(coverUrl)
        // A null or empty normalized cover hides both views and returns before any frame lookup.
        if (TextUtils.isEmpty(normalizedCoverUrl)) {
            if (imageView != null) setInvisible(imageView)
            if (svgaView != null) setInvisible(svgaView)
            return
        }
        // byType chooses which DateUtils lookup turns the cover URL into a path.
        val coverPath = if (byType) {
            DateUtils.getHeadFrameFilePathByType(normalizedCoverUrl)
        } else {
            DateUtils.getHeadFrameFilePath(normalizedCoverUrl)
        }
        showCoverUrl(coverPath, imageView, svgaView)
    }

    fun createAvatarUrls(count: Int): List<String> {
        return (0 until count).map { nextAvatarUrl() }
    }

    // Cycles through the avatar indexes 1..15
    fun nextAvatarUrl(): String {
        // Example: after index 15 is returned the counter holds 16, so the next call resets it to
        // 1, returns the URL for 1 and leaves 2.
        if (avatarIndex > 15) {
            avatarIndex = 1
        }
        val currentIndex = avatarIndex
        avatarIndex = currentIndex + 1
        // Indexes 4 to 8 use the file name with "man" in it; all other indexes use the second
        // pattern.
        return if (currentIndex in 4..8) {
            "https://resource.app.example/server/public/other/quick_match_headImg_man__example$currentIndex.png"
        } else {
            "https://resource.app.example/server/public/other/quick_match_headImg_example$currentIndex.png"
        }
    }

    /**
     * Same branching as showCoverUrl; only the final ImageLoader call differs.
     */
    fun showCover(coverPath: String, imageView: ImageView?, svgaView: SVGAImageView?) {
        if (coverPath.contains("svga")) {
            if (svgaView != null) toggleVisible(svgaView, true)
            if (imageView != null) toggleInvisible(imageView, true)
            DateUtils.loadSvgaAsync(svgaView, coverPath)
            return
        }
        if (imageView != null) toggleVisible(imageView, true)
        if (svgaView != null) toggleInvisible(svgaView, true)
        // Clears whatever the SVGA view showed from an earlier svga cover before the static image
        // takes over.
        svgaView?.clear()
        ImageLoader.load(imageView, coverPath)
    }

    fun loadCover(coverPath: String, imageView: ImageView?, svgaView: SVGAImageView?) = showCover(coverPath, imageView, svgaView)

    fun showCoverUrl(coverPath: String, imageView: ImageView?, svgaView: SVGAImageView?) {
        if (coverPath.contains("svga")) {
            if (svgaView != null) toggleVisible(svgaView, true)
            if (imageView != null) toggleInvisible(imageView, true)
            DateUtils.loadSvgaAsync(svgaView, coverPath)
            return
        }
        if (imageView != null) toggleVisible(imageView, true)
        if (svgaView != null) toggleInvisible(svgaView, true)
        svgaView?.clear()
        ImageLoader.loadPlain(imageView, coverPath)
    }

    /**
     * Example: "abcdefgh" with the default 6 becomes "abcdef...", while a text of exactly 6
     * characters is kept unchanged.
     */
    fun setEllipsizedText(view: TextView?, text: String, maxLength: Int = 6) {
        view?.text = if (text.length > maxLength) {
            text.take(maxLength) + "..."
        } else {
            text
        }
    }
}
