package com.google.firebase.firestore;

/** Stand-in for a Firestore collection (see FirebaseFirestore). */
public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }
}
