/*
 * Typed holder for the views of the activity_item_onepane layout, whose root is a DrawerLayout.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id in a
 * fixed order and binds the included notification layout into its own NotificationLayoutBinding.
 * Only then does it call the private constructor. If any lookup finds nothing, bind stops at that
 * view and throws a NullPointerException naming its resource, so a returned binding never holds a
 * null field.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class ActivityItemOnepaneBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is the same object as the drawer field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout backFrame;

  /**
   * The FATextView fields are checked by id like the rest. Their type comes only from the cast at
   * each lookup.
   */
  @NonNull
  public final FATextView backIcon;

  @NonNull
  public final TextView backTitle;

  @NonNull
  public final FATextView backToNotifications;

  @NonNull
  public final FATextView closeButton;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final RelativeLayout detailBar;

  @NonNull
  public final FATextView downloadIcon;

  /**
   * Not a child lookup: bind fills this with the root view itself, cast to DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final FATextView homeButton;

  @NonNull
  public final LinearLayout homeButtonPanel;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final FrameLayout itemDetailContainer;

  @NonNull
  public final FrameLayout linkContainer;

  @NonNull
  public final LinearLayout listPanel;

  @NonNull
  public final TextView listtitle;

  @NonNull
  public final RelativeLayout masterBar;

  @NonNull
  public final RelativeLayout menuButtonContainer;

  @NonNull
  public final LinearLayout menuButtonPanel;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final FATextView menuIcon;

  @NonNull
  public final TextView newsNotification;

  /**
   * A nested binding for the included notification layout rather than a plain view. Its own views
   * are reached through it.
   */
  @NonNull
  public final NotificationLayoutBinding notificationLayout;

  @NonNull
  public final TextView promoNotification;

  @NonNull
  public final RelativeLayout promoTodayContainer;

  @NonNull
  public final FATextView promoTodayItem;

  @NonNull
  public final TextView settingNotification;

  @NonNull
  public final RelativeLayout settings;

  @NonNull
  public final FATextView settingsImage;

  @NonNull
  public final LinearLayout updateDialog;

  @NonNull
  public final TextView updateDialogHeader;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final ConstraintLayout updatePanel;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It just stores the
   * references passed in.
   */
  private ActivityItemOnepaneBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout backFrame, @NonNull FATextView backIcon, @NonNull TextView backTitle,
      @NonNull FATextView backToNotifications, @NonNull FATextView closeButton,
      @NonNull ImageView companyLogo, @NonNull RelativeLayout detailBar,
      @NonNull FATextView downloadIcon, @NonNull DrawerLayout drawer, @NonNull FATextView homeButton,
      @NonNull LinearLayout homeButtonPanel, @NonNull FrameLayout itemContainer,
      @NonNull FrameLayout itemDetailContainer, @NonNull FrameLayout linkContainer,
      @NonNull LinearLayout listPanel, @NonNull TextView listtitle,
      @NonNull RelativeLayout masterBar, @NonNull RelativeLayout menuButtonContainer,
      @NonNull LinearLayout menuButtonPanel, @NonNull FrameLayout menuContainer,
      @NonNull FATextView menuIcon, @NonNull TextView newsNotification,
      @NonNull NotificationLayoutBinding notificationLayout, @NonNull TextView promoNotification,
      @NonNull RelativeLayout promoTodayContainer, @NonNull FATextView promoTodayItem,
      @NonNull TextView settingNotification, @NonNull RelativeLayout settings,
      @NonNull FATextView settingsImage, @NonNull LinearLayout updateDialog,
      @NonNull TextView updateDialogHeader, @NonNull TextView updateMessage,
      @NonNull ConstraintLayout updatePanel) {
    this.rootView = rootView;
    this.backFrame = backFrame;
    this.backIcon = backIcon;
    this.backTitle = backTitle;
    this.backToNotifications = backToNotifications;
    this.closeButton = closeButton;
    this.companyLogo = companyLogo;
    this.detailBar = detailBar;
    this.downloadIcon = downloadIcon;
    this.drawer = drawer;
    this.homeButton = homeButton;
    this.homeButtonPanel = homeButtonPanel;
    this.itemContainer = itemContainer;
    this.itemDetailContainer = itemDetailContainer;
    this.linkContainer = linkContainer;
    this.listPanel = listPanel;
    this.listtitle = listtitle;
    this.masterBar = masterBar;
    this.menuButtonContainer = menuButtonContainer;
    this.menuButtonPanel = menuButtonPanel;
    this.menuContainer = menuContainer;
    this.menuIcon = menuIcon;
    this.newsNotification = newsNotification;
    this.notificationLayout = notificationLayout;
    this.promoNotification = promoNotification;
    this.promoTodayContainer = promoTodayContainer;
    this.promoTodayItem = promoTodayItem;
    this.settingNotification = settingNotification;
    this.settings = settings;
    this.settingsImage = settingsImage;
    this.updateDialog = updateDialog;
    this.updateDialogHeader = updateDialogHeader;
    this.updateMessage = updateMessage;
    this.updatePanel = updatePanel;
  }

  /**
   * Meets the ViewBinding contract by returning the root as a DrawerLayout, so callers get the
   * concrete type without casting.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityItemOnepaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemOnepaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when a parent is given, so the parent only supplies layout
    // parameters. Attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_item_onepane, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind means inflate and bind both return a binding whose views have all been
    // checked.
    return bind(root);
  }

  @NonNull
  public static ActivityItemOnepaneBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up. After a break it still names the missing view,
    // which the code after the block turns into the error message.
    int id;
    // Labeled block used as a jump target: each failed lookup breaks out to the error path, and
    // full success returns from inside the block.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. When several views are absent,
      // only the earliest in this sequence is reported.
      id = R.id.back_frame;
      // findChildViewById searches under the root and returns null when no view has this id, so
      // each result is checked before moving on.
      LinearLayout backFrame = ViewBindings.findChildViewById(rootView, id);
      if (backFrame == null) {
        break missingId;
      }

      id = R.id.back_icon;
      // The lookup is generic, so the assignment casts the found view to FATextView. A view of
      // another class under this id throws ClassCastException instead of taking the missing-id
      // path.
      FATextView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.back_title;
      TextView backTitle = ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.back_to_notifications;
      FATextView backToNotifications = ViewBindings.findChildViewById(rootView, id);
      if (backToNotifications == null) {
        break missingId;
      }

      id = R.id.close_button;
      FATextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.detail_bar;
      RelativeLayout detailBar = ViewBindings.findChildViewById(rootView, id);
      if (detailBar == null) {
        break missingId;
      }

      id = R.id.download_icon;
      FATextView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      // The drawer is the root itself, so there is no lookup or null check here. A root of any
      // other type throws ClassCastException at this cast.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.home_button;
      FATextView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.home_button_panel;
      LinearLayout homeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (homeButtonPanel == null) {
        break missingId;
      }

      id = R.id.item_container;
      FrameLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_detail_container;
      FrameLayout itemDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailContainer == null) {
        break missingId;
      }

      id = R.id.link_container;
      FrameLayout linkContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.list_panel;
      LinearLayout listPanel = ViewBindings.findChildViewById(rootView, id);
      if (listPanel == null) {
        break missingId;
      }

      id = R.id.listtitle;
      TextView listtitle = ViewBindings.findChildViewById(rootView, id);
      if (listtitle == null) {
        break missingId;
      }

      id = R.id.master_bar;
      RelativeLayout masterBar = ViewBindings.findChildViewById(rootView, id);
      if (masterBar == null) {
        break missingId;
      }

      id = R.id.menu_button_container;
      RelativeLayout menuButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonContainer == null) {
        break missingId;
      }

      id = R.id.menu_button_panel;
      LinearLayout menuButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonPanel == null) {
        break missingId;
      }

      id = R.id.menu_container;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      FATextView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.news_notification;
      TextView newsNotification = ViewBindings.findChildViewById(rootView, id);
      if (newsNotification == null) {
        break missingId;
      }

      // The included layout is found as a plain View by its include id and then passed to
      // NotificationLayoutBinding.bind.
      id = R.id.notification_layout;
      View notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }
      // The constructor receives this nested binding, not the raw View found above.
      NotificationLayoutBinding binding_notificationLayout = NotificationLayoutBinding.bind(notificationLayout);

      id = R.id.promo_notification;
      TextView promoNotification = ViewBindings.findChildViewById(rootView, id);
      if (promoNotification == null) {
        break missingId;
      }

      id = R.id.promo_today_container;
      RelativeLayout promoTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoTodayContainer == null) {
        break missingId;
      }

      id = R.id.promo_today_item;
      FATextView promoTodayItem = ViewBindings.findChildViewById(rootView, id);
      if (promoTodayItem == null) {
        break missingId;
      }

      id = R.id.setting_notification;
      TextView settingNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingNotification == null) {
        break missingId;
      }

      id = R.id.settings;
      RelativeLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_image;
      FATextView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.update_dialog;
      LinearLayout updateDialog = ViewBindings.findChildViewById(rootView, id);
      if (updateDialog == null) {
        break missingId;
      }

      id = R.id.update_dialog_header;
      TextView updateDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogHeader == null) {
        break missingId;
      }

      id = R.id.update_message;
      TextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      // Last required lookup: once it passes, every local above is non-null.
      id = R.id.update_panel;
      ConstraintLayout updatePanel = ViewBindings.findChildViewById(rootView, id);
      if (updatePanel == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The root is cast again for the rootView
      // field, so rootView and drawer refer to the same object.
      return new ActivityItemOnepaneBinding((DrawerLayout) rootView, backFrame, backIcon,
          backTitle, backToNotifications, closeButton, companyLogo, detailBar, downloadIcon,
          drawer, homeButton, homeButtonPanel, itemContainer, itemDetailContainer, linkContainer,
          listPanel, listtitle, masterBar, menuButtonContainer, menuButtonPanel, menuContainer,
          menuIcon, newsNotification, binding_notificationLayout, promoNotification,
          promoTodayContainer, promoTodayItem, settingNotification, settings, settingsImage,
          updateDialog, updateDialogHeader, updateMessage, updatePanel);
    }
    // getResourceName turns the failing id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view fails here at bind time, with the same exception type on
    // every missing-view path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
