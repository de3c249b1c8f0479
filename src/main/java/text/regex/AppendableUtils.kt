package text.regex

/**
 * Appends [value] to [appendable], through [transform] when given, otherwise as a
 * character sequence, a character or its string form.
 */
internal fun appendValue(appendable: Appendable, value: Any?, transform: ((Any?) -> CharSequence)?) {
    // A given transform takes priority over every type check.
    when {
        transform != null -> appendable.append(transform(value))
        // A null value is passed as a null CharSequence, which Appendable writes as "null".
        value == null || value is CharSequence -> appendable.append((value as? CharSequence))
        value is Char -> appendable.append(value)
        else -> appendable.append(value.toString())
    }
}
