// Stands in for the Tencent IM SDK: an image element; the file at path is its only copy.
package com.tencent.imsdk.message;

public class ImageElement extends MessageBaseElement {
    private final String path;
    private final int width;
    private final int height;

    public ImageElement(String path, int width, int height) {
        super(3);
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
