/*
 * Reads and writes sales orders and their rows in the app's SQLite tables, and builds the lists
 * the order screens show. Read paths build a query from getColumns, bind the optional
 * customer-code list and status filter in the same order the clauses were appended, and turn each
 * row into an Order through createOrder. createOrder also looks up the payment and currency and
 * loads the order's rows, so every read costs extra queries per order. Write paths stamp the
 * parent order's modified time in epoch seconds whenever a row changes. Grouped lists mix header
 * entries (type "header") with real orders in one flat list, in display order.
 */
package it.alvabex.ioc.db.order;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.db.PaymentDataSource;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderDataSource extends OrderDBDataSource {

    /**
     * Values a caller passes as the status filter ("stato"); they are never stored in the
     * database. ORDER_TO_BE_SENT and ORDER_SENT both bind FLAG_ORDER_SENT, as "status <> ?" and
     * "status = ?" respectively. Any other value, including ALL_ORDER or null, adds no status
     * clause.
     */
    public static final String ORDER_SENT = "order_sent";
    public static final String ALL_ORDER = "all_order";
    public static final String ORDER_TO_BE_SENT = "order_to_be_sent";
    private final String orderTableName = "orders";
    private final String rowsTableName = "order_rows";
    private final String promoRowsTableName = "promo_rows";
    /**
     * The status value actually stored for a sent order; the filters above compare against it.
     */
    private final String FLAG_ORDER_SENT = "S";

    /**
     * Sort direction for getOrderListByDate: only DESCEND_ORDER is tested, so any other non-null
     * value gives ascending order.
     */
    static public final String ASCEND_ORDER = "A";
    static public final String DESCEND_ORDER = "D";
    /**
     * Selectors for getOrderDate, choosing between max(open_date) and min(open_date).
     */
    private final String MAX = "max";
    private final String MIN = "min";
    /**
     * Fallback currency label (euro sign plus a space) used by createOrder when the own customer
     * record has no currency description.
     */
    private final String euroCurrency = "\u20ac ";
    private CustomerDataSource customerDS;
    private PaymentDataSource paymentDS;

    private SharedPreferences preference;

    public OrderDataSource(Context context) {
        super(context);

        // The customer source comes from a shared getInstance while the payment source is created
        // per instance; both are used inside createOrder for every order read.
        customerDS = CustomerDataSource.getInstance(context);
        paymentDS = new PaymentDataSource(context);
        preference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Always applies a customer filter, because getCustomerCodeFromPreferences returns "" rather
     * than null when nothing is stored.
     */
    public Order getCurrentOrder() {
        return getCurrentOrder(getCustomerCodeFromPreferences());
    }

    /**
     * Ritorna il carrello aperto, filtrato per codice cliente se fornito.
     */
    public Order getCurrentOrder(String custCode) {
        // Looks for an open cart: cart is stored as "*" and status as "O". Only the first matching
        // row is used, and the query has no order by, so with several open carts the one returned
        // depends on SQLite's row order.
        StringBuilder query = new StringBuilder();
        query.append("select ");
        query.append(getColumns());
        query.append(" from orders where cart=? and status=?");

        Cursor c;
        if (custCode != null) {
            // Wrapping both the list and the column in commas makes the match whole-element only:
            // for the list "C1,D2" the text ",C1,D2," contains ",D2," but not ",D,", so code "D"
            // does not match and neither does a prefix like "C".
            query.append(" and instr(',' || ? || ',', ',' || customer_code || ',') > 0 ");
            c = getDatabaseHelper().rawQuery(query.toString(), new String[]{"*", "O", custCode});
        } else
            c = getDatabaseHelper().rawQuery(query.toString(), new String[]{"*", "O"});

        // Stays null when no open cart matches, which callers receive unchanged.
        Order order = null;

        if (c != null) {
            if (c.moveToNext())
                order = createOrder(c);
        }

        c.close();

        return order;
    }

    // carica l'entita del prodotto per le righe che ne sono prive
    public void loadProductEntities(Order order) {
        // A null row list means no rows were loaded, so there is nothing to fill.
        if (order.getRows() == null) {
            return;
        }
        for (OrderRow orderRow : order.getRows()) {
            // Only rows without an entity are looked up, so entities set earlier are kept; each
            // lookup creates a new ProductDataSource and searches by the row's product code.
            if (orderRow.getProductEntity() == null)
                orderRow.setProductEntity(new ProductDataSource(context).getProductByCode(orderRow.getProduct()));
        }
    }

    /**
     * Returns null when no order has that id; otherwise the order comes back with payment,
     * currency and rows loaded by createOrder.
     */
    public Order getOrderById(int orderId) {
        Cursor c = getDatabaseHelper()
                .rawQuery("select " + getColumns() + " from orders where id=?", new String[]{String.valueOf(orderId)});

        Order order = null;

        if (c != null) {
            if (c.moveToNext())
                order = createOrder(c);
        }

        c.close();

        return order;
    }

    // controlla se il customer soggetto all'ordine
    // era gia stato spedito
    public boolean isLocalCustomerAlreadySent(String customerCode) {

        // Matches the customer column, not customer_code, and only orders of customer type "L"
        // that are in the sent status; any count above zero means true.
        Cursor c = getDatabaseHelper()
                .rawQuery("select count(*) from orders where customer_type=? and customer=? and status=?",
                        new String[]{
                                "L",
                                customerCode,
                                FLAG_ORDER_SENT
                        });

        int ordSent = 0;
        if (c != null) {
            if (c.moveToNext()) {
                ordSent = c.getInt(0);
            }
        }

        c.close();

        return ordSent > 0;
    }

    /**
     * Lista degli ordini raggruppati per iniziale del cliente.
     */
    public List<Order> getOrdersListByName(String stato) {
        // Filters by the preference-based code list, which is never null, so a customer_code
        // clause is always added.
        return getOrdersListByName(stato, getCustomerCodeFromPreferences());
    }

    /**
     * Builds the list per initial: for each first letter returned by getOrderListInitial, a header
     * entry whose customerCompany holds the letter, followed by that letter's orders. The letters
     * query and the per-letter query apply the same customer and status filters, so a header
     * normally has orders under it.
     */
    public List<Order> getOrdersListByName(String stato, String custCode) {
        // create list
        List<Order> list = new ArrayList<>();

        // get group names
        List<String> groupNames = getOrderListInitial(stato, custCode);

        // query di base
        StringBuilder query = new StringBuilder();
        query.append("select ");
        query.append(getColumns());
        // The letter is the upper-cased first character of customer_company, the same expression
        // getOrderListInitial groups by, so a letter from that list matches its rows exactly.
        query.append(" from orders where substr(upper(customer_company),1,1) = ?");

        if (custCode != null) query.append(" and instr(',' || ? || ',', ',' || customer_code || ',') > 0 ");

        if (stato != null) {
            if (stato.equals(ORDER_TO_BE_SENT)) {
                query.append(" and status <> ?");
            } else if (stato.equals(ORDER_SENT)) {
                query.append(" and status = ?");
            }
        }

        // The same SQL text is reused for every letter; only the bound arguments change.
        String s = query.toString();


        // fetch and add orders
        for (String groupName : groupNames) {

            //aggiungi intestazione alla lista....
            Order o = new Order();
            o.setType("header");
            o.setCustomerCompany(groupName);
            list.add(o);

            Cursor c = null;
            // Arguments must follow the order of the "?" placeholders: letter first, then the code
            // list if present, then the status flag for the two known filters. A different status
            // string appended no status clause, so it binds no flag.
            if (stato == null) {
                if (custCode == null) {
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName});
                } else
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName, custCode});
            } else if (stato.equals(ORDER_TO_BE_SENT)) {
                if (custCode == null) {
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName, FLAG_ORDER_SENT});
                } else
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName, custCode, FLAG_ORDER_SENT});
            } else if (stato.equals(ORDER_SENT)) {
                if (custCode == null) {
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName, FLAG_ORDER_SENT});
                } else
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName, custCode, FLAG_ORDER_SENT});
            } else {
                if (custCode == null) {
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName});
                } else
                    c = getDatabaseHelper().rawQuery(s, new String[]{groupName, custCode});
            }

            while (c != null && c.moveToNext())
                list.add(createOrder(c));

            c.close();
        }

        return list;

    }

    /**
     * Returns the distinct upper-cased first letters of customer_company, sorted, for orders that
     * pass the same optional customer and status filters as the order lists.
     */
    public List<String> getOrderListInitial(String status, String custCode) {
        List<String> initialsPes = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        // "where 1=1" lets every optional clause start with "and" regardless of which ones are
        // present.
        query.append("select distinct substr(upper(customer_company),1,1) as name from orders where 1=1 ");

        if (custCode != null)
            query.append(" and instr(',' || ? || ',', ',' || customer_code || ',') > 0 ");

        if (status != null) {
            if (status.equals(ORDER_TO_BE_SENT)) {
                query.append(" and status <> ?");
            } else if (status.equals(ORDER_SENT)) {
                query.append(" and status = ?");
            }
        }

        query.append(" order by name");


        Cursor c = null;

        if (status == null) {
            if (custCode == null) {
                c = getDatabaseHelper()
                        .rawQuery(query.toString(), new String[]{});
            } else {
                c = getDatabaseHelper()
                        .rawQuery(query.toString(), new String[]{custCode});
            }
        } else if (status.equals(ORDER_TO_BE_SENT) || status.equals(ORDER_SENT)) {

            if (custCode == null) {
                c = getDatabaseHelper()
                        .rawQuery(query.toString(), new String[]{FLAG_ORDER_SENT});
            } else {
                c = getDatabaseHelper()
                        .rawQuery(query.toString(), new String[]{custCode, FLAG_ORDER_SENT});
            }
        } else {
            if (custCode == null) {
                c = getDatabaseHelper()
                        .rawQuery(query.toString(), new String[]{});
            } else {
                c = getDatabaseHelper()
                        .rawQuery(query.toString(), new String[]{custCode});
            }
        }


        // Orders with a null customer_company yield a null initial here; getOrdersListByName then
        // makes a header for it, but "= ?" cannot match it against null.
        while (c != null && c.moveToNext()) {
            initialsPes.add(c.getString(0));
        }

        c.close();

        return initialsPes;
    }

    /**
     * Uses the preference-based code list, so the customer clause is always present.
     */
    public List<Order> getOrderListByDate(String type, String orderBy) {
        return getOrderListByDate(type, getCustomerCodeFromPreferences(), orderBy);
    }

    /**
     * Lista di tutti gli ordini raggruppato per data
     */
    public List<Order> getOrderListByDate(String stato, String custCode, String orderBy) {
        List<Order> orderList = new ArrayList<>();
        // Two-element output buffer filled by getRange with the start and end second of a month;
        // it is reused on every loop step.
        long[] dateRange = new long[2];
        long minOrderDate;
        long maxOrderDate;

        minOrderDate = getMinOrderDate(stato, custCode);
        maxOrderDate = getMaxOrderDate(stato, custCode);


        // A max of 0 or less skips all queries, so the list comes back empty.
        if (maxOrderDate > 0) {
            StringBuilder query = new StringBuilder();
            query.append("select ");
            query.append(getColumns());
            query.append(" from orders where open_date between ? and ? ");

            if (custCode != null)
                query.append(" and instr(',' || ? || ',', ',' || customer_code || ',') > 0 ");

            if (stato != null) {
                if (stato.equals(ORDER_TO_BE_SENT)) {
                    query.append(" and status <> ? ");
                } else if (stato.equals(ORDER_SENT)) {
                    query.append(" and status = ? ");
                }
            }

            // orderBy is dereferenced here, so it must not be null.
            if (orderBy.equals(DESCEND_ORDER)) {
                query.append(" order by open_date desc");
                // Descending walk: take the month containing maxOrderDate, add its orders, then
                // step to one second before that month's start, which lies in the previous month.
                // Example: max on 15 March gives 1 March 00:00:00 to 31 March 23:59:59, and the
                // next step starts at the last second of February. It stops once the cursor falls
                // before the oldest order's date.
                while (maxOrderDate >= minOrderDate) {
                    getRange(maxOrderDate, dateRange); // ritorna gli estremi del range della data fornita
                    addOrderByPeriod(maxOrderDate, stato, custCode, query.toString(), dateRange, orderList);
                    maxOrderDate = dateRange[0] - 1;
                }
            } else {
                query.append(" order by open_date asc");
                // Ascending walk: one second after a month's last second is the first second of
                // the next month, so each pass moves forward exactly one month until it passes the
                // newest order's date.
                while (minOrderDate <= maxOrderDate) {
                    getRange(minOrderDate, dateRange); // ritorna gli estremi del range della data fornita
                    addOrderByPeriod(minOrderDate, stato, custCode, query.toString(), dateRange, orderList);
                    minOrderDate = dateRange[1] + 1;
                }
            }
        }

        return orderList;
    }

    /**
     * Runs the prepared month query for one dateRange and appends to the shared list. Months with
     * no matching order add nothing, not even a header.
     */
    private void addOrderByPeriod(long date, String stato, String custCode, String query, long[] dateRange,
                                  List<Order> list) {
        boolean header = false;
        Cursor c = null;

        // Binding order mirrors the query: month start, month end, then the code list if present,
        // then the sent flag for the two known status filters.
        if (stato == null) {
            if (custCode == null) {
                c = getDatabaseHelper()
                        .rawQuery(query, new String[]{
                                String.valueOf(dateRange[0]),
                                String.valueOf(dateRange[1])
                        });
            } else {
                c = getDatabaseHelper()
                        .rawQuery(query, new String[]{
                                String.valueOf(dateRange[0]),
                                String.valueOf(dateRange[1]),
                                custCode
                        });
            }
        } else if (stato.equals(ORDER_TO_BE_SENT) || stato.equals(ORDER_SENT)) {

            if (custCode == null) {
                c = getDatabaseHelper()
                        .rawQuery(query, new String[]{
                                String.valueOf(dateRange[0]),
                                String.valueOf(dateRange[1]),
                                FLAG_ORDER_SENT
                        });
            } else {
                c = getDatabaseHelper()
                        .rawQuery(query, new String[]{
                                String.valueOf(dateRange[0]),
                                String.valueOf(dateRange[1]),
                                custCode,
                                FLAG_ORDER_SENT
                        });
            }
        } else if (custCode == null) {
            c = getDatabaseHelper()
                    .rawQuery(query, new String[]{
                            String.valueOf(dateRange[0]),
                            String.valueOf(dateRange[1])
                    });
        } else {
            c = getDatabaseHelper()
                    .rawQuery(query, new String[]{
                            String.valueOf(dateRange[0]),
                            String.valueOf(dateRange[1]),
                            custCode
                    });
        }

        // fetch and add orders
        while (c != null && c.moveToNext()) {
            // The header is inserted lazily before the first order, so it appears only when the
            // month has at least one order. Its customerCompany carries the month label.
            if (!header) {
                Order o = new Order();
                o.setType("header");
                o.setCustomerCompany(getMonthName(dateRange[0]));
                list.add(o);
                header = true;
            }

            list.add(createOrder(c));
        }

        c.close();
    }

    /*
     * Data una timestamp in secondi restituisce il nome del mese con l'anno
     */
    private String getMonthName(long date) {
        Calendar c = Calendar.getInstance();
        // The stored dates are epoch seconds, so they are multiplied by 1000 for Calendar.
        c.setTimeInMillis(date * 1000);

        // Calendar.MONTH is zero-based (January is 0), so month_names must hold twelve entries in
        // calendar order.
        String mese = context.getResources().getStringArray(R.array.month_names)[c.get(Calendar.MONTH)];
        mese += " " + c.get(Calendar.YEAR);

        return mese;
    }

    /*
     * Data una timestamp in secondi restituisce inizio e fine (in secondi)
     * del mese che la comprende
     */
    private void getRange(long date, long[] dateRange) {
        // Uses the device's default time zone, so month boundaries follow local time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date * 1000);
        // Start of month: first day at 00:00:00.000, converted back to seconds.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        dateRange[0] = c.getTimeInMillis() / 1000;

        // End of month: last day at 23:59:59, so BETWEEN on whole seconds covers the full month
        // inclusively.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);

        dateRange[1] = c.getTimeInMillis() / 1000;
    }

    private long getMinOrderDate(String stato, String custCode) {
        return getOrderDate(MIN, stato, custCode);
    }

    private long getMaxOrderDate(String stato, String custCode) {
        return getOrderDate(MAX, stato, custCode);
    }

    /*
     * Questo metodo ritorna data dell'ordine con data min o max a seconda del parametro della funzione (MAX
     * o MIN)
     */
    private long getOrderDate(String order, String stato, String custCode) {
        StringBuilder query = new StringBuilder();
        query.append("select ");
        if (order.equals(MAX))
            query.append(" max(open_date)");
        if (order.equals(MIN))
            query.append(" min(open_date)");

        query.append(" from orders where 1=1");

        if (custCode != null)
            query.append(" and instr(',' || ? || ',', ',' || customer_code || ',') > 0");

        if (stato != null) {
            if (stato.equals(ORDER_TO_BE_SENT)) {
                query.append(" and status <> ?");
            } else if (stato.equals(ORDER_SENT)) {
                query.append(" and status = ?");
            }
        }

        String q = query.toString();

        Cursor c = null;

        if (stato == null) {
            if (custCode == null) {
                c = getDatabaseHelper().rawQuery(q, new String[]{});
            } else {
                c = getDatabaseHelper().rawQuery(q, new String[]{custCode});
            }
        } else if (stato.equals(ORDER_TO_BE_SENT) || stato.equals(ORDER_SENT)) {

            if (custCode == null) {
                c = getDatabaseHelper().rawQuery(q, new String[]{FLAG_ORDER_SENT});
            } else {
                c = getDatabaseHelper().rawQuery(q, new String[]{custCode, FLAG_ORDER_SENT});
            }
        } else {
            if (custCode == null) {
                c = getDatabaseHelper().rawQuery(q, new String[]{});
            } else {
                c = getDatabaseHelper().rawQuery(q, new String[]{custCode});
            }
        }


        // An aggregate query returns one row even when no order matches; its value is then SQL
        // null rather than a date.
        if (c != null)
            c.moveToNext();

        long date = c.getLong(0);
        c.close();

        return date;
    }

    /**
     * Deletes the order's rows, the order itself and its promo rows, all keyed by the order id.
     */
    public void deleteOrder(Order o) {
        getDatabase().delete(rowsTableName, "orderid = ?", new String[]{String.valueOf(o.getId())});
        getDatabase().delete(orderTableName, "id = ?", new String[]{String.valueOf(o.getId())});
        getDatabase().delete(promoRowsTableName, "orderid = ?", new String[]{String.valueOf(o.getId())});
    }

    /**
     * Writes the new status and the current time in seconds to the database, then mirrors the
     * status on the object so the caller's copy matches.
     */
    public Order setOrderStatus(Order o, String status) {
        ContentValues v = new ContentValues();
        v.put("modified", new Date().getTime() / 1000);
        v.put("status", status);

        getDatabase().update(orderTableName, v, "id=?", new String[]{String.valueOf(o.getId())});

        o.setStatus(status);

        return o;
    }

    /**
     * The time is stored as text in open_date; the in-memory order is updated to the same value.
     */
    public Order setOpenDate(Order o, long time) {
        ContentValues v = new ContentValues();
        v.put("open_date", String.valueOf(time));
        getDatabase().update(orderTableName, v, "id=?", new String[]{String.valueOf(o.getId())});

        o.setOpenDate(time);

        return o;
    }

    /**
     * Setting cart to false only runs a cleanup: it deletes every cart ("*") of this order's agent
     * that has no rows in order_rows. With true nothing happens. The order's own cart column is
     * not written here.
     */
    public Order setCart(Order o, boolean cart) {
        if (!cart) {
            // elimina i carrelli vuoti dell'agente
            getDatabase().delete(orderTableName, "orders.cart = '*' and orders.agent = ? and not exists (select * from order_rows where order_rows.orderid = orders.id)", new String[]{
                    String.valueOf(o.getAgent())
            });
        }
        return o;
    }

    /**
     * Clears the rows both in the table and in memory, then stamps modified on the order so the
     * change is visible by its timestamp.
     */
    public Order emptyOrderRows(Order o) {
        getDatabase()
                .delete(rowsTableName, "orderid=?", new String[]{String.valueOf(o.getId())});

        o.clearRows();

        long d = new Date().getTime() / 1000;

        ContentValues v = new ContentValues();
        v.put("modified", d);
        getDatabase()
                .update(orderTableName, v, "id=?", new String[]{String.valueOf(o.getId())});

        o.setModified(String.valueOf(d));

        return o;
    }

    /**
     * Assigns the next id (current max plus one), sets open_date and modified to the same current
     * second, then inserts all columns built by getContentsFromOrder.
     */
    public Order insertOrder(Order o) {
        o.setId(getNewOrderId());

        long time = new Date().getTime() / 1000;

        o.setOpenDate(String.valueOf(time));
        o.setModified(String.valueOf(time));

        getDatabase().insert(orderTableName, null, getContentsFromOrder(o));

        return o;
    }

    /**
     * Refreshes modified and rewrites every column of the order row, including id.
     */
    public Order updateOrder(Order o) {
        o.setModified(String.valueOf(new Date().getTime() / 1000));

        getDatabase()
                .update(orderTableName, getContentsFromOrder(o), "id=?", new String[]{String.valueOf(o.getId())});

        return o;
    }

    /**
     * Rows get ids from max(id) + 1 of order_rows; after the insert the parent order's modified is
     * stamped so the order shows as changed.
     */
    public OrderRow insertOrderRow(OrderRow or) {
        or.setId(getNewOrderRowId());

        getDatabase().insert(rowsTableName, null, getContentsFromOrderRow(or));

        long d = new Date().getTime() / 1000;

        ContentValues v = new ContentValues();
        v.put("modified", d);
        getDatabase()
                .update(orderTableName, v, "id=?", new String[]{String.valueOf(or.getOrderId())});

        return or;
    }

    /**
     * Rewrites all row columns by row id and then stamps the parent order, the same pattern as
     * insertOrderRow.
     */
    public OrderRow updateOrderRow(OrderRow or) {
        getDatabase()
                .update(rowsTableName, getContentsFromOrderRow(or), "id=?",
                        new String[]{String.valueOf(or.getId())});

        long d = new Date().getTime() / 1000;

        ContentValues v = new ContentValues();
        v.put("modified", d);
        getDatabase()
                .update(orderTableName, v, "id=?", new String[]{String.valueOf(or.getOrderId())});

        return or;
    }

    /**
     * Deletes a single row by id and stamps the parent order's modified time.
     */
    public void deleteOrderRow(OrderRow or) {
        getDatabase()
                .delete(rowsTableName, "id=?", new String[]{String.valueOf(or.getId())});

        long d = new Date().getTime() / 1000;

        ContentValues v = new ContentValues();
        v.put("modified", d);
        getDatabase()
                .update(orderTableName, v, "id=?", new String[]{String.valueOf(or.getOrderId())});
    }

    /**
     * Maps an Order to table columns for insert and update. Payment and delivery date are
     * dereferenced, so both must be set before calling. The payment mode is written here but is
     * not among the columns getColumns reads back.
     */
    private ContentValues getContentsFromOrder(Order o) {
        ContentValues v = new ContentValues();

        v.put("id", o.getId());
        v.put("type", o.getType());
        v.put("agent", o.getAgent());
        v.put("customer", o.getCustomer());
        v.put("customer_code", o.getCustomerCode());
        v.put("vat", o.getCustomerVat());
        v.put("cf", o.getCustomerCf());
        v.put("customer_type", o.getCustomerType());
        v.put("customer_company", o.getCustomerCompany());
        v.put("customer_address", o.getCustomerAddress());
        v.put("customer_phone", o.getCustomerPhone());
        v.put("customer_email", o.getCustomerEmail());
        v.put("customer_city", o.getCustomerCity());
        v.put("customer_state", o.getCustomerState());
        v.put("customer_destination", o.getCustomerDestination());
        // payment code
        v.put("customer_payment_code", o.getCustomerPayment().getCode());
        // payment mode
        v.put("customer_payment_mode", o.getCustomerPayment().getMode());

        // doc code
        v.put("document_code", o.getDocumentCode());
        // doc type
        v.put("document_type", o.getDocumentType());
        // sconto
        v.put("order_discount", o.getOrderDiscount());
        v.put("order_expiration_date", o.getExpirationDate());
        // cart is stored as "*" or ""; createOrder restores the flag by comparing with "*", and
        // the cleanup in setCart looks for "*".
        v.put("cart", o.isCart() ? "*" : "");
        v.put("total", o.getTotal());
        v.put("comments", o.getComment());
        v.put("comments2", o.getComment2());
        v.put("order_number", o.getOrderNumber());
        v.put("order_file_name", o.getOrderFileName());
        v.put("status", o.getStatus());
        v.put("open_date", o.getOpenDate());
        v.put("send", o.getSend());
        v.put("result", o.getResult());
        v.put("modified", o.getModified());
        v.put("promo", o.getPromo());
        // delivery_date is stored in epoch seconds; createOrder multiplies by 1000 when reading.
        v.put("delivery_date", o.getDeliveryDate().getTime() / 1000);

        return v;
    }

    /**
     * Maps an OrderRow to order_rows columns. The column set is the one getRowColumns lists, which
     * fillRow reads back by position.
     */
    private ContentValues getContentsFromOrderRow(OrderRow or) {
        ContentValues v = new ContentValues();

        v.put("id", or.getId());
        v.put("orderid", or.getOrderId());
        v.put("product", or.getProduct());
        v.put("row_type", or.getRowType());
        v.put("row", or.getRow());
        v.put("product_name", or.getProductName());
        v.put("um", or.getUm());
        v.put("original_gross_unit_price", or.getOriginalGrossUnitPrice());
        v.put("gross_price", or.getGrossPrice());
        v.put("gross_unit_price", or.getGrossUnitPrice());
        v.put("reduced_discount_price", or.getReducedDiscountPrice());
        v.put("reduced_discount_unit_price", or.getReducedDiscountUnitPrice());
        v.put("reduced_price", or.getReducedPrice());
        v.put("reduced_unit_price", or.getReducedUnitPrice());
        v.put("discount_man", or.getDiscountMan());
        v.put("quantity", or.getQuantity());
        v.put("cartons", or.getCartons());
        v.put("vat_code", or.getVatCode());
        v.put("vat_taxable", or.getVatTaxable());
        v.put("vat", or.getVat());
        v.put("discount_1", or.getDiscount1());
        v.put("discount_type_1", or.getDiscountType1());
        v.put("discount_2", or.getDiscount2());
        v.put("discount_type_2", or.getDiscountType2());
        v.put("discount_3", or.getDiscount3());
        v.put("discount_type_3", or.getDiscountType3());
        v.put("discount_4", or.getDiscount4());
        v.put("discount_type_4", or.getDiscountType4());
        v.put("discount_5", or.getDiscount5());
        v.put("discount_type_5", or.getDiscountType5());
        v.put("discount_6", or.getDiscount6());
        v.put("discount_type_6", or.getDiscountType6());
        v.put("discount_7", or.getDiscount7());
        v.put("discount_type_7", or.getDiscountType7());
        v.put("discount_8", or.getDiscount8());
        v.put("discount_type_8", or.getDiscountType8());
        v.put("discount_9", or.getDiscount9());
        v.put("discount_type_9", or.getDiscountType9());
        v.put("discount_10", or.getDiscount10());
        v.put("discount_type_10", or.getDiscountType10());
        v.put("ship_date", or.getShipDate());
        v.put("comments", or.getComment());
        v.put("pricelist", or.getPricelistCode());

        return v;
    }

    /**
     * Next order id is max(id) + 1; an empty table gives null, which is left as 0, so the first id
     * is 1. Example: max 41 gives 42.
     */
    private int getNewOrderId() {

        Cursor c = getDatabaseHelper()
                .rawQuery("select max(id) from orders", null);

        int i = 0;

        if (c != null) {
            if (c.moveToNext() && !c.isNull(0))
                i = c.getInt(0);
        }

        if (c != null)
            c.close();

        return i + 1;
    }

    private int getNewOrderRowId() {
        Cursor c = getDatabaseHelper()
                .rawQuery("select max(id) from order_rows", null);

        int i = 0;

        if (c != null) {
            if (c.moveToNext() && !c.isNull(0))
                i = c.getInt(0);
        }

        if (c != null)
            c.close();

        return i + 1;
    }

    /**
     * Loads the rows of one order and appends them to it. The computed "ordinamento" puts rows of
     * type T or V after all others, then sorts by row number and row type. That extra column comes
     * after the 43 listed columns, so fillRow's indexes are unaffected.
     */
    private void loadOrderRows(Order o) {
        String columns = getRowColumns();
        Cursor c = getDatabaseHelper()
                .rawQuery(
                        "select " + columns + ", " +
                                "case when row_type in ('T', 'V') then 1 else 0 end as ordinamento from order_rows where orderid = ? " +
                                "order by ordinamento asc, row asc, row_type asc",
                        new String[]{String.valueOf(o.getId())});


        while (c != null && c.moveToNext())
            o.addRow(fillRow(c));

        c.close();
    }

    /**
     * Positions 0 to 42 follow getRowColumns exactly, so adding or moving a column there requires
     * the same change here.
     */
    private OrderRow fillRow(Cursor c) {
        OrderRow or = new OrderRow();
        or.setId(c.getInt(0));
        or.setOrderId(c.getInt(1));
        or.setProduct(c.getString(2));
        or.setRowType(c.getString(3));
        or.setRow(c.getInt(4));
        or.setProductName(c.getString(5));
        or.setUm(c.getString(6));
        or.setOriginalGrossUnitPrice(c.getDouble(7));
        or.setGrossPrice(c.getDouble(8));
        or.setGrossUnitPrice(c.getDouble(9));
        or.setReducedDiscountPrice(c.getDouble(10));
        or.setReducedDiscountUnitPrice(c.getDouble(11));
        or.setReducedPrice(c.getDouble(12));
        or.setReducedUnitPrice(c.getDouble(13));
        or.setDiscountMan(c.getDouble(14));
        or.setQuantity(c.getDouble(15));
        or.setCartons(c.getDouble(16));
        or.setVatCode(c.getDouble(17));
        or.setVatTaxable(c.getDouble(18));
        or.setVat(c.getDouble(19));
        or.setDiscount1(c.getDouble(20));
        or.setDiscountType1(c.getString(21));
        or.setDiscount2(c.getDouble(22));
        or.setDiscountType2(c.getString(23));
        or.setDiscount3(c.getDouble(24));
        or.setDiscountType3(c.getString(25));
        or.setDiscount4(c.getDouble(26));
        or.setDiscountType4(c.getString(27));
        or.setDiscount5(c.getDouble(28));
        or.setDiscountType5(c.getString(29));
        or.setDiscount6(c.getDouble(30));
        or.setDiscountType6(c.getString(31));
        or.setDiscount7(c.getDouble(32));
        or.setDiscountType7(c.getString(33));
        or.setDiscount8(c.getDouble(34));
        or.setDiscountType8(c.getString(35));
        or.setDiscount9(c.getDouble(36));
        or.setDiscountType9(c.getString(37));
        or.setDiscount10(c.getDouble(38));
        or.setDiscountType10(c.getString(39));
        or.setShipDate(c.getString(40));
        or.setComment(c.getString(41));
        or.setPricelistCode(c.getString(42));

        return or;
    }

    /**
     * Positions 0 to 32 follow getColumns exactly. Besides filling fields, this runs a payment
     * lookup, reads the own customer record and loads all rows, so each order read costs several
     * queries.
     */
    private Order createOrder(Cursor c) {
        Order o = new Order();
        o.setId(c.getInt(0));
        o.setType(c.getString(1));
        o.setAgent(c.getString(2));
        o.setCustomer(c.getString(3));
        o.setCustomerCode(c.getString(4));
        o.setCustomerVat(c.getString(5));
        o.setCustomerCf(c.getString(6));
        o.setCustomerType(c.getString(7));
        o.setCustomerCompany(c.getString(8));
        o.setCustomerAddress(c.getString(9));
        o.setCustomerPhone(c.getString(10));
        o.setCustomerEmail(c.getString(11));
        o.setCustomerCity(c.getString(12));
        o.setCustomerState(c.getString(13));
        o.setCustomerDestination(c.getString(14));
        String CUSTOMER_PAYMENT_CODE = c.getString(15);
        // The payment is resolved from its code through PaymentDataSource rather than read from
        // the table.
        o.setCustomerPayment(paymentDS.getPaymentByCode(CUSTOMER_PAYMENT_CODE));
        o.setDocumentCode(c.getString(16));
        o.setDocumentType(c.getString(17));
        o.setOrderDiscount(c.getDouble(18));
        o.setExpirationDate(c.getString(19));
        // Any cart value other than "*" means not a cart; a null value would fail on equals.
        o.setCart(c.getString(20).equals("*"));
        o.setTotal(c.getDouble(21));
        o.setComment(c.getString(22));
        o.setComment2(c.getString(23));
        o.setOrderNumber(c.getString(24));
        o.setOrderFileName(c.getString(25));
        o.setStatus(c.getString(26));
        o.setOpenDate(c.getString(27));
        o.setSend(c.getString(28));
        o.setResult(c.getString(29));
        o.setModified(c.getString(30));
        // Position 31 is "ifnull(promo, 0)", so a missing promo value is read as 0.
        o.setPromo(c.getInt(31));
        String deliveryDate = c.getString(32);
        // A null or empty delivery_date leaves the order's delivery date as it was when the Order
        // was created.
        if (deliveryDate != null && !deliveryDate.isEmpty()) {
            o.setDeliveryDate(new Date(Long.valueOf(deliveryDate) * 1000));
        }

        // The currency comes from the own customer record, not from the order, so every order gets
        // the same label.
        Customer customer = customerDS.getMe();
        if (customer != null && customer.getCurrencyDescription() != null) {
            // customer currency
            o.setCurrency(customer.getCurrencyDescription());
        } else {
            // default euro currency
            o.setCurrency(euroCurrency);
        }

        // Rows are loaded for every order returned, including each entry of the grouped lists.
        loadOrderRows(o);

        return o;
    }

    /**
     * Column order defines the indexes createOrder reads; promo is wrapped in ifnull so index 31
     * never yields null.
     */
    private String getColumns() {

        StringBuilder builder = new StringBuilder();
        builder.append("id, ");
        builder.append("type, ");
        builder.append("agent, ");
        builder.append("customer, ");
        builder.append("customer_code, ");
        builder.append("vat, ");
        builder.append("cf, ");
        builder.append("customer_type, ");
        builder.append("customer_company, ");
        builder.append("customer_address, ");
        builder.append("customer_phone, ");
        builder.append("customer_email, ");
        builder.append("customer_city, ");
        builder.append("customer_state, ");
        builder.append("customer_destination, ");
        builder.append("customer_payment_code, ");
        builder.append("document_code, ");
        builder.append("document_type, ");
        builder.append("order_discount, ");
        builder.append("order_expiration_date, ");
        builder.append("cart, ");
        builder.append("total, ");
        builder.append("comments, ");
        builder.append("comments2, ");
        builder.append("order_number, ");
        builder.append("order_file_name, ");
        builder.append("status, ");
        builder.append("open_date, ");
        builder.append("send, ");
        builder.append("result, ");
        builder.append("modified, ");
        builder.append("ifnull(promo, 0), ");
        builder.append("delivery_date");

        return builder.toString();
    }

    private String getRowColumns() {

        StringBuilder builder = new StringBuilder();
        builder.append("id, ");
        builder.append("orderid, ");
        builder.append("product, ");
        builder.append("row_type, ");
        builder.append("row, ");
        builder.append("product_name, ");
        builder.append("um, ");
        builder.append("original_gross_unit_price, ");
        builder.append("gross_price, ");
        builder.append("gross_unit_price, ");
        builder.append("reduced_discount_price, ");
        builder.append("reduced_discount_unit_price, ");
        builder.append("reduced_price, ");
        builder.append("reduced_unit_price, ");
        builder.append("discount_man, ");
        builder.append("quantity, ");
        builder.append("cartons, ");
        builder.append("vat_code, ");
        builder.append("vat_taxable, ");
        builder.append("vat, ");
        builder.append("discount_1, ");
        builder.append("discount_type_1, ");
        builder.append("discount_2, ");
        builder.append("discount_type_2, ");
        builder.append("discount_3, ");
        builder.append("discount_type_3, ");
        builder.append("discount_4, ");
        builder.append("discount_type_4, ");
        builder.append("discount_5, ");
        builder.append("discount_type_5, ");
        builder.append("discount_6, ");
        builder.append("discount_type_6, ");
        builder.append("discount_7, ");
        builder.append("discount_type_7, ");
        builder.append("discount_8, ");
        builder.append("discount_type_8, ");
        builder.append("discount_9, ");
        builder.append("discount_type_9, ");
        builder.append("discount_10, ");
        builder.append("discount_type_10, ");
        builder.append("ship_date, ");
        builder.append("comments, ");
        builder.append("pricelist");

        return builder.toString();
    }

    /**
     * Reads the value stored under agent_code_key and appends the codes of that customer's
     * destinations, comma separated: an order for a destination chosen in the order header keeps
     * the destination's code in customer_code, and the customer filters match any code of the
     * list. The default is "", never null, so callers using it always add a customer_code clause,
     * and an empty value matches only orders with an empty customer_code.
     */
    private String getCustomerCodeFromPreferences() {
        // Example: stored code "C100" and destinations with codes D1 and D2 give "C100,D1,D2".
        StringBuilder codes = new StringBuilder(preference.getString(context.getString(R.string.agent_code_key), ""));
        Customer me = customerDS.getMe();
        if (me != null)
            for (Customer destination : me.getDestinations())
                codes.append(',').append(destination.getCode());
        return codes.toString();
    }


    /**
     * Counts orders whose agent equals the stored agent_code_key value and whose status is "O" or
     * "C". count(open_date) skips rows where open_date is null.
     */
    public int getToSendOrdersCount() {
        String customerCode = preference.getString(context.getString(R.string.agent_code_key), "");

        int count = 0;
        Cursor cursor = getDatabaseHelper().rawQuery("select count(orders.open_date) " +
                "from orders where orders.agent = ? and orders.status in ('O', 'C')", new String[]{customerCode});
        if (cursor != null && cursor.moveToNext())
            count = cursor.getInt(0);

        if (cursor != null)
            cursor.close();

        return count;
    }


    public List<Customer> getToSendOrdersCustomers() {
        // The shared counter is raised before the attach and lowered after the detach, bracketing
        // the work done with the extra databases.
        DatabaseHelper.queryQueueCounter++;
        String customerCode = preference.getString(context.getString(R.string.agent_code_key), "");
        List<Customer> list = new ArrayList<>();
        // Both database files are attached for the duration of the query and detached at the end
        // of this call.
        getDatabase().execSQL("attach database ? as orderdb", new String[]{
                context.getDatabasePath("order.db").getAbsolutePath()
        });
        // Attaching external database
        getDatabase().execSQL("attach database ? as icmdb", new String[]{
                context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()
        });

        // Groups the agent's orders in status "O" or "C" by head office: for a customer of type
        // "D" the code and company of its bill_to customer are used, otherwise its own. Example:
        // orders for destinations D1 and D2 billed to C100 give one entry C100 with orders_count
        // 2. Orders whose customer_code has no customers record are dropped by the inner join.
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct case when C.type = 'D' then HQ.code else C.code end AS c_code, case when C.type = 'D' then HQ.company else C.company end AS c_company, 'C' as c_type, count(S.id) as orders_count " +
                "from (select customer_code, orders.id from orders join customers on (orders.customer_code = customers.code) where orders.agent = ? and orders.status in ('O', 'C') group by customer_code, orders.id) as S " +
                "join customers as C on (S.customer_code = C.code) " +
                "left join customers as HQ on (HQ.code = C.bill_to) group by c_code order by c_company asc", new String[]{customerCode});

        while (cursor != null && cursor.moveToNext()) {
            Customer c = new Customer();
            c.setCode(cursor.getString(0));
            c.setCompany(cursor.getString(1));
            // c_type is the literal "C" in the query, so every entry gets that type.
            c.setType(cursor.getString(2));
            c.setOrdersCount(cursor.getInt(3));
            list.add(c);
        }

        if (cursor != null)
            cursor.close();

        //detach external database
        getDatabase().execSQL("detach orderdb");
        getDatabase().execSQL("detach icmdb");
        DatabaseHelper.queryQueueCounter--;
        return list;
    }

    /**
     * Lists the agent's orders in status "O" or "C" for a customer code, including orders placed
     * for its destinations, since a match on the bill_to head office also counts. Newest open_date
     * first, ties by higher id.
     */
    public List<Order> getToSendOrdersForCustomer(String customerCode) {
        DatabaseHelper.queryQueueCounter++;
        String agent = preference.getString(context.getString(R.string.agent_code_key), "");
        List<Order> list = new ArrayList<>();
        // Attaching external database
        getDatabase().execSQL("attach database ? as orderdb", new String[]{
                context.getDatabasePath("order.db").getAbsolutePath()
        });
        // Attaching external database
        getDatabase().execSQL("attach database ? as icmdb", new String[]{
                context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()
        });
        // The customer code is bound twice, once for the direct code and once for the head office.
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct " +
                "orders.open_date as order_date, " +
                "orders.id as order_num, " +
                "orders.status as order_status, " +
                "orders.customer_code as order_cust, " +
                "orders.type as order_type " +
                "from orders join customers as C on (orders.customer_code = C.code) " +
                "left join customers as HQ on (HQ.code = C.bill_to) " +
                "where (C.code = ? or HQ.code = ?) and orders.agent = ? and orders.status in ('O', 'C') group by order_num order by order_date desc, order_num desc", new String[]{customerCode, customerCode, agent});

        while (cursor != null && cursor.moveToNext()) {
            // Only open date, id, status, customer code and type are filled; no rows, payment or
            // currency are loaded.
            Order ord = new Order();
            ord.setOpenDate(cursor.getString(0));
            ord.setId(cursor.getInt(1));
            ord.setStatus(cursor.getString(2));
            ord.setCustomerCode(cursor.getString(3));
            ord.setType(cursor.getString(4));
            list.add(ord);
        }

        if (cursor != null)
            cursor.close();
        //detach external database
        getDatabase().execSQL("detach orderdb");
        getDatabase().execSQL("detach icmdb");
        DatabaseHelper.queryQueueCounter--;
        return list;
    }

    /**
     * Ritorna l'elenco dei piu recenti ordini che contengono uno certo prodotto per un certo cliente.
     */
    public List<OrderRow> getProductOrderByCustomer(String productCode, String customerCode) {
        // Returns one entry per matching sent order: the order id, its send time in the shipDate
        // field, and the row's quantity. Newest send time first.
        List<OrderRow> list = new ArrayList<>();
        // ordini inviati negli ultimi 14 giorni
        Calendar calLimit = Calendar.getInstance();
        calLimit.setTime(new Date());
        CalendarUtils.setStartOfDay(calLimit);
        // The limit is 14 days before the result of CalendarUtils.setStartOfDay, compared in epoch
        // seconds against the send column.
        calLimit.add(Calendar.DAY_OF_MONTH, -14);

        // Product and customer must match exactly, with no comma-list matching, and only orders in
        // the sent status are included.
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct " +
                "orders.id as order_num, " +
                "orders.send as order_date, " +
                "order_rows.quantity as qta " +
                "from orders join order_rows on (order_rows.orderid = orders.id) " +
                "where order_rows.product = ? and orders.customer_code = ? and orders.status = ? and order_date >= ? " +
                "order by order_date desc", new String[]{productCode, customerCode, FLAG_ORDER_SENT, String.valueOf(calLimit.getTimeInMillis() / 1000)});

        while (cursor != null && cursor.moveToNext()) {
            OrderRow orderRow = new OrderRow();
            orderRow.setOrderId(cursor.getInt(0));
            orderRow.setShipDate(cursor.getString(1));
            orderRow.setQuantity(cursor.getDouble(2));
            list.add(orderRow);
        }

        if (cursor != null)
            cursor.close();
        return list;
    }
}
