/*
 * Feeds a list of strings to a Spinner, inflating a new row view on every call for both the closed
 * and dropdown displays. The mode string decides text colour and selectability: in "registration"
 * mode every row is enabled, while in any other mode row 0 is disabled and drawn in its own
 * colour.
 */
package fr.elnobex.swing.connection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fr.elnobex.swing.R;

import java.util.List;

public class AccountTypeAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;
    private String mode;

    public AccountTypeAdapter(Context context, int resource, List<String> items, String mode) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.account_type_spinner_dropdown_view, parent, false);

        TextView textView = rowView.findViewById(R.id.spinner_dropdown_text);
        textView.setText(items.get(position));
        // The check ignores case, so "Registration" also keeps the layout's own text colour; other
        // modes give row 0 peachColor and every later row pink.
        if(!mode.equalsIgnoreCase("registration")) {
            textView.setTextColor(ContextCompat.getColor(context, position != 0 ? R.color.pink : R.color.peachColor));
        }

        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.account_type_spinner_view, parent, false);

        TextView textView = rowView.findViewById(R.id.spinner_text);
        textView.setText(items.get(position));
        // The closed display picks one colour for all rows: almostWhite for registration, coolGrey
        // for editPlace, charcoalGrey for any other mode.
        textView.setTextColor(ContextCompat.getColor(context, mode.equalsIgnoreCase("registration") ? R.color.almostWhite
                : mode.equalsIgnoreCase("editPlace") ? R.color.coolGrey : R.color.charcoalGrey));

        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Outside registration mode, row 0 cannot be picked from the dropdown, though it can still
        // be shown as the current selection.
        return mode.equalsIgnoreCase("registration") || position != 0;
    }
}
