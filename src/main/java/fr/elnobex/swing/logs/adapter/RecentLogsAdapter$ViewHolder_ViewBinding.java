/*
 * Wires a RecentLogsAdapter.ViewHolder to its row: the constructor looks up each of the seven
 * views by id inside the row's root view and stores it in the holder's matching field.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, and its message
 * names the field, so the layout and these fields must stay in step. unbind is empty, so the
 * fields keep their views afterwards.
 */
package fr.elnobex.swing.logs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class RecentLogsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RecentLogsAdapter$ViewHolder_ViewBinding(RecentLogsAdapter.ViewHolder target,
      View source) {
    target.ivLogsUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivLogsUserAvatar, "field 'ivLogsUserAvatar'", ImageView.class);
    target.tvLogTitle = Utils.findRequiredViewAsType(source, R.id.tvLogTitle, "field 'tvLogTitle'", TextView.class);
    target.tvLogTime = Utils.findRequiredViewAsType(source, R.id.tvLogTime, "field 'tvLogTime'", TextView.class);
    target.tvLogDescription = Utils.findRequiredViewAsType(source, R.id.tvLogDescription, "field 'tvLogDescription'", TextView.class);
    target.ivLogsUserImages = Utils.findRequiredViewAsType(source, R.id.ivLogsUserImages, "field 'ivLogsUserImages'", ImageView.class);
    target.rlLogsUserImages = Utils.findRequiredViewAsType(source, R.id.rlLogsUserImages, "field 'rlLogsUserImages'", RelativeLayout.class);
    target.llMembersOnly = Utils.findRequiredViewAsType(source, R.id.llMembersOnly, "field 'llMembersOnly'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
