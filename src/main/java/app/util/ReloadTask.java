/*
 * Runnable posted by ImageLoadListener after a failed load; it passes the listener's view and URL
 * to ImageLoader.load.
 */
package app.util;

class ReloadTask implements Runnable {
    final ImageLoadListener listener;

    ReloadTask(ImageLoadListener ll) {
        listener = ll;
    }

    @Override
    public void run() {
        ImageLoader.load(listener.view, listener.url);
    }
}
