/*
 * Finds the reached challenge task from a list, using the score stored on its first task, and
 * gives that task's position in the list.
 */
package app.chat.helper

import com.jaltavel.baselibrary.bean.FamilyChallengeTasks

/**
 * Picks the family challenge stage reached: the last task whose limit the score has met, or the
 * first task while none is met.
 */
object ContributionCalculator {
    fun calculateMilestone(list: List<FamilyChallengeTasks>, score: Int): FamilyChallengeTasks? =
        list.lastOrNull { score >= it.limitScore } ?: list.firstOrNull()

    /**
     * The score is the first task's completeScore; e.g. limits 0, 100 and 300 with a score of 150
     * give the second task.
     */
    fun getCurrentTask(list: List<FamilyChallengeTasks>?): FamilyChallengeTasks? =
        if (list.isNullOrEmpty()) null else calculateMilestone(list, list[0].completeScore)

    /**
     * indexOf finds the first element equal to the task; a null or empty list gives 0.
     */
    fun getCurrentLevel(list: List<FamilyChallengeTasks>?): Int =
        getCurrentTask(list)?.let { list!!.indexOf(it) } ?: 0
}
