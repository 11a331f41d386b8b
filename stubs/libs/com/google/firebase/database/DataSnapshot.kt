// Stand-in for the Firebase Realtime Database client's snapshot, which no registry here serves: the
// data of one node of the in-memory tree at one moment.
package com.google.firebase.database

class DataSnapshot internal constructor(private val path: List<String>, private val node: Any?) {

    fun exists(): Boolean = node != null

    fun child(path: String): DataSnapshot {
        val below = DatabaseTree.splitPath(path)
        return DataSnapshot(this.path + below, DatabaseTree.valueAt(node, below))
    }

    fun hasChild(path: String): Boolean = child(path).exists()

    /** The direct children, in key order (integer keys first). */
    @Suppress("UNCHECKED_CAST")
    val children: Iterable<DataSnapshot>
        get() {
            val map = node as? Map<String, Any> ?: return emptyList()
            return map.keys.sortedWith(keyOrder).map { DataSnapshot(path + it, map[it]) }
        }

    /** String, Long, Double, Boolean, Map<String, Any>, List<Any> (keys 0..n-1), or null. */
    val value: Any?
        get() = plain(node)

    /** The node mapped onto the given class, property names being the keys. */
    fun <T> getValue(valueType: Class<T>): T? {
        val plainValue = value ?: return null
        val gson = DatabaseTree.gson
        return gson.fromJson(gson.toJsonTree(plainValue), valueType)
    }

    override fun toString(): String = "DataSnapshot { key = ${path.lastOrNull()}, value = $value }"

    private companion object {
        val keyOrder = compareBy<String>({ it.toLongOrNull() == null }, { it.toLongOrNull() }, { it })

        @Suppress("UNCHECKED_CAST")
        fun plain(node: Any?): Any? {
            val map = node as? Map<String, Any> ?: return node
            val keys = map.keys.sortedWith(keyOrder)
            return if (keys.withIndex().all { (i, key) -> key == i.toString() }) {
                keys.map { plain(map[it]) }
            } else {
                keys.associateWith { plain(map[it]) }
            }
        }
    }
}
