package fr.elnobex.swing.api;

/**
 * Filled by deserialization. responseCode stays 0 and message null when the body does not set
 * them.
 */
public class APIResponse {
    @d.f.b.x.c_2("message")
    protected String message;

    @d.f.b.x.c_2("response_code")
    protected int responseCode;

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
