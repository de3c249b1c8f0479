/*
 * Describes the user on a seat: identity, profile, contribution, mute, follow and ban flags, roles
 * and tags. The role helpers test the roles list for fixed strings, and isMine and isOther compare
 * against AppConfig3.mUserId. Parceling mirrors the field order exactly. The tag list is preceded
 * by a presence flag and a count, and each tag is parceled by IconCfgItem itself.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import app.ui.formatFloat
import app.util.AppConfig3

/**
 * 麦位用户信息实体类
 *
 * @Description 表示麦位上用户的基本信息
 */
data class MicUserInfo(
    val userId: Long, // 用户ID
    val userName: String?, // 用户名
    val avatarUrl: String?, // 头像URL
    val userSex: Int, // 用户性别
    val userAge: Int, // 用户年龄
    val contributionValue: Int = 0, // 用户贡献值
    var isMuted: Boolean = false, // 用户是否闭麦
    var isMicMuted: Boolean = false, // 用户是否被禁麦
    var isFollowing: Boolean = false, // 是否关注所属上麦者的用户
    var isBanned: Boolean = false, // 是否禁言
    var avatarFrame: String?, // 头像框
    val roles: List<String>? = null, //身份标识列表，host：主播，admin：主管，owner:房主
    val userTags:List<IconCfgItem>? = null, // 用户自己的标签，多个
    val userSig: String? = null, // 个性标签
): Parcelable {

    // 判断当前身份
    fun isHost(): Boolean{
        // A null roles list makes this and the other role checks return false.
        return roles?.contains("host")?: false
    }

    fun isOwner(): Boolean{
        return roles?.contains("owner")?: false
    }

    fun isAdmin(): Boolean{
        return roles?.contains("admin")?: false
    }

    /**
     * A null list and an empty list both count as audience; any role at all, even an unknown one,
     * does not.
     */
    fun isAudience():Boolean{
        return roles.isNullOrEmpty()
    }

    /**
     * The comparison uses AppConfig3.mUserId at call time, so the result changes if that value
     * changes.
     */
    fun isMine(): Boolean{
        return userId == AppConfig3.mUserId
    }

    fun isOther(): Boolean{
        return userId != AppConfig3.mUserId
    }

    fun getContributionValueText(): String{
        // At 10000 and above, the value is divided by 10000, formatted with formatFloat(1) and
        // given a "w" suffix; 9999 stays "9999".
        return if(contributionValue >= 10000){
            "${(contributionValue/10000f).formatFloat(1)}w"
        }else{
            contributionValue.toString()
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeString(userName)
        out.writeString(avatarUrl)
        out.writeInt(userSex)
        out.writeInt(userAge)
        out.writeInt(contributionValue)
        out.writeInt(if (isMuted) 1 else 0)
        out.writeInt(if (isMicMuted) 1 else 0)
        out.writeInt(if (isFollowing) 1 else 0)
        out.writeInt(if (isBanned) 1 else 0)
        out.writeString(avatarFrame)
        // A null roles list is read back as null by createStringArrayList.
        out.writeStringList(roles)
        // The layout is a flag, then a count, then each tag in turn; it must stay in step with the
        // reader below.
        if(userTags == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(userTags.size)
            userTags.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(userSig)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MicUserInfo> = object : Parcelable.Creator<MicUserInfo> {
            override fun createFromParcel(`in`: Parcel): MicUserInfo {
                val userId = `in`.readLong()
                val userName = `in`.readString()
                val avatarUrl = `in`.readString()
                val userSex = `in`.readInt()
                val userAge = `in`.readInt()
                val contributionValue = `in`.readInt()
                val isMuted = `in`.readInt() != 0
                val isMicMuted = `in`.readInt() != 0
                val isFollowing = `in`.readInt() != 0
                val isBanned = `in`.readInt() != 0
                val avatarFrame = `in`.readString()
                val roles = `in`.createStringArrayList()
                // 先读是否有标签的标记，再读标签数量
                val userTags = if(`in`.readInt() == 0) null else {
                    val tagCount = `in`.readInt()
                    // The list is pre-sized to the count read from the parcel.
                    ArrayList<IconCfgItem>(tagCount).apply {
                        repeat(tagCount){
                            add(IconCfgItem.CREATOR.createFromParcel(`in`))
                        }
                    }
                }
                // userSig is read last because the writer emits it after the tags.
                val userSig = `in`.readString()
                // The arguments are positional, so they must follow the constructor's parameter
                // order.
                return MicUserInfo(
                    userId, userName, avatarUrl, userSex, userAge, contributionValue,
                    isMuted, isMicMuted, isFollowing, isBanned,
                    avatarFrame , roles, userTags ,userSig,
                )
            }

            override fun newArray(size: Int): Array<MicUserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
