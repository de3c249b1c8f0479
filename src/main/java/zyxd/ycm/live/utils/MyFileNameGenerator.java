package zyxd.ycm.live.utils;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

import com.danikula.videocache.file.FileNameGenerator;

// 缓存文件名生成器
public class MyFileNameGenerator implements FileNameGenerator {
    /**
     * Extensions longer than 4 characters are dropped, so a long tail after the last dot is not
     * used as a suffix.
     */
    private final static int MAX_EXTENSION_LENGTH = 4;

    private String getExtension(String url) {
        String extension;

        int dotPos = url.lastIndexOf('.');
        int slashPos = url.lastIndexOf('/');

        // No extension is used when there is no dot, when the last dot comes before the last slash
        // (a dot in a directory name), or when more than 4 characters follow the dot.
        if (dotPos == -1 || dotPos < slashPos || dotPos + 1 + MAX_EXTENSION_LENGTH < url.length()) {
            extension = "";
        } else {
            extension = url.substring(dotPos + 1);
        }

        return extension;
    }

    @Override
    public String generate(String imageUri) {
        String extension = getExtension(imageUri);

        int dotPos = imageUri.lastIndexOf('.');

        // For long URIs with a dot after position 18, the name is the hash, "_", and the 18
        // characters before the last dot plus the suffix. For example, ".../abcdefghijklmnopqr.jpg"
        // gives "<md5>_abcdefghijklmnopqr.jpg", unless that tail holds path or query characters.
        if (imageUri.length() > 18 && dotPos > 18 && !imageUri.substring(dotPos - 18).matches("(?s).*[/\\\\?&=#:].*")) {
            return ProxyCacheUtils.computeMD5(imageUri) + "_" + imageUri.substring(dotPos - 18);
        }

        String imageUriHash = ProxyCacheUtils.computeMD5(imageUri);

        imageUri = TextUtils.isEmpty(extension) ? imageUriHash : imageUriHash + "." + extension;

        return imageUri;
    }
}
