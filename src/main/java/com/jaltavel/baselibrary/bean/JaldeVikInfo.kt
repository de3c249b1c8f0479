/*
 * Holds the state of one microphone seat (seat index, seat mute flag, status string, optional
 * occupant and volume) and moves it across a Parcel. writeToParcel writes the fields in a fixed
 * order and CREATOR reads them back in that same order. An int flag comes before the nested
 * MicUserInfo so that an empty seat comes back with a null occupant. The sex, age and mic-muted
 * helpers read through userInfo and fall back to 0 or false when no one is seated.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 麦位信息实体类
 *
 * @Description 表示一个麦位的完整信息，包含用户信息、麦克风状态和音量
 */
data class JaldeVikInfo(
    val userId: Long = 0, // 用户ID
    val seatIndex: Int = 0, // 麦位索引（0为主持）
    var isMuted: Boolean = false, // 麦位是否被禁麦
    val seatStatus: String = MicStatus.AVAILABLE.status,
    var userInfo: MicUserInfo? = null, // 用户详细信息
    var volume: Int = 0 // 用户说话音量
): Parcelable {

    /**
     * Seat 0 returns the host label; any other seat returns its bare number, so seat 3 gives "3".
     */
    fun getMicTypeName(): String {
        return when (seatIndex) {
            0 -> "主持"
            else ->  "${seatIndex}"
        }
    }

    fun getJaldeVikName(): String {
        return if(seatIndex == 0) "等待上麦" else "${seatIndex}号麦位"
    }

    fun getSex(): Int{
        return userInfo?.userSex?: 0
    }

    fun getAge(): Int{
        return userInfo?.userAge?: 0
    }

    /**
     * This reads the occupant's own flag, not this seat's isMuted, and returns false on an empty
     * seat.
     */
    fun isMicMuted(): Boolean{
        return userInfo?.isMicMuted?: false
    }

    /** Property forms of getSex()/isMicMuted() for Kotlin callers. */
    @get:JvmName("seatSex")
    val sex: Int get() = getSex()

    /**
     * The getter is renamed because a Boolean property named isMicMuted would otherwise compile to
     * a getter with the same JVM signature as isMicMuted().
     */
    @get:JvmName("seatMicMuted")
    val isMicMuted: Boolean get() = isMicMuted()

    /**
     * The write order must match createFromParcel field for field, or every later read shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeInt(seatIndex)
        out.writeInt(if (isMuted) 1 else 0)
        out.writeString(seatStatus)
        // A 0/1 presence flag comes before the nested user so the reader knows whether to call
        // MicUserInfo.CREATOR.
        if(userInfo == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            userInfo?.writeToParcel(out, flags)
        }
        out.writeInt(volume)
    }

    /**
     * A seat counts as empty only when its status is free and it has no user, so a free seat that
     * still holds a user is not empty.
     */
    fun isEmpty(): Boolean{
        return seatStatus == MicStatus.AVAILABLE.status && userInfo == null
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JaldeVikInfo> = object : Parcelable.Creator<JaldeVikInfo> {
            // seatStatus is non-null when written, so the !! holds for parcels built by
            // writeToParcel.
            override fun createFromParcel(`in`: Parcel): JaldeVikInfo {
                return JaldeVikInfo(
                    userId = `in`.readLong(),
                    seatIndex = `in`.readInt(),
                    isMuted = `in`.readInt() != 0,
                    seatStatus = `in`.readString()!!,
                    userInfo = if(`in`.readInt() != 0) MicUserInfo.CREATOR.createFromParcel(`in`) else null,
                    volume = `in`.readInt()
                )
            }

            override fun newArray(size: Int): Array<JaldeVikInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0
}
