/*
 * Binds each Product in a list to a grid row that shows its image, availability and stock history,
 * and lets the user put the product in the cart as a sold ("S") or gift ("F") line. getView
 * inflates or reuses a row view, wires the keypad, step and add listeners, and resets every field.
 * It then fills prices either from an existing order row or from a price list loaded in an
 * AsyncTask, and a second AsyncTask loads stock. Both add buttons send a PriceListItem to the
 * CartModel and then call refreshRow, which reruns getView on the visible child showing the same
 * product so the ribbons and fields show the new cart state. The row view's tag holds the bound
 * product, so price-list results that arrive late are dropped once the view shows another product.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.KeypadView;
import it.alvabex.ioc.db.MaxAgentDiscountDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Stock;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotOpenCart;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;
import it.alvabex.ioc.exceptions.CartErrorOrderNotOpen;
import it.alvabex.ioc.fragments.GridListFragment;
import it.alvabex.ioc.fragments.TabPricesFragment;
import it.alvabex.ioc.interfaces.ILazyAdapter;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.Message.MessageType;
import it.alvabex.ioc.utils.OrderUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Holds the product list by reference, so clear and add change the caller's list too, and rows
 * read it by position on each bind.
 */
public class GridPriceAdapter extends BaseAdapter implements ILazyAdapter<Product> {

    /**
     * Prefix put before the amount in the list-price label, with a trailing space so the symbol
     * and number stay apart.
     */
    private final String euroCurrency = "\u20ac ";
    private Activity activity;
    private List<Product> data;
    private Fragment parentFragment;
    /**
     * Cart state used by every row: the current order, order mode, quantity steps, price lists and
     * stock all come from it.
     */
    private CartModel cartModel;
    private MaxAgentDiscountDataSource maxAgentDiscountDS;

