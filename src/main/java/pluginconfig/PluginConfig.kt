/*
 * Holds one flag, false until setDebuggable is called; PluginLoader only logs it.
 */
package pluginconfig

/** Settings of the plugin loader. */
class PluginConfig {
    private var debuggable = false

    fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
    }

    fun isDebuggable() = debuggable
}
