/*
 * Describes the request that asks the data layer for a session key, and moves it between processes
 * as a Parcel. The outer request holds a SessionKeyReq payload, a command type that defaults to
 * FETCH_SESSION_KEY and an id that defaults to a random UUID. SessionKeyReq carries the space and
 * item guids, a SessionType action and three optional fields. Writing and reading must keep the
 * same field order: the outer writeToParcel writes the payload first, then the command name, then
 * the id, and ParamCreator reads them back in that order, with each nested type reading only its
 * own slice.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
data class SessionKeyParameterAsyncReq(
    override val param: SessionKeyReq,
    override val name: DataLayerCommandType = DataLayerCommandType.FETCH_SESSION_KEY,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class SessionKeyReq(
        val spaceGuid: String,
        val guid: String,
        val actionType: SessionType,
        val needVerifyCode: Boolean? = false,
        val force: Boolean? = false,
        val shareFromGuid: String? = null,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SessionKeyReq> {
                override fun createFromParcel(parcel: Parcel): SessionKeyReq {
                    // Reads fields in exactly the order writeToParcel wrote them. Each nullable
                    // Boolean takes a presence int and then, only when that int is nonzero, a
                    // value int, so null, false and true travel as 0, then 1 0, then 1 1.
                    return SessionKeyReq(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        SessionType.CREATOR.createFromParcel(parcel),
                        parcel.readInt().let { i ->
                            if (0 == i) null
                            else 0 != parcel.readInt()
                        },
                        parcel.readInt().let { i ->
                            if (0 == i) null
                            else 0 != parcel.readInt()
                        },
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<SessionKeyReq?> {
                    return arrayOfNulls(size)
                }
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeString(guid)
            actionType.writeToParcel(out, flags)
            // The presence flag keeps null distinct from false; leaving it out would shift every
            // later read by one int.
            if (needVerifyCode == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (needVerifyCode) 1 else 0)
            }
            if (force == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (force) 1 else 0)
            }
            out.writeString(shareFromGuid)
        }
    }
    @JsonClass(generateAdapter = false)
    enum class SessionType(val status: Int): Parcelable {
        UNKNOWN(0),
        @Json(name = "RESOURCE_READ") RESOURCE_READ(1),
        @Json(name = "RESOURCE_ALTER") RESOURCE_ALTER(2),
        @Json(name = "SEARCH") SEARCH(3),
        @Json(name = "SPACE_ALTER") SPACE_ALTER(4),
        @Json(name = "TAG") TAG(5),
        @Json(name = "HISTORY") HISTORY(6);

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SessionType> {
                override fun createFromParcel(parcel: Parcel): SessionType {
                    // valueOf throws IllegalArgumentException for a name with no matching
                    // constant, and the !! throws when the Parcel holds a null string.
                    return SessionType.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SessionType?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }
    }

    /**
     * Order must mirror ParamCreator.createFromParcel: the payload slice, then the command type
     * name, then the id.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        out.writeString(name.name)
        out.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR = ParamCreator()
    }

    class ParamCreator : Parcelable.Creator<SessionKeyParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): SessionKeyParameterAsyncReq {
            // Passes the parcelled name and id explicitly, so the UUID default is not rolled again
            // and the receiver sees the sender's id.
            return SessionKeyParameterAsyncReq(
                SessionKeyReq.CREATOR.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SessionKeyParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
