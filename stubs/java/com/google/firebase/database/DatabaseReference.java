// Stands in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not
// served): a path in the local tree of FirebaseDatabase. Listeners are called on the main thread.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The reference below this one; the path may hold several keys split by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/"))
            if (!key.isEmpty())
                childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; nothing is written. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder("-");
        for (int i = 0; i < 19; i++)
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        return child(key.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value at this path with the object's Gson tree (null removes it). */
    public void setValue(Object value) {
        database.write(path, value == null ? null : new Gson().toJsonTree(value));
    }

    /** Tells the listener the current value now and again after every change under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        database.register(registration);
        registration.fire();
        return listener;
    }

    /** Tells the listener the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Registration(path, listener).fire();
    }

    /** A listener on one path. */
    class Registration {
        final List<String> path;
        private final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void fire() {
            final DataSnapshot snapshot = new DataSnapshot(database.read(path));
            database.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
