/*
 * Loads pictures into ImageView instances through Glide, and each loader returns early on a null
 * view or on a Context whose Activity is finishing or destroyed. Most public helpers are thin
 * overloads that rename or reorder parameters. They forward to a few workers: loadWithCorners for
 * rounded rectangles, loadTransformed for circle crops with a border, plus the blur, grayscale and
 * raw-bitmap loaders. The two main workers switch to Glide's GIF pipeline when the model's path
 * ends in ".gif". They report the outcome through CallbackRequestListener or CallbackTarget, and
 * both return false so Glide still sets the result or error drawable itself. loadBitmap and
 * preloadBitmap block on Glide inside postForeground and hand the bitmap to the callback through
 * postDelayed.
 */
@file:JvmName("ImageLoaderKt")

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
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.blankj.utilcode.util.SizeUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.util.ResourceConfig
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import android.graphics.Bitmap
import com.jaltavel.baselibrary.R

/**
 * 图片加载工具方法
 */

/**
 * 检查是否为GIF URL
 */
fun Any?.isGifUrl(): Boolean {
    // Only a path ending in ".gif" counts (any query string after it is ignored), so a picture
    // whose path merely contains "gif", such as ".../gift/1.webp", loads as a bitmap.
    return this is String && 
           this.substringBefore('?').endsWith(".gif", ignoreCase = true) && 
           !this.endsWith(".jpg") && 
           !this.endsWith(".png")
}

/**
 * 检查Context是否有效
 */
fun isActivityAlive(context: Context?): Boolean {
    if (context == null) return false
    // An Activity counts as alive only while it is neither finishing nor destroyed; every loader
    // checks this before Glide.with, so no request starts for a closing page.
    if (context is Activity) {
        return !context.isFinishing && !context.isDestroyed
    }
    if ((context as Any) is Fragment) {
        return !(context as Any as Fragment).requireActivity().isFinishing
    }
    // Any other Context, such as the application context, counts as alive.
    return true
}

// ======================== 基础图片加载 ========================

/**
 * 通用的圆角图片加载方法，可选择圆角类型
 */
