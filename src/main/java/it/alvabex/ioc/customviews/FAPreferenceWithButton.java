package it.alvabex.ioc.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.FontAwesome;

/**
 * Preference with custom button in view.
 */
public class FAPreferenceWithButton extends FAPreference  {

    /**
     * @param context
     */
    public FAPreferenceWithButton(Context context) {
        super(context);
        this.context = context;
        setCustomLayout();
    }

    /**
     * @param context
     * @param attrs
     */
    public FAPreferenceWithButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This must run after super(context, attrs), which has already applied the helper's
        // layout. Setting it here replaces that layout with the one containing the button.
        setCustomLayout();
    }

    /**
     * @param context
     * @param type
     */
    public FAPreferenceWithButton(Context context, FontAwesome.Type type) {
        super(context, type);
        this.context = context;
        setCustomLayout();
    }

    /**
     * @param context
     * @param attrs
     * @param type
     */
    public FAPreferenceWithButton(Context context, AttributeSet attrs, FontAwesome.Type type) {
        super(context, attrs, type);
        this.context = context;
        setCustomLayout();
    }

    protected void setCustomLayout() {
        setLayoutResource(R.layout.fa_preference_with_button_layout);
    }

    /**
     * Adds the key to button to handle clicks on item.
     *
     * @param view View to bind.
     */
    protected void onBindView(View view) {
        FATextView tvInfo = (FATextView) view.findViewById(R.id.tvInfo);
        // Tagging the button with the preference key lets a shared click handler tell which
        // preference was tapped. The tag is null when no key is set.
        tvInfo.setTag(getKey());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The button is tagged only after the base and helper binding have completed.
        onBindView(holder.itemView);
    }
}
