/*
 * Compresses images by copying them into the cache and running each constraint of a ConstraintList
 * until it reports itself applied. The other methods decode a downsampled bitmap, rotate a bitmap
 * upright from its EXIF tag, and write a bitmap back to a file.
 */
package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import app.image.ConstraintList
import app.image.addCompressConstraint
import java.io.File
import java.io.FileOutputStream

/** Bitmap steps of image compression; [compress] runs the default constraint on a copy. */
object ImageCompressor {

    /** Compresses a copy of [imageFile] in the app cache and returns the copy. */
    @JvmStatic
    fun compress(context: Context, imageFile: File): File {
        // The copy goes to cacheDir/compressor under the same name and overwrites any earlier
        // copy; copyTo creates the folder. Only the copy is handed to the constraints.
        var result = imageFile.copyTo(File(context.cacheDir, "compressor/" + imageFile.name), true)
        val list = ConstraintList().apply { addCompressConstraint() }
        // Each constraint is repeated until isApplied is true, so it must eventually report that
        // or this loop does not end; later constraints work on the earlier ones' output.
        list.getConstraints().forEach { constraint ->
            while (!constraint.isApplied(result)) {
                result = constraint.compress(result)
            }
        }
        return result
    }

    fun decodeSampledBitmap(imageFile: File, reqWidth: Int, reqHeight: Int): Bitmap {
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        var sample = 1
        // The sample doubles while the halved size still reaches both requested sides. E.g. a
        // 4000x3000 image asked for 1000x1000 gets 2 (2000x1500); 4 fails because 3000/4 = 750 <
        // 1000.
        while (options.outHeight / (sample * 2) >= reqHeight && options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2
        }
        options.inSampleSize = sample
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(imageFile.absolutePath, options)
    }

    /** Rotates the bitmap upright as the file's EXIF orientation says. */
    fun correctOrientation(imageFile: File, bitmap: Bitmap): Bitmap {
        // Only the three plain rotations are handled; any other orientation, mirrored ones
        // included, returns the input bitmap unchanged.
        val degrees = when (ExifInterface(imageFile.absolutePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        // createBitmap returns a new bitmap; the input is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Writes [bitmap] over [imageFile], with the extension of [format]. */
    fun saveBitmap(imageFile: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): File {
        // Any format other than PNG and JPEG gets the webp extension.
        val ext = if (format == Bitmap.CompressFormat.PNG) "png" else if (format == Bitmap.CompressFormat.JPEG) "jpg" else "webp"
        val result = File(imageFile.parent, imageFile.nameWithoutExtension + "." + ext)
        // The input is deleted before writing. When the name stays the same, the write replaces
        // it; when the extension changes, only the new file remains.
        imageFile.delete()
        FileOutputStream(result).use { bitmap.compress(format, quality, it) }
        return result
    }
}
