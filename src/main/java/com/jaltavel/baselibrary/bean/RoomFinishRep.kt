/*
 * Carries a finished room's info, stats and top contributors, plus an owner flag, through a
 * Parcel. writeToParcel writes isOwner as 1 or 0. It then writes each nullable field behind a 0/1
 * presence flag, and the contributor list also gets its size. The Parcel constructor must read
 * them back in that same order.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class RoomFinishRep(
    var isOwner: Boolean = false,
    val roomInfo: RoomInfoRsp?,
    val stats: RoomFinishStats?,
    val topContributors: List<TopContributors>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else RoomInfoRsp.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RoomFinishStats.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<TopContributors>().apply { repeat(parcel.readInt()) { add(parcelableCreator<TopContributors>().createFromParcel(parcel)) } }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // isOwner has no presence flag: it is a single int, and any nonzero value reads back as
        // true.
        dest.writeInt(if (isOwner) 1 else 0)
        if (roomInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomInfo.writeToParcel(dest, flags)
        }
        if (stats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            stats.writeToParcel(dest, flags)
        }
        if (topContributors == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(topContributors.size)
            for (contributor in topContributors) {
                contributor.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomFinishRep> {
        override fun createFromParcel(parcel: Parcel): RoomFinishRep = RoomFinishRep(parcel)
        override fun newArray(size: Int): Array<RoomFinishRep?> = arrayOfNulls(size)
    }
}
