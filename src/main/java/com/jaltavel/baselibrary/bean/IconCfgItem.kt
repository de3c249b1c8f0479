/*
 * A tag item that travels as one int followed by three strings, in field order. createFromParcel
 * reads them back in that same order, so the two methods must change together. Otherwise later
 * fields shift, and a string can land in the wrong property.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A user tag: type 1 shows the image at url, other types show content in color.
 */
data class IconCfgItem(
    val type: Int = 0,
    val content: String = "",
    val color: String = "",
    val url: String = ""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeString(content)
        out.writeString(color)
        out.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IconCfgItem> {
            // readString can return null, and orEmpty turns that into an empty string to fit the
            // non-null String fields.
            override fun createFromParcel(parcel: Parcel) = IconCfgItem(
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )

            override fun newArray(size: Int): Array<IconCfgItem?> = arrayOfNulls(size)
        }
    }
}
