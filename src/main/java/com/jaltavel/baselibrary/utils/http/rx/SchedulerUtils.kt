/*
 * ioToMain builds a new IoMainScheduler on each call, typed to the stream's element type T.
 */
package com.jaltavel.baselibrary.utils.http.rx

import com.jaltavel.baselibrary.utils.http.rx.scheduler.IoMainScheduler

object SchedulerUtils {
    fun <T> ioToMain(): IoMainScheduler<T> = IoMainScheduler()
}
