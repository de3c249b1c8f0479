package app.util;

import i2.h_2;

import java.util.HashMap;

/**
 * Reuses one transformation per corner/radius pair, e.g. key "TOP_8"; the map is unsynchronised,
 * so use it from one thread.
 */
public abstract class TransformationCache {
    private static final HashMap<String, h_2> transformCache = new HashMap<>();
    protected static h_2 getTransformation(CornerPosition pos, int radius) {
        String key = pos + "_" + radius;
        h_2 transformation = null;
        if (transformCache.containsKey(key)) {
            transformation = transformCache.get(key);
            if (transformation != null) return transformation;
        }
        // Creation and storage happen on a miss or when a null value was cached.
        transformation = new h_2().e0(new RoundedCornersTransformation(pos, radius));
        transformCache.put(key, transformation);
        return transformation;
    }
}
