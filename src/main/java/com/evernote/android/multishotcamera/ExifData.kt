/*
 * Keeps an image file's EXIF tags as strings in a Bundle so they can be read, copied onto another
 * image, partly erased or parceled. The public constructor fills this cache through readExif;
 * getAttribute and writeExif use the cache, and eraseAttributes rewrites the file then re-reads
 * it. Unparceling restores the cache without reopening the file. The companion gets a JPEG's
 * rotation either through ExifInterface or by walking JPEG segments and TIFF entries by hand, with
 * pack decoding the integers.
 */
package com.evernote.android.multishotcamera

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.exifinterface.media.ExifInterface
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.shared.base.core.logging.Logger2
import logging.Logger
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Collections

/**
 * mBundle maps tag names to non-empty values; mFile is the image they came from and the one
 * erasing rewrites.
 */
public class ExifData private constructor(
    private val mBundle: Bundle,
    private val mFile: File
) : Parcelable {

    /**
     * Reads the file at once; the private constructor, used by unparceling, does not.
     */
    public constructor(file: File) : this(Bundle(), file) {
        this.readExif(file)
    }

    private fun readExif(file: File) {
        try {
            // Clearing first drops tags since removed from the file; if the file cannot be opened,
            // the cache stays empty.
            this.mBundle.clear()
            val exifInterface = ExifInterface(file.absolutePath)
            val len = TAGS.size
            for (i in 0 until len) {
                val str = TAGS[i]
                val attribute = exifInterface.getAttribute(str)
                // Absent and empty values are not stored, so getAttribute returns null for both.
                if (!TextUtils.isEmpty(attribute)) {
                    this.mBundle.putString(str, attribute)
                }
            }
        } catch (e: IOException) {
            // 6 is the error priority
            Logger.Companion.log(6, null, e, null)
        }
    }

    /**
     * IOExceptions from opening or saving the file propagate, unlike in readExif.
     */
    @Throws(IOException::class)
    public fun eraseAttributes(list: Collection<String>): Boolean {
        if (!this.mFile.exists() || !this.mFile.isFile) {
            Logger2.error("Couldn't erase EXIF tags for ${this.mFile}")
            return false
        }
        val presentTags = HashSet<String>()
        // Only cached tags are erased: GPS_TAGS against an image holding just GPSLatitude and
        // GPSLongitude erases those two.
        for (tag in list) {
            if (this.mBundle.containsKey(tag)) {
                presentTags.add(tag)
            }
        }
        // Returns false without opening the file when none of the tags are cached.
        if (presentTags.isEmpty()) {
            return false
        }
        val exifInterface = ExifInterface(this.mFile.absolutePath)
        for (tag in presentTags) {
            // A null value removes the tag once attributes are saved.
            exifInterface.setAttribute(tag, null)
        }
        exifInterface.saveAttributes()
        // Re-reading makes erased tags vanish from the cache too.
        this.readExif(this.mFile)
        return true
    }

    @Throws(IOException::class)
    public fun eraseLocationAttributes(): Boolean {
        return this.eraseAttributes(GPS_TAGS)
    }

    public fun getAttribute(str: String): String? {
        // Served from the cache, not from the file.
        return this.mBundle.getString(str)
    }

    public override fun toString(): String {
        return "ExifData{${this.mBundle}}"
    }

    /**
     * Copies cached tags onto the image at path str and returns those set; a null str throws
     * outside the IOException handler.
     */
    public fun writeExif(str: String?, imageMode: ImageMode?): Bundle {
        // PHOTO copies every cached tag; any other mode, null included, copies only
        // TRANSFORMED_PHOTO_TAGS.
        val tags: Iterable<String> = if (imageMode == ImageMode.PHOTO) this.mBundle.keySet() else TRANSFORMED_PHOTO_TAGS
        val writtenAttributes = Bundle()
        try {
            val exifInterface = ExifInterface(str!!)
            val it = tags.iterator()
            while (it.hasNext()) {
                val next = it.next()
                // Orientation is never copied, whatever the mode.
                if ("Orientation" == next) continue
                val string = this.mBundle.getString(next)
                if (!TextUtils.isEmpty(string)) {
                    exifInterface.setAttribute(next, string)
                    writtenAttributes.putString(next, string)
                }
            }
            exifInterface.saveAttributes()
        } catch (e: IOException) {
            // 6 is the error priority
            Logger.Companion.log(6, null, e, null)
        }
        // After an IOException this returns what was collected: empty if the file could not be
        // opened, every set tag if only saving failed.
        return writtenAttributes
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Bundle first, then path; createFromParcel reads them in this order.
        parcel.writeBundle(this.mBundle)
        parcel.writeString(this.mFile.absolutePath)
    }

    public companion object {

        /** The clockwise rotation in degrees that the EXIF data of the image asks for, 0 when unknown. */
        @JvmStatic
        public fun getOrientation(jpegData: ByteArray): Int {
            return try {
                ExifInterface(java.io.ByteArrayInputStream(jpegData)).rotationDegrees
            } catch (e: IOException) {
                // Parse failures count as unknown and give 0.
                0
            }
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<ExifData> = object : Parcelable.Creator<ExifData> {
            override fun createFromParcel(parcel: Parcel): ExifData {
                return ExifData(parcel.readBundle(javaClass.classLoader)!!, File(parcel.readString()))
            }

            override fun newArray(size: Int): Array<ExifData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The only tag names readExif looks up and the cache can hold.
         */
        private val TAGS: Array<String> = arrayOf("Artist", "BitsPerSample", "Compression", "Copyright", "DateTime",
            "ImageDescription", "ImageLength", "ImageWidth", "JPEGInterchangeFormat", "JPEGInterchangeFormatLength",
            "Make", "Model", "Orientation", "PhotometricInterpretation", "PlanarConfiguration", "PrimaryChromaticities",
            "ReferenceBlackWhite", "ResolutionUnit", "RowsPerStrip", "SamplesPerPixel", "Software", "StripByteCounts",
            "StripOffsets", "TransferFunction", "WhitePoint", "XResolution", "YCbCrCoefficients", "YCbCrPositioning",
            "YCbCrSubSampling", "YResolution", "ApertureValue", "BrightnessValue", "CFAPattern", "ColorSpace",
            "ComponentsConfiguration", "CompressedBitsPerPixel", "Contrast", "CustomRendered", "DateTimeDigitized",
            "DateTimeOriginal", "DeviceSettingDescription", "DigitalZoomRatio", "ExifVersion", "ExposureBiasValue",
            "ExposureIndex", "ExposureMode", "ExposureProgram", "ExposureTime", "FNumber", "FileSource", "Flash",
            "FlashEnergy", "FlashpixVersion", "FocalLength", "FocalLengthIn35mmFilm", "FocalPlaneResolutionUnit",
            "FocalPlaneXResolution", "FocalPlaneYResolution", "GainControl", "ISOSpeedRatings", "ImageUniqueID",
            "LightSource", "MakerNote", "MaxApertureValue", "MeteringMode", "NewSubfileType", "OECF", "PixelXDimension",
            "PixelYDimension", "RelatedSoundFile", "Saturation", "SceneCaptureType", "SceneType", "SensingMethod",
            "Sharpness", "ShutterSpeedValue", "SpatialFrequencyResponse", "SpectralSensitivity", "SubfileType",
            "SubSecTime", "SubSecTimeDigitized", "SubSecTimeOriginal", "SubjectArea", "SubjectDistance",
            "SubjectDistanceRange", "SubjectLocation", "UserComment", "WhiteBalance", "GPSAltitude", "GPSAltitudeRef",
            "GPSAreaInformation", "GPSDOP", "GPSDateStamp", "GPSDestBearing", "GPSDestBearingRef", "GPSDestDistance",
            "GPSDestDistanceRef", "GPSDestLatitude", "GPSDestLatitudeRef", "GPSDestLongitude", "GPSDestLongitudeRef",
            "GPSDifferential", "GPSImgDirection", "GPSImgDirectionRef", "GPSLatitude", "GPSLatitudeRef", "GPSLongitude",
            "GPSLongitudeRef", "GPSMapDatum", "GPSMeasureMode", "GPSProcessingMethod", "GPSSatellites", "GPSSpeed",
            "GPSSpeedRef", "GPSStatus", "GPSTimeStamp", "GPSTrack", "GPSTrackRef", "GPSVersionID",
            "InteroperabilityIndex", "ThumbnailImageLength", "ThumbnailImageWidth", "DNGVersion", "DefaultCropSize",
            "ThumbnailImage", "PreviewImageStart", "PreviewImageLength", "AspectFrame", "SensorBottomBorder",
            "SensorLeftBorder", "SensorRightBorder", "SensorTopBorder", "ISO", "JpgFromRaw")

        /**
         * The subset writeExif copies for modes other than PHOTO.
         */
        private val TRANSFORMED_PHOTO_TAGS: List<String> = Arrays.asList("DateTime",
            "DateTimeDigitized", "GPSAltitude", "GPSAltitudeRef", "GPSDateStamp", "GPSLatitude", "GPSLatitudeRef",
            "GPSLongitude", "GPSLongitudeRef", "GPSProcessingMethod", "GPSTimeStamp", "Make", "Model", "SubSecTime")

        /**
         * Tags that eraseLocationAttributes tries to remove.
         */
        private val GPS_TAGS: List<String> = Collections.unmodifiableList(Arrays.asList("GPSAltitude",
            "GPSAltitudeRef", "GPSAreaInformation", "GPSDOP", "GPSDateStamp", "GPSDestBearing", "GPSDestBearingRef",
            "GPSDestDistance", "GPSDestDistanceRef", "GPSDestLatitude", "GPSDestLatitudeRef", "GPSDestLongitude",
            "GPSDestLongitudeRef", "GPSDifferential", "GPSImgDirection", "GPSImgDirectionRef", "GPSLatitude",
            "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef", "GPSMapDatum", "GPSMeasureMode", "GPSProcessingMethod",
            "GPSSatellites", "GPSSpeed", "GPSSpeedRef", "GPSStatus", "GPSTimeStamp", "GPSTrack", "GPSTrackRef",
            "GPSVersionID"))

        /**
         * Parses the JPEG bytes directly and maps the orientation to 0, 90, 180 or 270; null,
         * truncated or malformed input gives 0. Java sees it as getOrientationFromBytes.
         */
        @JvmStatic
        @JvmName("getOrientationFromBytes")
        public fun getOrientation(jpeg: ByteArray?): Int {
            if (jpeg == null) {
                return 0
            }
            var length = 0
            var offset = 0
            // Walk the JPEG markers until the APP1 (Exif) segment is found
            while (true) {
                // Four bytes must remain: the 255 prefix, the marker and a two-byte length;
                // otherwise the search ends empty.
                if (offset + 3 < jpeg.size) {
                    val markerOffset = offset + 1
                    if ((jpeg[offset].toInt() and 255) == 255) {
                        val marker = jpeg[markerOffset].toInt() and 255
                        // Repeated 255 bytes are skipped one at a time.
                        if (marker == 255) {
                            offset = markerOffset
                        } else {
                            val segmentOffset = markerOffset + 1
                            // Markers 216 and 1 have no length field and are stepped over.
                            if (marker == 216 || marker == 1) {
                                offset = segmentOffset
                            } else if (marker != 217 && marker != 218) {
                                // The big-endian length counts its own two bytes: a marker at
                                // offset 2 with length 16 gives segmentOffset 4 and the next
                                // offset 20.
                                length = pack(jpeg, segmentOffset, 2, false)
                                // Lengths under 2 or past the array end are rejected.
                                if (length < 2 || segmentOffset + length > jpeg.size) {
                                    Logger2.error("Invalid length")
                                    return 0
                                } else if (marker == 225 && length >= 8 && pack(jpeg, segmentOffset + 2, 4, false) == 1165519206 && pack(jpeg, segmentOffset + 6, 2, false) == 0) {
                                    // APP1 segment starting with the "Exif" identifier
                                    offset = segmentOffset + 8
                                    // Skipping the two length bytes and six identifier bytes
                                    // leaves offset on the TIFF header; length covers the
                                    // remaining segment.
                                    length -= 8
                                    break
                                } else {
                                    offset = segmentOffset + length
                                }
                            } else {
                                // Markers 217 and 218 stop the walk without an EXIF segment.
                                length = 0
                                break
                            }
                        }
                    } else {
                        length = 0
                        break
                    }
                } else {
                    length = 0
                    break
                }
            }
            // Every failed walk ends with length 0, so this also reports those cases.
            if (length <= 8) {
                Logger2.warn("Orientation not found")
                return 0
            }
            // TIFF header: "II*\0" is little endian, "MM\0*" is big endian
            val byteOrder = pack(jpeg, offset, 4, false)
            // The byte-order word decides how all later integers are read.
            if (byteOrder == 1229531648 || byteOrder == 1296891946) {
                val littleEndian = byteOrder == 1229531648
                // The stored IFD offset is relative to the TIFF header; adding 2 skips the entry
                // count, so a stored 8 puts the count at offset + 8 and the first entry at offset
                // + 10.
                val ifdOffset = pack(jpeg, offset + 4, 4, littleEndian) + 2
                // Below 10 would overlap the 8-byte header; above length would leave the segment.
                if (ifdOffset < 10 || ifdOffset > length) {
                    Logger2.error("Invalid offset")
                    return 0
                }
                val entriesStart = offset + ifdOffset
                val entriesLength = length - ifdOffset
                var entryCount = pack(jpeg, entriesStart - 2, 2, littleEndian)
                var remaining = entriesLength
                var entryOffset = entriesStart
                // Each IFD entry is 12 bytes; 274 is the orientation tag
                while (true) {
                    val nextCount = entryCount - 1
                    // Stops when the counted entries or the bytes for a whole entry run out.
                    if (entryCount > 0 && remaining >= 12) {
                        if (pack(jpeg, entryOffset, 2, littleEndian) == 274) {
                            // The value is a 2-byte integer 8 bytes into the entry.
                            val orientation = pack(jpeg, entryOffset + 8, 2, littleEndian)
                            // Value 1 gives 0 degrees, 3 gives 180, 6 gives 90 and 8 gives 270;
                            // others are logged and give 0.
                            if (orientation != 1) {
                                if (orientation != 3) {
                                    if (orientation != 6) {
                                        if (orientation != 8) {
                                            Logger2.warn("Unsupported orientation = %d", orientation)
                                            return 0
                                        }
                                        return 270
                                    }
                                    return 90
                                }
                                return 180
                            }
                            return 0
                        }
                        remaining += -12
                        entryOffset += 12
                        entryCount = nextCount
                    } else {
                        Logger2.warn("Orientation not found")
                        return 0
                    }
                }
            } else {
                Logger2.error("Invalid byte order")
                return 0
            }
        }

        /**
         * Reads length bytes at offset as an integer, most significant first; little-endian input
         * is walked backwards from its last byte. Bytes 1, 2 give 258 big-endian and 513
         * little-endian.
         */
        private fun pack(bytes: ByteArray, offset: Int, length: Int, littleEndian: Boolean): Int {
            var position = offset
            val step: Int
            if (littleEndian) {
                position += length - 1
                step = -1
            } else {
                step = 1
            }
            var remaining = length
            var value = 0
            while (true) {
                val nextRemaining = remaining - 1
                if (remaining > 0) {
                    // Masking with 255 stops negative bytes from sign-extending into higher bits.
                    value = (value shl 8) or (bytes[position].toInt() and 255)
                    position += step
                    remaining = nextRemaining
                } else {
                    return value
                }
            }
        }
    }
}
