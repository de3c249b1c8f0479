package zyxd.fish.chat.data.bean

/**
 * Asks the main page to open the star purchase dialog.
 */
class CydevexBuyStarClickEvent(val isClick: Boolean = false)
