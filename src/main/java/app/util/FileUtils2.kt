/*
 * Provides file helpers: deleting a file by File or by path, reading an asset into one string, and
 * decoding Base64 into a timestamp-named file under the top activity's files directory.
 * deleteFileByPath goes through pathToFile, which maps a blank path to null, so a blank path
 * yields false. saveBase64File does all of its work inside a postForeground block and hands the
 * written file to the callback.
 */
package app.util

import android.content.Context
import android.util.Base64
import app.ui.postForeground
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtils2 {

    @JvmStatic
    val timestampFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.SIMPLIFIED_CHINESE)

    /**
     * This private extension shadows the standard one within this object. It returns true for
     * null, for an empty string, or when every character is whitespace.
     */
    private fun String?.isNullOrBlank(): Boolean {
        if (this == null) return true
        for (i in 0 until this.length) {
            if (!this[i].isWhitespace()) return false
        }
        return true
    }

    /**
     * 删除文件成功，或目标[file]本身就不存在时，返回true；[file]为null时返回false
     * 尝试删除存在的文件必须成功，失败或目标不是文件时返回false
     * */
    fun deleteFile(file: File?): Boolean {
        // A directory that exists returns false without being touched, and a missing path returns
        // true.
        return file != null && (!file.exists() || (file.isFile && file.delete()))
    }


    fun deleteFileByPath(srcFilePath: String): Boolean {
        return deleteFile(pathToFile(srcFilePath))
    }

    fun pathToFile(filePath: String): File? {
        // A path such as "   " maps to null, so deleteFileByPath returns false for it.
        return if (filePath.isNullOrBlank()) null else File(filePath)
    }

    /**
     * 读取assets目录下的文件，并得到文件内容
     */
    fun readAssetText(context: Context, fileName: String): String {
        var result = ""
        try {
            val inputS: InputStream = context.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputS))
            val builder = StringBuilder()
            var mimeLine: String? = null
            // readLine strips line terminators and none are re-added, so lines are joined with no
            // separator: "a\nb" yields "ab".
            while (true) {
                mimeLine = reader.readLine()
                if (mimeLine == null) break
                builder.append(mimeLine)
            }
            reader.close()
            result = builder.toString()
        } catch (e: Exception) {
            // On any failure, including a missing asset, the error is printed and the empty string
            // is returned.
            e.printStackTrace()
        }
        return result
    }

    fun saveBase64File(base64: String, suffix: String, callback: (File) -> Unit) {
        postForeground {
            try {
                val decode = Base64.decode(base64, Base64.DEFAULT)
                // With no current activity the path starts with "null"; mkdirs creates any
                // missing parent levels as well as the last one.
                val targetDir = "${ActivityStack.getTopActivity()?.filesDir?.absolutePath}/zyxd/files"
                val dir = File(targetDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The suffix is appended directly with no separator, so it must carry its own dot,
                // as in ".png".
                val filePath = targetDir + "/${CommonUtils.formatTime(System.currentTimeMillis(), timestampFormat)}${suffix}"
                val file = File(filePath)
                FileOutputStream(file).use {
                    it.write(decode)
                    it.flush()
                    // The callback runs after flush but before use closes the stream.
                    callback(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }

}
