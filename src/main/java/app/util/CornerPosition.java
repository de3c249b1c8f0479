package app.util;

/**
 * Which corners RoundedCornersTransformation rounds.
 */
public enum CornerPosition {

    TOP,                    //顶部
    BOTTOM,                 //底部
    LEFT,                   //左边
    RIGHT,                 //右边
    TOP_LEFT,          //顶部左
    TOP_RIGHT,        //顶部右
    BOTTOM_LEFT,   //底部左
    BOTTOM_RIGHT,  //底部右
    ALL,                    //所有
    /**
     * Has no case in RoundedCornersTransformation, so all four corners stay square.
     */
    TOP_HOME_ICON,  //主界面顶部图标
}
