/*
 * Gson-mapped photo record with getters and setters. Because it is Serializable, instances can go
 * through Java serialization, for example as an Intent extra.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo of a place. id is a string of digits; url_blur is the blurred copy shown to free
 * accounts.
 */
public class SWPlacePhotos implements Serializable {

    /**
     * Stays a String even though it holds digits, so comparisons are textual: "10" sorts before
     * "9".
     */
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("url_blur")
    private String urlBlur;

    public SWPlacePhotos() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlBlur() {
        return urlBlur;
    }

    public void setUrlBlur(String urlBlur) {
        this.urlBlur = urlBlur;
    }
}
