// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the dynamic images and texts of an animation (none here).
package com.opensource.svgaplayer

class SVGADynamicEntity
