/*
 * Lists the orders of one tab, picked from a grid of tabs, sorted by date or by name, and shows
 * the selected order in a detail fragment, with header buttons that follow that order's state.
 * Orders are read and written through OrderDataSource, and the shared CartModel cart order is kept
 * in step: a cart is opened when a customer is set and none exists, and cleared when its order is
 * sent, signed or deleted. reload() is the usual path: fillData rebuilds orderList, then a row is
 * chosen and showOrderDetail loads product entities off the main thread before swapping the
 * fragment on it. Sending goes through a background task that does a handshake and then uploads
 * the order; PDFs are built in the background and then viewed, emailed or handed to an external
 * signing app. The needReload flag makes the next onPostResume skip its reload once, so returning
 * from those external apps keeps the current selection.
 */
package it.alvabex.ioc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.adapters.OrderHistoryListAdapter;
import it.alvabex.ioc.adapters.TabGridAdapter;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.fragments.AbstractSlideFragment;
import it.alvabex.ioc.fragments.OrderDetailFragment;
import it.alvabex.ioc.fragments.OrdersSlideFragment;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.CalendarUtils;
import it.alvabex.ioc.utils.DefaultsUtils;
import it.alvabex.ioc.utils.DocumentUtils;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.PDFUtils;
import it.alvabex.ioc.utils.ToastUtils;
import it.alvabex.ioc.utils.WebUtils;
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage;
import it.alvabex.ioc.utils.syncing.SynchronizeTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersActivity extends FragmentActivity implements AbstractSlideFragment.OnOutsideListener, EventListener {

    /**
     * Asset read in onCreate that describes the tab grid; the number of its values sets the grid's
     * column count and each grid item carries the "tag" used as the filter.
     */
    private final String LEVEL_FILE_NAME = "orderselectionlevel.json";

    private TextView byDate, byName;
    /**
     * Event names matched in onEventDispatch; each names one kind of refresh of this screen.
     */
    public final static String EVENT_REFRESH_ORDER = "EVENT_REFRESH_ORDER";
    public final static String SHOW_BACK_BUTTON = "SHOW_BACK_BUTTON";
    public final static String RECREATE_HEADER_BUTTONS = "RECREATE_HEADER_BUTTONS";
    private CartModel cartModel;
    private SharedPreferences preference;

    /**
     * Tag and grid position of the starting tab; currentFilter holds the tag passed to fillData
     * and currentFilterIndex the grid position, and changeOrderListTab updates both together.
     */
    private String defaultFilter = "to_be_sent";
    private int defaultSelection = 1;
    private String currentFilter = defaultFilter;
    private int currentFilterIndex = defaultSelection;

    /**
     * True sorts the list by date and false by name; onCreate sets it as the inverse of the
     * show-by-name preference and changeOrder sets it from the clicked label.
     */
    private boolean orderByDate = true;
    private int grayColor = Color.parseColor("#929292");
    private int whiteColor = Color.parseColor("#ffffff");
    private OrderDataSource orderDS;
    private ListView orderListView;
    private GridView selectionBtns;
    private View sendOrderButton;
    private View pdfMenuButton;
    private View deleteButton;
    private View deleteListButton;
    private View showOrderHistory;
    /**
     * Order shown in the detail pane, which may or may not be the CartModel cart order; it is
     * assigned through setCurrentOrder so the open-date and expiry rules run.
     */
    private Order currentOrder;
    private OrderDetailFragment currentOrderDetail;
    /**
     * The same list object is handed to OrderHistoryListAdapter, so fillData must clear and refill
     * it in place and then notify the adapter rather than replace it.
     */
    private List<Order> orderList = new ArrayList<>();

    private DrawerLayout drawer;
    private PopupWindow pdfMenuPopup;
    private Button sendDocumentsButton;
    private Button generatePDFButton;
    private Button sendPDFButton;
    /**
     * Values for currentTarget, which tells createPDF's onPostExecute whether to view, email or
     * sign the file it just built; it is set back to null after each use.
     */
    private final String TARGET_EMAIL = "Target_email";
    private final String TARGET_SHOW = "Target_show";
    private final String TARGET_SIGN = "Target_sign";
    private String currentTarget;
    /**
     * When false, the next onPostResume skips reload() and then sets this back to true; the PDF
     * menu entries, sendOrderDocuments and state restore clear it so the current selection
     * survives the resume.
     */
    private boolean needReload = true;
    /**
     * Only saved and restored with the instance state here.
     */
    private boolean openedUpdate = false;
    /**
     * Bundle keys for onSaveInstanceState, the restore branch of onCreate and the detail
     * fragment's arguments.
     */
    private final String ORDER_ARGS = "order_args";
    private final String STATUS_ARGS = "status_arg";
    private final String FILTER_ARGS = "filter_arg";
    private final String GRID_CURRENT_SELECTION_ARGS = "grid_current_selection";
    private LinearLayout ordersHistoryPanel;
    private OrdersSlideFragment slideFragment;
    private FATextView closeItem;
    private Button finalizeOrderButton;
    /**
     * Relative path taken from the send response's "data.url"; completeOrder appends it to the
     * remote base URL.
     */
    private String confirmUrl;
    private final static String EXTERNAL_FOLDER = "iCMOrders";
    /**
     * Request code sent with the signing app intent and matched in onActivityResult.
     */
    private static final int GRAFOCERTA_INTENT = 558;
    /**
     * When true and confirmUrl is set, a successful send goes on to completeOrder; the send
     * button's confirm dialog sets it to false before sending.
     */
    private boolean finalizeOrder = false;
    /**
     * Products found in the rows of the orders shown, with no duplicates by equals; onBackPressed
     * returns them to the caller as "productsChanged".
     */
    protected List<Product> productsToUpdateInList = new ArrayList<>();
    private ImageButton promoButton;


    TabGridAdapter gridAdapter;

    /**
     * Appends without clearing, so callers clear orderList first. A null what is passed straight
     * to the data source when the filter tag matches neither known tab.
     */
    private void fillOrdersList(String what) {
        if (orderByDate) {
            // The sort-direction preference becomes "A" when increasing and "D" otherwise, e.g.
            // false gives "D", and that code is what the data source is given.
            boolean increasingDateSort = preference.getBoolean(getString(R.string.increasing_date_sort_key), DefaultsUtils.getPreferencesDefault(this, R.string.order_sort_by_date_asc_default));
            String datePreference = "A";
            if (!increasingDateSort) {
                datePreference = "D";
            }
            orderList.addAll(orderDS.getOrderListByDate(what, datePreference));
        } else
            orderList.addAll(orderDS.getOrdersListByName(what));
    }

    /**
     * Maps the tab tag to the data source key: "to_be_sent" gives "order_to_be_sent", "sent" gives
     * "order_sent", and any other tag gives null.
     */
    private void fillData() {
        orderList.clear();
        String tab = null;
        if (currentFilter.equals("to_be_sent")) {
            tab = "order_to_be_sent";

        }
        if (currentFilter.equals("sent")) {
            tab = "order_sent";
        }
        fillOrdersList(tab);
        // Only on the default tab with a customer selected and no cart yet: a new cart is opened,
        // placed at the top of the list and shown at once.
        if (cartModel.getCurrentCustomer() != null && currentFilter.equals(defaultFilter)) {
            if (cartModel.getCurrentOrder() == null) {
                cartModel.openNewCart();
                orderList.add(0, cartModel.getCurrentOrder());
                showOrderDetail(0);
            }
        }
        ((OrderHistoryListAdapter) orderListView.getAdapter()).notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ICMDatabaseHelper dbHelper = ICMDatabaseHelper.getInstance(this);
        // With no database the user is logged out and the method returns before setContentView, so
        // no views or listeners exist; shouldLogout makes onPostResume return before reload()
        // touches them.
        if (dbHelper.databaseExists() == false) {

            // Forzo il logout
            iOCApplication.setCurrentActivity(this);
            iOCApplication.clearData(true);
            AppLog.e(MainActivity.class.getName(), "Logout forzato, db mancante ");
            shouldLogout = true;

            return;
        }

        // A window feature must be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_orders_list);


        orderDS = new OrderDataSource(this);
        this.cartModel = CartModel.getInstance(this);
        this.preference = PreferenceManager.getDefaultSharedPreferences(this);

        this.drawer = findViewById(R.id.drawer);

        ordersHistoryPanel = findViewById(R.id.list_panel);


        orderByDate = !preference.getBoolean(getString(R.string.show_order_by_name_key), DefaultsUtils.getPreferencesDefault(this, R.string.orders_by_name_default));


        closeItem = findViewById(R.id.close_button);
        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        byName = findViewById(R.id.label_by_name);
        byDate = findViewById(R.id.label_by_date);
        // The active sort label gets grey text and the "selected" background; with date sorting,
        // byDate is the one shown as selected, matching how changeOrder styles the clicked label.
        byName.setTextColor(orderByDate ? whiteColor : grayColor);
        byName.setBackgroundResource(orderByDate ? R.drawable.rounded_button_text_sx : R.drawable.rounded_button_text_selected_sx);
        byDate.setTextColor(orderByDate ? grayColor : whiteColor);
        byDate.setBackgroundResource(orderByDate ? R.drawable.rounded_button_text_selected_dx : R.drawable.rounded_button_text_dx);


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeOrder(view);
            }
        };

        byName.setOnClickListener(clickListener);
        byDate.setOnClickListener(clickListener);

        orderListView = findViewById(R.id.order_list);
        orderListView.setAdapter(new OrderHistoryListAdapter(this, orderList));
        // The slide panel and drawer are closed before the detail changes, so they don't stay over
        // the newly chosen order.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismissSlide();
                if (drawer != null) {
                    drawer.closeDrawer(ordersHistoryPanel);
                }

                showOrderDetail(position);
                orderListView.setItemChecked(position, true);
            }
        });


        selectionBtns = findViewById(R.id.order_selection_grid);
        gridAdapter = new TabGridAdapter(this);

        // On IOException the grid is left without an adapter or column count.
        try {
            InputStream is = getAssets().open(LEVEL_FILE_NAME);
            String levelJSON = FileUtils.getResourceContent(is);
            Level schemaLevel = new Level("", levelJSON);

            selectionBtns.setNumColumns(schemaLevel.getValues().size());
            gridAdapter.setLevel(schemaLevel);
            selectionBtns.setAdapter(gridAdapter);
        } catch (IOException e) {
        }

        // The tab is stored as a string preference and parsed, defaulting to "1"; the filter tag
        // is then read from the grid item at that index, whose item is a Map with a "tag" key.
        String selectionIndex = preference.getString(getString(R.string.selection_orders_key), String.valueOf(defaultSelection));
        currentFilterIndex = Integer.parseInt(selectionIndex);
        gridAdapter.setCurrentSelection(currentFilterIndex);

        currentFilter = (String) ((Map) selectionBtns
                .getItemAtPosition(currentFilterIndex)).get("tag");


        selectionBtns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                changeOrderListTab(position);
            }
        });


        sendOrderButton = findViewById(R.id.send_order_button);
        sendOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controllo se c'è connessione ad internet
                if (!iOCApplication.isConnected() && view.getContext() != null) {
                    ToastUtils.toast(view.getContext(), "Controllare la connessione a internet", ToastUtils.Type.ERROR, Toast.LENGTH_LONG);
                    return;
                }

                if (currentOrder != null) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(OrdersActivity.this);
                    alert.setTitle(R.string.confirmation_title);
                    alert.setMessage(R.string.ask_complete_order_message);
                    alert.setCancelable(true);
                    alert.setPositiveButton(getString(R.string.yes_label), (dialogInterface, i) -> {
                        finalizeOrder = false;
                        sendOrder();
                    });
                    alert.setNegativeButton(getString(R.string.no_label), null);
                    alert.create().show();
                }
            }
        });

        deleteButton = findViewById(R.id.trash_button);
        deleteListButton = findViewById(R.id.trash_list_button);

        // Deletes the shown order after confirmation, then reloads the cart from storage.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSlide();
                if (currentOrder != null) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(OrdersActivity.this);
                    alert.setTitle(R.string.confirmation_title);
                    alert.setMessage(R.string.ask_delete_order_message);
                    alert.setCancelable(true);
                    alert.setPositiveButton(getString(R.string.yes_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            orderDS.deleteOrder(currentOrder);
                            cartModel.loadCurrentOrder();
                            Order cartOrder = cartModel.getCurrentOrder();
                            // If the reloaded cart has the deleted order's id it is cleared; if
                            // there is no cart at all, a new one is opened and shown, and then the
                            // list switches to tab 1 and reloads.
                            if (cartOrder != null) {
                                if (cartOrder.getId() == currentOrder.getId()) {
                                    cartModel.setCurrentOrder(null);
                                }
                            } else {
                                cartModel.openNewCart();
                                setCurrentOrder(cartModel.getCurrentOrder());
                            }
                            changeOrderListTab(1, true);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.no_label), null);
                    alert.create().show();
                }
            }
        });


        deleteListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSlide();
                if (currentOrder != null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(OrdersActivity.this);
                    alert.setTitle(R.string.confirmation_title);
                    alert.setMessage(R.string.ask_delete_order_rows_message);
                    alert.setCancelable(true);
                    alert.setPositiveButton(getString(R.string.yes_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // elimino l'allegato
                            String docFileName = currentOrder.getOrderFileName();
                            // The order's attached document lives in the internal "doc" folder
                            // under its stored file name and is deleted before the rows are
                            // emptied.
                            if (docFileName != null && docFileName.isEmpty() == false) {
                                File docFolder = getFileStreamPath("doc");
                                String filePath = docFolder.getAbsolutePath() + File.separator + currentOrder.getOrderFileName();
                                File file = new File(filePath);
                                file.delete();
                            }

                            // emptyOrderRows returns the order to use from now on, so it replaces
                            // both the shown order and the cart order before the list is reloaded.
                            Order newOrder = orderDS.emptyOrderRows(currentOrder);
                            setCurrentOrder(newOrder);
                            cartModel.setCurrentOrder(newOrder);
                            reload();
                        }
                    });
                    alert.setNegativeButton(getString(R.string.no_label), null);
                    alert.create().show();
                }

            }
        });


        pdfMenuButton = findViewById(R.id.pdf_menu_button);
        pdfMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSlide();

                // The popup opens only with an order selected; organizeMenu adjusts its entries
                // first, then it is anchored under the button and resized to wrap its content.
                if (currentOrder != null) {
                    organizeMenu();

                    pdfMenuPopup.showAsDropDown(pdfMenuButton);
                    pdfMenuPopup.update(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                }
            }
        });

        promoButton = findViewById(R.id.promo_button);
        promoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(OrdersActivity.this, PromoActivity.class);
                startActivity(i);
            }
        });


        showOrderHistory = findViewById(R.id.show_order_history);
        showOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.open();
            }
        });


        // The popup must exist before any order is shown. On recreation the fragments are found
        // again by container id and the saved order, tab and flag are put back; needReload is
        // cleared so the first onPostResume doesn't rebuild over the restored state, and fillData
        // refills the list.
        createMenuPopup();
        if (savedInstanceState != null) {
            currentOrderDetail = (OrderDetailFragment) getSupportFragmentManager().findFragmentById(R.id.order_detail_container);
            setCurrentOrder((Order) savedInstanceState.getSerializable(ORDER_ARGS));
            openedUpdate = savedInstanceState.getBoolean(STATUS_ARGS);
            currentFilter = savedInstanceState.getString(FILTER_ARGS);
            currentFilterIndex = savedInstanceState.getInt(GRID_CURRENT_SELECTION_ARGS);
            needReload = false;
            slideFragment = (OrdersSlideFragment) getSupportFragmentManager().findFragmentById(R.id.slide_container);
            setHeaderButtons();

            // aggiorno grid view
            gridAdapter.setCurrentSelection(currentFilterIndex);

            // Aggiorno la lista ordini
            fillData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The order is stored as a Serializable and only when one is selected, so a restore reads
        // null otherwise.
        if (this.currentOrder != null)
            outState.putSerializable(ORDER_ARGS, this.currentOrder);
        outState.putBoolean(STATUS_ARGS, openedUpdate);
        outState.putString(FILTER_ARGS, currentFilter);
        outState.putInt(GRID_CURRENT_SELECTION_ARGS, currentFilterIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs the rows' product entities already loaded, which showOrderDetail does just before
     * calling this; rows whose product entity is null are skipped.
     */
    protected void loadProductsToUpdateInList() {
        if (this.currentOrder != null && this.currentOrder.getRows() != null) {
            for (OrderRow or : this.currentOrder.getRows()) {
                Product prd = or.getProductEntity();
                if (prd != null) {
                    if (productsToUpdateInList.contains(prd) == false) {
                        productsToUpdateInList.add(prd);
                    }
                }
            }
        }
    }

    /**
     * Whatever the rows and status, it ends with the send-documents entry hidden.
     */
    protected void organizeMenu() {

        boolean isDemo = DefaultsUtils.getPreferencesDefault(this, R.string.demo_version);

        if (currentOrder.getRows() != null) {
            if (currentOrder.getStatus().equals("S")) {

            } else {
            }
        }

        sendDocumentsButton.setVisibility(View.GONE);
    }


    /**
     * Builds the PDF menu popup once; each entry dismisses it after acting.
     */
    private void createMenuPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pdfMenuPopup = new PopupWindow(this);
        View layout = inflater.inflate(R.layout.order_menu_layout, null);

        sendDocumentsButton = layout.findViewById(R.id.send_doc_button);
        sendDocumentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrderDocuments();
                pdfMenuPopup.dismiss();
            }
        });

        generatePDFButton = layout.findViewById(R.id.generate_pdf_button);
        generatePDFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both PDF entries pick a target and clear needReload before building, so
                // returning from the viewer or mail app doesn't reload the list.
                currentTarget = TARGET_SHOW;
                needReload = false;
                createPDF();
                pdfMenuPopup.dismiss();
            }
        });

        sendPDFButton = layout.findViewById(R.id.send_pdf_button);
        sendPDFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTarget = TARGET_EMAIL;
                needReload = false;
                createPDF();
                pdfMenuPopup.dismiss();
            }
        });


        pdfMenuPopup.setContentView(layout);
        pdfMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        pdfMenuPopup.setTouchable(true);
        pdfMenuPopup.setFocusable(true);
        pdfMenuPopup.setOutsideTouchable(true);
        // A touch outside the popup is consumed and dismisses it; every other touch is passed on.
        pdfMenuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pdfMenuPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the shown order in a background task. Each step that fails returns a Message and a
     * null result means success: the WebUtils setup, the handshake whose non-OK status becomes a
     * Message through BonjourResponseMessage, a cancel check, and then the upload.
     */
    protected void sendOrder() {
        SynchronizeTask task = new SynchronizeTask(this, 0, null) {

            @Override
            protected Message doInBackground(Void... params) {

                WebUtils webUtils;
                try {
                    webUtils = new WebUtils(OrdersActivity.this);
                } catch (Exception e) {
                    Message message = new Message();
                    // Uses the exception's class name when it has no message, so the user never
                    // sees an empty error.
                    message.setText((e.getMessage() == null ? e.getClass().getName() : e.getMessage()));
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                publishProgress(new String[]{getString(R.string.remote_access_message)});


                BonjourEntity bonjour;
                try {
                    bonjour = webUtils.bonjour();
                } catch (Exception e) {
                    Message message = new Message();
                    message.setText((e.getMessage() == null ? e.getClass().getName() : e.getMessage()));
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                if (!bonjour.getStatus().equals("OK")) {
                    return BonjourResponseMessage.getMessage(bonjour, getContext());
                }


                if (isCancelled()) {
                    Message message = new Message();
                    message.setText(getString(R.string.stop_operation_message));
                    message.setType(Message.MessageType.INFO);
                    return message;
                }

                publishProgress(new String[]{getString(R.string.ok_message)});

                try {


                    String result = webUtils.loadOrder(bonjour.getToken(), "1", currentOrder);

                    JSONObject resp = new JSONObject(result);
                    String status = resp.getString("status");

                    // On "OK" the order gets the remote number from "data.numero", status "S" and
                    // the send time, loses its cart flag if it had one, and is saved.
                    if (status != null && status.equals("OK")) {
                        // posso andare avanti a scrivere nel db dato che l'ordine è stato inviato
                        String orderNumber = resp.getJSONObject("data").getString("numero");
                        confirmUrl = resp.getJSONObject("data").optString("url");
                        currentOrder.setOrderNumber(orderNumber);
                        currentOrder.setStatus("S");
                        // The send time is stored as whole seconds, e.g. 1700000000123 ms becomes
                        // "1700000000".
                        long now = new Date().getTime() / 1000;
                        currentOrder.setSend("" + String.valueOf(now));

                        if (currentOrder.isCart()) {
                            currentOrder.setCart(false);
                            cartModel.setCurrentOrder(null);
                        }

                        orderDS.updateOrder(currentOrder);
                    } else {
                        // A missing "errors" or "errorsRow" array makes getJSONArray throw, and
                        // that exception becomes the ERROR message.
                        JSONArray errors = resp.getJSONArray("errors");
                        JSONArray rowErrors = resp.getJSONArray("errorsRow");
                        // All messages are joined by newlines, e.g. errors ["a"] and row errors
                        // ["b","c"] give "a\nb\nc"; when both are empty a generic text is thrown
                        // instead.
                        StringBuilder errorMessage = new StringBuilder();


                        for (int i = 0; i < errors.length(); i++) {
                            if (errorMessage.length() > 0)
                                errorMessage.append("\n");
                            errorMessage.append(errors.getString(i));

                        }

                        for (int i = 0; i < rowErrors.length(); i++) {
                            if (errorMessage.length() > 0)
                                errorMessage.append("\n");
                            errorMessage.append(rowErrors.getString(i));

                        }

                        if (errorMessage.length() > 0)
                            throw new Exception(errorMessage.toString());
                        else
                            throw new Exception("Error during send order");
                    }

                } catch (Exception e) {
                    Message message = new Message();
                    message.setText(e.getMessage());
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);

                // A null result or an INFO message (the cancel case) takes this branch; other
                // message types get nothing more here than the superclass call.
                if (message == null || message.getType().equals(Message.MessageType.INFO)) {
                    // Switches to grid position 2 and reloads, then opens a new cart only after
                    // this branch is reached.
                    changeOrderListTab(2, true);

                    if (finalizeOrder && confirmUrl != null) {
                        completeOrder();
                    }

                    showSuccessToast(getString(R.string.invio_ordine_ok));
                    // Creo un nuovo ordine solo dopo l'invio senza problemi
                    if (cartModel != null) {
                        cartModel.openNewCart();
                    }
                }
            }
        };
        task.execute((Void) null);
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("productsChanged", (Serializable) productsToUpdateInList.toArray(new Product[0]));
            setResult(RESULT_OK, returnIntent);
            finish();

        }
    }

    /**
     * Asks for confirmation, then opens the browser on the base URL from preferences, or from
     * BuildValues when unset, with confirmUrl appended.
     */
    protected void completeOrder() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.confirmation_title);
        alert.setMessage(R.string.ask_complete_order_message);
        alert.setCancelable(true);

        alert.setPositiveButton(getString(R.string.yes_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = preference.getString(getString(R.string.webservice_b2b_url_key), null);
                // se è nullo lo pesco da buildvalues
                if (url == null) {
                    url = BuildValues.get(BuildValues.Key.B2B_URL);
                }
                // Plain string concatenation, so the path separator has to come from one of the
                // two parts.
                url = url + confirmUrl;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        alert.setNegativeButton(getString(R.string.no_label), null);


        alert.create().show();
    }

    /**
     * Copies the shown order's header into a new open cart order, which replaces the old cart in
     * both the database and CartModel, and then refills its rows through CartModel.
     */
    protected void copyOrder() {
        SynchronizeTask task = new SynchronizeTask(this, 0, null) {

            @Override
            protected Message doInBackground(Void... params) {
                Order newOrder = new Order();

                newOrder.setType(currentOrder.getType());
                newOrder.setAgent(currentOrder.getAgent());

                newOrder.setCustomer(currentOrder.getCustomer());
                newOrder.setCustomerCode(currentOrder.getCustomerCode());
                newOrder.setCustomerVat(currentOrder.getCustomerVat());
                newOrder.setCustomerCf(currentOrder.getCustomerCf());
                newOrder.setCustomerType(currentOrder.getCustomerType());
                newOrder.setCustomerCompany(currentOrder.getCustomerCompany());
                newOrder.setCustomerAddress(currentOrder.getCustomerAddress());
                newOrder.setCustomerPhone(currentOrder.getCustomerPhone());
                newOrder.setCustomerEmail(currentOrder.getCustomerEmail());
                newOrder.setCustomerCity(currentOrder.getCustomerCity());
                newOrder.setCustomerState(currentOrder.getCustomerState());
                newOrder.setCurrency(currentOrder.getCurrency());
                newOrder.setCustomerPayment(currentOrder.getCustomerPayment());
                newOrder.setCart(true);
                newOrder.setStatus("O");
                // insertOrder returns the stored order, which is the one made the cart; this
                // happens even when the source has no rows.
                newOrder = orderDS.insertOrder(newOrder);

                if (cartModel.getCurrentOrder() != null) {
                    orderDS.setCart(cartModel.getCurrentOrder(), false);
                }
                cartModel.setCurrentOrder(newOrder);

                if (currentOrder.getRows() == null)
                    return null;

                ProductDataSource pDS = new ProductDataSource(OrdersActivity.this);

                int nProdNotCopied = 0;

                for (OrderRow oRow : currentOrder.getRows()) {

                    // le righe di tipo "X" non vengono copiate
                    if (oRow.getRowType().equals("X"))
                        continue;

                    PriceListItem item = new PriceListItem();
                    item.setQuantity(oRow.getQuantity());
                    Product product = pDS.getProductByCode(oRow.getProduct());
                    try {
                        cartModel.setQuantityInCart(product, oRow.getRowType(), item);
                    } catch (Exception e) {

                        nProdNotCopied++;
                    }
                }

                // Failed rows become a WARNING, e.g. 2 failures give "2 " followed by the
                // rows-not-copied text.
                if (nProdNotCopied > 0) {
                    Message message = new Message();
                    message.setText(nProdNotCopied + " " + getString(R.string.order_rows_not_copied_message));
                    message.setType(Message.MessageType.WARNING);
                    return message;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                // Clearing currentOrder makes reload() fall back to the cart order, so the new
                // copy is the one selected.
                currentOrder = null;
                reload();
            }
        };
        task.execute((Void) null);
    }


    /**
     * DocumentUtils reports whether the next reload should be cancelled, and needReload is set to
     * the opposite.
     */
    protected void sendOrderDocuments() {
        DocumentUtils docUtils = new DocumentUtils(this);
        boolean cancelReloadOnSend = docUtils.sendOrderDocument(currentOrder);
        needReload = cancelReloadOnSend ? false : true;

    }

    /**
     * The position is an index into orderList, read through the list view's adapter.
     */
    protected void showOrderDetail(int position) {
        setCurrentOrder((Order) orderListView.getItemAtPosition(position));
        showOrderDetail();
    }

    /**
     * Loads product entities on a worker thread and then posts the header update and fragment swap
     * to the main looper, because views and fragments may only be changed there.
     */
    protected void showOrderDetail() {
        new Thread(() -> {
            if (currentOrder != null && currentOrder.getRows() != null) {
                orderDS.loadProductEntities(currentOrder);
                loadProductsToUpdateInList();
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                setHeaderButtons();

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                currentOrderDetail = new OrderDetailFragment();
                Bundle args = new Bundle();
                if (currentOrder == null) {
                    args.putSerializable(ORDER_ARGS, null);
                } else {
                    args.putSerializable(ORDER_ARGS, currentOrder);
                }
                currentOrderDetail.setArguments(args);
                ft.replace(R.id.order_detail_container, currentOrderDetail);
                // The post can land after onSaveInstanceState, where commit() would throw, so the
                // state-loss variant is used.
                ft.commitAllowingStateLoss();
            });
        }).start();
    }


    /**
     * With an order: the PDF menu needs rows; send and empty-rows need an editable order with
     * rows; delete-order shows only for a non-editable order. With no order, five controls are
     * hidden, and the close and empty-rows buttons keep their current state.
     */
    private void setHeaderButtons() {
        if (currentOrder != null) {
            closeItem.setVisibility(View.GONE);
            showOrderHistory.setVisibility(View.VISIBLE);
            pdfMenuButton.setVisibility(currentOrder.getRows() == null || currentOrder.getRows().size() <= 0 ? View.GONE : View.VISIBLE);
            sendOrderButton.setVisibility(currentOrder.isEditable() && currentOrder.getRows() != null && currentOrder.getRows().size() > 0 ? View.VISIBLE : View.GONE);

            deleteListButton.setVisibility(currentOrder.isEditable() && currentOrder.getRows() != null && currentOrder.getRows().size() > 0 ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(currentOrder.isEditable() ? View.GONE : View.VISIBLE);

            // mostro il bottone solo per l'ordine attuale
            if (cartModel.getCurrentOrder() != null
                    && currentOrder != null
                    && cartModel.getCurrentOrder().getId() == currentOrder.getId()
                    && currentOrder.getStatus().equals("O")) {
                promoButton.setVisibility(View.VISIBLE);

                if (currentOrder.getPromo() > 0) {
                    promoButton.setImageResource(R.drawable.ic_action_promo_enabled);
                } else {
                    promoButton.setImageResource(R.drawable.ic_action_promo);
                }
            } else {
                promoButton.setVisibility(View.GONE);
            }

        } else {
            sendOrderButton.setVisibility(View.GONE);
            pdfMenuButton.setVisibility(View.GONE);
            promoButton.setVisibility(View.GONE);
            showOrderHistory.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both labels to white, unselected, then gives the clicked one grey text and the
     * selected background, sets the sort from it and reloads.
     */
    protected void changeOrder(View view) {
        byName.setTextColor(whiteColor);
        byDate.setTextColor(whiteColor);
        byName.setBackgroundResource(R.drawable.rounded_button_text_sx);
        byDate.setBackgroundResource(R.drawable.rounded_button_text_dx);

        ((TextView) view).setTextColor(grayColor);
        orderByDate = view.equals(byDate);
        if (view == byName) {
            byName.setBackgroundResource(R.drawable.rounded_button_text_selected_sx);
        } else {
            byDate.setBackgroundResource(R.drawable.rounded_button_text_selected_dx);
        }

        reload();
    }

    protected void changeOrderListTab(int position) {
        changeOrderListTab(position, true);
    }

    /**
     * The filter tag comes from the grid item's "tag" entry at that position; passing reload false
     * only moves the selection.
     */
    protected void changeOrderListTab(int position, boolean reload) {
        if (gridAdapter != null) {
            gridAdapter.setCurrentSelection(position);
            gridAdapter.notifyDataSetChanged();
        }
        currentFilter = (String) ((Map) selectionBtns.getItemAtPosition(position)).get("tag");

        currentFilterIndex = position;

        if (reload)
            reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers this activity as current, consumes a pending logout without reloading, and
     * otherwise reloads unless needReload was cleared for this one resume.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        iOCApplication.setCurrentActivity(this);

        if (shouldLogout) {
            shouldLogout = false;
            return;
        }

        if (this.needReload)
            reload();

        this.needReload = true;
    }


    /**
     * Refills the list and selects the row with the shown order's id, or the cart's id when none
     * is shown, e.g. ids [7,4,9] looking for 4 select position 1. If no row matches, the row at
     * index 1 is shown.
     */
    private void reload() {
        fillData();
        int currentPosition = -1;
        if (orderList.size() > 0) {
            Order orderToCheck = (currentOrder == null) ? cartModel.getCurrentOrder() : currentOrder;
            if (orderToCheck != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    if (orderList.get(i).getId() == orderToCheck.getId()) {
                        currentPosition = i;
                        break;
                    }
                }
            }

            if (currentPosition == -1) {
                currentPosition = 1;
            }

            showOrderDetail(currentPosition);
            orderListView.setItemChecked(currentPosition, true);
            // Scrolls the selected row to 10 pixels below the top with a zero duration.
            orderListView.smoothScrollToPositionFromTop(currentPosition, 10, 0);
        } else {
            // se sono nel tab inviati, ritrovo / ricreo l'ordine nel carrello
            if (currentFilter.equals("sent")) {
                // carico l'ordine attuale
                cartModel.loadCurrentOrder();
                if (cartModel.getCurrentOrder() == null) {
                    cartModel.openNewCart();
                    setCurrentOrder(cartModel.getCurrentOrder());
                }
            } else {
                // Any other empty tab clears the selection and shows the detail fragment with a
                // null order.
                setCurrentOrder(null);
                showOrderDetail();
            }
        }
    }

    /**
     * Builds the PDF in the background behind a non-cancellable spinner, then acts on
     * currentTarget. The returned value is used by showPDF and sendPDF as a file name inside the
     * internal "doc" folder.
     */
    protected void createPDF() {
        AsyncTask<Void, Void, String> execute = new AsyncTask<Void, Void, String>() {
            private ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(OrdersActivity.this);
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
                progress.setIndeterminate(true);
                progress.setTitle(R.string.wait_message);
                progress.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                PDFUtils pdfUtils = new PDFUtils(OrdersActivity.this);
                return pdfUtils.createOrderPDF(currentOrder);
            }

            @Override
            protected void onPostExecute(String filePath) {
                progress.dismiss();

                if (currentTarget.equals(TARGET_SHOW)) {
                    showPDF(filePath);
                }

                if (currentTarget.equals(TARGET_EMAIL)) {
                    sendPDF(filePath);
                }

                if (currentTarget.equals(TARGET_SIGN)) {
                    signPDF(filePath);
                }

                currentTarget = null;
            }
        };

        execute.execute();
    }

    /**
     * Records the PDF name on the order in memory and copies the file from the internal "doc"
     * folder to the public download folder, because the signing app is given a file path. It is
     * then launched for a result that onActivityResult handles.
     */
    protected void signPDF(String fileName) {

        // faccio una copia del file e lo passo a grafo certa.
        String inPath = null;
        try {
            currentOrder.setOrderFileName(fileName);
            String docPath = getFileStreamPath("doc").getAbsolutePath();
            String filePath = docPath + File.separator + fileName;
            try (FileInputStream in = new FileInputStream(filePath)) {
                File folder = getExternalFolder();
                inPath = folder.getAbsolutePath() + File.separator + fileName;
                FileOutputStream out = new FileOutputStream(inPath);
                FileUtils.copyFile(in, out);
            }

        } catch (Exception e) {
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
            Toast.makeText(OrdersActivity.this, R.string.error_creating_pdf_message, Toast.LENGTH_SHORT).show();
        }


        // inPath stays null only when an exception comes before the destination path is built;
        // then no signing app is started.
        if (inPath != null) {
            try {

                // Apro il file nell'app di firma Grafocerta
                Intent i = new Intent();
                // Explicit component of the external signing app; the extras set its input file
                // and which of its buttons appear, and if it is not installed the start throws and
                // the catch shows a toast.
                i.setComponent(new ComponentName("com.namirial.appfirmagrafocerta", "com.namirial.appfirmagrafocerta.activities.PDFReaderActivity"));
                i.putExtra("pdf", inPath);
                i.putExtra("required_signature_field", true);
                i.putExtra("button_undo", true);
                i.putExtra("button_hint", false);
                i.putExtra("button_save", false);
                i.putExtra("button_share", false);
                i.putExtra("button_write", false);
                i.putExtra("button_image", false);
                i.putExtra("button_photo", false);
                i.putExtra("button_flatten", false);
                i.putExtra("button_informative", false);
                i.putExtra("button_close", true);
                i.putExtra("button_sign", false);
                i.putExtra("button_signphoto", false);
                i.putExtra("button_createstamp", false);
                i.putExtra("button_addstamp", false);
                i.putExtra("button_settings", false);
                i.putExtra("button_signphoto_field", true);
                i.putExtra("automatic_close", true);
                startActivityForResult(i, GRAFOCERTA_INTENT);
            } catch (Exception ce) {
                AppLog.e(getClass().getCanonicalName(), ce.getMessage());
                Toast.makeText(OrdersActivity.this, R.string.error_opening_sign_app_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the EXTERNAL_FOLDER subfolder of the public downloads directory, creating both when
     * missing, and throws if that storage is not in the MEDIA_MOUNTED state.
     */
    protected File getExternalFolder() throws Exception {

        File baseFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!baseFolder.exists()) {
            baseFolder.mkdir();
        }

        String status = Environment.getExternalStorageState(baseFolder);
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            throw new Exception("external storage not mounted");
        }


        String finalFolderPath = baseFolder.getAbsolutePath() + File.separator + EXTERNAL_FOLDER;
        File finalFolder = new File(finalFolderPath);
        if (!finalFolder.exists()) {
            finalFolder.mkdir();
        }

        return finalFolder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success the signed file is read from the public folder under the same name and copied
        // back into "doc" with a "SIGN_" prefix, e.g. "order12.pdf" becomes "SIGN_order12.pdf".
        if (requestCode == GRAFOCERTA_INTENT) {
            if (resultCode == RESULT_OK) {

                AppLog.i(getClass().getCanonicalName(), "documento firmato correttamente");
                String fileName = currentOrder.getOrderFileName();
                try {
                    String outPath = getExternalFolder().getAbsolutePath() + File.separator + fileName;

                    // A name already starting with "SIGN_" skips the copy and update, so the
                    // prefix is never doubled; otherwise the order is set to status "C", loses its
                    // cart role if it was the cart, and is saved.
                    if (!fileName.startsWith("SIGN_")) {
                        String docPath = getFileStreamPath("doc").getAbsolutePath();
                        docPath = docPath + File.separator + "SIGN_" + fileName;
                        FileOutputStream out = new FileOutputStream(docPath);
                        FileInputStream in2 = new FileInputStream(outPath);
                        FileUtils.copyFile(in2, out);

                        currentOrder.setOrderFileName("SIGN_" + fileName);
                        currentOrder.setStatus("C");

                        if (cartModel.getCurrentOrder() != null) {
                            if (cartModel.getCurrentOrder().getId() == currentOrder.getId()) {
                                currentOrder.setCart(false);
                                cartModel.setCurrentOrder(null);
                            }
                        }

                        orderDS.updateOrder(currentOrder);
                    }

                    // pulisco il file temporaneo
                    File toDeleteFile = new File(outPath);
                    toDeleteFile.delete();

                } catch (Exception e) {
                    AppLog.e(getClass().getCanonicalName(), e.getMessage());
                    Toast.makeText(OrdersActivity.this, R.string.error_creating_pdf_message, Toast.LENGTH_SHORT).show();
                }

            }
            if (resultCode == RESULT_CANCELED) {
                AppLog.i(getClass().getCanonicalName(), "processo di firma cancellato");
            }
        }
    }

    /**
     * Exposes the file in filesDir/doc through this app's FileProvider authority and opens it with
     * a read grant; a device with no viewer gets a toast.
     */
    protected void showPDF(String fileName) {
        File externalFilesDir = new File(this.getFilesDir(), "doc");
        File newFile = new File(externalFilesDir, fileName);

        try {

            Uri contentUri = FileProvider.getUriForFile(this, FileUtils.getAuthority(this), newFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(contentUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(OrdersActivity.this, R.string.no_viewer_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the PDF by email through a chooser, with subject and body built from the customer's
     * company name.
     */
    protected void sendPDF(String fileName) {
        File externalFilesDir = new File(this.getFilesDir(), "doc");
        File newFile = new File(externalFilesDir, fileName);

        Uri contentUri = FileProvider.getUriForFile(this, FileUtils.getAuthority(this), newFile);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");

        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.order_email_subject),
                currentOrder.getCustomerCompany(),
                FormatterUtils.formatDate(new Date(Long.valueOf(currentOrder.getOpenDate()) * 1000))));
        String customerEmail = currentOrder.getCustomerEmail();
        // A recipient is added only when the customer email is non-null and non-empty.
        if (customerEmail != null) {
            if (!customerEmail.isEmpty())
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{customerEmail});
        }
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.order_email_text),
                currentOrder.getCustomerCompany()));
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, getString(R.string.email_chooser_title)));
    }

    /**
     * Refills the list only; the selection and detail pane stay as they were.
     */
    public void refresh() {
        // Aggiorno la lista ordini
        fillData();
    }

    /**
     * Replaces the shown order with the cart order and pushes it to the detail fragment; nothing
     * happens with no cart. An empty cart also makes the fragment swap its rows view.
     */
    public void refreshCurrentOrder() {
        if (currentOrder != null && this.orderDS != null) {
            Order cartOrder = cartModel.getCurrentOrder();

            if (cartOrder == null) {
                return;
            }

            setCurrentOrder(cartOrder);

            this.currentOrderDetail.refreshData(cartOrder);
            if (cartOrder.getRows() == null || cartOrder.getRows().size() == 0)
                this.currentOrderDetail.replaceRowsFragment();
            setHeaderButtons();
        }
    }


    /**
     * An order with no rows gets its open date reset to now in seconds. An expired order with rows
     * is set to status "C" in the database, the user is told, and the list is refilled.
     */
    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
        if (currentOrder != null) {
            if (this.currentOrder.getRows() == null || this.currentOrder.getRows().size() == 0) {
                this.currentOrder.setOpenDate((new Date().getTime() / 1000));

                if (currentOrderDetail != null) {
                    currentOrderDetail.refreshData(currentOrder);
                }
            } else {
                if (this.currentOrder.isExpired()) {
                    OrderDataSource orderDataSource = new OrderDataSource(this);
                    orderDataSource.setOrderStatus(this.currentOrder, "C");
                    ToastUtils.toast(this, "Ordine scaduto e non più inviabile", ToastUtils.Type.ERROR, Toast.LENGTH_LONG);
                    refresh();
                }
            }
        }
    }

    /**
     * Opens the customer panel in the slide container, passing the customer under the key "agrs"
     * only when an order is shown.
     */
    public void showModifyCustomerDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        this.slideFragment = new OrdersSlideFragment();
        if (currentOrder != null) {
            Bundle args = new Bundle();
            args.putString("agrs", currentOrder.getCustomer());
            this.slideFragment.setArguments(args);
        }

        ft.replace(R.id.slide_container, slideFragment);
        ft.commit();
    }

    /**
     * Called by the slide fragment when the user touches outside it.
     */
    @Override
    public void onTouchOutside(Object sender) {
        dismissSlide();
    }

    /**
     * Only acts when the slide fragment is attached: it lets the fragment clear its inner
     * fragment, then removes it with the slide-out animations.
     */
    private void dismissSlide() {
        if (this.slideFragment != null && this.slideFragment.isAdded()) {
            this.slideFragment.removeCurrentFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);

            ft.remove(this.slideFragment);
            ft.commit();
        }
    }

    /**
     * Copies the customer's company, address, city, state, tax codes, phone and email onto the
     * shown order, saves it and adopts the returned order before refreshing list and detail.
     */
    public void updateCurrentOrder(Customer customer) {

        if (currentOrder != null) {
            currentOrder.setCustomerCompany(customer.getCompany());
            currentOrder.setCustomerAddress(customer.getAddress());
            currentOrder.setCustomerCity(customer.getCity());
            currentOrder.setCustomerState(customer.getState());
            currentOrder.setCustomerCf(customer.getCf());
            currentOrder.setCustomerVat(customer.getVat());
            currentOrder.setCustomerPhone(customer.getPhone());
            currentOrder.setCustomerEmail(customer.getEmail());

            setCurrentOrder(orderDS.updateOrder(currentOrder));

            fillData();
            showOrderDetail();
        }
    }

    /**
     * Makes the shown order the cart (the old cart is unmarked first), flags CartModel to show
     * products and closes this screen.
     */
    public void showCartProds() {
        Order oldIntermediateOrder = cartModel.getCurrentOrder();
        if (oldIntermediateOrder != null) {
            orderDS.setCart(oldIntermediateOrder, false);
        }
        Order newIntermediateOrder = orderDS.setCart(currentOrder, true);
        cartModel.setCurrentOrder(newIntermediateOrder);
        cartModel.setShowProds(true);
        finish();
    }

    /**
     * Non-cancellable warning that closes only through its positive button.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning_title).setMessage(message).setCancelable(false).setPositiveButton(R.string.yes_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Both dates are moved to the start of their day, so any time today counts as valid, e.g.
     * today 09:00 checked at 18:00 is equal and returns true, and any earlier day returns false.
     */
    private boolean isValidDeliveryDate(Date selectedDate) {
        Calendar now = Calendar.getInstance();
        CalendarUtils.setStartOfDay(now);

        Calendar selectedDateCalendar = Calendar.getInstance();
        selectedDateCalendar.setTime(selectedDate);
        CalendarUtils.setStartOfDay(selectedDateCalendar);
        return selectedDateCalendar.getTimeInMillis() >= now.getTimeInMillis();
    }

    /**
     * Toast with a custom success layout and a check icon; nothing is shown if the inflater is
     * unavailable.
     */
    private void showSuccessToast(String msg) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.custom_toast, null);
            view.setBackgroundResource(R.drawable.toast_background_success);
            ((TextView) view.findViewById(R.id.toast_message)).setText(msg);
            ((FATextView) view.findViewById(R.id.toast_icon)).setIconName("fa-check");
            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Fades the close button in and, when the animation ends, shows it and hides every header
     * action; setHeaderButtons hides it again once an order is shown.
     */
    private void showCloseButton() {
        final int duration = getResources().getInteger(R.integer.cube_anim_duration);
        closeItem.animate().alpha(1).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeItem.setVisibility(View.VISIBLE);
                pdfMenuButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                deleteListButton.setVisibility(View.GONE);
                sendOrderButton.setVisibility(View.GONE);
                showOrderHistory.setVisibility(View.GONE);
                promoButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Set by onCreate when the database is missing and consumed by the next onPostResume.
     */
    boolean shouldLogout = false;

    /**
     * The three event names are checked independently.
     */
    @Override
    public void onEventDispatch(Event event) {
        // Ricarico l'ordine
        if (event.getEventName().equals(OrdersActivity.EVENT_REFRESH_ORDER)) {
            // The shown order is read again by id, its product entities are loaded on the calling
            // thread, and the detail and header are refreshed. An order left with no rows triggers
            // a full reload().
            Order updatedOrder = this.orderDS.getOrderById(currentOrder.getId());
            setCurrentOrder(updatedOrder);
            orderDS.loadProductEntities(currentOrder);
            currentOrderDetail.refreshData(currentOrder);
            setHeaderButtons();
            if (updatedOrder.getRows() == null || updatedOrder.getRows().size() == 0) {
                // Ricarico l'elenco ordini perché l'ordine è vuoto
                reload();
            }

        }

        if (event.getEventName().equals(OrdersActivity.SHOW_BACK_BUTTON)) {
            showCloseButton();
        }

        if (event.getEventName().equals(OrdersActivity.RECREATE_HEADER_BUTTONS)) {
            setHeaderButtons();
        }
    }
}
