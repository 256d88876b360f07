package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.databinding.EmptyFragmentBinding;

/**
 * Placeholder for a screen name FragmentFactory does not know: it shows the empty state of the
 * empty_fragment layout (icon and text as the layout defines them).
 */
public class EmptyFragment extends Fragment {

    public EmptyFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return EmptyFragmentBinding.inflate(inflater, container, false).getRoot();
    }
}
