/*
 * Inflates a layout with title, subtitle, body and footer sections and exposes them as protected
 * fields for subclasses to fill.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;

public class GenericMainFragment extends Fragment {

	protected LinearLayout titleSection;

	protected LinearLayout subtitleSection;

	protected LinearLayout bodySection;

	protected LinearLayout footerSection;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View viewRoot = inflater.inflate(R.layout.main_layout_ctrl, container, false);
		// These fields stay null until onCreateView runs, so subclasses should fill them only
		// after calling super.onCreateView.
		titleSection = (LinearLayout) viewRoot.findViewById(R.id.title_section);
		subtitleSection = (LinearLayout) viewRoot.findViewById(R.id.subtitle_section);
		bodySection = (LinearLayout) viewRoot.findViewById(R.id.body_section);
		footerSection = (LinearLayout) viewRoot.findViewById(R.id.footer_section);

		return viewRoot;
	}

}
