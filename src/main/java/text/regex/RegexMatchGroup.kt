package text.regex

/**
 * A group captured by the regex.
 */
data class RegexMatchGroup(val value: String, val range: IntRange) {
    /**
     * The printed name is MatchGroup, not the class name.
     */
    override fun toString(): String = "MatchGroup(value=$value, range=$range)"
}
