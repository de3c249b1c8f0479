/*
 * Context element that wraps continuations. Its get and minusKey also match derived
 * AbstractCoroutineContextKey keys. A plain key matches only when it is the companion Key object
 * itself, compared by identity.
 */
package app.coroutines

import kotlin.coroutines.Continuation

public interface ContinuationInterceptor : CoroutineContext.Element {

    public companion object Key : CoroutineContext.Key<ContinuationInterceptor> {}

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    public fun releaseInterceptedContinuation(continuation: Continuation<*>)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is AbstractCoroutineContextKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (ContinuationInterceptor === key) this as E else null
    }

    /**
     * A derived key removes this element only when its base matches and its cast succeeds, so a
     * key for another subtype leaves the element in place.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractCoroutineContextKey<*, *>) {
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
    }
}
