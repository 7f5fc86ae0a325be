/*
 * Robolectric tests of the agenda and calendar screens, run against a local ApiServer that
 * EventWorld seeds before each test. In the seed, ann creates a place and five events, bob marks
 * that place as a favourite, and the app is logged in as bob. Each test builds AgendaActivity and
 * waits until its list holds four events. The tests then check the order of events and their day
 * headers, the chip filters, leaving the screen while a request is pending, and the calendar
 * screen opened from the menu.
 */
package fr.elnobex.swing.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import apiserver.ApiServer;
import fr.elnobex.swing.AppDriver;
import fr.elnobex.swing.R;

/** The agenda (chips, events under day headers) and the calendar; the grouping by day. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
    private ApiServer server;
    /**
     * Element 0 of each array is the value that EventWorld and AppDriver.api take to act as that
     * user.
     */
    private String[] ann, bob;
    /**
     * Id of the place returned by EventWorld.place, used both as an event's place and as bob's
     * favourite.
     */
    private int bar;

    @Before
    public void world() throws Exception {
        server = EventWorld.start();
        // The framework's clock (DateUtils.isToday) starts at Robolectric's own date; set it to the real now.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        ann = EventWorld.user(server, "ann");
        bob = EventWorld.user(server, "bob");
        bar = EventWorld.place(server, ann[0], "Le Bar");
        // The events are created out of time order, so the order asserted later comes from the
        // agenda, not from insertion.
        EventWorld.event(server, ann[0], "Later", EventWorld.day(3, 18), null, true, null, null);
        EventWorld.event(server, ann[0], "Today", EventWorld.day(0, 12), null, true, null, null);
        // This event and "Later too" are the only two at the bar, so they are what the favourites
        // chip should leave.
        EventWorld.event(server, ann[0], "Tomorrow", EventWorld.day(1, 12), null, true, bar, null);
        EventWorld.event(server, ann[0], "Later too", EventWorld.day(3, 21), null, true, bar, null);
        // If this event were shown, it would sit before "Tomorrow" (day 1 at 10h). The four-row
        // count excludes it.
        EventWorld.event(server, ann[0], "Hidden", EventWorld.day(1, 10), null, false, null, "-room");
        AppDriver.api(server, "PUT", "api/places/" + bar + "/favorite", bob[0], null);
        AppDriver.logIn("bob@mail.fr", EventWorld.PASSWORD);
    }

    private Activity agenda() {
        Activity a = Robolectric.buildActivity(AgendaActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvAgendaEvents);
        // Loading is asynchronous, so this polls for up to ten seconds until all four rows are
        // present.
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 4, 10_000);
        return a;
    }

    /** Public events grouped under today, tomorrow and a date; a later event of the same day has no header. */
    @Test
    public void agendaGroupsEventsByDay() throws Exception {
        Activity a = agenda();
        RecyclerView rv = a.findViewById(R.id.rvAgendaEvents);
        assertEquals(List.of("Today", "Tomorrow", "Later", "Later too"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));
        Calendar later = EventWorld.at(3, 18);
        // Builds the expected header text for day 3 with the device locale, matching what the date
        // row displays.
        String day = new SimpleDateFormat("EEE. dd MMMM", Locale.getDefault()).format(later.getTime());
        // "Later too" shares day 3 with "Later", so its row shows "-" instead of a date header.
        assertEquals(List.of(a.getString(R.string.label_today), a.getString(R.string.label_tomorrow), day, "-"), EventWorld.shown(rv, R.id.tvHeaderDay));
    }

    /** The chips: favourite places' events, then a text search. */
    @Test
    public void chipsPickFavouritesAndSearch() throws Exception {
        Activity a = agenda();
        RecyclerView chips = a.findViewById(R.id.rvAgendaChip);
        RecyclerView rv = a.findViewById(R.id.rvAgendaEvents);
        // Tapping the favourites chip keeps only events at bob's favourite place.
        EventWorld.rows(chips).get(AgendaActivity.CHIP_FAVOURITES).findViewById(R.id.tvAgendaCategory).performClick();
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 2, 5_000);
        assertEquals(List.of("Tomorrow", "Later too"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));

        // Tapping this chip's image opens the search field. "later" then matches "Later" and
        // "Later too".
        EventWorld.rows(chips).get(AgendaActivity.CHIP_SEARCH).findViewById(R.id.ivAgendaCategory).performClick();
        ((EditText) a.findViewById(R.id.edAgendaSearch)).setText("later");
        // The favourites result also has two rows, so the count alone could pass too early.
        // Requiring the exact title "Later" waits for the search result.
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 2 && EventWorld.shown(rv, R.id.tvAgendaEventTitle).contains("Later"), 5_000);
        assertEquals(List.of("Later", "Later too"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));
    }

    /** The user leaves the agenda while its events are on their way: the dropped request crashes nothing. */
    @Test
    public void leavingBeforeTheEventsArriveCrashesNothing() throws Exception {
        ActivityController<AgendaActivity> screen = Robolectric.buildActivity(AgendaActivity.class);
        synchronized (server) { // the stand-in answers under this lock: the events stay on their way
            assertTrue(screen.setup().get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            // as the system does with a finished screen
            screen.pause().stop().destroy();
        }
        // The condition never holds, so this only lets one second pass, letting the held answer
        // arrive after the screen is destroyed.
        AppDriver.waitUntil(() -> false, 1_000);
        // A new agenda still loads all four events after the abandoned request.
        assertEquals(4, agenda().<RecyclerView>findViewById(R.id.rvAgendaEvents).getAdapter().getItemCount());
    }

    /** The calendar from the agenda's menu: a marker per event, a tapped day lists its events. */
    @Test
    public void calendarMarksAndListsTheTappedDay() throws Exception {
        Activity a = agenda();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_calender));
        Activity cal = AppDriver.next(a, 5_000);
        assertTrue(cal instanceof CalenderActivity);
        CompactCalendarView view = cal.findViewById(R.id.compactCalendarView);
        // Lays the calendar out at 1050 px, which gives seven columns of 150 px.
        EventWorld.layout(view, 1050);
        Calendar later = EventWorld.at(3, 18);
        assertEquals(2, view.getEvents(later.getTime()).size());

        // Day 3 can fall in the next month, and only the shown month is tapped.
        if (later.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) view.scrollRight();
        Calendar first = Calendar.getInstance();
        first.setTime(view.getFirstDayOfCurrentMonth());
        // Sunday-first grid index. If the month starts on a Wednesday, the offset is (4-1+7)%7=3,
        // so day 10 lands in cell 12, column 5, row 1.
        int cell = later.get(Calendar.DAY_OF_MONTH) - 1 + (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
        float w = view.getWidth() / 7f, h = view.getHeight() / 7f;
        // Centre of the cell, with one extra row of height h for the weekday names. For column 5
        // with w=150, x=825.
        float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 1.5f) * h;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart form a tap on that day.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        RecyclerView rv = cal.findViewById(R.id.rvCalenderEventsList);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(List.of("Later", "Later too"), EventWorld.shown(rv, R.id.tvAgendaEventTitle));
        assertEquals(List.of("-", "-"), EventWorld.shown(rv, R.id.tvHeaderDay));
        // The add button on the calendar should open the event creation screen.
        cal.findViewById(R.id.fabAddEvent).performClick();
        assertTrue(AppDriver.next(cal, 5_000) instanceof AddEventsActivity);
    }
}
