/*
 * Maps tag numbers to mipmap resource ids. Any tag outside 1 to 6 yields 0, which is not a valid
 * resource id.
 */
package cydevex.dialog

import zyxd.fish.chat.R

/**
 * Icons of the secret-paper tags 1 to 6.
 */
object CydevexHelper {
    fun getTagIcon(tag: Int): Int = when (tag) {
        1 -> R.mipmap.tccl_app_ic_cydevex_tag_i1
        2 -> R.mipmap.tccl_app_ic_cydevex_tag_i2
        3 -> R.mipmap.tccl_app_ic_cydevex_tag_i3
        4 -> R.mipmap.tccl_app_ic_cydevex_tag_i4
        5 -> R.mipmap.tccl_app_ic_cydevex_tag_i5
        6 -> R.mipmap.tccl_app_ic_cydevex_tag_i6
        else -> 0
    }
}
