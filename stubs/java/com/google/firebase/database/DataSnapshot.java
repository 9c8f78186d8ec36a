// Stands in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not
// served): a copy of the value at a path when it was read.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value == null ? null : value.deepCopy();
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String key) {
        if (value == null || !value.isJsonObject())
            return new DataSnapshot(null);
        // A key with '/' is one literal key here; Firebase's child() walks it as a path.
        return new DataSnapshot(value.getAsJsonObject().get(key));
    }

    /** String, Boolean, Long, Double, Map or List, as Firebase gives them; null when absent. */
    public Object getValue() {
        return toJava(value);
    }

    private static Object toJava(JsonElement element) {
        if (element == null || element.isJsonNull())
            return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean())
                return primitive.getAsBoolean();
            if (primitive.isNumber()) {
                double d = primitive.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 9.0E15)
                    return primitive.getAsLong();
                return d;
            }
            return primitive.getAsString();
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element)
                list.add(toJava(item));
            return list;
        }
        // Objects with keys like "0", "1" stay a Map here, where Firebase may give a List.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet())
            map.put(entry.getKey(), toJava(entry.getValue()));
        return map;
    }
}
