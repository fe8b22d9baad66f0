/*
 * The thrift binary protocol (strict) as the servers stand-in speaks it: one call per HTTP POST, the reply in the
 * response. A struct is a map of field id to value: Boolean, Byte, Short, Int, Long, Double, String, a struct again
 * (a map), a list or a set; a call's reply struct holds field 0 (the answer) or the error the app's client expects.
 * (Kotlin makes an integer literal a Long in a map that also holds a Long: such maps name their value type, Any.)
 */
package com.obnevio.servers

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

typealias Struct = Map<Int, Any?>

class ThriftCall(val name: String, val seq: Int, val args: Struct)

object Thrift {
    private const val VERSION_1 = 0x80010000.toInt()

    fun readCall(bytes: ByteArray): ThriftCall {
        val input = DataInputStream(bytes.inputStream())
        val header = input.readInt()
        require(header and 0xffff0000.toInt() == VERSION_1) { "not a strict thrift message" }
        val name = readString(input)
        return ThriftCall(name, input.readInt(), readStruct(input))
    }

    /** The reply to [call]: message type 2 and the result struct, or type 3 (the call is unknown) with [error]. */
    fun reply(call: ThriftCall, result: Struct?, error: String? = null): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        out.writeInt(VERSION_1 or if (result != null) 2 else 3)
        writeString(out, call.name)
        out.writeInt(call.seq)
        writeStruct(out, result ?: mapOf(1 to error, 2 to 1))
        return bytes.toByteArray()
    }

    private fun readString(input: DataInputStream): String =
        ByteArray(input.readInt()).also { input.readFully(it) }.decodeToString()

    private fun writeString(out: DataOutputStream, text: String) =
        text.toByteArray().let { out.writeInt(it.size); out.write(it) }

    private fun readStruct(input: DataInputStream): Struct {
        val fields = LinkedHashMap<Int, Any?>()
        while (true) {
            val type = input.readByte().toInt()
            if (type == 0) return fields
            val id = input.readShort().toInt()
            fields[id] = readValue(input, type)
        }
    }

    private fun readValue(input: DataInputStream, type: Int): Any? = when (type) {
        2 -> input.readByte().toInt() != 0
        3 -> input.readByte()
        4 -> input.readDouble()
        6 -> input.readShort()
        8 -> input.readInt()
        10 -> input.readLong()
        11 -> readString(input)
        12 -> readStruct(input)
        13 -> {
            val keyType = input.readByte().toInt()
            val valueType = input.readByte().toInt()
            (0 until input.readInt()).associate { readValue(input, keyType) to readValue(input, valueType) }
        }
        14, 15 -> {
            val elementType = input.readByte().toInt()
            List(input.readInt()) { readValue(input, elementType) }.let { if (type == 14) it.toSet() else it }
        }
        else -> throw IllegalArgumentException("thrift type $type")
    }

    private fun typeOf(value: Any?): Int = when (value) {
        is Boolean -> 2
        is Byte -> 3
        is Double -> 4
        is Short -> 6
        is Int -> 8
        is Long -> 10
        is String -> 11
        is Map<*, *> -> 12
        is Set<*> -> 14
        is List<*> -> 15
        else -> throw IllegalArgumentException("no thrift type for $value")
    }

    private fun writeStruct(out: DataOutputStream, struct: Struct) {
        for ((id, value) in struct) {
            if (value == null) continue
            out.writeByte(typeOf(value))
            out.writeShort(id)
            writeValue(out, value)
        }
        out.writeByte(0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun writeValue(out: DataOutputStream, value: Any) {
        when (value) {
            is Boolean -> out.writeByte(if (value) 1 else 0)
            is Byte -> out.writeByte(value.toInt())
            is Double -> out.writeDouble(value)
            is Short -> out.writeShort(value.toInt())
            is Int -> out.writeInt(value)
            is Long -> out.writeLong(value)
            is String -> writeString(out, value)
            is Map<*, *> -> writeStruct(out, value as Struct)
            is Collection<*> -> {
                out.writeByte(value.firstOrNull()?.let { typeOf(it) } ?: 11)
                out.writeInt(value.size)
                value.forEach { writeValue(out, it!!) }
            }
        }
    }
}
