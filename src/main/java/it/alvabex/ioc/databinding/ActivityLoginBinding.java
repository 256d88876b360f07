/*
 * Typed holder for the views of the activity_login layout, rooted at a RelativeLayout. It holds
 * two TextViews, a container, two edit fields and two icon views. inflate creates the tree and
 * hands it to bind. bind either finds every view by id and builds the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adminLoginBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final AppCompatEditText passTxt;

  @NonNull
  public final FATextView passwordIcon;

  @NonNull
  public final AppCompatEditText userTxt;

  @NonNull
  public final FATextView usernameIcon;

  /**
   * Private; reached only from bind once all seven child views have been found.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView adminLoginBtn,
      @NonNull TextView loginBtn, @NonNull LinearLayout loginContainer,
      @NonNull AppCompatEditText passTxt, @NonNull FATextView passwordIcon,
      @NonNull AppCompatEditText userTxt, @NonNull FATextView usernameIcon) {
    this.rootView = rootView;
    this.adminLoginBtn = adminLoginBtn;
    this.loginBtn = loginBtn;
    this.loginContainer = loginContainer;
    this.passTxt = passTxt;
    this.passwordIcon = passwordIcon;
    this.userTxt = userTxt;
    this.usernameIcon = usernameIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout parameters here. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Keeps the id being searched, so that after a break the error path knows which view was
    // missing.
    int id;
    missingId: {
      id = R.id.admin_login_btn;
      TextView adminLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (adminLoginBtn == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.passTxt;
      // The generic lookup casts to AppCompatEditText. A view of a different class under this id
      // fails with ClassCastException, not with the missing-id error.
      AppCompatEditText passTxt = ViewBindings.findChildViewById(rootView, id);
      if (passTxt == null) {
        break missingId;
      }

      id = R.id.password_icon;
      FATextView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.userTxt;
      AppCompatEditText userTxt = ViewBindings.findChildViewById(rootView, id);
      if (userTxt == null) {
        break missingId;
      }

      id = R.id.username_icon;
      FATextView usernameIcon = ViewBindings.findChildViewById(rootView, id);
      if (usernameIcon == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type throws ClassCastException here.
      return new ActivityLoginBinding((RelativeLayout) rootView, adminLoginBtn, loginBtn,
          loginContainer, passTxt, passwordIcon, userTxt, usernameIcon);
    }
    // getResourceName gives the package:type/entry form of the first missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
