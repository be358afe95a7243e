// Stand-in for Play Core's tasks (Play Core talks to the Play Store, an app store): each task is already complete.
package com.google.android.play.core.tasks

class Task<T>(private val result: T?) {
    val isSuccessful = true

    @Suppress("UNCHECKED_CAST")
    fun getResult(): T = result as T

    fun addOnSuccessListener(listener: (T) -> Unit) = apply { listener(getResult()) }

    fun addOnCompleteListener(listener: (Task<T>) -> Unit) = apply { listener(this) }
}
