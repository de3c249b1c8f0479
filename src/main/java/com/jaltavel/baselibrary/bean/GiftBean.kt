/*
 * Carries a flag and an optional Gift2 and writes them to and reads them from an Android Parcel.
 * The write and read steps must keep the same field order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GiftBean(
    @SerializedName("a")
    val a: Boolean,
    @SerializedName("b")
    val b: Gift2?
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(if (a) 1 else 0)
            // A 0 or 1 marker comes before b, so the reader knows whether Gift2's data follows.
            if (b == null) {
                writeInt(0)
            } else {
                writeInt(1)
                b.writeToParcel(this, flags)
            }
        };
    }

    companion object CREATOR : Parcelable.Creator<GiftBean> {
        override fun createFromParcel(parcel: Parcel): GiftBean {
            return GiftBean(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null;
                } else {
                    Gift2.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<GiftBean?> {
            return arrayOfNulls(size);
        }
    }
}
