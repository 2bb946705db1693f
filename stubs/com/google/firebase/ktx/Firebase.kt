// Stand-in for Firebase's Kotlin extensions entry point `Firebase` (com.google.firebase.ktx):
// the object the per-product extension properties (Firebase.analytics, ...) hang off.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

/** The default FirebaseApp. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
