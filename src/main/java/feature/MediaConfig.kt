/*
 * Always true here, so every check of it takes the media branch.
 */
package feature

/** Build switch: the home user cards show each user's video and photos. */
object MediaConfig {
    fun isFlag(): Boolean = true
}
