/*
 * Feeds a ListView of videos that mixes two kinds of rows. Items whose type is "H" are drawn as
 * section headers showing only the name, and all others as video rows inflated from the layout
 * passed in. Each video row shows an icon, name, description and duration, and is drawn dimmed and
 * disabled unless the video's file already exists under the app's private videos folder. View
 * holders stored as view tags let recycled rows skip repeated findViewById calls. The list is
 * shared by reference, and clear and addAll edit it in place.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.constants.Constants;
import it.alvabex.ioc.entities.Video;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.ThemeUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Returned by getItemViewType; both values must stay within 0 to getViewTypeCount() - 1,
     * because ListView uses them to index its recycle bins.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;
    /**
     * Held by reference, not copied: clear and addAll change this same list, so callers must call
     * notifyDataSetChanged afterwards for the ListView to redraw.
     */
    private final List<Video> data;
    private final Activity activity;
    private final Typeface lightTypeface;
    /**
     * Layout resource for ordinary rows; it must contain the video_image, video_name,
     * video_description and video_duration views looked up in getView.
     */
    private final int layout;
    private final LayoutInflater inflater;

    /**
     * Instantiates a new Video list adapter.
     *
     * @param activity the activity
     * @param data     the data
     * @param layout   the layout
     */
    public VideoListAdapter(Activity activity, List<Video> data, int layout) {
        super();

        this.activity = activity;
        this.data = data;
        this.layout = layout;
        inflater = LayoutInflater.from(activity);

        // Loaded once here and applied to the icon view of every row bound later.
        lightTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.LIGHT);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the video's own id, so ids follow the item rather than its position.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ListView only passes back a view of the same type as this position, because
        // getItemViewType and getViewTypeCount split recycling by kind, so the tag cast below
        // matches the holder created for that view.
        View rowView = convertView;
        final Video video = data.get(position);
        final ViewHolderRow holderRow;
        final ViewHolderHeader holderHeader;
        final View finalRowView;

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                if (rowView == null) {
                    holderHeader = new ViewHolderHeader();
                    rowView = inflater.inflate(R.layout.feature_list_header, parent, false);
                    holderHeader.header = (TextView) rowView.findViewById(R.id.header);
                    rowView.setTag(holderHeader);
                } else {
                    holderHeader = (ViewHolderHeader) rowView.getTag();
                }

                finalRowView = rowView;
                // Header views are always marked disabled; there is no file to check for them.
                rowView.setEnabled(false);

                holderHeader.header.setText(video.getName());
                break;
            case TYPE_ROW:
                if (rowView == null) {
                    holderRow = new ViewHolderRow();
                    rowView = inflater.inflate(layout, parent, false);
                    holderRow.videoImage = (TextView) rowView.findViewById(R.id.video_image);
                    holderRow.videoName = (TextView) rowView.findViewById(R.id.video_name);
                    holderRow.videoDescription = (TextView) rowView.findViewById(R.id.video_description);
                    holderRow.videoDuration = (TextView) rowView.findViewById(R.id.video_duration);
                    rowView.setTag(holderRow);
                } else {
                    holderRow = (ViewHolderRow) rowView.getTag();
                }

                finalRowView = rowView;

                // Typeface and icon are set on each bind, not only on inflation, so a recycled row
                // gets the same values again.
                holderRow.videoImage.setTypeface(lightTypeface);
                holderRow.videoImage.setText(FontAwesome.icon("fa-file-video"));

                holderRow.videoName.setText(video.getName());
                holderRow.videoDescription.setText(video.getDescription());
                holderRow.videoDuration.setText(video.getDuration());

                int textColor = ThemeUtils.getColor(activity, R.attr.textColor);
                int disabledTextColor = activity.getResources().getColor(R.color.title_text_disabled);
                // Builds the files directory plus /vid/ plus the file name; for a file named
                // intro.mp4 that is the files directory followed by /vid/intro.mp4. Only existence
                // is checked, not size or content.
                String filePath = activity.getFilesDir() + "/" + Constants.VIDEOS_FOLDER + "/" + video.getFileName();
                File file = new File(filePath);

                // Both branches set all four colours and the enabled state, so a recycled row that
                // was dimmed for a missing file is restored once the file exists, and the reverse.
                if (file.exists()) {
                    holderRow.videoImage.setTextColor(textColor);
                    holderRow.videoName.setTextColor(textColor);
                    holderRow.videoDescription.setTextColor(textColor);
                    holderRow.videoDuration.setTextColor(textColor);
                    finalRowView.setEnabled(true);
                } else {
                    holderRow.videoImage.setTextColor(disabledTextColor);
                    holderRow.videoName.setTextColor(disabledTextColor);
                    holderRow.videoDescription.setTextColor(disabledTextColor);
                    holderRow.videoDuration.setTextColor(disabledTextColor);
                    finalRowView.setEnabled(false);
                }
                break;
        }
        return rowView;
    }

    @Override
    public int getItemViewType(int position) {
        Video video = data.get(position);
        // Only the exact string "H" gives a header; any other type, including an empty one, gives
        // a row, and a null type throws.
        if (video.getType().equals("H")) {
            return TYPE_HEADER;
        } else {
            return TYPE_ROW;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Clear.
     */
    public void clear() {
        data.clear();
    }

    /**
     * Add all.
     *
     * @param videos the videos
     */
    public void addAll(Collection<Video> videos) {
        data.addAll(videos);
    }

    private static class ViewHolderHeader {
        TextView header;
    }

    private static class ViewHolderRow {
        TextView videoImage;
        TextView videoName;
        TextView videoDescription;
        TextView videoDuration;
    }
}
