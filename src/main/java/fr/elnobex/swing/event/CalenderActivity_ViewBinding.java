/*
 * Connects CalenderActivity's annotated view fields to the views of the given layout, and later
 * clears them again. The constructor looks up each id in source and casts the view to the field's
 * type, failing if a view is missing or has another type. unbind sets every field and the stored
 * target to null, so it works once and a second call throws.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;

public class CalenderActivity_ViewBinding implements Unbinder {
  private CalenderActivity target;

  public CalenderActivity_ViewBinding(CalenderActivity target, View source) {
    // Kept so that unbind can later clear the same activity's fields.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvNoEvents = Utils.findRequiredViewAsType(source, R.id.tvNoEvents, "field 'tvNoEvents'", TextView.class);
    target.compactCalendarView = Utils.findRequiredViewAsType(source, R.id.compactCalendarView, "field 'compactCalendarView'", CompactCalendarView.class);
    target.rvCalenderEventsList = Utils.findRequiredViewAsType(source, R.id.rvCalenderEventsList, "field 'rvCalenderEventsList'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.fabAddEvent = Utils.findRequiredViewAsType(source, R.id.fabAddEvent, "field 'fabAddEvent'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CalenderActivity target = this.target;
    // A null target serves as the sign that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any further call fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.tvNoEvents = null;
    target.compactCalendarView = null;
    target.rvCalenderEventsList = null;
    target.nestedScrollView = null;
    target.fabAddEvent = null;
  }
}
