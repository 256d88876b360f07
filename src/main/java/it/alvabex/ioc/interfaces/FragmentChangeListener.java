/*
 * Lets a caller swap, restore or recreate the displayed fragment.
 */
package it.alvabex.ioc.interfaces;

import androidx.fragment.app.Fragment;

public interface FragmentChangeListener {
	public void replaceFragment(Fragment fragment, String fromMarker, String toMarker);
	public void restoreFragment();
	public void recreateFragment();
}
