/*
 * Singleton that builds Glide requests for image views; each method fixes a placeholder, error
 * image, circle crop or rounded corners. Url loads first pass the url through
 * CommonUtils.resolveWebUrl, while resource ids load directly. The two other-user placeholders
 * come from ResourceConfig on first use. They stay cached in fields shared by every caller until
 * resetPlaceholders zeroes them.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.jaltavel.baselibrary.R;

import android.graphics.drawable.Drawable;

/**
 * The Glide loads behind {@link ImageLoader}. Placeholders for other users follow the signed-in
 * user's sex; they are read once and kept until {@link #resetPlaceholders()}.
 */
public final class GlideLoader extends TransformationCache {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final GlideLoader instance = new GlideLoader();

    /**
     * 0 means not fetched yet, so a fetched value of 0 would be fetched again on each call.
     */
    private int otherCircleRes;
    private int otherRectRes;

    private GlideLoader() {
    }

    public static GlideLoader getInstance() {
        return instance;
    }

    /** Drops the kept placeholders, e.g. after logout, so the next user's sex picks them again. */
    public void resetPlaceholders() {
        otherCircleRes = 0;
        otherRectRes = 0;
    }

    private int otherCircleRes() {
        if (otherCircleRes == 0) otherCircleRes = ResourceConfig.getCircleBoyRes();
        return otherCircleRes;
    }

    private int otherRectRes() {
        if (otherRectRes == 0) otherRectRes = ResourceConfig.getRectBoyRes();
        return otherRectRes;
    }

    /**
     * Every url load starts here; Glide.with ties the request to the context's lifecycle.
     */
    private RequestBuilder<Drawable> request(Context context, String url) {
        return Glide.with(context).load(CommonUtils.resolveWebUrl(url));
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        request(context, url).placeholder(R.mipmap.tccl_lib_iv_bg_rect_default).into(imageView);
    }

    public void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int res) {
        request(context, url).placeholder(res).error(res).into(imageView);
    }

    public void loadImageNoPlaceholder(Context context, ImageView imageView, String url) {
        request(context, url).into(imageView);
    }

    public void loadResImage(Context context, ImageView imageView, int resourceId) {
        Glide.with(context).load(resourceId).into(imageView);
    }

    public void loadCircleImage(Context context, ImageView imageView, String url) {
        // Uses the cached other-user circle placeholder for both loading and failure.
        loadCircleImageWithPlaceholder(context, imageView, url, otherCircleRes());
    }

    public void loadCircleImageWithPlaceholder(Context context, ImageView imageView, String url, int res) {
        // The same res serves as placeholder and as error image, so a failed load keeps showing
        // it.
        request(context, url).apply(RequestOptions.circleCropTransform()).placeholder(res).error(res).into(imageView);
    }

    public void loadCircleMaleImage(Context context, ImageView imageView, String url) {
        loadCircleImageWithPlaceholder(context, imageView, url, R.mipmap.tccl_lib_iv_bg_circle_boy);
    }

    public void loadCircleFemaleImage(Context context, ImageView imageView, String url) {
        loadCircleImageWithPlaceholder(context, imageView, url, R.mipmap.tccl_lib_iv_bg_circle_girl);
    }

    public void loadGenderRectImage(Context context, ImageView imageView, String url) {
        // Rectangle form of the other-user placeholder, also used by loadAvatarImage.
        loadImageWithPlaceholder(context, imageView, url, otherRectRes());
    }

    /** Rounds the [corner] corners by [radius] dp, with [placeholder] while loading and on error. */
    public void loadImageWithOptions(Context context, ImageView imageView, String url, CornerPosition corner, int radius, int placeholder) {
        rounded(request(context, url), corner, radius).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public void loadRoundImage(Context context, ImageView imageView, String url, CornerPosition type, int radiusLevel) {
        // radiusLevel goes on unchanged as the radius, with the default rectangle as placeholder.
        loadImageWithOptions(context, imageView, url, type, radiusLevel, R.mipmap.tccl_lib_iv_bg_rect_default);
    }

    public void loadAvatarImage(Context context, ImageView imageView, String url, CornerPosition type, int radiusLevel) {
        // Same rounding as loadRoundImage, but with the cached other-user rectangle placeholder.
        loadImageWithOptions(context, imageView, url, type, radiusLevel, otherRectRes());
    }

    private RequestBuilder<Drawable> rounded(RequestBuilder<Drawable> builder, CornerPosition corner, int radius) {
        // The transformation for a corner and radius comes from the inherited getTransformation.
        return builder.apply(getTransformation(corner, radius));
    }
}
