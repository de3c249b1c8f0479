package com.jaltavel.baselibrary.utils.http.rx.scheduler

import schedulers.IoScheduler
import androidrx.MainScheduler

/**
 * Runs upstream work on the IO scheduler and delivers results on the main thread.
 */
class IoMainScheduler<T> : BaseScheduler<T>(IoScheduler.io(), MainScheduler.mainThread())
