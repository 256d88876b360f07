/*
 * Lets the user edit the current cart order's delivery date, customer reference and document type,
 * then save it. The order is taken from the CartModel singleton in onCreate; the date and type
 * dialogs write straight into it, while the reference text is copied in only on save. save writes
 * the order through OrderDataSource and keeps the returned object. Save and skip both send the
 * parent fragment, if it is an EventListener, the same show-cart-and-clear event with this
 * fragment attached.
 */
package it.alvabex.ioc.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.IdentifiableAdapter;
import it.alvabex.ioc.db.OrderDocumentDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderDocument;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppUtils;
import it.alvabex.ioc.utils.CalendarUtils;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderFormFragment extends Fragment {

    private OrderDataSource orderDS;
    private Order order;
    private TextView deliveryDateTXT;
    private EditText customerRefTXT;
    private TextView orderTypeTXT;
    private CartModel cartModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderDS = new OrderDataSource(getActivity());
        cartModel = CartModel.getInstance(getActivity());
        order = cartModel.getCurrentOrder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.order_form_layout, container, false);
        // disable touch-through
        ret.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Skip sends the same event as save without writing to the database, although date and
        // type picks already applied to the in-memory order stay on it.
        ret.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = new Event("On_show_cart_n_clear_event", OrderFormFragment.this);
                if (getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });
        ret.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        deliveryDateTXT = ret.findViewById(R.id.delivery_date);
        deliveryDateTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    AppUtils.closeKeyBoard(getActivity());
                }
                // The picker opens on the order's current delivery date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(order.getDeliveryDate());
                Calendar expiration = Calendar.getInstance();
                String expirationDate = order.getExpirationDate();
                if (expirationDate != null && !expirationDate.isEmpty()) {
                    // The expiration is held as seconds in a string, so it is scaled to
                    // milliseconds, e.g. "86400" becomes 86400000; with no expiration the calendar
                    // keeps the current time and is not used.
                    long expiresDate = Long.parseLong(expirationDate) * 1000;
                    expiration.setTimeInMillis(expiresDate);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar selectedCal = Calendar.getInstance();
                                selectedCal.set(year, monthOfYear, dayOfMonth);
                                // The picked day is moved to the start of the day and then passed
                                // to calculateFirstWorkingDay, so the stored and shown date is the
                                // one that method returns, which may differ from the day tapped.
                                CalendarUtils.setStartOfDay(selectedCal);
                                Date selectedDate = cartModel.calculateFirstWorkingDay(selectedCal);
                                deliveryDateTXT.setText(FormatterUtils.formatDate(selectedDate));
                                order.setDeliveryDate(selectedDate);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle(R.string.set_date_label);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setSpinnersShown(true);
                // Days before now cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                // Days after the order's expiration cannot be picked.
                if (expirationDate != null && !expirationDate.isEmpty()) {
                    datePickerDialog.getDatePicker().setMaxDate(expiration.getTimeInMillis());
                }
                datePickerDialog.setCancelable(true);
                datePickerDialog.show();
            }
        });
        customerRefTXT = ret.findViewById(R.id.customer_ref);
        orderTypeTXT = ret.findViewById(R.id.order_type);
        orderTypeTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    AppUtils.closeKeyBoard(getActivity());
                }
                OrderDocumentDataSource odDS = new OrderDocumentDataSource(getActivity());
                // Document types are read again every time the dialog opens.
                final List<OrderDocument> orderDocuments = odDS.getOrderDocumentTypes();
                IdentifiableAdapter adapter = new IdentifiableAdapter(getActivity(), orderDocuments);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.order_type_label);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped adapter position, and the adapter was built from
                        // this same list, so the index matches.
                        OrderDocument orderDocument = orderDocuments.get(which);
                        order.setDocumentCode(orderDocument.getCode());
                        order.setDocumentType(orderDocument.getType());
                        // Shows "code - type", or an empty string when there is no code, the same
                        // format fillData uses.
                        orderTypeTXT.setText(order.getDocumentCode() != null ?
                                String.format("%s - %s", order.getDocumentCode(),
                                        order.getDocumentType()) : "");
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the text views that fillData writes to.
        fillData();
    }

    private void fillData() {
        deliveryDateTXT.setText(FormatterUtils.formatDate(order.getDeliveryDate()));
        customerRefTXT.setText(order.getComment2());
        orderTypeTXT.setText(order.getDocumentCode() != null ?
                String.format("%s - %s", order.getDocumentCode(),
                        order.getDocumentType()) : "");

    }

    private void save() {
        if(getActivity() != null) {
            AppUtils.closeKeyBoard(getActivity());
        }
        String comment2 = customerRefTXT.getText().toString();
        // An empty reference is stored as null rather than as an empty string.
        if (!comment2.isEmpty()) {
            order.setComment2(comment2);
        } else {
            order.setComment2(null);
        }
        order = orderDS.updateOrder(order);
        Event event = new Event("On_show_cart_n_clear_event", OrderFormFragment.this);
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch(event);
        }
    }
}
