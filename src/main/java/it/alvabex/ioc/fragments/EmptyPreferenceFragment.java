/*
 * A preference fragment that adds no preferences of its own; its constructor only calls the
 * superclass.
 */
package it.alvabex.ioc.fragments;

import android.preference.PreferenceFragment;

public class EmptyPreferenceFragment extends PreferenceFragment {
    public EmptyPreferenceFragment() {
        super();
    }
}
