// Small working replacement for Firebase Realtime Database's error (com.google.firebase:firebase-database).
package com.google.firebase.database;

public class DatabaseError {
    private final int code;

    DatabaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
