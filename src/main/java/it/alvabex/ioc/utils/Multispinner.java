package it.alvabex.ioc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that lets the user tick several items. A tap opens a dialog with check boxes; the
 * spinner itself shows the ticked items joined with ", ".
 */
public class Multispinner extends AppCompatSpinner {

    private List<String> items = new ArrayList<>();
    private boolean[] selected = new boolean[0];

    public Multispinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the items and clears the selection.
     */
    public void setItems(List<String> items) {
        this.items = items;
        this.selected = new boolean[items.size()];
        updateText();
    }

    /**
     * Ticks exactly the items contained in selection; items not in the list are ignored.
     */
    public void setSelection(List<String> selection) {
        for (int i = 0; i < items.size(); i++) {
            selected[i] = selection.contains(items.get(i));
        }
        updateText();
    }

    /**
     * The ticked items joined with "," in list order, e.g. "A1,B2"; an empty string when none is
     * ticked, and null when there are no items at all.
     */
    public String getSelectedItemsAsString() {
        if (items.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", getSelectedItems());
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items.toArray(new CharSequence[0]), selected,
                        (DialogInterface dialog, int which, boolean isChecked) -> selected[which] = isChecked)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> updateText())
                .show();
        return true;
    }

    private List<String> getSelectedItems() {
        List<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    private void updateText() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                new String[]{TextUtils.join(", ", getSelectedItems())});
        setAdapter(adapter);
    }
}
