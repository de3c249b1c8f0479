// Stands in for the Tencent IM SDK: an image element; the one "uploaded" image is the local file itself.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.ImageElement;

import java.util.Collections;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    private final ImageElement element;

    V2TIMImageElem(ImageElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.getPath();
    }

    public List<V2TIMImage> getImageList() {
        // One entry, the local file; the SDK lists original, large and thumbnail images.
        return Collections.singletonList(new V2TIMImage());
    }

    public class V2TIMImage {
        public String getUrl() {
            return element.getPath();
        }

        public int getWidth() {
            return element.getWidth();
        }

        public int getHeight() {
            return element.getHeight();
        }
    }
}
