// Stands in for the Tencent IM SDK: a voice element; its URL is the local file.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.SoundElement;

public class V2TIMSoundElem extends V2TIMElem {
    private final SoundElement element;

    V2TIMSoundElem(SoundElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.getPath();
    }

    public int getDuration() {
        return element.getDuration();
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        // The local path at once; the SDK gives a download URL.
        IMStore.ok(callback, element.getPath());
    }
}
