/*
 * Contract for a preference helper that draws a FontAwesome icon beside a title and summary.
 * Implementors expose getters and setters for icon, title and summary sizes and margins, icon
 * color, background and font type. They also provide two bind hooks, one for an androidx
 * PreferenceViewHolder and one for a bare View.
 */
package it.alvabex.ioc.interfaces;

import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import it.alvabex.ioc.utils.FontAwesome;

public interface IFAPreferenceHelper {
    /**
     * Interface fields are implicitly public static final, so these are shared constants, not
     * per-instance state. untouchedValue is the sentinel that every size, margin and color
     * constant below takes.
     */
    final int untouchedValue = -99999;
    final Preference preference = null;
    final int iconTextSize = untouchedValue;
    final int iconMargin = untouchedValue;
    final int titleTextSize = untouchedValue;
    final int titleTextMarginStart = untouchedValue;
    final int summaryTextSize = untouchedValue;
    final int summaryTextMarginEnd = untouchedValue;
    final String iconName = "";
    final int iconBackgroundSize = untouchedValue;
    /**
     * REGULAR is the default font type among the constants.
     */
    final FontAwesome.Type fontAwesometype = FontAwesome.Type.REGULAR;
    final Drawable iconBackground = null;
    final int iconColor = untouchedValue;

    public int getIconTextSize();

    public int getIconMargin();

    public int getTitleTextSize();

    public int getTitleTextMarginStart();

    public int getSummaryTextSize();

    public int getSummaryTextMarginEnd();

    public String getIconName();

    public int getIconBackgroundSize();
	
	public void invalidate();

    public Drawable getIconBackground();

    public FontAwesome.Type getFontAwesometype();

    public void setTitleTextSize(int titleTextSize);

    public void setTitleTextMarginStart(int titleTextMarginStart);

    public void setSummaryTextSize(int summaryTextSize);

    public void setSummaryTextMarginEnd(int summaryTextMarginEnd);

    public void setIconTextSize(int iconTextSize);

    public void setIconMargin(int iconMargin);

    public void setIconName(String iconName);

    public void setIconBackground(Drawable iconBackground);

    public void setIconColor(int iconColor);

    public void setFontAwesometype(FontAwesome.Type fontAwesometype);

    public void setIconBackgroundSize(int iconBackgroundSize);

    public int getIconColor();

    /**
     * Receives the XML attribute set, so implementors can read custom attributes when the
     * preference is inflated.
     */
    public void setCustomAttributes(AttributeSet attrs);

    public void setCustomLayout();

    /**
     * Both bind paths are declared, so each implementor supplies both the holder-based and the
     * View-based binding.
     */
    public void onBindViewHolder(PreferenceViewHolder holder);

    public void onBindView(View itemView);
    
    public CharSequence getTitle();
    
    public void setTitle(CharSequence title);
    
    public CharSequence getSummary();
    
    public void setSummary(CharSequence summary);
	
}
