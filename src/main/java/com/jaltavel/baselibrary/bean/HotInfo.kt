/*
 * Parcels only hotValue, as a single long. writeToParcel and createFromParcel must keep this
 * one-long layout in step, or reading a parcel back yields a wrong value.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The room's heat value.
 */
data class HotInfo(val hotValue: Long = 0) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(hotValue)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotInfo> {
            override fun createFromParcel(parcel: Parcel) = HotInfo(parcel.readLong())

            override fun newArray(size: Int): Array<HotInfo?> = arrayOfNulls(size)
        }
    }
}
