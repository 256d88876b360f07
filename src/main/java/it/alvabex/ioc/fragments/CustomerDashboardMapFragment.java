package it.alvabex.ioc.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.maps.android.SphericalUtil;

import it.alvabex.ioc.CustomersDashboard;
import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.CustomInfoWindows;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.interfaces.FragmentChangeListener;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerDashboardMapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Argument key for a Serializable Customer; onInfoWindowClick also uses it to pass
     * selectedCustomer to CustomerDashboardDataFragment.
     */
    public static final String ARGS= "CustomerDashboardMapFragment.args";

    /**
     * Request code matched in onRequestPermissionsResult for the fine-location request made in
     * onStart.
     */
    private static final int REQUEST_PERMISSION_ID = 233;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code matched in onActivityResult, where RESULT_OK initializes the location client
     * and any other result sets localPositionNotPermitted.
     */
    private static final int REQUEST_CHECK_SETTINGS = 9089;



    /**
     * Set when location permission or a settings change is refused; while true, the
     * current-location button does nothing and onMapReady skips the my-location layer.
     */
    private boolean localPositionNotPermitted = false;

    private ImageView pinBtn;
    private TextInputEditText radiusTxT;
    private TextInputEditText reference;
    private SeekBar seekBar;
    /**
     * Radius in kilometres; every use multiplies by 1000 to get metres for the circle and the
     * camera bounds.
     */
    private int currentRadius;

    private RadioGroup toggle;
    private GoogleMap googleMap;

    private CartModel cartModel;
    /**
     * Only the most recently added circle is held here, so removing or resizing affects that one
     * alone.
     */
    private Circle circle;
    /**
     * Marker of the customer at distance zero from the reference, set by placeCustomerOnMap and
     * used by unselectMarker.
     */
    private Marker pinnedMarker;

    /**
     * Point the camera and circle last centred on; it can come from the reference customer, the
     * selected customer or the device position.
     */
    private LatLng currentCenter;

    private SupportMapFragment mapFragment;
    private CustomerDataSource customerDS;
    /**
     * Customers to draw; entries whose type is "header" are skipped when drawing.
     */
    private List<Customer> customersList;

    private Order currentOrder;
    private Customer customer;
    /**
     * Resolved from a tapped marker's exact coordinates through customerDS; the pin button
     * promotes it to the reference customer.
     */
    private Customer selectedCustomer;
    /**
     * Markers that placeCustomerOnMap removes and redraws; zoomToFitMarkers also fits the camera
     * to them, and getMarkers exposes them.
     */
    private List<Marker> markerInMap;

    private ImageView mapBtn;
    private ImageView openCartBtn;
    private LinearLayout mapButtonsPanel;
    private SwitchCompat radiusSwitch;

    private View customerLocationBtn;

    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set only when attached to CustomersDashboard, and notified after the pin button changes the
     * reference customer.
     */
    public Callbacks3 mCallbacks3;

    /**
     * True in dashboard mode; it decides whether arguments are read, whether onMapReady draws the
     * reference customer, and what an info-window tap does.
     */
    private boolean isMappaClienti = false;

    /**
     * onAttach runs before onCreate, so the mode flag is already set when onCreate decides whether
     * to read arguments; a failed cast is rethrown with the host's string as its message.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof CustomersDashboard){
            isMappaClienti = true;
            try {
                mCallbacks3 = (Callbacks3) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString());
            }
        }
    }

    // Container Activity must implement this interface
    public interface Callbacks3 {
        /**
         * Invoked after the pin button makes selectedCustomer the reference customer.
         */
        void onCustomerPinned();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerDS = CustomerDataSource.getInstance(getActivity());
        // Only in standalone mode: without the ARGS key, customer and customersList stay null, and
        // the controls below start disabled.
        if(!isMappaClienti) {
            if ((getArguments() != null)&&(getArguments().containsKey(ARGS))) {

                customer = (Customer) getArguments().getSerializable(ARGS);
                customersList = customerDS.getCustomerFilteredByCode(customer.getCode());
            }

        }
        // The click handlers read the order from CartModel again instead of relying on this cached
        // value.
        cartModel = CartModel.getInstance(getContext());
        currentOrder = cartModel.getCurrentOrder();
        // Created before any view exists so placeCustomerOnMap and zoomToFitMarkers can iterate it
        // safely.
        markerInMap = new ArrayList<>();
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_dashboard_map_fragment_layout,
                container, false);


        // Starts at 1 km, matching the "1" put in the radius field when a customer is present.
        currentRadius = 1;
        reference = view.findViewById(R.id.customer_name);
        radiusTxT = view.findViewById(R.id.radius);
        radiusSwitch = view.findViewById(R.id.radius_switch);
        mapButtonsPanel = view.findViewById(R.id.map_buttons_panel);
        seekBar = view.findViewById(R.id.seek_radius);

        // With a reference customer, the radius controls are enabled and the button panel is
        // hidden; otherwise both fields show "-" and the seek bar stays disabled until
        // updateCustomerPosition enables it.
        if (customer!=null){
            reference.setText(customer.getCompany());
            radiusTxT.setText("1");
            seekBar.setEnabled(true);
            radiusSwitch.setEnabled(true);
            mapButtonsPanel.setVisibility(View.INVISIBLE);
        }
        else{
            reference.setText("-");
            radiusTxT.setText("-");
            seekBar.setEnabled(false);
        }


        toggle = view.findViewById(R.id.toggle);
        toggle.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Changes made before onMapReady are ignored; the hybrid radio picks
                        // hybrid, and any other choice picks normal.
                        if (googleMap != null) {
                            if (i == R.id.hybrid_map) {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            } else {
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            }
                        }
                    }
                });


        // The listener is attached only after the initial progress and the maximum of 50 are set,
        // so these two calls fire no callback.
        seekBar.setProgress(currentRadius);
        seekBar.setMax(50);  //set max range of seekBar to 50
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // With a reference customer, a change turns the radius switch on, which draws a
                // circle through the switch listener, then frames the camera on the customer; for
                // example, progress 5 gives currentRadius 5 and animateToMeters(5000).
                if (customer!=null) {
                    currentRadius = progresValue;

                    if (!radiusSwitch.isChecked()){
                        radiusSwitch.setChecked(true);
                    }


                    // A radius of zero is raised to one; setProgress(1) re-enters this listener
                    // with progress 1, so the text and camera update again.
                    if (currentRadius == 0){
                        currentRadius = 1;
                        seekBar.setProgress(currentRadius);
                    }
                    radiusTxT.setText(FormatterUtils.formatInteger(currentRadius));

                    currentCenter = new LatLng(customer.getLatitude(), customer.getLongitude());

                    animateToMeters(currentRadius*1000, currentCenter);

                }
                // Without a reference customer, currentRadius keeps its previous value, so only an
                // existing circle is resized.
                if(radiusSwitch.isChecked() && circle!=null){
                    circle.setRadius(currentRadius*1000);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Turning the switch on adds a new circle of currentRadius km around the reference
                // customer; turning it off removes the stored circle; nothing happens before the
                // map is ready.
                if (googleMap != null) {
                    if(isChecked && customer!=null) {
                        // Draw the radius circle around the current customer
                        currentCenter = new LatLng(customer.getLatitude(), customer.getLongitude());


                        circle = googleMap.addCircle(new CircleOptions()
                                .center(currentCenter)
                                .radius(currentRadius * 1000)
                                .strokeColor(getResources().getColor(R.color.current_reference_map_marker))
                                .fillColor(getResources().getColor(R.color.circle_map_marker_area)));
                    } else
                        // Remove the radius circle from the map
                        if (circle != null) circle.remove();
                }
            }

        });



        view.findViewById(R.id.map_factory_location).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recenters on the reference customer at the current radius and redraws all
                // markers relative to it.
                if (customer!=null) {
                    currentCenter = new LatLng(customer.getLatitude(), customer.getLongitude());
                    animateToMeters(currentRadius * 1000, currentCenter);
                    placeCustomerOnMap();
                }


            }
        });

        customerLocationBtn = view.findViewById(R.id.map_current_location);
        customerLocationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // mFusedLocationClient is assigned only by initializeLocationClient, which
                    // runs from onStart or after permission is granted; a SecurityException is
                    // logged instead of propagated.
                    if (!localPositionNotPermitted){
                        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // A null location, meaning no last fix is known, leaves the camera
                                // as it is; otherwise the camera frames the device position while
                                // marker distances stay relative to the reference customer.
                                if (location != null) {



                                    currentCenter = new LatLng(location.getLatitude(),location.getLongitude());
                                    animateToMeters(currentRadius * 1000, currentCenter);
                                    placeCustomerOnMap();


                                }
                            }
                        });
                    }

                } catch (SecurityException se ){
                    AppLog.e(getClass().getCanonicalName(), se.getMessage());
                }


            }
        });




        openCartBtn = (ImageView) view.findViewById(R.id.open_cart_button);
        openCartBtn.setEnabled(false);
        openCartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts from an empty toast and restyles its message view, so the text and
                // colours are set in the branches below.
                Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
                View view = toast.getView();
                TextView textView = (TextView) view.findViewById(android.R.id.message);
                textView.setTextSize(20);
                CartModel cartModel = CartModel.getInstance(getActivity());


                Order currentOrder = cartModel.getCurrentOrder();
                boolean warningCart = false;
                // Warns when the open order already belongs to this customer; for example, order
                // code "A" with customer code "A" warns, while code "B" closes the cart and opens
                // a new one for this customer.
                if (currentOrder != null) {
                    if (currentOrder.getCustomerCode().equals(customer.getCode())) {
                        warningCart = true;
                    } else {
                        warningCart = false;
                    }
                }





                if (warningCart){
                    textView.setText(R.string.cart_warning);
                    textView.setTextColor(getResources().getColor(R.color.input_text) );
                    toast.getView().getBackground().setColorFilter(getResources().getColor(R.color.toast_warning), PorterDuff.Mode.SRC_IN);
                } else {

                    cartModel.closeCart();


                    cartModel.openNewCart(customer);
                    openCartBtn.setSelected(true);
                    textView.setText(R.string.new_cart_created);
                    textView.setTextColor(getResources().getColor(R.color.title_text) );
                    toast.getView().getBackground().setColorFilter(getResources().getColor(R.color.toast_success), PorterDuff.Mode.SRC_IN);



                }


                toast.getView().setAlpha(1.0f);
                toast.show();


            }
        });

        // Enabled only through setMapEnabled, which the pin button calls after promoting a
        // customer.
        mapBtn = (ImageView) view.findViewById(R.id.map_button);
        mapBtn.setEnabled(false);
        mapBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openInGoogleMaps(customer);
            }
        });


        pinBtn = (ImageView) view.findViewById(R.id.pin_button);
        pinBtn.setEnabled(false);
        pinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Compares references, not codes; only a different selected customer is promoted,
                // which moves the circle, enables the pin, cart and map buttons, marks the cart
                // when the current order's customer code matches, and notifies the host.
                if (customer != selectedCustomer) {


                    customer = selectedCustomer;
                    moveRadiusCircle();
                    setPinSelected(true);
                    setCartEnabled(true);
                    Order currentOrder = CartModel.getInstance(getActivity()).getCurrentOrder();
                    if (selectedCustomer != null) {
                        if (currentOrder != null) {

                            if (selectedCustomer.getCode().equals(CartModel.getInstance(getActivity()).getCurrentOrder().getCustomerCode())) {
                                setCartSelected(true);
                            } else {
                                setCartSelected(false);
                            }
                        } else {
                            setCartSelected(false);
                        }
                    } else {
                        setCartSelected(false);
                    }
                    setMapEnabled(true);


                    if (mCallbacks3 != null) mCallbacks3.onCustomerPinned();


                }
                // Runs on every press with a selection: it updates the label, redraws and focuses
                // through updateCustomerPosition, then frames the camera again on the selected
                // customer.
                if (selectedCustomer != null) {
                    updateReferenceText(customer.getCompany());
                    updateCustomerPosition(customer);
                    currentCenter = new LatLng(selectedCustomer.getLatitude(), selectedCustomer.getLongitude());
                    animateToMeters(currentRadius * 1000, currentCenter);
                }



            }
        });


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Check Google Play Services availability
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // If Play Services is missing or out of date, no map is created, googleMap stays null, and
        // every map-dependent path skips its work.
        if (status == ConnectionResult.SUCCESS) {
            // Normal map type with compass, rotation, tilt, toolbar and zoom controls off,
            // starting from a fixed camera target at zoom 0.
            GoogleMapOptions options = new GoogleMapOptions();
            options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                    .compassEnabled(false)
                    .rotateGesturesEnabled(false)
                    .mapToolbarEnabled(false)
                    .tiltGesturesEnabled(false)
                    .zoomControlsEnabled(false)
                    .camera(new CameraPosition(new LatLng(42.8, 12.6), 0, 0, 0));

            mapFragment = SupportMapFragment.newInstance(options);

            // The map is hosted as a child fragment in frame_container; getMapAsync later calls
            // onMapReady with the map.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, mapFragment)
                    .commit();

            mapFragment.getMapAsync(this);
        } else {
            AppLog.e(getClass().getCanonicalName(), "this device is not supported");
        }

        // This call does not wait for onMapReady; it acts only if markerInMap already holds
        // markers.
        zoomToFitMarkers();

    }

    /**
     * Checks permission on every start; when it is missing, the request result is handled in
     * onRequestPermissionsResult; otherwise the location button is shown and the client is
     * created.
     */
    @Override
    public void onStart() {
        super.onStart();


        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_ID);

        } else {
            customerLocationBtn.setVisibility(View.VISIBLE);
            initializeLocationClient();
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_ID:
                // Re-reads the permission state instead of grantResults; when it is granted, the
                // my-location layer is enabled only if the map already exists, otherwise
                // onMapReady enables it.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    localPositionNotPermitted = true;
                    customerLocationBtn.setVisibility(View.INVISIBLE);
                } else {
                    customerLocationBtn.setVisibility(View.VISIBLE);
                    initializeLocationClient();
                    if (googleMap != null) {
                        try {
                            googleMap.setMyLocationEnabled(true);
                        } catch (SecurityException se) {
                            AppLog.e(getClass().getCanonicalName(), se.getMessage());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CHECK_SETTINGS is handled; a cancel or any other result code marks location
        // as not permitted.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    // Inizializzo il servizio di localizzazione
                    initializeLocationClient();

                    break;
                default:
                    // The user was asked to change settings, but chose not to
                    localPositionNotPermitted = true;
                    break;
            }
        }
    }

    /**
     * Creates the fused client and asks for a last location only to log that the client works; a
     * SecurityException is logged, and the client field keeps whatever was assigned before the
     * exception.
     */
    private void initializeLocationClient(){
        try {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            AppLog.d(CustomerDashboardMapFragment.class.getCanonicalName(),  "Location client initialized");
                        }
                    });
        } catch (SecurityException e) {
            AppLog.e(CustomerDashboardMapFragment.class.getCanonicalName(),  e.getMessage());
        }
    }





    @Override
    public void onMapReady(GoogleMap mMap) {
        // Storing the map enables the listeners and helpers that check googleMap; the info window
        // adapter receives the mode flag.
        this.googleMap = mMap;
        googleMap.setInfoWindowAdapter( new CustomInfoWindows(getActivity(), isMappaClienti));
        // In standalone mode, the camera is framed on the customer and a reference marker is
        // added, then placeCustomerOnMap removes every tracked marker, this one included, and
        // redraws from customersList.
        if(!isMappaClienti){
            currentCenter = new LatLng(customer.getLatitude(), customer.getLongitude());
            animateToMeters(currentRadius * 1000, currentCenter);
            MarkerOptions newpin = new MarkerOptions();
            newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_current_ref)));
            newpin.anchor(0.5f,0.5f);
            newpin.position(currentCenter);
            newpin.title(customer.getCompany());
            newpin.snippet(customer.getAddress()+" - "+customer.getCity());
            if(customer.getLatitude()!=0){   //  Verifica se ci sono dati GPS sul pin. Se non sono disponibili non li aggiunge alla mappa
                Marker refMarker = googleMap.addMarker(newpin);
                refMarker.showInfoWindow();
                markerInMap.add(refMarker);
            }
            placeCustomerOnMap();

        }

        // The my-location dot is shown, but its built-in button is hidden, since
        // customerLocationBtn does the recentering; missing permission raises a SecurityException,
        // which is logged.
        if(!localPositionNotPermitted)
            try {
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.setMyLocationEnabled(true);
            } catch (SecurityException se){
                AppLog.e(getClass().getCanonicalName(), se.getMessage());
            }

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Dashboard mode opens the data fragment for selectedCustomer in the left panel,
                // reusing that panel's current tag or "searchDestinations"; standalone mode looks
                // up the customer at the marker and opens it in the maps app.
                if (isMappaClienti){
                    String tag = getFragmentManager().findFragmentById(R.id.dashboard_left_panel).getTag();
                    if(tag==null) tag = "searchDestinations";

                    Bundle b = new Bundle();
                    b.putSerializable(ARGS, selectedCustomer);
                    Fragment newFragment = new CustomerDashboardDataFragment();
                    newFragment.setArguments(b);
                    ((FragmentChangeListener)getActivity()).replaceFragment(newFragment, tag, "DataFragment");
                } else
                {
                    selectedCustomer = customerDS.getCustomerByPosition(marker.getPosition().latitude,marker.getPosition().longitude);
                    openInGoogleMaps(selectedCustomer);
                }
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

        // A marker tap enables the pin button and seek bar and, if the tap is away from the
        // reference coordinates, deselects the pin, which also unchecks the radius switch;
        // returning true suppresses the map's default tap handling, so the info window is shown
        // here.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                setPinEnabled(true);
                LatLng position = marker.getPosition();

                if (customer!=null) {
                    if (position.longitude != customer.getLongitude()
                            || position.latitude != customer.getLatitude()){
                        setPinSelected(false);
                    }
                }

                selectedCustomer = customerDS.getCustomerByPosition(position.latitude,position.longitude);


                marker.showInfoWindow();
                return true;

            }
        });

    }

    /**
     * Stops any running animation and frames a box whose edges lie the given number of metres from
     * the position, with 10 px padding; for example, 3000 m gives a box roughly 6 km across.
     */
    private void animateToMeters(int meters, LatLng position) {
        if (null == googleMap) return;
        googleMap.stopAnimation();
        LatLngBounds bounds = calculateBounds(position, meters);

        if (null != bounds) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            if (null != googleMap) {
                googleMap.animateCamera(cameraUpdate);
            }
        }

    }

    /**
     * radius is in metres; the four points lie that distance north, east, south and west, so the
     * bounds are the box around a circle of that radius.
     */
    private LatLngBounds calculateBounds(LatLng latLng, double radius){
        LatLng north = SphericalUtil.computeOffset(latLng, radius, 0.0);
        LatLng east = SphericalUtil.computeOffset(latLng, radius, 90.0);
        LatLng south = SphericalUtil.computeOffset(latLng, radius, 180.0);
        LatLng west = SphericalUtil.computeOffset(latLng, radius, 270.0);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        return builder
                .include(north)
                .include(east)
                .include(south)
                .include(west)
                .build();
    }

    /**
     * @param drawableId
     *      The resource id of the Drawable to convert.
     *
     * @return
     *      The bitmap representing the specified Drawable.
     */
    private Bitmap getBitmap(final int drawableId)
    {
        // Local Declarations:
        final Drawable drawable;
        final Bitmap result;
        final Canvas canvas;

        // Get drawable:
        drawable = this.getResources().getDrawable(drawableId);
        // The bitmap takes the drawable's intrinsic size in ARGB_8888, so this works only for
        // drawables that report a positive intrinsic width and height.
        canvas = new Canvas();

        // Begin drawing:
        result = Bitmap.createBitmap
                (drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);

        // Set the canvas bitmap:
        canvas.setBitmap(result);

        // Set bound and draw on canvas:
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return ( result );
    }

    /**
     * Rebuilds all markers from customersList: tracked markers are removed first, and customers
     * with latitude or longitude exactly 0 get no marker; with a reference customer, each snippet
     * carries its distance.
     */
    public void  placeCustomerOnMap(){
        if (null == googleMap) return;
        for(Marker pinnedCustomer : markerInMap){
            pinnedCustomer.remove();
        }

        markerInMap.clear();
        if (customersList!=null) {

            if (customer != null) {
                for (Customer newCustomer : customersList) {

                    if(!newCustomer.getType().equals("header")){
                        float[] results = new float[1];
                        Location.distanceBetween(customer.getLatitude(), customer.getLongitude(),
                                newCustomer.getLatitude(), newCustomer.getLongitude(), results);

                        MarkerOptions newpin = new MarkerOptions();
                        // Metres to kilometres rounded to two decimals; for example, 12345 m
                        // becomes round(1234.5) = 1235, then 12.35 km.
                        float distance = Math.round(results[0]/10f)/100f;
                        Boolean isCurrentCustomer = false;

                        // An exact distance of zero marks the reference customer itself: it gets
                        // the reference icon, no distance, a raised z-index, an open info window,
                        // and it becomes pinnedMarker.
                        if(results[0] == 0){
                            isCurrentCustomer = true;
                            newpin.snippet(newCustomer.getAddress()+" - "+newCustomer.getCity()+"  ("+newCustomer.getState()+")");
                            newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_current_ref)));
                        }else {

                            newpin.snippet("(" + distance + " Km) " + newCustomer.getAddress() + " - " + newCustomer.getCity() + " (" + newCustomer.getState() + ")");

                            if (newCustomer.isDestination()) {
                                newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_destination)));
                            } else {
                                newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_customer)));
                            }

                        }

                        if(newCustomer.getLatitude() != 0 && newCustomer.getLongitude() != 0) {
                            newpin.anchor(0.5f, 0.5f);
                            newpin.position(new LatLng(newCustomer.getLatitude(), newCustomer.getLongitude()));
                            newpin.title(newCustomer.getCompany());

                            if (isCurrentCustomer) {
                                final Marker pinned = googleMap.addMarker(newpin);

                                pinned.showInfoWindow();
                                pinned.setZIndex(1.0f);
                                markerInMap.add(pinned);
                                pinnedMarker = pinned;
                            } else {
                                markerInMap.add(googleMap.addMarker(newpin));
                            }
                        }
                    }

                }
            } else {
                // Without a reference customer, markers carry no distance and no marker is treated
                // as the reference.
                for (Customer newCustomer : customersList) {

                    if(!newCustomer.getType().equals("header")){
                        MarkerOptions newpin = new MarkerOptions();
                        newpin.snippet(newCustomer.getAddress()+" - "+newCustomer.getCity()+"  ("+newCustomer.getState()+")");
                        if (newCustomer.isDestination()) {
                            newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_destination)));
                        } else {
                            newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_customer)));
                        }

                        if(newCustomer.getLatitude() != 0 && newCustomer.getLongitude() != 0) {
                            newpin.anchor(0.5f, 0.5f);
                            newpin.position(new LatLng(newCustomer.getLatitude(), newCustomer.getLongitude()));
                            newpin.title(newCustomer.getCompany());


                            Marker pinned = googleMap.addMarker(newpin);

                            markerInMap.add(pinned);
                        }

                    }

                }

            }

        }
    }

    /**
     * Acts only while the switch is on and a circle exists, moving it to currentCenter at the
     * current radius.
     */
    public void moveRadiusCircle(){
        if (radiusSwitch.isChecked() && circle!=null){
            circle.setRadius(currentRadius * 1000);
            circle.setCenter(currentCenter);
        }
    }

    /**
     * The given customer becomes both the reference and the selection; the radius label is reset
     * to "1" while currentRadius keeps its value, and markers are redrawn before the camera moves.
     */
    public void updateCustomerPosition(Customer customer){
        radiusTxT.setText("1");
        selectedCustomer = customer;
        this.customer = customer;
        radiusSwitch.setEnabled(true);
        seekBar.setEnabled(true);

        placeCustomerOnMap();
        focusOnCustomer();
    }

    public void updateReferenceText(String company){
        reference.setText(company);
    }

    /**
     * Only swaps the reference; nothing is redrawn until placeCustomerOnMap or another refresh
     * runs.
     */
    public void replaceCustomer(Customer customer){
        this.customer = customer;

    }

    /**
     * Only stores the list; the next placeCustomerOnMap draws it.
     */
    public void updateCustomersList(List<Customer> customers){
        customersList = customers;
    }

    /**
     * Uses selectedCustomer, not customer, so it must already be set, as updateCustomerPosition
     * does.
     */
    private void focusOnCustomer(){
        currentCenter = new LatLng(selectedCustomer.getLatitude(), selectedCustomer.getLongitude());
        animateToMeters(currentRadius * 1000, currentCenter);

    }


    /**
     * Adds a plain marker for the given customer, whose snippet holds its distance from the
     * reference customer, rounded as in placeCustomerOnMap; this needs both the reference customer
     * and the map to be set.
     */
    private void restoreMarker(Customer customer){
        float[] results = new float[1];
        Location.distanceBetween(this.customer.getLatitude(), this.customer.getLongitude(),
                customer.getLatitude(), customer.getLongitude(), results);
        MarkerOptions newpin = new MarkerOptions();

        if (customer.isDestination()) {
            newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_destination)));
        } else {
            newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_customer)));
        }

        newpin.anchor(0.5f,0.5f);

        newpin.position(new LatLng(customer.getLatitude(), customer.getLongitude()));
        newpin.title(customer.getCompany());
        newpin.snippet("(" + Math.round(results[0]/10f)/100f + " Km) "+customer.getAddress()+" - "+customer.getCity()+" "+customer.getState());
        final Marker pinned = googleMap.addMarker(newpin);

        markerInMap.add(pinned);
    }

    /**
     * Adds a reference-icon marker for the customer and tracks it in markerInMap in place of
     * pinnedMarker; the pinnedMarker field itself is not reassigned.
     */
    private void refreshPinnedMarker(Customer customer){
        markerInMap.remove(pinnedMarker);

        MarkerOptions newpin = new MarkerOptions();
        newpin.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(R.drawable.map_marker_current_ref)));
        newpin.anchor(0.5f,0.5f);
        newpin.position(new LatLng(customer.getLatitude(), customer.getLongitude()));
        newpin.title(customer.getCompany());
        newpin.snippet(customer.getAddress()+" - "+customer.getCity()+" "+customer.getState());
        final Marker pinned = googleMap.addMarker(newpin);
        markerInMap.add(pinned);

    }

    public void zoomToFitMarkers(){

        LatLngBounds.Builder b = new LatLngBounds.Builder();
        // The size check is needed because LatLngBounds.Builder.build throws when no point was
        // included; padding is 100 px.
        if(markerInMap.size()>0){
            for(Marker m : markerInMap){
                b.include(m.getPosition());
            }
            LatLngBounds bounds = b.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            googleMap.animateCamera(cu);

        }

    }

    /**
     * Returns the live list, so callers see later additions and clears.
     */
    public List<Marker> getMarkers(){
        return markerInMap;
    }

    /**
     * false still selects the button when the current order belongs to the reference customer, and
     * true selects it unconditionally; with an open order, this requires a reference customer.
     */
    public  void setCartSelected(Boolean state){
        if (!state){
            Order currentOrder = CartModel.getInstance(getActivity()).getCurrentOrder();
            if (currentOrder != null){
                if(currentOrder.getCustomerCode().equals(customer.getCode())){
                    openCartBtn.setSelected(true);
                } else {
                    openCartBtn.setSelected(false);
                }
            } else{
                openCartBtn.setSelected(false);
            }

        } else {
            openCartBtn.setSelected(true);
        }

    }

    public void setCartEnabled(Boolean state){
        openCartBtn.setEnabled(state);

    }

    /**
     * Deselecting also unchecks the radius switch, whose listener then removes the circle.
     */
    public void setPinSelected(Boolean state){
        pinBtn.setSelected(state);
        if (!state) radiusSwitch.setChecked(false);

    }

    /**
     * Disabling resets the seek bar to 0, which fires its change listener; enabling only turns the
     * seek bar back on.
     */
    public void setPinEnabled(Boolean state){
        pinBtn.setEnabled(state);
        if (!state) {
            seekBar.setEnabled(false);
            seekBar.setProgress(0);
        }
        else {
            seekBar.setEnabled(true);
        }


    }

    public void setMapEnabled(Boolean state){
        mapBtn.setEnabled(state);

    }

    /**
     * Hides the info window of the reference marker and adds a plain marker for selectedCustomer
     * through restoreMarker.
     */
    public void unselectMarker(){
        if(pinnedMarker!=null){
            pinnedMarker.hideInfoWindow();
            restoreMarker(selectedCustomer);

        }

    }

    public void openInGoogleMaps(Customer customer){
        it.alvabex.ioc.entities.Location loc = new  it.alvabex.ioc.entities.Location();
        loc.setCity(customer.getCity());
        loc.setCountry(customer.getCountry());
        loc.setAddress(customer.getAddress());
        loc.setEmail(customer.getEmail());
        loc.setLatitude(customer.getLatitude());
        loc.setLongitude(customer.getLongitude());
        loc.setPhone(customer.getPhone());
        loc.setZip(customer.getZipCode());


        // A geo URI whose query carries coordinates plus a label in parentheses; for example,
        // 45.1, 9.2 and company X give "geo:0,0?q=45.1,9.2(X)".
        Uri gmmIntentUri = Uri.parse("geo:0,0?q="+Double.toString(customer.getLatitude()) + "," + Double.toString(customer.getLongitude()) + "(" + customer.getCompany() + ")");

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricts the intent to the Google Maps app package; if that app cannot handle it, the
        // ActivityNotFoundException is logged and nothing opens.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            getContext().startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
        }
    }
}
