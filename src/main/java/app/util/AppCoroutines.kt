/*
 * Runs work on the main thread or a background dispatcher, either as a delayed main-thread
 * callback or as a GlobalScope coroutine. Each coroutine carries the shared exception handler,
 * which prints the message and stack trace of a failure. launch returns Unit, so callers get no
 * Job to cancel or join.
 */
package app.util

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

typealias Supplier = () -> Unit

object AppCoroutines {

    @JvmStatic
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            println("Coroutine Exception: ${exception.message}")
            exception.printStackTrace()
        }
    }

    @JvmStatic
    fun postDelayedOnMain(timeMills: Long, block: Supplier) {
        // Each call makes a new Handler on the main looper, so the block runs on the main thread
        // after timeMills milliseconds.
        Handler(Looper.getMainLooper()).postDelayed({runBlock(block)}, timeMills)
    }

    private val mainDispatcher = Dispatchers.Main

    private val ioDispatcher = Dispatchers.IO

    private val defaultDispatcher = Dispatchers.Default

    private fun runBlock(block: Supplier) {
        block.invoke()
    }

    @JvmStatic
    fun launchOnIo(block: suspend CoroutineScope.() -> Unit) = launch(ioDispatcher, block)

    @JvmStatic
    fun launchOnMain(block: suspend CoroutineScope.() -> Unit) = launch(mainDispatcher, block)

    @OptIn(DelicateCoroutinesApi::class)
    private fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(context + exceptionHandler) {
            // Exceptions from block are caught here and passed to the same handler; any other
            // Throwable reaches that handler through the coroutine context instead.
            try {
                block()
            } catch (e: Exception) {
                exceptionHandler.handleException(context, e)
            }
        }
    }
}
