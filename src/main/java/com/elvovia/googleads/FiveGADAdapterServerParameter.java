package com.elvovia.googleads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the "parameter" field configured on the ad unit.
 * The raw value is parsed as a JSON value. If it is a JSON object, its "FIVE_SLOT_ID" entry
 * is used as the slot ID; otherwise an integer or string value itself is used as the slot ID.
 */
public class FiveGADAdapterServerParameter {

    @Nullable
    public static FiveGADAdapterServerParameter parse(@Nullable String rawValue) {
        // Null input and malformed JSON both give null, and callers then treat the slot ID as
        // missing.
        if (rawValue == null) {
            return null;
        }
        try {
            // Wrapping the raw text as the value of a field lets one parser accept an object, a
            // number or a quoted string. For example, 12345 yields Integer 12345 and
            // {"FIVE_SLOT_ID":"abc"} yields a JSONObject.
            JSONObject jo = new JSONObject("{\"p\":" + rawValue + "}");
            return new FiveGADAdapterServerParameter(jo.get("p"));
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    public static String getSlotIdKey() {
        return "FIVE_SLOT_ID";
    }

    private final Object internalValue;

    public FiveGADAdapterServerParameter(@NonNull Object internalValue) {
        this.internalValue = internalValue;
    }

    @Nullable
    public String getSlotId() {
        // An object's FIVE_SLOT_ID entry takes precedence. For a bare value, only Integer and
        // String count, so 12.5 parses to a Double and gives null.
        String slotId = getStringForKey(getSlotIdKey());
        if (slotId != null) {
            return slotId;
        }
        if (internalValue instanceof Integer) {
            return internalValue.toString();
        }
        if (internalValue instanceof String) {
            return internalValue.toString();
        }
        return null;
    }

    @Nullable
    public String getStringForKey(@NonNull String k) {
        JSONObject json = coerceJsonObject();
        if (json == null) {
            return null;
        }
        try {
            return json.getString(k);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns defaultValue when the parameter is not a JSON object, or when the key is absent or
     * not convertible to int.
     */
    public int getNumberForKey(@NonNull String k, int defaultValue) {
        JSONObject json = coerceJsonObject();
        if (json == null) {
            return defaultValue;
        }
        try {
            return json.getInt(k);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Nullable
    private JSONObject coerceJsonObject() {
        if (internalValue instanceof JSONObject) {
            return (JSONObject)internalValue;
        }
        return null;
    }
}
