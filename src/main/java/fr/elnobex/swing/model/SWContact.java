/*
 * Holds two strings, object and message, filled from the JSON keys of the same names or through
 * the setters; both are null until set.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

public class SWContact {
    @SerializedName("object")
    private String object;
    @SerializedName("message")
    private String message;

    public SWContact() {
    }

    public String getMessage() {
        return message;
    }

    public String getObject() {
        return object;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
