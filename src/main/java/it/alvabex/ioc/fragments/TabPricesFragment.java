/*
 * Shows and edits the pricing of one product inside a parent ProductDetailFragment: gross and
 * reduced price, discounts, sold and free quantities, comments, availability and a table of past
 * purchases. onCreate takes the product from the fragment arguments and gets the CartModel.
 * onCreateView binds the widgets and their listeners. fillData copies the current order rows into
 * the widgets, or the price list when no sold row exists. The add buttons call addToCart, which
 * reads the widgets into a PriceListItem, passes it to CartModel.setQuantityInCart, refreshes
 * through fillData and returns a Message that showMessage hands to the parent.
 */
package it.alvabex.ioc.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.KeypadView;
import it.alvabex.ioc.db.MaxAgentDiscountDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Stock;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotOpenCart;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;
import it.alvabex.ioc.exceptions.CartErrorOrderNotOpen;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.AppUtils;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.OrderUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Holds the product and the cart model for its whole lifetime. Every widget field is assigned in
 * onCreateView, so fillData and addToCart need the view to have been created first.
 */
public class TabPricesFragment extends Fragment {

    /**
     * Read from the "Argument_" entry of the arguments and left null if that entry is absent. In
     * that case onResume skips fillData, while fillData, addToCart and getQuantity use it without
     * a null check.
     */
    private Product product;
    /**
     * Prefix put before amounts in the price-list label and in the stock table; the trailing space
     * separates the symbol from the number.
     */
    private final String euroCurrency = "\u20ac ";
    /**
     * Source of quantities, order rows, price lists, order mode and stock history for this tab,
     * obtained in onCreate.
     */
    private CartModel model;
    private MaxAgentDiscountDataSource maxAgentDiscountDS;

    private TextView sellQuantity;
    private TextView giftQuantity;
    private TextView umTXT;
    private TextView availabilityTXT;
    private TextView grossPriceTXT;
    private TextView reducedPriceTXT;
    private TextView discount1TXT;
    private TextView discount2TXT;
    private TextView discount3TXT;
    private TextView discount4TXT;
    private EditText productCommentsTXT;
    private EditText companyCommentsTXT;
    private TextView totalDiscount;

    private ImageView sellStepUp;
    private ImageView sellStepDown;
    private ImageView giftStepUp;
    private ImageView giftStepDown;

    private LinearLayout stockPanel;
    private TableLayout stockTable;

    private ViewGroup sellButton;
    private ViewGroup giftButton;
    private ViewGroup copyConditionButton;

    private RelativeLayout discountPanel;

    private LinearLayout sellContainer;
    private LinearLayout giftContainer;

    private RelativeLayout priceListPanel;
    private TextView currentPriceList;

    private TextView lastPurchase1TXT;
    private TextView itemsPerCarton;
    private TextView cartonsQtyTXT;
    private TextView selectedDate;
    private ListView stockList;

