// Stands in for the Tencent IM SDK: offline push registration, accepted and ignored.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMStore;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        // Succeeds without registering anything.
        IMStore.ok(callback);
    }
}
