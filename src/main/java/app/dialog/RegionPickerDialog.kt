/*
 * A bottom-sheet dialog that lets the user pick a province and then a city from two wheel views
 * and hands the chosen labels back through a callback. Callers push data through the provinces and
 * cities setters, which store each list and refresh the matching wheel. Wheel selection changes
 * are relayed to listeners set from outside, so the caller can load a province's cities and assign
 * them to cities. The confirm button reads both wheel indexes against the stored lists, so the
 * lists must stay in step with what the wheels show.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import app.ui.getTagLong
import app.ui.setTagLong
import app.wheel.OnItemSelectedListener
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.ChildRegion
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.callback.CallBackObj
import com.jaltavel.baselibrary.view.wheel.WheelItemView

class RegionPickerDialog(
    activity: Activity,
) : BaseDialog(activity) {
    /**
     * The list is stored even when the wheel view can't be found, so confirm still resolves
     * indexes against it.
     */
    var provinces: List<Region> = emptyList()
        set(value) {
            field = value
            val v = findViewById<WheelItemView>(R.id.province_view)
            v?.setItems(value.toTypedArray())
        }
    var cities: List<ChildRegion> = emptyList()
        set(value) {
            field = value
            val v = findViewById<WheelItemView>(R.id.city_view)
            v?.setItems(value.toTypedArray())
            // Moving the city wheel back to the first entry stops an index from the previous
            // province's cities pointing past a shorter list.
            findViewById<WheelItemView>(R.id.city_view)?.setSelectedIndex(0)
        }

    var callback: CallBackObj? = null
    override val layoutId: Int
        get() = R.layout.tccl_dialog_region_picker

    override fun postInit() {
        super.postInit()
        setCancelable(true)
        val topLayout = findViewById<View>(R.id.topLayout)
        topLayout?.setOnClickListener { dismiss() }
        val confirmView = findViewById<View>(R.id.tv_area_picker_confirm)
        val provinceView = findViewById<WheelItemView>(R.id.province_view)
        val cityView = findViewById<WheelItemView>(R.id.city_view)
        if (confirmView != null) {
            confirmView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A click is accepted only if 800 ms have passed since the last accepted time
                // stored on the view, or if the view is Checkable, which skips the time check.
                if (currentTimeMillis - confirmView.getTagLong() > 800L || confirmView is Checkable) {
                    confirmView.setTagLong(currentTimeMillis)
                    try {
                        callback?.let {
                            val pIndex = provinceView?.selectedIndex ?: 0
                            val cIndex = cityView?.selectedIndex ?: 0
                            // With either list empty, nothing is reported and the dialog stays
                            // open.
                            if (provinces.isNotEmpty() && cities.isNotEmpty()) {
                                // getOrNull turns an out-of-range index into a fixed fallback
                                // label. For example, index 5 against three provinces gives the
                                // fallback rather than throwing.
                                val province = provinces.getOrNull(pIndex)?.label ?: "不限"
                                val city = cities.getOrNull(cIndex)?.label ?: "不限"
                                it.onBack(Pair(province, city))
                                dismiss()
                            }
                        }
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }
        // The listener fields are read on each selection, so setProvinceListener and
        // setCityListener still take effect when called after postInit.
        provinceView?.setOnSelectedListener {
            provinceListener?.onItemSelected(it)
        }
        cityView?.setOnSelectedListener {
            cityListener?.onItemSelected(it)
        }
    }

    override val isBottomSheet: Boolean
        get() = true

    private var provinceListener: OnItemSelectedListener? = null
    fun setProvinceListener(listener: OnItemSelectedListener?) {
        this.provinceListener = listener
    }

    private var cityListener: OnItemSelectedListener? = null
    fun setCityListener(listener: OnItemSelectedListener?) {
        this.cityListener = listener
    }

    fun setSelectedProvince(index: Int) {
        findViewById<WheelItemView>(R.id.province_view)?.selectIndex(index, false)
    }
}
