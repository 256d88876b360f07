/*
 * Supplies the contents of Google Maps marker info windows. Each call inflates a fresh layout,
 * copies the marker's title and snippet into it, and shows either the disclosure button or the map
 * button, depending on the flag fixed at construction.
 */
package it.alvabex.ioc.customviews;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.alvabex.ioc.R;

/**
 * The type Custom info windows.
 */
public class CustomInfoWindows implements GoogleMap.InfoWindowAdapter {

    private Activity context;
    /**
     * When true, only the disclosure button is visible; otherwise only the map button is.
     */
    private boolean showDisclosure;

    /**
     * Instantiates a new Custom info windows.
     *
     * @param context        the context
     * @param showDisclosure the show disclosure
     */
    public CustomInfoWindows(Activity context, boolean showDisclosure) {
        this.context = context;
        this.showDisclosure = showDisclosure;
    }

    @Override
    public View getInfoContents(Marker marker) {

        View view;

        // Inflated with no parent on every call, so no view is shared between markers.
        view = context.getLayoutInflater().inflate(R.layout.info_windows_layout_container, null);

        TextView infoWindowsTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView infoWindowsSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        ImageView infoWindowsDisclosureButton = (ImageView) view.findViewById(R.id.disclosure_button);
        ImageView infoWindowsMapButton = (ImageView) view.findViewById(R.id.map_button);

        if (showDisclosure) {
            infoWindowsDisclosureButton.setVisibility(View.VISIBLE);
            infoWindowsMapButton.setVisibility(View.GONE);
        } else {
            infoWindowsDisclosureButton.setVisibility(View.GONE);
            infoWindowsMapButton.setVisibility(View.VISIBLE);
        }

        infoWindowsTitle.setText(marker.getTitle());
        infoWindowsSubtitle.setText(marker.getSnippet());

        return view;
    }

    /**
     * Returning null makes the map keep its default window frame and call getInfoContents for what
     * goes inside it.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
