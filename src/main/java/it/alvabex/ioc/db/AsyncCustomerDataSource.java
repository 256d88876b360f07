/*
 * Loads customer rows off the main thread and streams them into a list adapter, one query per
 * prefix, each group preceded by a synthetic "header" Customer whose company is the prefix. There
 * are two entry points with different SQL: getCustomerList binds every value as a parameter and
 * unions local customers in, while getCustomersList works from a filter map and inlines its filter
 * values into the SQL. Both store their arguments in fields, and the background task and the SQL
 * and parameter builders read those fields when the task runs. Both also share one task slot, so
 * starting either load cancels any unfinished one. Each SQL builder and its parameter builder must
 * emit values in the same order as the placeholders.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import it.alvabex.ioc.adapters.CustomerListAdapter;
import it.alvabex.ioc.adapters.CustomersListAdapter;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses getDatabase, getDatabaseHelper, fillfields, getColumnsList and the context field from
 * AbstractCustomerDataSource.
 */
public class AsyncCustomerDataSource extends AbstractCustomerDataSource {

    /**
     * Values for searchType, each picking the column that the prefix and filter are matched
     * against. SEARCH_BY_CAP and SEARCH_BY_COUNTRY are handled only by getMapSqlStm; getSqlStm
     * treats any type other than customer or city as a code search.
     */
    public final static String SEARCH_BY_CUSTOMER = "search_by_customer";
    public final static String SEARCH_BY_CITY = "search_by_city";
    public final static String SEARCH_BY_CODE = "search_by_code";
    public final static String SEARCH_BY_CAP = "search_by_cap";
    public final static String SEARCH_BY_COUNTRY = "search_by_country";

    /**
     * Each entry is run as its own query, and its rows are published after a header row for it.
     */
    private List<String> prefix;
    private String searchType = SEARCH_BY_CUSTOMER;
    private String searchDestination;
    private String filter;
    private String agent;
    private CustomerListAdapter adapter;
    private AsyncTask<Void, Customer, Void> task;
    private AsyncCustomerListener mASListener;
    private CustomersListAdapter mapAdapter;
    /**
     * The keys read are searchFilter, agentFilter and typeFilter, and a missing or null value
     * leaves that condition out of the SQL. The map itself must not be null, since getMapSqlStm
     * calls get on it.
     */
    private Map<String, String> filter_customer;

    /**
     * Unless the context's toString contains "MainActivity", the context is cast to
     * AsyncCustomerListener, so any other context must implement it or construction throws
     * ClassCastException. For MainActivity the listener stays null and no completion callback is
     * made.
     */
    public AsyncCustomerDataSource(Context context) {
        super(context);
        if (!context.toString().contains("MainActivity"))
            mASListener = (AsyncCustomerListener) context;


    }

