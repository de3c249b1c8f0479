// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the playback callback of SVGAImageView.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
