/*
 * Shows a region picker for filtering and narrows age entries to a range. Regions are read from an
 * asset file on the first show and kept in regions. The dialog is built once and shown again on
 * later calls, and provincePosition remembers the chosen province until reset clears both.
 */
package zyxd.ycm.live.utils

import android.app.Activity

import app.dialog.RegionPickerDialog
import app.wheel.OnItemSelectedListener
import app.util.CommonUtils
import app.util.FileUtils2
import app.util.JsonUtil

import com.jaltavel.baselibrary.bean.ChildRegion
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.bean.SiftInfo
import com.jaltavel.baselibrary.callback.CallBackObj

class FiltrateHelper {
    val regions = mutableListOf<Region>()
    private var provincePosition = 0
    private var mDialog: RegionPickerDialog? = null

    /**
     * 地区数据
     */
    private fun getRegionData(activity: Activity) {
        val jsonData = FileUtils2.readAssetText(activity, "json/region.json")
        try {
            regions.addAll(
                JsonUtil.fromJson(
                    jsonData,
                    Array<Region>::class.java
                )
            )
            // The catch-all entry is inserted only after a successful parse. If parsing fails,
            // regions stays empty, so the next showFiltrateDialog tries again.
            regions.add(0, Region(0, "不限", listOf(ChildRegion(0, "不限", 0))))
        } catch (e: Exception) {
        }
    }

    /**
     * 将年龄区间进行过滤
     */
    fun filterAgeList(resultData: HomeTabObjectList?, startAge: Int, endAge: Int): MutableList<SiftInfo> {
        val ageData = mutableListOf<SiftInfo>()
        // A null resultData or list gives an empty result. The digit runs in each item.b are
        // parsed; a number too large for Int throws, and the catch then returns the items kept so
        // far.
        try {
            //循环取出所有年龄和年龄区间的key值
            resultData?.b?.forEach { item ->
                val list = Regex("\\d+")
                    .findAll(item.b)  // 查找所有数字
                    .map { it.value.toInt() }   // 将数据转为int
                    .toList()
                if (list.isNotEmpty()) {
                    val start = list[0]     // 获取数值中的第一个
                    // A single number such as "25岁" is treated as 25 alone. "20-30" gives
                    // 20 and 30; with a filter of 18–25 it is kept because its start 20 lies
                    // inside the range.
                    val end = if (list.size > 1) list[1] else start     // 如果是年龄加年龄区间获取第二个
                    // An item stays if either endpoint lies inside startAge..endAge: with 18–25,
                    // "10-40" is dropped because neither 10 nor 40 falls inside.
                    if ((startAge <= start && start <= endAge) ||   // 年龄在设置的最小值-----设置的最大值之间
                        (startAge <= end && end <= endAge)) {       // 年龄区间在设置的最小值-----设置的最大值之间
                        ageData.add(item)
                    }
                }
            }

        } catch (e: Exception) {

        }
        return ageData
    }

    /**
     * 重置弹窗及选中的省份
     */
    fun reset() {
        mDialog = null
        provincePosition = 0
    }

    /**
     * 弹窗
     */
    fun showFiltrateDialog(
        context: Activity,
        callback: CallBackObj
    ) {
        if (!CommonUtils.isPressAllowed(1000)) {
            return
        }
        regions.ifEmpty {
            getRegionData(context)
        }
        if (mDialog == null) {
            mDialog = DialogHelper().showFiltrateDialog(context, regions, provincePosition)
        } else {
            mDialog?.show()
        }

        // The listeners and the callback are reassigned on every show, so a reused dialog reports
        // to the latest caller's callback.
        mDialog?.apply {
            setProvinceListener(object : OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    // Selecting the current province again keeps the city list as it is; a
                    // different province swaps in its children.
                    if (provincePosition == position)
                        return
                    provincePosition = position
                    mDialog?.cities = provinces[position].children
                }
            })
            setCityListener(object : OnItemSelectedListener { // 市
                override fun onItemSelected(position: Int) {

                }
            })
            this.callback = object : CallBackObj {
                override fun onBack(obj: Any?) {
                    callback.onBack(obj)
                }
            }
        }
    }
}
