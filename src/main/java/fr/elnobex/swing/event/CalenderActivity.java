/*
 * Shows a month calendar of the events held by the application instance, puts a marker on each
 * event's start time, and lists the events of a tapped day below it. onCreate binds the views,
 * then setupViews wires the toolbar, the list adapter, the calendar markers and the listeners. The
 * events list loaded there is shared with the day-click listener, which filters it into dayEvents
 * on every tap. The back button and the toolbar home button both open AgendaActivity and close
 * this screen, while the floating button opens AddEventsActivity and hides once the page is
 * scrolled down.
 */
package fr.elnobex.swing.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.event.adapter.AgendaEventsAdapter;
import fr.elnobex.swing.model.SWEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CalenderActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tvNoEvents)
    TextView tvNoEvents;
    @BindView(R.id.compactCalendarView)
    CompactCalendarView compactCalendarView;
    @BindView(R.id.rvCalenderEventsList)
    RecyclerView rvCalenderEventsList;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.fabAddEvent)
    FloatingActionButton fabAddEvent;

    private Activity activity;
    /**
     * Reduces a timestamp to its calendar day, so two times on the same day give equal strings.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Parses the stored start strings of the events.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    private AgendaEventsAdapter agendaAdapter;
    /**
     * Events of the last tapped day, keyed by their index in events written as a string; insertion
     * order keeps them in list order.
     */
    private LinkedHashMap<String, SWEvents> dayEvents = new LinkedHashMap<>();
    private ArrayList<SWEvents> events = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Opens AgendaActivity explicitly instead of returning to the previous screen, then
        // finishes so this screen is not left behind it.
        startActivity(new Intent(activity, AgendaActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        // Binding must happen before setupViews, which uses every bound view, and activity must be
        // set before it because setupViews reads it.
        ButterKnife.bind(this);
        activity = this;
        setupViews();
    }

    private void setupViews() {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        final SimpleDateFormat dayTitleFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightPinkish));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icn_close_copy_4);
        toolbarTitle.setText(monthFormat.format(Calendar.getInstance().getTime()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCalenderEventsList.setLayoutManager(layoutManager);
        agendaAdapter = new AgendaEventsAdapter(activity);
        rvCalenderEventsList.setAdapter(agendaAdapter);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);

        // onDayClick filters this same list on every tap.
        events = SwingApplication.getInstance().getEvents();

        // The try wraps the whole loop, so the first start date that fails to parse stops the
        // marking of that event and of all events after it.
        try {
            for (int i = 0; i < events.size(); i++) {
                // The parsed start time in milliseconds places the marker on its day.
                Event event = new Event(ContextCompat.getColor(activity, R.color.warm_pink), dateTimeFormat.parse(events.get(i).getDateStart()).getTime(), "Some extra data that I want to store.");
                compactCalendarView.addEvent(event, false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            // A day was tapped: show the events starting on that day
            @Override
            public void onDayClick(Date dateClicked) {
                toolbarTitle.setText(dayTitleFormat.format(dateClicked));
                // Cleared first so a tap shows only the tapped day's events and none from the
                // previous tap.
                dayEvents.clear();
                for (int i = 0; i < events.size(); i++) {
                    try {
                        // Both sides are formatted to yyyy-MM-dd, so only the day counts: an event
                        // at 09:30 and one at 21:00 on the tapped day both match. A date that
                        // fails to parse is skipped here, and the remaining events are still
                        // checked.
                        if (dateFormat.format(dateTimeFormat.parse(events.get(i).getDateStart())).equalsIgnoreCase(dateFormat.format(dateClicked))) {
                            dayEvents.put(i + "", events.get(i));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // On a day with no events the adapter is left untouched; the list is hidden and
                // the no-events message is shown instead.
                if (dayEvents.size() > 0) {
                    tvNoEvents.setVisibility(View.GONE);
                    rvCalenderEventsList.setVisibility(View.VISIBLE);
                    agendaAdapter.setEvents(dayEvents, false);
                } else {
                    tvNoEvents.setVisibility(View.VISIBLE);
                    rvCalenderEventsList.setVisibility(View.GONE);
                }
            }

            // The calendar was scrolled to another month
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                toolbarTitle.setText(monthFormat.format(firstDayOfNewMonth));
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The button stays shown from scrollY 0 through 99 and is hidden from 100 on; for
                // example, scrollY 40 shows it and 250 hides it.
                if (scrollY == 0) {
                    fabAddEvent.show();
                } else if (scrollY < 100) {
                    fabAddEvent.show();
                } else {
                    fabAddEvent.hide();
                }
            }
        });

        fabAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AddEventsActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_agenda, menu);
        // The shared agenda menu is reused here with its action_calender item hidden.
        menu.findItem(R.id.action_calender).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed so both take the same route to AgendaActivity;
        // super is still called afterwards.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
