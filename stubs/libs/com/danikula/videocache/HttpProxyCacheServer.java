// Stand-in for AndroidVideoCache (com.danikula.videocache): there is no local caching proxy here, so videos
// play from their own url.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

public class HttpProxyCacheServer {
    /**
     * Unlike the library, this never returns a local proxy address or a cached file's url.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /** Nothing is ever cached here. */
    public boolean isCached(String url) {
        return false;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
