/*
 * The log line carries the debuggable flag, the package name and the activity's class name;
 * neither the application nor the activity is kept.
 */
package plugin

import android.app.Activity
import android.app.Application
import app.util.AppLog
import pluginconfig.PluginConfig

/** Loads the app's plugins; this build ships none, so init only logs that it ran. */
object PluginLoader {
    fun init(application: Application, config: PluginConfig, activity: Activity) {
        AppLog.logFlow("插件初始化 debuggable=${config.isDebuggable()} ${application.packageName} ${activity.localClassName}")
    }
}
