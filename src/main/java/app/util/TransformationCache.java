/*
 * Memoizes one RequestOptions with a RoundedCornersTransformation per position and radius, keyed
 * by their joined text, so that repeated calls with TOP and 8 reuse the object stored under
 * "TOP_8".
 */
package app.util;

import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

public abstract class TransformationCache {
    private static final HashMap<String, RequestOptions> transformCache = new HashMap<>();
    protected static RequestOptions getTransformation(CornerPosition pos, int radius) {
        String key = pos + "_" + radius;
        RequestOptions transformation = null;
        if (transformCache.containsKey(key)) {
            transformation = transformCache.get(key);
            if (transformation != null) return transformation;
        }
        transformation = new RequestOptions().transform(new RoundedCornersTransformation(pos, radius));
        transformCache.put(key, transformation);
        return transformation;
    }
}
