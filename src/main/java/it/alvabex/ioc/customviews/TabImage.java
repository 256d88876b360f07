/*
 * Image view that shows a plain bitmap normally and the image from a FilteredImage when
 * highlighted. setBitmap must run before any highlight call, because it creates both images, and
 * the highlighted flag records which one is showing.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.alvabex.ioc.utils.FilteredImage;

public class TabImage extends ImageView{
    private FilteredImage filteredImage;
    private boolean highlighted = false;
    private Bitmap bitmap;
    public TabImage(Context context, AttributeSet atr){
        super(context, atr);
    }

    public void setBitmap(Bitmap b){
        // Two separate mutable ARGB_8888 copies are made, so the shown bitmap and the one given to
        // FilteredImage are different objects.
        bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        setImageBitmap(bitmap);
        filteredImage = new FilteredImage(b.copy(Bitmap.Config.ARGB_8888, true));
    }

    public void setHighligh(boolean hl) {
        if(hl) applyHighligh();
        else resetHighligh();
        invalidate();

    }

    public void applyHighligh() {
        setImageBitmap(filteredImage.getImage());
        highlighted = true;
    }

    public void resetHighligh() {
        setImageBitmap(bitmap);
        highlighted = false;
    }

    public boolean isHighlighted(){
        return highlighted;
    }

}
