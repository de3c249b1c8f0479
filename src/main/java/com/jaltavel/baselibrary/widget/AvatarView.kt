package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.theme.ThemeUtil
import app.ui.ImageLoadCallback
import app.ui.None
import app.ui.Some
import app.ui.isNotEmptyOrNull
import app.ui.loadAdaptive
import app.ui.loadImage
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.loadWithPlaceholder
import app.ui.toggleVisible
import app.util.ResourceConfig
import com.jaltavel.baselibrary.R

/**
 * Inflates its own layout and holds the avatar and medal images. Both loaders hide the medal when
 * no medal URL is given.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var avatarImage: ImageView? = null
    private var medalImage: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_avatar_view, this, true)
        avatarImage = findViewById(R.id.avatarImage)
        medalImage = findViewById(R.id.medalIv)




        // 获取自定义属性
        context.obtainStyledAttributes(
            attrs,
            R.styleable.AvatarView,
            0, 0
        ).apply {
            // 0 means the attribute was not set, so a default image is applied only when one is
            // declared in XML.
            val defaultResId = getResourceId(R.styleable.AvatarView_avatar_default_res, 0)
            if (defaultResId != 0) {
                setImageResource(defaultResId)
            }
            // The typed array must be recycled after reading, or the pooled array is not returned.
            recycle()
        }
    }

    /**
     * A size of -1 (or null) means no size was given. It is then replaced by a resource from
     * ResourceConfig: the girl circle resource when isGirl is true, otherwise the boy one; isSelf
     * takes the one matching the current user instead. isCircle forces the circular shape.
     */
    @JvmOverloads
    fun loadAvatar(
        url: String?,
        size: Int? = -1, // 提供默认值，后续在loadAvatar内根据逻辑设置
        isGirl: Boolean = false,
        callback: ImageLoadCallback? = null,
        isSelf: Boolean = false,
        isCircle: Boolean = false
    ) {
        // 如果未指定size，则根据isGirl选择合适的默认资源
        val finalSize = if (size == null || size == -1) {
            val option = if (isGirl || isSelf) Some(ResourceConfig.getCircleGirlRes()) else None
            when (option) {
                is Some -> option.value
                None -> ResourceConfig.getCircleBoyRes()
            }
        } else {
            size
        }

        if (isCircle) {
            avatarImage.loadAdaptive(url, isGirl, placeholderRes = finalSize, isCircle = true)
        } else {
            avatarImage.loadTransformed(url, finalSize, callback = callback)
        }
    }

    /**
     * Loads with rounded corners of the given radius; a null placeholder takes the default for
     * another user.
     */
    fun loadAvatar(url: String?, placeholder: Int?, radius: Float) {
        avatarImage.loadWithCorners(url, radius, placeholder ?: ResourceConfig.defaultAvatarRes())
    }

    /**
     * The avatar with the user's dress-up cover (its medal or frame image) on top.
     */
    fun bindAvatarAndDressUp(url: String?, coverUrl: String?) = loadAvatarWithMedal(url, coverUrl)

    /**
     * size is the placeholder resource and isRound asks for the circular shape (the theme may
     * ask for it too).
     */
    fun loadRounded(
        url: String?,
        radius: Float = 8f,
        size: Int,
        isRound: Boolean
    ) = avatarImage.loadAdaptive(
        url = url,
        radius = radius,
        placeholderRes = size,
        isCircle = isRound
    )


    @JvmOverloads
    fun loadAvatarWithMedal(
        url: String?,
        medalUrl: String? = null,
        radius: Float = 8f,
        adaptive: Boolean = ThemeUtil.isAdaptiveEnabled() // 默认使用配置值
    ) {
        if (!adaptive) {
            // When adaptive loading is off, the image goes through the placeholder loader with the
            // given corner radius. Otherwise it is loaded adaptively as a round image.
            loadWithPlaceholder(avatarImage, url, radius = radius)
        } else {
            avatarImage.loadAdaptive(url = url, radius = radius, isCircle = true)
        }
        // Placeholder 0 means no placeholder, so an empty medal slot shows nothing while loading.
        medalImage.loadWithCorners(medalUrl, placeholder = 0)
        // The medal view is shown only for a non-empty medal URL, so old medals do not linger on
        // reused views.
        medalImage.toggleVisible(medalUrl.isNotEmptyOrNull())
    }

    @JvmOverloads
    fun loadAvatarFrame(
        url: String?,
        medalUrl: String? = null,
        radius: Float = 3f,
        adaptive: Boolean = false
    ) {
        // -1 is passed as the size argument, with round set to true.
        loadImage(avatarImage, url, true, radius,-1, adaptive)


        medalImage.loadWithCorners(medalUrl, placeholder = 0)
        medalImage.toggleVisible(medalUrl.isNotEmptyOrNull())
    }

    fun setImageDrawable(drawable: Drawable?) {
        avatarImage?.setImageDrawable(drawable)
    }

    fun setImageResource(resId: Int) {
        avatarImage?.setImageResource(resId)
    }
}
