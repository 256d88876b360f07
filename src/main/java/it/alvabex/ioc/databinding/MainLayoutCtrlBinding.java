/*
 * Binds the main_layout_ctrl layout, a LinearLayout root holding title, subtitle, body and footer
 * LinearLayout sections. inflate builds the view tree and then delegates to bind. bind resolves
 * the four sections in a fixed order and either returns a binding holding all of them or throws on
 * the first one it cannot find.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class MainLayoutCtrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bodySection;

  @NonNull
  public final LinearLayout footerSection;

  @NonNull
  public final LinearLayout subtitleSection;

  @NonNull
  public final LinearLayout titleSection;

  private MainLayoutCtrlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bodySection,
      @NonNull LinearLayout footerSection, @NonNull LinearLayout subtitleSection,
      @NonNull LinearLayout titleSection) {
    this.rootView = rootView;
    this.bodySection = bodySection;
    this.footerSection = footerSection;
    this.subtitleSection = subtitleSection;
    this.titleSection = titleSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutCtrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent, when given, only shapes layout
    // params, and attaching happens through addView when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_layout_ctrl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutCtrlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run body, footer, subtitle, then title, and that order decides which id is
    // reported when more than one section is missing.
    missingId: {
      id = R.id.body_section;
      LinearLayout bodySection = ViewBindings.findChildViewById(rootView, id);
      if (bodySection == null) {
        break missingId;
      }

      id = R.id.footer_section;
      LinearLayout footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }

      id = R.id.subtitle_section;
      LinearLayout subtitleSection = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSection == null) {
        break missingId;
      }

      id = R.id.title_section;
      LinearLayout titleSection = ViewBindings.findChildViewById(rootView, id);
      if (titleSection == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new MainLayoutCtrlBinding((LinearLayout) rootView, bodySection, footerSection,
          subtitleSection, titleSection);
    }
    // The reported name comes from the last id assigned before the break; for example, if only
    // subtitle_section is missing, the message names subtitle_section.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
