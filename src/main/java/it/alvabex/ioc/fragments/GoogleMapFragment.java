/*
 * Shows a map of company locations next to a list of the same places, built from the JSON
 * parameter COMPANY_MAP that onCreate reads. onCreateView parses the groups through loadData into
 * one flat list, where each group's title row is followed by its places, and also builds a
 * matching marker list. onViewCreated creates a SupportMapFragment whose onMapReady callback adds
 * the markers once the map has loaded. Tapping a row zooms to that place and opens its marker's
 * info window, and tapping an info window hands the place to the external Google Maps app. The map
 * type and the selected row are kept through saved state.
 */
package it.alvabex.ioc.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.PlacesAdapter;
import it.alvabex.ioc.customviews.CustomInfoWindows;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.entities.Location;
import it.alvabex.ioc.entities.MapGroup;
import it.alvabex.ioc.entities.Marker;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapFragment extends Fragment implements OnMapReadyCallback {

    private JSONObject positionData;

    /**
     * Reused as the current group's places while onCreateView loops over the groups.
     */
    private List<Location> locations;

    /**
     * The flat list shown in the list view; onInfoWindowClick searches it to map a marker back to
     * its place.
     */
    private List<Location> allLocations;

    /**
     * Places that get a pin, in list order; the first one sets the initial camera and the first
     * focus.
     */
    private List<Marker> markers;

    private ListView listView;

    private GoogleMap googleMap;

    private SupportMapFragment fragment;

    private PlacesAdapter listAdapter;

    private RadioGroup toggleBtn;

    private String language;

    private String title;

    private String text;

    /**
     * Row id of the selected place. It is 1 on a fresh start, which makes loadMapMarkers open and
     * focus the first marker; any other value skips that.
     */
    private int selectedPosition;

    private final String TAG = "GoogleMapFragment";

    private final int ZOOM_PADDING = 135;

    /**
     * Zoom for the initial camera, which is centered on the first marker.
     */
    private final float ZOOM_LEVEL = 10;

    private LinearLayout mapFrame;

    private LinearLayout layoutContainer;

    public GoogleMapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title_ and Text_ are optional arguments; an absent key leaves its field null.
        if (getArguments() != null) {
            if (getArguments().containsKey("Title_")) {
                title = getArguments().getString("Title_");
            }
            if (getArguments().containsKey("Text_")) {
                text = getArguments().getString("Text_");
            }
        }

        ParametersDataSource parametersDataSource = ParametersDataSource.getInstance(getActivity());
        String locations = parametersDataSource.getValue("COMPANY_MAP");

        // A missing value or a parse error is ignored, and positionData stays empty.
        positionData = new JSONObject();
        try {
            if (locations != null)
                positionData = new JSONObject(locations);

        } catch (JSONException e) {
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.map_fragment, container, false);

        // ISO code of the default language, used as the key into every localized title object in
        // the JSON.
        language = new LanguageDataSource(getActivity()).getDefaultLanguage().getIso();

        toggleBtn = (RadioGroup) viewRoot.findViewById(R.id.toggle);
        toggleBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before onMapReady the map is null and the toggle has no effect; the hybrid
                // button selects hybrid and any other button selects normal.
                if (googleMap != null) {
                    if (checkedId == R.id.hybrid_map) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }
            }
        });

        try {
            mapFrame = (LinearLayout) viewRoot.findViewById(R.id.frame);

            TextView frameTitle = (TextView) viewRoot.findViewById(R.id.frame_title);
            // getJSONObject throws when "title" is missing, which lands in the catch below;
            // optString gives an empty title when only the language is missing.
            frameTitle.setText(positionData.getJSONObject("title").optString(language));

            layoutContainer = (LinearLayout) viewRoot.findViewById(R.id.layout_container);

            final List<MapGroup> mapGroups = loadData();

            /* Get a handle to the list and view it */
            listView = (ListView) viewRoot.findViewById(R.id.locations);
            Drawable divider = getResources().getDrawable(R.drawable.list_row_divider);
            listView.setDivider(divider);
            listView.setDividerHeight(1);

            markers = new ArrayList<>();

            // Holds each group's title row followed by its places, in display order; the list
            // rows, the adapter and the click lookup all index into this one list.
            final MapGroup singleGroup = new MapGroup();

            for (MapGroup mapGroup : mapGroups) {

                // A Location carrying only the group title acts as a header row in the list and
                // never gets a marker.
                Location loc1 = new Location();
                loc1.setTitle(mapGroup.getTitle());

                singleGroup.addLocation(loc1);

                locations = mapGroup.getLocations();

                for (Location location : locations) {

                    Marker m = new Marker();
                    // Skips an entry that repeats the group title with latitude exactly 0; every
                    // other place becomes both a marker and a list row.
                    if (!(location.getTitle().equals(mapGroup.getTitle()) && location.getLatitude() == 0)) {
                        m.setName(location.getTitle());
                        // Marker text is address, newline, city, zip and country in parentheses:
                        // address A, city B, zip 1, country C give "A\nB 1 (C)". The click handler
                        // rebuilds the same string to find the marker.
                        m.setText(location.getAddress() + "\n" + location.getCity() + " " + location.getZip() + " (" + location.getCountry() + ")");
                        m.setLatitude(location.getLatitude());
                        m.setLongitude(location.getLongitude());
                        m.setIcon(mapGroup.getIcon());
                        m.setLocation(location);
                        markers.add(m);

                        singleGroup.addLocation(location);
                    }
                }
                // Set again for each group; every copy reads the shared singleGroup, so the copy
                // left in place serves the rows of all groups.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        List<Location> locations = singleGroup.getLocations();
                        // The row id is used as the index into singleGroup's list, so the
                        // adapter's ids must match the list positions.
                        Location loc = locations.get((int) id);
                        focusOnLocation(loc);

                        boolean selected = false;
                        for (Marker mark : markers) {
                            // A marker matches only when coordinates, name and text all equal the
                            // place's; the exact double comparison works because both sides hold
                            // the same parsed values.
                            if (mark.getLatitude() == loc.getLatitude() && mark.getLongitude() == loc.getLongitude() &&
                                    mark.getName().equals(loc.getTitle()) && mark.getText().equals(loc.getAddress() + "\n" + loc.getCity() + " " + loc.getZip() + " (" + loc.getCountry() + ")")) {
                                // Only the first match is handled. A fresh marker is added on top
                                // so its info window can be shown, because the map markers made in
                                // loadMapMarkers are not stored.
                                if (!selected && googleMap != null) {
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(new LatLng(mark.getLatitude(), mark.getLongitude()));
                                    markerOptions.title(mark.getName());
                                    markerOptions.snippet(mark.getText());
                                    File imageUri = new File(getActivity().getFilesDir() + "/img/" + mark.getIcon());
                                    float density = getActivity().getResources().getDisplayMetrics().density;
                                    if (imageUri.exists()) {
                                        // File icons from the app's img folder are scaled to 48 dp
                                        // (144 px at density 3) and centered; without the file a
                                        // bundled pin anchored at its bottom tip is used.
                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageUtils.adaptImageToRender(getActivity(), imageUri.getAbsolutePath(), (int) (48 * density), (int) (48 * density), true)));
                                        markerOptions.anchor(0.5f, 0.5f);
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_scaled_blue));
                                        markerOptions.anchor(0.5f, 1.0f);
                                    }
                                    CustomInfoWindows cv = new CustomInfoWindows(getActivity(), false);
                                    googleMap.setInfoWindowAdapter(cv);
                                    com.google.android.gms.maps.model.Marker mark1 = googleMap.addMarker(markerOptions);
                                    mark1.showInfoWindow();
                                    selected = true;
                                }
                            }
                        }

                        // Kept for onSaveInstanceState; loadMapMarkers only acts specially on the
                        // value 1.
                        selectedPosition = (int) id;
                    }
                });
            }

            allLocations = singleGroup.getLocations();

            listAdapter = new PlacesAdapter(getActivity(), singleGroup.getLocations());
            listView.setAdapter(listAdapter);

        } catch (JSONException e) {
            // The fallback keeps listView, markers and listAdapter non-null, so onViewCreated can
            // still use them with an empty list.
            listView = (ListView) viewRoot.findViewById(R.id.locations);
            markers = new ArrayList<>();
            listAdapter = new PlacesAdapter(getActivity(), new ArrayList<Location>());
            listView.setAdapter(listAdapter);
        }

        /* Return the view */
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Without Play services no map fragment is added and only an error is logged, while the
        // list still shows.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (resultCode == ConnectionResult.SUCCESS) {
            final GoogleMapOptions options = new GoogleMapOptions();
            // Starts centered on the first marker at ZOOM_LEVEL; with no markers the map uses its
            // default camera.
            if (markers.size() > 0) {
                CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(markers.get(0).getLatitude(), markers.get(0).getLongitude()), ZOOM_LEVEL);
                options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                        .compassEnabled(false)
                        .rotateGesturesEnabled(false)
                        .tiltGesturesEnabled(false)
                        .zoomControlsEnabled(true)
                        .mapToolbarEnabled(false)
                        .camera(camera);
            } else {
                options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                        .compassEnabled(false)
                        .rotateGesturesEnabled(false)
                        .mapToolbarEnabled(false)
                        .tiltGesturesEnabled(false)
                        .zoomControlsEnabled(true);
            }
            listView.clearChoices();
            if (savedInstanceState != null) {
                // Saved values of 0 count as absent: map type 0 is not restored, and a selection
                // of 0 leaves selectedPosition at its default 0, so loadMapMarkers does not focus
                // the first marker.
                if (savedInstanceState.getInt("map_type") != 0)
                    options.mapType(savedInstanceState.getInt("map_type"));
                if (savedInstanceState.getInt("selected_position") != 0) {
                    selectedPosition = savedInstanceState.getInt("selected_position");
                    listView.setItemChecked(selectedPosition, true);
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                // 1 marks a fresh start, so loadMapMarkers opens and focuses the first marker.
                selectedPosition = 1;
            }

            fragment = SupportMapFragment.newInstance(options);
            // The map lives in a child fragment; getMapAsync calls onMapReady on this fragment
            // once the map can be used.
            getChildFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            fragment.getMapAsync(this);
        } else {
            AppLog.e(getClass().getCanonicalName(), "this device is not supported");
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        this.googleMap = map;

        // Markers are added only after the map reports that it has finished loading, not directly
        // in onMapReady.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                loadMapMarkers();
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {

                // When no place matches, an empty Location is passed on; when several match, the
                // last one in allLocations wins.
                Location loc = new Location();

                for (Location l : allLocations) {
                    if (l.getTitle().equals(marker.getTitle()) && l.getLongitude() == marker.getPosition().longitude && l.getLatitude() == marker.getPosition().latitude) {
                        loc = l;
                    }
                }
                openInGoogleMaps(loc);
            }
        });
    }

    protected void loadMapMarkers() {

        // Returns early when detached, before onCreateView has run, or when there is nothing to
        // pin.
        if (getActivity() == null || markers == null || markers.size() <= 0) {
            return;
        }

        LatLngBounds.Builder bc = LatLngBounds.builder();

        boolean first = false;
        for (int i = 0; i < markers.size(); ++i) {
            MarkerOptions markerOptions = new MarkerOptions();
            Marker m = markers.get(i);
            LatLng latLng = new LatLng(m.getLatitude(), m.getLongitude());
            markerOptions.position(latLng);
            markerOptions.title(m.getName());
            markerOptions.snippet(m.getText());

            File imageUri = new File(getActivity().getFilesDir() + "/img/" + m.getIcon());

            float density = getActivity().getResources().getDisplayMetrics().density;
            if (imageUri.exists()) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageUtils.adaptImageToRender(getActivity(), imageUri.getAbsolutePath(), (int) (48 * density), (int) (48 * density), true)));
                markerOptions.anchor(0.5f, 0.5f);
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_scaled_blue));
                markerOptions.anchor(0.5f, 1.0f);
            }

            CustomInfoWindows cv = new CustomInfoWindows(getActivity(), false);
            // The map holds one info window adapter, so each call replaces the previous one of the
            // same kind.
            googleMap.setInfoWindowAdapter(cv);

            com.google.android.gms.maps.model.Marker mark = googleMap.addMarker(markerOptions);

            // Only the first marker may open its info window and receive focus, and only when
            // selectedPosition is 1.
            if (!first) {
                if (selectedPosition == 1)
                    mark.showInfoWindow();
                Location loc = new Location();
                loc.setLatitude(m.getLatitude());
                loc.setLongitude(m.getLongitude());
                if (selectedPosition == 1)
                    focusOnLocation(loc);
                first = true;
            }

            bc.include(latLng);
        }
    }

    /**
     * Carica tutti i dati partendo dall'esterno (Va a fare il parsing del tutto)
     */
    private List<MapGroup> loadData() throws JSONException {

        // Expects "mapgroups" objects with "icon", a localized "title" and "locations"; each
        // location needs a localized "title" and an "actions" array, while the other fields
        // default to empty strings. A missing required key throws JSONException to onCreateView.
        JSONArray mapGroups = positionData.getJSONArray("mapgroups");
        List<MapGroup> allGroups = new ArrayList<>();

        for (int i = 0; i < mapGroups.length(); i++) {

            JSONObject mapGroup = mapGroups.getJSONObject(i);

            MapGroup mygroup = new MapGroup();
            mygroup.setIcon(mapGroup.getString("icon"));
            mygroup.setTitle(mapGroup.getJSONObject("title").getString(language));

            JSONArray locations = mapGroup.getJSONArray("locations");
            for (int j = 0; j < locations.length(); j++) {

                JSONObject location = locations.getJSONObject(j);
                Location loc = new Location();
                loc.setIcon(location.optString("icon"));
                loc.setTitle(location.getJSONObject("title").getString(language));
                loc.setAddress(location.optString("address"));
                loc.setCity(location.optString("city"));
                loc.setZip(location.optString("zip"));
                loc.setCountry(location.optString("country"));
                loc.setPhone(location.optString("phone"));
                loc.setFax(location.optString("fax"));
                loc.setEmail(location.optString("email"));
                loc.setWeb(location.optString("www"));
                // optDouble returns NaN when a coordinate is missing or not numeric.
                loc.setLatitude(location.optDouble("latitude"));
                loc.setLongitude(location.optDouble("longitude"));

                // Actions are copied as strings in array order.
                JSONArray aditionalActions = location.getJSONArray("actions");
                String[] addactions = new String[aditionalActions.length()];
                for (int k = 0; k < addactions.length; k++) {

                    String addaction = new String(aditionalActions.getString(k));

                    addactions[k] = addaction;
                }
                loc.setActions(addactions);
                mygroup.addLocation(loc);
            }
            allGroups.add(mygroup);
        }
        return allGroups;
    }

    private void focusOnLocation(Location location) {
        // Frames a box that reaches 1000 m from the place in each direction, about 2 km across.
        animateToMeters(1000, new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private void animateToMeters(int meters, LatLng center) {

        if (googleMap == null) {
            return;
        }
        // Stops any running animation so the new one starts from the current camera.
        googleMap.stopAnimation();

        LatLngBounds bounds = calculateBounds(center, meters);
        if (bounds != null) {
            // Padding of 10 px is kept between the box and the map edges.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            if (googleMap != null) {
                googleMap.animateCamera(cameraUpdate);
            }
        }
    }

    private LatLngBounds calculateBounds(LatLng center, double radius) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        LatLng latlng;
        // Points at the radius to the north, east, south and west of the center; their bounds form
        // a box twice the radius wide and high.
        latlng = SphericalUtil.computeOffset(center, radius, 0d);
        builder.include(latlng);
        latlng = SphericalUtil.computeOffset(center, radius, 90d);
        builder.include(latlng);
        latlng = SphericalUtil.computeOffset(center, radius, 180d);
        builder.include(latlng);
        latlng = SphericalUtil.computeOffset(center, radius, 270d);
        builder.include(latlng);

        return builder.build();
    }

    public void openInGoogleMaps(Location location) {

        // Example: latitude 45.5, longitude 9.2 and title P give "geo:0,0?q=45.5,9.2(P)", a query
        // for a labelled pin at those coordinates.
        String uriBegin = "geo:0,0?q=" + location.getLatitude() + "," + location.getLongitude() + "(" + location.getTitle() + ")";
        Uri uri = Uri.parse(uriBegin);
        Intent googleMapIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the intent to the Google Maps package means no other map app is offered; when
        // that app is missing, the failure is only logged.
        googleMapIntent.setPackage("com.google.android.apps.maps");
        try {
            getContext().startActivity(googleMapIntent);
        } catch (ActivityNotFoundException e) {
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The map type is saved only once the map exists, while the selection is always saved.
        if (googleMap != null)
            outState.putInt("map_type", googleMap.getMapType());
        outState.putInt("selected_position", selectedPosition);

        super.onSaveInstanceState(outState);

    }

}
