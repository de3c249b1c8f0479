package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import s6.SerializedName2

data class LoginRequest(
  @SerializedName2(name = "a")
  val a : Long,
  @SerializedName2(name = "b")
  val b : Int,
  @SerializedName2(name = "c")
  var c : String?,
  @SerializedName2(name = "d")
  val d : String?,
  @SerializedName2(name = "e")
  val e : String?,
  @SerializedName2(name = "f")
  val f : String?,
  @SerializedName2(name = "g")
  val g : String?,
  @SerializedName2(name = "h")
  val h : String?,
  @SerializedName2(name = "i")
  val i : String?,
  @SerializedName2(name = "j")
  val j : String?,
  @SerializedName2(name = "k")
  val k : String?,
  @SerializedName2(name = "yd_token")
  val yd_token : String?,
  @SerializedName2(name = "m")
  val m: String,
  @SerializedName2(name = "n")
  val n : String,
  @SerializedName2(name = "o")
  val o : Int,
  @SerializedName2(name = "p")
  val p : String?,
  @SerializedName2(name = "q")
  val q : String = "",
  @SerializedName2(name = "imei")
  val imei:String?,
  @SerializedName2(name = "oaid")
  val oaid:String?,
  @SerializedName2(name = "androidId")
  val androidId:String?,
  val mediaJsonStr:String?
) : Parcelable {
  /**
   * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering a
   * field must change both or every later value shifts.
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
    parcel.writeLong(a)
    parcel.writeInt(b)
    parcel.writeString(c)
    parcel.writeString(d)
    parcel.writeString(e)
    parcel.writeString(f)
    parcel.writeString(g)
    parcel.writeString(h)
    parcel.writeString(i)
    parcel.writeString(j)
    parcel.writeString(k)
    parcel.writeString(yd_token)
    parcel.writeString(m)
    parcel.writeString(n)
    parcel.writeInt(o)
    parcel.writeString(p)
    // q defaults to "" in the primary constructor, yet is still written so the read side always
    // finds a string at this slot.
    parcel.writeString(q)
    parcel.writeString(imei)
    parcel.writeString(oaid)
    parcel.writeString(androidId)
    parcel.writeString(mediaJsonStr)
  }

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
