// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed animation; nothing is parsed here.
package com.opensource.svgaplayer

class SVGAVideoEntity internal constructor()
