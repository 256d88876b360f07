/*
 * Backs a ListView with the rows of one order. getView binds each row's image, description, code,
 * quantity and prices, and attaches +1/-1 pack buttons. Those buttons call changeQuantity, which
 * works out the new amount through OrderUtils, writes it to the shared CartModel and copies the
 * cart's prices back into the row. The click handler then refreshes the visible row and asks the
 * parent fragment to recompute totals. A result below 1 opens a confirmation dialog instead, which
 * zeroes the product in the cart and asks the hosting OrdersActivity to reload the order.
 */
package it.alvabex.ioc.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.OrdersActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.KeypadView;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.OrderDetailRowsFragment;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.OrderUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.util.Date;

public class OrderRowsAdapter extends BaseAdapter {

    /**
     * Only setUpdate and getUpdate touch this flag; the adapter's own logic never reads it.
     */
    private boolean update = false;

    private Context context;
    private Order order;
    private ProductDataSource productDS;
    private OrderDataSource orderDS;
    private OrderUtils orderUtils;
    /**
     * Reassigned on every getView call, so it refers to the image view of the row bound most
     * recently, not to any fixed row.
     */
    private ImageView itemImage;

    private Date globalDate;
    private OrderDetailRowsFragment parentFragment;

    CartModel cartModel;

    public OrderRowsAdapter(Context context, OrderDetailRowsFragment parentFragment,
                            Order order) {
        this.context = context;
        this.order = order;

        // One CartModel instance is shared across the app, so quantity changes made here are
        // visible to every other user of the cart.
        this.cartModel = CartModel.getInstance(context);

        productDS = new ProductDataSource(context);
        orderDS = new OrderDataSource(context);
        orderUtils = new OrderUtils(context);
        // OrderUtils receives the order only here; a later setOrder replaces the adapter's
        // reference but not this one.
        orderUtils.setOrder(this.order);

        this.parentFragment = parentFragment;
    }

