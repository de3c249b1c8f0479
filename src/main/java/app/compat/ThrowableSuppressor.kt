/*
 * Attaches a suppressed exception to its cause, using Throwable.addSuppressed when the platform
 * has it and the superclass's handling otherwise.
 */
package app.compat

import util.throwable.ThrowableSuppressionBridge

open class ThrowableSuppressor : ThrowableSuppressionBridge() {
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // An unknown version counts as new enough, so off Android, where Build cannot be loaded,
        // the JDK method is used.
        return sdkInt == null || sdkInt >= version
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // Build.VERSION.SDK_INT read by reflection; null when it cannot be read or is not positive
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = run {
            val value = try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            if (value != null && value > 0) value else null
        }
    }
}
