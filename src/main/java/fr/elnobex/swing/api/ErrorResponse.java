/*
 * Gson model of an API error body, read by ApiErrorHandler.showApiError to choose alert text.
 * Fields absent from the JSON keep Java defaults: 0 for both codes and null for message.
 */
package fr.elnobex.swing.api;

public class ErrorResponse {

    @com.google.gson.annotations.SerializedName("error_code")
    private int errorCode;

    @com.google.gson.annotations.SerializedName("error_code_new")
    private int errorCodeNew;

    @com.google.gson.annotations.SerializedName("message")
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNew() {
        return errorCodeNew;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorCodeNew(int errorCodeNew) {
        this.errorCodeNew = errorCodeNew;
    }
}
