/*
 * Lists one row per day name from a resource array; each row has an open/closed switch and start
 * and end labels that open time pickers. Per-day state lives in openingItems, keyed by the day
 * name shown on the switch. Binding seeds a closed default, or copies an open day from the
 * application-wide map. Each toggle or picked time then updates the entry and passes the whole map
 * to SwingApplication.setOpeningItems. The adapter must be built with a PlaceScheduleTime, because
 * the pickers are shown through its fragment manager.
 */
package fr.elnobex.swing.place.schedule.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.model.SWOpeningItem;
import fr.elnobex.swing.place.schedule.PlaceScheduleTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PlaceScheduleAdapter extends RecyclerView.Adapter<PlaceScheduleAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Sets the row order and the item count; the names also serve as map keys, so two equal names
     * would share one entry.
     */
    private List<String> days = new ArrayList<>();
    /**
     * Day name to opening entry; a day gets an entry only once its row has been bound.
     */
    private LinkedHashMap<String, SWOpeningItem> openingItems = new LinkedHashMap<String, SWOpeningItem>();
    /**
     * Trims stored times to hours and minutes: parse reads the leading HH:mm and ignores the rest,
     * so "09:30:00" shows as "09:30".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public PlaceScheduleAdapter(Activity activity) {
        this.activity = activity;
        days = Arrays.asList(activity.getResources().getStringArray(R.array.days_name));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_place_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Cleared first because a recycled holder still carries the previous row's listener, and
        // the setChecked calls below would otherwise fire it against that row's entry.
        holder.swDaysStatus.setOnCheckedChangeListener(null);
        holder.swDaysStatus.setText(days.get(position));
        SWOpeningItem swOpeningItem = new SWOpeningItem();
        // Stored times carry seconds to match what the pickers write, while the labels give the
        // HH:mm shown in the row. A day not yet in the map, or closed in it, starts from a closed
        // default entry, so a day the shared map lists as closed keeps the default times.
        swOpeningItem.setOpening_time(activity.getString(R.string.label_default_start_time) + ":00");
        swOpeningItem.setClosing_time(activity.getString(R.string.label_default_end_time) + ":00");
        swOpeningItem.setClosed(true);
        SWOpeningItem known = openingItems.get(holder.swDaysStatus.getText().toString());
        if (known == null || known.getClosed()) {
            openingItems.put(holder.swDaysStatus.getText().toString(), swOpeningItem);
        }
        // The row is reset to closed defaults before the shared data is read, so a recycled row
        // does not keep the state of the day it showed before.
        holder.swDaysStatus.setChecked(false);
        holder.rlSubTimeLayout.setVisibility(View.GONE);
        holder.tvDayStartTime.setText(activity.getString(R.string.label_default_start_time));
        holder.tvDayEndTime.setText(activity.getString(R.string.label_default_end_time));

        // Only a day the shared map lists as open changes the row: the switch is checked, the time
        // panel shown, and a copy of the shared times stored locally.
        if (SwingApplication.getInstance().getOpeningItems() != null && SwingApplication.getInstance().getOpeningItems().size() > 0) {
            try {
                if (!SwingApplication.getInstance().getOpeningItems().get(holder.swDaysStatus.getText().toString()).getClosed()) {
                    holder.rlSubTimeLayout.setVisibility(View.VISIBLE);
                    holder.swDaysStatus.setChecked(true);
                    holder.tvDayStartTime.setText(timeFormat.format(timeFormat.parse(SwingApplication.getInstance().getOpeningItems().get(holder.swDaysStatus.getText().toString()).getOpening_time())));
                    holder.tvDayEndTime.setText(timeFormat.format(timeFormat.parse(SwingApplication.getInstance().getOpeningItems().get(holder.swDaysStatus.getText().toString()).getClosing_time())));
                    SWOpeningItem swOpeningItemDetail = new SWOpeningItem();
                    swOpeningItemDetail.setOpening_time(SwingApplication.getInstance().getOpeningItems().get(holder.swDaysStatus.getText().toString()).getOpening_time());
                    swOpeningItemDetail.setClosing_time(SwingApplication.getInstance().getOpeningItems().get(holder.swDaysStatus.getText().toString()).getClosing_time());
                    swOpeningItemDetail.setClosed(SwingApplication.getInstance().getOpeningItems().get(holder.swDaysStatus.getText().toString()).getClosed());
                    openingItems.put(holder.swDaysStatus.getText().toString(), swOpeningItemDetail);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.swDaysStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state does not notify listeners again, so this does not
                // recurse.
                holder.swDaysStatus.setChecked(isChecked);
                // The entry is present because binding stored or kept one for this day before
                // attaching this listener.
                SWOpeningItem swOpeningItem = openingItems.get(holder.swDaysStatus.getText().toString());
                if (isChecked) {
                    swOpeningItem.setClosed(false);
                    holder.rlSubTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    swOpeningItem.setClosed(true);
                    holder.rlSubTimeLayout.setVisibility(View.GONE);
                }
                openingItems.put(holder.swDaysStatus.getText().toString(), swOpeningItem);
                // The whole local map goes to the application after each toggle, so the shared
                // state follows every change.
                SwingApplication.getInstance().setOpeningItems(openingItems);
            }
        });

        holder.tvDayStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // When the end label is not empty, the dialog opens at the start label's hour and
                // minute, e.g. "08:30" gives 8 and 30; otherwise it opens at the current time.
                if (!holder.tvDayEndTime.getText().toString().equalsIgnoreCase("")) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(holder.tvDayStartTime.getText().toString().split(":")[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(holder.tvDayStartTime.getText().toString().split(":")[1]));
                }
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        SWOpeningItem swOpeningItem = openingItems.get(holder.swDaysStatus.getText().toString());
                        // Pads each part to two digits, e.g. 9, 5 and 0 become "09:05:00" in the
                        // entry and "09:05" on the label.
                        String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                        String min = minute < 10 ? "0" + minute : "" + minute;
                        String sec = second < 10 ? "0" + second : "" + second;
                        String time = hour + ":" + min + ":" + sec;
                        holder.tvDayStartTime.setText(hour + ":" + min);
                        swOpeningItem.setOpening_time(time);
                        openingItems.put(holder.swDaysStatus.getText().toString(), swOpeningItem);
                        SwingApplication.getInstance().setOpeningItems(openingItems);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                tpd.setVersion(TimePickerDialog.Version.VERSION_2);
                // The cast needs the adapter's activity to be a PlaceScheduleTime; any other
                // Activity throws ClassCastException here.
                tpd.show(((PlaceScheduleTime) activity).getSupportFragmentManager(), "Timepickerdialog");
            }
        });

        holder.tvDayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The end picker opens at the end label's hour and minute when that label is not
                // empty, else at the current time.
                if (!holder.tvDayEndTime.getText().toString().equalsIgnoreCase("")) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(holder.tvDayEndTime.getText().toString().split(":")[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(holder.tvDayEndTime.getText().toString().split(":")[1]));
                }
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        SWOpeningItem swOpeningItem = openingItems.get(holder.swDaysStatus.getText().toString());
                        String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                        String min = minute < 10 ? "0" + minute : "" + minute;
                        String sec = second < 10 ? "0" + second : "" + second;
                        String time = hour + ":" + min + ":" + sec;
                        holder.tvDayEndTime.setText(hour + ":" + min);
                        // Same padding as the start picker, but the value becomes the closing time
                        // and the end label.
                        swOpeningItem.setClosing_time(time);
                        openingItems.put(holder.swDaysStatus.getText().toString(), swOpeningItem);
                        SwingApplication.getInstance().setOpeningItems(openingItems);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                tpd.setVersion(TimePickerDialog.Version.VERSION_2);
                tpd.show(((PlaceScheduleTime) activity).getSupportFragmentManager(), "Timepickerdialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per day name, however many entries the shared map holds.
        return days.size();
    }

    /**
     * Views are bound in the constructor, so each holder made by onCreateViewHolder has its four
     * fields set before onBindViewHolder uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swDaysStatus)
        SwitchCompat swDaysStatus;
        @BindView(R.id.tvDayStartTime)
        TextView tvDayStartTime;
        @BindView(R.id.tvDayEndTime)
        TextView tvDayEndTime;
        @BindView(R.id.rlSubTimeLayout)
        RelativeLayout rlSubTimeLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
