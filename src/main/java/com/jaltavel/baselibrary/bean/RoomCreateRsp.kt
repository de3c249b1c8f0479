/*
 * Holds a room's info, mic seats, online users, current user and red packet data, and works out
 * the current user's role and seat state from them. The seat edits never change micSeats; each
 * returns a new list built from a copy, and the caller must apply it. The Parcel constructor must
 * read fields in the same order writeToParcel writes them, with each nullable object behind a 0/1
 * flag.
 */
package com.jaltavel.baselibrary.bean

import app.filter.UserRemarkCache
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class RoomCreateRsp(
    val roomInfo: RoomInfoRsp?,
    val micSeats: List<JaldeVikInfo>?,
    val onlineUsers: VoiceOnlineUser?,
    val currentUser: MicUserInfo?,
    val redPacketUuids: List<String>?,
    val redPacketConfig: RedPacketConfig?
) : Parcelable {
    /**
     * A flag of 0 gives null; for the seat list, the size is read after the flag and then that
     * many seats are read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else RoomInfoRsp.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<JaldeVikInfo>().apply { repeat(parcel.readInt()) { add(JaldeVikInfo.CREATOR.createFromParcel(parcel)) } },
        if (parcel.readInt() == 0) null else VoiceOnlineUser.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MicUserInfo.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcelableCreator<RedPacketConfig>().createFromParcel(parcel)
    )

    // 获取用户角色（2=房主，1=管理员/主播，0=普通用户）
    val roleType: Int
        get() = when {
            // The owner check runs first, so an owner who is also an admin still gets 2; with no
            // current user, the id 0 is compared.
            isOwner(currentUser?.userId ?: 0L) -> 2
            currentUser?.isAdmin() == true || currentUser?.isHost() == true -> 1
            else -> 0
        }

    // 查找空麦位序号（无则默认1号位）
    fun findEmptySeatIndex(): Int {
        // Returns the first seat marked free in list order, not the lowest index; a null list and
        // a list with no free seat both give 1.
        return micSeats?.firstOrNull { it.seatStatus == "free" }?.seatIndex ?: 1
    }

    // 获取麦上用户数量
    fun getSeatCount(): Int {
        return micSeats?.count { it.seatStatus == "taken" } ?: 0
    }
    
    // 判断当前用户是否在麦位上（根据麦位列表中是否有当前用户判断）
    fun isOnMicOnline(): Boolean {
        // Seat user ids are matched against the cached current user, not against currentUser.
        return micSeats?.any { UserRemarkCache.isCurrentUser(it.userId) } ?: false
    }

    // 比较角色是否变化
    fun hasRoleChanged(oldInfo: RoomCreateRsp?): Boolean {
        // A null oldInfo always counts as changed, because its null role never equals an Int.
        return oldInfo?.roleType != this.roleType
    }

    // 判断当前用户是否为房主
    fun isOwner(userId: Long): Boolean {
        return roomInfo?.ownerId == userId
    }

    // 用户上麦
    fun occupyJaldeVik(seatIndex: Int, jaldeVikInfo: JaldeVikInfo): List<JaldeVikInfo> {
        val seats = micSeats?.toMutableList() ?: return emptyList()
        // 先移除用户原有的麦位占用
        val usersWithoutOldSeat = seats.map {
            if (it.userId == jaldeVikInfo.userId) {
                it.copy(userId = 0L, isMuted = false, seatStatus = MicStatus.AVAILABLE.status, userInfo = null)
            } else {
                it
            }
        }.toMutableList()

        // 然后添加到新的麦位
        val newSeatIndex = seats.indexOfFirst { it.seatIndex == seatIndex }
        if (newSeatIndex != -1) {
            usersWithoutOldSeat[newSeatIndex] = jaldeVikInfo
        }
        return usersWithoutOldSeat
    }

    // 用户下麦
    fun removeUserFromMicSeats(updatedSeat: JaldeVikInfo): List<JaldeVikInfo> {
        val seats = micSeats?.toMutableList() ?: return emptyList()
        // Replaces the seat that has the same seatIndex with updatedSeat as given; an unknown
        // index returns an unchanged copy, and a null list gives an empty one.
        val seatPosition = seats.indexOfFirst { it.seatIndex == updatedSeat.seatIndex }
        if (seatPosition != -1) {
            seats[seatPosition] = updatedSeat
        }
        return seats
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (roomInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomInfo.writeToParcel(dest, flags)
        }
        if (micSeats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(micSeats.size)
            for (seat in micSeats) {
                seat.writeToParcel(dest, flags)
            }
        }
        if (onlineUsers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            onlineUsers.writeToParcel(dest, flags)
        }
        if (currentUser == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentUser.writeToParcel(dest, flags)
        }
        // No flag is needed here, because writeStringList records null itself and
        // createStringArrayList reads it back as null.
        dest.writeStringList(redPacketUuids)
        if (redPacketConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            redPacketConfig.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomCreateRsp> {
        override fun createFromParcel(parcel: Parcel): RoomCreateRsp = RoomCreateRsp(parcel)
        override fun newArray(size: Int): Array<RoomCreateRsp?> = arrayOfNulls(size)
    }
}
