/*
 * Lists the rows of a past order read from Stock3 for the cart's current customer and lets the
 * user copy them into the cart's current order. fillData replaces the parent's loading with stock
 * rows and does no filtering. The menu holds a single copy action, which asks for confirmation
 * when the cart order already has rows. copyOrder runs in a SynchronizeTask: it empties the cart
 * order, decides from the last purchase year whether to carry over prices, adds each row through
 * CartModel while counting failures, and finally shows the rows on the grid.
 */
package it.alvabex.ioc.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.Stock3DataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Stock3;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.CalendarUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.syncing.SynchronizeTask;

import java.util.Calendar;
import java.util.List;

public class QuickOrderItemListFromStockFragment extends QuickOrderItemListFragment {

    /**
     * Created in onCreate after super has set up the parent's data sources.
     */
    private Stock3DataSource stock3DS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stock3DS = new Stock3DataSource(getActivity());
    }

    @Override
    protected void createMenuPopup(final LayoutInflater inflater) {
        menuPopup = new PopupWindow(getActivity());
        View menuPopupView = inflater.inflate(R.layout.quick_order_rows__from_stock_menu_layout, null);

        // The menu is closed before the action runs. The warning dialog appears only when the cart
        // order's row list is non-null, because copyOrder then empties it.
        Button deleteButton = (Button) menuPopupView.findViewById(R.id.copy_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                CartModel cartModel = CartModel.getInstance(getActivity());
                if (cartModel.getCurrentOrder().getRows() != null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(R.string.confirmation_title);
                    alertDialog.setMessage(R.string.clear_order_rows_warning_message);
                    alertDialog.setCancelable(true);
                    alertDialog.setPositiveButton(getString(R.string.yes_label),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyOrder();
                                }
                            });
                    // A null listener means No just closes the dialog without copying.
                    alertDialog.setNegativeButton(getString(R.string.no_label), null);
                    alertDialog.create().show();
                } else {
                    copyOrder();
                }
            }
        });

        menuPopup.setContentView(menuPopupView);
        
        // Closes the popup window when touch outside of it - when looses focus
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    menuPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Work runs in doInBackground and the grid update runs in onPostExecute. Rows are copied from
     * data, which holds what fillData loaded.
     */
    protected void copyOrder() {
        new SynchronizeTask(QuickOrderItemListFromStockFragment.this.getActivity(),
                0,null) {
            @Override
            protected Message doInBackground(Void... params) {
                CartModel cartModel = CartModel.getInstance(QuickOrderItemListFromStockFragment.this.getActivity());
                OrderDataSource orderDS = new OrderDataSource(QuickOrderItemListFromStockFragment.this.getActivity());
                Order currentOrder = cartModel.getCurrentOrder();
                // The cart order is emptied first so that the copied rows replace, rather than add
                // to, its existing rows.
                if(currentOrder.getRows() != null) {
                    orderDS.emptyOrderRows(currentOrder);
                }
                ProductDataSource productDS = new ProductDataSource(QuickOrderItemListFromStockFragment.this.getActivity());
                // true when the last purchase happened in the current year
                boolean lastYearPurchase = false;
                // Prices are carried over only if the first stock item's last purchase falls in
                // the current year. The value is parsed as seconds and multiplied by 1000 for
                // milliseconds. A value that cannot be parsed throws NumberFormatException, which
                // is caught, so the flag stays false.
                if(currentOrder != null && currentOrder.getCustomerCode() != null &&
                   QuickOrderItemListFromStockFragment.this.orderNumber != null ) {
                    List<Stock3> stockItems = QuickOrderItemListFromStockFragment.this.stock3DS.getProductStockByCustomerNOrderNumber(
                            currentOrder.getCustomerCode(), QuickOrderItemListFromStockFragment.this.orderNumber);
                    if(stockItems.size() > 0) {
                        Stock3 stockItem = stockItems.get(0);
                        try {
                            Calendar currentCal = Calendar.getInstance();
                            CalendarUtils.setStartOfDay(currentCal);
                            long lastPurchase = Long.parseLong(stockItem.getLastPurchase1());
                            Calendar lastPurchaseCal = Calendar.getInstance();
                            lastPurchaseCal.setTimeInMillis(lastPurchase*1000);
                            CalendarUtils.setStartOfDay(lastPurchaseCal);
                            if (currentCal.get(Calendar.YEAR) == lastPurchaseCal.get(Calendar.YEAR)) {
                                lastYearPurchase = true;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                // Counts the rows that CartModel refused, reported in the returned message.
                int nProdNotCopied = 0;
                for (OrderRow orderRow : QuickOrderItemListFromStockFragment.this.data) {
                    // Only "X" rows are skipped here. Movement or transport rows from stock are
                    // still copied.
                    if(orderRow.getRowType().equals("X")) {
                        continue;
                    }
                    // Each row always carries its quantity. Discounts and the reduced price are
                    // copied only when lastYearPurchase is true.
                    PriceListItem priceListItem = new PriceListItem();
                    priceListItem.setQuantity(orderRow.getQuantity());
                    if (lastYearPurchase) {
                        // If any discount is positive, all three are copied as "%" and the reduced
                        // price is set to -1.0. For example, discounts 10, 0 and 5 copy all three,
                        // including the 0. Otherwise a positive reduced unit price is copied
                        // instead.
                        boolean applyAreaDiscounts = false;
                        double discount1 = orderRow.getDiscount1();
                        if (discount1 > 0) applyAreaDiscounts = true;
                        double discount2 = orderRow.getDiscount2();
                        if (discount2 > 0) applyAreaDiscounts = true;
                        double discount3 = orderRow.getDiscount3();
                        if (discount3 > 0) applyAreaDiscounts = true;
                        if (applyAreaDiscounts) {
                            priceListItem.setDiscount1(discount1);
                            priceListItem.setDiscountType1("%");
                            priceListItem.setDiscount2(discount2);
                            priceListItem.setDiscountType2("%");
                            priceListItem.setDiscount3(discount3);
                            priceListItem.setDiscountType3("%");
                            priceListItem.setReducedUnitPrice(-1.0d);
                        } else {
                            double reducedUnitPrice = orderRow.getReducedUnitPrice();
                            if (reducedUnitPrice > 0) {
                                priceListItem.setReducedUnitPrice(reducedUnitPrice);
                            }
                        }
                    }
                    // The product is looked up by the row's code and passed to setQuantityInCart
                    // together with the row type.
                    Product product = productDS.getProductByCode(orderRow.getProduct());
                    // A row that fails to be added is skipped and reported, and the rest are still
                    // copied.
                    try {
                        cartModel.setQuantityInCart(product,orderRow.getRowType(), priceListItem);
                    } catch (Exception e) {
                        nProdNotCopied++;
                    }
                }
                // For example, two failed rows give the text "2 " followed by the localized
                // not-copied message, shown as a warning.
                if (nProdNotCopied > 0) {
                    Message message = new Message();
                    message.setText(nProdNotCopied + " " + getContext().getString(R.string.order_rows_not_copied_message));
                    message.setType(Message.MessageType.WARNING);
                    return message;
                }
                // A null result means there is no warning to show.
                return  null;
            }

            @Override
            protected void onPostExecute(Message response) {
                // Runs after every row has been processed, and the superclass shows how many rows
                // were not copied. showOnGrid then applies the parent's filter to data.
                super.onPostExecute(response);
                // Runs after every row has been processed; super shows how many rows were not
                // copied.
                showOnGrid();
            }
        }.execute();
    }

    @Override
    protected void fillData() {
        // Rows are loaded only when the cart has a current customer and orderNumber is set.
        // Otherwise data stays empty, but the adapter is still notified.
        CartModel cartModel = CartModel.getInstance(getActivity());
        Customer customer = cartModel.getCurrentCustomer();
        data.clear();
        if (customer != null && orderNumber != null) {
            List<OrderRow> orderRows = stock3DS.getOrderRowsFromStockByCustomerNOrderNumber(
                    customer.getCode(), orderNumber);
            // Unlike the parent's fillData, stock rows are added without filtering by row type.
            data.addAll(orderRows);
        }
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

}
