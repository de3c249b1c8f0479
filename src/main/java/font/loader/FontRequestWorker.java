/*
 * Loads typefaces for font requests, caches each one under its request identifier and style, and
 * merges concurrent asynchronous requests. Both entry points check the LRU cache first. On a miss
 * they run loadTypeface, which fetches the font family from the provider, maps its status into a
 * result code and builds the typeface. The async path records callbacks per key in pendingRequests
 * under lock, so only the first caller starts a fetch. The sync path waits on the pool with a
 * timeout or loads inline. Each outcome reaches the caller through a CallbackDispatcher as a
 * FontResult.
 */
package font.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Consumer;

abstract class FontRequestWorker {

    /**
     * Holds at most 16 built typefaces keyed by cacheKey, shared by the sync and async paths.
     */
    static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    /**
     * Default pool for async loads when no executor is given, and the pool getFontSync always
     * waits on.
     */
    private static final ExecutorService executor = TaskRunner.createPool("fonts-androidx", 10, 10000);

    static final Object lock = new Object();

    /**
     * Guarded by lock; each key maps to the callbacks waiting on the single fetch in flight for
     * it.
     */
    static final SimpleArrayMap<String, ArrayList<Consumer<FontResult>>>
            pendingRequests = new SimpleArrayMap<>();

    /**
     * For example, identifier "abc" with style 1 gives "abc-1", so one request in different styles
     * is cached separately.
     */
    private static String cacheKey(FontRequest request, int style) {

        return request.getIdentifier() + "-" + style;
    }

    /**
     * Status 1 maps to -2 and any other nonzero status to -3; a null or empty font list gives 1.
     * Otherwise the first font with a nonzero code decides: negative codes collapse to -3 and
     * positive ones pass through, so codes {0, 2, -5} yield 2. All zeros give 0, meaning success.
     */
    private static int resultCode(FontProvider.FontFamilyResult providerResult) {

        if (providerResult.getStatusCode() != 0) {
            if (providerResult.getStatusCode() == 1) {
                return -2;
            } else {
                return -3;
            }
        }

        FontProvider.FontFile[] fonts = providerResult.getFonts();
        if (fonts == null || fonts.length == 0) {
            return 1;
        }

        for (FontProvider.FontFile font : fonts) {
            int resultCode = font.getResultCode();
            if (resultCode != 0) {
                if (resultCode < 0) {
                    return -3;
                } else {
                    return resultCode;
                }
            }
        }
        return 0;
    }

    static FontResult loadTypeface(
            String id, Context context,
            FontRequest request,
            int style) {

        // Checked again here because another request may have filled the cache since the caller's
        // own check.
        Typeface cached = typefaceCache.get(id);
        if (cached != null) {
            return new FontResult(cached);
        }

        FontProvider.FontFamilyResult providerResult;

        try {

            providerResult =
                    FontFamilyFetcher.fetch(
                            context, request, null);
        } catch (PackageManager.NameNotFoundException e) {

            // A missing provider package is reported as -1.
            return new FontResult(-1);
        }

        int resultCode = resultCode(providerResult);
        if (resultCode != 0) {
            return new FontResult(resultCode);
        }

        Typeface typeface = FontFamilyFetcher.buildTypeface(
                context, providerResult.getFonts(), style);
        // A family that passes every code check but cannot be built still fails with -3, so only
        // successful typefaces enter the cache.
        if (typeface == null) {
            return new FontResult(-3);
        }
        typefaceCache.put(id, typeface);
        return new FontResult(typeface);
    }

    static Typeface getFontAsync(
            final Context context,
            final FontRequest request,
            final int style,
            Executor executor,
            final CallbackDispatcher callbackDispatcher ) {

        final String id = cacheKey(request, style);

        Typeface typeface = typefaceCache.get(id);
        if (typeface != null) {
            // Early exit, we've already fetched this typeface.
            callbackDispatcher.dispatchResult(new FontResult(typeface));
            return typeface;
        }

        // Wraps this caller's dispatcher so it can wait in the shared list alongside other callers
        // for the same key.
        Consumer<FontResult> creatorCallback =
                new Consumer<FontResult>() {
                    @Override
                    public void accept(FontResult result) {
                        callbackDispatcher.dispatchResult(result);
                    }
                };

        synchronized (lock) {
            ArrayList<Consumer<FontResult>> pendingReplies =
                    pendingRequests.get(id);

            // A fetch for this key is already running: join its waiters and return null; the
            // result arrives when that fetch finishes.
            if (pendingReplies != null) {
                pendingReplies.add(creatorCallback);
                return null;
            }

            // The first caller registers the list before leaving the lock, so later callers for
            // the same key join it instead of starting a second fetch.
            pendingReplies = new ArrayList<>();
            pendingReplies.add(creatorCallback);
            pendingRequests.put(id, pendingReplies);
        }

        Callable<FontResult> fetcher = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return loadTypeface(id, context, request, style);
            }
        };

        // The caller's executor is used when given; requestFont passes null, so the shared pool
        // runs the fetch.
        TaskRunner.execute(
                executor == null ? FontRequestWorker.executor : executor,
                fetcher,
                new Consumer<FontResult>() {
                    @Override
                    public void accept(FontResult result) {
                        final ArrayList<Consumer<FontResult>> callbacks;
                        // Removing the entry under the lock means later callers start a fresh
                        // fetch, but on success loadTypeface has already filled the cache, which
                        // answers them first.
                        synchronized (lock) {
                            callbacks = pendingRequests.get(id);
                            // With no list under this key there is no one to notify.
                            if (callbacks == null) {
                                return;
                            }
                            pendingRequests.remove(id);
                        }
                        // Callbacks run outside the lock in the order they joined, each receiving
                        // the same FontResult.
                        for (int i = 0; i < callbacks.size(); ++i) {
                            callbacks.get(i).accept(result);
                        }
                    }
                }
        );

        // The first caller also gets null; only a cache hit returns a typeface directly.
        return null;
    }

    static Typeface getFontSync(
            final Context context, final FontRequest request,
            final CallbackDispatcher callbackDispatcher, int style, int timeoutMillis) {

        final String id = cacheKey(request, style);

        Typeface cached = typefaceCache.get(id);
        if (cached != null) {
            // Early exit, we've already fetched this typeface.
            callbackDispatcher.dispatchResult(new FontResult(cached));
            return cached;
        }

        if (timeoutMillis == -1) {
            // A timeout of -1 loads on the calling thread.
            FontResult fontResult = loadTypeface(
                    id, context, request, style);
            // The callback fires here as well as the typeface being returned, so the caller is
            // notified both ways.
            callbackDispatcher.dispatchResult(fontResult);
            return fontResult.typeface;
        }

        Callable<FontResult> fetcher = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return loadTypeface(id, context, request, style);
            }
        };

        // Waits at most timeoutMillis on the shared pool; an interrupt while waiting is reported
        // as code -3 and returns null.
        try {

            FontResult result =
                    TaskRunner.executeWithTimeout(
                            executor, fetcher, timeoutMillis);
            callbackDispatcher.dispatchResult(result);
            return result.typeface;
        } catch (InterruptedException e) {
            callbackDispatcher.dispatchResult(new FontResult(-3));
            return null;
        }
    }

    /**
     * Pairs a typeface with a result code; success is exactly code 0, and the int constructor
     * leaves typeface null.
     */
    static final class FontResult {
        final Typeface typeface;
        final int resultCode;

        FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        boolean isSuccess() {
            return this.resultCode == 0;
        }

        FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }
    }
}
