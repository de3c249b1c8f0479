/*
 * Returns named subfolders under the app's files directory and creates a folder on the first
 * request that finds it missing. One lazily built instance captures that base path when it is
 * constructed.
 */
package app.util

import app.ui.getAppContext
import java.io.File

@Suppress("unused")
class AppDirectory {

    private var path: String

    init {
        path = getAppContext().filesDir.absolutePath
    }

    fun getDirPath(dirEnum: DirectoryType) = getDirFile(dirEnum).path
    fun getDirFile(dirEnum: DirectoryType): File {
        var titleImageDir = File(path, dirEnum.getDirName())
        if (!titleImageDir.exists()) {
            // mkdir creates only the last path level, under the base path captured in init.
            titleImageDir.mkdir()
        }
        return titleImageDir
    }

    private object InstanceHolder {
        /**
         * This instance, and so the files-directory lookup, is created on the first getInstance
         * call, not when AppDirectory loads.
         */
        private val instance = AppDirectory()
        fun getInstance(): AppDirectory {
            return instance
        }
    }

    companion object {
        fun getInstance(): AppDirectory {
            return InstanceHolder.getInstance()
        }
    }

    enum class DirectoryType(private val dirName: String) {
        images("appimages"),
        gift("gift"),
        audio("audio"),
        videos("videos"),
        files("files"),
        error("error"),
        cache("cache");

        fun getDirName() = dirName
    }
}
