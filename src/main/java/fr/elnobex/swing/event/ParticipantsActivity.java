/*
 * Shows a four-column grid of the people taking part in one event. onCreate binds the views, then
 * setupViews builds the toolbar and hands the adapter an empty list. loadParticipants then
 * requests the participants of the event id taken from the launching intent. On a successful reply
 * the list is stored in SwingApplication and read back into the grid. The progress bar is hidden
 * on every reply or failure, but stays as it is when there is no network. The toolbar's up arrow
 * closes the screen.
 */
package fr.elnobex.swing.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.events.EventService;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.event.adapter.ParticipantsAdapter;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParticipantsActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate before setupViews and loadParticipants, which both use it as the
     * Context.
     */
    private Activity activity;
    @BindView(R.id.participantsProgress)
    ProgressBar participantsProgress;
    @BindView(R.id.rvEventParticipants)
    RecyclerView rvEventParticipants;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private ParticipantsAdapter participantsAdapter;
    /**
     * Starts empty and is the list the adapter is built with, so the grid shows nothing until a
     * successful reply replaces it.
     */
    private ArrayList<SWFriend> friends = new ArrayList<>();

    private void loadParticipants() {
        // Without a network no request is sent, and nothing here hides the progress bar.
        if (SwingUtils.isNetworkAvailable(this.activity)) {
            // The event id comes from the "eventParticipantID" extra, or 0 when the intent has
            // none. Retrofit runs these callbacks on the Android main thread, so they can change
            // views directly.
            ApiServiceFactory.createAuthService(this.activity, EventService.class).getEventParticipants(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("eventParticipantID", 0)).enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {
                    // The bar is hidden whatever the outcome.
                    ParticipantsActivity.this.participantsProgress.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    // A successful reply is taken to have a body, since getFriends is called on it
                    // without a null check.
                    if (response.isSuccessful()) {
                        // The grid gets what getEventGuests returns after this store, and not
                        // the response list directly.
                        SwingApplication.getInstance().setEventGuests(response.body().getFriends());
                        ParticipantsActivity.this.friends = SwingApplication.getInstance().getEventGuests();
                        ParticipantsActivity.this.participantsAdapter.setFriends(ParticipantsActivity.this.friends);
                    }
                    // Hidden even when response.isSuccessful() is false, so the grid keeps its initial empty
                    // list.
                    ParticipantsActivity.this.participantsProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setupViews() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbarTitle.setText(R.string.label_participants);
        // Four columns per row, scrolled vertically, so participants fill the grid left to right
        // and then top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        this.rvEventParticipants.setLayoutManager(gridLayoutManager);
        this.participantsAdapter = new ParticipantsAdapter(this.activity, this.friends);
        this.rvEventParticipants.setAdapter(this.participantsAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participants);
        // Must run before setupViews, which uses the bound toolbar, title and recycler view; those
        // fields would still be null otherwise.
        ButterKnife.bind(this);
        this.activity = this;
        setupViews();
        // Runs after setupViews because a successful reply calls setFriends on
        // participantsAdapter, which setupViews creates.
        loadParticipants();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setupViews. Tapping it finishes the
        // activity, and the item is still passed to the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
