/*
 * Carries a login request: user id, login method, account and code, device and app details, and
 * device identifiers. Gson maps each property to the JSON key in its annotation, while Parcelable
 * lets the object pass through Intents or Bundles. The parcel constructor reads fields back in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginRequest(
  @SerializedName("a")
  val userId : Long,
  @SerializedName("b")
  val loginWay : Int,
  @SerializedName("c")
  var account : String?,
  @SerializedName("d")
  val code : String?,
  @SerializedName("e")
  val model : String?,
  @SerializedName("f")
  val osVersion : String?,
  @SerializedName("g")
  val appVersion : String?,
  @SerializedName("h")
  val channel : String?,
  @SerializedName("i")
  val deviceId : String?,
  @SerializedName("j")
  val brand : String?,
  @SerializedName("k")
  val inviteUserId : String?,
  @SerializedName("yd_token")
  val yd_token : String?,
  @SerializedName("m")
  val packageName: String,
  @SerializedName("n")
  val platform : String,
  @SerializedName("o")
  val sdkInt : Int,
  @SerializedName("p")
  val token : String?,
  @SerializedName("q")
  val q : String = "",
  @SerializedName("imei")
  val imei:String?,
  @SerializedName("oaid")
  val oaid:String?,
  @SerializedName("androidId")
  val androidId:String?,
  val mediaJsonStr:String?
) : Parcelable {
  /**
   * Each read matches the write order below; packageName, platform and q use !!, so a null in
   * those slots makes this constructor throw NullPointerException.
   */
  constructor(parcel : Parcel) : this(
      parcel.readLong(),
      parcel.readInt(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readInt(),
      parcel.readString(),
      parcel.readString()!!,
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString()) {
  }

  override fun writeToParcel(parcel : Parcel,
      flags : Int) {
    // The two Int fields, loginWay and sdkInt, use writeInt at positions 2 and 15; every other
    // field except userId goes through writeString, which also accepts null.
    parcel.writeLong(userId)
    parcel.writeInt(loginWay)
    parcel.writeString(account)
    parcel.writeString(code)
    parcel.writeString(model)
    parcel.writeString(osVersion)
    parcel.writeString(appVersion)
    parcel.writeString(channel)
    parcel.writeString(deviceId)
    parcel.writeString(brand)
    parcel.writeString(inviteUserId)
    parcel.writeString(yd_token)
    parcel.writeString(packageName)
    parcel.writeString(platform)
    parcel.writeInt(sdkInt)
    parcel.writeString(token)
    parcel.writeString(q)
    parcel.writeString(imei)
    parcel.writeString(oaid)
    parcel.writeString(androidId)
    parcel.writeString(mediaJsonStr)
  }

  /**
   * Returns 0 because no file descriptors are written into the parcel.
   */
  override fun describeContents() : Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<LoginRequest> {
      override fun createFromParcel(parcel : Parcel) : LoginRequest {
        return LoginRequest(parcel)
      }

      override fun newArray(size : Int) : Array<LoginRequest?> {
        return arrayOfNulls(size)
      }
    }
  }
}
