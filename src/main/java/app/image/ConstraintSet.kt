/*
 * Appends one CompressConstraint per call, defaulting to a 612 by 816 target, JPEG format and
 * quality 80.
 */
package app.image

import android.graphics.Bitmap

fun ConstraintList.addCompressConstraint(
  targetWidth: Int = 612,
  targetHeight: Int = 816,
  compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
  quality: Int = 80,
) {
  val constraint = CompressConstraint(
    targetWidth = targetWidth,
    targetHeight = targetHeight,
    compressFormat = compressFormat,
    quality = quality,
  )
  addConstraint(constraint)
}
