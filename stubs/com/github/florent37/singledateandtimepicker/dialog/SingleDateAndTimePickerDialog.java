// Stand-in for SingleDateAndTimePicker's SingleDateAndTimePickerDialog (com.github.florent37:
// singledateandtimepicker, not served by the registry): a dialog with a date picker and a time
// picker; OK hands the picked date and time to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    private final Builder builder;
    private AlertDialog dialog;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    private void show() {
        Context context = builder.context;
        final Calendar start = Calendar.getInstance();
        if (builder.defaultDate != null) start.setTime(builder.defaultDate);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (builder.backgroundColor != null) content.setBackgroundColor(builder.backgroundColor);

        // The dialog is built from the platform DatePicker and TimePicker inside an AlertDialog,
        // unlike the library, which shows its own scrolling wheel pickers.
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        Long minDate = null;
        if (builder.minDateRange != null) minDate = builder.minDateRange.getTime();
        if (builder.mustBeOnFuture) {
            long now = System.currentTimeMillis();
            minDate = minDate == null ? now : Math.max(minDate, now);
        }
        if (minDate != null) datePicker.setMinDate(minDate);
        content.addView(datePicker);

        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(start.get(Calendar.MINUTE));
        content.addView(timePicker);

        AlertDialog.Builder alert = new AlertDialog.Builder(context).setView(content);
        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setPadding(32, 32, 32, 32);
            if (builder.titleTextColor != null) titleView.setTextColor(builder.titleTextColor);
            if (builder.mainColor != null) titleView.setBackgroundColor(builder.mainColor);
            alert.setCustomTitle(titleView);
        }
        alert.setNegativeButton(android.R.string.cancel, null);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                picked.set(Calendar.MILLISECOND, 0);
                Date date = picked.getTime();
                if (builder.mustBeOnFuture && date.before(new Date())) return;
                if (builder.minDateRange != null && date.before(builder.minDateRange)) return;
                if (builder.listener != null) builder.listener.onDateSelected(date);
            }
        });
        dialog = alert.create();
        if (builder.backgroundColor != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Listener listener;
        private Integer backgroundColor;
        private Integer mainColor;
        private Integer titleTextColor;
        private Date minDateRange;
        private Date defaultDate;
        private boolean mustBeOnFuture;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder mainColor(int color) {
            this.mainColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDateRange = minDate;
            return this;
        }

        public Builder defaultDate(Date date) {
            this.defaultDate = date;
            return this;
        }

        public Builder mustBeOnFuture() {
            this.mustBeOnFuture = true;
            return this;
        }

        public void display() {
            new SingleDateAndTimePickerDialog(this).show();
        }
    }
}
