// Stand-in for Realm Java's io.realm.RealmObject: the base class of the app's Realm models. It
// holds no state, so Gson sees only the models' own fields.
package io.realm;

/**
 * It has none of the library's instance methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
