package fr.elnobex.swing.event;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;

public class AgendaActivity_ViewBinding implements Unbinder {
  private AgendaActivity target;

  public AgendaActivity_ViewBinding(AgendaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rvAgendaChip = Utils.findRequiredViewAsType(source, R.id.rvAgendaChip, "field 'rvAgendaChip'", RecyclerView.class);
    target.edAgendaSearch = Utils.findRequiredViewAsType(source, R.id.edAgendaSearch, "field 'edAgendaSearch'", EditText.class);
    target.rvAgendaEvents = Utils.findRequiredViewAsType(source, R.id.rvAgendaEvents, "field 'rvAgendaEvents'", RecyclerView.class);
    target.placeHolderEmpty = Utils.findRequiredViewAsType(source, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.fabAddEvent = Utils.findRequiredViewAsType(source, R.id.fabAddEvent, "field 'fabAddEvent'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AgendaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.rvAgendaChip = null;
    target.edAgendaSearch = null;
    target.rvAgendaEvents = null;
    target.placeHolderEmpty = null;
    target.progressBar = null;
    target.fabAddEvent = null;
  }
}
