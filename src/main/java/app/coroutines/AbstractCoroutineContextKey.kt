package app.coroutines

/**
 * Base class for a [CoroutineContext.Key] that also matches the key it is derived from.
 *
 * @param baseKey The key this key is derived from.
 * @param safeCast A function that takes [CoroutineContext.Element] and returns it cast to [E] or returns `null` otherwise.
 */
public abstract class AbstractCoroutineContextKey<out B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {

    /**
     * Chains of derived keys collapse to the root key, so a key derived twice still matches the
     * first base key.
     */
    private val topmostKey: CoroutineContext.Key<*> = if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    /**
     * Matches itself by identity, or the root base key by identity.
     */
    internal fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key

    internal fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
