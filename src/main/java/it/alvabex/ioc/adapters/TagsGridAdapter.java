/*
 * Fills a RecyclerView with product tag chips, each showing the tag's icon over a background
 * tinted with the tag's colour. Only a tag with code "*FC" also shows text, namely the puntiFiocco
 * string given at construction. ViewHolder caches the three views so binding does not search the
 * layout again.
 */
package it.alvabex.ioc.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.entities.ProductTag;

import java.util.List;

public class TagsGridAdapter extends RecyclerView.Adapter<TagsGridAdapter.ViewHolder> {

    private final List<ProductTag> tags;
    private final String puntiFiocco;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagTextView;
        FATextView tagIcon;
        LinearLayout background;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tagTextView = (TextView) itemView.findViewById(R.id.tag_text);
            this.tagIcon = (FATextView) itemView.findViewById(R.id.tag_icon);
            this.background = (LinearLayout) itemView.findViewById(R.id.tag_background);
        }
    }

    public TagsGridAdapter(List<ProductTag> tags, String puntiFiocco) {
        this.tags = tags;
        this.puntiFiocco = puntiFiocco;
    }


    @Override
    public TagsGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.product_tag, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagsGridAdapter.ViewHolder holder, int position) {
        ProductTag productTag = tags.get(position);

        holder.tagIcon.setIconName(productTag.getIcon());
        if (productTag.getCode().equals("*FC")) {
            // Visibility is set in both branches because holders are reused across different tags.
            holder.tagTextView.setVisibility(View.VISIBLE);
            holder.tagTextView.setText(puntiFiocco);
        } else {
            holder.tagTextView.setVisibility(View.GONE);
        }
        // keep the RGB part of the tag color, with a fixed alpha of 0xB2
        int tagColor = Color.parseColor(productTag.getColor().replace("0x", "#")) & 0xFFFFFF | 0xB2000000;
        // Example: "0xFF3366" becomes "#FF3366", which parses to 0xFFFF3366, is masked to
        // 0x00FF3366 and becomes 0xB2FF3366 (& binds before |). A string Color.parseColor cannot
        // read throws IllegalArgumentException.
        ViewCompat.setBackgroundTintList(holder.background, ColorStateList.valueOf(tagColor));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, and they matter only if stable ids are enabled.
        return position;
    }
}
