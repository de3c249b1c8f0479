package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginRequest(
  @SerializedName("a")
  val a : Long,
  @SerializedName("b")
  val b : Int,
  @SerializedName("c")
  var c : String?,
  @SerializedName("d")
  val d : String?,
  @SerializedName("e")
  val e : String?,
  @SerializedName("f")
  val f : String?,
  @SerializedName("g")
  val g : String?,
  @SerializedName("h")
  val h : String?,
  @SerializedName("i")
  val i : String?,
  @SerializedName("j")
  val j : String?,
  @SerializedName("k")
  val k : String?,
  @SerializedName("yd_token")
  val yd_token : String?,
  @SerializedName("m")
  val m: String,
  @SerializedName("n")
  val n : String,
  @SerializedName("o")
  val o : Int,
  @SerializedName("p")
  val p : String?,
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
