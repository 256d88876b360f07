/*
 * Binds the news_fragment layout. inflate creates the tree, and bind checks for frame,
 * frame_title, news_list and title_panel in that order, then stores them with the root
 * LinearLayout. A missing id stops binding with a NullPointerException naming it.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class NewsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final TextView frameTitle;

  @NonNull
  public final ListView newsList;

  @NonNull
  public final LinearLayout titlePanel;

  private NewsFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout frame,
      @NonNull TextView frameTitle, @NonNull ListView newsList, @NonNull LinearLayout titlePanel) {
    this.rootView = rootView;
    this.frame = frame;
    this.frameTitle = frameTitle;
    this.newsList = newsList;
    this.titlePanel = titlePanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root itself. Attaching,
    // when requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.news_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.frame;
      LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frame_title;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.news_list;
      // newsList is typed ListView; a view of another class registered under news_list throws
      // ClassCastException at this assignment.
      ListView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      // Example: with frame, frame_title and news_list present but title_panel absent, id is left
      // at R.id.title_panel and the message ends in id/title_panel.
      id = R.id.title_panel;
      LinearLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other class throws
      // ClassCastException even after all four lookups pass.
      return new NewsFragmentBinding((LinearLayout) rootView, frame, frameTitle, newsList,
          titlePanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
