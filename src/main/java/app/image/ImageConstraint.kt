/*
 * isApplied tells whether a file already meets this step; compress returns the file after the
 * step, which may be a different File.
 */
package app.image

import java.io.File

/** One step of image compression and whether it has been applied to the file. */
interface ImageConstraint {
    fun isApplied(imageFile: File): Boolean

    fun compress(imageFile: File): File
}
