// Replaces Firebase Realtime Database (not served; no server here): a JSON tree in the file named by the system
// property firebase.database, else stubs/database.json.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File

class FirebaseDatabase private constructor() {
    private var used = false

    fun setPersistenceEnabled(enabled: Boolean) {
        if (used) throw DatabaseException("already in use")
    }

    fun getReference(path: String) = DatabaseReference(path.split('/')).also { used = true }

    companion object {
        private val instance = FirebaseDatabase()
        @JvmStatic fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val path: List<String>) {
    /**
     * Posts a single reading, whereas Firebase keeps the listener attached and calls it again on
     * each change.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        val value = runCatching {
            val root: Any? = JSONObject(File(System.getProperty("firebase.database", "stubs/database.json")).readText())
            path.fold(root) { node, key -> (node as? JSONObject)?.opt(key) }
        }
        Handler(Looper.getMainLooper()).post {
            value.fold({ listener.onDataChange(DataSnapshot(path.last(), it)) }, { listener.onCancelled(DatabaseError(it.toString())) })
        }
        return listener
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DataSnapshot(val key: String?, private val value: Any?) {
    val children get() = (value as? JSONObject)?.run { keys().asSequence().map { DataSnapshot(it, get(it)) }.toList() }.orEmpty()

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: GenericTypeIndicator<T>) = value as T?
}

abstract class GenericTypeIndicator<T>

class DatabaseError(val message: String)

class DatabaseException(message: String) : RuntimeException(message)
