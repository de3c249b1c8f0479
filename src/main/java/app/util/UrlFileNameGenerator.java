package app.util;

import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;

/**
 * Builds a cache file name from a URL: a long URL gets a hashed name plus "_" and its tail from
 * 18 chars before the last dot when that tail holds no path or query characters, any other gets a
 * hashed name plus any short extension.
 */
public class UrlFileNameGenerator implements FileNameGenerator {
    private String getExtension(String str) {
        String ext = "";
        int i = str.lastIndexOf('.');
        int p = str.lastIndexOf('/');
        if (i != -1 && i > p) {
            // The extension counts only if at most five characters follow the dot, e.g. "a/b.jpeg"
            // keeps "jpeg" but "a/b.mpeg4x" yields none.
            int position = i + 2 + 2 + 2;
            // only short extensions count as a file extension
            if (position > str.length()) {
                ext = str.substring(i + 1);
            }
        }
        return ext;
    }

    @Override
    public String generate(String url) {
        String ext = getExtension(url);
        int dot = url.lastIndexOf('.');
        String uName;
        // This returned tail already carries its extension, so the extension is not appended
        // again.
        if (url.length() > 18 && dot > 18 && !url.substring(dot - 18).matches("(?s).*[/\\\\?&=#:].*")) {
            return com.danikula.videocache.ProxyCacheUtils.computeMD5(url) + "_" + url.substring(dot - 18);
        } else {
            uName = com.danikula.videocache.ProxyCacheUtils.computeMD5(url);
        }

        String filename;
        if (!TextUtils.isEmpty(ext)) {
            filename = uName + "." + ext;
        } else {
            filename = uName;
        }
        return filename;
    }
}
