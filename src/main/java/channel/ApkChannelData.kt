package channel

/** The channel an APK was built for, with the other key/value pairs of its channel block. */
class ApkChannelData(val channel: String?, val extraInfo: Map<String, String>)
