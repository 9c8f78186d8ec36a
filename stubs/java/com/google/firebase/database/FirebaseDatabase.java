// Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not
// served): one local tree held in memory for the life of the process. Values are stored as their
// Gson JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final JsonObject root = new JsonObject();
    private final List<DatabaseReference.Registration> registrations = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The value at the path, or null when there is none. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject())
                return null;
            node = node.getAsJsonObject().get(key);
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    /** Puts the value at the path (null removes it) and tells the listeners on paths it touches. */
    void write(List<String> path, JsonElement value) {
        List<DatabaseReference.Registration> touched = new ArrayList<>();
        synchronized (this) {
            JsonObject node = root;
            for (int i = 0; i < path.size() - 1; i++) {
                JsonElement next = node.get(path.get(i));
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(path.get(i), next);
                }
                node = next.getAsJsonObject();
            }
            String last = path.get(path.size() - 1);
            if (value == null)
                node.remove(last);
            else
                node.add(last, value.deepCopy());
            for (DatabaseReference.Registration registration : registrations)
                if (isPrefix(registration.path, path) || isPrefix(path, registration.path))
                    touched.add(registration);
        }
        for (DatabaseReference.Registration registration : touched)
            registration.fire();
    }

    synchronized void register(DatabaseReference.Registration registration) {
        registrations.add(registration);
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
