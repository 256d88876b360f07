/*
 * Shows related products as cards in a RecyclerView, each with code, name, picture, availability
 * icon, the quantity already in the current cart order and a unit price. Cart and price data come
 * from the shared CartModel instance; images come from a server URL built by WebUtils and are
 * loaded with Glide. Taps are reported to the GridItemClickListener with the product at the
 * holder's current position. The price is fetched off the main thread on each bind and applied
 * only if the holder still shows the same product.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter per la visualizzazione dei prodotti correlati
 */
public class RelatedListAdapter extends RecyclerView.Adapter<RelatedListAdapter.ViewHolder> {

    private final List<Product> data;
    private final GridItemClickListener clickListener;
    private final CartModel cartModel;
    private final Activity activity;
    /**
     * Left null if the constructor cannot build WebUtils; bind only uses it inside a try, so the
     * failure is logged there rather than thrown.
     */
    private WebUtils web;

    public RelatedListAdapter(Activity activity, List<Product> data,
                              GridItemClickListener clickListener) {
        this.activity = activity;
        this.data = data;
        this.clickListener = clickListener;
        this.cartModel = CartModel.getInstance(activity);
        try {
            web = new WebUtils(activity);
        } catch (Exception ex) {
            AppLog.e("", "");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product p = this.data.get(position);
        holder.bind(p, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImageView;
        TextView productCodeTXT;
        TextView productNameTXT;
        CardView cartQuantityContainer;
        TextView cartQuantity;
        ImageView availabilityImageView;
        TextView unitPriceTxt;
        /**
         * Product most recently bound to this holder; the background price task compares against
         * it to drop results meant for an earlier product.
         */
        Product boundProduct;

        ViewHolder(View itemView) {
            super(itemView);
            productImageView = itemView.findViewById(R.id.product_image);
            productCodeTXT = itemView.findViewById(R.id.product_code);
            productNameTXT = itemView.findViewById(R.id.product_name);
            cartQuantityContainer = itemView.findViewById(R.id.p_cart_container);
            cartQuantity = itemView.findViewById(R.id.p_cart_quantity);
            availabilityImageView = itemView.findViewById(R.id.availability_image);
            unitPriceTxt = itemView.findViewById(R.id.unitPriceTxt);

            itemView.setOnClickListener(view -> {
                // The position is read at click time, so a moved item still reports the right
                // product; NO_POSITION, seen while a holder is being removed, makes the click do
                // nothing.
                int adapterPosition = getAdapterPosition();
                if (clickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener.onGridItemClicked(data.get(adapterPosition),
                            adapterPosition);
                }
            });
        }

        void bind(Product product, int position) {
            boundProduct = product;
            String pCode = product.getCode();
            String pName = product.getName();

            // Set nome e codice del prodotto
            this.productCodeTXT.setText(pCode);
            this.productNameTXT.setText(pName.isEmpty() ? product.getName() : pName);

            //Set immagine prodotto
            String imageUrl = product.getBigImage();
            // getBigImage must be non-null here; an empty name shows the default image without any
            // network request.
            if(!imageUrl.isEmpty()) {
                try {
                    imageUrl = web.getResourceString("img", imageUrl);
                    // Offline, Glide is limited to its cache; the placeholder shows while loading,
                    // and the default image shows on load errors or a null URL.
                    Glide.with(activity)
                            .load(imageUrl)
                            .fitCenter()
                            .onlyRetrieveFromCache(!iOCApplication.isConnected())
                            .placeholder(ImageUtils.getPlaceholderProductImage())
                            .error(ImageUtils.getDefaultProductImage())
                            .fallback(ImageUtils.getDefaultProductImage())
                            .into(this.productImageView);
                } catch (Exception ex) {
                    AppLog.e("", "");
                }
            } else {
                this.productImageView.setImageResource(ImageUtils.getDefaultProductImage());
            }

            //Aggiornamento stato disponibilita del prodotto
            if(product.getAvailability() == null ||
                    Double.parseDouble(product.getAvailability()) <= 0){
                // Availability must be null or a numeric string: null, 0 or a negative value shows
                // the unavailable icon, while e.g. 2.5 shows the available one.
                this.availabilityImageView.setImageResource(R.drawable.prod_unavailable);
            } else {
                this.availabilityImageView.setImageResource(R.drawable.prod_available);
            }

            // Aggiornamento del carrello
            cartQuantityContainer.setVisibility(View.GONE);

            // The container was just hidden so a recycled holder drops the count of an earlier
            // product; with no current order it stays hidden.
            Order currentOrder = cartModel.getCurrentOrder();
            if(currentOrder != null) {
                // Only the row of type S for this product code counts; the badge shows cartons
                // when the order mode is cartons and quantity otherwise.
                OrderRow productRow = currentOrder.getRowFromMap(pCode, "S");
                if (productRow != null) {
                    cartQuantityContainer.setVisibility(View.VISIBLE);
                    cartQuantity.setText(
                            FormatterUtils.formatInteger(cartModel.getOrderMode()
                                    .equals("cartons") ?
                                    productRow.getCartons() : productRow.getQuantity()));
                } else {
                    cartQuantity.setText("");
                }
            }

            // The price-list lookup runs on a background thread, and the result is posted to the
            // main looper because views may only be changed there. The text is blanked first and
            // stays blank with no price list. A zero or negative gross price blanks it, and 12.5 shows as the
            // formatted amount followed by " €".
            unitPriceTxt.setText("");
            // A new single-thread executor is made on each bind; the shutdown below still lets the
            // queued lookup run, after which the thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                PriceListItem priceList = cartModel.getPriceListForProduct(product);
                handler.post(() -> {

                    // If the holder was rebound to another product while the lookup ran, the
                    // identity check fails and the late price never lands on the wrong card.
                    if(priceList != null && boundProduct == product) {
                        String unitPrice = "";
                        if(priceList.getGrossUnitPrice() > 0) {
                            unitPrice = FormatterUtils.formatAmounts(priceList.getGrossUnitPrice())
                                    + " \u20ac";
                        }

                        unitPriceTxt.setText(unitPrice);
                    }
                });
            });
            executor.shutdown();
        }
    }

    public interface GridItemClickListener {
        void onGridItemClicked(Product item, int position);
    }
}
