package zyxd.fish.chat.data.bean

/**
 * Posted after stars were bought.
 */
class CydevexBuyStarSuccess
