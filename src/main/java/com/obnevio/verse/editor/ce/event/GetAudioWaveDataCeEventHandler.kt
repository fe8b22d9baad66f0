/*
 * Answers audio-wave requests with generated data: the event's hash goes back to the dispatcher
 * along with a list of random samples sized from the event's count.
 */
package com.obnevio.verse.editor.ce.event

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.random.Random

private const val MAX_VALUE = 10

internal class GetAudioWaveDataCeEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is GetAudioWaveDataEvent
    }

    /**
     * The Float count is truncated by toInt, so 4.7 becomes 4, giving five samples.
     */
    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        (ceEvent as? GetAudioWaveDataEvent)?.let { e ->
            context.dispatcher.setAudioWaveData(e.hash, randomWave(e.count.toInt()))
        }
    }

    // Produces count + 1 random samples in [-0.5, 0.4], rounded to one decimal place
    fun randomWave(count: Int): MutableList<Double> {
        val result = mutableListOf<Double>()
        // The inclusive range runs count + 1 times.
        for (i in 0..count) {
            val d = DecimalFormat("#.0", DecimalFormatSymbols(Locale.ROOT))
            result.add(d.format(Random.nextInt(MAX_VALUE) * 1.0 / MAX_VALUE - 0.5).toDouble())
        }
        return result
    }

    companion object
}
