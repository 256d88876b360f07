/*
 * A ListPreference with the same helper wiring as the other FA preferences. Each constructor
 * creates an FAPreferenceHelper exposed through fa(); the attribute-only constructor applies the
 * helper's custom layout and XML attributes, and the typed constructors pass a FontAwesome type.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import it.alvabex.ioc.interfaces.IFAPreferenceHelper;
import it.alvabex.ioc.interfaces.IHasFAPreferenceHelper;
import it.alvabex.ioc.utils.FAPreferenceHelper;
import it.alvabex.ioc.utils.FontAwesome;

/**
 * Preference with drop down selection.
 */
public class FAListPreference extends ListPreference implements IHasFAPreferenceHelper {

    /**
     * @param context
     */
    public FAListPreference(Context context) {
        super(context);
        this.context = context;
        faPreferenceHelper = new FAPreferenceHelper(this);
    }

    /**
     * @param context
     * @param attrs
     */
    public FAListPreference(Context context, AttributeSet attrs) {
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
    public FAListPreference(Context context, FontAwesome.Type type) {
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
    public FAListPreference(Context context, AttributeSet attrs, FontAwesome.Type type) {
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
        // Lets code that only knows IHasFAPreferenceHelper reach the helper.
        return faPreferenceHelper;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Base binding runs first, then both dividers are allowed, then the helper binds, so each
        // later step works on views already filled by the earlier ones.
        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(true);
        holder.setDividerAllowedBelow(true);
        faPreferenceHelper.onBindViewHolder(holder);
    }

}
