/*
 * Holds a room's closing figures plus an optional list of top contributors, and flattens them into
 * an Android Parcel so the object can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order: one long, four ints, then the
 * contributor block.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class RoomFinishStats(
    val durationSeconds: Long,
    val audienceCount: Int,
    val messageCount: Int,
    val giftAmount: Int,
    val totalUserCount: Int,
    val topContributors: List<MicUserInfo>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(durationSeconds)
        parcel.writeInt(audienceCount)
        parcel.writeInt(messageCount)
        parcel.writeInt(giftAmount)
        parcel.writeInt(totalUserCount)
        // A 0 or 1 flag comes before the list so the reader can tell null apart from an empty
        // list. An empty list writes 1 and then a size of 0.
        if (topContributors == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(topContributors.size)
            // Each entry writes itself into the same parcel, one after another, with no
            // separators, so the reader relies only on the count.
            topContributors.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RoomFinishStats> {
        override fun createFromParcel(parcel: Parcel): RoomFinishStats {
            val durationSeconds = parcel.readLong()
            val audienceCount = parcel.readInt()
            val messageCount = parcel.readInt()
            val giftAmount = parcel.readInt()
            val totalUserCount = parcel.readInt()
            // This mirrors the write side. A flag of 0 gives null. Otherwise the size is read and
            // that many MicUserInfo entries are rebuilt in order; for example, flag 1 and size 2
            // read two entries.
            val topContributors = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<MicUserInfo>(size).apply {
                    repeat(size) {
                        add(MicUserInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return RoomFinishStats(
                durationSeconds = durationSeconds,
                audienceCount = audienceCount,
                messageCount = messageCount,
                giftAmount = giftAmount,
                totalUserCount = totalUserCount,
                topContributors = topContributors
            )
        }

        override fun newArray(size: Int): Array<RoomFinishStats?> = arrayOfNulls(size)
    }
}
