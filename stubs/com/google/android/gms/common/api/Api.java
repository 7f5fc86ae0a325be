// Stand-in for Play services' Api: names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    /** Options of an API that takes none. */
    public static final class NoOptions {
        private NoOptions() {
        }
    }

    private final String name;

    /**
     * Takes only a name, unlike Play services' Api.
     */
    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
