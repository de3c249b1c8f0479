/*
 * Runs upstream work on RxJava's IO pool and delivers results on the Android main thread.
 */
package com.jaltavel.baselibrary.utils.http.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
