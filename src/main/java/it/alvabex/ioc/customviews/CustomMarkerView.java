package it.alvabex.ioc.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.LayoutWrapContentUpdater;

/**
 * Custom implementation of the MarkerView.
 */

@SuppressLint("ViewConstructor")
public class CustomMarkerView extends MarkerView {

    /**
     * Field initializers run after the MarkerView constructor returns, so findViewById finds the
     * view from the layout inflated there.
     */
    private TextView tvContent = findViewById(R.id.tvContent);
    private int balloonWidth;
    private int balloonHeight;
    private String label;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context        the context
     * @param layoutResource the layout resource to use for the MarkerView
     * @param string         the HTML content to show
     */
    public CustomMarkerView(Context context, int layoutResource, String string) {
        super(context, layoutResource);
        // The text is parsed as HTML and fixed for the life of the marker.
        tvContent.setText(Html.fromHtml(string));
        ViewGroup balloon = (ViewGroup) tvContent.getParent();
        // Width and height are read straight after, before any layout pass. They are therefore
        // only as current as the size wrapContentAgain leaves on the balloon.
        LayoutWrapContentUpdater.wrapContentAgain(balloon);
        balloonWidth = balloon.getWidth();
        balloonHeight = balloon.getHeight();

    }

    /**
     * Get balloon width
     *
     * @return the balloon width
     */
    public int getMarkerWidth() {
        return balloonWidth;
    }

    /**
     * Get balloon height
     *
     * @return the balloon height
     */
    public int getMarkerHeight() {
        return balloonHeight;
    }

    /**
     * Refresh tooltip content; the content is fixed at construction.
     *
     * @param e
     * @param highlight
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    }

}
