// Stands in for the Tencent IM SDK: a voice element (file path and seconds).
package com.tencent.imsdk.message;

public class SoundElement extends MessageBaseElement {
    private final String path;
    private final int duration;

    public SoundElement(String path, int duration) {
        super(4);
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }
}
