/*
 * Holds one event as read from JSON, with its dates kept as raw strings and nested organizer,
 * place and participant objects. getDisplayDate parses the start and end strings with
 * apiDateFormatter and formats a display range. getDescription unescapes the stored description on
 * each call. The three formatters belong to each instance and are used only by getDisplayDate and
 * its helpers.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

public class SWEvents {
    @SerializedName("participate")
    private boolean participate;
    @SerializedName("room_id")
    private String roomId;
    @SerializedName("address")
    private String address;
    /**
     * public is a Java keyword, so the JSON key public maps onto publicBoolean.
     */
    @SerializedName("public")
    private boolean publicBoolean;
    @SerializedName("organizer")
    private SWOrganizer swOrganizer;
    /**
     * May be null, and then getDisplayDate shows the start date alone.
     */
    @SerializedName("date_end")
    private String dateEnd;
    @SerializedName("photo")
    private String photo;
    @SerializedName("id")
    private int id;
    @SerializedName("date_start")
    private String dateStart;
    /**
     * Held as a String, not as an int.
     */
    @SerializedName("participant_count")
    private String participantCount;

    @SerializedName("name")
    private String name;

    /**
     * Starts as an empty list, so it stays non-null when the participants key is absent from the
     * JSON.
     */
    @SerializedName("participants")
    private ArrayList<SWEventParticipant> swEventParticipants = new ArrayList<>();

    @SerializedName("description")
    private String description;

    @SerializedName("place")
    private SWPlace swPlace;

    /**
     * Both dateStart and dateEnd must match this pattern for getDisplayDate to produce a result.
     */
    private SimpleDateFormat apiDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Full display pattern with day, month, year and time; hourFormatter below gives the time
     * alone.
     */
    private SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
    private SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public String getAddress() {
        return address;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDescription() {
        // Turns Java-style escapes in the stored text, such as a backslash followed by n, into the
        // characters they stand for; the field itself keeps the escaped form.
        return StringEscapeUtils.unescapeJava(description);
    }

    /**
     * Returns null when either date fails to parse, because the exception is only printed and
     * dateDisplayed keeps its initial null.
     */
    public String getDisplayDate() {
        String dateDisplayed = null;
        if (dateEnd == null) {
            try {
                Date startDate = apiDateFormatter.parse(dateStart);
                dateDisplayed = simpleDateFormatter.format(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Date startDate = apiDateFormatter.parse(dateStart);
                Date endDate = apiDateFormatter.parse(dateEnd);

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                // Moving the end back one day lets a single comparison cover both same-day and
                // next-day endings. For example, a start on day 100 at 22:00 and an end on day 101
                // at 02:00 give a shifted end of day 100, and 100 <= 100 shows the start plus
                // 02:00; an end on day 102 shifts to 101 and shows both full dates. Only
                // day-of-year numbers are compared, not years.
                endCalendar.add(Calendar.DAY_OF_YEAR, -1);
                // an event ending by the next day shows only the end hour
                if (endCalendar.get(Calendar.DAY_OF_YEAR) <= startCalendar.get(Calendar.DAY_OF_YEAR)) {
                    dateDisplayed =
                            String.format(Locale.getDefault(), "%s - %s", simpleDateFormatter.format(startDate),
                                    hourFormatter.format(endDate));
                } else {
                    dateDisplayed =
                            String.format(Locale.getDefault(), "%s - %s", simpleDateFormatter.format(startDate),
                                    simpleDateFormatter.format(endDate));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateDisplayed;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParticipantCount() {
        return participantCount;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<SWEventParticipant> getSwEventParticipants() {
        return swEventParticipants;
    }

    public SWOrganizer getSwOrganizer() {
        return swOrganizer;
    }

    public SWPlace getSwPlace() {
        return swPlace;
    }

    public boolean isParticipate() {
        return participate;
    }

    public boolean isPublicBoolean() {
        return publicBoolean;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipantCount(String participantCount) {
        this.participantCount = participantCount;
    }

    public void setParticipate(boolean participate) {
        this.participate = participate;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPublicBoolean(boolean publicBoolean) {
        this.publicBoolean = publicBoolean;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSwEventParticipants(ArrayList<SWEventParticipant> swEventParticipants) {
        this.swEventParticipants = swEventParticipants;
    }

    public void setSwOrganizer(SWOrganizer swOrganizer) {
        this.swOrganizer = swOrganizer;
    }

    public void setSwPlace(SWPlace swPlace) {
        this.swPlace = swPlace;
    }
}
