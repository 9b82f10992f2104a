package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore, which isn't served here: documents are read from StandInData's
 * file, laid out as {collection: {document: {field: value}}}.
 */
public class FirebaseFirestore {
    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