    // Ultimo acquisto sotto panel stock
    private RelativeLayout stockDiscount1Panel;
    private RelativeLayout stockDiscount2Panel;
    private RelativeLayout stockDiscount3Panel;
    private RelativeLayout stockDiscount4Panel;
    private TextView stockGrossPriceTXT;
    private TextView stockDiscount1TXT;
    private TextView stockDiscount2TXT;
    private TextView stockDiscount3TXT;
    private TextView stockDiscount4TXT;
    private RelativeLayout stock2Panel;
    private TextView stock2LastPurchase1TXT;
    private TextView stock2CartonsQtyTXT;
    private TextView stock2OrderNumberTXT;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why the product travels in the arguments bundle instead.
     */
    public TabPricesFragment() {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no bundle was set, so the lookup is guarded before reading
        // the key.
        if (getArguments() != null)
        {
            if (getArguments().containsKey("Argument_"))
                product = (Product) getArguments().getSerializable("Argument_");
        }

        // The model is fetched through getInstance with the activity as context rather than built
        // here; the next fillData reads its current state.
        model = CartModel.getInstance(getActivity());
        maxAgentDiscountDS = new MaxAgentDiscountDataSource(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.tab_prices_fragment, container, false);

        sellQuantity = rootView.findViewById(R.id.sell_quantity);
        sellQuantity.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Opens a KeypadView on the tapped view. The sell and gift quantity fields pass
                // (false, 6), the price fields (true, 8) and the discount fields (false, 3).
                KeypadView keypad = new KeypadView(getActivity(), false, 6);
                keypad.show(v);
            }
        });

        sellButton = rootView.findViewById(R.id.add_to_cart_btn);
        sellButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // "S" selects the sold row; the gift button passes "F" for the free row. The
                // result is shown through the parent fragment.
                Message message = addToCart("S");
                showMessage(message);
            }
        });

        sellStepUp = rootView.findViewById(R.id.sell_step_up_btn);
        sellStepUp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Steps the shown quantity through the model and writes it back formatted as an
                // integer. An empty field counts as zero.
                double quantity = getQuantity(sellQuantity.getText().toString(), 1);
                sellQuantity.setText(FormatterUtils.formatInteger(quantity));
            }
        });

        sellStepDown = rootView.findViewById(R.id.sell_step_down_btn);
        sellStepDown.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Same as step up with variation -1; the resulting value comes entirely from
                // CartModel.getQuantity.
                double quantity = getQuantity(sellQuantity.getText().toString(), -1);
                sellQuantity.setText(FormatterUtils.formatInteger(quantity));
            }
        });

        giftQuantity = rootView.findViewById(R.id.gift_quantity);
        giftQuantity.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), false, 6);
                keypad.show(v);
            }
        });

        giftButton = rootView.findViewById(R.id.add_to_gift_btn);
        giftButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Adds or updates the free row. addToCart also saves the current product comment
                // on the sold row, if there is one.
                Message message = addToCart("F");
                showMessage(message);
            }
        });

        giftStepUp = rootView.findViewById(R.id.gift_step_up_btn);
        giftStepUp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Same stepping as the sell quantity, applied to the gift field.
                double quantity = getQuantity(giftQuantity.getText().toString(), 1);
                giftQuantity.setText(FormatterUtils.formatInteger(quantity));
            }
        });

        giftStepDown = rootView.findViewById(R.id.gift_step_down_btn);
        giftStepDown.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                double quantity = getQuantity(giftQuantity.getText().toString(), -1);
                giftQuantity.setText(FormatterUtils.formatInteger(quantity));
            }
        });

        umTXT = rootView.findViewById(R.id.product_um);

        availabilityTXT = rootView.findViewById(R.id.availability);

        // Price fields open the keypad with different arguments from the quantity fields. Whether
        // they can be tapped at all is decided later by fillData through setEnabled.
        grossPriceTXT = rootView.findViewById(R.id.gross_price);
        grossPriceTXT.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), true, 8);
                keypad.show(v);
            }
        });

        reducedPriceTXT = rootView.findViewById(R.id.reduced_price);
        reducedPriceTXT.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), true, 8);
                keypad.show(v);
            }
        });

        discount1TXT = rootView.findViewById(R.id.discount1);
        discount1TXT.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), false, 3);
                keypad.show(v);
            }
        });

        discount2TXT = rootView.findViewById(R.id.discount2);
        discount2TXT.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), false, 3);
                keypad.show(v);
            }
        });

        discount3TXT = rootView.findViewById(R.id.discount3);
        discount3TXT.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), false, 3);
                keypad.show(v);
            }
        });

        discount4TXT = rootView.findViewById(R.id.discount4);
        discount4TXT.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                KeypadView keypad = new KeypadView(getActivity(), false, 3);
                keypad.show(v);
            }
        });

        stockPanel = rootView.findViewById(R.id.stock_panel);

        stockTable = rootView.findViewById(R.id.stock_table);

        productCommentsTXT = rootView.findViewById(R.id.product_comments);
        // This listener handle disabling return button in order to forbid multiline
        // input in the EditText field
        productCommentsTXT.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // Scans from the end to the start and replaces each newline with a space. The
            // replacement has the same length, so the indices of characters not yet scanned do not
            // move; for example "a\nb" becomes "a b". Editing s here makes Android call this
            // watcher again, but that nested pass finds no newline and changes nothing, so the
            // recursion stops.
            @Override
            public void afterTextChanged(Editable s)
            {
                for (int i = s.length(); i > 0;)
                {
                    if (s.subSequence(i - 1, i).toString().equals("\n"))
                    {
                        int endIndex = i - 1;
                        s.replace(endIndex, i, " ");
                    }
                    --i;
                }
            }
        });

        companyCommentsTXT = rootView.findViewById(R.id.company_comments);
        // This listener handle disabling return button in order to forbid multiline
        // input in the EditText field
        companyCommentsTXT.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // Same newline-to-space replacement as the product comments field, with the same
            // one-level re-entry.
            @Override
            public void afterTextChanged(Editable s)
            {
                for (int i = s.length(); i > 0;)
                {
                    if (s.subSequence(i - 1, i).toString().equals("\n"))
                    {
                        int endIndex = i - 1;
                        s.replace(endIndex, i, " ");
                    }
                    --i;
                }
            }
        });

        // These panels are shown or hidden by fillData depending on the current order and the
        // stock history.
        priceListPanel = rootView.findViewById(R.id.price_list_panel);

        sellContainer = rootView.findViewById(R.id.sell_container);
        giftContainer = rootView.findViewById(R.id.gift_container);

        currentPriceList = rootView.findViewById(R.id.price_list);

        discountPanel = rootView.findViewById(R.id.discount_panel);
        totalDiscount = rootView.findViewById(R.id.total_discount);

        return rootView;
    }

    /**
     * Reads the quantity, prices, discounts and comment for the given row type ("S" sold, "F"
     * free) into a PriceListItem and passes it to CartModel.setQuantityInCart. Each cart exception
     * becomes an ERROR message that is returned without refreshing the view. On success fillData
     * redraws everything and an INFO message reports whether the row was added or removed. A null
     * row from the model means removal. Any other row type leaves the quantity at 0.
     */
    protected Message addToCart(String orderRowType) {
        Message message = new Message();
        PriceListItem priceListItem = new PriceListItem();

        double quantity = 0;

        switch (orderRowType) {
            case "S": {
                String qty = sellQuantity.getText().toString();
                // An empty field takes the same value the step-up button would produce from an
                // empty field: the model's result for 0 with variation 1.
                if (qty.isEmpty()) {
                    quantity = model.getQuantity(0, product, 1, 1);
                } else {
                    // Dots are stripped before parsing, so text like "1.250" is read as 1250; the
                    // rest of the text must be a plain number.
                    quantity = Double.parseDouble(qty.replace(".", ""));
                }
                break;
            }
            case "F": {
                String qty = giftQuantity.getText().toString();
                if (qty.isEmpty()) {
                    quantity = model.getQuantity(0, product, 1, 1);
                } else {
                    quantity = Double.parseDouble(qty.replace(".", ""));
                }

                // Keep the comment of the sold row in sync
                OrderRow sellRow = model.getOrderRowForProduct(product, "S");
                // The sold row, if any, gets the current comment text and is written straight to
                // the database through OrderDataSource. The free row itself carries no comment.
                if (sellRow != null) {
                    sellRow.setComment(productCommentsTXT.getText().toString());
                    new OrderDataSource(getActivity()).updateOrderRow(sellRow);
                }
                break;
            }
        }

        // Quantities above 999999 are replaced by 1 before they reach the model. For example,
        // 1000000 becomes 1, while 999999 passes unchanged.
        if (quantity > 999999)
            quantity = 1;

        priceListItem.setQuantity(quantity);

        try {
            // A blank gross price is parsed from "0" and a blank discount from "-1", so empty
            // fields still yield numbers for the model.
            String grossPrice = "0";
            if (!grossPriceTXT.getText().toString().isEmpty())
                grossPrice = grossPriceTXT.getText().toString();
            priceListItem.setGrossUnitPrice(FormatterUtils.getAmountsFormatter().parse(grossPrice).doubleValue());

            String discount1 = "-1";
            if (!discount1TXT.getText().toString().isEmpty())
                discount1 = discount1TXT.getText().toString();
            String discount2 = "-1";
            if (!discount2TXT.getText().toString().isEmpty())
                discount2 = discount2TXT.getText().toString();
            String discount3 = "-1";
            if (!discount3TXT.getText().toString().isEmpty())
                discount3 = discount3TXT.getText().toString();

            // Only the first three discount fields are read here, and each is marked as a
            // percentage with "%".
            priceListItem.setDiscount1(FormatterUtils.getPercentageFormatter().parse(discount1).doubleValue());
            priceListItem.setDiscountType1("%");
            priceListItem.setDiscount2(FormatterUtils.getPercentageFormatter().parse(discount2).doubleValue());
            priceListItem.setDiscountType2("%");
            priceListItem.setDiscount3(FormatterUtils.getPercentageFormatter().parse(discount3).doubleValue());
            priceListItem.setDiscountType3("%");

            // Comments are only set on sold items
            if (orderRowType.equals("S"))
                priceListItem.setComments(productCommentsTXT.getText().toString());
        } catch (ParseException e) {
            // A ParseException skips every setter after the failing parse. The item still goes to
            // the cart with its quantity and whatever was set before the failure.
            AppLog.e(TabPricesFragment.class.getName(), e.getMessage());
        }

        OrderRow orderRow = null;
        try {
            // The model returns the resulting row or null; the message text below reads null as
            // the product having been removed from the cart.
            orderRow = model.setQuantityInCart(product, orderRowType, priceListItem);
        } catch (CartErrorInvalidQta cartErrorInvalidQta) {
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.illegal_quantity_message));
            return message;
        } catch (CartErrorNotPuchsable cartErrorNotPuchsable) {
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.product_not_purchasable_message));
            return message;
        } catch (CartErrorNotOpenCart cartErrorNotOpenCart) {
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.not_open_cart_message));
            return message;
        } catch (CartErrorOrderNotOpen cartErrorOrderNotOpen) {
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.order_not_open_message));
            return message;
        }

        // Redraws all widgets from the updated order, so fields, ribbons and the stock table match
        // the cart after the change.
        fillData();

        message.setType(Message.MessageType.INFO);

        // A detached fragment has no activity. In that case the keyboard is left alone and the
        // INFO message is returned without text.
        if (this.getActivity() != null) {
            AppUtils.closeKeyBoard(getActivity());
            if (orderRow == null)
                message.setText(getActivity().getString(R.string.product_remove_from_cart_message));
            else
                message.setText(getActivity().getString(R.string.add_to_cart_message));
        }

        return message;
    }

    /**
     * Refreshes each time the fragment comes back to the foreground, so cart changes made
     * elsewhere appear; nothing is drawn without a product.
     */
    public void onResume()
    {
        super.onResume();
        if (product != null)
            fillData();
    }

    /**
     * Rebuilds the whole tab from the model. Permissions and the product's disabled flag decide
     * which fields are editable and visible. The sold row, or the price list when none exists,
     * fills prices, discounts, quantity and comment. The free row fills the gift quantity, and the
     * stock history fills the table. It runs from onResume and after each successful addToCart,
     * and returns early while detached because it needs the activity for resources and new views.
     */
    private void fillData() {
        if (this.getActivity() == null)
            return;

        // The ribbons are updated only when the parent is a ProductDetailFragment; any other
        // parent is ignored.
        Fragment parent = getParentFragment();

        // Both containers are made visible first and may be hidden again below for a disabled
        // product.
        sellContainer.setVisibility(View.VISIBLE);
        giftContainer.setVisibility(View.VISIBLE);

        // Each field is enabled and styled from its matching OrderUtils permission before the
        // product's disabled flag can override it.
        grossPriceTXT.setEnabled(OrderUtils.userCanEditGrossPrice());
        grossPriceTXT.setBackgroundResource(OrderUtils.userCanEditGrossPrice() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        reducedPriceTXT.setEnabled(OrderUtils.userCanEditReducedPrice());
        reducedPriceTXT.setBackgroundResource(OrderUtils.userCanEditReducedPrice() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        discount1TXT.setEnabled(OrderUtils.userCanEditDiscount1());
        discount1TXT.setBackgroundResource(OrderUtils.userCanEditDiscount1() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        discount2TXT.setEnabled(OrderUtils.userCanEditDiscount2());
        discount2TXT.setBackgroundResource(OrderUtils.userCanEditDiscount2() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        discount3TXT.setEnabled(OrderUtils.userCanEditDiscount3());
        discount3TXT.setBackgroundResource(OrderUtils.userCanEditDiscount3() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        discount4TXT.setEnabled(OrderUtils.userCanEditDiscount4());
        discount4TXT.setBackgroundResource(OrderUtils.userCanEditDiscount4() ? R.drawable.cart_qta_bg_input_enabled : R.drawable.cart_qta_bg_input_disabled);

        // Disabilito i prezzi se l'articolo non è acquistabile
        if (product.isDisabled()) {
            // For a disabled product, the gross price, reduced price and first two discounts are
            // forced off regardless of the permissions.
            grossPriceTXT.setEnabled(false);
            grossPriceTXT.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);

            reducedPriceTXT.setEnabled(false);
            reducedPriceTXT.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);

            discount1TXT.setEnabled(false);
            discount1TXT.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);

            discount2TXT.setEnabled(false);
            discount2TXT.setBackgroundResource(R.drawable.cart_qta_bg_input_disabled);
        }

        // Disable pricing stuff if the item is not available
        // This lines must come after the previous block
        availabilityTXT.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        // The unit, comment field and both quantity containers follow the same flag. INVISIBLE
        // hides them but, unlike GONE, keeps their layout space.
        umTXT.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        productCommentsTXT.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        sellContainer.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);
        giftContainer.setVisibility(product.isDisabled() ? View.INVISIBLE : View.VISIBLE);

        // Both ribbons start at zero, so a product without a matching row shows none. The row
        // branches below set the real quantities.
        if (parent instanceof ProductDetailFragment)
            ((ProductDetailFragment) parent).updateCartRibbon(0);
        if (parent instanceof ProductDetailFragment)
            ((ProductDetailFragment) parent).updateGiftRibbon(0);

        // Se l'ordine è vuoto allora non ci sono quantità ed è inutile analizzare più nulla
        if (model.getCurrentOrder() == null) {
            // With no current order, every panel is hidden and every input cleared, including the
            // reduced price tag, so no value from an earlier state remains on screen.
            priceListPanel.setVisibility(View.GONE);
            discountPanel.setVisibility(View.GONE);
            stockPanel.setVisibility(View.GONE);
            grossPriceTXT.setText("");
            reducedPriceTXT.setText("");
            reducedPriceTXT.setTag("");
            discount1TXT.setText("");
            discount2TXT.setText("");
            discount3TXT.setText("");
            discount4TXT.setText("");
            productCommentsTXT.setText("");
            companyCommentsTXT.setText("");
            sellQuantity.setText("");
            giftQuantity.setText("");
            totalDiscount.setText("");
        } else {
            // The price-list panel starts hidden and is shown only when stock history exists. The
            // stock panel starts visible and is hidden when there is none.
            priceListPanel.setVisibility(View.GONE);
            stockPanel.setVisibility(View.VISIBLE);

            umTXT.setText(product.getUnits());

            // Availability
            double availability = 0;
            // A null or non-numeric availability counts as 0. For example, "12" gives 12 and the
            // available background, while "" throws inside the try and gives 0 and the unavailable
            // one.
            try {
                if (product.getAvailability() != null)
                    availability = Double.parseDouble(product.getAvailability());
            } catch (NumberFormatException e) {
                availability = 0;
            }

            if(availability > 0) {
                availabilityTXT.setBackgroundResource(R.drawable.cart_qta_bg_input_available);
            } else {
                availabilityTXT.setBackgroundResource(R.drawable.cart_qta_bg_input_unavailable);
            }

            availabilityTXT.setText(getResources().getString(R.string.availability_small_label) + " " + FormatterUtils.formatInteger(availability));

            // An order mode of "qta" shows row quantities; any other mode shows cartons in the
            // quantity fields.
            String orderMode = model.getOrderMode();

            // Check if present and already ordered the qta or cartons depending on the order mode
            OrderRow orderRow = model.getOrderRowForProduct(product, "S");
            // An existing sold row takes priority over the price list, so the fields show what is
            // in the order rather than list values.
            if(orderRow != null) {
                grossPriceTXT.setText(FormatterUtils.formatAmounts(orderRow.getGrossUnitPrice()));
                reducedPriceTXT.setText(FormatterUtils.formatAmounts(orderRow.getReducedUnitPrice()));
                // The tag keeps a copy of the reduced price text exactly as displayed.
                reducedPriceTXT.setTag(reducedPriceTXT.getText().toString());
                // A discount of zero or below shows an empty field instead of a number; for
                // example 0 is blank and 5 is formatted as a percentage.
                discount1TXT.setText(orderRow.getDiscount1() > 0 ? FormatterUtils.formatPercentage(orderRow.getDiscount1()) : "");
                discount2TXT.setText(orderRow.getDiscount2() > 0 ? FormatterUtils.formatPercentage(orderRow.getDiscount2()) : "");
                discount3TXT.setText(orderRow.getDiscount3() > 0 ? FormatterUtils.formatPercentage(orderRow.getDiscount3()) : "");
                discount4TXT.setText(orderRow.getDiscount4() > 0 ? FormatterUtils.formatPercentage(orderRow.getDiscount4()) : "");
                if(orderMode.equals("qta")) {
                    sellQuantity.setText(FormatterUtils.formatInteger(orderRow.getQuantity()));
                } else {
                    sellQuantity.setText(FormatterUtils.formatInteger(orderRow.getCartons()));
                }
                productCommentsTXT.setText(orderRow.getComment());
                // The manual total discount appears with a trailing " %" only when it is positive.
                totalDiscount.setText(orderRow.getDiscountMan() > 0 ? FormatterUtils.formatPercentage(orderRow.getDiscountMan()) + " %" : "");
                discountPanel.setVisibility(View.GONE);

                if (parent instanceof ProductDetailFragment)
                    ((ProductDetailFragment) parent).updateCartRibbon(orderRow.getQuantity());

                // The price-list label shows the original gross unit price with the euro prefix,
                // or stays empty when that price is not positive.
                currentPriceList.setText(orderRow.getOriginalGrossUnitPrice() > 0 ? euroCurrency + FormatterUtils.formatAmounts(orderRow.getOriginalGrossUnitPrice()) : "");
            } else {
                // Without a sold row, the product's price list supplies prices and discounts,
                // while quantity, comment and total discount start empty.
                PriceListItem priceListItem = model.getPriceListForProduct(product);
                grossPriceTXT.setText(priceListItem.getGrossUnitPrice() > 0 ? FormatterUtils.formatAmounts(priceListItem.getGrossUnitPrice()) : "");
                reducedPriceTXT.setText(priceListItem.getReducedUnitPrice() > 0 ? FormatterUtils.formatAmounts(priceListItem.getReducedUnitPrice()) : "");
                reducedPriceTXT.setTag(reducedPriceTXT.getText().toString());
                discount1TXT.setText(priceListItem.getDiscount1() > 0 ? FormatterUtils.formatPercentage(priceListItem.getDiscount1()) : "");
                discount2TXT.setText(priceListItem.getDiscount2() > 0 ? FormatterUtils.formatPercentage(priceListItem.getDiscount2()) : "");
                discount3TXT.setText(priceListItem.getDiscount3() > 0 ? FormatterUtils.formatPercentage(priceListItem.getDiscount3()) : "");
                discount4TXT.setText(priceListItem.getDiscount4() > 0 ? FormatterUtils.formatPercentage(priceListItem.getDiscount4()) : "");
                sellQuantity.setText("");
                productCommentsTXT.setText("");
                totalDiscount.setText("");
                discountPanel.setVisibility(View.GONE);

                currentPriceList.setText(priceListItem.getOriginalGrossUnitPrice() > 0 ? euroCurrency + FormatterUtils.formatAmounts(priceListItem.getOriginalGrossUnitPrice()) : "");
            }

            // Check if present and already ordered the qta or treat as free
            orderRow = model.getOrderRowForProduct(product, "F");
            // The free row sets only the gift quantity and ribbon; prices always come from the
            // sold row or the price list above.
            if(orderRow != null) {
                if (orderMode.equals("qta")) {
                    giftQuantity.setText(FormatterUtils.formatInteger(orderRow.getQuantity()));
                } else {
                    giftQuantity.setText(FormatterUtils.formatInteger(orderRow.getCartons()));
                }

                if (parent instanceof ProductDetailFragment)
                    ((ProductDetailFragment) parent).updateGiftRibbon(orderRow.getQuantity());
            } else {
                giftQuantity.setText("");
            }

            // Pannello ultimo articolo
            List<Stock> stockList = model.getStockListForProduct(product);

            // Past purchases are drawn as a table: a bold header row, then one row per Stock entry
            // with date, quantity, gross price and discounts.
            if (stockList.size() > 0) {
                priceListPanel.setVisibility(View.VISIBLE);
                // Old rows are removed first because fillData runs on every resume and after every
                // cart change; without this the table would grow each time.
                stockTable.removeAllViews();

                TableRow row = new TableRow(getActivity());
                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 1dp bottom margin under the header row separates it from the data rows.
                layoutParams.setMargins(0 , 0, 0, AppUtils.getPixelFromDp(getActivity(),1));
                row.setBackgroundColor(getResources().getColor(R.color.background));
                row.setPaddingRelative(0, AppUtils.getPixelFromDp(getActivity(),8), 0, AppUtils.getPixelFromDp(getActivity(),8));
                stockTable.addView(row, layoutParams);

                TextView labelData = new TextView(getActivity());
                labelData.setGravity(Gravity.CENTER);
                labelData.setText(getString(R.string.data_label));
                labelData.setTextColor(getResources().getColor(R.color.detail_first_level_text));
                labelData.setTextSize(18);
                labelData.setTypeface(null, Typeface.BOLD);
                row.addView(labelData);

                TextView labelQuantity = new TextView(getActivity());
                labelQuantity.setGravity(Gravity.CENTER);
                labelQuantity.setText(getString(R.string.quantity_label));
                labelQuantity.setTextColor(getResources().getColor(R.color.detail_first_level_text));
                labelQuantity.setTextSize(18);
                labelQuantity.setTypeface(null, Typeface.BOLD);
                row.addView(labelQuantity);

                TextView labelPrice = new TextView(getActivity());
                labelPrice.setGravity(Gravity.CENTER);
                labelPrice.setText(getString(R.string.gross_price_label));
                labelPrice.setTextColor(getResources().getColor(R.color.detail_first_level_text));
                labelPrice.setTextSize(18);
                labelPrice.setTypeface(null, Typeface.BOLD);
                row.addView(labelPrice);

                TextView labelDiscount = new TextView(getActivity());
                labelDiscount.setGravity(Gravity.CENTER);
                labelDiscount.setText(getString(R.string.discount_label));
                labelDiscount.setTextColor(getResources().getColor(R.color.detail_first_level_text));
                labelDiscount.setTextSize(18);
                labelDiscount.setTypeface(null, Typeface.BOLD);
                row.addView(labelDiscount);

                for (Stock stock : stockList) {
                    // Formato la data ultimo acquisto
                    String longDate = stock.getLastPurchase1();
                    // lastPurchase1 holds whole seconds as text. Multiplying by 1000 gives the
                    // milliseconds Date expects; for example "2" becomes 2000.
                    long dateTimestamp = Long.parseLong(longDate) * 1000;
                    String date = FormatterUtils.formatDate(new Date(Long.parseLong(String.valueOf(dateTimestamp))));

                    // Quantità ultimo acquisto
                    String quantity = "";
                    // Zero quantities and prices leave their cell empty instead of showing 0.
                    if (stock.getHistoryQtaSell() > 0)
                        quantity = FormatterUtils.formatInteger(stock.getHistoryQtaSell());

                    // Prezzo lordo ultimo acquisto
                    String price = "";
                    if (stock.getGrossPrice() > 0)
                        price = euroCurrency + FormatterUtils.formatAmounts(stock.getGrossPrice());

                    // Sconti ultimo acquisto
                    String discount = "";
                    // Only positive discounts are listed, each followed by "%" and joined with
                    // "+". When only the second discount is positive, no leading "+" is added.
                    if (stock.getStockDiscount1() > 0)
                        discount += FormatterUtils.formatPercentage(stock.getStockDiscount1()) + "%";
                    if (stock.getStockDiscount2() > 0) {
                        if (!discount.isEmpty())
                            discount += "+";
                        discount += FormatterUtils.formatPercentage(stock.getStockDiscount2()) + "%";
                    }

                    // Data rows are added without explicit layout params, unlike the header, so
                    // they get no bottom margin.
                    row = new TableRow(getActivity());
                    row.setBackgroundColor(getResources().getColor(R.color.detail_list_background));
                    row.setPaddingRelative(0, AppUtils.getPixelFromDp(getActivity(),8), 0, AppUtils.getPixelFromDp(getActivity(),8));
                    stockTable.addView(row);

                    TextView textDate = new TextView(getActivity());
                    textDate.setGravity(Gravity.CENTER);
                    textDate.setTextSize(18);
                    textDate.setText(date);
                    row.addView(textDate);

                    TextView textQuantity = new TextView(getActivity());
                    textQuantity.setGravity(Gravity.CENTER);
                    textQuantity.setTextSize(18);
                    textQuantity.setText(quantity);
                    row.addView(textQuantity);

                    TextView textPrice = new TextView(getActivity());
                    textPrice.setGravity(Gravity.CENTER);
                    textPrice.setTextSize(18);
                    textPrice.setText(price);
                    row.addView(textPrice);

                    TextView textDiscount = new TextView(getActivity());
                    textDiscount.setGravity(Gravity.CENTER);
                    textDiscount.setTextSize(18);
                    textDiscount.setText(discount);
                    row.addView(textDiscount);
                }
            } else {
                // With no history the stock panel is hidden; the price-list panel stays hidden
                // from the earlier step.
                stockPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the message to the parent ProductDetailFragment's toast; with any other parent the
     * message is not shown.
     */
    private void showMessage(Message m) {
        Fragment fragment = this.getParentFragment();

        if (fragment instanceof ProductDetailFragment) {
            ((ProductDetailFragment) fragment).showToast(m);
        }
    }

    /**
     * Parses the field text, with dots removed and empty text read as 0, then lets
     * CartModel.getQuantity apply the variation (+1 or -1 from the step buttons) for this product.
     * For example, "1.000" with variation 1 passes 1000 to the model.
     */
    private double getQuantity(String currentQuantity, int variation) {
        double quantity = 0;
        if (!currentQuantity.isEmpty()) {
            quantity = Double.parseDouble(currentQuantity.replace(".", ""));
        }

        return model.getQuantity(quantity, product, variation, 1);
    }
}
