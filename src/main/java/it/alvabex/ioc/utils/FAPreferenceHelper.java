/*
 * Holds icon and text styling for a Preference and applies it to the views of fa_preference_layout
 * when the preference is bound. The owning preference is expected to call setCustomLayout so the
 * layout with the looked-up view ids is used, then setCustomAttributes with its XML attributes,
 * and later onBindViewHolder on each bind. Numeric fields start at a sentinel meaning "not set";
 * setCustomAttributes fills only fields still at the sentinel, and onBindView skips the icon color
 * while it is unset. Title and summary text are read from and written to the wrapped preference
 * itself.
 */
package it.alvabex.ioc.utils;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.interfaces.IFAPreferenceHelper;

@SuppressWarnings("unused")
public class FAPreferenceHelper implements IFAPreferenceHelper {
    /**
     * Used when the XML attribute for the icon type is absent or cannot be parsed.
     */
    protected FontAwesome.Type fontAwesometype = FontAwesome.Type.REGULAR;
    protected String iconName;
    protected int iconColor;
    protected int iconTextSize;
    protected int iconMargin;
    protected Drawable iconBackground;
    protected int iconBackgroundSize;
    protected int titleTextSize;
    protected int titleTextMarginStart;
    protected int summaryTextSize;
    protected int summaryTextMarginEnd;
    /**
     * Sentinel for "not set yet"; a caller value equal to -99999 is treated as unset and can be
     * replaced from XML.
     */
    protected int untouchedValue = -99999;
    protected FATextView iconView;
    protected TextView summaryTextView;
    Preference preference;

    /**
     * All numeric style fields start at the sentinel so setCustomAttributes can tell which ones a
     * setter has already filled.
     */
    public FAPreferenceHelper(Preference preference) {
        iconName = "";
        iconColor = untouchedValue;
        iconTextSize = untouchedValue;
        iconMargin = untouchedValue;
        iconBackgroundSize = untouchedValue;
        titleTextSize = untouchedValue;
        titleTextMarginStart = untouchedValue;
        summaryTextSize = untouchedValue;
        summaryTextMarginEnd = untouchedValue;

        this.preference = preference;
    }

    @Override
    public void setCustomLayout() {
        preference.setLayoutResource(R.layout.fa_preference_layout);
    }

    @Override
    public void setCustomAttributes(AttributeSet attrs) {
        // The integer indices used below are positions in the FAPreference styleable and must
        // match the order of its attributes.
        TypedArray a = preference.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FAPreference, 0, 0);

        try {
            try {
                // A missing attribute gives a null string, and parseInt then throws; any such
                // exception is swallowed and the current type is kept.
                fontAwesometype = FontAwesome.Type.getTypeFromIndex(Integer.parseInt(a.getString(6)));
            } catch (Exception ignored) {
            }

            // The icon name and background are replaced only when the attribute exists, but unlike
            // the sized fields below they overwrite values set earlier.
            if (a.getString(4) != null)

                iconName = a.getString(4);

            if (a.getDrawable(0) != null)
                iconBackground = a.getDrawable(0);

            // If no color is given, the sentinel comes back as the default, so onBindView leaves
            // the icon color alone.
            if (iconColor == untouchedValue)
                iconColor = a.getColor(2, untouchedValue);

            if (iconMargin == untouchedValue)
                iconMargin = a.getDimensionPixelSize(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, preference.getContext().getResources().getDisplayMetrics()));

            if (iconTextSize == untouchedValue)
                iconTextSize = a.getDimensionPixelSize(5, (int) preference.getContext().getResources().getDimension(R.dimen.fa_preference_icon_size));