fun ImageView?.loadWithCorners(
    url: Any?,
    radius: Float = 0f,
    placeholder: Int = R.drawable.tccl_bg_default_load_image,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
    callback: ImageLoadCallback? = null,
    isGif: Boolean = false
) {
    // A null view makes the call a no-op, which is why the many overloads can take ImageView? and
    // forward without checking.
    if (this == null) return
    if (!isActivityAlive(context)) {
        LogUtils.e("==>页面已销毁不加载")
        return
    }

    // 处理URL
    val processedUrl = url?.let {
        // A null url stays null, and Glide then shows the error drawable, which here is the
        // placeholder; non-string models such as an Int resource id pass to Glide unchanged.
        if (it is String) {
            // An empty string or the literal text "null" shows the placeholder at once, and the
            // return leaves the whole function, since let is inline, so no request is started.
            if (it.isEmptyOrNull()) {
                setImageResource(placeholder)
                return
            }
            it.toImageUrl()
        } else {
            url
        }
    }
    
    // 创建RequestOptions
    val requestOptions = RequestOptions()
    
    // radius is in dp and dp2px turns it into pixels, e.g. 8f at density 3 gives 24 px corners; a
    // radius of 0 adds no transform at all.
    if (radius != 0f) {
        // For these four scale types the corner transform is paired with CenterCrop; any other
        // scale type applies only the corner transform via transform.
        val cornerTransform: CenterCrop? = when (scaleType) {
            ScaleType.FIT_CENTER,
            ScaleType.CENTER_INSIDE,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP -> {
                // CenterCrop runs before the corner transform, so the corners are cut on the
                // already cropped bitmap.
                CenterCrop()
            }

            else -> {
                null
            }
        }
        if (cornerTransform == null) {
            // A margin of 0 starts the rounding at the bitmap's own edge.
            requestOptions.transform(
                RoundedCornersTransformation(
                    com.blankj.utilcode.util.SizeUtils.dp2px(radius),
                    0,
                    cornerType
                )
            )
        } else {
            // transform with two arguments applies them in order: CenterCrop first, then the
            // rounded corners.
            requestOptions.transform(cornerTransform, RoundedCornersTransformation(
                com.blankj.utilcode.util.SizeUtils.dp2px(radius),
                0,
                cornerType
            ))
        }
    }
    
    // Only exceptions thrown while building the request land in the catch below; load failures
    // reach callback through the listener instead.
    try {
        // Either an explicit isGif or a path ending in ".gif" selects the GIF pipeline, so the
        // drawable stays animated.
        if (isGif || processedUrl.isGifUrl()) {
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk.
            Glide.with(context).asGif().load(processedUrl)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(placeholder)
                .listener(CallbackRequestListener(callback))
                .into(this)
        } else {
            // dontAnimate drops the transition, so the decoded bitmap replaces the placeholder
            // without a fade.
            Glide.with(context).asBitmap().load(processedUrl)
                .apply(requestOptions)
                .dontAnimate()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(placeholder)
                .listener(CallbackTarget(callback))
                .into(this)
        }
    } catch (e: Exception) {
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
    radius: Float = 8f,
    placeholderRes: Int = 0
) {
    // Both 0 and -1 mean that the caller gave no placeholder, and the rectangular default is then
    // chosen by isGirl, e.g. isGirl true with 0 gives getRectAvatarRes().
    val actualPlaceholder = if (placeholderRes == -1 || placeholderRes == 0) {
        if (isGirl) ResourceConfig.getRectAvatarRes() 
        else ResourceConfig.getRectBoyRes()
    } else {
        placeholderRes
    }
    
    // This is always a rounded-rectangle load with every corner rounded and no callback.
    view.loadWithCorners(
        url, 
        radius, 
        actualPlaceholder
    )
}

/**
 * Forwards with isGirl false, so the fallback placeholder is always the boy rectangle.
 */
fun ImageView?.loadWithPlaceholder(url: Any?, placeholderRes: Int = 0, radius: Float = 8f) =
    loadWithPlaceholder(this, url, radius = radius, placeholderRes = placeholderRes)

/**
 * 自适应主题的图片加载
 */
fun ImageView?.loadAdaptive(
    url: Any?,
    isGirl: Boolean = false,
    radius: Float = 8f,
    placeholderRes: Int = -1,
    isCircle: Boolean = false
) {
    // The theme's circle style overrides the caller: when it is on, even isCircle false gives a
    // circle crop.
    if (ThemeUtil.isCircleStyle() || isCircle) {
        // Only -1 picks the gendered circle default here; 0 passes through and means no
        // placeholder, whereas the rectangle branch treats 0 like -1.
        val actualPlaceholder = if (placeholderRes == -1) {
            if (isGirl) ResourceConfig.getCircleGirlRes() 
            else ResourceConfig.getCircleBoyRes()
        } else {
            placeholderRes
        }
        
        // The circle branch ignores radius and draws no border, since both border arguments
        // default to 0.
        loadTransformed(
            url, 
            placeholderRes = actualPlaceholder
        )
    } else {
        // placeholderRes goes on unchanged, and loadWithPlaceholder maps both -1 and 0 to the
        // gendered rectangle default.
        loadWithPlaceholder(
            this, 
            url, 
            isGirl, 
            radius, 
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
        // sampling shrinks the bitmap by that factor before the blur of the given radius, so a
        // larger value is cheaper but coarser; this loader sets no placeholder, error drawable or
        // callback.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(BlurTransformation(radius, sampling)))
            .into(this)
    } else {
        LogUtils.e("==>页面已销毁不加载")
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
        LogUtils.e("==>页面已销毁不加载")
        return
    }
    
    val blurTransformation = BlurTransformation(blurRadius, blurSamplingFactor)
    // CropCircleWithBorderTransformation takes a border width and a border colour, so
    // roundedRadius becomes the border width and roundedMargin the colour of a circle crop.
    val roundedTransformation = CropCircleWithBorderTransformation(roundedRadius, roundedMargin)
    // MultiTransformation applies its parts in order, so the picture is blurred first and the
    // circle with its border is cut afterwards.
    val multiTransformation = MultiTransformation(blurTransformation, roundedTransformation)
    
    // A placeholderRes of 0 means Glide shows neither a placeholder nor an error drawable.
    Glide.with(context).load(url)
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .apply(RequestOptions.bitmapTransform(multiTransformation))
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
        LogUtils.e("==>页面已销毁不加载")
        return
    }
    
    val matrix = ColorMatrix()
    // A saturation of 0 removes all colour, leaving a grey image.
    matrix.setSaturation(0f)
    val filter = ColorMatrixColorFilter(matrix)
    val options = RequestOptions()
        .transform(ColorFilterTransformation(filter))
    
    // Glide.with(this) ties the request to the view's host page rather than to its Context;
    // errorRes serves as both the placeholder and the error drawable.
    Glide.with(this)
        .load(urlRes)
        .placeholder(errorRes)
        .error(errorRes)
        .apply(options)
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
        LogUtils.e("==>页面已销毁不加载")
        return
    }
    
    // Despite the variable's name, the only transform is CornerTransformation built from width,
    // margin and radius, with animation turned off.
    val centerCrop = RequestOptions.bitmapTransform(
        CornerTransformation(width, margin, radius)
    ).dontAnimate()
    
    try {
        // The raw url is used here: unlike loadWithCorners, there is no "http:" prefixing and no
        // empty-string check.
        if (url.isGifUrl()) {
            // DiskCacheStrategy.RESOURCE caches only the decoded, transformed result on disk, not
            // the source data.
            Glide.with(context).asGif()
                .load(url)
                .apply(centerCrop)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .listener(CallbackRequestListener(callback))
                .into(this@loadRoundedCorners)
        } else {
            // The bitmap branch sets no disk cache strategy, so Glide's default applies.
            Glide.with(context).asBitmap()
                .load(url)
                .apply(centerCrop)
                .dontAnimate()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .listener(CallbackTarget(callback))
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
    borderWidth: Int = 0,
    borderColor: Int = 0,
    callback: ImageLoadCallback? = null,
    transformation: BlurTransformation? = null
) {
    if (this == null) return
    if (!isActivityAlive(context)) {
        LogUtils.e("==>页面已销毁不加载")
        return
    }
    
    try {
        // The circle crop with its border always runs last, after any caller-supplied
        // transformation.
        val centerTransformation = CropCircleWithBorderTransformation(borderWidth, borderColor)
        // With no transformation the result is only the circle crop, and borderWidth 0 gives no
        // visible border.
        val allTransformation = if (transformation != null) {
            MultiTransformation(transformation, centerTransformation)
        } else {
            MultiTransformation(centerTransformation)
        }
        
        // The url is tested and loaded as given, without the prefixing that loadWithCorners does.
        if (url.isGifUrl()) {
            Glide.with(context).asGif()
                .load(url)
                .transform(allTransformation)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .listener(CallbackRequestListener(callback))
                .into(this@loadTransformed)
        } else {
            Glide.with(context).asBitmap()
                .load(url)
                .transform(allTransformation)
                .dontAnimate()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .listener(CallbackTarget(callback))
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
    
    // Only the background is searched, never the src drawable: it must be either an
    // AnimationDrawable itself or hold one as the second layer of a LayerDrawable.
    when (val bg = background) {
        is AnimationDrawable -> {
            anim = bg
        }
        is LayerDrawable -> {
            // At least two layers must exist before index 1 is read; otherwise anim stays null.
            if (bg.numberOfLayers > 1) {
                val second = bg.getDrawable(1)
                if (second is AnimationDrawable) {
                    anim = second
                }
            }
        }
    }
    
    // When no AnimationDrawable is found, nothing more happens after toggleVisible.
    anim?.let {
        // Stopping first makes a true call restart from the first frame, because start on an
        // AnimationDrawable that is already running does not restart it.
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
    // FutureTarget.get() below blocks until decoding ends, and Glide refuses it on the main
    // thread, so the block given to postForeground must not run there.
    postForeground {
        try {
            if (!isActivityAlive(content)) {
                LogUtils.e("==>页面已销毁不加载")
                return@postForeground
            }
            // submit(width, height) asks for a bitmap fitted to those pixel bounds;
            // DiskCacheStrategy.NONE neither reads nor writes the disk cache, so every call
            // fetches and decodes afresh.
            val bitmapResult = Glide.with(content)
                .asBitmap()
                .load(url)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                .submit(width, height)
                .get()
            
            // A success is passed on through postDelayed, while a failure calls onFail directly
            // from this block.
            postDelayed {
                callback?.onSuccess(bitmapResult)
            }
        } catch (e: Exception) {
            // Any exception, including a failed or interrupted get(), is reported as its
            // toString(), which holds the exception class as well as the message.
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
                LogUtils.e("==>页面已销毁不加载")
                return@postForeground
            }
            
            // SIZE_ORIGINAL keeps the picture's full pixel size, and RESOURCE stores the decoded
            // result on disk, so a later request with the same size and options can read it from
            // there.
            val bitmapResult = Glide.with(content)
                .asBitmap()
                .load(url)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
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

/**
 * Without its own JVM name, this extension would compile to the same static signature as the
 * top-level preloadBitmap(Context, Any?, ImageLoadCallback?).
 */
@JvmName("preloadBitmapOf")
fun Context.preloadBitmap(url: Any?, callback: ImageLoadCallback?) = preloadBitmap(this, url, callback)

// ---- Avatars, covers and bordered images ----

/** Circle-cropped avatar with an optional border; overrideSize -1 keeps the view's size. */
fun ImageView?.loadAvatar(
    avatar: Any? = null,
    placeholderRes: Int = 0,
    strokeWidth: Int = 0,
    strokeColor: Int = 0,
    overrideSize: Int = -1,
    url: Any? = avatar,
    borderWidth: Int = strokeWidth,
    borderColor: Int = strokeColor
) {
    // Only a positive overrideSize changes the view: it becomes a square of that many pixels, e.g.
    // 120 sets both width and height to 120 on the existing layout params.
    if (overrideSize > 0) this?.layoutParams?.let { it.width = overrideSize; it.height = overrideSize }
    // url defaults to avatar, and the border pair defaults to the stroke pair, so either set of
    // names works; when both are passed, url and border win.
    loadTransformed(url, placeholderRes, borderWidth, borderColor)
}

fun ImageView?.loadBorderedImage(
    url: Any?,
    placeholder: Int = 0,
    borderWidth: Int = 0,
    borderColor: Int = 0,
    callback: ImageLoadCallback? = null,
    transformation: BlurTransformation? = null
) = loadTransformed(url, placeholder, borderWidth, borderColor, callback, transformation)

/**
 * A distinct JVM name is needed because the extension above, taking the same parameters, compiles
 * to an identical static signature.
 */
@JvmName("loadBorderedImageOf")
fun loadBorderedImage(
    view: ImageView?,
    url: Any?,
    placeholder: Int = 0,
    borderWidth: Int = 0,
    borderColor: Int = 0,
    callback: ImageLoadCallback? = null,
    transformation: BlurTransformation? = null
) = view.loadTransformed(url, placeholder, borderWidth, borderColor, callback, transformation)

/**
 * There is no callback or extra transformation, and a border width of 0 gives a plain circle.
 */
fun loadCircleImage(view: ImageView?, url: Any?, placeholder: Int = 0, borderWidth: Int = 0, borderColor: Int = 0) =
    view.loadTransformed(url, placeholder, borderWidth, borderColor)

/**
 * Rounded image; [round] and [radius] are in pixels. The def* parameters are other names for the first ones.
 * A placeholder of -1 means none, as 0 does.
 */
fun ImageView?.loadImage(
    url: Any?,
    placeholder: Int = 0,
    borderWidth: Int = 0,
    borderColor: Int = 0,
    round: Int = 0,
    errorImageRes: Int = placeholder,
    radius: Int = round,
    defaultRes: Int = errorImageRes,
    defPlace: Int = borderWidth,
    defBorderColor: Int = borderColor,
    shadow: BlurTransformation? = null
) {
    // defaultRes falls back to errorImageRes, which falls back to placeholder, so the first of
    // these that is passed wins; -1 becomes 0, meaning none.
    val res = if (defaultRes == -1) 0 else defaultRes
    // A positive border width (defPlace, defaulting to borderWidth) switches to the circle crop
    // with a border and the optional blur; otherwise the load is a rounded rectangle.
    if (defPlace > 0) {
        loadTransformed(url, res, defPlace, defBorderColor, null, shadow)
    } else {
        // radius is in pixels, but loadWithCorners takes dp, so it is divided by the density
        // first, e.g. 24 px at density 3 gives 8 dp, which dp2px turns back into 24.
        loadWithCorners(url, radius / getAppContext().resources.displayMetrics.density, res)
    }
}

/**
 * Unlike the Int round and radius of the overload above, this Float radius is in dp.
 */
fun ImageView?.loadImage(url: Any?, radius: Float, placeholder: Int) = loadWithCorners(url, radius, placeholder)

/** Loads with the theme's avatar shape when [adaptive], else with rounded corners. */
fun loadImage(view: ImageView?, url: Any?, isGirl: Boolean = false, radius: Float = 0f, placeholder: Int = 0, adaptive: Boolean = false) {
    // With adaptive on, the theme may switch to a circle crop, where placeholder 0 means none; the
    // rectangle path maps 0 to the gendered default.
    if (adaptive) view.loadAdaptive(url, isGirl, radius, placeholder) else loadWithPlaceholder(view, url, isGirl, radius, placeholder)
}

fun ImageView?.loadRoundedImage(url: Any?, radiusDp: Float = 0f, placeholderRes: Int = 0) =
    loadWithCorners(url, radiusDp, placeholderRes)

/** A cover whose height follows its width by [ratio] when one is given. */
fun ImageView?.loadCover(url: Any?, ratio: Float = 0f, placeholderRes: Int = 0) {
    // width is read inside post rather than now, because a view not yet laid out reports 0; e.g.
    // width 300 with ratio 0.5 gives height 150.
    if (this != null && ratio > 0f) post {
        // Assigning layoutParams, rather than only changing height, makes the view request a new
        // layout.
        layoutParams = layoutParams.apply { height = (this@loadCover.width * ratio).toInt() }
    }
    // The load starts at once with square corners and does not wait for the resize.
    loadWithCorners(url, 0f, placeholderRes)
}


/** Tells [callback] how a GIF load ended; the success carries its first frame. */
class CallbackRequestListener(private val callback: ImageLoadCallback?) : RequestListener<GifDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
        // A null GlideException gives onFail an empty message, and returning false lets Glide go
        // on to show the error drawable.
        callback?.onFail(e?.message.orEmpty())
        return false
    }

    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // firstFrame is a Bitmap, so callbacks get the same type as for bitmap loads, while Glide
        // still sets the animated GifDrawable in the view.
        callback?.onSuccess(resource.firstFrame)
        return false
    }
}

/** Tells [callback] how a bitmap load ended. */
class CallbackTarget(private val callback: ImageLoadCallback?) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        // A null exception again gives an empty message, and Glide still shows the error drawable.
        callback?.onFail(e?.message.orEmpty())
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        callback?.onSuccess(resource)
        return false
    }
}

/**
 * Here the radius comes before the resource id; another overload takes the id first and forwards
 * the same way.
 */
fun ImageView?.loadWithCorners(url: Any?, cornerRadius: Float = 0f, errorResId: Int) =
    loadWithCorners(url = url, radius = cornerRadius, placeholder = errorResId)

/** [url] is a resource id here, which Glide loads like any other model. */
fun ImageView?.loadWithCorners(url: Any?, isResource: Boolean) = loadWithCorners(url = url)

fun ImageView?.loadWithCorners(url: Any?, placeholderRes: Int) = loadWithCorners(url = url, placeholder = placeholderRes)

fun ImageView?.loadWithCorners(url: Any?, defaultRestId: Int, cornerRadius: Float = 0f) =
    loadWithCorners(url = url, radius = cornerRadius, placeholder = defaultRestId)

/**
 * A call with only a model lands here: default placeholder, square corners, and a bitmap unless
 * the path ends in ".gif".
 */
fun ImageView?.loadWithCorners(model: Any?) = loadWithCorners(url = model)

fun loadWithCorners(view: ImageView?, url: Any?, radiusDp: Float = 0f) = view.loadWithCorners(url = url, radius = radiusDp)

/**
 * A distinct JVM name avoids a clash with the extension taking a placeholder Int, which compiles
 * to the same static signature; here the Int is a corner radius in dp, not a resource.
 */
@JvmName("loadWithCornersOf")
fun loadWithCorners(view: ImageView?, url: Any?, corner: Int) = view.loadWithCorners(url = url, radius = corner.toFloat())

/**
 * corners is a radius in dp, and with no gender given the fallbacks are always the boy defaults.
 */
fun loadAdaptive(view: ImageView?, url: Any?, corners: Float = 8f) = view.loadAdaptive(url, radius = corners)

/**
 * size is passed as placeholderRes despite its name, so the default -1 picks the gendered default
 * placeholder.
 */
fun ImageView?.loadAdaptive(url: Any?, radius: Float = 8f, size: Int = -1, isRound: Boolean) =
    loadAdaptive(url, radius = radius, placeholderRes = size, isCircle = isRound)

fun loadWithPlaceholder(view: ImageView?, url: Any?, corners: Float) = loadWithPlaceholder(view, url, radius = corners)

fun ImageView?.loadTransformed(source: Any?, placeholder: Int, width: Int, color: Int) =
    loadTransformed(url = source, placeholderRes = placeholder, borderWidth = width, borderColor = color)

@JvmName("loadBlurOf")
fun loadBlur(view: ImageView?, url: Any?) = view?.loadBlur(url)

@JvmName("loadAvatarOf")
fun loadAvatar(view: ImageView?, url: Any?, placeholderRes: Int = 0, borderWidth: Int = 0, borderColor: Int = 0) =
    view.loadAvatar(url = url, placeholderRes = placeholderRes, borderWidth = borderWidth, borderColor = borderColor)
