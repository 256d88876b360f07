/*
 * Shows a list of strings whose rows toggle a selection kept as a set of positions, drawing
 * selected rows light gray. The operator string picks the rule: OR allows at most one selected
 * row, AND allows any number. The set passed in is changed in place, so the caller reads the
 * selection from it; null gets a new set of its own.
 */
package it.alvabex.ioc.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.alvabex.ioc.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.ViewHolder> {

    private final List<String> items;
    private final Set<Integer> selectedPositions;
    private final String operator;

    public SimpleAdapter(List<String> items, Set<Integer> selectedPositions, String operator) {
        this.items = items;
        this.selectedPositions = (selectedPositions == null) ? new HashSet<>() : selectedPositions;
        // operator must be non-null, since the click handler calls equals on it; values other than
        // OR and AND make clicks change nothing.
        this.operator = operator;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        holder.itemView.setOnClickListener(v -> {
            // For OR, with {1} selected a tap on 3 gives {3} and a second tap on 3 gives {}; for
            // AND, {1} becomes {1, 3} and a tap on 1 then leaves {3}.
            if (operator.equals("OR")) {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                }
            } else if (operator.equals("AND")) {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.add(position);
                }
            }
            // Every row is rebound so that both the old and the new selection repaint.
            notifyDataSetChanged();
        });

        if (selectedPositions.contains(position)) {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.lightGray));
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void resetSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
