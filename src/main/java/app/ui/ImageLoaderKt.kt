package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.fragment.app.Fragment
import app.theme.ThemeUtil
import app.transform.CornerTransformation
import app.util.ColorFilterTransformation
import app.util.ResourceConfig
import com.blankj.utilcode.util.l_2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaltavel.baselibrary.R

/**
 * 图片加载工具方法
 */

/**
 * 检查是否为GIF URL
 */
fun Any?.isGifUrl(): Boolean {
    // Matches "gif" anywhere in the string, not only as an extension, so a query parameter or path
    // segment containing "gif" also counts; names ending in ".jpg" or ".png" are excluded even
    // then.
    return this is String && 
           this.contains("gif", ignoreCase = true) && 
           !this.endsWith(".jpg") && 
           !this.endsWith(".png")
}

/**
 * 检查Context是否有效
 */
fun isActivityAlive(context: Context?): Boolean {
    if (context == null) return false
    if (context is Activity) {
        return !context.isFinishing && !context.isDestroyed
    }
    // A Context is never a Fragment, so this branch cannot be taken from a Context argument; the
    // Any cast only lets the check compile.
    if ((context as Any) is Fragment) {
        return !(context as Any as Fragment).requireActivity().isFinishing
    }
    // Application and other non-Activity contexts are treated as alive.
    return true
}

// ======================== 基础图片加载 ========================

/**
 * 通用的圆角图片加载方法，可选择圆角类型
 */
fun ImageView?.loadWithCorners(
    url: Any?,
    radius: Float = 0f,
    placeholderRes: Int = R.drawable.tccl_bg_default_load_image,
    cornerType: ia.d_2.b_2 = ia.d_2.b_2.ALL,
    callback: ImageLoadCallback? = null,
    isGif: Boolean = false
) {
    if (this == null) return
    if (!isActivityAlive(context)) {
        l_2.k("==>页面已销毁不加载")
        return
    }

    // 处理URL
    val processedUrl = url?.let {
        if (it is String) {
            // An empty string or the literal "null" shows the placeholder and returns before any
            // Glide request, so no error drawable or callback fires.
            if (it.isEmptyOrNull()) {
                setImageResource(placeholderRes)
                return
            }
            // Relative paths get an "http:" prefix; see toImageUrl for which inputs are left
            // unchanged.
            it.toImageUrl()
        } else {
            url
        }
    }
    
    // 创建RequestOptions
    val requestOptions = RequestOptions()
    
    if (radius != 0f) {
        // For these four scale types the corner transform is paired with z1.k_2 via h0; any other
        // scale type applies only the corner transform via e0.
        val cornerTransform: z1.k_2? = when (scaleType) {
            ScaleType.FIT_CENTER,
            ScaleType.CENTER_INSIDE,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP -> {
                z1.k_2()
            }

            else -> {
                null
            }
        }
        if (cornerTransform == null) {
            requestOptions.e0(
                ia.d_2(
                    com.blankj.utilcode.util.d_2.a(radius),
                    0,
                    cornerType
                )
            )
        } else {
            requestOptions.h0(cornerTransform, ia.d_2(
                com.blankj.utilcode.util.d_2.a(radius),
                0,
                cornerType
            ))
        }
    }
    
    try {
        // An explicit isGif flag wins even when the URL does not look like a GIF.
        if (isGif || processedUrl.isGifUrl()) {
            Glide.with(context).l().A0(processedUrl)
                .a(requestOptions)
                .g(s1.j_2.a)
                .U(placeholderRes)
                .j(placeholderRes)
                .w0(CallbackRequestListener(callback))
                .into(this)
        } else {
            Glide.with(context).e().A0(processedUrl)
                .a(requestOptions)
                .dontAnimate()
                .U(placeholderRes)
                .g(s1.j_2.a)
                .j(placeholderRes)
                .w0(CallbackTarget(callback))
                .into(this)
        }
    } catch (e: Exception) {
        // Any exception from request building is only printed; the callback is not told.
        e.printStackTrace()
    }
}

/**
 * 加载带有特定占位符的图片
 */
