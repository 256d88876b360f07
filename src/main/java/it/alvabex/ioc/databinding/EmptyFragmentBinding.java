/*
 * Holds typed references to an empty-state screen whose ConstraintLayout root contains an icon and
 * a scaled text view. Both inflate overloads inflate that layout and pass the root to bind, which
 * finds the two children by id, treats the root itself as the layout field, and throws naming the
 * first child it cannot find.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.customviews.ScaledTextView;

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class EmptyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FATextView emptyFragmentIcon;

  /**
   * Same object as rootView: bind assigns the root here rather than searching for it by id.
   */
  @NonNull
  public final ConstraintLayout emptyFragmentLayout;

  @NonNull
  public final ScaledTextView emptyFragmentText;

  private EmptyFragmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FATextView emptyFragmentIcon,
      @NonNull final ConstraintLayout emptyFragmentLayout,
      @NonNull final ScaledTextView emptyFragmentText) {
    this.rootView = rootView;
    this.emptyFragmentIcon = emptyFragmentIcon;
    this.emptyFragmentLayout = emptyFragmentLayout;
    this.emptyFragmentText = emptyFragmentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated detached; the parent, when given, only supplies layout params.
    final View root = inflater.inflate(R.layout.empty_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFragmentBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Only the icon and text are searched, so id only ever names one of those two when the block
    // breaks out to the throw.
    missingId: {
      id = R.id.emptyFragmentIcon;
      final FATextView emptyFragmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyFragmentIcon == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so it never causes a miss; a root of another type
      // fails here with ClassCastException before the text lookup runs.
      final ConstraintLayout emptyFragmentLayout = (ConstraintLayout) rootView;

      id = R.id.emptyFragmentText;
      final ScaledTextView emptyFragmentText = ViewBindings.findChildViewById(rootView, id);
      if (emptyFragmentText == null) {
        break missingId;
      }

      return new EmptyFragmentBinding((ConstraintLayout) rootView, emptyFragmentIcon, emptyFragmentLayout, emptyFragmentText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
