/*
 * Gson model for the message and response_code fields of an API reply, kept protected so
 * subclasses can read them directly.
 */
package fr.elnobex.swing.api;

public class APIResponse {
    @com.google.gson.annotations.SerializedName("message")
    protected String message;

    @com.google.gson.annotations.SerializedName("response_code")
    protected int responseCode;

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
