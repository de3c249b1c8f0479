// Stand-in for TRTC's beauty filter (com.tencent.liteav.beauty): no camera here, so it keeps the levels
// (0..9) that the preview would be drawn with.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private float beautyLevel, whitenessLevel, ruddyLevel;

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
    }
}
