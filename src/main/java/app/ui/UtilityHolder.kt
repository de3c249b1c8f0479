package app.ui

/**
 * Because the class is sealed, any subclass must be declared in this package and module.
 */
sealed class UtilityHolder

object None : UtilityHolder()

data class Some<out T>(val value: T) : UtilityHolder()

inline fun Boolean.yes(block: () -> Unit): UtilityHolder = if (this) Some(block()) else None

inline fun Boolean.toSome(block: () -> Unit): UtilityHolder = yes(block)

inline fun UtilityHolder.otherwise(block: () -> Unit) {
    if (this is None) block()
}

inline fun UtilityHolder.or(block: () -> Unit) = otherwise(block)
