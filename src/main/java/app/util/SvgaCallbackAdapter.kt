/*
 * Open and non-abstract, so an instance can be passed as an SVGA callback that ignores every
 * event.
 */
package app.util

import com.opensource.svgaplayer.SVGACallback

/** An [SVGACallback] whose methods do nothing; callers override the ones they need. */
open class SvgaCallbackAdapter : SVGACallback {
    override fun onPause() {}

    override fun onFinished() {}

    override fun onRepeat() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