    @Override
    public int getCount() {
        // A null row list counts as empty, so the ListView never asks the index-based accessors
        // below for a position.
        if (order.getRows() != null) {
            return order.getRows().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return order.getRows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return order.getRows().get(position).getId();
    }

    @SuppressLint("StaticFieldLeak")
    protected void showDeleteRowDialog(OrderRow orderRow) {
        // Without an Activity context no dialog is shown, and the row keeps its old quantity.
        if (context != null && context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confirmation_title);
            builder.setMessage("Vuoi veramente rimuovere il prodotto?");
            // With cancelable off, back or an outside tap cannot dismiss the dialog, so the user
            // must answer yes or no.
            builder.setCancelable(false);

            final Product product = orderRow.getProductEntity();
            // Yes sets this product and row type to 0 in the cart. The adapter row itself is not
            // changed; the refresh below runs whether or not the cart update throws.
            builder.setPositiveButton(context.getString(R.string.yes_label), (dialog, which) -> {
                try {
                    cartModel.setQuantityInCart(product, orderRow.getRowType(), 0);
                } catch (Exception e) {
                }
                if (context instanceof OrdersActivity) {
                    ((OrdersActivity) context).refreshCurrentOrder();
                }
            });
            builder.setNegativeButton(context.getString(R.string.no_label), null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Calls the three-argument version with checkRemainders false, which reaches
     * OrderUtils.getQuantity as true because that argument is inverted.
     */
    public OrderRow changeQuantity(int pos, int qta) {
        return changeQuantity(pos, qta, false);
    }

    /**
     * pos indexes order.getRows(); qta is the step (+1 or -1 from the pack buttons). Returns null
     * when the result is below 1, after opening the delete dialog and leaving the row untouched.
     * Otherwise it returns the same row object, updated unless the cart update fails.
     */
    public OrderRow changeQuantity(int pos, int qta, boolean checkRemainders) {

        OrderRow row = order.getRows().get(pos);

        Product product = row.getProductEntity();
        // The product loaded by code is used only for this call; unlike getView, it is not cached
        // on the row.
        if (product == null) {
            product = productDS.getProductByCode(row.getProduct());
        }
        // In "cartons" order mode the row's carton count is the base amount; in any other mode the
        // unit quantity is. The choice at the cart update and the one in getView follow the same
        // rule.
        double quantity = cartModel.getOrderMode().equals("cartons") ? row.getCartons() : row.getQuantity();


        // Index 0 of the result is the new quantity and index 1 the matching carton count; both
        // are kept, because the row stores both values.
        double[] quantities = orderUtils.getQuantity(quantity, product, qta, 1, (checkRemainders == false));
        quantity = quantities[0];
        double cartons = quantities[1];


        //gestione eliminazione riga
        if (quantity < 1) {
            // The dialog is asynchronous, so the method returns at once. A null result tells the
            // step-down handler to skip its view refresh.
            showDeleteRowDialog(row);
            return null;
        }

        try {
            // The value sent to the cart follows the order mode. The row returned by the cart
            // supplies the gross price, reduced price and price list code computed for that value.
            OrderRow updatedRow = cartModel.setQuantityInCart(product, row.getRowType(), cartModel.getOrderMode().equals("cartons") ? cartons : quantity);

            row.setGrossPrice(updatedRow.getGrossPrice());
            row.setReducedPrice(updatedRow.getReducedPrice());
            row.setPricelistCode(updatedRow.getPricelistCode());

        } catch (Exception e) {
            // Logs the message, or the exception class name when the message is null. The row
            // keeps its previous quantity and cartons.
            AppLog.e(OrderRowsAdapter.class.getName(), (e.getMessage() == null) ? e.getClass().getName() : e.getMessage());
            return row;
        }

        // Quantity and cartons are written to the row only after the cart update above
        // succeeded.
        row.setQuantity(quantity);
        row.setCartons(cartons);

        return row;
    }

    /**
     * Protected, so a subclass can change how the +/- handlers display a new quantity.
     */
    protected void changeQuantityView(TextView quantityView, String value) {
        quantityView.setText(value);
    }

    @SuppressLint({"SetTextI18n", "InflateParams", "ClickableViewAccessibility"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The product is loaded once and cached on the row, so later binds and changeQuantity
        // reuse it without a database lookup.
        final OrderRow row = order.getRows().get(position);

        //carico prodotto se non presente
        if (row.getProductEntity() == null)
            row.setProductEntity(productDS.getProductByCode(row.getProduct()));

        //Elemento lista
        View vi;

        // Se la vista è a null
        if (convertView == null) {

            //Inizializzo l'inflater del contesto applicativo.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing the parent with attach false applies the parent's layout params without
            // adding the view to the list.
            vi = inflater.inflate(R.layout.order_item_row, parent, false);

        } else {
            vi = convertView;
            itemImage = convertView.findViewById(R.id.order_image);
            // Cancels any Glide load still pending for the recycled view, so an image meant for
            // its previous row cannot arrive after rebinding.
            Glide.with(context).clear(itemImage);
        }

        itemImage = vi.findViewById(R.id.order_image);
        TextView itemDescription = vi.findViewById(R.id.oi_description);
        TextView itemCode = vi.findViewById(R.id.oi_code);

        CardView quantityCard = vi.findViewById(R.id.oi_quantity_card);
        TextView itemQuantity = vi.findViewById(R.id.oi_quantity);
        TextView itemGrossPrice = vi.findViewById(R.id.oi_unitary_price);
        vi.findViewById(R.id.oi_discounts_badge);
        TextView itemDiscounts = vi.findViewById(R.id.oi_discounts);
        TextView itemTotalPrice = vi.findViewById(R.id.oi_total_price);

        TextView itemStepUp = vi.findViewById(R.id.oi_step_up_pack);
        TextView itemStepDown = vi.findViewById(R.id.oi_step_down_pack);
        // The step buttons are optional in the layout; without them the row shows quantity only.
        if (itemStepUp != null) {
            itemStepUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks do nothing while the order is not editable.
                    if (!order.isEditable())
                        return;

                    ListView lv = (ListView) parent;
                    // The position is read at click time from the clicked view, not captured at
                    // bind time, because a recycled view may now show another row.
                    int position = lv.getPositionForView(v);
                    OrderRow row = changeQuantity(position, 1, true);

                    // The text views used here were captured when this listener was attached. Each
                    // bind attaches a new listener, so they are the views of the row this button
                    // belongs to.
                    changeQuantityView(itemQuantity, FormatterUtils.formatDecimal(row.getQuantity()));

                    itemGrossPrice.setText(FormatterUtils.formatAmounts(row.getGrossUnitPrice()) +  "€");
                    itemTotalPrice.setText(FormatterUtils.formatAmounts(row.getReducedPrice()) + "€");
                    parentFragment.calculateTotals();

                    // Turns the adapter position into a child index. For example, position 12 with
                    // first visible position 10 gives child 2, which is rebound only if it lies
                    // between 0 and childCount - 1.
                    int pos = position - lv.getFirstVisiblePosition();
                    if(pos >=0 && pos < lv.getChildCount()) {
                        View view = lv.getChildAt(pos);
                        if (view == null)
                            return;
                        // Rebinding through getView refreshes the rest of the row, including the
                        // strikethrough flags, and attaches new listeners.
                        lv.getAdapter().getView(position, view, parent);
                    }
                }
            });
        }
        if (itemStepDown != null) {
            itemStepDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!order.isEditable())
                        return;

                    ListView lv = (ListView) parent;
                    int position = lv.getPositionForView(v);
                    OrderRow row = changeQuantity(position, -1, true);

                    // A null result means the delete dialog is open, so no text or totals are
                    // updated.
                    if(row == null) {
                        return;
                    }

                    // Unlike step-up, step-down updates the texts and totals only when the row is
                    // on screen.
                    int pos = position - lv.getFirstVisiblePosition();
                    if(pos >=0 && pos < lv.getChildCount()) {
                        View view = lv.getChildAt(pos);
                        if (view == null)
                            return;

                        changeQuantityView(itemQuantity, FormatterUtils.formatDecimal(row.getQuantity()));

                        itemGrossPrice.setText(FormatterUtils.formatAmounts(row.getGrossUnitPrice()) + "€");
                        itemTotalPrice.setText(FormatterUtils.formatAmounts(row.getReducedPrice()) + "€");
                        parentFragment.calculateTotals();
                        lv.getAdapter().getView(position, view, parent);
                    }
                }
            });
        }

        OrderRow orderRow = order.getRows().get(position);

        String rowType = orderRow.getRowType();
        //Image
        if (rowType.equals("X")) {
            // Rows of type "X" always show the placeholder and never load from the network.
            itemImage.setImageResource(ImageUtils.getPlaceholderProductImage());

        } else {
            Product product = orderRow.getProductEntity();
            // A remote image is loaded only when the product has a non-empty big-image name;
            // WebUtils turns that name and the "img" resource type into the URL.
            if (product != null && !product.getBigImage().isEmpty()) {
                try {
                    WebUtils webUtils = new WebUtils(context);
                    String imageUrl = webUtils.getResourceString("img", product.getBigImage());

                    Glide.with(context)
                            .load(imageUrl)
                            .onlyRetrieveFromCache(!iOCApplication.isConnected())
                            .placeholder(ImageUtils.getPlaceholderProductImage())
                            .error(ImageUtils.getDefaultProductImage())
                            .fallback(ImageUtils.getDefaultProductImage())
                            .into(itemImage);
                } catch (Exception e) {
                }
            } else {
                itemImage.setImageResource(ImageUtils.getDefaultProductImage());
            }
        }

        Order.isMovementTransport(rowType);

        //Descrizione
        itemDescription.setText(orderRow.getProductName());
        //Codice
        itemCode.setText(orderRow.getProduct() + " (" + orderRow.getUm() + ")");

        //data disp.
        if (orderRow.getShipDate() != null) {
            try {
                // The ship date string is read as seconds since the epoch. A non-numeric value is
                // logged, with the class name when the exception has no message.
                long shipDate = Long.parseLong(orderRow.getShipDate());
                new Date(shipDate * 1000L);
            } catch (Exception e) {
                AppLog.e(OrderRowsAdapter.class.getName(), (e.getMessage() == null) ? e.getClass().getName() : e.getMessage());
            }
        }

        // The starting quantity follows the same cartons-or-units rule as changeQuantity.
        double initialQuantity = cartModel.getOrderMode().equals("cartons") ? orderRow.getCartons() : orderRow.getQuantity();

        itemQuantity.setText(FormatterUtils.formatDecimal(initialQuantity));
        itemGrossPrice.setText(FormatterUtils.formatAmounts(orderRow.getGrossUnitPrice()) + "€");
        // The total price view is optional in the layout, so every use of it is null-checked.
        if (itemTotalPrice != null)
            itemTotalPrice.setText(FormatterUtils.formatAmounts(orderRow.getReducedPrice()) + "€");

        // The flags are set or cleared on every bind because a recycled view keeps the previous
        // row's strikethrough. OR with the flag adds it; AND with its complement removes it.
        if (Order.isMovementFree(rowType)) {
            itemGrossPrice.setPaintFlags(itemGrossPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemDiscounts.setPaintFlags(itemDiscounts.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            itemGrossPrice.setPaintFlags(itemGrossPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            itemDiscounts.setPaintFlags(itemDiscounts.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        //strikethrough sul totale per le righe in omaggio, tranne il tipo "F"
        if (Order.isMovementFree(rowType) && !rowType.equals("F")) {
            if (itemTotalPrice != null)
                itemTotalPrice.setPaintFlags(itemTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (itemTotalPrice != null)
                itemTotalPrice.setPaintFlags(itemTotalPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        return vi;
    }

    /**
     * On dismiss, the keypad's clicked view gives both the row position and the typed text. Every
     * "." is removed before parsing, so "1.250" becomes 1250, and empty text becomes 0. Only the
     * row's quantity changes; the cart is not touched.
     */
    private void showKeyPad(ViewGroup parent, View view) {
        KeypadView keypad = new KeypadView(context, false, 6);
        keypad.setOnDismissListener(new KeypadView.OnDismissListener() {
            @Override
            public void onDismiss(View clickedView) {
                ListView lv = (ListView) parent;
                int position = lv.getPositionForView(clickedView);

                final OrderRow row = order.getRows().get(position);
                String valueText = ((TextView) clickedView).getText().toString();

                double quantity;
                if (!valueText.isEmpty())
                    quantity = Double.parseDouble(valueText.replace(".", ""));
                else
                    quantity = 0;

                if (row.getQuantity() != quantity) {
                    row.setQuantity(quantity);
                }
            }
        });
        keypad.show(view);
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean getUpdate() {
        return this.update;
    }

    /**
     * Replaces the row source for later calls; the ListView redraws only after
     * notifyDataSetChanged.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * After this, setOrder must supply an order before the list asks for rows again.
     */
    public void clear() {
        this.order = null;
    }

}
