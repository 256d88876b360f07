/*
 * Tracks the current depth in a category browser and reads the attribute code for each level from
 * the CATEGORIES_LIST parameter. It gets the shared CartModel at construction and reads it in
 * reset: firstLevel is 1 when an order is open and 2 when not. nextLevel and prevLevel move
 * currentLevel by one with no bounds, and isNextLevelPresent compares that level against
 * firstLevel plus LEVEL_CAT_MAX.
 */
package it.alvabex.ioc.model;

import android.content.Context;

import it.alvabex.ioc.db.CategoryDataSource;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogModel {
    private static CatalogModel _instance;
    private CategoryDataSource categoryDS;
    private ProductDataSource productDS;
    private CustomerDataSource customerDS;
    private Context context;

    private int currentLevel;
    private int firstLevel;

    public static final int LEVEL_CAT_MAX = 2;

    private CartModel cartModel;

    private boolean openCart;


    private CatalogModel(Context c) {
        context = c;
        categoryDS = new CategoryDataSource(c);
        productDS = new ProductDataSource(c);
        customerDS = CustomerDataSource.getInstance(c);
        cartModel = CartModel.getInstance(context);

        reset();
    }

    /**
     * Reads the cart state at call time, so it must be called again after a cart is opened or
     * closed for firstLevel to follow.
     */
    public void reset() {
        currentLevel = 0;
        firstLevel = 1;

        // senza carrello aperto il primo livello si sposta di uno
        if (cartModel.getCurrentOrder() == null) {
            firstLevel++;
        }
    }

    public static CatalogModel getInstance(Context c) {
        if (_instance == null) {
            _instance = new CatalogModel(c);
        }

        return _instance;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void nextLevel() {
        this.currentLevel++;
    }

    public void prevLevel() {
        this.currentLevel--;
    }

    /**
     * Returns codes for levels 1 through lastLevel+1, with null for levels that have no entry;
     * lastLevel 1 gives the codes for levels 1 and 2.
     */
    protected List<String> getAttributesCodes(int lastLevel) {
        List<String> attCodes = new ArrayList<>();

        for(int i=1;i<=lastLevel+1;i++) {
            attCodes.add(getAttributeCode(i));
        }

        return attCodes;
    }

    /**
     * Parses the parameter again on every call; "att" is compared to the number as a string, the
     * first match wins, and a parse error is logged and gives null.
     */
    protected String getAttributeCode(int att){
        ParametersDataSource pDS = ParametersDataSource.getInstance(context);
        String value = pDS.getValue("CATEGORIES_LIST");
        JSONArray ja;
        try {
            ja = new JSONArray(value);
            for(int i=0; i<ja.length(); i++){
                JSONObject jo = ja.getJSONObject(i);
                if(jo.get("att").equals(String.valueOf(att))){
                    return jo.getString("code");
                }
            }
        } catch(JSONException e){
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
        }
        return null;
    }

    /**
     * With firstLevel 1, levels 0 to 2 return true and level 3 gives 3 - 1 = 2, which is false;
     * with firstLevel 2 the last true level is 3.
     */
    public boolean isNextLevelPresent() {
        return currentLevel - firstLevel < LEVEL_CAT_MAX;
    }
}