fun loadWithPlaceholder(
    view: ImageView?,
    url: Any?,
    isGirl: Boolean = false,
    cornerRadius: Float = 8f,
    placeholderRes: Int = 0
) {
    // Both 0 and -1 mean "no placeholder given" here and are replaced by a gender-based
    // rectangular default.
    val actualPlaceholder = if (placeholderRes == -1 || placeholderRes == 0) {
        if (isGirl) ResourceConfig.getRectAvatarRes() 
        else ResourceConfig.getRectBoyRes()
    } else {
        placeholderRes
    }
    
    view.loadWithCorners(
        url, 
        cornerRadius, 
        actualPlaceholder
    )
}

/**
 * 自适应主题的图片加载
 */
fun ImageView?.loadAdaptive(
    url: Any?,
    isGirl: Boolean = false,
    cornerRadius: Float = 8f,
    placeholderRes: Int = -1,
    isCircle: Boolean = false
) {
    if (ThemeUtil.isCircleStyle() || isCircle) {
        // Only -1 triggers the circular default here; 0 is passed through unchanged, so the
        // circular path gets no placeholder for 0.
        val actualPlaceholder = if (placeholderRes == -1) {
            if (isGirl) ResourceConfig.getCircleGirlRes() 
            else ResourceConfig.getCircleBoyRes()
        } else {
            placeholderRes
        }
        
        loadTransformed(
            url, 
            placeholderRes = actualPlaceholder
        )
    } else {
        // The rectangular path receives the raw placeholderRes, where -1 is again mapped to a
        // default by loadWithPlaceholder.
        loadWithPlaceholder(
            this, 
            url, 
            isGirl, 
            cornerRadius, 
            placeholderRes
        )
    }
}

/**
 * 加载模糊图片
 */
fun ImageView.loadBlur(
    url: Any?,
    radius: Int = 25,
    sampling: Int = 1
) {
    if (isActivityAlive(context)) {
        Glide.with(context).t(url).a(RequestOptions.bitmapTransform(ia.b_2(radius, sampling)))
            .into(this)
    } else {
        l_2.k("==>页面已销毁不加载")
    }
}

/**
 * 加载带模糊效果的圆角图片
 */
fun ImageView.loadRoundedBlur(
    url: Any?,
    blurRadius: Int = 25,
    blurSamplingFactor: Int = 1,
    roundedRadius: Int = 4,
    roundedMargin: Int = -1,
    placeholderRes: Int = 0
) {
    if (!isActivityAlive(context)) {
        l_2.k("==>页面已销毁不加载")
        return
    }
    
    val blurTransformation = ia.b_2(blurRadius, blurSamplingFactor)
    val roundedTransformation = ia.c_2(roundedRadius, roundedMargin)
    // Blur runs before rounding, so the rounded edges are not softened by the blur.
    val multiTransformation = q1.g_2(blurTransformation, roundedTransformation)
    
    Glide.with(context).t(url)
        .U(placeholderRes)
        .j(placeholderRes)
        .a(RequestOptions.bitmapTransform(multiTransformation))
        .into(this)
}

/**
 * 加载纯灰色图片
 */
fun ImageView.loadGrayscale(
    urlRes: Any?, 
    errorRes: Int
) {
    if (!isActivityAlive(context)) {
        l_2.k("==>页面已销毁不加载")
        return
    }
    
    val matrix = ColorMatrix()
    // Saturation 0 turns the image grayscale while keeping its brightness.
    matrix.setSaturation(0f)
    val filter = ColorMatrixColorFilter(matrix)
    val options = RequestOptions()
        .e0(ColorFilterTransformation(filter))
    
    // Glide is bound to the view here rather than its context, unlike the other loaders.
    Glide.with(this)
        .t(urlRes)
        .U(errorRes)
        .j(errorRes)
        .a(options)
        .into(this)
}

/**
 * 加载带有圆角的图片
 */
