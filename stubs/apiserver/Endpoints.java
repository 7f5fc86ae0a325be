// Part of the stand-in for the app's REST server (see ApiServer): the endpoints of the app's
// Retrofit interfaces (api/**) with their rules, and the JSON views of the records.
package apiserver;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.*;
import java.io.IOException;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

import static apiserver.ApiServer.*;
import static apiserver.Store.*;

final class Endpoints {
  static final List<String> GENDERS = List.of("man", "woman", "trav_trans", "man_couple", "woman_couple", "couple");
  static final String[] SEXES = {"sexe_h", "sexe_f", "sexe_t", "sexe_hh", "sexe_ff", "sexe_hf"};
  private final ApiServer s;

  private Endpoints(ApiServer s) {
    this.s = s;
  }

  static void register(ApiServer s) {
    new Endpoints(s).routes();
  }

  private void routes() {
    // users.UserService
    s.on("POST", "api/auth/local", false, this::login);
    s.on("POST", "api/users", false, this::registerUser);
    s.on("POST", "api/users/forgotten", false, this::forgotten);
    s.on("POST", "api/auth/token/refresh", false, this::refresh);
    s.on("POST", "api/users/push/tokens", true, this::pushToken);
    s.on("DELETE", "api/users/logout", true, r -> {
      s.tokens.get(r.jwt).revoked = true;
      return null;
    });
    // account.UserService, firebase, like, photos
    s.on("GET", "api/users/me", true, r -> user(r.me, r.me));
    s.on("GET", "api/users/(\\d+)", true, this::getUser);
    s.on("PUT", "api/users/update", true, this::updateUser);
    s.on("PUT", "api/users/location", true, this::location);
    s.on("GET", "api/searchPreferences", true, r -> preference(r.me));
    s.on("PUT", "api/searchPreferences", true, this::savePreference);
    s.on("GET", "api/users/blocked", true, this::blockedList);
    s.on("POST", "api/users/block/(\\d+)", true, this::block);
    s.on("POST", "api/users/report/(\\d+)", true, r -> record("report_user", r, other(r, 1).id));
    s.on("POST", "api/users/contact", true, r -> {
      if (text(str(r.body, "object")).isEmpty() || text(str(r.body, "message")).isEmpty()) throw fail(400, "missing_field.");
      return record("contact", r, null);
    });
    s.on("DELETE", "api/users/delete", true, this::deleteAccount);
    s.on("PUT", "api/users/reset-chat-notification", true, r -> {
      r.me.chatNotification = false;
      return user(r.me, r.me);
    });
    s.on("PUT", "api/users/change-password", true, this::changePassword);
    s.on("GET", "api/users/firebase/token", true, r -> obj("token", s.firebaseToken(r.me), "uid", "" + r.me.id));
    s.on("POST", "api/users/(\\d+)/like", true, this::like);
    s.on("POST", "api/users/photos", true, r -> addPhoto(r, null));
    s.on("POST", "api/users/photo/(\\d+)", true, r -> addPhoto(r, r.id(1)));
    s.on("DELETE", "api/users/photo/(\\d+)", true, this::deletePhoto);
    s.on("POST", "api/users/certification", true, this::certification);
    // search.SearchApi
    s.on("GET", "api/users/search/page/(\\d+)/limit/(\\d+)", true, this::search);
    s.on("GET", "api/users/search-username/page/(\\d+)/limit/(\\d+)", true, this::searchUsername);
    // service.FriendService
    s.on("GET", "api/friends", true, this::friends);
    s.on("GET", "api/friends/(accepted|pending)/page/(\\d+)", true, this::friendPage);
    s.on("POST", "api/friends/invite/(\\d+)", true, this::invite);
    s.on("PUT", "api/friends/request/(\\d+)", true, this::answerRequest);
    s.on("PUT", "api/friends/cancel/(\\d+)", true, r -> friendMove(r, "cancelled"));
    s.on("DELETE", "api/friends/delete/(\\d+)", true, r -> friendMove(r, "deleted"));
    // rating, review, logs, notifications
    s.on("POST", "api/users/(\\d+)/rating", true, r -> rate(r, false));
    s.on("GET", "api/users/ratings/page/(\\d+)/limit/(\\d+)", true, this::userRatings);
    s.on("PATCH", "api/users/user-review/(\\d+)", true, this::editReview);
    s.on("POST", "api/users/review/(\\d+)/report", true, r -> {
      r.body.addProperty("review_id", review(r.id(1), false).id);
      return record("report_review", r, null);
    });
    s.on("GET", "api/logs/page/(\\d+)/limit/(\\d+)", true, this::logs);
    s.on("GET", "api/notifications/page/(\\d+)/limit/(\\d+)", true, r -> notificationPage(r.me, r.id(1), r.id(2)));
    s.on("POST", "api/notifications", true, this::notificationSettings);
    // chat, billing
    s.on("POST", "api/users/chat/(\\d+)/push", true, r -> {
      if (blocked(other(r, 1), r.me)) throw fail(403, "user_blocked.");
      chatNotify(other(r, 1), r);
      return null;
    });
    s.on("POST", "api/users/chat/group-push", true, r -> {
      for (int id : ids(get(r.body, "users"))) {
        User u = s.users.get(id);
        if (u != null && u != r.me && !blocked(u, r.me)) chatNotify(u, r);
      }
      return null;
    });
    s.on("POST", "api/chat/delete", true, r -> {
      String ref = text(str(r.body, "full_reference"));
      if (ref.isEmpty()) throw fail(400, "missing_field.");
      FirebaseDatabase.getInstance().getReference(ref).removeValue(); // the database stand-in runs in this process
      return record("chat_delete", r, null);
    });
    s.on("POST", "api/subscription", true, this::subscribe);
    s.on("POST", "api/check-purchase", false, this::checkPurchase);
    // events.EventService
    s.on("GET", "api/events", true, r -> events(r, e -> e.participants.contains(r.me.id) || e.invited.contains(r.me.id)));
    s.on("GET", "api/events/own", true, r -> events(r, e -> e.organizer == r.me.id));
    s.on("GET", "api/events/search", true, this::searchEvents);
    s.on("GET", "api/events/date/([0-9-]+)", true, this::eventsByDate);
    s.on("GET", "api/places/favorite/events", true, r -> events(r, e -> e.place != null && s.places.get(e.place).fans.contains(r.me.id)));
    s.on("POST", "api/events", true, r -> saveEvent(r, null));
    s.on("POST", "api/events/(\\d+)", true, r -> saveEvent(r, event(r, true)));
    s.on("GET", "api/events/(\\d+)", true, r -> one(event(event(r, false), r.me)));
    s.on("GET", "api/events/(\\d+)/participants", true, this::participants);
    s.on("POST", "api/events/invite/(\\d+)", true, this::inviteToEvent);
    s.on("POST", "api/events/(\\d+)/participate", true, r -> {
      event(r, false).participants.add(r.me.id);
      return null;
    });
    s.on("DELETE", "api/events/(\\d+)/cancel-participate", true, r -> {
      Event e = event(r, false);
      if (e.organizer == r.me.id) throw fail(400, "organizer_cannot_leave.");
      if (!e.participants.remove(r.me.id)) throw fail(404, "no_records");
      return null;
    });
    s.on("DELETE", "api/events/(\\d+)/delete", true, r -> {
      s.events.remove(event(r, true).id);
      return null;
    });
    // place.PlaceApi
    s.on("GET", "api/places", true, r -> places(filter(s.places.values(), p -> p.owner == r.me.id), r.me));
    s.on("POST", "api/places", true, r -> savePlace(r, null));
    s.on("PUT", "api/places/(\\d+)", true, r -> savePlace(r, place(r, true)));
    s.on("GET", "api/places/(\\d+)", true, r -> placeDetail(place(r, false), r.me));
    s.on("DELETE", "api/places/(\\d+)/delete", true, this::deletePlace);
    s.on("POST", "api/places/(\\d+)/photo", true, this::placePhoto);
    s.on("DELETE", "api/places/photo/(\\d+)/delete", true, this::deletePlacePhoto);
    s.on("PUT", "api/places/(\\d+)/favorite", true, r -> {
      Place p = place(r, false);
      boolean removed = p.fans.remove(r.me.id);
      if (!removed) p.fans.add(r.me.id);
      Out out = new Out(null, null);
      out.message = removed ? "removed_from_favorites" : "added_to_favorites";
      return out;
    });
    s.on("GET", "api/places/user/favorite", true, r -> places(filter(s.places.values(), p -> p.fans.contains(r.me.id)), r.me));
    s.on("POST", "api/places/search", true, this::searchPlaces);
    s.on("POST", "api/places/(\\d+)/rating", true, r -> rate(r, true));
    s.on("GET", "api/places/(\\d+)/reviews/page/(\\d+)/limit/(\\d+)", true, r -> {
      Place p = place(r, false);
      int limit = r.id(3);
      return s.page(reversed(reviewsOf(true, p.id, true)), r.id(2), limit, v -> review(v, null),
          n -> "api/places/" + p.id + "/reviews/page/" + n + "/limit/" + limit);
    });
  }

