/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR builds a new, empty Gift2
 * from any parcel, so a round trip reads and writes no bytes.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The gift attached to a GiftBean; no field of it is read, so it carries none.
 */
class Gift2 : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Gift2> {
            override fun createFromParcel(parcel: Parcel) = Gift2()

            override fun newArray(size: Int): Array<Gift2?> = arrayOfNulls(size)
        }
    }
}
