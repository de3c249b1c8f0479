/*
 * Parcelable description of a family group entrance: display texts and icon, group id and level,
 * owning family id, and two access flags. Every field has a default, so it can be built with no
 * arguments. writeToParcel and createFromParcel must keep the same field order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class FamilyGroupEntrance(
    val entranceHeadImg: String = "",
    val entranceSubTitle: String = "",
    val entranceTitle: String = "",
    val familyGroupIcon: String = "",
    val familyGroupName: String = "",
    val txGroupId: String = "",
    val playNumText: String = "",
    val familyGroupLev: Int = 0,
    var familyId: Long = 0L,
    // 是否拥有家族群
    val haveFamilyGroup: Boolean = false,
    // 是否能拉黑
    val canBlack: Int = 0,
) :
    Parcelable {
    /**
     * Only the value 1 counts as true; 0, 2 or any other value gives false.
     */
    fun isCanBlack():Boolean{
        return canBlack==1
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(entranceHeadImg)
        out.writeString(entranceSubTitle)
        out.writeString(entranceTitle)
        out.writeString(familyGroupIcon)
        out.writeString(familyGroupName)
        out.writeString(txGroupId)
        out.writeString(playNumText)
        out.writeInt(familyGroupLev)
        out.writeLong(familyId)
        // The boolean travels as an int: true is written as 1, and on reading any non-zero int
        // becomes true.
        out.writeInt(if (haveFamilyGroup) 1 else 0)
        out.writeInt(canBlack)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyGroupEntrance> {
        override fun createFromParcel(parcel: Parcel): FamilyGroupEntrance {
            // Positional arguments follow the write order exactly; changing a field's place in one
            // method but not the other shifts every later value.
            return FamilyGroupEntrance(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FamilyGroupEntrance?> {
            return arrayOfNulls(size)
        }
    }
}
