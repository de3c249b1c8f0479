/*
 * Style values for one run of text, with its colour kept as a string rather than parsed. A fresh
 * instance has null content and colour, bold and underline false, and textSize 0.
 */
package zyxd.ycm.live.bean;

/**
 * How one run of text in a dialog is drawn: colour, bold, underline and size in dp (0 keeps the
 * size).
 */
public class TextSpecialStyle {
    private String content;
    private String color;
    private boolean bold;
    private boolean underLine;
    private float textSize;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public float getTextSize() {
        return textSize;
    }
}
