/*
 * Defines a holder with two cases, None and Some, plus Boolean extensions that run a block when
 * true and wrap its result. Its otherwise function runs a fallback on None.
 */
package app.ui

sealed class UtilityHolder<out T>

object None : UtilityHolder<Nothing>()

data class Some<out T>(val value: T) : UtilityHolder<T>()

inline fun Boolean.yes(block: () -> Unit): UtilityHolder<Unit> = if (this) Some(block()) else None

inline fun Boolean.toSome(block: () -> Unit): UtilityHolder<Unit> = yes(block)

inline fun UtilityHolder<*>.otherwise(block: () -> Unit) {
    if (this is None) block()
}

inline fun UtilityHolder<*>.or(block: () -> Unit) = otherwise(block)

inline fun Boolean.ifFalse(block: () -> Unit): UtilityHolder<Unit> = (!this).yes(block)

