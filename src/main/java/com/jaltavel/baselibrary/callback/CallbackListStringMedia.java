/*
 * Passes paths and LocalMedia entries together, as two separate lists in one call.
 */
package com.jaltavel.baselibrary.callback;

import java.util.List;

import com.luck.picture.lib.entity.LocalMedia;

public interface CallbackListStringMedia {
    void onCallback(List<String> paths, List<LocalMedia> media);
}
