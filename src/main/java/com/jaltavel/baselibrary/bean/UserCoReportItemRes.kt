/*
 * Describes one item of a character report and works out display values from characterType on each
 * read, since the getters have no backing fields. Each getter maps types 1 to 4 to a fixed colour
 * or label and returns an empty string for any other type.
 */
package com.jaltavel.baselibrary.bean

data class UserCoReportItemRes(
    val characterType: Int,
    val dimension: String?,
    val content: String?,
    val tagContent: String?,
    val name: String?,
    val label: String?,
    val backColor: String?,
    val speedColor: String?,
    val labelName: String?,
    val level: Int,
    val coScore: Int
) {
    val itemColor: String get() {
        return when (characterType) {
            1 -> "#FF5858"
            2 -> "#FFE800"
            3 -> "#A2EA4D"
            4 -> "#6AD6F0"
            else -> ""
        }
    }
    /**
     * Pairs with typeRightStr to give two opposite traits per type; for example, type 1 yields 外向
     * (extroverted) here and 内向 (introverted) there.
     */
    val typeLeftStr: String get() {
        return when (characterType) {
            1 -> "外向"
            2 -> "感性"
            3 -> "实际"
            4 -> "随性"
            else -> ""
        }
    }
    val typeRightStr: String get() {
        return when (characterType) {
            1 -> "内向"
            2 -> "理性"
            3 -> "想象"
            4 -> "计划"
            else -> ""
        }
    }
    /**
     * The text colour differs from itemColor except for type 1, where both are #FF5858.
     */
    val itemTxtColor: String get() {
        return when (characterType) {
            1 -> "#FF5858"
            2 -> "#D0BE02"
            3 -> "#72BE17"
            4 -> "#41C4E4"
            else -> ""
        }
    }
    val backgroundColor: String get() {
        return when (characterType) {
            1 -> "#FEE8E8"
            2 -> "#FEFCE8"
            3 -> "#F4FEE8"
            4 -> "#EAFBFF"
            else -> ""
        }
    }
}
