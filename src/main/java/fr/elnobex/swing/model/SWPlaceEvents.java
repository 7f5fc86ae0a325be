/*
 * A detailed place record mapped by Gson, holding place details together with lists of events,
 * timetable rows, photos and reviews, plus a rating and a review count. It uses many of the same
 * JSON keys as SWPlace (id, name, type, types, status, address, city, mail) but different field
 * and accessor names, for example getPlacesTypesArray and getMail. Unlike SWPlace it does not
 * implement Serializable. Opening hours come as a timetable list of SWPlaceOpeningHour rather than
 * a fixed SWOpenings. Only getDescription changes a value on the way out. The list getters hand
 * back the held lists themselves.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.text.StringEscapeUtils;

public class SWPlaceEvents{

    @SerializedName("country")
    private String country;

    /**
     * Read raw from "description"; getDescription unescapes it on each call.
     */
    @SerializedName("description")
    private String description;

    /**
     * Defaults to false when absent; accessors are isFavorite and setFavorite.
     */
    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("mail")
    private String mail;

    @SerializedName("owner_address")
    private String ownerAddress;

    @SerializedName("owner_fullname")
    private String ownerFullname;

    @SerializedName("owner_phone")
    private String ownerPhone;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address")
    private String placeAddress;

    @SerializedName("city")
    private String placeCity;

    /**
     * An int from "id", 0 when the key is missing.
     */
    @SerializedName("id")
    private int placeID;

    @SerializedName("name")
    private String placeName;

    @SerializedName("type")
    private String placeType;

    /**
     * A free string; nothing here checks it against a fixed set of statuses.
     */
    @SerializedName("status")
    private String placeStatus;

    /**
     * The "types" list, separate from the single "type" string; the two are not kept in step.
     */
    @SerializedName("types")
    private ArrayList<String> placesTypesArray;

    @SerializedName("zipcode")
    private String placeZipCode;

    @SerializedName("user_id")
    private int userId;

    /**
     * Defaults to 0 when absent, so a place with no reviews and one whose JSON lacks the key look
     * the same.
     */
    @SerializedName("review_count")
    private int reviewCount;

    /**
     * A float, defaulting to 0.0f when the key is missing.
     */
    @SerializedName("rating")
    private float rating;

    /**
     * Null, not empty, when the JSON has no "events" key, so callers check for null before
     * iterating.
     */
    @SerializedName("events")
    private ArrayList<SWEvents> swEventsArrayList;

    /**
     * A list of per-day rows, each carrying its own day string, so days can be missing, repeated
     * or in any order.
     */
    @SerializedName("timetable")
    private ArrayList<SWPlaceOpeningHour> timetable;

    /**
     * Like the other lists, null when the key is missing.
     */
    @SerializedName("photos")
    private ArrayList<SWPlacePhotos> swPlacePhotoArrayList;

    @SerializedName("reviews")
    private ArrayList<SWPlaceReviews> swPlaceReviewsArrayList;

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Returns the held list, so adding or removing reviews through it changes this object.
     */
    public ArrayList<SWPlaceReviews> getSwPlaceReviewsArrayList() {
        return swPlaceReviewsArrayList;
    }

    public void setSwPlaceReviewsArrayList(ArrayList<SWPlaceReviews> swPlaceReviewsArrayList) {
        this.swPlaceReviewsArrayList = swPlaceReviewsArrayList;
    }

    public ArrayList<SWPlacePhotos> getSwPlacePhotoArrayList() {
        return swPlacePhotoArrayList;
    }

    public void setSwPlacePhotoArrayList(ArrayList<SWPlacePhotos> swPlacePhotoArrayList) {
        this.swPlacePhotoArrayList = swPlacePhotoArrayList;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public ArrayList<SWPlaceOpeningHour> getTimetable() {
        return timetable;
    }

    public void setTimetable(ArrayList<SWPlaceOpeningHour> timetable) {
        this.timetable = timetable;
    }

    public ArrayList<SWEvents> getSwEventsArrayList() {
        return swEventsArrayList;
    }

    public void setSwEventsArrayList(ArrayList<SWEvents> swEventsArrayList) {
        this.swEventsArrayList = swEventsArrayList;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceStatus() {
        return placeStatus;
    }

    public void setPlaceStatus(String placeStatus) {
        this.placeStatus = placeStatus;
    }

    public void setPlacesTypesArray(ArrayList<String> placesTypesArray) {
        this.placesTypesArray = placesTypesArray;
    }

    public ArrayList<String> getPlacesTypesArray() {
        return placesTypesArray;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Passes the stored value through StringEscapeUtils.unescapeJava, so the result need not equal the text given to
     * setDescription.
     */
    public String getDescription() {
        return StringEscapeUtils.unescapeJava(description);
    }

    public String getMail() {
        return mail;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getOwnerFullname() {
        return ownerFullname;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public String getPlaceCity() {
        return placeCity;
    }

    public int getPlaceID() {
        return placeID;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceZipCode() {
        return placeZipCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Stored as given; a value holding a backslash followed by t reads back from getDescription as
     * a tab.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setOwnerFullname(String ownerFullname) {
        this.ownerFullname = ownerFullname;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public void setPlaceCity(String placeCity) {
        this.placeCity = placeCity;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceZipCode(String placeZipCode) {
        this.placeZipCode = placeZipCode;
    }
}
