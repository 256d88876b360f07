/*
 * Binds products to grid cells, each showing the code and name, a Glide-loaded image, an
 * availability icon, the quantity already in the current cart, an optional last-purchase date and
 * a gross unit price fetched in the background. Cart state and prices come from the CartModel
 * singleton, which is read again on every bind, so a cell always reflects the order that is
 * current at that moment. The ILazyAdapter methods add, addAll and clear change the caller's list
 * in place without notifying the view. The class also holds cart helpers that close an expired
 * order, parse a typed quantity, and add a product to the cart before rebinding its visible row.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotOpenCart;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;
import it.alvabex.ioc.exceptions.CartErrorOrderNotOpen;
import it.alvabex.ioc.interfaces.ILazyAdapter;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.WebUtils;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ProductGalleryAdapter extends BaseAdapter implements ILazyAdapter<Product> {

    /**
     * Serves as inflater source, Glide lifecycle owner, string source and the starter of
     * OrdersActivity.
     */
    private final Activity activity;
    /**
     * The caller's own list; add, addAll and clear change it directly.
     */
    private final List<Product> data;
    private final CartModel cartModel;
    /**
     * Suffix appended to each formatted unit price.
     */
    private final String euroCurrency = "€";
    /**
     * When true, cells with a positive last-purchase timestamp show the date line; otherwise that
     * line is hidden.
     */
    private boolean showingOrderInfo =false;
    /**
     * Stays null if its constructor throws; getView calls it only inside a try block, so a null
     * here only logs and shows no image.
     */
    private  WebUtils web;
    /**
     * While true, getView starts no image loads, so a recycled cell stays blank until it is bound
     * again with this flag off.
     */
    private boolean isScrolling;
    /**
     * Optional; a null listener makes cell taps do nothing.
     */
    private GridItemClickListener clickListener;

    public ProductGalleryAdapter(Activity activity, List<Product> data, boolean showInfo, GridItemClickListener listener, boolean scrolling) {
        this.activity = activity;
        this.data = data;
        this.cartModel= CartModel.getInstance(activity);
        this.showingOrderInfo = showInfo;
        this.clickListener = listener;
        this.isScrolling = scrolling;

        try {
            web = new WebUtils(activity);
        } catch (Exception e) {
            AppLog.e("","");
        }

    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public boolean isshowingOrderInfo() {
        return showingOrderInfo;
    }

    public void setShowingOrderInfo(boolean showingOrderInfo) {
        this.showingOrderInfo = showingOrderInfo;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end give id 0 instead of throwing.
        return getCount() > position ? data.get(position).getId() : 0;
    }

    @Override
    public void add(final Product object) {
        data.add(object);
    }

    public void addAll(Collection<Product> collection) {
        data.addAll(collection);
    }

    public void clear() {
        data.clear();
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    public List<Product> getData() {
        return data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the old product's image request until it is cleared below.
        View theView = convertView;
        if(theView == null) {
            theView = LayoutInflater.from(activity).inflate(R.layout.product_item, parent, false);

        } else {
            ImageView iv = (ImageView) theView.findViewById(R.id.product_image);
            // The pending or finished Glide request on the reused image view is cancelled, so an
            // old product's image cannot land on the new product.
            Glide.with(activity).clear(iv);
        }

        // The listener is recreated on every bind so that it reports the position this cell now
        // shows, not the one it showed before recycling.
        theView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onGridItemClicked(position);
                }
            }
        });
        ImageView prodImage = theView.findViewById(R.id.product_image);

        TextView productCode = theView.findViewById(R.id.product_code);
        TextView productDesc = theView.findViewById(R.id.product_name);


        // A position beyond the list returns the cell with whatever it showed before, without
        // binding.
        if (position > data.size() - 1) {
            return theView;
        }

        TextView orderInfo = theView.findViewById(R.id.order_info);

        final Product product = data.get(position);
        final String code = product.getCode();

        final String desc = product.getName();

        if(showingOrderInfo){
            if(product.getLastPurchaseTimestamp() > 0){
                if(orderInfo != null) {
                    orderInfo.setVisibility(View.VISIBLE);
                    // The timestamp is in seconds and is multiplied by 1000 for Date, e.g. 86400
                    // becomes 86,400,000 ms.
                    orderInfo.setText("Ult. acq: " + FormatterUtils.formatDate(new Date(product.getLastPurchaseTimestamp() * 1000)));
                }
            }
            else if(orderInfo != null) {
                orderInfo.setVisibility(View.GONE);
            }
        }
        else if(orderInfo != null) {
            orderInfo.setVisibility(View.GONE);
        }
        final String bigImageUri = product.getBigImage();

        // load product image
        if (!bigImageUri.isEmpty()) {
            try {
                String url = web.getResourceString("img", bigImageUri);
                if(!isScrolling) {

                    Glide.with(activity)
                            .load(url).fitCenter()
                            .onlyRetrieveFromCache(!iOCApplication.isConnected())
                            .placeholder(ImageUtils.getPlaceholderProductImage())
                            .error(ImageUtils.getDefaultProductImage())
                            .fallback(ImageUtils.getDefaultProductImage())
                            .into(prodImage);
                }
            }catch (Exception e){
                AppLog.e("IMG_KO","Errore download immagine: " + e.getLocalizedMessage());
            }
        } else {
            prodImage.setImageResource(ImageUtils.getDefaultProductImage());
        }

        CardView cartContainer = theView.findViewById(R.id.p_cart_container);
        TextView cartQuantity = theView.findViewById(R.id.p_cart_quantity);

        // The cart badge starts hidden on every bind and is shown again only when the order has a
        // row for this code.
        cartContainer.setVisibility(View.GONE);

        productCode.setText(code);
        productDesc.setText(desc.isEmpty() ? product.getName() : desc);

        ImageView product_booked = theView.findViewById(R.id.availability_image);

        // Availability is a numeric string; for example "3" shows the available icon, while "0" or
        // null shows the unavailable one.
        if (product.getAvailability() != null  && Double.parseDouble(product.getAvailability()) > 0) {

            product_booked.setImageResource(R.drawable.prod_available);
        } else {
            //riga prodotto non disponibile ma comunque selezionabile, lo disabilito all'inserimento a carrello
            //quindi non serve fare niente
            product_booked.setImageResource(R.drawable.prod_unavailable);
        }

        Order order = cartModel.getCurrentOrder();

        if (order != null) {

            // se un prodotto dà quantità nel carrello lo evidenzio
            OrderRow row = order.getRowFromMap(code,"S");
            if (row!=null){
                cartContainer.setVisibility(View.VISIBLE);
                cartQuantity.setText(FormatterUtils.formatInteger(
                        cartModel.getOrderMode().equals("cartons") ? row.getCartons() : row.getQuantity()));

            }else {
                cartQuantity.setText("");
            }
        }

        product.getItemByCarton();

        // load the gross unit price in background
        final TextView unitPriceTxt = theView.findViewById(R.id.unitPriceTxt);
        unitPriceTxt.setText("");
        // The product tag marks which product this text view is bound to, so a late price result
        // can be checked against it.
        unitPriceTxt.setTag(product);

        // The price lookup runs off the UI thread. A null entry leaves the text blank, and a
        // price of zero or less shows blank. With no open cart (emptied from the cart panel) there
        // is no customer to price for, so there is no entry.
        new AsyncTask<Void, Void, PriceListItem>(){
            @Override
            protected PriceListItem doInBackground(Void... voids) {

                return cartModel.getCurrentOrder() == null ? null : cartModel.getPriceListForProduct(product);
            }

            @Override
            protected void onPostExecute(PriceListItem priceEntry) {
                // The identity check drops a result whose cell has since been rebound to another
                // product, so prices never appear on the wrong cell.
                if (priceEntry!=null && unitPriceTxt.getTag() == product){
                    String sPrice = priceEntry.getGrossUnitPrice() > 0 ? FormatterUtils.formatAmounts(priceEntry.getGrossUnitPrice())+euroCurrency :"";
                    unitPriceTxt.setText(sPrice);
                }
            }
        }.execute((Void)null);
        return theView;
    }

    /**
     * Returns true only when it closed the current order and sent the user to OrdersActivity. If
     * the order has no rows, its open date is instead moved to now (in seconds), restarting its
     * lifetime; a non-empty order that is not expired is left alone and the method returns false.
     */
    protected boolean checkIfExpired() {

        CartModel model = CartModel.getInstance(activity);
        if (activity != null && model.getCurrentOrder() != null) {
            long currentTime = (new Date()).getTime();

            if (model.getCurrentOrder().getRows() == null || model.getCurrentOrder().getRows().size() == 0) {
                // If order is empty, set current order time
                (new OrderDataSource(activity)).setOpenDate(model.getCurrentOrder(),currentTime / 1000);
            } else if (model.getCurrentOrder().isExpired()) {
                // close the expired order
                (new OrderDataSource(activity)).setOrderStatus(model.getCurrentOrder(), "C");

                // direct to orders screen
                Intent activityStart = new Intent(activity, OrdersActivity.class);
                activity.startActivity(activityStart);
                return true;
            }
        }

        return false;
    }

    /**
     * Parses text in the comma-decimal format with dot grouping and lets CartModel adjust the
     * number for the product, type and uniqueShoot. For example "1.234,5" becomes "1234,5", then
     * "1234.5", i.e. 1234.5; empty text becomes 0, and any other non-numeric text throws
     * NumberFormatException.
     */
    private double getQuantity(String text, int type, boolean uniqueShoot, Product product) {
        double quantity = 0;

        if (!text.isEmpty()) {
            text = text.replace(".", "").replace(",", ".");
            quantity = Double.parseDouble(text);
        }

        return cartModel.getQuantity(quantity, product, type, 1, uniqueShoot);
    }


    /**
     * Finds the product among the visible rows by identity and rebinds that single child in place,
     * converting the list position to a child index with i - start. The parent must be a ListView,
     * and a product that is scrolled off screen is left alone.
     */
    private void refreshRow(Product product, ViewGroup parent) {
        ListView listView = (ListView) parent;
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();

        for (int i = start; i <= end; i++) {
            if (product == listView.getItemAtPosition(i)) {
                View view = listView.getChildAt(i - start);
                listView.getAdapter().getView(i, view, listView);
                break;
            }
        }
    }

    /**
     * Sets the product's quantity in the current cart using the "S" row key and builds an info or
     * error message from the outcome. A null return from the cart means the product's row was
     * removed. The product's visible row is refreshed in every case, even after an error.
     */
    protected void addToCart(Product product, double quantity, ViewGroup parent) {
        Message message = new Message();
        PriceListItem subItem = new PriceListItem();
        // Quantities above 999999 are replaced by 1; for example 1000000 becomes 1, while 999999
        // is kept.
        subItem.setQuantity(quantity > 999999 ? 1 : quantity);

        try {
            OrderRow ret = cartModel.setQuantityInCart(product, "S", subItem);
            message.setType(Message.MessageType.INFO);

            if(ret == null) {
                message.setText(activity.getString(R.string.product_remove_from_cart_message));
            } else {
                message.setText(activity.getString(R.string.add_to_cart_message));
            }

        } catch (CartErrorInvalidQta ex) {
            message.setType(Message.MessageType.ERROR);
            message.setText(activity.getString(R.string.illegal_quantity_message));
        } catch (CartErrorNotPuchsable ex) {
            message.setType(Message.MessageType.ERROR);
            message.setText(activity.getString(R.string.product_not_purchasable_message));
        } catch (CartErrorNotOpenCart ex) {
            message.setType(Message.MessageType.ERROR);
            message.setText(activity.getString(R.string.not_open_cart_message));
        } catch (CartErrorOrderNotOpen carton) {
            message.setType(Message.MessageType.ERROR);
            message.setText(activity.getString(R.string.order_not_open_message));
        }

        refreshRow(product, parent);
    }

    /**
     * Gets the list position of the tapped cell.
     */
    public interface GridItemClickListener {
        void onGridItemClicked(int pos);
    }

}
