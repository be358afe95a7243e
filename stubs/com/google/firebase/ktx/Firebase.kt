// Replaces Firebase's entry point (not served here); see ../database/Database.kt.
package com.google.firebase.ktx

object Firebase
