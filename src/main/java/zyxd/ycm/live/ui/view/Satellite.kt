package zyxd.ycm.live.ui.view

import android.view.View

/**
 * 辅助数据类
 */
data class Satellite(
    val view: View,
    val radius: Float,
    val initialAngle: Float,
    val direction: Int = 1,
    val speedFactor: Float = 1f
)
