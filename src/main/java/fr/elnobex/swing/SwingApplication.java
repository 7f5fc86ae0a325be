/*
 * Process-wide Android Application that sets up libraries at start-up and holds in-memory state
 * shared across screens. onCreate publishes the object in the static instance, then starts Fresco,
 * Crashlytics through Fabric, and Realm with a default configuration that AuthInterceptor later
 * opens. Other code reaches the shared lists, the opening-item map, the place and the search
 * preference through getInstance. Getters hand out the live objects and setters swap in the
 * caller's object, so every reader sees the same mutable data.
 */
package fr.elnobex.swing;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.fabric.sdk.android.Fabric;

import fr.elnobex.swing.model.SWEvents;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWInterest;
import fr.elnobex.swing.model.SWOpeningItem;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.model.SWSearchPreference;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SwingApplication extends MultiDexApplication {

    /**
     * Unlike the lists below it, this field and cachedEvents start as null; this class assigns
     * them only through their setters and has no getter for either.
     */
    private ArrayList<SWFriend> pendingInvitations;
    private ArrayList<SWEvents> cachedEvents;
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<Integer> deletedPhotoIds = new ArrayList<>();

    private ArrayList<SWFriend> acceptedFriends = new ArrayList<>();
    private ArrayList<SWFriend> eventGuests = new ArrayList<>();
    private ArrayList<SWFriend> removedGuests = new ArrayList<>();
    private ArrayList<SWEvents> events = new ArrayList<>();
    /**
     * Being a LinkedHashMap, it yields opening items in the order their keys were first put.
     */
    private LinkedHashMap<String, SWOpeningItem> openingItems = new LinkedHashMap<>();
    private SWPlace place = new SWPlace();

    /**
     * Stored independently of the friend lists; setFriendCount touches no list, and the list setters do
     * not touch the count.
     */
    private int friendCount = 0;

    private SWSearchPreference searchPreference = new SWSearchPreference();

    private boolean userBlocked = false;

    /**
     * Assigned in onCreate; until then it, and so getInstance, give null. Being public, it can
     * also be reassigned from outside.
     */
    public static SwingApplication instance;

    private boolean userDisabled = false;

    public SwingApplication() {
    }

    public static SwingApplication getInstance() {
        return instance;
    }

    public void setUserBlocked(boolean userBlocked) {
        this.userBlocked = userBlocked;
    }

    public void setUserDisabled(boolean userDisabled) {
        this.userDisabled = userDisabled;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions or removals are seen by
     * every other user of it.
     */
    public ArrayList<SWFriend> getAcceptedFriends() {
        return acceptedFriends;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
        // secondary dex files load before onCreate initialises the libraries.
        MultiDex.install(this);
    }

    public SWPlace getPlace() {
        return place;
    }

    public ArrayList<String> getCityNames() {
        return cityNames;
    }

    public ArrayList<Integer> getDeletedPhotoIds() {
        return deletedPhotoIds;
    }

    public ArrayList<SWFriend> getRemovedGuests() {
        return removedGuests;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public ArrayList<SWEvents> getEvents() {
        return events;
    }

    public ArrayList<SWFriend> getEventGuests() {
        return eventGuests;
    }

    public LinkedHashMap<String, SWOpeningItem> getOpeningItems() {
        return openingItems;
    }

    public SWSearchPreference getSearchPreference() {
        return searchPreference;
    }

    public boolean isUserBlocked() {
        return userBlocked;
    }

    public boolean isUserDisabled() {
        return userDisabled;
    }

    public void setAcceptedFriends(ArrayList<SWFriend> acceptedFriends) {
        this.acceptedFriends = acceptedFriends;
    }

    public void setPlace(SWPlace place) {
        this.place = place;
    }

    public void setInterests(List<SWInterest> interests) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already answers while the libraries below start.
        instance = this;
        Fresco.initialize(this);
        // disabled(false) keeps the Crashlytics core active.
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
        // Realm.init must run before a RealmConfiguration.Builder is created, or the builder
        // fails.
        Realm.init(this);
        RealmConfiguration.Builder realmConfigurationBuilder = new RealmConfiguration.Builder();
        realmConfigurationBuilder.schemaVersion(3L);
        // With schema version 3, a stored file whose schema needs migrating is deleted and
        // recreated instead, so every cached object is lost, including the SWToken that
        // AuthInterceptor reads.
        realmConfigurationBuilder.deleteRealmIfMigrationNeeded();
        // Becomes the configuration that Realm.getDefaultInstance uses anywhere in the process.
        Realm.setDefaultConfiguration(realmConfigurationBuilder.build());
    }

    /**
     * Setters keep the caller's reference, so the caller and later getters share one list.
     */
    public void setCityNames(ArrayList<String> cityNames) {
        this.cityNames = cityNames;
    }

    public void setDeletedPhotoIds(ArrayList<Integer> deletedPhotoIds) {
        this.deletedPhotoIds = deletedPhotoIds;
    }

    public void setRemovedGuests(ArrayList<SWFriend> removedGuests) {
        this.removedGuests = removedGuests;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setCachedEvents(ArrayList<SWEvents> cachedEvents) {
        this.cachedEvents = cachedEvents;
    }

    public void setEvents(ArrayList<SWEvents> events) {
        this.events = events;
    }

    public void setEventGuests(ArrayList<SWFriend> eventGuests) {
        this.eventGuests = eventGuests;
    }

    public void setPendingInvitations(ArrayList<SWFriend> pendingInvitations) {
        this.pendingInvitations = pendingInvitations;
    }

    public void setOpeningItems(LinkedHashMap<String, SWOpeningItem> openingItems) {
        this.openingItems = openingItems;
    }

    public void setSearchPreference(SWSearchPreference searchPreference) {
        this.searchPreference = searchPreference;
    }
}
