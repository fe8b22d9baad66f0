/*
 * Checks a remote XML manifest for a newer release of the installed app and, when one applies,
 * opens a forced-update screen. startForceUpdateApkCheck sets an atomic flag so that only one
 * check runs at a time, then on the IO dispatcher calls checkForceUpdate. checkForceUpdate
 * downloads and parses the manifest in fetchUpdateEntry, picks a release with selectBestEntry and
 * compares it with the installed version in isNewVersionAvailable. When an update is found the
 * flag stays set, and only finishUpdate clears it so that a later check can start. getFileSha256
 * separately returns the hex SHA-256 digest of a file.
 */
package com.obnevio.verse.update

import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.props.AppConfig
import com.obnevio.login.AppGlobals
import com.obnevio.verse.update.bean.UpdateEntry
import com.obnevio.verse.update.view.ForceUpdateActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import utils.ApiClientUtils
import logging.Logger

object ApkFileVerifier {
    /**
     * True from the moment startForceUpdateApkCheck wins its compare-and-set until finishUpdate,
     * or the empty-URL branch, resets it. While it is true, further start calls return at once.
     */
    private val isUpdating = AtomicBoolean(false)
    private const val updateXmlURL =
        "https://update.notes-vendor.example/public/android_app/signedApp/updateInfo/update.xml"

    /**
     * Returns null when the manifest has no release usable on this device, or when anything
     * throws, such as a network error, a non-200 status or a parse failure. Otherwise it returns
     * found=true only for a newer release with a non-empty URL, and a missing versionName or
     * sha256 becomes "". Any other case gives a found=false result with empty strings.
     */
    fun checkForceUpdate(): ForceUpdateInfo? {
        return try {
            if (Logger.isLoggable(4, null)) Logger.log(4, "checkAutoUpdate()::Looking for updates", null)
            fetchUpdateEntry()?.let { fetchedEntry ->
                val updateUrl = fetchedEntry.updateUrl
                val isNewVersion = isNewVersionAvailable(fetchedEntry.versionCode, fetchedEntry.buildNumber)
                if (isNewVersion && !updateUrl.isNullOrEmpty()) {
                    ForceUpdateInfo(
                        true,
                        updateUrl,
                        fetchedEntry.versionName ?: "",
                        fetchedEntry.sha256 ?: ""
                    )
                } else {
                    ForceUpdateInfo(
                        false,
                        "",
                        "",
                        ""
                    )
                }
            }
        } catch (ex: Throwable) {
            if (Logger.isLoggable(6, null)) Logger.log(6, "forceUpdateCheck exception $ex", null)
            null
        }
    }

    fun finishUpdate() {
        if (Logger.isLoggable(4, null)) Logger.log(4, "updateFinish", null)
        // The compare-and-set only changes true to false, so calling this when no check is running
        // leaves the flag false.
        isUpdating.compareAndSet(true, false)
    }

