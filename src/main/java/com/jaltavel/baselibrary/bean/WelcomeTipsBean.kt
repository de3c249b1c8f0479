/*
 * Moves a tips string and an optional TipsHrefListBean list through a Parcel by hand, in one fixed
 * order: the string, a 1/0 presence flag, then, only if the list is present, its count and each
 * element inline. CREATOR builds instances through the secondary constructor, which must read in
 * that same order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class WelcomeTipsBean(
    val tips: String,
    val tipsHrefList: List<com.jaltavel.baselibrary.bean.TipsHrefListBean>?
) : Parcelable {
    /**
     * A null string slot throws on the !!. Flag 0 yields a null list, while flag 1 with size 2
     * decodes two elements back to back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        // 读取列表是否为空
        if (parcel.readInt() == 0) {
            null
        } else {
            // 读取列表长度
            val size = parcel.readInt()
            ArrayList<TipsHrefListBean>(size).apply {
                // 反序列化列表中的每个元素
                for (i in 0 until size) {
                    add(parcelableCreator<TipsHrefListBean>().createFromParcel(parcel))
                }
            }
        }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tips)
        val tipsHrefListNotNull = tipsHrefList != null
        // A null list writes only flag 0, while an empty list writes 1 then 0, so null and empty
        // stay distinct after a round trip.
        parcel.writeInt(if (tipsHrefListNotNull) 1 else 0)
        if (tipsHrefListNotNull) {
            // 写入列表的大小
            parcel.writeInt(tipsHrefList!!.size)
            // 序列化列表中的每个元素
            for (tips in tipsHrefList) {
                // Elements are written inline, without their own class name, so the reader must
                // use TipsHrefListBean's creator directly.
                tips.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WelcomeTipsBean> {
            override fun createFromParcel(parcel: Parcel): WelcomeTipsBean {
                return WelcomeTipsBean(parcel)
            }

            override fun newArray(size: Int): Array<WelcomeTipsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
