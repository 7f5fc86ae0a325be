package fr.elnobex.swing.connection;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;
import fr.elnobex.swing.customViews.SwingScrollView;

public class GeneralConditionsActivity_ViewBinding implements Unbinder {
    public GeneralConditionsActivity_ViewBinding(GeneralConditionsActivity activity, View view) {
        activity.toolbar = Utils.c(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.scrollView = Utils.c(view, R.id.general_conditions_scrollview, "field 'scrollView'", SwingScrollView.class);
        activity.acceptConditions = Utils.c(view, R.id.accept_general_conditions_button, "field 'acceptConditions'", TextView.class);
        activity.tvTermsCondition = Utils.c(view, R.id.tvTermsCondition, "field 'tvTermsCondition'", TextView.class);
    }
}
