/*
 * Lists events fetched from the server, grouped under day headers. onCreateView binds the views,
 * sets a vertical list layout and shows the progress bar. loadEvents runs on every onResume, and
 * also after an activity result where both codes are 100. On a reply with events, a new
 * AgendaEventsAdapter is attached and showEvents builds an ordered map from day label to event for
 * it. A null or empty list shows the placeholder instead. Failed calls and unsuccessful replies
 * show an error toast and hide the progress bar.
 */
package fr.elnobex.swing.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.events.EventService;
import fr.elnobex.swing.api.event.response.EventResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.event.adapter.AgendaEventsAdapter;
import fr.elnobex.swing.model.SWEvents;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParticipatingEventsFragment extends Fragment {
    private Activity activity;
    private AgendaEventsAdapter agendaAdapter;
    /**
     * A LinkedHashMap keeps insertion order, so rows appear in the order the server listed the
     * events, each day header above its first event.
     */
    private LinkedHashMap<String, SWEvents> eventsByDay = new LinkedHashMap<>();
    /**
     * Parses the server's start dates, which must have the form "yyyy-MM-dd HH:mm:ss".
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Day label for events that start neither today nor tomorrow, in the device's default locale.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEE. dd MMMM", Locale.getDefault());
    /**
     * The list from the most recent successful reply, or null before one arrives.
     */
    private List<SWEvents> events;
    @BindView(R.id.placeHolderEmpty)
    LinearLayout placeHolderEmpty;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.participating_events_recyclerview)
    RecyclerView recyclerView;
    private View rootView;

    private void loadEvents() {
        // With no network no request is made, so the progress bar shown by setupRecyclerView stays
        // visible.
        if (SwingUtils.isNetworkAvailable(this.activity)) {
            ApiServiceFactory.createAuthService(this.activity, EventService.class).getEvents(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<EventResponse>() {
                @Override
                public void onFailure(Call<EventResponse> call, Throwable t) {
                    // getActivity returns null once the fragment is detached; the toast is skipped
                    // then, but the progress bar is still hidden.
                    if (ParticipatingEventsFragment.this.getActivity() != null) {
                        Toast.makeText(ParticipatingEventsFragment.this.getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                    }
                    ParticipatingEventsFragment.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<EventResponse> call, Response<EventResponse> response) {
                    if (response.isSuccessful()) {
                        // Any exception here, such as a reply with no body, is printed, and the
                        // progress bar is not hidden.
                        try {
                            if (response.isSuccessful()) {
                                ParticipatingEventsFragment.this.events = response.body().getSwEventsArrayList();
                                // Null and empty lists are treated alike: the placeholder is shown
                                // and the list is hidden.
                                if (ParticipatingEventsFragment.this.events == null || ParticipatingEventsFragment.this.events.size() == 0) {
                                    ParticipatingEventsFragment.this.placeHolderEmpty.setVisibility(View.VISIBLE);
                                    ParticipatingEventsFragment.this.recyclerView.setVisibility(View.GONE);
                                } else {
                                    // Each successful load builds and attaches a new adapter, so
                                    // the map from an earlier load is not kept.
                                    ParticipatingEventsFragment.this.agendaAdapter = new AgendaEventsAdapter(ParticipatingEventsFragment.this.getActivity());
                                    ParticipatingEventsFragment.this.recyclerView.setAdapter(ParticipatingEventsFragment.this.agendaAdapter);
                                    ParticipatingEventsFragment.this.showEvents(ParticipatingEventsFragment.this.events);
                                }
                            } else {
                                Toast.makeText(ParticipatingEventsFragment.this.getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                            }
                            ParticipatingEventsFragment.this.progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (ParticipatingEventsFragment.this.getActivity() != null) {
                            Toast.makeText(ParticipatingEventsFragment.this.getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
                        }
                        ParticipatingEventsFragment.this.progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setupRecyclerView() {
        // A vertical list, not reversed, so the first key in the map is at the top.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Visible from view creation until the first reply or failure hides it.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the list is fetched
        // again each time.
        loadEvents();
    }

    /**
     * agendaAdapter must already exist, because the map is handed to it at the end; loadEvents
     * creates it before calling this.
     */
    public void showEvents(List<SWEvents> events) {
        // Cleared first so a reload does not keep events from the previous load.
        this.eventsByDay.clear();
        this.placeHolderEmpty.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < events.size(); i++) {
                String day;
                if (DateUtils.isToday(this.dateTimeFormat.parse(events.get(i).getDateStart()).getTime())) {
                    day = getResources().getString(R.string.label_today);
                } else if (DateUtils.isToday(this.dateTimeFormat.parse(events.get(i).getDateStart()).getTime() - DateUtils.DAY_IN_MILLIS)) {
                    day = getResources().getString(R.string.label_tomorrow);
                } else {
                    day = this.dayFormat.format(this.dateTimeFormat.parse(events.get(i).getDateStart()));
                }
                // Further events of an already listed day get a "*" key, so the adapter shows no day header for them
                if (this.eventsByDay.containsKey(day)) {
                    // The index makes every extra key unique: if events 0 and 1 both fall today,
                    // the keys are the today label and "*1".
                    this.eventsByDay.put("*" + i, events.get(i));
                } else {
                    this.eventsByDay.put(day, events.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true turns on the day headers in the adapter.
        this.agendaAdapter.setEvents(this.eventsByDay, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair of codes causes a reload, with the progress bar shown again while it
        // runs.
        if (resultCode == 100 && requestCode == 100) {
            this.progressBar.setVisibility(View.VISIBLE);
            loadEvents();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_participating_events, container, false);
        // Binding must come before setupRecyclerView, which uses recyclerView and progressBar.
        ButterKnife.bind(this, this.rootView);
        // Captured here because loadEvents uses it as the Context for the network check and the
        // service.
        this.activity = getActivity();
        setupRecyclerView();
        return this.rootView;
    }
}
