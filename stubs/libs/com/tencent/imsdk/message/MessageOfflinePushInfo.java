// Stands in for the Tencent IM SDK: the push text a message carries.
package com.tencent.imsdk.message;

public class MessageOfflinePushInfo {
    private String description;

    /**
     * Always gives an empty title in this stub, which has no way to set one; the SDK's push info
     * carries a title that can be set.
     */
    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
