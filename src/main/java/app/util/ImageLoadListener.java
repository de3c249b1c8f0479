package app.util;

import android.widget.ImageView;

// Hands a failed load over to the main thread for another attempt.
class ImageLoadListener implements i2.g_2 {
    final ImageView view;
    final String url;

    ImageLoadListener(ImageView iv, String u) {
        view = iv;
        url = u;
    }

    @Override
    public boolean e(s1.q_2 e, Object m, j2.j_2 t, boolean f) {
        // Each failure posts another load of the same URL with no attempt limit, so a URL that
        // keeps failing retries indefinitely.
        ActivityStack.mainHandler.post(new ReloadTask(this));
        // Returning false lets the loader still apply its own failure handling.
        return false;
    }

    @Override
    public boolean a(Object r, Object m, j2.j_2 t, q1.a_2 s, boolean f) {
        return false;
    }
}
