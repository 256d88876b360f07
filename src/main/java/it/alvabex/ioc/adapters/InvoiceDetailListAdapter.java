/*
 * Binds invoice rows to a list, each row showing the product image, code, description, cartons and
 * reduced unit and total prices, plus the product's state in the current cart order. On every bind
 * getView asks CartModel for the current order and shows either the quantity already ordered or an
 * add button. Tapping add first runs checkIfExpired, which can close an expired order and open
 * OrdersActivity instead. Otherwise addToCart passes a quantity of 1 to CartModel, and refreshRow
 * re-binds the visible row with that product code so its cart badge updates in place.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.OrdersActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.InvoiceRow;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotOpenCart;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;
import it.alvabex.ioc.exceptions.CartErrorOrderNotOpen;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.WebUtils;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class InvoiceDetailListAdapter extends BaseAdapter {

	protected Activity activity;
	protected List<InvoiceRow> data;
	private final LayoutInflater inflater;
	private final Typeface lightTypeface;
	/**
	 * Fetched once in the constructor; each bind reads the current order and order mode from it,
	 * so cart changes show up on the next bind.
	 */
	private final CartModel cartModel;
	private final ProductDataSource productDS;

	public InvoiceDetailListAdapter(Activity a, List<InvoiceRow> d) {
		super();
		activity = a;
		data = d;
		inflater = LayoutInflater.from(a);
		lightTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.LIGHT);
		cartModel = CartModel.getInstance(a);
		productDS = new ProductDataSource(a);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		final InvoiceRow row = data.get(position);
		ViewHolderRow viewHolder;
		
		// Inflates the row and looks up its child views only when there is no recycled view;
		// afterwards the holder stored in the tag saves repeated findViewById calls.
		if (v == null) {
			viewHolder = new ViewHolderRow();
			v = inflater.inflate(R.layout.invoice_detail_row, parent, false);
			viewHolder.productImage = ((ImageView)v.findViewById(R.id.product_image));
			viewHolder.productCode = ((TextView)v.findViewById(R.id.product_code));
			viewHolder.productDescription = ((TextView)v.findViewById(R.id.product_desc));
			viewHolder.rowTotalAmount = ((TextView)v.findViewById(R.id.row_total_amount));
			viewHolder.rowCartons = ((TextView)v.findViewById(R.id.row_cartons));
			viewHolder.rowUnitPrice = ((TextView)v.findViewById(R.id.row_unit_price));
			viewHolder.rowCartQuantityContainer = ((CardView)v.findViewById(R.id.row_cart_quantity_container));
			viewHolder.rowCartQuantity = ((TextView)v.findViewById(R.id.row_cart_quantity));
			viewHolder.rowAddToCart = (RelativeLayout) v.findViewById(R.id.row_add_to_cart);
			
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderRow) v.getTag();
		}

		String img = row.getProductImg();
		// Rows without an image name skip the lookup and show the default product image.
		if (!img.isEmpty()) {
			try {
				WebUtils utils = new WebUtils(activity);
				String pathImage = utils.getResourceString("img", img);
				// When offline Glide is limited to its cache; the placeholder shows while loading,
				// the error image on a failed load and the fallback image when the path is null.
				Glide.with( activity )
						.load(pathImage)
						.fitCenter()
						.onlyRetrieveFromCache(!iOCApplication.isConnected())
						.placeholder(ImageUtils.getPlaceholderProductImage())
						.error(ImageUtils.getDefaultProductImage())
						.fallback(ImageUtils.getDefaultProductImage())
						.into(viewHolder.productImage);
			}catch (Exception e){
				AppLog.e("","");
			}
		} else {
			viewHolder.productImage.setImageResource(ImageUtils.getDefaultProductImage());
		}

		viewHolder.productCode.setText(row.getProductCode());
		viewHolder.productDescription.setText(row.getProductDesc());
		viewHolder.rowCartons.setText("Colli: " + FormatterUtils.formatInteger(row.getCartons()));
		viewHolder.rowTotalAmount.setText("Totale: " + FormatterUtils.formatAmounts(row.getTotalReducedPrice()) + " €");
		viewHolder.rowUnitPrice.setText("Pr. un: " + FormatterUtils.formatAmounts(row.getUnitReducedPrice()) + " €");

		//Fetch Order from Cart Model
		Order currentOrder = cartModel.getCurrentOrder();
		if (currentOrder != null) {
			OrderRow pvRow = currentOrder.getRowFromMap(row.getProductCode(), "S");
			if (pvRow != null) {
				// In "cartons" order mode the badge shows the order row's cartons, in any other
				// mode its quantity; e.g. a row with 2 cartons and quantity 24 shows 2 in
				// "cartons" mode and 24 otherwise.
				final double qta = cartModel.getOrderMode().equals("cartons") ? pvRow.getCartons() : pvRow.getQuantity();
				viewHolder.rowCartQuantityContainer.setVisibility(RelativeLayout.VISIBLE);
				viewHolder.rowCartQuantity.setText(FormatterUtils.formatInteger(qta));
				// INVISIBLE rather than GONE keeps the button's space in the layout while the
				// badge is shown.
				viewHolder.rowAddToCart.setVisibility(RelativeLayout.INVISIBLE);
			} else {
				viewHolder.rowCartQuantityContainer.setVisibility(RelativeLayout.GONE);
				viewHolder.rowAddToCart.setVisibility(RelativeLayout.VISIBLE);
			}
		}

		// The listener is set again on each bind so a recycled view acts on the row it now shows;
		// the product is looked up by code only when tapped.
		viewHolder.rowAddToCart.setOnClickListener(view -> {
			if (checkIfExpired()) return;
			addToCart(productDS.getProductByCode(row.getProductCode()), 1d, parent);
		});

		return v;
	}
	
	private static class ViewHolderRow {
		ImageView productImage;
		TextView productCode;
		TextView productDescription;
		TextView rowTotalAmount;
		TextView rowCartons;
		TextView rowUnitPrice;
		CardView rowCartQuantityContainer;
		TextView rowCartQuantity;
		RelativeLayout rowAddToCart;
	}


	/**
	 * Returns true only when the current order has rows and reports itself expired; it then sets
	 * the order status to "C" and starts OrdersActivity so the caller skips adding. An order with
	 * null or no rows gets its open date reset to now instead, and false is returned.
	 */
	protected boolean checkIfExpired(){
		CartModel cartModel = CartModel.getInstance(activity);
		if (activity != null && cartModel.getCurrentOrder() != null) {
			long openDate =new Date().getTime();
			if (cartModel.getCurrentOrder().getRows()==null || cartModel.getCurrentOrder().getRows().size() == 0) {
				OrderDataSource orderDS = new OrderDataSource(activity);
				// The open date is stored in seconds: e.g. 1,234,567 ms divided by 1000 gives
				// 1,234, with the remainder dropped.
				orderDS.setOpenDate(cartModel.getCurrentOrder(), openDate/1000);
			}else if(cartModel.getCurrentOrder().isExpired()){
				OrderDataSource orderDS = new OrderDataSource(activity);
				orderDS.setOrderStatus(cartModel.getCurrentOrder(),"C");
				Intent returnIntent = new Intent(activity, OrdersActivity.class);
				activity.startActivity(returnIntent);
				return true;
			}
		}
		return false;
	}


	/**
	 * Changes only the backing list; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void clear() {
		data.clear();
	}
	
	public void addAll(Collection<InvoiceRow> collection) {
		data.addAll(collection);
	}

	
	@Override
	public boolean isEmpty() {
		return data.isEmpty();
	}


	/**
	 * Aggiungo articolo al carrello.
	 */
	protected void addToCart(Product p, double qta, ViewGroup parent) {
		Message appMessage = new Message();

		PriceListItem plItem = new PriceListItem();
		// Quantities above 999999 are replaced by 1: 1,000,000 becomes 1 while 5 stays 5.
		plItem.setQuantity(qta>999999?1:qta);
		try {
			// A null result is reported with the removal message and a non-null row with the added
			// message; each caught cart error maps to its own error text.
			OrderRow row = cartModel.setQuantityInCart(p, "S", plItem);
			appMessage.setType(Message.MessageType.INFO);
			if (row == null) {
				appMessage.setText(activity.getString(R.string.product_remove_from_cart_message));
			} else {
				appMessage.setText(activity.getString(R.string.add_to_cart_message));
			}

		} catch (CartErrorInvalidQta e) {
			appMessage.setType(Message.MessageType.ERROR);
			appMessage.setText(activity.getString(R.string.illegal_quantity_message));

		} catch (CartErrorNotPuchsable e) {
			appMessage.setType(Message.MessageType.ERROR);
			appMessage.setText(activity.getString(R.string.product_not_purchasable_message));

		} catch (CartErrorNotOpenCart e) {
			appMessage.setType(Message.MessageType.ERROR);
			appMessage.setText(activity.getString(R.string.not_open_cart_message));

		} catch (CartErrorOrderNotOpen cartErrorOrderNotOpen) {
			appMessage.setType(Message.MessageType.ERROR);
			appMessage.setText(activity.getString(R.string.order_not_open_message));
		}
		// Runs after success and after any of the four caught cart errors, so the row re-reads the
		// cart either way.
		refreshRow(p,parent);
	}

	/**
	 * Requires parent to be the ListView itself. Scans only the visible positions and re-binds the
	 * first whose product code matches, passing its existing child as convertView so getView
	 * updates it in place; e.g. with first visible position 10 and a match at 12 the child at
	 * index 2 is reused. Rows off screen pick up the change when next bound.
	 */
	private void refreshRow(Product p,ViewGroup parent){
		ListView mlvNialelliTesta = (ListView)parent;
		// get the current firstVisiblePostion int
		final int firstVisiblePosition = mlvNialelliTesta.getFirstVisiblePosition();
		final int lastVisiblePosition = mlvNialelliTesta.getLastVisiblePosition();

		int i=firstVisiblePosition;
		while (i<= lastVisiblePosition){
			InvoiceRow ioiElement=(InvoiceRow) mlvNialelliTesta.getItemAtPosition(i);
			if (p.getCode().equals(ioiElement.getProductCode())){
				View v= mlvNialelliTesta.getChildAt(i - firstVisiblePosition);
				mlvNialelliTesta.getAdapter().getView(i, v, mlvNialelliTesta);
				break;
			}
			i++;
		}
	}


}
