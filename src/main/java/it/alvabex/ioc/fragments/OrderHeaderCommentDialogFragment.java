/*
 * A dialog for editing one of two order comments: the internal comment when the internal flag is
 * set, otherwise the customer reference stored as comment2. newInstance puts the order and the
 * flag into the arguments, and onCreate reads them back. Save writes the typed text into the order
 * read from the arguments and closes the dialog. On every dismissal the parent fragment is
 * notified if it implements OnDismissListener.
 */
package it.alvabex.ioc.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;

public class OrderHeaderCommentDialogFragment extends DialogFragment {

    private static final String ORDER = "order";
    private static final String INTERNAL = "internal";

    private Order order;
    private boolean internal;
    private TextView titleTxt;
    private EditText commentTxt;

    /**
     * Use this instead of the constructor so the order and flag survive recreation through the
     * arguments.
     */
    public static OrderHeaderCommentDialogFragment newInstance(Order order, boolean
            internal) {
        OrderHeaderCommentDialogFragment frag = new OrderHeaderCommentDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORDER, order);
        args.putBoolean(INTERNAL, internal);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable(ORDER);
            internal = getArguments().getBoolean(INTERNAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View ret = inflater.inflate(R.layout.order_header_comment_dialog_layout, container,
                false);
        ret.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ret.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is stored as an empty string; it is not turned into null.
                String comment = commentTxt.getText().toString();
                if (internal) {
                    order.setComment(comment);
                } else {
                    order.setComment2(comment);
                }
                dismiss();
            }
        });
        titleTxt = ret.findViewById(R.id.comment_dialog_title);
        // The title and the length limit both follow the flag.
        titleTxt.setText(internal ? R.string.int_comments_label : R.string.customer_ref_label);
        commentTxt = ret.findViewById(R.id.comment_area);
        // Input is capped at 2000 characters for the internal comment and 20 for the customer
        // reference; extra characters are dropped as they are typed.
        InputFilter[] filters = {new InputFilter.LengthFilter(internal ? 2000 : 20)};
        commentTxt.setFilters(filters);

        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no order the field starts empty.
        if (order != null) {
            if (internal) {
                commentTxt.setText(order.getComment());
            } else {
                commentTxt.setText(order.getComment2());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for the close button, for save and for any other dismissal, so the parent is
        // notified in every case.
        super.onDismiss(dialog);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) parentFragment).onDismiss(dialog);
        }
    }
}
