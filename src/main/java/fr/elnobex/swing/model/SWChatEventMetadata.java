/*
 * Pairs one event's metadata with a map of user metadata keyed by string; both stay null until
 * set, and getUsers returns the stored map itself.
 */
package fr.elnobex.swing.model;

import java.util.HashMap;

public class SWChatEventMetadata {
    private SWEventMetadata event;
    private HashMap<String, SWUserMetadata> users;

    public SWEventMetadata getEvent() {
        return event;
    }

    public HashMap<String, SWUserMetadata> getUsers() {
        return users;
    }

    public void setEvent(SWEventMetadata event) {
        this.event = event;
    }

    public void setUsers(HashMap<String, SWUserMetadata> users) {
        this.users = users;
    }
}