    /**
     * Streams customers into a CustomersListAdapter using the map-based SQL, refreshes the adapter
     * once at the end, then reports the adapter's data to the listener.
     */
    public void getCustomersList(List<String> prefix, String searchType, String searchDestination, Map<String, String> filter_customer, CustomersListAdapter adapter) {
        this.mapAdapter = adapter;
        this.prefix = prefix;
        this.searchType = searchType;
        this.searchDestination = searchDestination;
        this.filter_customer = filter_customer;

        // EXECUTE ON NEW THREAD
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);
        // An earlier load that is still pending or running is cancelled with interrupt. Its later
        // rows are then dropped, and because a cancelled AsyncTask skips onPostExecute, it never
        // reaches the listener.
        task = new AsyncTask<Void, Customer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // INCREASE COUNTER
                DatabaseHelper.queryQueueCounter++;
                // Attaching the two database files under the aliases orderdb and icmdb lets the
                // qualified table names in the SQL resolve. They are detached at the end whether
                // the loop ends normally or by cancellation.
                getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});
                getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});
                Cursor cursor = null;

                // The SQL is built once and reused for every prefix; only the bound parameters
                // change.
                String sql = getMapSqlStm(AsyncCustomerDataSource.this.filter_customer);
                for (String p : AsyncCustomerDataSource.this.prefix) {
                    Customer row = new Customer();
                    row.setCompany(p);
                    row.setType("header");
                    publishProgress(row);
                    // Binds the prefix, plus the destination when one is set; for example, prefix
                    // "R" with destination "C001" binds {"R", "C001"}.
                    cursor = getDatabaseHelper().rawQuery(sql, getMapParameters(p));
                    // Cancellation is checked after each published row and again after each
                    // prefix, so a cancelled task stops within one row but still closes the cursor
                    // and detaches.
                    while (cursor != null && cursor.moveToNext()) {
                        publishProgress(fillfields(cursor));
                        // BREAK IF CANCEL
                        if (isCancelled()) break;
                    }
                    if (cursor != null) cursor.close();
                    // BREAK IF CANCEL
                    if (isCancelled()) break;
                }
                getDatabase().execSQL("detach orderdb");
                getDatabase().execSQL("detach icmdb");
                // DECREASE COUNTER
                DatabaseHelper.queryQueueCounter--;
                return null;
            }

            @Override
            protected void onProgressUpdate(Customer... values) {
                // Rows already queued when the task was cancelled are discarded here.
                if (isCancelled()) return;
                // This path does not refresh per row; onPostExecute refreshes once.
                mapAdapter.addData(values[0]);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mapAdapter.notifyDataSetChanged();
                // The new Handler belongs to the main thread, where onPostExecute runs, so the
                // listener call runs after the current main-thread message, once the refresh has
                // been requested.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mASListener != null)
                            mASListener.onListFinished(mapAdapter.getData());
                    }
                });
            }

        }.execute();
    }

    /**
     * Streams customers into a CustomerListAdapter using getSqlStm and refreshes after every row;
     * no listener is called. A null agent, filter or searchDestination leaves that condition out.
     */
    public void getCustomerList(List<String> prefix, String agent, String searchType,
                                String searchDestination, String filter, CustomerListAdapter adapter) {
        this.adapter = adapter;
        this.prefix = prefix;
        this.agent = agent;
        this.searchType = searchType;
        this.searchDestination = searchDestination;
        this.filter = filter;

        // EXECUTE ON NEW THREAD
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);
        // Unlike the map variant, this task does not change DatabaseHelper.queryQueueCounter.
        task = new AsyncTask<Void, Customer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});
                getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});
                Cursor cursor = null;
                String sql = getSqlStm();
                for (String p : AsyncCustomerDataSource.this.prefix) {
                    Customer row = new Customer();
                    row.setCompany(p);
                    row.setType("header");
                    publishProgress(row);
                    // The values come from getParameters, which follows getSqlStm's placeholder
                    // order.
                    cursor = getDatabaseHelper().rawQuery(sql, getParameters(p));
                    while (cursor != null && cursor.moveToNext()) {
                        publishProgress(fillfields(cursor));
                        // BREAK IF CANCEL
                        if (isCancelled()) break;
                    }
                    if (cursor != null) cursor.close();
                    // BREAK IF CANCEL
                    if (isCancelled()) break;
                }
                getDatabase().execSQL("detach orderdb");
                getDatabase().execSQL("detach icmdb");
                return null;
            }

            @Override
            protected void onProgressUpdate(Customer... values) {
                if (isCancelled()) return;
                // Refreshing after each row shows rows as they arrive, at the cost of one refresh
                // per row.
                AsyncCustomerDataSource.this.adapter.addData(values[0]);
                AsyncCustomerDataSource.this.adapter.notifyDataSetChanged();
            }

        }.execute();
    }

    /**
     * Matches getMapSqlStm, whose only placeholders are the prefix match and, when a destination
     * is set, the bill_to match; filter-map values are inlined rather than bound.
     */
    private String[] getMapParameters(String p) {
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(p);
        if (searchDestination != null)
            parameters.add(searchDestination);
        return parameters.toArray(new String[parameters.size()]);
    }

    /**
     * Emits bind values in the order getSqlStm adds placeholders: prefix, filter pattern, four
     * agent values, then either the destination or the same sequence again for the union half. For
     * example, with filter "ros", agent "A1", no destination and prefix "M":
     * {"M","%ROS%","A1","A1","A1","A1","M","%ROS%","A1","A1","A1","A1"}.
     */
    private String[] getParameters(String p) {
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(p);
        if (filter != null) {
            // The filter is upper-cased and wrapped in % for a contains match, then stored back
            // into filter, so the union half below reuses the wrapped value.
            if (searchType.equals(SEARCH_BY_CUSTOMER))
                parameters.add((filter = "%" + filter.toUpperCase() + "%"));
            else
                parameters.add((filter = "%" + filter.toUpperCase() + "%"));
        }
        // The four copies fill the agent and subagent checks on the customer and on its bill-to
        // customer.
        if (agent != null) {
            parameters.add(agent);
            parameters.add(agent);
            parameters.add(agent);
            parameters.add(agent);
        }
        if (searchDestination != null) {
            parameters.add(searchDestination);
        } else {
            // With no destination, getSqlStm adds the union over local customers, which repeats
            // the prefix, filter and agent placeholders.
            parameters.add(p);
            if (filter != null) parameters.add(filter);
            if (agent != null) {
                parameters.add(agent);
                parameters.add(agent);
                parameters.add(agent);
                parameters.add(agent);
            }
        }
        return parameters.toArray(new String[parameters.size()]);
    }

    /**
     * Joins each customer (a) to its bill-to customer (b) and matches the prefix against the first
     * letter of the upper-cased name, the upper-cased city, or the first four characters of the
     * code; types A and T are always excluded.
     */
    private String getSqlStm() {
        StringBuilder sb = new StringBuilder("select ");
        sb.append(getColumnsList("a.", false));
        sb.append(",");
        sb.append(getColumnsList("b.", false));
        sb.append(" from icmdb.customers a left join icmdb.customers b on a.bill_to=b.code");
        if (searchType.equals(SEARCH_BY_CUSTOMER))
            sb.append(" where substr(upper(name),1,1)=? ");
        else if (searchType.equals(SEARCH_BY_CITY))
            sb.append(" where upper(a.city)=? ");
        else
            sb.append(" where substr(a.code,1 ,4)=? ");
        sb.append(" and a.type<>'A' and a.type<>'T'");

        // The placeholder receives a %...% pattern from getParameters. For code search, this half
        // compares the code as stored, without upper-casing it.
        if (filter != null) {
            if (searchType.equals(SEARCH_BY_CUSTOMER)) {
                sb.append(" and (upper(name) like ?) ");
            } else if (searchType.equals(SEARCH_BY_CITY)) {
                sb.append(" and upper(a.city) like ? ");
            } else {
                sb.append(" and a.code like ? ");
            }
        }
        if (agent != null)
            sb.append(" and (a.agent=? or a.subagent=? or b.agent=? or b.subagent=?)");

        // With a destination, only type D rows billed to it are returned and no union follows.
        // Otherwise only type C rows are kept, except in a filtered code search, which adds
        // neither the type C condition nor the group by.
        if (searchDestination != null)
            sb.append(" and a.type = 'D' and a.bill_to=? group by a.code");
        else {
            if (filter == null || !searchType.equals(SEARCH_BY_CODE))
                sb.append(" and a.type = 'C' group by a.code");
            // The union half reads orderdb.local_customers with the same shape under aliases c and
            // d, compares the whole code with the prefix for code search, and drops any local
            // customer whose vat already appears in icmdb.customers.
            sb.append(" union all select ");
            sb.append(getColumnsList("c.", true));
            sb.append(",");
            sb.append(getColumnsList("d.", true));
            sb.append(" from orderdb.local_customers c left join orderdb.local_customers d on c.bill_to=d.code");
            if (searchType.equals(SEARCH_BY_CUSTOMER)) {
                sb.append(" where substr(upper(name),1 ,1)=? ");
            } else if (searchType.equals(SEARCH_BY_CITY)) {
                sb.append(" where upper(c.city)=? ");
            } else {
                sb.append(" where c.code=? ");
            }
            if (filter != null) {
                if (searchType.equals(SEARCH_BY_CUSTOMER)) {
                    sb.append(" and (upper(name) like ?) ");
                } else if (searchType.equals(SEARCH_BY_CITY)) {
                    sb.append(" and upper(c.city) like ? ");
                } else {
                    sb.append(" and upper(c.code) like ? ");
                }
            }
            if (agent != null)
                sb.append(" and (c.agent=? or c.subagent=? or d.agent=? or d.subagent=?)");
            sb.append(" and not exists (select * from icmdb.customers e where e.vat=c.vat)");
        }
        // The order by applies to the whole union.
        sb.append(" order by name");
        return sb.toString();
    }

    /**
     * Matches a leading part of one column: the first letter of city via like, the first four
     * characters of code, the first letter of the upper-cased name, or the first two characters of
     * the upper-cased state. Any other type, including SEARCH_BY_CAP, matches the first five
     * characters of cap.
     */
    private String getMapSqlStm(Map<String, String> filter) {
        StringBuilder sb = new StringBuilder("select ");
        sb.append(getColumnsList("a.", false));
        sb.append(",");
        sb.append(getColumnsList("b.", false));
        sb.append(" from icmdb.customers a left join icmdb.customers b on a.bill_to=b.code");
        if (searchType.equals(SEARCH_BY_CITY))
            sb.append(" where upper(substr(a.city, 1, 1)) like ? ");
        else if (searchType.equals(SEARCH_BY_CODE))
            sb.append(" where substr(a.code,1 ,4) =? ");
        else if (searchType.equals(SEARCH_BY_CUSTOMER))
            sb.append(" where substr(upper(name),1 ,1)=? ");
        else if (searchType.equals(SEARCH_BY_COUNTRY))
            sb.append(" where substr(upper(a.state),1 ,2)=? ");
        else
            sb.append(" where substr(a.cap,1 ,5) =? ");

        if (filter.get("searchFilter") != null) {
            // quotes are doubled so the value stays inside the SQL literal
            String searchFilter = filter.get("searchFilter").replace("'", "''");
            // For example, a customer search for O'Ne adds AND (name like '%O''Ne%').
            if (searchType.equals(SEARCH_BY_CITY)) {
                sb.append(" AND a.city like '%" + searchFilter + "%'");
            }else if (searchType.equals(SEARCH_BY_CODE)) {
                sb.append(" AND a.code like '%" + searchFilter + "%'");
            } else if (searchType.equals(SEARCH_BY_CUSTOMER)) {
                sb.append(" AND (name like '%" + searchFilter + "%')");
            } else if (searchType.equals(SEARCH_BY_COUNTRY)) {
                sb.append(" AND a.state like '%" + searchFilter + "%'");
            } else {
                sb.append(" AND a.cap like '%" + searchFilter + "%'");
            }
        }
        // A comma-separated list becomes an or-chain of equalities, each value trimmed and
        // quote-doubled; for example, "A1, B2" gives AND (a.agent ='A1'or a.agent = 'B2').
        if (filter.get("agentFilter") != null) {
            sb.append(" AND (a.agent =");
            String vals[] = filter.get("agentFilter").split(",");
            int l = vals.length;
            for (String val : vals) {
                sb.append("'" + val.trim().replace("'", "''") + "'");
                // Compared by reference with the last array element, so only that element gets no
                // trailing or.
                if (val != vals[l - 1])
                    sb.append("or a.agent = ");
            }
            sb.append(")");
        }
        // typeFilter becomes an or-chain on a.type in the same way.
        if (filter.get("typeFilter") != null) {
            sb.append(" AND (a.type =");
            String vals[] = filter.get("typeFilter").split(",");
            int l = vals.length;
            for (String val : vals) {
                sb.append("'" + val.trim().replace("'", "''") + "'");
                if (val != vals[l - 1])
                    sb.append("or a.type = ");
            }
            sb.append(")");
        }
        // Keeps only delivery rows billed to the destination, which is bound by the second value
        // from getMapParameters.
        if (searchDestination != null)
            sb.append(" and a.type = 'D' and a.bill_to=?");

        Map<String, String> fields = new HashMap<String, String>();
        fields.put("nome", "name");
        fields.put("comune", "a.city");
        fields.put("cap", "a.cap");
        fields.put("provincia", "a.state");
        fields.put("Codice cliente", "a.code");

        sb.append(" order by name");
        // The finished SQL, including the inlined filter values, is written to the app log.
        AppLog.i(getClass().getCanonicalName(), sb.toString());
        return sb.toString();
    }

    /**
     * Implemented by the constructor's context unless it is MainActivity. It is called once for
     * each getCustomersList load that completes without being cancelled.
     */
    public interface AsyncCustomerListener {
        public void onListFinished(List<Customer> data);
    }
}
