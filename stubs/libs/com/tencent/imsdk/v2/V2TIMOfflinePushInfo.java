// Stands in for the Tencent IM SDK: push settings of a sent message; only the description travels (vendor settings go nowhere here).
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageOfflinePushInfo;

public class V2TIMOfflinePushInfo {
    private final MessageOfflinePushInfo info = new MessageOfflinePushInfo();
    private byte[] ext;

    MessageOfflinePushInfo getMessageOfflinePushInfo() {
        return info;
    }

    public void setDesc(String desc) {
        info.setDescription(desc);
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    /**
     * This and the vendor setters below do nothing; the SDK applies them to the notification.
     */
    public void disablePush(boolean disable) {
    }

    public void setAndroidOPPOChannelID(String channelID) {
    }

    public void setAndroidSound(String sound) {
    }

    public void setIOSSound(String sound) {
    }

    public void setAndroidHuaWeiCategory(String category) {
    }

    public void setAndroidVIVOCategory(String category) {
    }
}
