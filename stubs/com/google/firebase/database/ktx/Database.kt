// Replaces Firebase Realtime Database's Kotlin extension (not served here); see ../Database.kt.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase get() = FirebaseDatabase.getInstance()
