/*
 * Central user record. Gson maps the API's JSON onto the fields through @SerializedName, and Realm
 * persists the same object together with the nested SWPhoto and SWCity lists, SWReviewsData and
 * SWSubscription. Every public getter and setter goes through the realmGet$/realmSet$ accessors
 * instead of a field. On top of the plain data it derives a few values: a null-safe distance,
 * premium status from the account type, the account-type upgrade after a purchase, and equality by
 * id.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.fr_elnobex_swing_model_SWUserRealmProxyInterface;

/**
 * The user as the API sends it (GET api/users/me, api/users/{id}, search results) and as UserStore
 * keeps it in Realm. Account types: free, silver (premium), certified, gold (certified and
 * premium), admin. Genders: man, woman, trav_trans, man_couple, woman_couple, couple, undefined.
 * Friend status: pending, accepted, rejected, invited, none.
 */
public class SWUser extends RealmObject implements fr_elnobex_swing_model_SWUserRealmProxyInterface {

    /**
     * The identity used by equals and hashCode. It is a String here, while SWOrganizer and SwLogs
     * hold user ids as int.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String userName;
    @SerializedName("email")
    private String email;
    /**
     * Separate from accountType; isPremiumUser and the upgrade never read type.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("gender")
    private String gender;
    /**
     * Compared case-insensitively by isPremiumUser and updateAccountTypeAfterSubscription. A null
     * value counts as non-premium in the check and as free in the upgrade.
     */
    @SerializedName("account_type")
    private String accountType;
    @SerializedName("birthdate")
    private String birthDate;
    /**
     * birthDate and birthDateSecond have getters but no public setters, so they change only
     * through JSON parsing or the realmSet$ accessors.
     */
    @SerializedName("birthdate_second")
    private String birthDateSecond;
    @SerializedName("description")
    private String description;
    /**
     * A single String, not a list; any separator between languages is whatever the server sends.
     */
    @SerializedName("spoken_languages")
    private String spokenLanguages;
    @SerializedName("primary_photo")
    private String primaryPhoto;
    /**
     * Gson fills this RealmList from the photos array; it stays null when the key is missing.
     */
    @SerializedName("photos")
    private RealmList<SWPhoto> swPhotoArrayList;
    /**
     * A list even though the key is singular, so code reading one city takes an element and has to
     * cope with an empty or null list.
     */
    @SerializedName("city")
    private RealmList<SWCity> city;
    /**
     * Null when the server knows no position for one of the two users.
     */
    @SerializedName("distance_from_me")
    private Double distance_from_me;
    /**
     * ratingdata, primaryPhoto and hasChatNotification have only getters here, so they change only
     * through JSON parsing or their realmSet$ accessors.
     */
    @SerializedName("ratingdata")
    private SWReviewsData ratingdata;
    /**
     * The six interested_by flags are primitives, so a key absent from the reply reads as false.
     * This differs from SWSearchPreference's boxed audience flags, which can hold null.
     */
    @SerializedName("interested_by_man")
    private boolean interestedByMan;
    @SerializedName("interested_by_woman")
    private boolean interestedByWoman;
    @SerializedName("interested_by_trav")
    private boolean interestedByTrav;
    @SerializedName("interested_by_man_couple")
    private boolean interestedByManCouple;
    @SerializedName("interested_by_woman_couple")
    private boolean interestedByWomanCouple;
    @SerializedName("interested_by_couple")
    private boolean interestedByCouple;
    /**
     * setLiked leaves likeCount unchanged, so the two values move together only when both setters
     * are called.
     */
    @SerializedName("liked")
    private boolean liked;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("visit_count")
    private int visitCount;
    /**
     * Kept as a raw string with no check, so any value the server sends passes through as it is.
     */
    @SerializedName("friend_status")
    private String friendStatus;
    @SerializedName("is_account_blocked")
    private boolean is_account_blocked;
    @SerializedName("has_chat_notification")
    private boolean hasChatNotification;
    /**
     * A nested Realm object that stays null when the reply has no subscription, so calling
     * hasExpired on it needs a null check first.
     */
    @SerializedName("subscription")
    private SWSubscription subscription;

