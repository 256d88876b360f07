/*
 * Shows one initial per row and reuses row views. The first getView for a new view inflates the
 * row binding and keeps it as the view's tag. Later calls on a recycled view read that binding
 * back and only replace the letter text. The item id is the position.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.alvabex.ioc.databinding.InitialListRowBinding;

import java.util.List;

/**
 * Side index of initials for the customer lists; one letter per row. The callers map a tapped
 * position back to its initial themselves.
 */
public class InitialListAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;

    public InitialListAdapter(Context context, List<String> initials) {
        this.context = context;
        this.data = initials;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are only stable while the list of initials stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InitialListRowBinding binding;
        if (convertView == null) {
            binding = InitialListRowBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            // A recycled view reaching this adapter was built in the branch above, so its tag
            // holds an InitialListRowBinding. A view tagged with anything else would fail this
            // cast.
            binding = (InitialListRowBinding) convertView.getTag();
        }

        binding.letter.setText(data.get(position));

        return convertView;
    }
}
