/*
 * Lets the user draw a signature on a DrawableView and save it as a PNG named after the order, or
 * discard it. The order id and timestamp come from the intent extras; close finishes without
 * saving, clean clears the drawing, and save writes the file then finishes.
 */
package it.alvabex.ioc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import it.alvabex.ioc.customviews.DrawableView;

public class SignActivity extends Activity {

    private DrawableView signView;
    public static final String ORDER_ID = "Order_ID";
    public static final String ORDER_TIMESTAMP = "Order_Timestamp";
    /**
     * Stays 0 when the intent has no ORDER_ID extra, which leads to the generic file name in the
     * save handler.
     */
    private int orderID;
    private String orderTimeStamp;
    private final String suffix = ".png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sign_activity_layout);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ORDER_ID)) {
            orderID = getIntent().getExtras().getInt(ORDER_ID);
            orderTimeStamp = getIntent().getExtras().getString(ORDER_TIMESTAMP);
        }

        signView = (DrawableView) findViewById(R.id.sign_view);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((Button)findViewById(R.id.clean_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.clear();
            }
        });

        ((Button)findViewById(R.id.save_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = "SIGN_";
                // For example, order 42 with timestamp "x" gives "SIGN_42x.png", while an id of 0
                // or less gives "SIGN_.png", so each such save overwrites the same file. A
                // positive id without a timestamp extra leaves orderTimeStamp null, which the
                // concatenation writes as "null".
                if (orderID > 0)
                    fileName += String.valueOf(orderID) + orderTimeStamp;

                // Places the file inside an "img" entry of the app's private files directory.
                String filePath = getFileStreamPath("img").getAbsolutePath() + "/" + fileName + suffix;
                signView.save(filePath);
                finish();
            }
        });
    }
}
