/*
 * The plain Preference form of the FA preference set and the base of FAPreferenceWithButton. Each
 * constructor builds an FAPreferenceHelper, exposed through fa(); the attribute-only constructor
 * also applies the helper's custom layout and XML attributes, while the typed constructors pass a
 * FontAwesome type.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import it.alvabex.ioc.interfaces.IFAPreferenceHelper;
import it.alvabex.ioc.interfaces.IHasFAPreferenceHelper;
import it.alvabex.ioc.utils.FAPreferenceHelper;
import it.alvabex.ioc.utils.FontAwesome;

/**
 * Custom Preference features set.
 */
public class FAPreference extends Preference implements IHasFAPreferenceHelper {

    /**
     * @param context
     */
    public FAPreference(Context context) {
        super(context);
        this.context = context;
        faPreferenceHelper = new FAPreferenceHelper(this);
    }

    /**
     * @param context
     * @param attrs
     */
    public FAPreference(Context context, AttributeSet attrs) {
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
    public FAPreference(Context context, FontAwesome.Type type) {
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
    public FAPreference(Context context, AttributeSet attrs, FontAwesome.Type type) {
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

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Subclasses that override this, such as FAPreferenceWithButton, call it first, so their
        // extra binding runs after the helper's.
        super.onBindViewHolder(holder);

        holder.setDividerAllowedAbove(true);
        holder.setDividerAllowedBelow(true);
        faPreferenceHelper.onBindViewHolder(holder);
    }

}
