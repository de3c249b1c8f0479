/*
 * Image loading contract: load fills an ImageView from a url, and loadThumbnail reports a sized
 * thumbnail of a Uri through LoadCallback.
 */
package app.image2;

import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    // 加载图片
    void load(android.content.Context context, String url, ImageView target);

    void loadThumbnail(android.content.Context context, Uri uri, int width, int height, LoadCallback callback);
    interface LoadCallback { void onResult(Object data); }
}
