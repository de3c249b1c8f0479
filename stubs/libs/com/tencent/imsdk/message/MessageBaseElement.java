// Stands in for the Tencent IM SDK: one element of a message; its type numbers match V2TIM_ELEM_TYPE_*.
package com.tencent.imsdk.message;

public class MessageBaseElement {
    private final int elementType;

    protected MessageBaseElement(int elementType) {
        this.elementType = elementType;
    }

    public int getElementType() {
        return elementType;
    }
}
