package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Adapter per la layout della lista degli items nell'ordine
 */

public class QuickOrderItemListAdapter extends BaseAdapter {
    private Activity activity;
    private List<OrderRow> data;
    private String orderStatus;
    private ProductDataSource productDS;
    /**
     * Prefix for the price line: the euro sign followed by a space.
     */
    private final String euroCurrency = "\u20ac ";

    public QuickOrderItemListAdapter(Activity a, List<OrderRow> d, String status) {
        activity = a;
        data = d;
        orderStatus = status;
        productDS = new ProductDataSource(a);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Ids come from the rows themselves, not from their positions.
        return data.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.quick_item_list_row, null);
        }
        ImageView productImg = (ImageView) vi.findViewById(R.id.item_image);
        ImageView bannerImg = (ImageView) vi.findViewById(R.id.banner_image);
        TextView nameTxt = (TextView) vi.findViewById(R.id.item_name);
        TextView quantityTxt = (TextView) vi.findViewById(R.id.item_quantity);
        TextView priceTxt = (TextView) vi.findViewById(R.id.item_price);
        TextView promoTxt = (TextView) vi.findViewById(R.id.item_info);

        OrderRow row = data.get(position);
        // The product is looked up by the row's product code on every getView call.
        Product p = productDS.getProductByCode(row.getProduct());
        // carica logo
        if (p != null) {
            String bigImage = p.getBigImage();
            if (bigImage != null) {
                // Images are read from img under the app's files directory; an existing file is
                // shown by path, a missing one gets the placeholder, and a missing product or big
                // image name gets the default image.
                File file = new File(activity.getFilesDir() + "/img/" + bigImage);
                if (file.exists()) {
                    productImg.setImageURI(Uri.parse(file.getAbsolutePath()));
                } else productImg.setImageResource(ImageUtils.getPlaceholderProductImage());
            } else productImg.setImageResource(ImageUtils.getDefaultProductImage());
        } else productImg.setImageResource(ImageUtils.getDefaultProductImage());

        // imposta banner
        switch (row.getRowType()) {
            // Row type codes S, F, P, A and C each show their own ribbon drawable; any other code
            // hides the banner with GONE, which also clears a ribbon left on a recycled view.
            case "S": {
                bannerImg.setImageResource(R.drawable.nastrino_vendita);
                bannerImg.setVisibility(View.VISIBLE);
            }
            break;
            case "F": {
                bannerImg.setImageResource(R.drawable.nastrino_omaggio);
                bannerImg.setVisibility(View.VISIBLE);
            }
            break;
            case "P": {
                bannerImg.setImageResource(R.drawable.nastrino_promo);
                bannerImg.setVisibility(View.VISIBLE);
            }
            break;
            case "A": {
                bannerImg.setImageResource(R.drawable.nastrino_fondo_agente);
                bannerImg.setVisibility(View.VISIBLE);
            }
            break;
            case "C": {
                bannerImg.setImageResource(R.drawable.nastrino_fondo_azienda);
                bannerImg.setVisibility(View.VISIBLE);
            }
            break;
            default: {
                bannerImg.setVisibility(View.GONE);
            }
            break;
        }

        nameTxt.setText(row.getProduct() + " - " + row.getProductName());
        double qta = row.getQuantity();
        double evaded = row.getCartons();
        // Residual is ordered minus evaded, e.g. quantity 10 with 4 evaded gives 6.
        double residual = qta - evaded;
        quantityTxt.setText(FormatterUtils.formatInteger(qta));
        StringBuilder builder = new StringBuilder(euroCurrency + FormatterUtils.formatAmounts(row.getReducedUnitPrice()));
        switch (orderStatus) {
            case "I":
            case "PE": {
                // A fully evaded row (evaded non-zero and residual at or below zero) keeps only
                // the price; otherwise, e.g. with 10 ordered and 4 evaded, it appends qta evasa 4
                // and qta residua 6.
                if (evaded != 0 && residual <= 0) break;
                builder.append("  |  qta evasa " + FormatterUtils.formatInteger(evaded));
                builder.append("  |  qta residua " + FormatterUtils.formatInteger(residual));
                if (row.getShipDate() != null) {
                    try {
                        // The ship date is read as seconds since the epoch and multiplied by 1000
                        // for Date, so 60 becomes 60000 ms; a value that cannot be parsed is
                        // logged and the delivery part is left out.
                        long timestamp = Long.parseLong(row.getShipDate());
                        Date shipDate = new Date(timestamp * 1000);
                        builder.append("  |  consegna " + FormatterUtils.formatDate(shipDate));
                    } catch (Exception ex) {
                        AppLog.e(OrderRowsAdapter.class.getName(), ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
                    }
                }
            }
            break;
        }
        priceTxt.setText(builder);
        String status = "";
        switch (orderStatus) {
            case "I": {
                status = "INEVASO";
            }
            break;
            case "PE": {
                if (evaded == 0) status = "INEVASO";
                else if (residual > 0) status = "PARZ. EVASO";
                else status = "EVASO";
            }
            break;
            case "E": {
                status = "EVASO";
            }
            break;
        }
        promoTxt.setText(status);
        return vi;
    }
}
