// Stands in for the Tencent IM SDK: the vendor push token to register (there is no push server here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    /**
     * Both arguments are discarded.
     */
    public V2TIMOfflinePushConfig(long businessID, String token) {
    }
}
