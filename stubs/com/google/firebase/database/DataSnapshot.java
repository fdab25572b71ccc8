/*
 * Stand-in for Firebase's DataSnapshot: one node of the JSON tree read from the database file.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final JsonElement mValue;

    DataSnapshot(JsonElement value) {
        mValue = value == null ? JsonNull.INSTANCE : value;
    }

    /**
     * Walks a path of keys separated by '/'; a missing node gives a snapshot without a value.
     */
    public DataSnapshot child(String path) {
        JsonElement node = mValue;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node.isJsonObject()) {
                node = node.getAsJsonObject().get(key);
            } else if (node.isJsonArray() && key.matches("\\d+") && Integer.parseInt(key) < node.getAsJsonArray().size()) {
                node = node.getAsJsonArray().get(Integer.parseInt(key));
            } else {
                node = null;
            }
            if (node == null) {
                return new DataSnapshot(null);
            }
        }
        return new DataSnapshot(node);
    }

    /**
     * The children of an object in the order of the file, or the non-null entries of a list.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) mValue).entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        } else if (mValue.isJsonArray()) {
            for (JsonElement element : (JsonArray) mValue) {
                if (!element.isJsonNull()) {
                    children.add(new DataSnapshot(element));
                }
            }
        }
        return children;
    }

    /**
     * A String, Long, Double, Boolean, Map or List, or null where there is no value.
     */
    public Object getValue() {
        return GSON.fromJson(mValue, Object.class);
    }

    /**
     * Fills a new instance of the class from the keys named like its fields.
     */
    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(mValue, valueType);
    }
}