    public SWUser() {
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public String getAccountType() {
        return realmGet$accountType();
    }

    public void setAccountType(String accountType) {
        realmSet$accountType(accountType);
    }

    public String getBirthDate() {
        return realmGet$birthDate();
    }

    public String getBirthDateSecond() {
        return realmGet$birthDateSecond();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getSpokenLanguages() {
        return realmGet$spokenLanguages();
    }

    public void setSpokenLanguages(String spokenLanguages) {
        realmSet$spokenLanguages(spokenLanguages);
    }

    public String getPrimaryPhoto() {
        return realmGet$primaryPhoto();
    }

    /**
     * Returns the list object itself, so a caller adding or removing photos changes this user's
     * list.
     */
    public RealmList<SWPhoto> getSwPhotoArrayList() {
        return realmGet$swPhotoArrayList();
    }

    public void setSwPhotoArrayList(RealmList<SWPhoto> swPhotoArrayList) {
        realmSet$swPhotoArrayList(swPhotoArrayList);
    }

    public RealmList<SWCity> getCity() {
        return realmGet$city();
    }

    public void setCity(RealmList<SWCity> city) {
        realmSet$city(city);
    }

    /**
     * Kilometres; 0 when noGPS().
     */
    public double getDistance_from_me() {
        // The value is read into a Double first because returning the null field directly as a
        // double would auto-unbox it and throw NullPointerException.
        Double distance = realmGet$distance_from_me();
        // A missing distance reads as 0, the same as a real distance of 0 km, so noGPS is the only
        // way to tell the two apart.
        return distance == null ? 0 : distance;
    }

    /**
     * True when the server sent no distance.
     */
    public boolean noGPS() {
        // Tests the raw accessor, not getDistance_from_me, because that getter already maps null
        // to 0.
        return realmGet$distance_from_me() == null;
    }

    public SWReviewsData getRatingdata() {
        return realmGet$ratingdata();
    }

    public boolean isInterestedByMan() {
        return realmGet$interestedByMan();
    }

    public void setInterestedByMan(boolean interestedByMan) {
        realmSet$interestedByMan(interestedByMan);
    }

    public boolean isInterestedByWoman() {
        return realmGet$interestedByWoman();
    }

    public void setInterestedByWoman(boolean interestedByWoman) {
        realmSet$interestedByWoman(interestedByWoman);
    }

    public boolean isInterestedByTrav() {
        return realmGet$interestedByTrav();
    }

    public void setInterestedByTrav(boolean interestedByTrav) {
        realmSet$interestedByTrav(interestedByTrav);
    }

    public boolean isInterestedByManCouple() {
        return realmGet$interestedByManCouple();
    }

    public void setInterestedByManCouple(boolean interestedByManCouple) {
        realmSet$interestedByManCouple(interestedByManCouple);
    }

    public boolean isInterestedByWomanCouple() {
        return realmGet$interestedByWomanCouple();
    }

    public void setInterestedByWomanCouple(boolean interestedByWomanCouple) {
        realmSet$interestedByWomanCouple(interestedByWomanCouple);
    }

    public boolean isInterestedByCouple() {
        return realmGet$interestedByCouple();
    }

    public void setInterestedByCouple(boolean interestedByCouple) {
        realmSet$interestedByCouple(interestedByCouple);
    }

    public boolean isLiked() {
        return realmGet$liked();
    }

    public void setLiked(boolean liked) {
        realmSet$liked(liked);
    }

    public int getLikeCount() {
        return realmGet$likeCount();
    }

    public void setLikeCount(int likeCount) {
        realmSet$likeCount(likeCount);
    }

    public int getVisitCount() {
        return realmGet$visitCount();
    }

    public void setVisitCount(int visitCount) {
        realmSet$visitCount(visitCount);
    }

    public String getFriendStatus() {
        return realmGet$friendStatus();
    }

    public void setFriendStatus(String friendStatus) {
        realmSet$friendStatus(friendStatus);
    }

    public boolean isIs_account_blocked() {
        return realmGet$is_account_blocked();
    }

    public void setIs_account_blocked(boolean is_account_blocked) {
        realmSet$is_account_blocked(is_account_blocked);
    }

    public boolean isHasChatNotification() {
        return realmGet$hasChatNotification();
    }

    public SWSubscription getSubscription() {
        return realmGet$subscription();
    }

    public void setSubscription(SWSubscription subscription) {
        // Replaces the nested object only; the account type does not follow unless
        // updateAccountTypeAfterSubscription is also called.
        realmSet$subscription(subscription);
    }

    /**
     * silver and gold accounts (bought, see updateAccountTypeAfterSubscription) have paid features; admin is a
     * staff role, which callers check on its own.
     */
    public boolean isPremiumUser() {
        String accountType = getAccountType();
        // The null check comes first so equalsIgnoreCase is never called on null. "GOLD" and
        // "silver" give true, while "certified", "admin" and null give false.
        return accountType != null && (accountType.equalsIgnoreCase("silver") || accountType.equalsIgnoreCase("gold"));
    }

    /**
     * After a purchase a free account becomes silver and a certified one gold.
     */
    public void updateAccountTypeAfterSubscription() {
        // Reads and writes through getAccountType and setAccountType, so the change goes through
        // the same realmSet$ accessor as any other write.
        String accountType = getAccountType();
        // null counts as free here, so a record without an account type becomes silver.
        if (accountType == null || accountType.equalsIgnoreCase("free")) {
            setAccountType("silver");
        } else if (accountType.equalsIgnoreCase("certified")) {
            setAccountType("gold");
        }
    }

    /**
     * Two users are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than getClass, so an instance of a subclass with the same id is
        // also equal.
        if (!(o instanceof SWUser)) {
            return false;
        }
        String id = getId();
        // A null id matches nothing but the same reference, so two users without ids are never
        // equal even though both hash to 0.
        return id != null && id.equals(((SWUser) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        // Hashes the same id that equals compares, so equal users share a hash; every user with a
        // null id lands on 0.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Each realmGet$/realmSet$ pair reads or writes exactly one field, and the public getters and
     * setters above go only through these accessors.
     */
    @Override public String realmGet$id() { return id; }
    @Override public void realmSet$id(String id) { this.id = id; }
    @Override public String realmGet$userName() { return userName; }
    @Override public void realmSet$userName(String userName) { this.userName = userName; }
    @Override public String realmGet$email() { return email; }
    @Override public void realmSet$email(String email) { this.email = email; }
    @Override public String realmGet$type() { return type; }
    @Override public void realmSet$type(String type) { this.type = type; }
    @Override public String realmGet$gender() { return gender; }
    @Override public void realmSet$gender(String gender) { this.gender = gender; }
    @Override public String realmGet$accountType() { return accountType; }
    @Override public void realmSet$accountType(String accountType) { this.accountType = accountType; }
    @Override public String realmGet$birthDate() { return birthDate; }
    @Override public void realmSet$birthDate(String birthDate) { this.birthDate = birthDate; }
    @Override public String realmGet$birthDateSecond() { return birthDateSecond; }
    @Override public void realmSet$birthDateSecond(String birthDateSecond) { this.birthDateSecond = birthDateSecond; }
    @Override public String realmGet$description() { return description; }
    @Override public void realmSet$description(String description) { this.description = description; }
    @Override public String realmGet$spokenLanguages() { return spokenLanguages; }
    @Override public void realmSet$spokenLanguages(String spokenLanguages) { this.spokenLanguages = spokenLanguages; }
    @Override public String realmGet$primaryPhoto() { return primaryPhoto; }
    @Override public void realmSet$primaryPhoto(String primaryPhoto) { this.primaryPhoto = primaryPhoto; }
    @Override public RealmList<SWPhoto> realmGet$swPhotoArrayList() { return swPhotoArrayList; }
    @Override public void realmSet$swPhotoArrayList(RealmList<SWPhoto> swPhotoArrayList) { this.swPhotoArrayList = swPhotoArrayList; }
    @Override public RealmList<SWCity> realmGet$city() { return city; }
    @Override public void realmSet$city(RealmList<SWCity> city) { this.city = city; }
    /**
     * Keeps the boxed Double so that null survives; noGPS and getDistance_from_me both depend on
     * that.
     */
    @Override public Double realmGet$distance_from_me() { return distance_from_me; }
    @Override public void realmSet$distance_from_me(Double distance_from_me) { this.distance_from_me = distance_from_me; }
    @Override public SWReviewsData realmGet$ratingdata() { return ratingdata; }
    @Override public void realmSet$ratingdata(SWReviewsData ratingdata) { this.ratingdata = ratingdata; }
    @Override public boolean realmGet$interestedByMan() { return interestedByMan; }
    @Override public void realmSet$interestedByMan(boolean value) { this.interestedByMan = value; }
    @Override public boolean realmGet$interestedByWoman() { return interestedByWoman; }
    @Override public void realmSet$interestedByWoman(boolean value) { this.interestedByWoman = value; }
    @Override public boolean realmGet$interestedByTrav() { return interestedByTrav; }
    @Override public void realmSet$interestedByTrav(boolean value) { this.interestedByTrav = value; }
    @Override public boolean realmGet$interestedByManCouple() { return interestedByManCouple; }
    @Override public void realmSet$interestedByManCouple(boolean value) { this.interestedByManCouple = value; }
    @Override public boolean realmGet$interestedByWomanCouple() { return interestedByWomanCouple; }
    @Override public void realmSet$interestedByWomanCouple(boolean value) { this.interestedByWomanCouple = value; }
    @Override public boolean realmGet$interestedByCouple() { return interestedByCouple; }
    @Override public void realmSet$interestedByCouple(boolean value) { this.interestedByCouple = value; }
    @Override public boolean realmGet$liked() { return liked; }
    @Override public void realmSet$liked(boolean liked) { this.liked = liked; }
    @Override public int realmGet$likeCount() { return likeCount; }
    @Override public void realmSet$likeCount(int likeCount) { this.likeCount = likeCount; }
    @Override public int realmGet$visitCount() { return visitCount; }
    @Override public void realmSet$visitCount(int visitCount) { this.visitCount = visitCount; }
    @Override public String realmGet$friendStatus() { return friendStatus; }
    @Override public void realmSet$friendStatus(String friendStatus) { this.friendStatus = friendStatus; }
    @Override public boolean realmGet$is_account_blocked() { return is_account_blocked; }
    @Override public void realmSet$is_account_blocked(boolean value) { this.is_account_blocked = value; }
    @Override public boolean realmGet$hasChatNotification() { return hasChatNotification; }
    @Override public void realmSet$hasChatNotification(boolean value) { this.hasChatNotification = value; }
    /**
     * Returns the nested object itself, so changes made through it alter this user's subscription.
     */
    @Override public SWSubscription realmGet$subscription() { return subscription; }
    @Override public void realmSet$subscription(SWSubscription subscription) { this.subscription = subscription; }
}
