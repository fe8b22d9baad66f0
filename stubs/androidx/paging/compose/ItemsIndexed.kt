// Stands in for paging-compose's old LazyListScope.itemsIndexed(LazyPagingItems, key, itemContent), gone from the served 3.4.0.
@file:JvmName("PagingItemsIndexedKt")

package androidx.paging.compose

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

fun <T : Any> LazyListScope.itemsIndexed(
    items: LazyPagingItems<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, value: T?) -> Unit
) {
    items(
        count = items.itemCount,
        key = if (key == null) null else { index ->
            val item = items.peek(index)
            if (item == null) PlaceholderKey(index) else key(index, item)
        }
    ) { index ->
        itemContent(index, items[index])
    }
}

private data class PlaceholderKey(private val index: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(index)

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceholderKey> = object : Parcelable.Creator<PlaceholderKey> {
            override fun createFromParcel(parcel: Parcel) = PlaceholderKey(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<PlaceholderKey>(size)
        }
    }
}
