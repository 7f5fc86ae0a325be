/*
 * Edits weekly opening times on one screen. onCreate inflates the layout and binds the views, then
 * sets up the toolbar and a vertical list driven by PlaceScheduleAdapter. The adapter holds the
 * edits and pushes them to the application-wide opening map. Tapping up ends the screen with
 * result code 121.
 */
package fr.elnobex.swing.place.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.place.schedule.adapter.PlaceScheduleAdapter;

public class PlaceScheduleTime extends AppCompatActivity {

    /**
     * Holds this screen for the layout manager and the adapter; the adapter casts it back to
     * PlaceScheduleTime to show its time pickers.
     */
    private Activity activity;
    private PlaceScheduleAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rvPlaceSchedule)
    RecyclerView rvPlaceSchedule;

    private void setupToolbarAndList() {

        setSupportActionBar(toolbar);
        // The up arrow shows here, and tapping it reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.title_opening_time);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlaceSchedule.setLayoutManager(linearLayoutManager);


        adapter = new PlaceScheduleAdapter(activity);
        rvPlaceSchedule.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_schedule_time);
        // Must be set before setupToolbarAndList, which passes it to the layout manager and the
        // adapter.
        this.activity = this;

        // Binding must come after setContentView and before setup, since setupToolbarAndList uses
        // the bound toolbar, title and list.
        ButterKnife.bind(this);

        setupToolbarAndList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Code 121 goes back to the caller; the super call below still runs after finish.
                setResult(121);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
