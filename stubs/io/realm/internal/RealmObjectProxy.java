// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the interface of the managed
// proxies Realm generates. The in-memory stand-in generates none, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
