package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's app object: there is nothing to set up here. */
public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
