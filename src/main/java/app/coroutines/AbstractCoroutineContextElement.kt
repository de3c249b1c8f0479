/*
 * Element base class that stores its given key and exposes it as key.
 */
package app.coroutines

public abstract class AbstractCoroutineContextElement(public override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
