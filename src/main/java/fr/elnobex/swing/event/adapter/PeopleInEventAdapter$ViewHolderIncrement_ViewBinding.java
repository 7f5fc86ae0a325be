/*
 * Connects the count cell's text view to its ViewHolderIncrement by finding it by id in the cell;
 * unbind clears nothing.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PeopleInEventAdapter$ViewHolderIncrement_ViewBinding implements Unbinder {
  public PeopleInEventAdapter$ViewHolderIncrement_ViewBinding(
      PeopleInEventAdapter.ViewHolderIncrement target, View source) {
    target.tvPeopleEventSize = Utils.findRequiredViewAsType(source, R.id.tvPeopleEventSize, "field 'tvPeopleEventSize'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
