/*
 * A place record mapped from JSON by Gson, with SerializedName tying each field to its key. It
 * implements Serializable, and its nested SWOpenings and ArrayList are Serializable too, so the
 * whole object can be written with Java serialization. All accessors return or store the field as
 * is, apart from the description getter. Coordinates, phone numbers and zip code are kept as
 * strings, so callers parse them when they need numbers. The single "type" string and the "types"
 * list are separate fields and are not kept in step.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.text.StringEscapeUtils;

public class SWPlace implements Serializable{

    /**
     * An int, so JSON without an "id" key leaves it at 0.
     */
    @SerializedName("id")
    private int placeID;

    @SerializedName("name")
    private String placeName;

    @SerializedName("type")
    private String placeType;

    /**
     * A single photo string here, not a list of photos.
     */
    @SerializedName("photo")
    private String placePhoto;

    @SerializedName("address")
    private String placeAddress;

    /**
     * The owner's id as an int, defaulting to 0 when absent.
     */
    @SerializedName("user_id")
    private int userId;

    @SerializedName("owner_address")
    private String placeOwnerAddress;

    @SerializedName("owner_fullname")
    private String placeOwnerFullname;

    @SerializedName("phone")
    private String placePhone;

    @SerializedName("zipcode")
    private String placeZipCode;

    @SerializedName("country")
    private String placeCountry;

    /**
     * Stored as text; a value such as "2.35" must be parsed by the caller before use in any
     * calculation.
     */
    @SerializedName("longitude")
    private String placeLongitude;

    /**
     * Same as the longitude: text, with no range or format check.
     */
    @SerializedName("latitude")
    private String placeLatitude;

    @SerializedName("city")
    private String placeCity;

    /**
     * Must stay Serializable, or writing a SWPlace with Java serialization fails once an openings
     * object is set.
     */
    @SerializedName("openings")
    private SWOpenings placeOpenings;

    @SerializedName("mail")
    private String placeMail;

    @SerializedName("owner_phone")
    private String placeOwnerPhone;

    /**
     * The "description" key lands in this field; the getter unescapes it on every read, while the
     * setter stores it raw.
     */
    @SerializedName("description")
    private String placeOwnerDescription;

    /**
     * Defaults to false when the key is missing; the accessors are isFavorite and setFavorite.
     */
    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("event_count")
    private int eventCount;

    @SerializedName("status")
    private String placeStatus;

    /**
     * An ArrayList, which keeps the class serializable; the accessors use the name placesTypes
     * rather than types.
     */
    @SerializedName("types")
    private ArrayList<String> types;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public ArrayList<String> getPlacesTypes() {
        return types;
    }

    public void setPlacesTypes(ArrayList<String> placesTypes) {
        this.types = placesTypes;
    }

    public String getPlaceStatus() {
        return placeStatus;
    }

    public void setPlaceStatus(String placeStatus) {
        this.placeStatus = placeStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Unlike the other getters here, passes the stored value through StringEscapeUtils.unescapeJava, so the value read back
     * need not equal the one given to the setter.
     */
    public String getPlaceOwnerDescription() {
        return StringEscapeUtils.unescapeJava(placeOwnerDescription);
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    /**
     * Stored unchanged; escapes are resolved only on reading, so text holding a backslash followed
     * by n comes back from the getter as a line break, and a null stays null.
     */
    public void setPlaceOwnerDescription(String placeOwnerDescription) {
        this.placeOwnerDescription = placeOwnerDescription;
    }

    public String getPlaceCity() {
        return placeCity;
    }

    /**
     * Returns the shared SWOpenings instance; its setters change this place's hours directly.
     */
    public SWOpenings getPlaceOpenings() {
        return placeOpenings;
    }

    public void setPlaceOpenings(SWOpenings placeOpenings) {
        this.placeOpenings = placeOpenings;
    }

    public void setPlaceCity(String placeCity) {
        this.placeCity = placeCity;
    }

    public String getPlaceCountry() {
        return placeCountry;
    }

    public void setPlaceCountry(String placeCountry) {
        this.placeCountry = placeCountry;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public String getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(String placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public String getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(String placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    public String getPlaceMail() {
        return placeMail;
    }

    public void setPlaceMail(String placeMail) {
        this.placeMail = placeMail;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceOwnerAddress() {
        return placeOwnerAddress;
    }

    public void setPlaceOwnerAddress(String placeOwnerAddress) {
        this.placeOwnerAddress = placeOwnerAddress;
    }

    public String getPlaceOwnerFullname() {
        return placeOwnerFullname;
    }

    public void setPlaceOwnerFullname(String placeOwnerFullname) {
        this.placeOwnerFullname = placeOwnerFullname;
    }

    public String getPlaceOwnerPhone() {
        return placeOwnerPhone;
    }

    public void setPlaceOwnerPhone(String placeOwnerPhone) {
        this.placeOwnerPhone = placeOwnerPhone;
    }

    public String getPlacePhone() {
        return placePhone;
    }

    public void setPlacePhone(String placePhone) {
        this.placePhone = placePhone;
    }

    public String getPlacePhoto() {
        return placePhoto;
    }

    public void setPlacePhoto(String placePhoto) {
        this.placePhoto = placePhoto;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceZipCode() {
        return placeZipCode;
    }

    public void setPlaceZipCode(String placeZipCode) {
        this.placeZipCode = placeZipCode;
    }
}
