/*
 * An EditTextPreference that hands its appearance to an FAPreferenceHelper created in every
 * constructor and exposed through fa(). Only the constructor taking attributes alone asks the
 * helper to apply its custom layout and read the XML attributes; the two constructors taking a
 * FontAwesome type pass that type to the helper instead. On each bind, the standard views are
 * filled first, dividers are allowed on both sides, and then the helper binds its part.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import it.alvabex.ioc.interfaces.IFAPreferenceHelper;
import it.alvabex.ioc.interfaces.IHasFAPreferenceHelper;
import it.alvabex.ioc.utils.FAPreferenceHelper;
import it.alvabex.ioc.utils.FontAwesome;

/**
 * Custom Preference features set.
 */
public class FAEditTextPreference extends EditTextPreference implements IHasFAPreferenceHelper {

    /**
     * @param context
     */
    public FAEditTextPreference(Context context) {
        super(context);
        this.context = context;
        faPreferenceHelper = new FAPreferenceHelper(this);
    }

    /**
     * @param context
     * @param attrs
     */
    public FAEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        faPreferenceHelper = new FAPreferenceHelper(this);
        faPreferenceHelper.setCustomLayout();
        faPreferenceHelper.setCustomAttributes(attrs);
    }

    /**
     * @param context
     * @param type
     */
    public FAEditTextPreference(Context context, FontAwesome.Type type) {
        super(context);
        this.context = context;
        faPreferenceHelper = new FAPreferenceHelper(this);
        faPreferenceHelper.setFontAwesometype(type);
    }

    /**
     * @param context
     * @param attrs
     * @param type
     */
    public FAEditTextPreference(Context context, AttributeSet attrs, FontAwesome.Type type) {
        super(context, attrs);
        this.context = context;
        faPreferenceHelper = new FAPreferenceHelper(this);
        faPreferenceHelper.setFontAwesometype(type);
    }

    protected Context context;

    /**
     * IFAPreferenceHelper.
     */
    public IFAPreferenceHelper faPreferenceHelper;

    @Override
    public IFAPreferenceHelper fa() {
        return faPreferenceHelper;
    }

    /**
     * Custom binding of View.
     *
     * @param holder
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // super must run first so that the standard title and summary are bound before the
        // helper's own binding.
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(true);
        holder.setDividerAllowedBelow(true);
        faPreferenceHelper.onBindViewHolder(holder);
    }

    /**
     * Sets the listener called when the EditText is bound.
     *
     * @param listener
     */
    @Override
    public void setOnBindEditTextListener(EditTextPreference.OnBindEditTextListener listener) {
        // Only forwards to EditTextPreference, which stores the listener and calls it when the
        // dialog's EditText is bound.
        super.setOnBindEditTextListener(listener);
    }
}
