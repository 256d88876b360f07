/*
 * Shows a numeric keypad in a popup next to a view and edits that view's text when it is a
 * TextView. show records the anchor and chooses whether the popup opens below or above it. The
 * digit keys share one listener, while the separator and back keys have their own. All key
 * handlers and the dismiss callback read the same anchorView and firstTime fields. Touches outside
 * close the popup, and the registered OnDismissListener receives the anchor.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import it.alvabex.ioc.R;

public class KeypadView {
    /**
     * Assumed keypad height in dp; show scales it by display density to decide whether the popup
     * fits below the anchor.
     */
    private final int HEIGHT = 200;
    private Context context;
    protected PopupWindow mWindow;
    private boolean decimalNumber;
    private String decimalSymbol;
    private int maxLength;
    private View anchorView;
    private OnDismissListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A null anchor fails this instanceof check, so digit presses before show do nothing.
            if (anchorView instanceof TextView){
                String keyValue = ((Button) view).getText().toString();
                TextView anchorTextView = (TextView) anchorView;
                String newTextValue = anchorTextView.getText() + keyValue;
                // The first key press replaces the existing text, later ones append
                if (firstTime) {
                    firstTime = false;
                    newTextValue = keyValue;
                }
                // Over-long results are dropped with no change, e.g. with maxLength 3 and text
                // 123, pressing 4 builds 1234 and the text stays 123.
                if (newTextValue.length() > maxLength) {
                    return;
                }
                anchorTextView.setText(newTextValue);
            }
        }
    };

    public KeypadView(Context context, boolean decimalNumber, int maxLength) {
        this.context = context;
        this.decimalNumber = decimalNumber;
        this.maxLength = maxLength;
        // Single separator character, used both as the comma key's label and in the contains check
        // that limits the text to one separator.
        decimalSymbol = String.valueOf(',');

        mWindow = new PopupWindow(context);
        setContentView();

        // With outside touches enabled, the interceptor below receives ACTION_OUTSIDE events for
        // taps beyond the popup.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed and close the popup; other touches return false so
                // the keys still receive them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Runs on every dismissal, whether from an outside touch or from dismiss(), and passes the
        // anchor of the last show.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss(anchorView);
                }
            }
        });
    }

    private void setContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.keypad_layout, null);
        layout.findViewById(R.id.button_0).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_1).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_2).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_3).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_4).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_5).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_6).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_7).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_8).setOnClickListener(clickListener);
        layout.findViewById(R.id.button_9).setOnClickListener(clickListener);

        Button commaButton = (Button) layout.findViewById(R.id.button_comma);
        if (decimalNumber) {
            commaButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the key's space in the layout while hiding it for whole-number
            // input.
            commaButton.setVisibility(View.INVISIBLE);
        }
        // Taking the label from decimalSymbol keeps the key text and the contains check below in
        // step.
        commaButton.setText(decimalSymbol);
        commaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anchorView == null) {
                    return;
                }
                if(anchorView instanceof TextView){
                    TextView anchorTextView = (TextView) anchorView;
                    // Allows at most one separator. This key ignores maxLength and clears
                    // firstTime when it appends.
                    if (anchorTextView.getText().toString().contains(decimalSymbol)) {
                        return;
                    }
                    anchorTextView.setText(anchorTextView.getText().toString() + decimalSymbol);
                    firstTime = false;
                }
            }
        });

        layout.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anchorView == null) {
                    return;
                }

                if(anchorView instanceof TextView){
                    TextView anchorTextView = (TextView) anchorView;
                    String text = anchorTextView.getText().toString();
                    if (text.isEmpty()) {
                        return;
                    }
                    // Removes only the last character; firstTime is left as it is.
                    anchorTextView.setText(text.substring(0, text.length() - 1));
                }
            }
        });

        mWindow.setContentView(layout);
    }

    public void show(View anchorView) {
        this.anchorView = anchorView;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float dpiScale = context.getResources().getDisplayMetrics().density;
        Point size = new Point();
        display.getSize(size);
        // Pixels between the anchor's bottom edge and the bottom of the screen.
        float visibleSpaceBelow = size.y - location[1] - anchorView.getHeight();
        // E.g. screen height 1920, anchor top 1600, anchor height 100 and density 2 give 220 px
        // below, which is under 400, so the popup goes above.
        if (visibleSpaceBelow > (HEIGHT * dpiScale)) {
            mWindow.showAsDropDown(anchorView);
        } else {
            // The offset lifts the popup from below the anchor by the anchor height plus the
            // keypad height, e.g. -(100 + 400) = -500, which places it just above the anchor.
            mWindow.showAsDropDown(anchorView, 0, -(anchorView.getHeight() + (int) (HEIGHT * dpiScale)));
        }
        // Resizes the popup, once shown, to wrap its content.
        mWindow.update(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * True until a digit or separator is pressed. Only this initial value sets it, so the
     * replacing first press happens once per instance, not once per show.
     */
    private boolean firstTime = true;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void onDismiss(View anchorView);
    }
}
