// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the drawable of an animation, which draws nothing here.
package com.opensource.svgaplayer

import android.graphics.drawable.ColorDrawable

@Suppress("UNUSED_PARAMETER")
class SVGADrawable(videoItem: SVGAVideoEntity, dynamicItem: SVGADynamicEntity) : ColorDrawable()
