/*
 * A one-method callback carrying the tapped item's MyDressInfoData to whoever shows its details.
 */
package dress

import com.jaltavel.baselibrary.bean.MyDressInfoData

/** Told which dress item was tapped in a family dress list. */
interface BaseCommonMessageProvider {
    fun showDressInfo(myDressInfoData: MyDressInfoData)
}
