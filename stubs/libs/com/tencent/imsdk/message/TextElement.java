// Stands in for the Tencent IM SDK: a text element.
package com.tencent.imsdk.message;

public class TextElement extends MessageBaseElement {
    private String textContent;

    public TextElement() {
        super(1);
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
