/*
 * Fragment base that inflates a slide layout with a touchable overlay. Touching the overlay asks
 * the hosting activity, through OnOutsideListener, to close the slide, and a dismiss event reaches
 * the same callback. Child fragments are managed through the child fragment manager, and
 * currentFragment is the one removeCurrentFragment takes out.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.R;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;

public class AbstractSlideFragment extends Fragment implements EventListener {
    public interface OnOutsideListener {
        void onTouchOutside(Object o);
    }
    public static final String ON_DISMISS_SLIDE_EVENT = "On_dismiss_slide_event";
    public static final String ON_BACK_EVENT = "On_back_event";
    protected Fragment currentFragment;
    private View overlay;

    public AbstractSlideFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.slide_layout, container, false);
        overlay = root.findViewById(R.id.overlay);
        // Every overlay touch is consumed by returning true, so nothing beneath it receives the
        // touch. If the activity does not implement OnOutsideListener, the touch is swallowed with
        // no effect.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(getActivity() instanceof AbstractSlideFragment.OnOutsideListener) {
                    ((AbstractSlideFragment.OnOutsideListener)getActivity()).onTouchOutside(AbstractSlideFragment.this);
                }
                return true;
            }
        });


        return root;
    }

    public void removeCurrentFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
        ft.remove(currentFragment);
        // Allowing state loss lets the removal commit even after the activity has saved its state,
        // but then the removal may not survive a later state restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onEventDispatch(Event event) {
        // Only the dismiss event is acted on, and it is handled exactly like an outside touch. The
        // event name must be non-null.
        if(event.getEventName().equals(ON_DISMISS_SLIDE_EVENT)) {
            if(getActivity() instanceof AbstractSlideFragment.OnOutsideListener) {
                ((AbstractSlideFragment.OnOutsideListener)getActivity()).onTouchOutside(this);
            }
        }
    }
}
