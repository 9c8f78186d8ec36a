// Stands in for com.androidnetworking.common.Priority (Fast Android Networking, not served).
// OkHttp has no request priority, so it is only carried along.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
