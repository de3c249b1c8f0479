/*
 * A single-method callback that receives one EventCallData through back.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.eventbus.EventCallData;

public interface CallEventTypeCallback {
    void back(EventCallData data);
}
