/*
 * Shows a menu of search types and new-customer forms. Each panel tap, and the back button, builds
 * an Event named for that choice with this fragment as its source. The event goes to the parent
 * fragment's onEventDispatch. Nothing is sent when the parent fragment is not an EventListener, so
 * this fragment only works nested inside one. It keeps no state of its own.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;

public class SelectSearchTypeFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_search_type_layout, parent, false);

        // Consumes every touch on the root so taps do not reach views beneath the menu.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View backButton = view.findViewById(R.id.return_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                goBack();
            }
        });

        RelativeLayout searchByName = view.findViewById(R.id.search_by_name_panel);
        searchByName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search by name. The parent fragment, not the activity, receives the event.
                Event event = new Event("On_search_by_name_selection_event", SelectSearchTypeFragment.this);
                if(getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        RelativeLayout searchByCity = view.findViewById(R.id.search_by_city_panel);
        searchByCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dispatch as the other panels, with the city search event name.
                Event event = new Event("On_search_by_city_selection_event", SelectSearchTypeFragment.this);
                if(getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        RelativeLayout searchByCode = view.findViewById(R.id.search_by_code_panel);
        searchByCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dispatch, with the code search event name.
                Event event = new Event("On_search_by_code_selection_event", SelectSearchTypeFragment.this);
                if(getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        RelativeLayout completeFormCustomer = view.findViewById(R.id.complete_form_panel);
        completeFormCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete form panel: the event asks for a new customer.
                Event event = new Event("On_new_customer_event", SelectSearchTypeFragment.this);
                if(getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        RelativeLayout modelFormCustomer = view.findViewById(R.id.model_form_panel);
        modelFormCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Model form panel: sends the strict variant of the new-customer event.
                Event event = new Event("On_new_strict_customer_event", SelectSearchTypeFragment.this);
                if(getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        return view;
    }

    /**
     * Sends the back event to the parent fragment rather than popping any back stack here.
     */
    private void goBack() {

        Event event = new Event("On_back_event", SelectSearchTypeFragment.this);
        if(getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch(event);
        }

    }
}
