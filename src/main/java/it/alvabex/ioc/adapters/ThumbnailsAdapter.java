/*
 * Shows a list of bitmaps as 50 by 50 pixel thumbnails in a RecyclerView, using a placeholder
 * image for null entries. Taps are reported through an optional OnThumbnailClickListener, which
 * can be passed to the constructor or set later. Taps while it is null do nothing.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.ImageUtils;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.SimpleViewHolder> {

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView button;

        public SimpleViewHolder(View view) {
            super(view);
            button = (ImageView) view.findViewById(R.id.button);
        }
    }

    private final List<Bitmap> elements;
    private final Context context;
    public interface OnThumbnailClickListener {
        /**
         * Receives the tapped view and the position that was bound when the holder was filled.
         */
        void onThumbnailClick(View view, int position);
    }
    protected OnThumbnailClickListener listener;

    public ThumbnailsAdapter(Context context, List<Bitmap> elements, OnThumbnailClickListener listener) {
        this.context = context;
        this.elements = elements;
        this.listener = listener;
    }

    public ThumbnailsAdapter(Context context, List<Bitmap> elements) {
        this.context = context;
        // This constructor leaves listener null until setListener is called.
        this.elements = elements;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.grid_element, parent, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        ImageView image = new ImageView(context);
        Bitmap currentElement = elements.get(position);
        if (currentElement != null)
            holder.button.setImageBitmap(ThumbnailUtils.extractThumbnail(currentElement, 50, 50));
        else
            holder.button.setImageResource(ImageUtils.getPlaceholderProductImage());

        // The size is in raw pixels, not density-independent units, matching the thumbnail size.
        holder.button.setLayoutParams(new LinearLayout.LayoutParams(50,50));
        image.setId(position);
        // A new click listener is attached on each bind with position captured then. getListener
        // is read at click time, so a listener set later through setListener still receives taps.
        holder.button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getListener() != null && getListener() instanceof OnThumbnailClickListener) {
                    getListener().onThumbnailClick(v, position);
                }
            }
        });
    }

    public void setListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    public OnThumbnailClickListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        // The list is stored as given, so the caller's later changes appear once the adapter is
        // notified.
        return elements.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
