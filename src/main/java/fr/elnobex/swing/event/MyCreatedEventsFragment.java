/*
 * Lists the events the user created, grouped under date headings. onCreateView binds the views and
 * sets up the list, which shows the progress bar and requests the user's own events. A successful
 * reply replaces the events list, stores it on the application instance and calls
 * groupEventsByDate, which builds an ordered map from date label to event for the adapter. The
 * list reloads when the hosting activity forwards a result whose request and result codes are both
 * 100.
 */
package fr.elnobex.swing.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.event.response.EventResponse;
import fr.elnobex.swing.api.events.EventService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.event.adapter.AgendaMyEventsAdapter;
import fr.elnobex.swing.model.SWEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCreatedEventsFragment extends Fragment {
    private View rootView;
    @BindView(R.id.rvEvents)
    RecyclerView rvEvents;
    @BindView(R.id.eventProgress)
    ProgressBar eventProgress;
    @BindView(R.id.placeHolderEmpty)
    LinearLayout placeHolderEmpty;
    private AgendaMyEventsAdapter eventsAdapter;

    /**
     * Latest events from the server, replaced whole on each successful load.
     */
    private ArrayList<SWEvents> events = new ArrayList<>();
    private ArrayList<String> eventNames = new ArrayList<>();
    /**
     * Start dates from the server are parsed with this pattern; a string of another shape throws
     * ParseException and ends the grouping.
     */
    private SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Gives the label for days other than today and tomorrow, in the device locale.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE. dd MMMM", Locale.getDefault());
    /**
     * Insertion-ordered, so the adapter sees events in server order. Keys are date labels, or "*"
     * plus the event's index for a later event under a label already used.
     */
    private LinkedHashMap<String, SWEvents> eventsByDate = new LinkedHashMap<>();

    private void setupRecyclerView() {
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEvents.setLayoutManager(llManager);
        eventsAdapter = new AgendaMyEventsAdapter(getActivity());
        rvEvents.setAdapter(eventsAdapter);

        eventProgress.setVisibility(View.VISIBLE);
        loadEvents();
    }

    private void groupEventsByDate() {
        try {
            String eventDate = "";
            if (eventProgress.getVisibility() == View.VISIBLE) {
                eventProgress.setVisibility(View.GONE);
            }
            eventNames.clear();
            eventsByDate.clear();
            for (int i = 0; i < events.size(); i++) {
                eventNames.add(events.get(i).getName());
                // A start time that falls today gets the today label, and one whose time minus one
                // day falls today gets the tomorrow label.
                if (DateUtils.isToday(inputDateFormat.parse(events.get(i).getDateStart()).getTime())) {
                    eventDate = getResources().getString(R.string.label_today);
                } else if (DateUtils.isToday(inputDateFormat.parse(events.get(i).getDateStart()).getTime() - DateUtils.DAY_IN_MILLIS)) {
                    eventDate = getResources().getString(R.string.label_tomorrow);
                } else {
                    eventDate = displayDateFormat.format(inputDateFormat.parse(events.get(i).getDateStart()));
                }

                // Further events on an already used date get a unique "*" key
                if (eventsByDate.containsKey(eventDate)) {
                    // For example, three events on one day at indexes 0, 1 and 2 get the keys
                    // label, "*1" and "*2"; an event on an earlier-used day that comes later in
                    // the list also gets a starred key.
                    eventsByDate.put("*" + i, events.get(i));
                } else {
                    eventsByDate.put(eventDate, events.get(i));
                }

            }

            // An empty map after a load means no events, so the placeholder replaces the list.
            if (eventsByDate.size() > 0) {
                rvEvents.setVisibility(View.VISIBLE);
                placeHolderEmpty.setVisibility(View.GONE);
                eventsAdapter.updateEvents(eventsByDate);
            } else {
                placeHolderEmpty.setVisibility(View.VISIBLE);
                rvEvents.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void loadEvents() {
        // Offline, only the progress bar is hidden, so the list keeps whatever it showed.
        if (!SwingUtils.isNetworkAvailable(getActivity())) {
            eventProgress.setVisibility(View.GONE);
            return;
        }

        EventService eventService = ApiServiceFactory.createAuthService(
                getActivity(), EventService.class);
        eventService.getOwnEvents(AuthTokenHelper.getAuthorizationHeader())
                .enqueue(new Callback<EventResponse>() {
                    @Override
                    public void onFailure(Call<EventResponse> call, Throwable t) {
                        eventProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call<EventResponse> call, Response<EventResponse> response) {
                        if (response.isSuccessful()) {
                            try {

                                // A body without an events list shows the empty placeholder
                                // instead.
                                if (response != null && response.body().getSwEventsArrayList() != null) {
                                    events.clear();
                                    events.addAll(response.body().getSwEventsArrayList());

                                    // The loaded list is also handed to the application instance.
                                    SwingApplication.getInstance().setEvents(events);

                                    groupEventsByDate();
                                } else {
                                    if (eventProgress.getVisibility() == View.VISIBLE) {
                                        eventProgress.setVisibility(View.GONE);
                                    }
                                    placeHolderEmpty.setVisibility(View.VISIBLE);
                                    rvEvents.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An unsuccessful reply only hides the progress bar, and the current
                            // list stays.
                            eventProgress.setVisibility(View.GONE);
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EventsActivity opens AddEventsActivity with request code 100, and a reload happens only
        // if the result code is also 100.
        if (resultCode == 100 && requestCode == 100) {
            eventProgress.setVisibility(View.VISIBLE);
            loadEvents();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_created_events, container, false);
        ButterKnife.bind(this, rootView);

        // The views must be bound first, because setupRecyclerView uses them and starts the first
        // load.
        setupRecyclerView();

        return rootView;
    }
}
