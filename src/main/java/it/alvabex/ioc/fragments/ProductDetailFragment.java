/*
 * Shows one product's detail screen and lets the user set its quantity in the current order's
 * cart. onCreateView returns a loader layout at once and inflates the real layout asynchronously.
 * The inflation callback binds the views, installs the listeners, loads the gallery, calls
 * fillData and restores the selected tab. fillData and setTabContents do their lookups on worker
 * threads and post the view updates back to the main looper. Each post first checks that the
 * fragment is still attached, because a fragment transaction committed after state is saved
 * throws. Every cart read and write goes through the shared CartModel. setProduct and setLevel
 * must be called before the layout finishes inflating, because fillData dereferences both values.
 */
package it.alvabex.ioc.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.WriterException;

import it.alvabex.ioc.OrdersActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.TabGridAdapter;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.customviews.KeypadView;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.ProductBarcode;
import it.alvabex.ioc.entities.Stock2;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotOpenCart;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;
import it.alvabex.ioc.exceptions.CartErrorOrderNotOpen;
import it.alvabex.ioc.interfaces.ProductChangeListener;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AlertUtils;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.AppUtils;
import it.alvabex.ioc.utils.BarCodeUtility;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.FragmentFactory;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends Fragment {

	/**
	 * Log tag used when a price-list lookup fails in fillData.
	 */
	public static final String TAG = "ProductDetailFragment";

	/**
	 * Bundle keys under which the product, the level and the selected tab index survive recreation
	 * in onSaveInstanceState and onCreate.
	 */
	private final String ARG_ITEM = "arg_item";
	private final String ARG_LEVEL = "arg_level";
	private final String SAVE_STATE = "save_state";

	/**
	 * Product shown on screen, set through setProduct or restored from the saved bundle.
	 */
	private Product mItem;
	/**
	 * Level whose values define the tab grid; fillData sets one grid column per value.
	 */
	private Level mLevel;

	private TextView codeTxt;
	private TextView discountPackTxt;
	private CardView discountPackBadge;
	private TextView productDiscounts;
	private CardView productDiscountsBadge;
	private TextView nameTxt;
	private TextView unitPriceTxt;
	private TextView barcodeTxt;
	private ViewGroup panel;
	private ViewGroup grossContainer;

	/**
	 * Row holding the barcode text; fillData hides it when the product has no barcode.
	 */
	LinearLayout itemBarcodeContainer;
	private RelativeLayout imageGalleryPanel;
	private TextView purchaseTxt;
	private FATextView deleteBtn;
	private FATextView packStepUpBtn;
	private FATextView packStepDownBtn;
	private ViewGroup sellBtn;
	private TextView quantityTxt;
	private TextView cartRibbon;
	private TextView giftRibbon;

	private String languageIso;
	private GridView tabGrid;
	/**
	 * Shared cart model from CartModel.getInstance; it supplies the current order, prices, order
	 * rows and quantity steps.
	 */
	private CartModel model;

	/**
	 * Receives the current product each time the fragment pauses; cleared in onDestroy.
	 */
	public ProductChangeListener listener;

	/**
	 * Grid index of the content tab being shown. It is saved across recreation, and setTabContents
	 * uses it to drop tab loads that a newer tap has overtaken.
	 */
	private int currentContentPosition = 0;

	private GestureDetectorCompat mDetector;

	/**
	 * Barcode image size in density-independent units; getBarcodeBitmap multiplies it by the
	 * screen density.
	 */
	private final int BARCODE_IMAGE_WIDTH = 100;
	private final int BARCODE_IMAGE_HEIGHT = 50;

	/**
	 * Set by queueRefresh. Nothing shown resets it, so once set, every later onResume refills the
	 * data.
	 */
	boolean shouldRefresh = false;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ProductDetailFragment() {
	}

	/**
	 * Reads the language ISO code, which setTabContents uses as the key for a tab's title. Builds
	 * the swipe-down detector, restores saved state and takes the cart model.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languageIso = new LanguageDataSource(getActivity()).getLanguage().getIso();

		mDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			// One swipe fires many onScroll callbacks, so this flag makes back run once per
			// gesture; onDown resets it when a new touch starts.
			private boolean backPressed = false;

			@Override
			public boolean onDown(MotionEvent e) {
				backPressed = false;
				return super.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				AppLog.d("action", "scroll");
				// a mostly vertical downward swipe closes the detail
				if (e2.getY() - e1.getY() > 0
						&& Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {

					if (!backPressed && getActivity() != null) {
						backPressed = true;
						getActivity().onBackPressed();
					}
				}
				// Returns true for every scroll, so the detector reports each move as handled,
				// whichever direction it goes.
				return true;
			}
		});

		// The saved product, level and tab index replace whatever setProduct and setLevel gave the
		// earlier instance.
		if (savedInstanceState != null) {
			mItem = (Product) savedInstanceState.getSerializable(ARG_ITEM);
			mLevel = (Level) savedInstanceState.getSerializable(ARG_LEVEL);
			currentContentPosition = savedInstanceState.getInt(SAVE_STATE);
		}

		model = CartModel.getInstance(getActivity());
	}

	/**
	 * Asks the next onResume to run fillData again, for example after the cart changed elsewhere.
	 */
	public void queueRefresh() {
		shouldRefresh = true;
	}

	/**
	 * Creates the small gallery fragment with the product as its argument on a worker thread and
	 * commits it on the main thread. The commit is skipped if the fragment is detached, removing
	 * or has saved its state.
	 */
	protected void showGallery(Context context) {
		new Thread(() -> {
			Bundle smallGalleryArgs = new Bundle();
			smallGalleryArgs.putSerializable("product", mItem);
			Fragment smallGalleryFragment = new SmallGalleryFragment();
			smallGalleryFragment.setArguments(smallGalleryArgs);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (context != null && isAdded() && !isRemoving() && !isStateSaved()) {
					getChildFragmentManager().beginTransaction().replace(R.id.small_gallery_fragment, smallGalleryFragment).commit();
				}
			});
		}).start();
	}

	/**
	 * Returns true only when the current order has rows and reports itself expired. In that case
	 * the order is given status "C", OrdersActivity is started, and the caller abandons its cart
	 * action. When the order has no rows, its open date is reset to the current time in epoch
	 * seconds instead, so an empty order's clock restarts on each sell or delete.
	 */
	protected boolean checkIfExpired() {
		if (getActivity() == null) {
			return false;
		}

		if (model.getCurrentOrder() == null) {
			return false;
		}

		long nowInMilliSecs = new Date().getTime();

		if (model.getCurrentOrder().getRows() == null || model.getCurrentOrder().getRows().size() == 0) {
			new OrderDataSource(getActivity()).setOpenDate(model.getCurrentOrder(), nowInMilliSecs / 1000);
		} else {
			if (model.getCurrentOrder().isExpired()) {
				new OrderDataSource(getActivity()).setOrderStatus(model.getCurrentOrder(), "C");
				Intent back = new Intent(getContext(), OrdersActivity.class);
				startActivity(back);

				return true;
			}
		}

		return false;
	}

	/**
	 * Must run after the views are bound in the inflation callback, since every listener here
	 * dereferences those fields.
	 */
	protected void setupListeners() {
		// All touches on the panel go to the swipe detector; returning true consumes them so they
		// do not reach the views underneath.
		panel.setOnTouchListener((v, event) -> {
			mDetector.onTouchEvent(event);

			return true;
		});
		
		quantityTxt.setOnClickListener(v -> {
			KeypadView keypad = new KeypadView(getActivity(), true, 6);
			keypad.show(v);
		});

		// Also fires on programmatic setText calls from fillData and the step buttons, so the
		// button look always follows the field.
		quantityTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Skips updates while the fragment is detached or has saved its state, when
				// getString and view changes are unsafe.
				if (getContext() == null || !isAdded() || isRemoving() || isStateSaved()) {
					return;
				}

				String currQuantity = quantityTxt.getText().toString().trim();

				// Only the exact text "0" counts as unavailable; an empty field keeps the
				// available look and the purchase label.
				boolean isUnavailable = currQuantity.equals("0");
				sellBtn.setBackgroundResource(isUnavailable
					 ? R.drawable.add_to_cart_unavailable
					 : R.drawable.add_to_cart_available
				);

				purchaseTxt.setText(isUnavailable
					? "Rimuovi"
					: getString(R.string.purchase_label)
				);
			}
		});

		// Delete writes quantity 0 and then goes through the normal addToCart path, which asks the
		// model to set that quantity.
		deleteBtn.setOnClickListener(v -> {
			if (checkIfExpired()) {
				return;
			}

			quantityTxt.setText("0");
			Message message = addToCart();
			showToast(message);
		});

		// Asks the model for the next quantity one step up in units rather than cartons, and shows
		// it formatted; nothing is sent to the cart until sell is pressed.
		packStepUpBtn.setOnClickListener(v -> {
			double currQuantity = getQuantity(quantityTxt.getText().toString(), 1, false);
			quantityTxt.setText(FormatterUtils.formatDecimal(currQuantity));
		});

		packStepDownBtn.setOnClickListener(v -> {
			double currQuantity = getQuantity(quantityTxt.getText().toString(), -1, false);
			quantityTxt.setText(FormatterUtils.formatDecimal(currQuantity));
		});

		sellBtn.setOnClickListener(v -> {
			if (checkIfExpired()) {
				return;
			}

			Message message = addToCart();
			showToast(message);
		});

		// Tapping the tab already shown does nothing, so its content fragment is not rebuilt.
		tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				if (currentContentPosition == position) {
					return;
				}
				setTabContents(position);
			}
		});
	}

	/**
	 * The loader view returned here stays the root view; the real layout is added into it once the
	 * asynchronous inflation completes on the main thread.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.loader, container, false);

		new AsyncLayoutInflater(iOCApplication.getCurrentActivity()).inflate(
			R.layout.fragment_product_detail,
			container,
			(inflatedView, resid, parent) -> {
				// A null context means the fragment was detached before the inflation finished, so
				// binding is skipped.
				final Context context = getContext();

				if (context == null) {
					return;
				}

				imageGalleryPanel = inflatedView.findViewById(R.id.image_gallery_panel);

				DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
				int heightPixels = metrics.heightPixels;
				float ydpi = metrics.ydpi;

				panel = inflatedView.findViewById(R.id.panel);

				cartRibbon = inflatedView.findViewById(R.id.cart_ribbon);
				giftRibbon = inflatedView.findViewById(R.id.gift_ribbon);

				codeTxt = inflatedView.findViewById(R.id.itemCodeTxt);

				itemBarcodeContainer = inflatedView.findViewById(R.id.itemBarcodeContainer);
				barcodeTxt = inflatedView.findViewById(R.id.itemBarcodeTxt);

				nameTxt = inflatedView.findViewById(R.id.itemNameTxt);

				tabGrid = inflatedView.findViewById(R.id.tab_grid);

				discountPackTxt = inflatedView.findViewById(R.id.itemDiscountPackTxt);

				unitPriceTxt = inflatedView.findViewById(R.id.unit_price);

				productDiscounts = inflatedView.findViewById(R.id.product_discounts);
				productDiscountsBadge = inflatedView.findViewById(R.id.product_discounts_badge);
				quantityTxt = inflatedView.findViewById(R.id.sell_quantity);
				deleteBtn = inflatedView.findViewById(R.id.delete_btn);
				packStepUpBtn = inflatedView.findViewById(R.id.pack_step_up_btn);
				packStepDownBtn = inflatedView.findViewById(R.id.pack_step_down_btn);

				sellBtn = inflatedView.findViewById(R.id.sell_btn);

				purchaseTxt = inflatedView.findViewById(R.id.purchaseTxt);

				/** DYNAMIC GRID **/
				tabGrid.setAdapter(new TabGridAdapter((Activity) context));

				setupListeners();
				showGallery(context);

				// Hides the spinner and attaches the inflated layout under the loader root.
				rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				((ViewGroup) rootView).addView(inflatedView);

				// Fills the product data and then reopens the saved tab; on first creation that is
				// tab 0.
				fillData();
				setTabContents(currentContentPosition);
			});

		return rootView;
	}

	/**
	 * Product and Level go in with putSerializable, so both types must implement Serializable.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(ARG_ITEM, mItem);
		outState.putSerializable(ARG_LEVEL, mLevel);
		outState.putInt(SAVE_STATE, currentContentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shouldRefresh) {
			fillData();
		}
	}

	/**
	 * Binds product fields and prices to the views. A null codeTxt means the layout is not
	 * inflated yet, which happens if onResume runs before the inflation callback.
	 */
	private void fillData() {
		if (getActivity() == null || codeTxt == null) {
			return;
		}

		codeTxt.setText(mItem.getCode());

		itemBarcodeContainer.setVisibility(
			mItem.getBarcode() != null && !mItem.getBarcode().isEmpty()
				? View.VISIBLE
				: View.GONE
		);

		barcodeTxt.setText(mItem.getBarcode());
		nameTxt.setText(mItem.getName());

		mItem.getItemByCarton();

		//out of stock
		double availability = 0.00;

		// Availability is stored as text; if it cannot be parsed, it stays 0 and the sell button
		// shows the unavailable look.
		try {
			availability = Double.parseDouble(mItem.getAvailability());
		} catch (Exception ex) {}

		sellBtn.setBackgroundResource(
			availability > 0
				? R.drawable.add_to_cart_available
				: R.drawable.add_to_cart_unavailable
		);

		// With no current order there is nothing to price, so the price fields, quantity and cart
		// ribbon are cleared.
		if (model.getCurrentOrder() == null) {
			discountPackTxt.setText("");
			unitPriceTxt.setText("");
			productDiscountsBadge.setVisibility(View.GONE);

			quantityTxt.setText("");

			updateCartRibbon(0);
		} else {
			// The cart row for the product is read first, and the price list is consulted only
			// when the product is not yet in the cart.
			new Thread(() -> {
				OrderRow cartRow = model.getOrderRowForProduct(mItem, "S");
				model.getOrderRowForProduct(mItem, "U");

				PriceListItem priceItem = null;
				if (cartRow == null) {
					try {
						priceItem = model.getPriceListForProduct(mItem);
					} catch (Exception ex) {
						AppLog.e(TAG, ex.getMessage() != null ? ex.getMessage() : ex.getClass().getCanonicalName());
					}
				}

				final PriceListItem finalPriceItem = priceItem;

				// Both branches below fill the same views the same way; a cart row also sets the
				// quantity and the ribbon from what is already ordered.
				new Handler(Looper.getMainLooper()).post(() -> {
					if (cartRow != null) {
						double pack = 0.00;

						try {
							// Discount type 8 is shown as a percentage after a fixed prefix; for
							// example "10" shows the prefix, 10 and "%", while 0 or unparsable
							// text shows nothing.
							pack = Double.parseDouble(cartRow.getDiscountType8());
						} catch (Exception ex) {}

						String discountPack = pack > 0
							 ? "Sc. conf. " + FormatterUtils.formatDecimal(pack) + "%"
							 : "";

						discountPackTxt.setText(discountPack);

						unitPriceTxt.setText(cartRow.getReducedUnitPrice() > 0
							 ? (FormatterUtils.formatAmounts(cartRow.getReducedUnitPrice()) + "€")
							 : ""
						);

						// A discount type 9 of "S" hides the unit price even when it is positive.
						if (cartRow.getDiscountType9() != null && cartRow.getDiscountType9().equals("S")) {
							unitPriceTxt.setText("");
						}

						double quantity = 0;

						// The order mode chooses the figure shown: cartons when the mode is
						// "cartons", otherwise the plain quantity.
						if (model.getOrderMode().equals("cartons")) {
							quantity = cartRow.getCartons();
						} else {
							quantity = cartRow.getQuantity();
						}

						quantityTxt.setText(FormatterUtils.formatInteger(quantity));

						updateCartRibbon(quantity);
					} else if (finalPriceItem != null) {
						double pack = 0.00;

						try {
							pack = Double.parseDouble(finalPriceItem.getDiscountType8());
						} catch (Exception ex) {}

						String discountPack = pack > 0
							 ? "Sc. conf. " + FormatterUtils.formatDecimal(pack) + "%"
							 : "";

						discountPackTxt.setText(discountPack);

						unitPriceTxt.setText(finalPriceItem.getReducedUnitPrice() > 0
							 ? (FormatterUtils.formatAmounts(finalPriceItem.getReducedUnitPrice()) + "€")
							 : ""
						);

						if (finalPriceItem.getDiscountType9() != null && finalPriceItem.getDiscountType9().equals("S")) {
							unitPriceTxt.setText("");
						}

						quantityTxt.setText("");

						updateCartRibbon(0);
					} else {
						discountPackTxt.setText("");
						unitPriceTxt.setText("");
						quantityTxt.setText("");

						updateCartRibbon(0);
					}
				});
			}).start();
		}

		// The grid gets one column per level value and receives the cloned level through the
		// adapter.
		Level localLevel = mLevel.deepClone();

		if (localLevel.getValues() != null) {
			tabGrid.setNumColumns(localLevel.getValues().size());
		}

		((TabGridAdapter) tabGrid.getAdapter()).setLevel(localLevel);
	}

	/**
	 * Builds feature rows for the product's purchases since a cutoff of now minus 2 × 365 days in
	 * seconds, that is 63,072,000 seconds back. Each purchase yields a header row of type "H",
	 * titled only for the first purchase, and three "R" rows for date, document number and
	 * cartons.
	 */
	private List<Feature> getTabLatestSalesFeatures() {
		// purchases of the last two years
		List<Stock2> stock2List = model.getStock2ListForProduct(mItem, (System.currentTimeMillis() / 1000) - (365 * 2 * 24 * 60 * 60));

		List<Feature> tabLatestSalesFeatures = new ArrayList<>();

		int i = 0;

		for (Stock2 stock2 : stock2List) {
			Feature title = new Feature();
			title.setType("H");
			title.setName(i == 0 ? getString(R.string.latest_purchases) : "");
			tabLatestSalesFeatures.add(title);

			Feature lastPurchase = new Feature();
			lastPurchase.setType("R");
			lastPurchase.setName(getString(R.string.date_label));
			// The last purchase time is stored as epoch seconds in text, so it is multiplied by
			// 1000 to make a Date.
			lastPurchase.setValue(FormatterUtils.formatDate(new Date(Long.parseLong(stock2.getLastPurchase1()) * 1000)));
			tabLatestSalesFeatures.add(lastPurchase);

			Feature docNum = new Feature();
			docNum.setType("R");
			docNum.setName(getString(R.string.bill_label));
			docNum.setValue(stock2.getDocNum());
			tabLatestSalesFeatures.add(docNum);

			Feature qta = new Feature();
			qta.setType("R");
			qta.setName(getString(R.string.cartons_label));
			qta.setValue(FormatterUtils.formatDecimal(stock2.getCartonsSell()));
			tabLatestSalesFeatures.add(qta);

			i++;
		}

		return tabLatestSalesFeatures;
	}

	/**
	 * Turns the quantity field into a cart update and returns an INFO or ERROR message for a
	 * toast.
	 */
	protected Message addToCart() {
		Message message = new Message();
		PriceListItem priceListItem = new PriceListItem();

		String quantityStr = quantityTxt.getText().toString();
		double priceQuantity;

		if (quantityStr.isEmpty()) {
			// An empty field asks the model for the default quantity, stepping up from 0 in
			// cartons.
			priceQuantity = model.getQuantity(0, mItem, 1, 1F, true);
		} else {
			// The field uses dots as thousands separators and a comma as the decimal mark, so
			// "1.234,5" becomes 1234.5.
			priceQuantity = Double.parseDouble(quantityStr.replace(".", "").replace(",", "."));
		}

		// Any quantity above 100000 is sent as 1.
		if (priceQuantity > 100000) {
			priceQuantity = 1;
		}

		priceListItem.setQuantity(priceQuantity);

		OrderRow editedRow = null;

		// Each cart exception type maps to its own error text; any other exception gets a generic
		// add-to-cart error. All of them return before the screen is refreshed.
		try {
			editedRow = model.setQuantityInCart(mItem, "S", priceListItem);
		} catch (CartErrorInvalidQta e) {
			message.setType(Message.MessageType.ERROR);
			message.setText(getString(R.string.illegal_quantity_message));

			return message;
		} catch (CartErrorNotPuchsable e) {
			message.setType(Message.MessageType.ERROR);
			message.setText(getString(R.string.product_not_purchasable_message));

			return message;
		} catch (CartErrorNotOpenCart e) {
			message.setType(Message.MessageType.ERROR);
			message.setText(getString(R.string.not_open_cart_message));
			return message;
		} catch (CartErrorOrderNotOpen e) {
			message.setType(Message.MessageType.ERROR);
			message.setText(getString(R.string.order_not_open_message));
			return message;
		} catch (Exception e) {
			message.setType(Message.MessageType.ERROR);
			message.setText(getString(R.string.error_add_to_cart_message));
			return message;
		}

		// Refreshes prices, quantity and ribbon from the updated cart.
		fillData();

		message.setType(Message.MessageType.INFO);

		if (getActivity() != null) {
			AppUtils.closeKeyBoard(getActivity());

			// A null row from setQuantityInCart is reported as a removal from the cart.
			if (editedRow == null) {
				message.setText(getActivity().getString(R.string.product_remove_from_cart_message));
			} else {
				message.setText(getActivity().getString(R.string.add_to_cart_message));

				double unpackedQuantity = editedRow.getUnpackedQuantity();

				// A positive unpacked quantity gets a warning alert showing that amount, on top of
				// the toast.
				if (unpackedQuantity > 0) {
					AlertUtils.showWarningAlert(
						getActivity(),
						String.format(
							getString(R.string.unpacked_qta_message),
							FormatterUtils.formatDecimal(unpackedQuantity)
						)
					);
				}
			}
		}

		return message;
	}

	/**
	 * Encodes the barcode at the fixed size scaled to screen pixels; at density 2.0 that is 200 ×
	 * 100 pixels. On a WriterException the error is logged and null is returned.
	 */
	private Bitmap getBarcodeBitmap(ProductBarcode productBarcode) {
		final Resources resources = getResources();

		float density = resources.getDisplayMetrics().density;

		int width = Math.round(BARCODE_IMAGE_WIDTH * density);
		int height = Math.round(BARCODE_IMAGE_HEIGHT * density);

		Bitmap barCodeBitmap = null;

		try {
			barCodeBitmap = BarCodeUtility.encodeAsBitmap(
				productBarcode.getBarcode(),
				BarCodeUtility.resolveBarCodeFormat(productBarcode.getBarcodeType()),
				width,
				height
			);
		} catch (WriterException ex) {
			AppLog.e(getClass().getCanonicalName(), ex.getMessage() != null ? ex.getMessage() : ex.getClass().getCanonicalName());
		}

		return barCodeBitmap;
	}

	/**
	 * The tab map gives a "tag" and a title per language code. The "images" and "merge" tags are
	 * passed to the activity callbacks and leave the selection unchanged. Any other tag is
	 * highlighted and loaded into the tab container.
	 */
	private void setTabContents(int postion) {
		@SuppressWarnings("unchecked")
		Map<String, String> item = (Map<String, String>) tabGrid.getItemAtPosition(postion);

		if (item == null) {
			return;
		}

		if (item.get("tag").equals("images")) {
			if (getActivity() instanceof ItemListFragment.Callbacks) {
				((ItemListFragment.Callbacks) getActivity()).onImageSelect(mItem);
			}
		} else if (item.get("tag").equals("merge")) {
			if (getActivity() instanceof ItemListFragment.Callbacks) {
				((ItemListFragment.Callbacks) getActivity()).onMergeSelect(mItem);
			}
		} else {
			((TabGridAdapter) tabGrid.getAdapter()).setCurrentSelection(postion);
			((TabGridAdapter) tabGrid.getAdapter()).notifyDataSetChanged();

			final Bundle arg = new Bundle();
			arg.putSerializable("Argument_", mItem);
			arg.putSerializable("Title_", item.get(languageIso));

			// Recorded before the worker starts, so a later tap replaces this value and the post
			// below drops this now-stale load.
			currentContentPosition = postion;

			new Thread(() -> {
				Fragment newTabFragment = FragmentFactory.createFragment(getActivity(), item.get("tag"));

				// The product resources tab also gets the product id as an int argument.
				if (item.get("tag").equals("productResources")) {
					arg.putInt("product", mItem.getId());
				}

				newTabFragment.setArguments(arg);

				new Handler(Looper.getMainLooper()).post(() -> {
					// Commits only if this is still the latest selected tab and a transaction is
					// allowed.
					if (currentContentPosition == postion && isAdded() && !isRemoving() && !isStateSaved()) {
						for (Fragment fragment : getChildFragmentManager().getFragments()) {
							if (tabFragment == null && fragment.getId() == R.id.tab_Container) {
								tabFragment = fragment;
							}
						}

						tabFragment = newTabFragment;
						FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
						transaction.replace(R.id.tab_Container, tabFragment);
						transaction.commit();
					}
				});
			}).start();
		}
	}

	/**
	 * Content fragment last placed in the tab container by setTabContents.
	 */
	private Fragment tabFragment;

	/**
	 * Product to display; set it before the layout inflation finishes, since fillData reads it
	 * without a null check.
	 */
	public void setProduct(Product item) {
		mItem = item;
	}

	public Product getProduct() {
		return mItem;
	}

	/**
	 * Level that defines the tabs; fillData calls deepClone on it, so it must be set before
	 * binding.
	 */
	public void setLevel(Level level) {
		mLevel = level;
	}

	/**
	 * Shows the message as a short toast; does nothing once the fragment has no context.
	 */
	public void showToast(Message message) {
		if (getContext() == null) {
			return;
		}

		ToastUtils.toast(getContext(), message, Toast.LENGTH_SHORT);
	}

	/**
	 * The cart ribbon is visible only for a positive quantity and shows it as a decimal.
	 */
	public void updateCartRibbon(double quantity) {
		cartRibbon.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
		cartRibbon.setText(FormatterUtils.formatDecimal(quantity));
	}

	/**
	 * Same rule as the cart ribbon, but the quantity is shown as an integer.
	 */
	public void updateGiftRibbon(double quantity) {
		giftRibbon.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
		giftRibbon.setText(FormatterUtils.formatInteger(quantity));
	}

	/**
	 * Appends the unit of measure when present; for example code "A1" with unit "PZ" gives "A1 (UM
	 * = PZ)".
	 */
	private String getCodeLabel() {
		String um = mItem.getUnits();

		StringBuilder builder = new StringBuilder();
		builder.append(mItem.getCode());

		if (um != null && !um.isEmpty()) {
			builder.append(String.format(" (UM = %s)", um));
		}

		return builder.toString();
	}

	/**
	 * Parses the field like addToCart, with an empty field counting as 0, and returns the model's
	 * next quantity in the given direction with factor 1.0.
	 */
	private double getQuantity(String amountStr, int direction, boolean isCartons) {
		double currentAmount = 0;

		if (!amountStr.isEmpty()) {
			currentAmount = Double.parseDouble(amountStr.replace(".", "").replace(",", "."));
		}

		double newQta = model.getQuantity(currentAmount, mItem, direction, 1.0F, isCartons);

		return newQta;
	}

	/**
	 * Reports the product to the listener on every pause, before the superclass call.
	 */
	@Override
	public void onPause() {
		AppLog.d("FEDPAP", "onPause ProductDetailFragment");
		if (listener != null) {
			listener.onProductChanged(mItem);
		}

		super.onPause();
	}

	/**
	 * Drops the listener reference so it is not kept after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		listener = null;
		super.onDestroy();
	}
}
