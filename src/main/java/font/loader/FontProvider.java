/*
 * Public entry point for requesting a typeface, plus the value types that describe a provider's
 * answer. requestFont wraps the caller's callback and handler in a CallbackDispatcher and hands
 * off to FontRequestWorker, which either waits for the result or returns at once. FontFamilyResult
 * carries a status code plus the font files, and each FontFile records where one font lives along
 * with its own result code, which FontRequestWorker checks before building a typeface.
 */
package font.loader;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;

import androidx.core.util.Preconditions;

public abstract class FontProvider {

    public abstract static class FontRequestCallback {
        public abstract void onTypefaceRetrieved(Typeface typeface);

        public abstract void onTypefaceRequestFailed(int reason);
    }

    public static Typeface requestFont(
            Context context,
            FontRequest request,
            int style, boolean isBlocking, int timeout,
            Handler handler,
            FontRequestCallback cb) {

        CallbackDispatcher callbackDispatcher =
                new CallbackDispatcher(cb, handler);

        // Blocking calls return the typeface, or null on failure, and also fire the callback;
        // non-blocking calls return a cached typeface or null, with the result delivered later
        // through the handler.
        if (isBlocking) {
            return FontRequestWorker.getFontSync(
                    context, request, callbackDispatcher, style, timeout);
        } else {
            // Passing a null executor makes the worker fall back to its own shared pool.
            return FontRequestWorker.getFontAsync(context, request, style, null, callbackDispatcher);
        }
    }
    public static class FontFamilyResult {
        private final FontFile[] fonts;
        private final int statusCode;

        public FontFamilyResult(
                int statusCode,
                FontFile[] fonts) {

            this.statusCode = statusCode;
            this.fonts = fonts;
        }

        static FontFamilyResult create(
                int statusCode,
                FontFile[] fonts) {

            return new FontFamilyResult(statusCode, fonts);
        }

        public FontFile[] getFonts() {

            return fonts;
        }

        public int getStatusCode() {

            return statusCode;
        }
    }

    public static class FontFile {
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;
        private final int resultCode;
        private final Uri uri;

        public FontFile(
                Uri uri, int ttcIndex, int weight, boolean italic,
                int resultCode) {

            // Preconditions.checkNotNull throws on a null uri, so a constructed FontFile always
            // has one.
            this.uri = Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        static FontFile create(
                Uri uri, int ttcIndex, int weight, boolean italic,
                int resultCode) {

            return new FontFile(
                    uri, ttcIndex, weight, italic, resultCode);
        }

        public int getResultCode() {

            return resultCode;
        }

        public int getTtcIndex() {

            return ttcIndex;
        }

        public Uri getUri() {

            return uri;
        }

        public int getWeight() {

            return weight;
        }

        public boolean isItalic() {

            return italic;
        }
    }

}
