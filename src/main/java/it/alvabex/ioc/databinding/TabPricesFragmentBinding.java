/*
 * Holds typed references to the views of the tab_prices_fragment layout, whose root is a
 * ScrollView. Callers either inflate the layout through one of the two inflate overloads, both of
 * which end in bind, or call bind directly on a view tree they already have. bind looks up each of
 * the 26 required child views by ID in a fixed order. It builds the instance only when every one
 * is found, and otherwise throws naming the first missing ID. Once built, the instance's
 * references never change, because all of them are final.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * Implements ViewBinding so that generic code can reach the layout root through getRoot. The
 * constructor is private, so instances come only from bind, which has already checked every view.
 */
public final class TabPricesFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot. bind casts the given view to ScrollView, so a
   * root of any other class fails with ClassCastException before this field is set.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout addToCartBtn;

  @NonNull
  public final RelativeLayout addToGiftBtn;

  @NonNull
  public final TextView availability;

  /**
   * This and productComments are the only EditText fields among the bound views. The binding just
   * holds them; reading or writing their text is up to the caller.
   */
  @NonNull
  public final EditText companyComments;

  @NonNull
  public final TextView discount1;

  @NonNull
  public final TextView discount2;

  @NonNull
  public final TextView discount3;

  @NonNull
  public final TextView discount4;

  @NonNull
  public final RelativeLayout discountPanel;

  @NonNull
  public final LinearLayout giftContainer;

  @NonNull
  public final TextView giftQuantity;

  @NonNull
  public final ImageView giftStepDownBtn;

  @NonNull
  public final ImageView giftStepUpBtn;

  @NonNull
  public final TextView grossPrice;

  @NonNull
  public final TextView priceList;

  @NonNull
  public final RelativeLayout priceListPanel;

  @NonNull
  public final EditText productComments;

  @NonNull
  public final TextView productUm;

  @NonNull
  public final TextView reducedPrice;

  @NonNull
  public final LinearLayout sellContainer;

  @NonNull
  public final TextView sellQuantity;

  @NonNull
  public final ImageView sellStepDownBtn;

  @NonNull
  public final ImageView sellStepUpBtn;

  @NonNull
  public final LinearLayout stockPanel;

  @NonNull
  public final TableLayout stockTable;

  @NonNull
  public final TextView totalDiscount;

  /**
   * Only stores the references and checks nothing itself. It relies on bind to pass non-null views
   * in exactly the parameter order used here.
   */
  private TabPricesFragmentBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout addToCartBtn, @NonNull RelativeLayout addToGiftBtn,
      @NonNull TextView availability, @NonNull EditText companyComments,
      @NonNull TextView discount1, @NonNull TextView discount2, @NonNull TextView discount3,
      @NonNull TextView discount4, @NonNull RelativeLayout discountPanel,
      @NonNull LinearLayout giftContainer, @NonNull TextView giftQuantity,
      @NonNull ImageView giftStepDownBtn, @NonNull ImageView giftStepUpBtn,
      @NonNull TextView grossPrice, @NonNull TextView priceList,
      @NonNull RelativeLayout priceListPanel, @NonNull EditText productComments,
      @NonNull TextView productUm, @NonNull TextView reducedPrice,
      @NonNull LinearLayout sellContainer, @NonNull TextView sellQuantity,
      @NonNull ImageView sellStepDownBtn, @NonNull ImageView sellStepUpBtn,
      @NonNull LinearLayout stockPanel, @NonNull TableLayout stockTable,
      @NonNull TextView totalDiscount) {
    this.rootView = rootView;
    this.addToCartBtn = addToCartBtn;
    this.addToGiftBtn = addToGiftBtn;
    this.availability = availability;
    this.companyComments = companyComments;
    this.discount1 = discount1;
    this.discount2 = discount2;
    this.discount3 = discount3;
    this.discount4 = discount4;
    this.discountPanel = discountPanel;
    this.giftContainer = giftContainer;
    this.giftQuantity = giftQuantity;
    this.giftStepDownBtn = giftStepDownBtn;
    this.giftStepUpBtn = giftStepUpBtn;
    this.grossPrice = grossPrice;
    this.priceList = priceList;
    this.priceListPanel = priceListPanel;
    this.productComments = productComments;
    this.productUm = productUm;
    this.reducedPrice = reducedPrice;
    this.sellContainer = sellContainer;
    this.sellQuantity = sellQuantity;
    this.sellStepDownBtn = sellStepDownBtn;
    this.sellStepUpBtn = sellStepUpBtn;
    this.stockPanel = stockPanel;
    this.stockTable = stockTable;
    this.totalDiscount = totalDiscount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same object that was passed to bind, already typed as ScrollView.
    return rootView;
  }

  @NonNull
  public static TabPricesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPricesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout parameters suited to the
    // parent's type. The actual attachment is left to the explicit addView below, which is why
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tab_prices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. Because it only searches under root, the result is the same
    // whether or not root now sits in parent.
    return bind(root);
  }

  @NonNull
  public static TabPricesFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the ID that failed
      // and can be named in the exception.
      id = R.id.add_to_cart_btn;
      // The found view is cast to the declared widget type at this assignment. A view with this ID
      // but of another class therefore throws ClassCastException instead of breaking out of the
      // block.
      RelativeLayout addToCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToCartBtn == null) {
        break missingId;
      }

      id = R.id.add_to_gift_btn;
      RelativeLayout addToGiftBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToGiftBtn == null) {
        break missingId;
      }

      id = R.id.availability;
      TextView availability = ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }

      id = R.id.company_comments;
      EditText companyComments = ViewBindings.findChildViewById(rootView, id);
      if (companyComments == null) {
        break missingId;
      }

      id = R.id.discount1;
      TextView discount1 = ViewBindings.findChildViewById(rootView, id);
      if (discount1 == null) {
        break missingId;
      }

      id = R.id.discount2;
      TextView discount2 = ViewBindings.findChildViewById(rootView, id);
      if (discount2 == null) {
        break missingId;
      }

      id = R.id.discount3;
      TextView discount3 = ViewBindings.findChildViewById(rootView, id);
      if (discount3 == null) {
        break missingId;
      }

      id = R.id.discount4;
      TextView discount4 = ViewBindings.findChildViewById(rootView, id);
      if (discount4 == null) {
        break missingId;
      }

      id = R.id.discount_panel;
      RelativeLayout discountPanel = ViewBindings.findChildViewById(rootView, id);
      if (discountPanel == null) {
        break missingId;
      }

      id = R.id.gift_container;
      LinearLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.gift_quantity;
      TextView giftQuantity = ViewBindings.findChildViewById(rootView, id);
      if (giftQuantity == null) {
        break missingId;
      }

      id = R.id.gift_step_down_btn;
      ImageView giftStepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftStepDownBtn == null) {
        break missingId;
      }

      id = R.id.gift_step_up_btn;
      ImageView giftStepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftStepUpBtn == null) {
        break missingId;
      }

      id = R.id.gross_price;
      TextView grossPrice = ViewBindings.findChildViewById(rootView, id);
      if (grossPrice == null) {
        break missingId;
      }

      id = R.id.price_list;
      TextView priceList = ViewBindings.findChildViewById(rootView, id);
      if (priceList == null) {
        break missingId;
      }

      id = R.id.price_list_panel;
      RelativeLayout priceListPanel = ViewBindings.findChildViewById(rootView, id);
      if (priceListPanel == null) {
        break missingId;
      }

      id = R.id.product_comments;
      EditText productComments = ViewBindings.findChildViewById(rootView, id);
      if (productComments == null) {
        break missingId;
      }

      id = R.id.product_um;
      TextView productUm = ViewBindings.findChildViewById(rootView, id);
      if (productUm == null) {
        break missingId;
      }

      id = R.id.reduced_price;
      TextView reducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (reducedPrice == null) {
        break missingId;
      }

      id = R.id.sell_container;
      LinearLayout sellContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellContainer == null) {
        break missingId;
      }

      id = R.id.sell_quantity;
      TextView sellQuantity = ViewBindings.findChildViewById(rootView, id);
      if (sellQuantity == null) {
        break missingId;
      }

      id = R.id.sell_step_down_btn;
      ImageView sellStepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellStepDownBtn == null) {
        break missingId;
      }

      id = R.id.sell_step_up_btn;
      ImageView sellStepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellStepUpBtn == null) {
        break missingId;
      }

      id = R.id.stock_panel;
      LinearLayout stockPanel = ViewBindings.findChildViewById(rootView, id);
      if (stockPanel == null) {
        break missingId;
      }

      id = R.id.stock_table;
      TableLayout stockTable = ViewBindings.findChildViewById(rootView, id);
      if (stockTable == null) {
        break missingId;
      }

      // Last required lookup; reaching the line after its check means all 26 views were found.
      id = R.id.total_discount;
      TextView totalDiscount = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscount == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. Many of them share the
      // TextView type, so swapping two of them, such as grossPrice and reducedPrice, would compile
      // without complaint and bind the wrong views.
      return new TabPricesFragmentBinding((ScrollView) rootView, addToCartBtn, addToGiftBtn,
          availability, companyComments, discount1, discount2, discount3, discount4, discountPanel,
          giftContainer, giftQuantity, giftStepDownBtn, giftStepUpBtn, grossPrice, priceList,
          priceListPanel, productComments, productUm, reducedPrice, sellContainer, sellQuantity,
          sellStepDownBtn, sellStepUpBtn, stockPanel, stockTable, totalDiscount);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows, for example, the stock_table entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are missing, only the first in lookup order is reported. For example,
    // with both discount2 and stock_table absent, the message names discount2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
