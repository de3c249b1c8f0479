/*
 * Relays a font request outcome to a FontRequestCallback by posting it to the given Handler, so
 * the callback runs on that handler's thread rather than the loading thread.
 */
package font.loader;

import android.graphics.Typeface;
import android.os.Handler;

class CallbackDispatcher {
    private final FontProvider.FontRequestCallback callback;

    private final Handler handler;

    CallbackDispatcher(FontProvider.FontRequestCallback fontRequestCallback, Handler handler) {

        this.callback = fontRequestCallback;

        this.handler = handler;
    }

    private void dispatchError(final int fontResult) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTypefaceRequestFailed(fontResult);
            }
        });
    }

    private void dispatchTypeface(final Typeface typeface) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTypefaceRetrieved(typeface);
            }
        });
    }

    /**
     * Result code 0 delivers the typeface; any other code is passed on as the failure reason.
     */
    void dispatchResult(FontRequestWorker.FontResult fontResult) {

        if (fontResult.isSuccess()) {
            dispatchTypeface(fontResult.typeface);
        } else {
            dispatchError(fontResult.resultCode);
        }
    }
}
