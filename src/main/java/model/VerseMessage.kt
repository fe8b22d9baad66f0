package model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obnevio.microservice.verse.meta.Notice

/**
 * A notice as the message list shows it. isRead starts from the notice's status (3 is READ) and
 * is set when the user opens the message.
 */
class VerseMessage(val notice: Notice) {

    @get:JvmName("getReadState")
    val isRead: MutableState<Boolean> = mutableStateOf(notice.status == 3)

    fun isRead(): Boolean = isRead.value
}