    /**
     * Skips releases whose minApi is above the device SDK level, and keeps the first remaining one
     * as the starting best. A later entry replaces it with an equal or higher versionCode if its
     * minApi is higher, and otherwise only with a strictly higher versionCode. Example: with best
     * {minApi 21, code 100}, {minApi 26, code 100} replaces it but {minApi 21, code 100} does not.
     * Returns null for an empty list or when no release applies.
     */
    private fun selectBestEntry(entries: ArrayList<UpdateEntry>): UpdateEntry? {
        var bestEntry: UpdateEntry? = null

        for (entry in entries) {
            // Check if meets minimum api requirement.
            if (entry.minApi > Build.VERSION.SDK_INT) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "entry not applicable to this version of android - $entry", null)
                }
                continue
            }

            // If first or has higher minApi requirement with a higher or equal version code
            if (bestEntry == null ||
                if (entry.minApi > bestEntry.minApi) {
                    entry.versionCode >= bestEntry.versionCode
                } else {
                    entry.versionCode > bestEntry.versionCode
                }
            ) {
                bestEntry = entry
            }
        }

        if (Logger.isLoggable(4, null)) Logger.log(4, "Best Entry: $bestEntry", null)
        return bestEntry
    }

    /**
     * Streams the file through the digest in 8 KB chunks, so the whole file never sits in memory.
     * It returns null if the file can't be opened or read, or if the algorithm is unavailable. The
     * stream is closed in finally on every path.
     */
    fun getFileSha256(file: File): String? {
        var sha256String: String? = null
        val bytes = ByteArray(8192)
        var inputStream: FileInputStream? = null
        try {
            val sha256 = MessageDigest.getInstance("SHA-256")
            inputStream = FileInputStream(file)
            var nread = 0
            // read returns -1 at end of file, which ends the loop, and only the nread bytes
            // actually filled are hashed.
            while (inputStream.read(bytes).also { nread = it } > 0) {
                sha256.update(bytes, 0, nread)
            }
            sha256String = ApiClientUtils.bytesToHex(sha256.digest())
        } catch (ex: Exception) {
            if (Logger.isLoggable(6, null)) Logger.log(6, "getFileSHA256 exception $ex", null)
        } finally {
            try {
                inputStream?.close()
            } catch (ex: IOException) {
                if (Logger.isLoggable(6, null)) Logger.log(6, "Exception on closing inputStream", null)
            }
        }
        return sha256String
    }

    @WorkerThread
    @Throws(Exception::class)
    private fun fetchUpdateEntry(): UpdateEntry? {
        if (Logger.isLoggable(4, null)) Logger.log(4, "updateXmlURL = $updateXmlURL", null)
        val parser: XmlPullParser?
        val updateUrl = URL(updateXmlURL)
        val urlConnection = updateUrl.openConnection() as HttpURLConnection
        var inputStream: InputStream? = null
        val entries = ArrayList<UpdateEntry>()

        try {
            // Connect
            urlConnection.connect()

            // Make sure it's a valid response
            when (val responseCode = urlConnection.responseCode) {
                HttpURLConnection.HTTP_OK -> {}
                else -> {
                    throw Exception(
                        "Failed to retrieve auto-update from: $updateXmlURL HTTP Response code: $responseCode"
                    )
                }
            }

            // Open up the XML parser.
            val factoryObj = XmlParserProvider()
            parser = factoryObj.createParser()
            inputStream = BufferedInputStream(urlConnection.inputStream)
            // The body is decoded as UTF-8 whatever the server declares.
            parser.setInput(inputStream, "utf-8")

            // Let's do an initial parse of the tree and look for <release>s that might interest us.
            var eventType = parser.eventType
            var currentEntry: UpdateEntry
            entries.clear()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {}
                    // Tag names are lowercased first, so <Release> and <RELEASE> also match.
                    XmlPullParser.START_TAG -> if (parser.name.lowercase() == "release") {
                        // We found a release entry. Grab the values so that we can
                        // determine if it's a new release.
                        currentEntry = UpdateEntry()

                        // Grab its minApi, version, versionCode and buildNumber
                        try {
                            // A missing attribute yields null and a non-numeric value fails toInt.
                            // Either way the exception is logged here and the entry keeps its
                            // default minApi, so the release is still parsed.
                            currentEntry.minApi = parser.getAttributeValue(null, "minApi").toInt()
                        } catch (ex: Exception) {
                            if (Logger.isLoggable(6, null)) Logger.log(6, "Couldn't parse minApi $ex", null)
                        }
                        // The version and buildNumber attributes are stored as read and stay null
                        // if absent. A null buildNumber later blocks an update at an equal
                        // versionCode.
                        currentEntry.versionName = parser.getAttributeValue(null, "version")
                        try {
                            currentEntry.versionCode = parser.getAttributeValue(null, "versionCode").toInt()
                        } catch (ex: Exception) {
                            if (Logger.isLoggable(6, null)) Logger.log(6, "Couldn't parse versionCode $ex", null)
                        }
                        currentEntry.buildNumber = parser.getAttributeValue(null, "buildNumber")

                        // Find an executable child with an update URL
                        var entryEventType = parser.next()
                        // This scan stops at the end of the release tag, so the outer loop goes on
                        // to later releases.
                        while (entryEventType != XmlPullParser.END_DOCUMENT &&
                            !(entryEventType == XmlPullParser.END_TAG && parser.name.lowercase() == "release")
                        ) {
                            // A release with no executable child never reaches entries, so it
                            // can't be selected.
                            if (entryEventType == XmlPullParser.START_TAG) {
                                // See if we have an executable
                                if (parser.name.lowercase() == "executable") {
                                    // The url and sha256_checksum attributes may be null. A null
                                    // or empty url makes checkForceUpdate report no update even
                                    // for a newer release.
                                    currentEntry.updateUrl = parser.getAttributeValue(null, "url")
                                    currentEntry.sha256 = parser.getAttributeValue(null, "sha256_checksum")
                                    // The first executable tag of a release adds its entry once,
                                    // and the rest of the release is skipped.
                                    entries.add(currentEntry)
                                    break
                                }
                            }
                            entryEventType = parser.next()
                        }
                    }
                    XmlPullParser.END_TAG -> {}
                    XmlPullParser.TEXT -> {}
                    else -> {}
                }
                // After the inner scan stops at a release end tag, this step moves past it.
                eventType = parser.next()
            }
            if (Logger.isLoggable(4, null)) Logger.log(4, "Entries found:$entries", null)
            // Returns null when no release with an executable was found.
            return selectBestEntry(entries)
        } finally {
            try {
                inputStream?.close()
            } catch (ex: Exception) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "getForceUpdateEntry inputStream close exception $ex", null)
                }
            }
            try {
                urlConnection.disconnect()
            } catch (ex: Exception) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "getForceUpdateEntry urlConnection disconnect exception $ex", null)
                }
            }
        }
    }

    /**
     * Compares the installed versionCode with the manifest's. If the installed one is higher, it
     * returns false. If they are equal, it returns true only when the manifest buildNumber is
     * present and differs from this build's REVISION. If the installed one is lower, control falls
     * through to true. Example: installed 120 with revision "b6" against manifest 120 with
     * buildNumber "b7" gives true, and against buildNumber null gives false. Any exception gives
     * false.
     */
    private fun isNewVersionAvailable(availableVersionCode: Int, availableBuild: String?): Boolean {
        try {
            val packageManager = AppGlobals.application.packageManager
            val packageName = AppGlobals.application.packageName
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val curVersion = packageInfo.versionCode
            if (curVersion > availableVersionCode) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "apk version $curVersion greater than XML versionCode $availableVersionCode", null)
                }
                return false
            } else if (curVersion == availableVersionCode) {
                if (Logger.isLoggable(4, null)) Logger.log(4, "apk version equals XML versionCode", null)
                val buildNumber = AppConfig.getInstance(AppGlobals.appContext).getBuildInfo(
                    AppConfig.BuildInfoKey.REVISION
                )
                if (availableBuild != null && availableBuild != buildNumber) {
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(
                            4,
                            "apk buildNumber $buildNumber is different from" +
                                " XML buildNumber, allowing update",
                            null
                        )
                    }
                    return true
                }
                if (Logger.isLoggable(4, null)) Logger.log(4, "apk buildNumber is same as XML buildNumber", null)
                return false
            } else {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "curVersion $curVersion LESS THAN XML versionCode??? ", null)
                }
            }
        } catch (ex: Throwable) {
            if (Logger.isLoggable(6, null)) Logger.log(6, "isNewVersionAvailable exception $ex", null)
            return false
        }
        // Reached only when the installed versionCode is lower than the manifest's.
        return true
    }

    /**
     * Only the caller whose compare-and-set succeeds proceeds, and later callers return until the
     * flag is cleared. The work runs in GlobalScope, so it is not tied to any screen's lifecycle
     * and outlives the caller.
     */
    @WorkerThread
    fun startForceUpdateApkCheck() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "startForceUpdateApkCheck invoke isUpdating:$isUpdating", null)
        }
        val success = isUpdating.compareAndSet(false, true)
        if (!success) {
            if (Logger.isLoggable(4, null)) Logger.log(4, "startForceUpdateApkCheck compare return", null)
            return
        }
        if (Logger.isLoggable(4, null)) Logger.log(4, "startForceUpdateApkCheck start update", null)

        if (TextUtils.isEmpty(updateXmlURL)) {
            if (Logger.isLoggable(4, null)) Logger.log(4, "updateFinish", null)
            isUpdating.compareAndSet(true, false)
            return
        }

        GlobalScope.launch {
            try {
                // Check for updates off the calling dispatcher
                val apkInfo = withContext(Dispatchers.IO) {
                    checkForceUpdate()
                }
                // A null result and a found=false result both take the else branch and clear the
                // flag. When an update is found, the flag stays true while the update screen is
                // shown.
                if (apkInfo?.isUpdateFound == true) {
                    AppGlobals.application.startActivity(
                        ForceUpdateActivity.createIntent(
                            AppGlobals.application,
                            apkInfo.versionName,
                            apkInfo.downloadUrl,
                            apkInfo.SHA256
                        )
                    )
                } else {
                    finishUpdate()
                }
            } catch (e: Throwable) {
                // Also clears the flag if starting the activity throws, so a failed launch doesn't
                // block later checks.
                finishUpdate()
                if (Logger.isLoggable(6, null)) Logger.log(6, "startForceUpdateApkCheck exception : $e", null)
            }
        }
    }

    /**
     * Construction turns any XmlPullParserException, including one from setFeature, into an
     * IOException. Each createParser call returns a new parser from the same configured factory.
     */
    class XmlParserProvider @Throws(IOException::class) constructor() {
        // Creates non-validating, relaxed pull parsers that skip DOCTYPE processing.
        private val factory: XmlPullParserFactory
        @Throws(XmlPullParserException::class)
        fun createParser(): XmlPullParser {
            return factory.newPullParser()
        }

        init {
            factory = try {
                val newFactory = XmlPullParserFactory.newInstance()
                newFactory.isValidating = false
                newFactory.isNamespaceAware = false
                newFactory.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false)
                // Relaxed mode lets the pull parser accept loosely formed markup instead of
                // failing on it.
                newFactory.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true)
                newFactory
            } catch (e: XmlPullParserException) {
                if (Logger.isLoggable(4, null)) Logger.log(4, "Failed to construct parser.", null)
                throw IOException(e.toString())
            }
        }
    }
}
