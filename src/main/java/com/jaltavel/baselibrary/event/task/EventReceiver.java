/*
 * Single callback that is handed an EventMsg; EventTask keeps each receiver with a type.
 */
package com.jaltavel.baselibrary.event.task;

public interface EventReceiver {
    void onReceiver(EventMsg msg);
}
