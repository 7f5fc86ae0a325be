package fr.elnobex.swing.api;

/**
 * Error body read by ApiErrorHandler, which checks both codes. Each code is 0 when the body leaves
 * it out.
 */
public class ErrorResponse {

    @d.f.b.x.c_2("error_code")
    private int errorCode;

    @d.f.b.x.c_2("error_code_new")
    private int errorCodeNew;

    @d.f.b.x.c_2("message")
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
