// Stand-in for AndroidVideoCache (com.danikula.videocache): names the cache file of a url.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
