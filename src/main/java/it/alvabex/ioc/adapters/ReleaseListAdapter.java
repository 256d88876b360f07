/*
 * Binds each Release to a row with the view-holder pattern. The first getView for a new view
 * inflates the row binding and stores it as the view's tag. Later calls on a recycled view read
 * the binding back and overwrite version, date and notes.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.alvabex.ioc.databinding.ReleaseListRowBinding;
import it.alvabex.ioc.entities.Release;

import java.util.List;

/**
 * Release history rows: version, date and release notes. The date arrives already formatted
 * (ApplicationInfoDialogFragment formats the release timestamp), so it is shown as it is.
 */
public class ReleaseListAdapter extends BaseAdapter {

    private Context context;
    private List<Release> data;

    public ReleaseListAdapter(Context context, List<Release> data) {
        this.context = context;
        this.data = data;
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
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReleaseListRowBinding binding;
        if (convertView == null) {
            // Passing attachToRoot false lets the list add the row itself, while the parent still
            // supplies the layout params.
            binding = ReleaseListRowBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ReleaseListRowBinding) convertView.getTag();
        }

        // All three texts are set on every call, so a recycled row never keeps the text of the
        // release it showed before.
        Release release = data.get(position);
        binding.releaseNumber.setText(release.getVersion());
        binding.releaseDate.setText(release.getDate());
        binding.releaseDetails.setText(release.getDetails());

        return convertView;
    }
}