  // ================================================================ accounts

  private Object login(Req r) {
    String password = str(r.body, "password");
    User u = byEmail(str(r.body, "email"));
    if (password == null || u == null || !hash(u.salt, password).equals(u.passwordHash)) {
      throw new ApiError(400, "invalid_credentials.", 1, 1);
    }
    return s.issueToken(u);
  }

  private Object registerUser(Req r) {
    JsonObject b = r.body;
    String email = text(str(b, "email")).toLowerCase(Locale.ROOT), password = str(b, "password");
    String username = text(str(b, "username")), gender = text(str(b, "gender")), type = text(str(b, "type"));
    String birthdate = isoDay(text(str(b, "birthdate"))), second = isoDay(text(str(b, "birthdate_second")));
    if (email.isEmpty() || password == null || username.isEmpty() || gender.isEmpty() || birthdate.isEmpty()) {
      throw fail(400, "missing_field.");
    }
    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "invalid_email.");
    if (password.length() < 6) throw fail(400, "password_too_short.");
    if (byEmail(email) != null) throw new ApiError(409, "email_exits.", 3, 3);
    if (byUsername(username) != null) throw new ApiError(409, "username_exits.", 4, 4);
    if (!GENDERS.contains(gender)) throw fail(400, "invalid_gender.");
    Integer age = age(birthdate), age2 = second.isEmpty() ? age : age(second);
    if (age == null || age < 18 || age2 == null || age2 < 18) throw fail(400, "invalid_birthdate.");
    User u = new User();
    u.id = s.nextId("user");
    u.email = email;
    u.salt = s.salt();
    u.passwordHash = hash(u.salt, password);
    props(u.profile, "username", username, "gender", gender, "type", type.isEmpty() ? (gender.endsWith("couple") ? "Couple" : "Solo") : type,
        "birthdate", birthdate, "birthdate_second", second.isEmpty() ? null : second, "phone", str(b, "phone"), "city", new JsonArray());
    u.latitude = dbl(b, "latitude");
    u.longitude = dbl(b, "longitude");
    s.users.put(u.id, u);
    return s.issueToken(u);
  }

  /** The registration form sends dd/MM/yyyy; profiles keep and hand back yyyy-MM-dd (other forms unchanged). */
  private static String isoDay(String day) {
    return day.matches("\\d{2}/\\d{2}/\\d{4}") ? day.substring(6) + "-" + day.substring(3, 5) + "-" + day.substring(0, 2) : day;
  }

  private Object forgotten(Req r) {
    User u = byEmail(str(r.body, "email"));
    if (u == null) throw fail(404, "Email doesn't exist.");
    s.record("mail", null, u.id, obj("email", u.email, "subject", "password_reset"));
    Out out = new Out(null, null);
    out.message = "mail_sent";
    return out;
  }

  /** {jwt}: a known, unrevoked jwt (even expired) is swapped for a new one. */
  private Object refresh(Req r) {
    Token t = s.tokens.get(text(str(r.body, "jwt")));
    if (t == null || t.revoked || !s.users.containsKey(t.userId)) throw new ApiError(401, "invalid_token", 10, 2);
    t.revoked = true;
    return s.issueToken(s.users.get(t.userId));
  }

  private Object pushToken(Req r) {
    String token = text(str(r.body, "token"));
    if (token.isEmpty()) throw fail(400, "missing_field.");
    s.users.values().forEach(u -> u.pushTokens.removeIf(t -> token.equals(str(t, "token"))));
    JsonObject t = props(r.body.deepCopy(), "id", s.nextId("push_token"));
    r.me.pushTokens.add(t);
    return one(t);
  }

  /** Merges the SWUser body into the profile (not id, mail, account, counters, photos); logs description and language changes. */
  private Object updateUser(Req r) {
    User u = r.me;
    JsonObject p = u.profile.deepCopy();
    for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
      String k = normalizeKey(e.getKey());
      if (!k.matches("id|email|password|latitude|longitude|liked|friendstatus|.*(photo|accounttype|subscription|count|rating|blocked"
          + "|chatnotification|premium|distance).*")) put(p, e.getKey(), e.getValue());
    }
    String username = text(str(p, "username")), description = text(str(p, "description"));
    if (username.isEmpty()) throw fail(400, "missing_field.");
    if (byUsername(username) != null && byUsername(username) != u) throw new ApiError(409, "username_exits.", 4, 4);
    String oldDescription = text(str(u.profile, "description")), oldLanguages = text(str(u.profile, "spoken_languages"));
    u.profile = p;
    if (!description.equals(oldDescription) && !description.isEmpty()) log(u, "user_description", description, null);
    String languages = text(str(u.profile, "spoken_languages"));
    if (!languages.equals(oldLanguages) && !languages.isEmpty()) log(u, "spoken_languages", languages, null);
    return user(u, u);
  }

  private Object location(Req r) {
    Double lat = dbl(r.body, "latitude"), lon = dbl(r.body, "longitude");
    if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) throw fail(400, "invalid_location.");
    r.me.latitude = lat;
    r.me.longitude = lon;
    return null;
  }

  private Object changePassword(Req r) {
    String old = str(r.body, "old_password"), neu = str(r.body, "new_password");
    if (old == null || !hash(r.me.salt, old).equals(r.me.passwordHash)) throw fail(400, "invalid_password.");
    if (neu == null || neu.length() < 6) throw fail(400, "password_too_short.");
    r.me.passwordHash = hash(r.me.salt, neu);
    return user(r.me, r.me);
  }

  private Object deleteAccount(Req r) {
    int id = r.me.id;
    s.users.remove(id);
    s.tokens.values().removeIf(t -> t.userId == id);
    s.firebaseTokens.values().removeIf(v -> v == id);
    s.friendships.values().removeIf(f -> f.inviter == id || f.invitee == id);
    s.notifications.removeIf(n -> n.to == id || n.actor == id);
    s.logs.removeIf(l -> l.userId == id);
    s.reviews.removeIf(v -> v.author == id || (!v.place && v.target == id));
    s.events.values().removeIf(e -> e.organizer == id);
    s.places.values().removeIf(p -> p.owner == id);
    s.events.values().forEach(e -> {
      e.participants.remove(id);
      e.invited.remove(id);
      if (e.place != null && !s.places.containsKey(e.place)) e.place = null;
    });
    s.places.values().forEach(p -> p.fans.remove(id));
    s.users.values().forEach(u -> {
      u.likedBy.remove(id);
      u.blocked.remove(id);
    });
    return null;
  }

  /** ?visit= counts a visit of someone else's profile. */
  private Object getUser(Req r) {
    User u = other(r, 1);
    if (u != r.me && blocked(u, r.me)) throw fail(403, "user_blocked.");
    if (r.q.get("visit") != null && u != r.me) u.visits++;
    return user(u, r.me);
  }

  private Object like(Req r) {
    User u = other(r, 1);
    if (u == r.me) throw fail(400, "cannot_like_yourself.");
    if (blocked(u, r.me)) throw fail(403, "user_blocked.");
    if (u.likedBy.add(r.me.id)) notify(u.id, r.me.id, "like", null);
    return null;
  }

  /** Multipart {isMain, file}: adds a photo, or replaces photo `replace`; the first or isMain one is the main photo. */
  private Object addPhoto(Req r, Integer replace) throws IOException {
    Photo p = replace == null ? null : r.me.photos.stream().filter(x -> x.id == replace).findFirst().orElseThrow(() -> fail(404, "no_records"));
    String url = r.file(), isMain = r.part("isMain");
    if (url == null && p == null) throw fail(400, "missing_file.");
    Boolean main = isMain == null ? null : toBool(isMain.replaceAll("[^0-9a-z]|isMain", ""));
    if (p == null) {
      p = new Photo();
      p.id = s.nextId("photo");
      r.me.photos.add(p);
      main = Boolean.TRUE.equals(main) || r.me.photos.size() == 1;
    }
    if (url != null) {
      p.url = url;
      log(r.me, "photo", null, url);
    }
    if (Boolean.TRUE.equals(main)) r.me.photos.forEach(o -> o.main = false);
    if (Boolean.TRUE.equals(main)) p.main = true;
    return user(r.me, r.me);
  }

  private Object deletePhoto(Req r) {
    int id = r.id(1);
    Photo p = r.me.photos.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> fail(404, "no_records"));
    r.me.photos.remove(p);
    if (p.main && !r.me.photos.isEmpty()) r.me.photos.get(0).main = true;
    return user(r.me, r.me);
  }

  /** No moderator in the stand-in: a certification photo is accepted at once (free becomes certified). */
  private Object certification(Req r) throws IOException {
    String url = r.file();
    if (url == null) throw fail(400, "missing_file.");
    s.record("certification", r.me, null, obj("photo", url));
    if (r.me.baseAccountType.equals("free")) r.me.baseAccountType = "certified";
    notify(r.me.id, r.me.id, "certification_accepted", null);
    return null;
  }

  private Object blockedList(Req r) {
    JsonArray a = new JsonArray();
    for (int id : r.me.blocked) {
      User u = s.users.get(id);
      if (u != null) a.add(obj("id", "" + id, "blocked_id", "" + id, "username", str(u.profile, "username"),
          "photo", mainPhoto(u), "primary_photo", mainPhoto(u)));
    }
    return a;
  }

  /** {type: block|unblock}. */
  private Object block(Req r) {
    User u = other(r, 1);
    if (u == r.me) throw fail(400, "cannot_block_yourself.");
    Friendship f = friendship(r.me.id, u.id);
    if ("unblock".equalsIgnoreCase(str(r.body, "type"))) {
      r.me.blocked.remove(u.id);
      if (f != null && "blocked".equals(f.status) && !u.blocked.contains(r.me.id)) f.status = "deleted";
    } else {
      r.me.blocked.add(u.id);
      (f != null ? f : newFriendship(r.me.id, u.id)).status = "blocked";
    }
    return null;
  }

  // ================================================================ search

  /** Users matching my search preference: genders, age range (65 = and more), city or distance. Needs a photo of mine (error_code_new 13), and my position for a distance search. */
  private Object search(Req r) {
    User me = r.me;
    if (me.photos.isEmpty()) throw new ApiError(403, "no_profile_picture.", 403, 13);
    JsonObject p = preference(me);
    List<Boolean> sexes = new ArrayList<>();
    for (String k : SEXES) sexes.add(Boolean.TRUE.equals(bool(p, k)));
    Double min = dbl(p, "age_min"), max = dbl(p, "age_max"), dist = dbl(p, "distance");
    String city = Cities.fold(str(p, "city"));
    // A distance search needs my position (none until the app sends one), unless it is by city.
    if (city.isEmpty() && (me.latitude == null || me.longitude == null)) throw fail(400, "unknown_location.");
    List<User> found = filter(s.users.values(), u -> {
      if (u == me || blocked(u, me) || Boolean.TRUE.equals(bool(u.searchPreference, "hide_visibility_to_others"))) return false;
      int g = GENDERS.indexOf(text(str(u.profile, "gender")));
      Integer age = age(str(u.profile, "birthdate"));
      if (sexes.contains(true) && (g < 0 || !sexes.get(g))) return false;
      if (age != null && ((min != null && age < min) || (max != null && max < 65 && age > max))) return false;
      if (!city.isEmpty()) return cities(u).contains(city);
      double d = distanceKm(me.latitude, me.longitude, u.latitude, u.longitude);
      return dist == null || dist <= 0 || d < 0 || d <= dist;
    });
    found.sort(Comparator.comparingDouble(u -> {
      double d = distanceKm(me.latitude, me.longitude, u.latitude, u.longitude);
      return d < 0 ? Double.MAX_VALUE : d;
    }));
    int limit = r.id(2);
    return s.page(found, r.id(1), limit, u -> user(u, me), n -> "api/users/search/page/" + n + "/limit/" + limit);
  }

  private Object searchUsername(Req r) {
    String raw = r.q.getOrDefault("q", ""), q = Cities.fold(raw);
    List<User> found = filter(s.users.values(), u -> u != r.me && !blocked(u, r.me) && !q.isEmpty()
        && Cities.fold(str(u.profile, "username")).contains(q));
    int limit = r.id(2);
    return s.page(found, r.id(1), limit, u -> user(u, r.me), n -> "api/users/search-username/page/" + n + "/limit/" + limit + "?q=" + enc(raw));
  }

  private Object savePreference(Req r) {
    JsonObject p = preference(r.me).deepCopy();
    r.body.entrySet().forEach(e -> put(p, e.getKey(), e.getValue()));
    Double min = dbl(p, "age_min"), max = dbl(p, "age_max"), dist = dbl(p, "distance");
    if (min == null || max == null || min < 18 || max < min || (dist != null && dist < 0)) throw fail(400, "invalid_search_preference.");
    return r.me.searchPreference = p;
  }

  private JsonObject preference(User u) {
    if (u.searchPreference != null) return u.searchPreference;
    JsonObject p = obj("age_min", 18, "age_max", 65, "distance", 200, "city", "", "hide_visibility_to_others", false);
    for (String k : SEXES) p.addProperty(k, false);
    return p;
  }

  // ================================================================ friends

  /** Pending and accepted friendships, ?search= on the username, ?page=. */
  private Object friends(Req r) {
    String raw = r.q.getOrDefault("search", ""), q = Cities.fold(raw);
    List<Friendship> list = filter(mine(r.me), f -> (f.status.equals("pending") || f.status.equals("accepted"))
        && Cities.fold(str(s.users.get(f.other(r.me.id)).profile, "username")).contains(q));
    Double page = toDouble(r.q.get("page"));
    return s.page(list, page == null ? 1 : page.intValue(), 20, f -> friend(f, r.me.id),
        n -> "api/friends?page=" + n + (q.isEmpty() ? "" : "&search=" + enc(raw)));
  }

  private Object friendPage(Req r) {
    String status = r.m.group(1);
    return s.page(filter(mine(r.me), f -> f.status.equals(status)), r.id(2), 20, f -> friend(f, r.me.id),
        n -> "api/friends/" + status + "/page/" + n);
  }

  private List<Friendship> mine(User me) {
    return filter(s.friendships.values(), f -> f.inviter == me.id || f.invitee == me.id);
  }

  /** Sends a request (notifies "invitation"); inviting someone who invited me accepts theirs. */
  private Object invite(Req r) {
    User u = other(r, 1);
    if (u == r.me) throw fail(400, "cannot_invite_yourself.");
    Friendship f = friendship(r.me.id, u.id);
    String st = f == null ? "none" : f.status;
    if (st.equals("blocked")) throw fail(403, "user_blocked.");
    if (st.equals("accepted")) throw fail(409, "already_friends.");
    if (st.equals("pending") && f.inviter == r.me.id) throw fail(409, "already_sent_friend_request.");
    if (st.equals("rejected") && f.inviter == r.me.id) throw fail(409, "already_request_rejected.");
    if (st.equals("pending")) return accept(f, r.me);
    f = f == null ? newFriendship(r.me.id, u.id) : f;
    f.inviter = r.me.id;
    f.invitee = u.id;
    f.status = "pending";
    notify(u.id, r.me.id, "invitation", null);
    return one(friend(f, r.me.id));
  }

  private Object accept(Friendship f, User me) {
    f.status = "accepted";
    notify(f.inviter, me.id, "invitation_accepted", null);
    return one(friend(f, me.id));
  }

  /** {status: accepted|rejected}: the invitee answers the request of user {id}. */
  private Object answerRequest(Req r) {
    Friendship f = friendship(r.me.id, other(r, 1).id);
    String status = text(str(r.body, "status")).toLowerCase(Locale.ROOT);
    if (f != null && f.status.equals("accepted") && status.equals("accepted")) throw fail(409, "already_friends.");
    if (f == null || !f.status.equals("pending") || f.invitee != r.me.id) throw fail(404, "no_records");
    if (status.equals("accepted")) return accept(f, r.me);
    if (!status.equals("rejected")) throw fail(400, "invalid_status.");
    f.status = "rejected";
    return one(friend(f, r.me.id));
  }

  /** cancelled: the inviter withdraws a pending request; deleted: either side ends a friendship or request. */
  private Object friendMove(Req r, String status) {
    Friendship f = friendship(r.me.id, other(r, 1).id);
    if (f == null || !(status.equals("cancelled") ? f.status.equals("pending") && f.inviter == r.me.id
        : f.status.equals("accepted") || f.status.equals("pending"))) throw fail(404, "no_records");
    f.status = status;
    return one(friend(f, r.me.id));
  }

  private Friendship friendship(int a, int b) {
    return s.friendships.get(Math.min(a, b) + "-" + Math.max(a, b));
  }

  private Friendship newFriendship(int inviter, int invitee) {
    Friendship f = new Friendship();
    f.inviter = inviter;
    f.invitee = invitee;
    s.friendships.put(Math.min(inviter, invitee) + "-" + Math.max(inviter, invitee), f);
    return f;
  }

  /** As viewer sees target: none, pending (sent), invited (received), accepted, rejected, blocked. */
  private String friendStatus(User viewer, User target) {
    Friendship f = viewer == target ? null : friendship(viewer.id, target.id);
    if (f == null || List.of("none", "cancelled", "deleted").contains(f.status)) return "none";
    return f.status.equals("pending") && f.inviter != viewer.id ? "invited" : f.status;
  }

  private boolean blocked(User a, User b) {
    return a.blocked.contains(b.id) || b.blocked.contains(a.id);
  }

  // ================================================================ ratings, logs, notifications

  /** SWPlaceRating {rate 1..5, comment}; one per author and target, a new one replaces it. */
  private Object rate(Req r, boolean place) {
    int target = place ? place(r, false).id : other(r, 1).id;
    if (!place && target == r.me.id) throw fail(400, "cannot_rate_yourself.");
    Double rating = dbl(r.body, "rate", "rating");
    if (rating == null || rating < 1 || rating > 5) throw fail(400, "invalid_rating.");
    Review v = s.reviews.stream().filter(x -> x.place == place && x.target == target && x.author == r.me.id).findFirst().orElse(null);
    if (v == null) {
      s.reviews.add(v = new Review());
      v.id = s.nextId("review");
      v.place = place;
      v.target = target;
      v.author = r.me.id;
    }
    v.rating = rating.floatValue();
    v.comment = text(str(r.body, "comment"));
    v.date = now();
    return null;
  }

  /** ?user_id= (default me): {global_rating, global_rating_counts, reviews}; hidden reviews only for their subject. */
  private Object userRatings(Req r) {
    Double uid = toDouble(r.q.get("user_id"));
    User u = uid == null ? r.me : s.users.get(uid.intValue());
    if (u == null) throw fail(404, "no_records");
    int limit = r.id(2);
    Out out = s.page(reversed(reviewsOf(false, u.id, r.me == u)), r.id(1), limit, v -> review(v, u),
        n -> "api/users/ratings/page/" + n + "/limit/" + limit + "?user_id=" + u.id);
    float[] avg = average(false, u.id);
    out.data = obj("global_rating", avg[0], "global_rating_counts", (int) avg[1], "reviews", out.data);
    return out;
  }

  /** {is_visible}: the rated user shows or hides a review of them. */
  private Object editReview(Req r) {
    Review v = review(r.id(1), false);
    if (v.target != r.me.id) throw fail(403, "not_allowed.");
    Boolean visible = bool(r.body, "is_visible");
    if (visible == null) throw fail(400, "missing_field.");
    v.visible = visible;
    return obj("message", "success", "response_code", 200, "data", review(v, r.me));
  }

  private List<Review> reviewsOf(boolean place, int target, boolean withHidden) {
    return filter(s.reviews, v -> v.place == place && v.target == target && (withHidden || v.visible) && s.users.containsKey(v.author));
  }

  private float[] average(boolean place, int target) {
    List<Review> all = reviewsOf(place, target, true);
    double avg = all.stream().mapToDouble(v -> v.rating).average().orElse(0);
    return new float[]{Math.round(avg * 10) / 10f, all.size()};
  }

  private Review review(int id, boolean place) {
    return s.reviews.stream().filter(v -> v.id == id && v.place == place).findFirst().orElseThrow(() -> fail(404, "no_records"));
  }

  private void log(User u, String type, String value, String photo) {
    Log l = new Log();
    l.id = s.nextId("log");
    l.userId = u.id;
    l.type = type;
    l.newValue = value;
    l.photo = photo;
    l.date = now();
    s.logs.add(l);
  }

  /** Other users' profile changes, newest first. */
  private Object logs(Req r) {
    int limit = r.id(2);
    return s.page(reversed(filter(s.logs, l -> l.userId != r.me.id && !blocked(s.users.get(l.userId), r.me))), r.id(1), limit, l -> {
      User u = s.users.get(l.userId);
      return obj("id", l.id, "date", l.date, "type", l.type, "new_value", l.newValue, "photo", l.photo,
          "user_id", l.userId, "username", str(u.profile, "username"), "user_photo", mainPhoto(u));
    }, n -> "api/logs/page/" + n + "/limit/" + limit);
  }

  /** Stores a notification; a push is recorded when the user has a push token and has not switched that kind off. */
  private void notify(int to, int actor, String type, Integer event) {
    Notification n = new Notification();
    n.id = s.nextId("notification");
    n.to = to;
    n.actor = actor;
    n.type = type;
    n.event = event;
    n.date = now();
    s.notifications.add(n);
    User u = s.users.get(to);
    String setting = type.equals("invitation") ? "contact_invite_notification" : type.equals("invitation_accepted") ? "contact_accept_notification" : "";
    if (!u.pushTokens.isEmpty() && !"off".equals(str(u.notificationSettings, setting))) {
      s.record("push", null, to, obj("type", type, "from", actor));
    }
  }

  private Out notificationPage(User me, int page, int limit) {
    return s.page(reversed(filter(s.notifications, n -> n.to == me.id)), page, limit, n -> {
      User actor = s.users.get(n.actor);
      // NotificationActivity reads a notification's date as a decimal epoch (seconds), unlike other dates.
      String epoch = "" + LocalDateTime.parse(n.date, TS).atZone(ZoneId.systemDefault()).toEpochSecond();
      return obj("id", n.id, "date", epoch, "notification_type", n.type, "friend_status", friendStatus(me, actor),
          "user", user(actor, me), "event", n.event != null && s.events.containsKey(n.event) ? event(s.events.get(n.event), me) : null);
    }, n -> "api/notifications/page/" + n + "/limit/" + limit);
  }

  /** {chat_notification, contact_invite_notification, contact_accept_notification}: on|off; answers page 1. */
  private Object notificationSettings(Req r) {
    for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
      String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
      if (!v.equals("on") && !v.equals("off")) throw fail(400, "invalid_value.");
      r.me.notificationSettings.addProperty(e.getKey(), v);
    }
    return notificationPage(r.me, 1, 20);
  }

  private void chatNotify(User u, Req r) {
    u.chatNotification = true;
    if (!"off".equals(str(u.notificationSettings, "chat_notification"))) s.record("chat_push", r.me, u.id, r.body);
  }

  private Object record(String kind, Req r, Integer to) {
    s.record(kind, r.me, to, r.body);
    return null;
  }

  // ================================================================ billing

  /** {purchase_date, platform, order_id, payload, type}: records the purchase; the user is premium until it expires. */
  private Object subscribe(Req r) {
    String type = text(str(r.body, "type")), order = text(str(r.body, "order_id"));
    if (!List.of("monthly_sub", "one_year", "yearly_sub").contains(type) || order.isEmpty() || text(str(r.body, "platform")).isEmpty()) {
      throw fail(400, "invalid_purchase.");
    }
    for (User u : s.users.values()) {
      if (u != r.me && u.subscription != null && order.equals(str(u.subscription, "order_id"))) throw fail(409, "purchase_already_used.");
    }
    LocalDateTime start = parseDate(str(r.body, "purchase_date"));
    start = start == null ? LocalDateTime.now() : start;
    r.me.subscription = obj("type", type, "platform", str(r.body, "platform"), "order_id", order,
        "purchase_date", start.format(TS), "expiration_date", (type.equals("monthly_sub") ? start.plusMonths(1) : start.plusYears(1)).format(TS));
    s.record("subscription", r.me, null, r.body);
    return subscription(r.me);
  }

  /** {order_id}: the recorded purchase as Google's purchase check shows it, or {error}. */
  private Object checkPurchase(Req r) {
    String order = text(str(r.body, "order_id", "purchase_token", "token"));
    s.record("purchase_check", null, null, r.body);
    for (User u : s.users.values()) {
      if (u.subscription != null && order.equals(str(u.subscription, "order_id"))) {
        return obj("kind", "androidpublisher#subscriptionPurchase", "orderId", order, "subscribedUserId", u.id,
            "startTimeMillis", "" + millis(str(u.subscription, "purchase_date")), "expiryTimeMillis", "" + millis(str(u.subscription, "expiration_date")),
            "autoRenewing", "monthly_sub".equals(str(u.subscription, "type")), "paymentState", 1, "purchaseState", 0);
      }
    }
    JsonObject item = obj("domain", "global", "reason", "purchaseTokenNotFound", "message", "purchase_not_found");
    return obj("error", obj("code", 404, "message", "purchase_not_found", "errors", one(item)));
  }

  private static long millis(String date) {
    return parseDate(date).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  private boolean premium(User u) {
    return u.subscription != null && parseDate(str(u.subscription, "expiration_date")).isAfter(LocalDateTime.now());
  }

  private String accountType(User u) {
    return !premium(u) ? u.baseAccountType : u.baseAccountType.equals("certified") ? "gold" : "silver";
  }

  private JsonObject subscription(User u) {
    return props(u.subscription.deepCopy(), "has_expired", !premium(u));
  }

  // ================================================================ events

  private JsonArray events(Req r, Predicate<Event> keep) {
    List<Event> list = filter(s.events.values(), e -> visible(e, r.me) && keep.test(e));
    list.sort(Comparator.comparing(e -> text(str(e.fields, "date_start"))));
    JsonArray a = new JsonArray();
    list.forEach(e -> a.add(event(e, r.me)));
    return a;
  }

  private Object searchEvents(Req r) {
    String q = Cities.fold(r.q.getOrDefault("q", ""));
    return events(r, e -> {
      Place p = e.place == null ? null : s.places.get(e.place);
      return Cities.fold(str(e.fields, "name") + " " + str(e.fields, "description") + " " + str(e.fields, "address")
          + (p == null ? "" : " " + str(p.fields, "name") + " " + str(p.fields, "city"))).contains(q);
    });
  }

  /** Events running on the day (yyyy-MM-dd). */
  private Object eventsByDate(Req r) {
    LocalDateTime d = parseDate(r.m.group(1));
    if (d == null) throw fail(400, "invalid_date.");
    LocalDate day = d.toLocalDate();
    return events(r, e -> {
      LocalDateTime start = parseDate(str(e.fields, "date_start")), end = parseDate(text(str(e.fields, "date_end")));
      return !day.isBefore(start.toLocalDate()) && !day.isAfter((end == null ? start : end).toLocalDate());
    });
  }

  private boolean visible(Event e, User u) {
    return Boolean.TRUE.equals(bool(e.fields, "public")) || e.organizer == u.id || e.invited.contains(u.id) || e.participants.contains(u.id);
  }

  private Event event(Req r, boolean mustOrganize) {
    Event e = s.events.get(r.id(1));
    if (e == null || !visible(e, r.me)) throw fail(404, "no_records");
    if (mustOrganize && e.organizer != r.me.id) throw fail(403, "not_allowed.");
    return e;
  }

  /** Multipart {file, name, date_start, date_end, public, address, room_id, place_id, description}: create (e == null) or update. */
  private Object saveEvent(Req r, Event e) throws IOException {
    JsonObject f = e == null ? obj("public", false) : e.fields.deepCopy();
    for (String k : new String[]{"name", "date_start", "date_end", "address", "room_id", "description"}) props(f, k, r.part(k));
    if (r.part("public") != null) f.addProperty("public", toBool(r.part("public")));
    Integer place = e == null ? null : e.place;
    String placeId = r.part("place_id");
    if (placeId != null) {
      place = placeId.isEmpty() ? null : toDouble(placeId) == null ? -1 : toDouble(placeId).intValue();
      if (place != null && !s.places.containsKey(place)) throw fail(404, "place_not_found.");
    }
    LocalDateTime start = parseDate(text(str(f, "date_start"))), end = parseDate(text(str(f, "date_end")));
    if (text(str(f, "name")).isEmpty() || start == null) throw fail(400, "missing_field.");
    if (!text(str(f, "date_end")).isEmpty() && (end == null || end.isBefore(start))) throw fail(400, "invalid_dates.");
    props(f, "date_start", start.format(TS), "date_end", end == null ? JsonNull.INSTANCE : end.format(TS), "photo", r.file());
    if (e == null) {
      e = new Event();
      e.id = s.nextId("event");
      e.organizer = r.me.id;
      e.participants.add(r.me.id);
      s.events.put(e.id, e);
    }
    e.fields = f;
    e.place = place;
    return props(event(e, r.me), "id", "" + e.id);
  }

  /** {users:[{id}], delete_users:[{id}]}: the organizer invites (notifies "event_invitation") or removes guests. */
  private Object inviteToEvent(Req r) {
    Event e = event(r, true);
    for (int id : ids(get(r.body, "users"))) {
      User u = s.users.get(id);
      if (u != null && u != r.me && !blocked(u, r.me) && e.invited.add(id)) notify(id, r.me.id, "event_invitation", e.id);
    }
    for (int id : ids(get(r.body, "delete_users"))) {
      if (id != e.organizer) e.invited.remove(id);
      if (id != e.organizer) e.participants.remove(id);
    }
    return null;
  }

  /** Participants as SWFriend, with my friendship status towards each. */
  private Object participants(Req r) {
    Event e = event(r, false);
    Double page = toDouble(r.q.get("page"));
    return s.page(filter(s.users.values(), u -> e.participants.contains(u.id)), page == null ? 1 : page.intValue(), 50, u -> {
      Friendship f = friendship(r.me.id, u.id);
      return props(friendBase(u), "status", u == r.me ? "me" : f == null ? "none" : f.status, "invitation_from", f == null ? null : "" + f.inviter);
    }, n -> "api/events/" + e.id + "/participants?page=" + n);
  }

  // ================================================================ places

  private Place place(Req r, boolean mustOwn) {
    Place p = s.places.get(r.id(1));
    if (p == null) throw fail(404, "no_records");
    if (mustOwn && p.owner != r.me.id) throw fail(403, "not_allowed.");
    return p;
  }

  /** SWPlace body; no moderator in the stand-in, so a place is "validated" at once. */
  private Object savePlace(Req r, Place p) {
    JsonObject f = p == null ? new JsonObject() : p.fields.deepCopy();
    r.body.entrySet().stream().filter(e -> !normalizeKey(e.getKey()).matches("id|userid|isfavorite|eventcount|status"))
        .forEach(e -> put(f, e.getKey(), e.getValue()));
    if (text(str(f, "name")).isEmpty()) throw fail(400, "missing_field.");
    if (p == null) {
      p = new Place();
      p.id = s.nextId("place");
      p.owner = r.me.id;
      s.places.put(p.id, p);
    }
    p.fields = f;
    return props(place(p, r.me), "id", "" + p.id);
  }

  private Object deletePlace(Req r) {
    Place p = place(r, true);
    s.places.remove(p.id);
    s.reviews.removeIf(v -> v.place && v.target == p.id);
    s.events.values().stream().filter(e -> e.place != null && e.place == p.id).forEach(e -> e.place = null);
    return null;
  }

  /** A place photo; an account blocked by the moderation may not publish one (error_code_new 11: the app shows its blocked-account alert). */
  private Object placePhoto(Req r) throws IOException {
    Place p = place(r, true);
    if (r.me.accountBlocked) throw new ApiError(403, "account_blocked.", 403, 11);
    Photo ph = new Photo();
    ph.url = r.file();
    if (ph.url == null) throw fail(400, "missing_file.");
    ph.id = s.nextId("place_photo");
    p.photos.add(ph);
    return null;
  }

  private Object deletePlacePhoto(Req r) {
    int id = r.id(1);
    for (Place p : s.places.values()) {
      if (p.photos.stream().anyMatch(ph -> ph.id == id)) {
        if (p.owner != r.me.id) throw fail(403, "not_allowed.");
        p.photos.removeIf(ph -> ph.id == id);
        return null;
      }
    }
    throw fail(404, "no_records");
  }

  /** {search, latitude, longitude, next_page_token} -> {places, next_page_token}: 20 a page, nearest first. */
  private Object searchPlaces(Req r) {
    String q = Cities.fold(str(r.body, "search")), token = text(str(r.body, "next_page_token"));
    Double lat = dbl(r.body, "latitude"), lon = dbl(r.body, "longitude");
    int from;
    try {
      from = token.isEmpty() ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token)).replace("offset:", ""));
    } catch (RuntimeException e) {
      throw fail(400, "INVALID_REQUEST");
    }
    List<Place> found = filter(s.places.values(), p -> Cities.fold(str(p.fields, "name") + " " + str(p.fields, "city")
        + " " + str(p.fields, "address") + " " + str(p.fields, "type")).contains(q));
    found.sort(Comparator.comparingDouble(p -> {
      double d = distanceKm(lat, lon, dbl(p.fields, "latitude"), dbl(p.fields, "longitude"));
      return d < 0 ? Double.MAX_VALUE : d;
    }));
    int to = Math.min(from + 20, found.size());
    return obj("places", places(found.subList(Math.min(from, to), to), r.me),
        "next_page_token", to < found.size() ? Base64.getUrlEncoder().encodeToString(("offset:" + to).getBytes()) : null);
  }

  // ================================================================ views

  private User byEmail(String email) {
    return s.users.values().stream().filter(u -> u.email.equalsIgnoreCase(text(email))).findFirst().orElse(null);
  }

  private User byUsername(String name) {
    return s.users.values().stream().filter(u -> text(str(u.profile, "username")).equalsIgnoreCase(name.trim())).findFirst().orElse(null);
  }

  private User other(Req r, int group) {
    User u = s.users.get(r.id(group));
    if (u == null) throw fail(404, "no_records");
    return u;
  }

  private static JsonArray one(JsonElement e) {
    JsonArray a = new JsonArray();
    a.add(e);
    return a;
  }

  private String mainPhoto(User u) {
    return u.photos.stream().filter(p -> p.main).map(p -> p.url).findFirst().orElse(null);
  }

  private List<String> cities(User u) {
    List<String> out = new ArrayList<>();
    JsonElement list = get(u.profile, "city");
    for (JsonElement c : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
      out.add(Cities.fold(c.isJsonObject() ? str(c.getAsJsonObject(), "name") : c.getAsString()));
    }
    return out;
  }

  private JsonArray photos(List<Photo> list, boolean withMain) {
    JsonArray a = new JsonArray();
    list.forEach(p -> a.add(obj("id", withMain ? (Object) p.id : "" + p.id, "url", p.url, "url_blur", p.url,
        "isMain", withMain ? (p.main ? 1 : 0) : null)));
    return a;
  }

  /** A user (SWUser) as viewer sees them; mail, coordinates and switches only for the user. */
  private JsonObject user(User u, User viewer) {
    JsonObject o = props(u.profile.deepCopy(), "id", "" + u.id);
    if (u == viewer) {
      props(o, "email", u.email, "latitude", u.latitude, "longitude", u.longitude);
      u.notificationSettings.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
    }
    double d = distanceKm(viewer.latitude, viewer.longitude, u.latitude, u.longitude);
    float[] avg = average(false, u.id);
    return props(o, "account_type", accountType(u), "is_premium", premium(u), "subscription", u.subscription == null ? null : subscription(u),
        "photos", photos(u.photos, true), "primary_photo", u.photos.isEmpty() ? null : mainPhoto(u), "like_count", u.likedBy.size(), "visit_count", u.visits,
        "liked", u.likedBy.contains(viewer.id), "friend_status", friendStatus(viewer, u),
        "distance_from_me", u == viewer ? (Double) 0.0 : d < 0 ? null : Math.round(d * 10) / 10.0,
        "ratingdata", obj("rating", avg[0], "review_count", (int) avg[1]),
        "is_account_blocked", u.accountBlocked, "has_chat_notification", u.chatNotification);
  }

  private JsonObject friendBase(User u) {
    return obj("id", u.id, "primary_photo", mainPhoto(u), "username", str(u.profile, "username"),
        "account_type", accountType(u), "gender", str(u.profile, "gender"), "birthdate", str(u.profile, "birthdate"),
        "birthdate_second", str(u.profile, "birthdate_second"), "type", str(u.profile, "type"));
  }

  /** A friendship as SWFriend seen by me: the other user, the raw status and who invited. */
  private JsonObject friend(Friendship f, int me) {
    return props(friendBase(s.users.get(f.other(me))), "status", f.status, "invitation_from", "" + f.inviter);
  }

  /** A review: author in other_user_id/other_user_name/image, its subject in user_id/username; of a place, author in user_id/username/photo, date dd-MM-yyyy. */
  private JsonObject review(Review v, User subject) {
    User a = s.users.get(v.author), u = subject == null ? a : subject;
    return obj("id", v.id, "comment", v.comment, "rating", v.rating, "rate", Math.round(v.rating), "is_visible", v.visible,
        "user_id", u.id, "username", str(u.profile, "username"), "image", mainPhoto(a), "photo", mainPhoto(a),
        "other_user_id", subject == null ? null : a.id, "other_user_name", subject == null ? null : str(a.profile, "username"),
        "date", subject != null ? v.date : parseDate(v.date).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
  }

  private JsonObject event(Event e, User viewer) {
    User org = s.users.get(e.organizer);
    JsonArray ps = new JsonArray();
    e.participants.stream().map(s.users::get).filter(u -> u != null).forEach(u -> ps.add(obj("id", u.id,
        "primary_photo", mainPhoto(u), "username", str(u.profile, "username"))));
    return props(e.fields.deepCopy(), "id", e.id, "organizer", obj("id", org.id, "username", str(org.profile, "username"),
        "primary_photo", mainPhoto(org)), "participate", e.participants.contains(viewer.id), "participant_count", "" + ps.size(),
        "participants", ps, "place", e.place == null ? null : place(s.places.get(e.place), viewer));
  }

  private JsonArray places(List<Place> list, User viewer) {
    JsonArray a = new JsonArray();
    list.forEach(p -> a.add(place(p, viewer)));
    return a;
  }

  /** SWPlace. */
  private JsonObject place(Place p, User viewer) {
    return props(p.fields.deepCopy(), "id", p.id, "user_id", p.owner, "status", p.status, "is_favorite", p.fans.contains(viewer.id),
        "event_count", filter(s.events.values(), e -> e.place != null && e.place == p.id).size(),
        "photo", p.photos.isEmpty() ? JsonNull.INSTANCE : p.photos.get(0).url);
  }

  /** SWPlaceEvents: the place with rating, events, photos, latest reviews and timetable (from its openings). */
  private JsonObject placeDetail(Place p, User viewer) {
    float[] avg = average(true, p.id);
    JsonArray evs = new JsonArray(), rv = new JsonArray(), timetable = new JsonArray();
    s.events.values().stream().filter(e -> e.place != null && e.place == p.id && visible(e, viewer)).forEach(e -> evs.add(event(e, viewer)));
    List<Review> latest = reversed(reviewsOf(true, p.id, true));
    latest.subList(0, Math.min(3, latest.size())).forEach(v -> rv.add(review(v, null)));
    JsonElement openings = get(p.fields, "openings");
    // The days come Monday to Sunday whatever order the app sent them in (the editor reads them by position),
    // and "closed" as "0" (open) or "1", as the app reads it.
    List<Map.Entry<String, JsonElement>> days = new ArrayList<>(openings != null && openings.isJsonObject() ? openings.getAsJsonObject().entrySet() : new JsonObject().entrySet());
    List<String> week = List.of("lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi", "dimanche");
    days.sort(Comparator.comparingInt(day -> week.contains(day.getKey()) ? week.indexOf(day.getKey()) : week.size()));
    for (Map.Entry<String, JsonElement> day : days) {
      JsonObject d = day.getValue().isJsonObject() ? day.getValue().getAsJsonObject() : new JsonObject();
      timetable.add(obj("day", day.getKey(), "opening_time", str(d, "opening_time"), "closing_time", str(d, "closing_time"),
          "closed", Boolean.TRUE.equals(bool(d, "closed")) ? "1" : "0"));
    }
    return props(place(p, viewer), "rating", avg[0], "review_count", (int) avg[1], "events", evs, "photos", photos(p.photos, false),
        "reviews", rv, "timetable", timetable);
  }
}
