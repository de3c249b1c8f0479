/*
 * Carries a room's identifiers, family details, optional text, nested welcome-tips and hot-info
 * beans, a cover image and a red-packet flag, and makes them parcelable. createFromParcel reads
 * positionally, so it must match the write order in writeToParcel exactly. Adding, removing or
 * reordering a field on either side breaks every read after it.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class RoomInfoRsp(
    val ownerId: Long,
    val roomId: Long,
    val roomType: String,
    val imGroupId: String,
    val rtcRoomId: String,
    val familyId: Long,
    val familyName: String?,
    val roomName: String?,
    val announcement: String?,
    val announcementStatus: String?,
    val welcomeTips: WelcomeTipsBean?,
    val hotInfo: HotInfo?,
    val coverImage: String = "",
    val hasRedPacket: Boolean = false
) : Parcelable {
    /**
     * Only the exact, case-sensitive string "pending" counts. A null or any other status returns
     * false.
     */
    fun announcementIsPending(): Boolean = announcementStatus == "pending"

    companion object CREATOR : Parcelable.Creator<RoomInfoRsp> {
        override fun createFromParcel(parcel: Parcel): RoomInfoRsp {
            // The !! reads assume roomType, imGroupId, rtcRoomId and coverImage were written
            // non-null, which their non-null property types ensure. Each nested bean is read only
            // when the int before it is nonzero.
            return RoomInfoRsp(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                    parcel.readString(),
                if (parcel.readInt() == 0) null else WelcomeTipsBean.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else HotInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RoomInfoRsp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.ownerId)
        parcel.writeLong(this.roomId)
        parcel.writeString(this.roomType)
        parcel.writeString(this.imGroupId)
        parcel.writeString(this.rtcRoomId)
        parcel.writeLong(this.familyId)
        parcel.writeString(this.familyName)
        parcel.writeString(this.roomName)
        parcel.writeString(this.announcement)
        parcel.writeString(this.announcementStatus)
        // A 0 or 1 flag before each nullable nested bean tells createFromParcel whether to rebuild
        // it or leave it null.
        if (this.welcomeTips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.welcomeTips.writeToParcel(parcel, flags)
        }
        if (this.hotInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.hotInfo.writeToParcel(parcel, flags)
        }
        parcel.writeString(coverImage)
        // The boolean is stored as 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (hasRedPacket) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
