/*
 * Parcelable user entry with id, name and avatar, plus mutable selection, owner, mic and room
 * state set after construction.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class FamilyGiftUser(
    val userId: Long,
    val name: String,
    val avatar: String,
) : Parcelable {
    /**
     * Body properties like this are left out of the data class equals, hashCode, toString and
     * copy.
     */
    var isSelected: Boolean = true
    var isOwner: Boolean = false
    var micNum: Int = 0
    /**
     * Evaluated once at construction while micNum is still 0, so it starts as "0" and does not
     * follow later micNum changes.
     */
    var jaldeVikName: String? = micNum.toString()
    var roomId: Long? = null

    /**
     * Only the three constructor fields are written; isSelected, isOwner, micNum, jaldeVikName and
     * roomId come back with their defaults after unparceling.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeString(name)
        out.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyGiftUser> {
        override fun createFromParcel(parcel: Parcel): FamilyGiftUser {
            return FamilyGiftUser(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FamilyGiftUser?> {
            return arrayOfNulls(size)
        }
    }

}
