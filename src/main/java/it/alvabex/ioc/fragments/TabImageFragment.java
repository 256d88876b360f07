/*
 * Shows an empty tab and, once its view exists, hands the Product from "Argument_" to the host
 * activity's ItemListFragment.Callbacks.onImageSelect, which takes over displaying the images.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Product;

public class TabImageFragment extends Fragment {

	private Product product;

	public TabImageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			if (getArguments().containsKey("Argument_")) {
				product = (Product) getArguments().getSerializable("Argument_");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_layout_fragment,
				container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (product != null) {
			// If the host activity does not implement Callbacks, or no product was passed, the tab
			// simply stays blank.
			if (getActivity() instanceof ItemListFragment.Callbacks) {
				((ItemListFragment.Callbacks) getActivity()).onImageSelect(product);
			}
		}

	}
}
