/*
 * Terms screen whose accept button becomes active only after the text has been scrolled to the
 * bottom, or at once when the text fits without scrolling. A scroll callback and a global-layout
 * callback both set the shared conditionsScrolledToEnd flag, restyle the button and make it
 * clickable. onClick finishes with RESULT_OK only when that flag is set. When the caller passes
 * the hide_validation_button extra as true, the button is hidden and the text is only for reading.
 */
package fr.elnobex.swing.connection;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.customViews.ScrollViewListener;
import fr.elnobex.swing.customViews.SwingScrollView;

public class GeneralConditionsActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.general_conditions_scrollview)
    SwingScrollView scrollView;
    @BindView(R.id.accept_general_conditions_button)
    TextView acceptConditions;
    @BindView(R.id.tvTermsCondition)
    TextView tvTermsCondition;

    /**
     * Intent extra key read in onCreate; a missing extra reads as false, so the button is shown.
     */
    public static String hideValidationButtonExtra = "hide_validation_button";

    /**
     * Set by whichever listener first detects the end and never reset; it keeps both listeners
     * from restyling the button again.
     */
    private boolean conditionsScrolledToEnd;

    private void initContent() {
        try {
            setContentView(R.layout.activity_general_conditions);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // hideValidationButton is read in onCreate before initContent runs, so it is already
            // set here.
            if (hideValidationButton)
                acceptConditions.setVisibility(View.GONE);
            else
                acceptConditions.setOnClickListener(this);

            // Handle scrollView scroll to end event
            scrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(SwingScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // We take the last son in the scrollview
                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                    // Distance in pixels between the last child's bottom and the visible bottom.
                    // Example: a child bottom of 2000, a view height of 800 and a scrollY of 1200
                    // give 0, meaning the end has been reached.
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                    // if diff is zero, then the bottom has been reached
                    if (diff == 0 && !conditionsScrolledToEnd) {
                        acceptConditions.setBackground(ContextCompat.getDrawable(GeneralConditionsActivity.this, R.drawable.pink_button));
                        acceptConditions.setClickable(true);
                        conditionsScrolledToEnd = true;
                    }
                }
            });

            // Text that fits without scrolling counts as read to the end
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // canScrollVertically(1) is false when no further downward scroll is possible,
                    // for example when the content is shorter than the view. The listener stays
                    // registered and runs on every layout, but the flag makes it act only once.
                    if (!conditionsScrolledToEnd && !scrollView.canScrollVertically(1)) {
                        acceptConditions.setBackground(ContextCompat.getDrawable(GeneralConditionsActivity.this, R.drawable.pink_button));
                        acceptConditions.setClickable(true);
                        conditionsScrolledToEnd = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* *********************************** FIELDS *********************************** */

    private boolean hideValidationButton;

    /* *********************************** LISTENERS *********************************** */

    @Override
    public void onClick(View view) {
        // Clicks that arrive before the end has been reached are ignored.
        if (view.getId() == R.id.accept_general_conditions_button && conditionsScrolledToEnd) {
            // Killing the activity with OK result
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideValidationButton = getIntent().getBooleanExtra(hideValidationButtonExtra, false);

        initContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen without setting a result, and the event still reaches the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
