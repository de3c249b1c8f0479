// Stand-in for the Honor push SDK (com.hihonor.push.sdk): there is no Honor push service here, so there is no token.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;

public class HonorInstanceId {
    private static final HonorInstanceId INSTANCE = new HonorInstanceId();

    public static HonorInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getPushToken() throws ApiException {
        throw new ApiException("Honor push service not available");
    }
}
