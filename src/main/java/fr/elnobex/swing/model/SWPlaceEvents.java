package fr.elnobex.swing.model;

import d.f.b.x.c_2;

import java.util.ArrayList;

import k.a.a.b.a_2;

/**
 * Uses the same keys as SWPlace for the shared fields and adds lists for events, timetable, photos
 * and reviews. Each list stays null until set, so check for null before iterating.
 */
public class SWPlaceEvents{

    @c_2("country")
    private String country;

    @c_2("description")
    private String description;

    @c_2("is_favorite")
    private boolean isFavorite;

    @c_2("mail")
    private String mail;

    @c_2("owner_address")
    private String ownerAddress;

    @c_2("owner_fullname")
    private String ownerFullname;

    @c_2("owner_phone")
    private String ownerPhone;

    @c_2("phone")
    private String phone;

    @c_2("address")
    private String placeAddress;

    @c_2("city")
    private String placeCity;

    /**
     * A primitive int, so it reads 0 when never set.
     */
    @c_2("id")
    private int placeID;

    @c_2("name")
    private String placeName;

    @c_2("type")
    private String placeType;

    @c_2("status")
    private String placeStatus;

    /**
     * Stored under the key "types". The getter returns the list itself, so callers that change it
     * change this object.
     */
    @c_2("types")
    private ArrayList<String> placesTypesArray;

    @c_2("zipcode")
    private String placeZipCode;

    @c_2("user_id")
    private int userId;

    @c_2("review_count")
    private int reviewCount;

    /**
     * rating and reviewCount both read 0 when never set, so a 0 rating cannot be told apart from a
     * missing one.
     */
    @c_2("rating")
    private float rating;

    @c_2("events")
    private ArrayList<SWEvents> swEventsArrayList;

    /**
     * Entries are SWPlaceOpeningHour, whose closed is a String; SWPlace instead uses SWOpenings,
     * whose items carry a boolean closed.
     */
    @c_2("timetable")
    private ArrayList<SWPlaceOpeningHour> timetable;

    @c_2("photos")
    private ArrayList<SWPlacePhotos> swPlacePhotoArrayList;

    @c_2("reviews")
    private ArrayList<SWPlaceReviews> swPlaceReviewsArrayList;

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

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
     * Passes the stored value through a_2.b, so the result need not equal the text given to
     * setDescription.
     */
    public String getDescription() {
        return a_2.b(description);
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
