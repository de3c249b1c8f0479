/*
 * Classifies an activity name by substring match against two fixed lists, one for special pages
 * and one for chat pages; the answers are independent, so a name containing AnswerActivity or
 * ActivityCall counts as both.
 */
package app.util;

public abstract class ActivityNameMatcher {

    /**
     * 检查给定的activity名称是否属于特殊页面
     *
     * @param activityName 要检查的activity名称
     * @return 如果属于特殊页面返回true，否则返回false
     */
    public static boolean isSpecialPage(String activityName) {
        String[] stringArray;
        int i;
        stringArray = new String[]{"LoginActivity","PersonHomePage2", "ActivityCall", "ActivityBeautyByte", "AnswerActivity", "VipMemberCenterActivity", "AdvertiseActivity", "MyWebPageTransparent", "TopicDetailsActivity"};
        // The bound 9 is the array length written out, so adding an entry means raising it;
        // contains() lets a qualified name such as a.b.LoginActivity match.
        for (i=0;i<9;i++)
            if(activityName.contains(stringArray[i]))
                return true;
        return false;
    }

    /**
     * 检查给定的activity名称是否属于聊天页面
     *
     * @param activityName 要检查的activity名称
     * @return 如果属于聊天页面返回true，否则返回false
     */

    public static boolean isChatPage(String activityName) {
        String[] stringArray = new String[]{"ChatActivity","AnswerActivity","ActivityCall"};
        // Same rule here: 3 must equal the array length.
        for(int i=0;i<3;i++)
            if(activityName.contains(stringArray[i]))
                return true;
        return false;
    }
}
