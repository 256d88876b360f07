/*
 * Shows a Font Awesome glyph as the text of a TextView. The constructors set the typeface straight
 * away. When XML attributes are given, they first read the icon name, color, size, background and
 * font type into fields, and onAttachedToWindow then applies those fields to the view. The setters
 * for name, size and font type only store the value, so their effect appears at the next attach,
 * while the color and background setters also apply at once.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.FontAwesome.Type;

public class FATextView extends AppCompatTextView {
    protected Drawable iconBackground;
    protected Type fontAwesometype = Type.REGULAR;
    /**
     * Sentinel meaning no icon size has been chosen; iconTextSize starts at it, and
     * onAttachedToWindow skips setTextSize while it remains.
     */
    protected int untouchedValue = -99999;

    protected String iconName;
    protected ColorStateList iconColor;
    protected int iconTextSize = untouchedValue;
    private Context context;

    public FATextView(Context context) {
        super(context);
        this.context = context;
        setFontAwesome(FontAwesome.Type.REGULAR);
    }

    public FATextView(Context context, Type type) {
        super(context);
        this.context = context;
        this.fontAwesometype = type;
        setFontAwesome(type);
    }

    /**
     * Attributes are read before the typeface is set, so a font type given in XML is the one used.
     */
    public FATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setCustomAttributes(attrs);

        setFontAwesome(fontAwesometype);
    }

    /**
     * The type argument is only a default: a font type attribute in XML that parses replaces it.
     */
    public FATextView(Context context, AttributeSet attrs, Type type) {
        super(context, attrs);
        this.context = context;
        this.fontAwesometype = type;
        setCustomAttributes(attrs);
        setFontAwesome(fontAwesometype);
    }

    private void setFontAwesome(Type type) {
        this.setTypeface(FontAwesome.getTypeface(context,type));
    }

    protected void setCustomAttributes(AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.FATextView, 0, 0);
        try {
            // Styleable indices: 0 background, 1 color, 2 icon, 3 size, 4 font type
            try {
                // Any failure, such as parseInt throwing on a missing attribute's null string,
                // leaves the current type unchanged.
                fontAwesometype = Type.getTypeFromIndex(Integer.parseInt(a.getString(4)));
            } catch (Exception e) {}

            if (a.getString(2) != null) {
                iconName = a.getString(2);
            }
            iconColor = a.getColorStateList(1);
            if (iconColor == null)
                iconColor = ColorStateList.valueOf(Color.BLACK);

            // Only fills the size while it is still the sentinel, so a size stored earlier is not
            // overwritten.
            if (iconTextSize == untouchedValue) {
                int size = (int) context.getResources().getDimension(R.dimen.fa_icon_size);
                iconTextSize = a.getDimensionPixelSize(3, size);
                // Dividing by fontScale offsets the font scale that setTextSize applies to its sp
                // value later, e.g. 24 px at fontScale 1.5 becomes 16.
                iconTextSize = (int)(iconTextSize / context.getResources().getConfiguration().fontScale);
            }
            // An existing background wins over the one in XML.
            if (iconBackground == null && a.getDrawable(0) != null) {
                iconBackground = a.getDrawable(0);
            }
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            a.recycle();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplied on every attach, so a type changed through setFontAwesometype takes effect
        // here.
        setTypeface(FontAwesome.getTypeface(context, fontAwesometype));
        if (iconName != null) {
            // The stored name is turned into its glyph string by FontAwesome.icon, and that string
            // becomes the view's text.
            String code = FontAwesome.icon(iconName);
            setText(code);
        }
        if (iconColor != null) {
            setTextColor(iconColor);
        }
        if (iconBackground != null) {
            setBackground(iconBackground);
        }
        if (iconTextSize != untouchedValue) {
            setTextSize(iconTextSize);
        }
    }

    public Type getFontAwesometype() {
        return fontAwesometype;
    }

    public void setFontAwesometype(Type fontAwesometype) {
        this.fontAwesometype = fontAwesometype;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public ColorStateList getIconColors() {
        return iconColor;
    }

    public void setIconColor(ColorStateList iconColor) {
        this.iconColor = iconColor;
        setTextColor(iconColor);
    }

    public void setIconColor(int iconColor) {
        this.iconColor = ColorStateList.valueOf(iconColor);
        setTextColor(this.iconColor);
    }

    public int getIconTextSize() {
        return iconTextSize;
    }

    public void setIconTextSize(int iconTextSize) {
        this.iconTextSize = iconTextSize;
    }

    public Drawable getIconBackground() {
        return iconBackground;
    }

    public void setIconBackground(Drawable iconBackground) {
        this.iconBackground = iconBackground;
        if (iconBackground != null) {
            setBackground(iconBackground);
        }
    }
}
