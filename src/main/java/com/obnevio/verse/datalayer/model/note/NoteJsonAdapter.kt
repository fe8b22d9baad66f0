/*
 * Converts Note to and from JSON with Moshi, reading twelve keys into nullable locals and building
 * the object once the JSON object ends. The required keys are icon, hasChildren and auditStatus.
 * children is optional, and whether it was seen decides how the object is built. If it was read,
 * the plain constructor is used. Otherwise a reflective default-argument constructor is used; it
 * is looked up lazily, cached, and given a bit mask that leaves children to its default. toJson
 * writes every field in option order.
 */
package com.obnevio.verse.datalayer.model.note

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [Note].
 */
@StabilityInferred(parameters = 0)
class NoteJsonAdapter(moshi: Moshi) : JsonAdapter<Note>() {
    /**
     * The index in this list is what selectName returns, and the branch numbers in fromJson rely
     * on this order; for example, children is index 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "slotGuid",
        "noteGuid",
        "title",
        "icon",
        "enabled",
        "type",
        "slotType",
        "hasChildren",
        "children",
        "owner",
        "auditStatus",
        "isPrivate",
    )
    /**
     * Shared by slotGuid, noteGuid and title, which are all nullable strings, so none of them is
     * checked for JSON null.
     */
    private val guidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "slotGuid")
    /**
     * Same String type as guidAdapter, but fromJson throws on a JSON null for icon.
     */
    private val iconAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "icon")
    /**
     * Boxed Boolean, reused for both enabled and isPrivate, so either may be null.
     */
    private val enabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")
    private val typeAdapter: JsonAdapter<NoteType?> = moshi.adapter(NoteType::class.java, emptySet(), "type")
    private val slotTypeAdapter: JsonAdapter<SlotType?> = moshi.adapter(SlotType::class.java, emptySet(), "slotType")
    /**
     * Primitive Boolean type; hasChildren is required and non-null.
     */
    private val hasChildrenAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasChildren")
    private val childrenAdapter: JsonAdapter<List<NoteChild>> = moshi.adapter(Types.newParameterizedType(List::class.java, NoteChild::class.java), emptySet(), "children")
    private val ownerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "owner")
    private val auditStatusAdapter: JsonAdapter<NoteAuditStatus> = moshi.adapter(NoteAuditStatus::class.java, emptySet(), "auditStatus")

    /**
     * Holds the default-argument constructor after first use. Volatile means a value stored by one
     * thread is seen by others, and a race only means the lookup runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<Note>? = null

    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("Note").append(')') }

    override fun fromJson(reader: JsonReader): Note {
        var slotGuid: String? = null
        var noteGuid: String? = null
        var title: String? = null
        var icon: String? = null
        var enabled: Boolean? = null
        var type: NoteType? = null
        var slotType: SlotType? = null
        var hasChildren: Boolean? = null
        var children: List<NoteChild>? = null
        var owner: Int? = null
        var auditStatus: NoteAuditStatus? = null
        var isPrivate: Boolean? = null
        // All bits start set, and each bit marks a constructor parameter as still wanting its
        // default. Only bit 8 is ever cleared; it matches children, the ninth parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> slotGuid = guidAdapter.fromJson(reader)
                1 -> noteGuid = guidAdapter.fromJson(reader)
                2 -> title = guidAdapter.fromJson(reader)
                3 -> icon = iconAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("icon", "icon", reader)
                4 -> enabled = enabledAdapter.fromJson(reader)
                5 -> type = typeAdapter.fromJson(reader)
                6 -> slotType = slotTypeAdapter.fromJson(reader)
                7 -> hasChildren = hasChildrenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasChildren", "hasChildren", reader)
                8 -> {
                    // A JSON null for children throws, and a repeated children key just clears the
                    // same bit again. Worked value: -1 and inv(0x100) is -1 minus 256, which gives
                    // -257.
                    children = childrenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children", "children", reader)
                    // Clear the default-value bit of children
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> owner = ownerAdapter.fromJson(reader)
                10 -> auditStatus = auditStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("auditStatus", "auditStatus", reader)
                11 -> isPrivate = enabledAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -257 means children was read, so no default value is needed
        if (mask0 == -257) {
            // Only input that contained children reaches here, so the constructor default is
            // skipped; the required checks run as the arguments are evaluated, in parameter order.
            return Note(
                slotGuid = slotGuid,
                noteGuid = noteGuid,
                title = title,
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                enabled = enabled,
                type = type,
                slotType = slotType,
                hasChildren = hasChildren ?: throw Util.missingProperty("hasChildren", "hasChildren", reader),
                children = children as MutableList<NoteChild>,
                owner = owner,
                auditStatus = auditStatus ?: throw Util.missingProperty("auditStatus", "auditStatus", reader),
                isPrivate = isPrivate,
            )
        } else {
            // The parameter list mirrors Note's constructor types plus a trailing Int mask and the
            // marker type. hasChildren and the mask use primitive types, and the other parameters
            // use boxed types. Changing a Note parameter type or order without updating this list
            // makes the lookup throw NoSuchMethodException.
            val localConstructor: Constructor<Note> = this.constructorRef ?: Note::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                NoteType::class.java,
                SlotType::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaObjectType,
                NoteAuditStatus::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // children is null here, and the mask -1 leaves its bit set, so the constructor
            // substitutes its default; the final null fills the marker slot.
            return localConstructor.newInstance(
                slotGuid,
                noteGuid,
                title,
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                enabled,
                type,
                slotType,
                hasChildren ?: throw Util.missingProperty("hasChildren", "hasChildren", reader),
                children,
                owner,
                auditStatus ?: throw Util.missingProperty("auditStatus", "auditStatus", reader),
                isPrivate,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null Note; otherwise it writes all twelve keys in option order, with isPrivate
     * written through the shared boolean adapter.
     */
    override fun toJson(writer: JsonWriter, value_: Note?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slotGuid")
        guidAdapter.toJson(writer, value_.slotGuid)
        writer.name("noteGuid")
        guidAdapter.toJson(writer, value_.noteGuid)
        writer.name("title")
        guidAdapter.toJson(writer, value_.title)
        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value_.enabled)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("slotType")
        slotTypeAdapter.toJson(writer, value_.slotType)
        writer.name("hasChildren")
        hasChildrenAdapter.toJson(writer, value_.hasChildren)
        writer.name("children")
        childrenAdapter.toJson(writer, value_.children)
        writer.name("owner")
        ownerAdapter.toJson(writer, value_.owner)
        writer.name("auditStatus")
        auditStatusAdapter.toJson(writer, value_.auditStatus)
        writer.name("isPrivate")
        enabledAdapter.toJson(writer, value_.isPrivate)
        writer.endObject()
    }
}
