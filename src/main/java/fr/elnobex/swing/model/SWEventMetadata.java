package fr.elnobex.swing.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Event part of a chat room's metadata in the realtime database (room-metadata/{room}/event).
 */
public class SWEventMetadata {

    private String name;
    private String start_date;

    public SWEventMetadata() {
    }

    public SWEventMetadata(String name, String startDate) {
        this.name = name;
        this.start_date = startDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("start_date", start_date);
        return result;
    }
}