fun ImageView?.loadRoundedCorners(
    url: String?,
    placeholderRes: Int = 0,
    width: Int = 0,
    radius: Float = 0f,
    margin: Int = 0,
    callback: ImageLoadCallback? = null
) {
    if (this == null) return
    if (!isActivityAlive(context)) {
        l_2.k("==>页面已销毁不加载")
        return
    }
    
    val centerCrop = RequestOptions.bitmapTransform(
        CornerTransformation(width, margin, radius)
    ).dontAnimate()
    
    try {
        if (url.isGifUrl()) {
            Glide.with(context).l()
                .B0(url)
                .a(centerCrop)
                .g(s1.j_2.d)
                .U(placeholderRes)
                .j(placeholderRes)
                .w0(CallbackRequestListener(callback))
                .into(this@loadRoundedCorners)
        } else {
            Glide.with(context).e()
                .B0(url)
                .a(centerCrop)
                .dontAnimate()
                .U(placeholderRes)
                .j(placeholderRes)
                .w0(CallbackTarget(callback))
                .into(this@loadRoundedCorners)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 加载带有自定义转换效果的图片
 */
fun ImageView?.loadTransformed(
    url: Any?,
    placeholderRes: Int = 0,
    width: Int = 0,
    height: Int = 0,
    callback: ImageLoadCallback? = null,
    transformation: ia.b_2? = null
) {
    if (this == null) return
    if (!isActivityAlive(context)) {
        l_2.k("==>页面已销毁不加载")
        return
    }
    
    try {
        // The size-based transform always runs last, after any caller-supplied transformation.
        val centerTransformation = ia.c_2(width, height)
        val allTransformation = if (transformation != null) {
            q1.g_2(transformation, centerTransformation)
        } else {
            q1.g_2(centerTransformation)
        }
        
        if (url.isGifUrl()) {
            Glide.with(context).l()
                .A0(url)
                .e0(allTransformation)
                .g(s1.j_2.d)
                .U(placeholderRes)
                .j(placeholderRes)
                .dontAnimate()
                .w0(CallbackRequestListener(callback))
                .into(this@loadTransformed)
        } else {
            Glide.with(context).e()
                .A0(url)
                .e0(allTransformation)
                .dontAnimate()
                .U(placeholderRes)
                .j(placeholderRes)
                .w0(CallbackTarget(callback))
                .into(this@loadTransformed)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// ======================== 动画效果 ========================

/**
 * 执行帧动画
 */
fun ImageView.setAnimationRunning(isRunning: Boolean) {
    toggleVisible(this, isRunning)
    
    var anim: AnimationDrawable? = null
    
    when (val bg = background) {
        is AnimationDrawable -> {
            anim = bg
        }
        is LayerDrawable -> {
            // Only the second layer of a LayerDrawable is checked; a drawable on the first or a
            // later layer is ignored.
            if (bg.numberOfLayers > 1) {
                val second = bg.getDrawable(1)
                if (second is AnimationDrawable) {
                    anim = second
                }
            }
        }
    }
    
    anim?.let {
        // Stopping first makes start() restart from the first frame instead of being ignored on an
        // already running animation.
        if (it.isRunning) {
            it.stop()
        }
        if (isRunning) it.start()
    }
}

// ======================== 位图加载 ========================

/**
 * 加载位图（在后台线程中执行）
 */
fun loadBitmap(
    content: Context,
    url: Any?,
    width: Int,
    height: Int,
    callback: ImageLoadCallback?
) {
    // get() blocks until the bitmap is ready, so this must not run on the main thread.
    postForeground {
        try {
            if (!isActivityAlive(content)) {
                l_2.k("==>页面已销毁不加载")
                return@postForeground
            }
            val bitmapResult = Glide.with(content)
                .e()
                .A0(url)
                .a(RequestOptions()
                    .g(s1.j_2.b))
                .H0(width, height)
                .get()
            
            // The result is handed back through postDelayed, while failures call onFail directly
            // on the worker thread.
            postDelayed {
                callback?.onSuccess(bitmapResult)
            }
        } catch (e: Exception) {
            callback?.onFail(e.toString())
            e.printStackTrace()
        }
    }
}

/**
 * 预加载图片
 */
fun preloadBitmap(
    content: Context,
    url: Any?,
    callback: ImageLoadCallback?
) {
    postForeground {
        try {
            if (!isActivityAlive(content)) {
                l_2.k("==>页面已销毁不加载")
                return@postForeground
            }
            
            val bitmapResult = Glide.with(content)
                .e()
                .A0(url)
                .a(RequestOptions()
                    .g(s1.j_2.d))
                .H0(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
            
            postDelayed {
                callback?.onSuccess(bitmapResult)
            }
        } catch (e: Exception) {
            callback?.onFail(e.toString())
            e.printStackTrace()
        }
    }
}
