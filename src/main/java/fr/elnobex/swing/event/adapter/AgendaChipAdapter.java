/*
 * Shows a row of selectable chips whose labels come from the agendaChip string array. Position 0
 * shows an icon; every other position shows its label. The chip at selectedIndex gets the pink
 * background, and an index of -1 disables the icon and label views on every chip. A tap on a
 * chip's icon or label makes that chip selected, reports its position to the listener, scrolls the
 * host AgendaActivity's chip list to it and rebinds all chips.
 */
package fr.elnobex.swing.event.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.event.AgendaActivity;
import fr.elnobex.swing.event.listener.OnChipSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AgendaChipAdapter extends RecyclerView.Adapter<AgendaChipAdapter.ViewHolder> {
    Activity activity;
    /**
     * Replaced in the constructor by a fixed-size list over the resource array, so set works but
     * add or remove would throw.
     */
    List<String> labels = new ArrayList<>();
    OnChipSelectedListener listener;
    /**
     * Starts at 1, so the first text chip is highlighted before any tap. -1 means no chip is
     * selected and disables the chips' views.
     */
    int selectedIndex = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAgendaCategory)
        ImageView ivAgendaCategory;
        @BindView(R.id.rlAgendaChip)
        RelativeLayout rlAgendaChip;
        @BindView(R.id.tvAgendaCategory)
        TextView tvAgendaCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public AgendaChipAdapter(Activity activity, OnChipSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.labels = Arrays.asList(this.activity.getResources().getStringArray(R.array.agendaChip));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The icon replaces the label at position 0, so the first entry of the label array is
        // never shown.
        if (position == 0) {
            holder.ivAgendaCategory.setVisibility(View.VISIBLE);
            holder.tvAgendaCategory.setVisibility(View.GONE);
        } else {
            holder.ivAgendaCategory.setVisibility(View.GONE);
            holder.tvAgendaCategory.setVisibility(View.VISIBLE);
            holder.tvAgendaCategory.setText(this.labels.get(position));
        }
        // Only one chip matches the index. Every other chip, and every chip when the index is -1,
        // gets the normal background.
        if (position == this.selectedIndex) {
            holder.rlAgendaChip.setBackgroundResource(R.drawable.chip_pink_background);
        } else {
            holder.rlAgendaChip.setBackgroundResource(R.drawable.chip_agenda_background);
        }
        if (this.selectedIndex == -1) {
            holder.tvAgendaCategory.setEnabled(false);
            holder.ivAgendaCategory.setEnabled(false);
        } else {
            holder.tvAgendaCategory.setEnabled(true);
            holder.ivAgendaCategory.setEnabled(true);
        }
        holder.tvAgendaCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time, since holders are reused. A
                // holder with no position gives -1, which the bind step treats as no selection.
                AgendaChipAdapter.this.selectedIndex = holder.getAdapterPosition();
                AgendaChipAdapter.this.listener.onChipSelected(AgendaChipAdapter.this.selectedIndex);
                ((AgendaActivity) AgendaChipAdapter.this.activity).rvAgendaChip.smoothScrollToPosition(AgendaChipAdapter.this.selectedIndex);
                // A full rebind is needed so the previously selected chip loses its pink
                // background.
                AgendaChipAdapter.this.notifyDataSetChanged();
            }
        });
        holder.ivAgendaCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as a tap on the label: the icon chip becomes selected, the listener is
                // told, the list scrolls and every chip is rebound.
                AgendaChipAdapter.this.selectedIndex = holder.getAdapterPosition();
                AgendaChipAdapter.this.listener.onChipSelected(AgendaChipAdapter.this.selectedIndex);
                ((AgendaActivity) AgendaChipAdapter.this.activity).rvAgendaChip.smoothScrollToPosition(AgendaChipAdapter.this.selectedIndex);
                AgendaChipAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agenda_chip, parent, false));
    }

    public void updateLabel(String label) {
        // Replaces the third label. This needs at least three labels in the array, or it throws an
        // IndexOutOfBoundsException.
        this.labels.set(2, label);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        // Passing -1 clears the selection and disables the chips' views on the next bind.
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }
}
