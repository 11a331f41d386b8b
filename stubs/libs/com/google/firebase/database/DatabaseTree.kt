// Stand-in for the Firebase Realtime Database client, which no registry here serves: the in-memory
// tree shared by the process (the real one is a shared cloud tree) and its value listeners.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.math.BigDecimal

internal object DatabaseTree {

    val gson = Gson()

    private class Registration(val path: List<String>, val listener: ValueEventListener) {
        @Volatile
        var active = true
    }

    private val lock = Any()

    // Leaves are String, Long, Double or Boolean; inner nodes are read-only maps, never empty.
    private var root: Any? = null
    private val registrations = mutableListOf<Registration>()

    /** Applies every (path, value) change at once, then tells the listeners whose node changed. */
    fun write(changes: List<Pair<List<String>, Any?>>) {
        val stored = changes.map { (path, value) -> path to toNode(value) }
        synchronized(lock) {
            val before = root
            for ((path, node) in stored) root = put(root, path, node)
            for (reg in registrations) {
                val after = valueAt(root, reg.path)
                if (valueAt(before, reg.path) != after) deliver(reg, after)
            }
        }
    }

    fun addListener(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) {
            val reg = Registration(path, listener)
            registrations.add(reg)
            // The first snapshot comes like every later one: posted, never from inside this call.
            deliver(reg, valueAt(root, path))
        }
    }

    fun removeListener(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) {
            val gone = registrations.filter { it.path == path && it.listener === listener }
            gone.forEach { it.active = false }
            registrations.removeAll(gone)
        }
    }

    // Callbacks run on the main thread, as the code touches views in them.
    private fun deliver(reg: Registration, node: Any?) {
        Handler(Looper.getMainLooper()).post {
            if (reg.active) reg.listener.onDataChange(DataSnapshot(reg.path, node))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun valueAt(node: Any?, path: List<String>): Any? {
        var current = node
        for (key in path) current = (current as? Map<String, Any>)?.get(key) ?: return null
        return current
    }

    // Copy-on-write: only the maps along the path are rebuilt, so snapshots never change.
    @Suppress("UNCHECKED_CAST")
    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = LinkedHashMap((node as? Map<String, Any>) ?: emptyMap())
        val child = put(map[path[0]], path.subList(1, path.size), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return if (map.isEmpty()) null else java.util.Collections.unmodifiableMap(map)
    }

    /** Turns a written value (string, number, map, list, data class...) into a tree node. */
    private fun toNode(value: Any?): Any? = if (value == null) null else toNode(gson.toJsonTree(value))

    private fun toNode(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonObject -> children(json.asJsonObject.entrySet().map { it.key to it.value })
        // Lists are stored as children keyed "0", "1", ...
        json.isJsonArray -> children(json.asJsonArray.mapIndexed { i, e -> i.toString() to e })
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isNumber -> number(json.asString)
        else -> json.asString
    }

    private fun children(entries: List<Pair<String, JsonElement>>): Any? {
        val map = LinkedHashMap<String, Any>()
        for ((key, element) in entries) {
            checkKey(key)
            toNode(element)?.let { map[key] = it }
        }
        // A map left with no children is no node at all.
        return if (map.isEmpty()) null else java.util.Collections.unmodifiableMap(map)
    }

    // Whole numbers are kept as Long (so 5.0 reads back as 5), the rest as Double.
    private fun number(text: String): Any {
        val decimal = BigDecimal(text)
        return try {
            decimal.longValueExact()
        } catch (e: ArithmeticException) {
            decimal.toDouble()
        }
    }

    fun checkKey(key: String) {
        require(key.isNotEmpty() && key.none { it in ".#$[]" }) {
            "Invalid Firebase Database key: '$key' (it may not be empty or contain '.', '#', '$', '[' or ']')"
        }
    }

    fun splitPath(path: String): List<String> =
        path.split('/').filter { it.isNotEmpty() }.onEach { checkKey(it) }
}
