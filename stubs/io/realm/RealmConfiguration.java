// Stand-in for Realm Java's io.realm.RealmConfiguration: takes the settings the app gives (name, schema
// version, delete-on-migration) and keeps none; the in-memory Realm stand-in needs no file or migration.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {
        public Builder() {
        }

        /**
         * The name is ignored: every configuration shares the one in-memory store, while the
         * library keeps one file per name.
         */
        public Builder name(String filename) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
