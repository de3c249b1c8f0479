// Stands in for the Tencent IM SDK: a video element (the app only tests for it).
package com.tencent.imsdk.message;

public class VideoElement extends MessageBaseElement {
    public VideoElement() {
        super(5);
    }
}
