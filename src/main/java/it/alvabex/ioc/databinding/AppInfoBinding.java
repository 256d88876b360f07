/*
 * Binds the views of the app_info layout to public fields: an image, several text views, a list, a
 * download view and constraint and relative layouts, all under a LinearLayout root. The inflate
 * overloads produce the tree and forward its root to bind. bind resolves each of the fifteen
 * required ids beneath that root and constructs the binding only after all of them are present;
 * the first absent id becomes the message of a NullPointerException.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class AppInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; every other field is a descendant found by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appInfoImage;

  @NonNull
  public final TextView appInfoText;

  @NonNull
  public final ConstraintLayout appInfoTopContainer;

  @NonNull
  public final TextView appNewsHeader;

  @NonNull
  public final TextView appNewsText;

  @NonNull
  public final TextView appUpdateInfoTxt;

  @NonNull
  public final TextView appVersionInfoTxt;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final FATextView download;

  @NonNull
  public final RelativeLayout lastUpdateGroup;

  @NonNull
  public final TextView latestUpdateLabel;

  @NonNull
  public final ListView releaseList;

  @NonNull
  public final ConstraintLayout rightContainer;

  @NonNull
  public final LinearLayout updateView;

  @NonNull
  public final RelativeLayout version;

  /**
   * Private, so it is called only by bind, once each of the fifteen views has been found; this is
   * what keeps every field non-null.
   */
  private AppInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView appInfoImage,
      @NonNull TextView appInfoText, @NonNull ConstraintLayout appInfoTopContainer,
      @NonNull TextView appNewsHeader, @NonNull TextView appNewsText,
      @NonNull TextView appUpdateInfoTxt, @NonNull TextView appVersionInfoTxt,
      @NonNull TextView copyright, @NonNull FATextView download,
      @NonNull RelativeLayout lastUpdateGroup, @NonNull TextView latestUpdateLabel,
      @NonNull ListView releaseList, @NonNull ConstraintLayout rightContainer,
      @NonNull LinearLayout updateView, @NonNull RelativeLayout version) {
    this.rootView = rootView;
    this.appInfoImage = appInfoImage;
    this.appInfoText = appInfoText;
    this.appInfoTopContainer = appInfoTopContainer;
    this.appNewsHeader = appNewsHeader;
    this.appNewsText = appNewsText;
    this.appUpdateInfoTxt = appUpdateInfoTxt;
    this.appVersionInfoTxt = appVersionInfoTxt;
    this.copyright = copyright;
    this.download = download;
    this.lastUpdateGroup = lastUpdateGroup;
    this.latestUpdateLabel = latestUpdateLabel;
    this.releaseList = releaseList;
    this.rightContainer = rightContainer;
    this.updateView = updateView;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that root is the layout root and not the parent;
    // passing parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.app_info, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException. The
    // view is attached before bind, so it remains attached if bind then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_info_image;
      ImageView appInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (appInfoImage == null) {
        break missingId;
      }

      id = R.id.app_info_text;
      TextView appInfoText = ViewBindings.findChildViewById(rootView, id);
      if (appInfoText == null) {
        break missingId;
      }

      id = R.id.app_info_top_container;
      ConstraintLayout appInfoTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (appInfoTopContainer == null) {
        break missingId;
      }

      id = R.id.app_news_header;
      TextView appNewsHeader = ViewBindings.findChildViewById(rootView, id);
      if (appNewsHeader == null) {
        break missingId;
      }

      id = R.id.app_news_text;
      TextView appNewsText = ViewBindings.findChildViewById(rootView, id);
      if (appNewsText == null) {
        break missingId;
      }

      id = R.id.app_update_info_txt;
      TextView appUpdateInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateInfoTxt == null) {
        break missingId;
      }

      id = R.id.app_version_info_txt;
      TextView appVersionInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (appVersionInfoTxt == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.download;
      FATextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.last_update_group;
      RelativeLayout lastUpdateGroup = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateGroup == null) {
        break missingId;
      }

      id = R.id.latest_update_label;
      TextView latestUpdateLabel = ViewBindings.findChildViewById(rootView, id);
      if (latestUpdateLabel == null) {
        break missingId;
      }

      id = R.id.releaseList;
      ListView releaseList = ViewBindings.findChildViewById(rootView, id);
      if (releaseList == null) {
        break missingId;
      }

      id = R.id.right_container;
      ConstraintLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.updateView;
      LinearLayout updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      id = R.id.version;
      RelativeLayout version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only when all lookups succeed; a root of another type
      // throws a ClassCastException here.
      return new AppInfoBinding((LinearLayout) rootView, appInfoImage, appInfoText,
          appInfoTopContainer, appNewsHeader, appNewsText, appUpdateInfoTxt, appVersionInfoTxt,
          copyright, download, lastUpdateGroup, latestUpdateLabel, releaseList, rightContainer,
          updateView, version);
    }
    // Reached only after a break, while id still holds the id of the first view not found;
    // getResourceName expands it into a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
