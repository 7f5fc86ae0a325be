// Part of the stand-in for the app's REST server (see ApiServer): the in-memory records.
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Store {
  static final class User {
    int id, visits;
    String email, salt, passwordHash;
    /** Profile members as the app sends and reads them (username, gender, birthdate, description, city...). */
    JsonObject profile = new JsonObject();
    /** "free" or "certified"; a running subscription shows as silver (gold when certified). */
    String baseAccountType = "free";
    JsonObject subscription, searchPreference, notificationSettings = new JsonObject();
    List<Photo> photos = new ArrayList<>();
    Set<Integer> likedBy = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
    Double latitude, longitude;
    boolean chatNotification;
    /** Blocked by the moderation (ApiServer.setAccountBlocked); the app shows its blocked-account dialog. */
    boolean accountBlocked;
    List<JsonObject> pushTokens = new ArrayList<>();
  }

  static final class Photo {
    int id;
    String url;
    boolean main;
  }

  static final class Token {
    String jwt;
    int userId;
    long expiresAt;
    boolean revoked;
  }

  /** One per pair of users; inviter sent the current request. Status: pending, accepted, rejected, cancelled, deleted, blocked. */
  static final class Friendship {
    int inviter, invitee;
    String status = "none";

    int other(int me) {
      return me == inviter ? invitee : inviter;
    }
  }

  static final class Notification {
    int id, to, actor;
    String type, date;
    Integer event;
  }

  static final class Log {
    int id, userId;
    String type, newValue, photo, date;
  }

  static final class Event {
    int id, organizer;
    /** name, date_start, date_end, public, address, room_id, description, photo. */
    JsonObject fields = new JsonObject();
    Integer place;
    Set<Integer> invited = new LinkedHashSet<>(), participants = new LinkedHashSet<>();
  }

  static final class Place {
    int id, owner;
    /** The place's members as the app sends and reads them (name, type, address, city, openings...). */
    JsonObject fields = new JsonObject();
    List<Photo> photos = new ArrayList<>();
    Set<Integer> fans = new LinkedHashSet<>();
    String status = "validated";
  }

  /** A rating with comment of a user (place == false) or of a place. */
  static final class Review {
    int id, target, author;
    boolean place, visible = true;
    float rating;
    String comment, date;
  }
}
