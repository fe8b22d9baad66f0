/*
 * Serializable real-time result: a uuid with an optional segment list. Each segment has begin and
 * end times, result text, a final flag and an optional word list.
 */
package com.obnevio.websocket.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WebSocketReceiveRealTimeBean(
  var uuid: String,
  var segmentList: MutableList<Segment>?
) : Serializable {
  data class Segment(
    var beginTime: Long,
    var endTime: Long,
    var result: String,
    var finalStatus: Boolean,
    var wordList: MutableList<Word>?
  ) : Serializable {
    /**
     * Leaves wordList null when no words are supplied.
     */
    constructor(beginTime: Long, endTime: Long, result: String, finalStatus: Boolean) : this(beginTime, endTime, result, finalStatus, null)
  }

  @Keep
  data class Word(
    var startFrame: Long,
    var endFrame: Long,
    var type: Int,
    var word: String
  ) : Serializable
}