    /**
     * The cart model is looked up from the activity once here, so all rows and listeners of this
     * adapter share it.
     */
    public GridPriceAdapter(final Activity activity, final Fragment parentFragment, List<Product> data) {
        this.activity = activity;
        this.data = data;
        this.parentFragment = parentFragment;
        this.cartModel = CartModel.getInstance(activity);
        this.maxAgentDiscountDS = new MaxAgentDiscountDataSource(activity);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty so the grid shows no rows instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View r;
        // The product is read by position on each bind, so the position must be valid for the
        // current list.
        final Product product = data.get(position);
        final String productCode = product.getCode();
        product.getName();

        // A recycled view is reused as it is; only a null view triggers inflation.
        if (v == null) {
            r = inflater.inflate(R.layout.grid_price_row, parent, false);
        } else {
            r = v;
        }
        // The tag marks which product this view currently shows; the price-list callback compares
        // it by identity before writing into the view.
        r.setTag(product);

        LinearLayout contentRow = (LinearLayout) r.findViewById(R.id.content_row);
        // Tapping the row body or the image panel both forward the selection to the fragment;
        // under any other parent fragment nothing happens.
        contentRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (parentFragment instanceof GridListFragment) {
                    ((GridListFragment) parentFragment).onItemSelect(product, position);
                }
            }
        });

        final LinearLayout cartPanel = (LinearLayout) r.findViewById(R.id.cart_panel);
        final LinearLayout productImagePanel = (LinearLayout) r.findViewById(R.id.product_image_panel);

        productImagePanel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (parentFragment instanceof GridListFragment) {
                    ((GridListFragment) parentFragment).onItemSelect(product, position);
                }
            }
        });
        final ImageView productImage = (ImageView) r.findViewById(R.id.product_image);
        final TextView cartRibbon = (TextView) r.findViewById(R.id.cart_ribbon);
        final TextView giftRibbon = (TextView) r.findViewById(R.id.gift_ribbon);
        final TextView productDescription = (TextView) r.findViewById(R.id.product_description);
        final TextView productUm = (TextView) r.findViewById(R.id.product_um);
        final View sellContainer = (View) r.findViewById(R.id.sell_container);

        // inputs
        final TextView sellQuantity = (TextView) r.findViewById(R.id.sell_quantity);
        // Each input opens a KeypadView anchored on the tapped field: quantities pass 6, discounts
        // pass 3, and the two prices pass 8 with the flag set to true.
        sellQuantity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, false, 6).show(v);
            }
        });
        final TextView giftQuantity = (TextView) r.findViewById(R.id.gift_quantity);
        giftQuantity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, false, 6).show(v);
            }
        });
        final TextView discount1 = (TextView) r.findViewById(R.id.discount1);
        discount1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, false, 3).show(v);
            }
        });
        final TextView discount2 = (TextView) r.findViewById(R.id.discount2);
        discount2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, false, 3).show(v);
            }
        });
        final TextView discount3 = (TextView) r.findViewById(R.id.discount3);
        discount3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, false, 3).show(v);
            }
        });
        final TextView discount4 = (TextView) r.findViewById(R.id.discount4);
        discount4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, false, 3).show(v);
            }
        });
        final TextView grossPriceEDT = (TextView) r.findViewById(R.id.gross_price);
        grossPriceEDT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, true, 8).show(v);
            }
        });
        final TextView reducedPriceEDT = (TextView) r.findViewById(R.id.reduced_price);
        reducedPriceEDT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new KeypadView(activity, true, 8).show(v);
            }
        });

        // <labels>
        final ImageView availabilityImage = (ImageView) r.findViewById(R.id.availability_image);
        final TextView availabilityTV = (TextView) r.findViewById(R.id.availability);
        final TextView lastPurchaseTV = (TextView) r.findViewById(R.id.last_purchase);
        final TextView currentListPriceTV = (TextView) r.findViewById(R.id.current_list_price);

        // </labels>

        // buttons
        final View addToCartBtn = r.findViewById(R.id.add_to_cart_btn);
        // Adds or updates the sold ("S") line for this product from the current field values, then
        // rebinds the row and shows the outcome.
        addToCartBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message m = new Message();
                PriceListItem plItem = new PriceListItem();
                double quantity;
                String sellQuantityText = sellQuantity.getText().toString();

                // An empty quantity falls back to what the cart model returns for one step up from
                // zero, with a step factor of 1.
                if (sellQuantityText.isEmpty()) {
                    quantity = cartModel.getQuantity(0f, product, 1, 1f);
                } else {
                    // Every dot is stripped before parsing, so "1.200" is parsed as 1200.
                    quantity = Double.parseDouble(sellQuantityText.replace(".", ""));
                }

                // Quantities above 999999 are reset to 1 rather than rejected, so 1000000 typed in
                // the field goes to the cart as 1.
                if (quantity > 999999f) {
                    quantity = 1f;
                }
                // Prices setting
                plItem.setQuantity(quantity);

                String grossPriceText = grossPriceEDT.getText().toString();
                String discount1Text = discount1.getText().toString();
                String discount2Text = discount2.getText().toString();

                // Blank prices become 0 and blank discounts become -1 before parsing, so each
                // field still parses; these values go to the cart model as they are.
                if (grossPriceText.isEmpty()) {
                    grossPriceText = "0";
                }
                if (discount1Text.isEmpty()) {
                    discount1Text = "-1";
                }
                if (discount2Text.isEmpty()) {
                    discount2Text = "-1";
                }

                // The setters run in order inside one try. A parse failure on the gross price
                // therefore skips both discounts, and a failure on discount 1 skips discount 2;
                // skipped values keep whatever a new PriceListItem starts with.
                try {
                    plItem.setGrossUnitPrice(FormatterUtils.getAmountsFormatter().parse(grossPriceText).doubleValue());

                    plItem.setDiscount1(FormatterUtils.getPercentageFormatter().parse(discount1Text).doubleValue());
                    plItem.setDiscountType1("%");

                    plItem.setDiscount2(FormatterUtils.getPercentageFormatter().parse(discount2Text).doubleValue());
                    plItem.setDiscountType2("%");

                } catch (ParseException e) {
                    // The failure is only logged, under the TabPricesFragment class name, and the
                    // item is still sent to the cart.
                    AppLog.e(TabPricesFragment.class.getName(), e.getMessage());
                }

                try {
                    // A null result is reported as a removal from the cart and any row as an
                    // addition; each cart exception maps to its own error text.
                    OrderRow tempOrderRow = cartModel.setQuantityInCart(product, "S", plItem);

                    m.setType(MessageType.INFO);
                    if (tempOrderRow == null) {
                        m.setText(activity.getString(R.string.product_remove_from_cart_message));
                    } else {
                        m.setText(activity.getString(R.string.add_to_cart_message));
                    }
                } catch (CartErrorInvalidQta e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.illegal_quantity_message));
                } catch (CartErrorNotPuchsable e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.product_not_purchasable_message));
                } catch (CartErrorNotOpenCart e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.not_open_cart_message));
                } catch (CartErrorOrderNotOpen e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.order_not_open_message));
                }

                // The row is rebound before the message so the ribbons and fields already reflect
                // the cart when the toast appears; this also happens after errors.
                refreshRow(product, parent);

                showMessage(m);
            }
        });
        final View addToGiftBtn = r.findViewById(R.id.add_to_gift_btn);
        // Same flow as the sold button, but it writes the gift ("F") line and never sets a gross
        // price on the item.
        addToGiftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                double quantity;
                PriceListItem plItem = new PriceListItem();
                String giftQuantityText = giftQuantity.getText().toString();
                String discount1Text = discount1.getText().toString();
                String discount2Text = discount2.getText().toString();

                if (giftQuantityText.isEmpty()) {
                    quantity = cartModel.getQuantity(0f, product, 1, 1f);
                } else {
                    quantity = Double.parseDouble(giftQuantityText.replace(".", ""));
                }

                if (quantity > 999999f) {
                    quantity = 1f;
                }

                // Prices setting

                plItem.setQuantity(quantity);

                // Blank discounts are sent as -1. A parse failure on discount 1 also skips
                // discount 2, and the item is still sent to the cart.
                try {
                    String discount1Str = "-1";
                    String discount2Str = "-1";

                    if (discount1Text.isEmpty() == false) {
                        discount1Str = discount1Text;
                    }

                    if (discount2Text.isEmpty() == false) {
                        discount2Str = discount2Text;
                    }

                    plItem.setDiscount1(FormatterUtils.getPercentageFormatter().parse(discount1Str).doubleValue());
                    plItem.setDiscountType1("%");

                    plItem.setDiscount2(FormatterUtils.getPercentageFormatter().parse(discount2Str).doubleValue());
                    plItem.setDiscountType2("%");

                } catch (ParseException e) {
                    AppLog.e(TabPricesFragment.class.getName(), e.getMessage());
                }
                Message m = new Message();
                try {
                    OrderRow tempOrderRow = cartModel.setQuantityInCart(product, "F", plItem);
                    m.setType(MessageType.INFO);
                    if (tempOrderRow == null) {
                        m.setText(activity.getString(R.string.product_remove_from_cart_message));
                    } else {
                        m.setText(activity.getString(R.string.add_to_cart_message));
                    }
                } catch (CartErrorInvalidQta e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.illegal_quantity_message));
                } catch (CartErrorNotPuchsable e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.product_not_purchasable_message));
                } catch (CartErrorNotOpenCart e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.not_open_cart_message));
                } catch (CartErrorOrderNotOpen e) {
                    m.setType(MessageType.ERROR);
                    m.setText(activity.getString(R.string.order_not_open_message));
                }

                refreshRow(product, parent);

                showMessage(m);
            }
        });
        ImageView sellStepUpBtn = (ImageView) r.findViewById(R.id.sell_step_up_btn);
        // The step buttons parse the current text with dots stripped (empty counts as 0), ask the
        // cart model for the next quantity in the given direction and write it back formatted.
        // Nothing reaches the cart until an add button is pressed.
        sellStepUpBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String quantityString = sellQuantity.getText().toString();
                double quantity = 0;

                if (quantityString.isEmpty() == false) {
                    quantity = Double.parseDouble(quantityString.replace(".", ""));
                }

                double newQty = cartModel.getQuantity(quantity, product, 1, 1f);

                sellQuantity.setText(FormatterUtils.formatInteger(newQty));
            }
        });
        final ImageView sellStepDownBtn = (ImageView) r.findViewById(R.id.sell_step_down_btn);
        sellStepDownBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String quantityString = sellQuantity.getText().toString();
                double quantity = 0;

                if (quantityString.isEmpty() == false) {
                    quantity = Double.parseDouble(quantityString.replace(".", ""));
                }

                // Direction -1; no lower clamp is applied here, so the floor depends entirely on
                // what the cart model returns.
                double newQty = cartModel.getQuantity(quantity, product, -1, 1f);

                sellQuantity.setText(FormatterUtils.formatInteger(newQty));
            }
        });
        final ImageView giftStepUpBtn = (ImageView) r.findViewById(R.id.gift_step_up_btn);
        giftStepUpBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String quantityString = giftQuantity.getText().toString();
                double quantity = 0;

                if (quantityString.isEmpty() == false) {
                    quantity = Double.parseDouble(quantityString.replace(".", ""));
                }

                double newQty = cartModel.getQuantity(quantity, product, 1, 1f);

                giftQuantity.setText(FormatterUtils.formatInteger(newQty));
            }
        });
        final ImageView giftStepDownBtn = (ImageView) r.findViewById(R.id.gift_step_down_btn);
        giftStepDownBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String quantityString = giftQuantity.getText().toString();
                double quantity = 0;

                if (quantityString.isEmpty() == false) {
                    quantity = Double.parseDouble(quantityString.replace(".", ""));
                }

                double newQty = cartModel.getQuantity(quantity, product, -1, 1f);

                giftQuantity.setText(FormatterUtils.formatInteger(newQty));
            }
        });

        // set views initial values
        productUm.setText(product.getUnits());

        // A stored image name is looked up in the img folder under the app files dir. A name whose
        // file is missing gets the placeholder image, while no name at all gets the default image.
        productImage.setScaleType(ScaleType.FIT_CENTER);
        String productImageName = product.getBigImage();

        if (productImageName != null) {
            File f = new File(activity.getFilesDir() + "/img/" + productImageName);
            if (f.exists()) {
                Uri p = Uri.parse(f.getAbsolutePath());
                productImage.setImageURI(p);
            } else {
                productImage.setImageResource(ImageUtils.getPlaceholderProductImage());
            }
        } else {
            productImage.setImageResource(ImageUtils.getDefaultProductImage());
        }

        // Clearing every input, ribbon and label is needed because a recycled view still holds the
        // previous product's values; without it, a product not in the cart would show another
        // product's quantities and prices.
        sellQuantity.setText("");
        giftQuantity.setText("");
        grossPriceEDT.setText("");
        discount1.setText("");
        discount2.setText("");
        discount3.setText("");
        discount4.setText("");
        reducedPriceEDT.setText("");
        // The reduced-price tag mirrors the text last filled in by binding, so it is reset
        // together with the text.
        reducedPriceEDT.setTag("");
        lastPurchaseTV.setText("");
        lastPurchaseTV.setVisibility(View.GONE);
        currentListPriceTV.setText("");
        currentListPriceTV.setVisibility(View.GONE);
        cartRibbon.setVisibility(View.GONE);
        giftRibbon.setVisibility(View.GONE);
        sellContainer.setVisibility(View.VISIBLE);

        // labels initial values
        double currentAvailability = 0;
        // Null or non-numeric availability counts as 0, which selects the unavailable background;
        // for example, "12" gives 12 and the available background.
        try {
            currentAvailability = product.getAvailability() != null ? Double.parseDouble(product.getAvailability()) : 0f;
        } catch (NumberFormatException nfExc) {
            currentAvailability = 0;
        }

        if (currentAvailability > 0) {
            availabilityTV.setBackgroundResource(R.drawable.cart_qta_bg_input_available);
        } else {
            availabilityTV.setBackgroundResource(R.drawable.cart_qta_bg_input_unavailable);
        }

        availabilityImage.setVisibility(View.GONE);
        availabilityTV.setText(activity.getResources().getString(R.string.availability_small_label) + " " + FormatterUtils.formatInteger(currentAvailability));

        // enable only the inputs the current account can edit
        grossPriceEDT.setEnabled(OrderUtils.userCanEditGrossPrice());
        // Each field's enabled state and background come from the same OrderUtils check, so the
        // two stay in step; discount 3 is not touched by these checks.
        grossPriceEDT.setBackgroundResource(OrderUtils.userCanEditGrossPrice() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);
        reducedPriceEDT.setEnabled(OrderUtils.userCanEditReducedPrice());
        reducedPriceEDT.setBackgroundResource(OrderUtils.userCanEditReducedPrice() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);
        discount1.setEnabled(OrderUtils.userCanEditDiscount1());
        discount1.setBackgroundResource(OrderUtils.userCanEditDiscount1() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);
        discount2.setEnabled(OrderUtils.userCanEditDiscount2());
        discount2.setBackgroundResource(OrderUtils.userCanEditDiscount2() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);
        discount4.setEnabled(OrderUtils.userCanEditDiscount4());
        discount4.setBackgroundResource(OrderUtils.userCanEditDiscount4() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        // A disabled product overrides the permission checks for both prices and for discounts 1
        // and 2; discount 4 keeps its permission-based state.
        if (product.isDisabled()) {
            grossPriceEDT.setEnabled(false);
            grossPriceEDT.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);
            reducedPriceEDT.setEnabled(false);
            reducedPriceEDT.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);
            discount1.setEnabled(false);
            discount1.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);
            discount2.setEnabled(false);
            discount2.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);

        }

        // Disabled products also hide availability, units and every sold-side control, while the
        // gift controls stay visible; INVISIBLE keeps the layout spacing.
        availabilityTV.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        productUm.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        sellQuantity.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        sellStepUpBtn.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        sellStepDownBtn.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        addToCartBtn.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);

        // check if product is already in order
        Order order = cartModel.getCurrentOrder();

        if (order != null) {
            boolean loadUserPriceList = true;
            // Order mode "qta" shows row quantities; any other mode shows cartons.
            String orderMode = cartModel.getOrderMode();

            // check if product is already in cart as sold
            OrderRow row = order.getRowFromMap(productCode, "S");

            // A sold line already in the order supplies all prices, so the user price list is not
            // loaded and the fields show what is in the cart.
            if (row != null) {
                loadUserPriceList = false;

                cartRibbon.setVisibility(View.VISIBLE);
                // quantity
                String rowQuantityText = FormatterUtils.formatInteger(orderMode.equals("qta") ? row.getQuantity() : row.getCartons());
                cartRibbon.setText(rowQuantityText);
                sellQuantity.setText(rowQuantityText);

                // prices
                grossPriceEDT.setText(FormatterUtils.formatAmounts(row.getGrossUnitPrice()));
                // Discounts at or below zero are shown blank, so a stored value of -1 also appears
                // as an empty field.
                discount1.setText(row.getDiscount1() > 0f ? FormatterUtils.formatPercentage(row.getDiscount1()) : "");
                discount2.setText(row.getDiscount2() > 0f ? FormatterUtils.formatPercentage(row.getDiscount2()) : "");
                discount3.setText(row.getDiscount3() > 0f ? FormatterUtils.formatPercentage(row.getDiscount3()) : "");
                discount4.setText(row.getDiscount4() > 0f ? FormatterUtils.formatPercentage(row.getDiscount4()) : "");
                reducedPriceEDT.setText(FormatterUtils.formatAmounts(row.getReducedUnitPrice()));
                reducedPriceEDT.setTag(reducedPriceEDT.getText().toString());

                updateCurrentListPrice(row.getOriginalGrossUnitPrice(), currentListPriceTV);

            }

            // check if product is already in cart as gift
            row = order.getRowFromMap(productCode, "F");
            if (row != null) {
                giftRibbon.setVisibility(View.VISIBLE);
                String rowQuantityText = FormatterUtils.formatInteger(orderMode.equals("qta") ? row.getQuantity() : row.getCartons());
                giftRibbon.setText(rowQuantityText);
                giftQuantity.setText(rowQuantityText);
            }


            // The price list is loaded off the main thread. The views it fills are the ones
            // captured for this bind, and only while the row still shows this product.
            if (loadUserPriceList) {
                // get prices list for user
                new AsyncTask<Void, Void, PriceListItem>() {

                    @Override
                    protected PriceListItem doInBackground(Void... params) {
                        // Runs on a background thread; the result is delivered to onPostExecute on
                        // the main thread.
                        return cartModel.getPriceListForProduct(product);
                    }

                    // A zero or negative price or discount in the result leaves its field blank;
                    // the list-price label and stock history are only requested for items reported
                    // in stock.
                    protected void onPostExecute(PriceListItem result) {
                        if (result != null && r.getTag() == product) {
                            // set initial prices
                            grossPriceEDT.setText(result.getGrossUnitPrice() > 0f ? FormatterUtils.formatAmounts(result.getGrossUnitPrice()) : "");
                            discount1.setText(result.getDiscount1() > 0f ? FormatterUtils.formatPercentage(result.getDiscount1()) : "");
                            discount2.setText(result.getDiscount2() > 0f ? FormatterUtils.formatPercentage(result.getDiscount2()) : "");
                            discount3.setText(result.getDiscount3() > 0f ? FormatterUtils.formatPercentage(result.getDiscount3()) : "");
                            discount4.setText(result.getDiscount4() > 0f ? FormatterUtils.formatPercentage(result.getDiscount4()) : "");
                            reducedPriceEDT.setText(result.getReducedUnitPrice() > 0f ? FormatterUtils.formatAmounts(result.getReducedUnitPrice()) : "");
                            reducedPriceEDT.setTag(reducedPriceEDT.getText().toString());

                            // set current list price
                            if (result.isInStock()) {
                                updateCurrentListPrice(result.getOriginalGrossUnitPrice(), currentListPriceTV);

                                // Stock is fetched only after the price list arrives, so the two
                                // background tasks for this row run one after the other.
                                getStockForProduct(product, productDescription, lastPurchaseTV, currentListPriceTV);
                            }
                        }
                    }

                }.execute(new Void[]{null});
            } else {
                // show last purchase
                getStockForProduct(product, productDescription, lastPurchaseTV, currentListPriceTV);
            }
        } else {
            // hide buttons
            productUm.setVisibility(View.GONE);
            cartPanel.setVisibility(View.GONE);
        }

        return r;
    }

    /**
     * Finds the visible child showing the same product object, compared by identity, and rebinds
     * it in place by passing that child to getView. The return value is ignored because the reused
     * view is the one updated. The cast requires the parent to be a ListView.
     */
    private void refreshRow(Product product, ViewGroup listView) {
        ListView lv = ((ListView) listView);
        final int firstListItemPosition = lv.getFirstVisiblePosition();
        // This reduces to getLastVisiblePosition; for example, first 10 and last 14 give 10 + 14 -
        // 10 = 14.
        final int lastListItemPosition = firstListItemPosition + lv.getLastVisiblePosition() - lv.getFirstVisiblePosition();

        for (int i = firstListItemPosition; i <= lastListItemPosition; i++) {
            if (product == lv.getItemAtPosition(i)) {
                // Children are indexed from the first visible position, so a match at position 12
                // with 10 as the first visible position is child 2.
                final int childIndex = i - firstListItemPosition;
                final View view = lv.getChildAt(childIndex);
                lv.getAdapter().getView(i, view, lv);
                break;
            }
        }

    }

    /**
     * Messages are shown as a toast only under a GridListFragment; under any other parent they are
     * dropped.
     */
    private void showMessage(Message m) {
        if (parentFragment instanceof GridListFragment) {
            ((GridListFragment) parentFragment).showToast(m);
        }
    }

    /**
     * Neither clear nor add notifies the grid, so callers must call notifyDataSetChanged
     * afterwards for the change to show.
     */
    public void clear() {
        data.clear();
    }

    @Override
    public void add(Product product) {
        data.add(product);
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Returns the same list the adapter reads, so changes made through it affect the rows.
     */
    public List<Product> getData() {
        return data;
    }


    /**
     * A price of zero or less leaves only the label followed by ": "; a positive price such as
     * 12.5 adds the euro prefix and the amount as formatAmounts writes it.
     */
    private void updateCurrentListPrice(final double price, TextView currentListPriceTV) {
        final String newPrice = activity.getResources().getString(R.string.product_gross_price) + ": " + (price > 0 ? euroCurrency + FormatterUtils.formatAmounts(price) : "");

        currentListPriceTV.setText(newPrice);
    }

    /**
     * get stock asynchronously
     *
     * @param product
     */
    private void getStockForProduct(final Product product, TextView productDescription, TextView lastPurchaseTV, TextView currentListPriceTV) {

        // load stock in background
        new AsyncTask<Void, Void, Stock>() {

            @Override
            protected Stock doInBackground(Void... params) {
                // The background call only reads from the cart model; all view updates wait for
                // onPostExecute on the main thread.
                return cartModel.getStockForProduct(product);
            }

            @Override
            protected void onPostExecute(Stock result) {

                // A null stock leaves the last-purchase and list-price labels hidden, as the bind
                // left them.
                if (result != null) {
                    // lastPurchase1 is taken as seconds and multiplied by 1000 because Date
                    // expects milliseconds; for example, 86400 becomes 86400000.
                    String unixDate = String.valueOf(Long.valueOf(result.getLastPurchase1()) * 1000);
                    Date d = new Date(Long.parseLong(unixDate));

                    // The label combines the last-purchase text, the sold history quantity
                    // formatted as an integer, and the formatted date.
                    lastPurchaseTV.setText(activity.getResources().getString(R.string.last_purchase_label) + ": qt\u00e0 " + FormatterUtils.formatInteger(result.getHistoryQtaSell()) + " in data " + FormatterUtils.formatDate(d));
                    lastPurchaseTV.setVisibility(View.VISIBLE);

                    // The list-price label is made visible here, so it appears only once stock is
                    // known, even though its text was set earlier.
                    currentListPriceTV.setVisibility(View.VISIBLE);
                }
            }
        }.execute(new Void[]{null});
    }

}
