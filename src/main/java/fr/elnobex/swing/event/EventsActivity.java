/*
 * Hosts a toolbar, a tab strip and a pager of event lists, plus a button that opens the
 * event-creation screen for a result. onCreate binds the views and reads the "fromPush" extra,
 * then calls setupViews, which needs both. Results that come back to the activity are passed by
 * hand to each attached MyCreatedEventsFragment or ParticipatingEventsFragment, so those lists can
 * reload.
 */
package fr.elnobex.swing.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import fr.elnobex.swing.R;
import fr.elnobex.swing.event.adapter.EventsPagerAdapter;

public class EventsActivity extends AppCompatActivity {
    EventsPagerAdapter pagerAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.my_events_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.my_events_viewpager)
    ViewPager viewPager;
    @BindView(R.id.fabAddEvent)
    FloatingActionButton fabAddEvent;

    /**
     * Set from the "fromPush" intent extra before setupViews runs, and used only to pick the
     * pager's starting page.
     */
    private boolean openedFromPush;


    private void setupViews() {
        setSupportActionBar(toolbar);
        // toolbarTitle draws the title, so the action bar's own title is hidden; the up arrow
        // reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle.setText(R.string.label_myevents);

        fabAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyCreatedEventsFragment.onActivityResult reloads only when the request code is
                // 100 and the result code is also 100.
                startActivityForResult(new Intent(EventsActivity.this, AddEventsActivity.class), 100);
            }
        });

        pagerAdapter = new EventsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter has to be
        // set first.
        tabLayout.setupWithViewPager(viewPager);

        // Launching from a push opens page 0; any other launch opens page 2.
        if (openedFromPush) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded by hand to each attached fragment of the two list types, and other
        // fragments are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCreatedEventsFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof ParticipatingEventsFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        ButterKnife.bind(this);

        // Defaults to false when the intent has no such extra.
        openedFromPush = getIntent().getBooleanExtra("fromPush", false);

        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the activity, and the call still falls through to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
