/*
 * Text view that can shrink its text when the system font scale is larger than a scale factor
 * given in XML, so the effective scale equals that factor. The attribute constructor works out the
 * size once, and onAttachedToWindow applies it. getTextSize and setTextSize both use the same
 * textSize field.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import it.alvabex.ioc.R;

public class ScaledTextView extends AppCompatTextView {

    /**
     * Sentinel meaning no size has been computed or set. While textSize still holds it,
     * onAttachedToWindow leaves the inherited size alone.
     */
    protected int untouchedValue=-99999;
    protected float textSize = untouchedValue;
    private Context context;

    public ScaledTextView(Context context) {
        super(context);
        this.context=context;
    }

    public ScaledTextView(Context context, AttributeSet attr){
        super(context, attr);
        this.context=context;
        setCustomAttributes(attr);
    }

    protected void setCustomAttributes(AttributeSet attr){
        TypedArray a = context.getTheme().obtainStyledAttributes(attr, R.styleable.ScaledTextView, 0, 0);
        // Reads index 0 of the styleable with a default of 0, so an absent attribute fails the
        // check below and textSize stays untouched.
        float scaleFactor = a.getFloat(0,0);
        a.recycle();
        float systemFactor = context.getResources().getConfiguration().fontScale;
        if(scaleFactor!=0 && systemFactor>scaleFactor) {
            // Example: 48 px text, factor 1.0 and font scale 1.5 give 32 px. With scaledDensity
            // 4.5, dividing gives about 7.11 sp, which setTextSize turns back into 32 px.
            textSize = super.getTextSize() * scaleFactor / systemFactor;
            textSize = (int) textSize;
            textSize /= getResources().getDisplayMetrics().scaledDensity;
        }
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(textSize != untouchedValue) {
            super.setTextSize(textSize);
        }

    }

    @Override
    public float getTextSize(){
        return textSize;
    }

    @Override
    public void setTextSize(float size){
        textSize = size;
        super.setTextSize(size);
    }

}
