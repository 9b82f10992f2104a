/*
 * Reads fields from a map parsed out of a local JSON file, while Firestore's snapshot holds the
 * fetched document.
 */
package com.google.firebase.firestore;

import com.google.firebase.StandInData;

import java.util.Map;

/**
 * Stand-in for a Firestore document snapshot (see FirebaseFirestore). A dotted name is a field
 * path into nested maps.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }

    private Object get(String field) {
        Map<String, Object> map = data;
        String[] path = field.split("\\.");
        for (int i = 0; i < path.length - 1; i++) map = StandInData.child(map, path[i]);
        return map == null ? null : map.get(path[path.length - 1]);
    }
}
