/*
 * A base response carrying an id and an untyped result that can be passed around as a Parcelable
 * and rendered as a JavaScript call. generateExecutableJavascriptString serializes the object with
 * the shared Moshi instance and embeds the JSON as the second argument of
 * EN.execCommand("response", ...). Parceling writes id and then result, and ParameterCreator reads
 * them back in that order.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.req.BaseSyncDataLayerRequestParameter
import com.obnevio.verse.datalayer.utils.MoshiProvider
import java.util.Locale

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
open class BaseAsyncDataLayerResponseParameter(
    open val id: String,
    open val result: Any? = null
) : CommonDataLayerParameter() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseAsyncDataLayerResponseParameter> = ParameterCreator()
    }

    override fun generateExecutableJavascriptString(): String {
        val processed = MoshiProvider.moshi.run {
            // Only an object that is also a BaseSyncDataLayerRequestParameter is serialized with
            // the adapter for its runtime class. Everything else goes through the base adapter,
            // which writes just "id" and "result".
            if ((this@BaseAsyncDataLayerResponseParameter as Any) is BaseSyncDataLayerRequestParameter)
               adapter(this@BaseAsyncDataLayerResponseParameter.javaClass)
                    .toJson(this@BaseAsyncDataLayerResponseParameter)
            else adapter(BaseAsyncDataLayerResponseParameter::class.java)
                    .toJson(this@BaseAsyncDataLayerResponseParameter)
        }
        return "EN.execCommand(\"response\",%s);".format(Locale.US, processed)
    }

    override fun toString(): String {
        return "BaseDataLayerResponseParameter(id=$id, result=$result)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // writeValue stores a type tag alongside result so that readValue in ParameterCreator can
        // rebuild it.
        out.writeValue(result)
    }

    class ParameterCreator : Parcelable.Creator<BaseAsyncDataLayerResponseParameter> {
        override fun createFromParcel(parcel: Parcel): BaseAsyncDataLayerResponseParameter {
            return BaseAsyncDataLayerResponseParameter(
                id = parcel.readString()!!,
                result = parcel.readValue(
                    BaseAsyncDataLayerResponseParameter::class.java.classLoader
                )
            )
        }

        override fun newArray(size: Int): Array<BaseAsyncDataLayerResponseParameter?> {
            return arrayOfNulls(size)
        }
    }
}
