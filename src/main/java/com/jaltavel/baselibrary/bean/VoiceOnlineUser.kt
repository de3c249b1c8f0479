/*
 * Carries an online count and a nullable MicUserInfo list, flattened to a Parcel by hand.
 * writeToParcel writes the count, a 0/1 null marker, then the list size and each user. The
 * companion's createFromParcel reads the fields back in the same order, so any change to one side
 * must be mirrored in the other.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class VoiceOnlineUser(
    val onlineCount: Int,
    val userList: List<MicUserInfo>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(onlineCount)
        parcel.writeInt(if (userList == null) 0 else 1)
        userList?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceOnlineUser> {
        override fun createFromParcel(parcel: Parcel): VoiceOnlineUser {
            val onlineCount = parcel.readInt()
            // A zero marker restores userList as null, not as an empty list.
            val hasUserList = parcel.readInt() != 0
            val userList = if (!hasUserList) null else {
                val size = parcel.readInt()
                ArrayList<MicUserInfo>(size).apply {
                    repeat(size) { MicUserInfo.CREATOR.createFromParcel(parcel).let { add(it) } }
                }
            }
            return VoiceOnlineUser(onlineCount, userList)
        }

        override fun newArray(size: Int): Array<VoiceOnlineUser?> {
            return arrayOfNulls(size)
        }
    }
}
