/*
 * Holds the process-wide Context and Application in companion properties that throw
 * IllegalStateException if read before they are assigned; every getter reads those two properties.
 */
package app.util

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

abstract class AppContextHolder {

    companion object {
        var context: Context by Delegates.notNull()

        var application: Application by Delegates.notNull()

        @JvmField
        val instance = this

        @JvmStatic
        fun getContextRef(): Context = context

        @JvmStatic
        fun getApplicationRef(): Application = application

        fun getAppContext(): Context = context
    }

}
