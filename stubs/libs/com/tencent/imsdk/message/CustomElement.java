// Stands in for the Tencent IM SDK: a custom (bytes) element.
package com.tencent.imsdk.message;

public class CustomElement extends MessageBaseElement {
    private final byte[] data;

    public CustomElement(byte[] data) {
        super(2);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