            if (iconBackgroundSize == untouchedValue)
                iconBackgroundSize = a.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.0f, preference.getContext().getResources().getDisplayMetrics()));

            if (titleTextSize == untouchedValue)
                titleTextSize = a.getDimensionPixelSize(11, (int) preference.getContext().getResources().getDimension(R.dimen.fa_preference_text_size));

            if (titleTextMarginStart == untouchedValue)
                titleTextMarginStart = a.getDimensionPixelSize(10, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, preference.getContext().getResources().getDisplayMetrics()));

            if (summaryTextSize == untouchedValue)
                summaryTextSize = a.getDimensionPixelSize(9, (int) preference.getContext().getResources().getDimension(R.dimen.fa_preference_text_size));

            if (summaryTextMarginEnd == untouchedValue)
                summaryTextMarginEnd = a.getDimensionPixelSize(8, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, preference.getContext().getResources().getDisplayMetrics()));

            // Only an EditTextPreference whose attribute at index 7 is exactly "textPassword" gets
            // a listener that masks its dialog text each time the field is bound.
            if (preference instanceof EditTextPreference && a.getString(7) != null) {
                if (a.getString(7).equals("textPassword")) {
                    ((EditTextPreference) preference).setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                        @Override
                        public void onBindEditText(EditText editText) {
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    });
                }

            }

        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    @Override
    public void onBindView(View view) {
        // These ids must exist in the bound layout; without setCustomLayout, findViewById returns
        // null and the calls below fail.
        LinearLayout titleTextViewContainer = view.findViewById(R.id.titleTextViewContainer);
        iconView = view.findViewById(R.id.iconTextView);
        TextView titleTextView = view.findViewById(R.id.titleTextView);

        iconView.setIconName(iconName);

        if (iconColor != untouchedValue)
            iconView.setIconColor(iconColor);

        if (iconBackground != null)
            iconView.setIconBackground(iconBackground);

        iconView.setTypeface(FontAwesome.getTypeface(preference.getContext(), fontAwesometype));
        // iconTextSize, like the title and summary sizes below, holds a pixel value from
        // getDimensionPixelSize.
        iconView.setTextSize(iconTextSize);

        // The icon view becomes a square of iconBackgroundSize with the same margin on all four
        // sides.
        LinearLayout.LayoutParams iconFAParams = new LinearLayout.LayoutParams(iconBackgroundSize, iconBackgroundSize);
        iconFAParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        iconView.setLayoutParams(iconFAParams);

        titleTextView.setText(preference.getTitle());
        titleTextView.setTextSize(titleTextSize);

        // The cast requires the container's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams titleTextViewContainerParams = (LinearLayout.LayoutParams) titleTextViewContainer.getLayoutParams();
        titleTextViewContainerParams.setMarginStart(titleTextMarginStart);
        titleTextViewContainer.setLayoutParams(titleTextViewContainerParams);


        // Kept in a field so it stays reachable after binding.
        summaryTextView = view.findViewById(R.id.summaryTextView);


        summaryTextView.setText(preference.getSummary());
        summaryTextView.setTextSize(summaryTextSize);
        summaryTextView.setTextColor(preference.getContext().getResources().getColor(R.color.gray));


        // Same LinearLayout parent requirement as the title container, here for the summary view.
        LinearLayout.LayoutParams summaryTextViewContainerParams = (LinearLayout.LayoutParams) summaryTextView.getLayoutParams();
        summaryTextViewContainerParams.setMarginEnd(summaryTextMarginEnd);
        summaryTextView.setLayoutParams(summaryTextViewContainerParams);

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        // The holder's root view is the inflated preference layout, so binding reduces to
        // onBindView on it.
        onBindView(view);
    }

    @Override
    public void invalidate() {

    }

    @Override
    public CharSequence getSummary() {
        // Title and summary are not cached here; they always come from the wrapped preference.
        return preference.getSummary();
    }

    @Override
    public void setSummary(CharSequence summary) {
        preference.setSummary(summary);
    }

    @Override
    public CharSequence getTitle() {
        return preference.getTitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        preference.setTitle(title);
    }

    @Override
    public FontAwesome.Type getFontAwesometype() {
        return fontAwesometype;
    }

    @Override
    public void setFontAwesometype(FontAwesome.Type fontAwesometype) {
        // Like every setter below, this changes only the stored value; the views see it at the
        // next onBindView.
        this.fontAwesometype = fontAwesometype;
    }

    @Override
    public String getIconName() {
        return iconName;
    }

    @Override
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    @Override
    public int getIconColor() {
        return iconColor;
    }

    @Override
    public void setIconColor(int iconColor) {
        // Called before setCustomAttributes, a value other than the sentinel keeps the XML color
        // from replacing it.
        this.iconColor = iconColor;
    }

    @Override
    public int getIconTextSize() {
        return iconTextSize;
    }

    @Override
    public void setIconTextSize(int iconTextSize) {
        this.iconTextSize = iconTextSize;
    }

    @Override
    public int getIconMargin() {
        return iconMargin;
    }

    @Override
    public void setIconMargin(int iconMargin) {
        this.iconMargin = iconMargin;
    }

    @Override
    public Drawable getIconBackground() {
        return iconBackground;
    }

    @Override
    public void setIconBackground(Drawable iconBackground) {
        // Unlike the int fields, this is overwritten by setCustomAttributes whenever the XML gives
        // a background.
        this.iconBackground = iconBackground;
    }

    @Override
    public int getIconBackgroundSize() {
        return iconBackgroundSize;
    }

    @Override
    public void setIconBackgroundSize(int iconBackgroundSize) {
        // Sets both the width and the height of the icon view at the next bind.
        this.iconBackgroundSize = iconBackgroundSize;
    }

    @Override
    public int getTitleTextSize() {
        return titleTextSize;
    }

    @Override
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    @Override
    public int getTitleTextMarginStart() {
        return titleTextMarginStart;
    }

    @Override
    public void setTitleTextMarginStart(int titleTextMarginStart) {
        this.titleTextMarginStart = titleTextMarginStart;
    }

    @Override
    public int getSummaryTextSize() {
        return summaryTextSize;
    }

    @Override
    public void setSummaryTextSize(int summaryTextSize) {
        this.summaryTextSize = summaryTextSize;
    }

    @Override
    public int getSummaryTextMarginEnd() {
        return summaryTextMarginEnd;
    }

    @Override
    public void setSummaryTextMarginEnd(int summaryTextMarginEnd) {
        this.summaryTextMarginEnd = summaryTextMarginEnd;
    }
}
