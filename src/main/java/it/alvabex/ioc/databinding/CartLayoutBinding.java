/*
 * Holds typed, final references to the cart_layout view tree: its LinearLayout root plus 27
 * children, namely 9 RelativeLayout panels, 15 TextViews and 3 ImageViews. Both inflate overloads
 * build the tree from the layout resource and pass its root to bind, which is also the entry point
 * when the tree already exists. bind resolves the child ids one at a time and constructs the
 * binding only once all 27 are found, so a returned instance never holds a null view. If any id is
 * absent, no binding is made and a NullPointerException names the missing resource.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the constructor; like every view field here it stays tied to the tree passed to
   * bind and cannot be reassigned.
   */
  @NonNull
  public final TextView additionalLabel;

  /**
   * A panel and the text inside it are separate ids in the layout, so each gets its own field and
   * its own lookup; bind checks the panel before its text.
   */
  @NonNull
  public final RelativeLayout additionalPanel;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final RelativeLayout customerInfoPanel;

  @NonNull
  public final TextView customerInfoText;

  @NonNull
  public final RelativeLayout customerLastOrdersPanel;

  @NonNull
  public final TextView customerLastOrdersText;

  /**
   * customerPanel and customerInfoPanel are distinct ids, each checked on its own, so a layout
   * holding only one of them fails bind.
   */
  @NonNull
  public final RelativeLayout customerPanel;

  @NonNull
  public final ImageView customerRightArrow;

  @NonNull
  public final TextView customerText;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final RelativeLayout discountPanel;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView grossLabel;

  @NonNull
  public final RelativeLayout grossPanel;

  @NonNull
  public final TextView grossText;

  @NonNull
  public final RelativeLayout itemCartPanel;

  @NonNull
  public final TextView itemCartText;

  /**
   * The only field whose id is written in camel case, R.id.menuButton, instead of with
   * underscores; its lookup must use that exact name or it will not resolve.
   */
  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView productText;

  @NonNull
  public final TextView reducedLabel;

  @NonNull
  public final RelativeLayout reducedPanel;

  @NonNull
  public final TextView reducedText;

  /**
   * rightArrow and customerRightArrow are different ids that share the ImageView type, so mixing
   * them up would still compile.
   */
  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView totalOrderLabel;

  @NonNull
  public final RelativeLayout totalOrderPanel;

  @NonNull
  public final TextView totalOrderText;

  /**
   * Private; bind is the only caller and passes the views in this same parameter order.
   */
  private CartLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView additionalLabel,
      @NonNull RelativeLayout additionalPanel, @NonNull TextView additionalText,
      @NonNull RelativeLayout customerInfoPanel, @NonNull TextView customerInfoText,
      @NonNull RelativeLayout customerLastOrdersPanel,
      @NonNull TextView customerLastOrdersText, @NonNull RelativeLayout customerPanel,
      @NonNull ImageView customerRightArrow, @NonNull TextView customerText,
      @NonNull TextView discountLabel, @NonNull RelativeLayout discountPanel,
      @NonNull TextView discountText, @NonNull TextView grossLabel,
      @NonNull RelativeLayout grossPanel, @NonNull TextView grossText,
      @NonNull RelativeLayout itemCartPanel, @NonNull TextView itemCartText,
      @NonNull ImageView menuButton, @NonNull TextView productText,
      @NonNull TextView reducedLabel, @NonNull RelativeLayout reducedPanel,
      @NonNull TextView reducedText, @NonNull ImageView rightArrow,
      @NonNull TextView totalOrderLabel, @NonNull RelativeLayout totalOrderPanel,
      @NonNull TextView totalOrderText) {
    this.rootView = rootView;
    this.additionalLabel = additionalLabel;
    this.additionalPanel = additionalPanel;
    this.additionalText = additionalText;
    this.customerInfoPanel = customerInfoPanel;
    this.customerInfoText = customerInfoText;
    this.customerLastOrdersPanel = customerLastOrdersPanel;
    this.customerLastOrdersText = customerLastOrdersText;
    this.customerPanel = customerPanel;
    this.customerRightArrow = customerRightArrow;
    this.customerText = customerText;
    this.discountLabel = discountLabel;
    this.discountPanel = discountPanel;
    this.discountText = discountText;
    this.grossLabel = grossLabel;
    this.grossPanel = grossPanel;
    this.grossText = grossText;
    this.itemCartPanel = itemCartPanel;
    this.itemCartText = itemCartText;
    this.menuButton = menuButton;
    this.productText = productText;
    this.reducedLabel = reducedLabel;
    this.reducedPanel = reducedPanel;
    this.reducedText = reducedText;
    this.rightArrow = rightArrow;
    this.totalOrderLabel = totalOrderLabel;
    this.totalOrderPanel = totalOrderPanel;
    this.totalOrderText = totalOrderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // returning the root, not parent.
    View root = inflater.inflate(R.layout.cart_layout, parent, false);
    // parent is dereferenced only here, so it may be null only when attachToParent is false, as in
    // the one-argument overload.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids; with both discount_label and gross_text
      // absent, the block is left at discount_label and only that one is reported.
      id = R.id.additional_label;
      TextView additionalLabel = ViewBindings.findChildViewById(rootView, id);
      if (additionalLabel == null) {
        break missingId;
      }

      id = R.id.additional_panel;
      RelativeLayout additionalPanel = ViewBindings.findChildViewById(rootView, id);
      if (additionalPanel == null) {
        break missingId;
      }

      id = R.id.additional_text;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.customer_info_panel;
      RelativeLayout customerInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (customerInfoPanel == null) {
        break missingId;
      }

      id = R.id.customer_info_text;
      TextView customerInfoText = ViewBindings.findChildViewById(rootView, id);
      if (customerInfoText == null) {
        break missingId;
      }

      // Each step first overwrites id and only then checks the result, so id always names the view
      // whose lookup just failed.
      id = R.id.customer_last_orders_panel;
      RelativeLayout customerLastOrdersPanel = ViewBindings.findChildViewById(rootView, id);
      if (customerLastOrdersPanel == null) {
        break missingId;
      }

      id = R.id.customer_last_orders_text;
      TextView customerLastOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (customerLastOrdersText == null) {
        break missingId;
      }

      id = R.id.customer_panel;
      RelativeLayout customerPanel = ViewBindings.findChildViewById(rootView, id);
      if (customerPanel == null) {
        break missingId;
      }

      id = R.id.customer_right_arrow;
      ImageView customerRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (customerRightArrow == null) {
        break missingId;
      }

      id = R.id.customer_text;
      TextView customerText = ViewBindings.findChildViewById(rootView, id);
      if (customerText == null) {
        break missingId;
      }

      id = R.id.discount_label;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.discount_panel;
      RelativeLayout discountPanel = ViewBindings.findChildViewById(rootView, id);
      if (discountPanel == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.gross_label;
      TextView grossLabel = ViewBindings.findChildViewById(rootView, id);
      if (grossLabel == null) {
        break missingId;
      }

      id = R.id.gross_panel;
      RelativeLayout grossPanel = ViewBindings.findChildViewById(rootView, id);
      if (grossPanel == null) {
        break missingId;
      }

      id = R.id.gross_text;
      TextView grossText = ViewBindings.findChildViewById(rootView, id);
      if (grossText == null) {
        break missingId;
      }

      id = R.id.item_cart_panel;
      RelativeLayout itemCartPanel = ViewBindings.findChildViewById(rootView, id);
      if (itemCartPanel == null) {
        break missingId;
      }

      id = R.id.item_cart_text;
      TextView itemCartText = ViewBindings.findChildViewById(rootView, id);
      if (itemCartText == null) {
        break missingId;
      }

      // Uses the camel-case id; renaming it in the layout to match the others would break this
      // lookup.
      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.product_text;
      TextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.reduced_label;
      TextView reducedLabel = ViewBindings.findChildViewById(rootView, id);
      if (reducedLabel == null) {
        break missingId;
      }

      id = R.id.reduced_panel;
      RelativeLayout reducedPanel = ViewBindings.findChildViewById(rootView, id);
      if (reducedPanel == null) {
        break missingId;
      }

      id = R.id.reduced_text;
      TextView reducedText = ViewBindings.findChildViewById(rootView, id);
      if (reducedText == null) {
        break missingId;
      }

      // With this many views, a single absent id stops all later lookups; for example a missing
      // right_arrow leaves the three total_order ids unchecked.
      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.total_order_label;
      TextView totalOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalOrderLabel == null) {
        break missingId;
      }

      id = R.id.total_order_panel;
      RelativeLayout totalOrderPanel = ViewBindings.findChildViewById(rootView, id);
      if (totalOrderPanel == null) {
        break missingId;
      }

      id = R.id.total_order_text;
      TextView totalOrderText = ViewBindings.findChildViewById(rootView, id);
      if (totalOrderText == null) {
        break missingId;
      }

      // Reached only when all 27 checks passed; several neighbouring arguments share a type, so a
      // swapped pair here would compile and silently bind the wrong view to a field.
      return new CartLayoutBinding((LinearLayout) rootView, additionalLabel, additionalPanel,
          additionalText, customerInfoPanel, customerInfoText, customerLastOrdersPanel,
          customerLastOrdersText, customerPanel, customerRightArrow, customerText, discountLabel,
          discountPanel, discountText, grossLabel, grossPanel, grossText, itemCartPanel,
          itemCartText, menuButton, productText, reducedLabel, reducedPanel, reducedText,
          rightArrow, totalOrderLabel, totalOrderPanel, totalOrderText);
    }
    // id still holds the value set just before the failed check; getResourceName turns it into the
    // package:type/entry form, ending in id/total_order_text when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no throws clause; the message carries the
    // full resource name for finding the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
