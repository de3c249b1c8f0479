/*
 * Shrinks an image file: decodes it sampled toward the target size, corrects its orientation, then
 * saves it in the given format and quality.
 */
package app.image

import android.graphics.Bitmap
import app.compress.ImageCompressor
import java.io.File

class CompressConstraint(
  private val targetWidth: Int,
  private val targetHeight: Int,
  private val compressFormat: Bitmap.CompressFormat,
  private val quality: Int,
) : ImageConstraint {
  private var applied = false

  override fun compress(imageFile: File): File {
    val file = ImageCompressor.saveBitmap(
      imageFile,
      ImageCompressor.correctOrientation(
        imageFile,
        ImageCompressor.decodeSampledBitmap(imageFile, targetWidth, targetHeight),
      ),
      compressFormat,
      quality,
    )
    applied = true
    return file
  }

  /**
   * Ignores imageFile; reports true once compress has run on this instance.
   */
  override fun isApplied(imageFile: File): Boolean {
    return applied
  }
}
