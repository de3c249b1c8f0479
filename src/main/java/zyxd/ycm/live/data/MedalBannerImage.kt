/*
 * One banner picture: its url, and whether isLighten marks it as lit.
 */
package zyxd.ycm.live.data

data class MedalBannerImage(val url: String, val isLighten: Boolean)
