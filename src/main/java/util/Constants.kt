package util

/**
 * Process-wide switches read by the settings and splash pages.
 *
 * The three states mirror the last values the settings page saved to the server (greeting,
 * verification and location switches); they start at 0 until a save succeeds.
 */
object Constants {
    /** Greeting switch last saved from the settings page. */
    @JvmField
    var helloState: Int = 0

    /** Verification switch last saved from the settings page. */
    @JvmField
    var authState: Int = 0

    /** Location switch last saved from the settings page. */
    @JvmField
    var locationState: Int = 0

    /**
     * Whether the process has finished its start-up answer step; the splash page closes itself
     * when this is false. Nothing in the app clears it, so it holds true.
     */
    @JvmField
    var answerFinish: Boolean = true
}
