// Stands in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance,
// not served): no timing is recorded here, the connection is handed back as it is.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
