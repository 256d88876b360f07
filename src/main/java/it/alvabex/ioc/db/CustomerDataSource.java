/*
 * Queries customer records from a main customer_info table and, for several lookups, from a
 * local_customers table in the order database, returning whole customers, counts, or distinct
 * value lists (code prefixes, initials, cities, states, cap values, agents, types) for pickers and
 * filters. Most list methods attach order.db and icmdb-clienti.db under the aliases orderdb and
 * icmdb on the shared connection, build SQL with positional placeholders whose argument list must
 * be filled in the same order, run it through the helper, then detach both aliases. One shared
 * instance registers for sync and login events and drops its cached logged-in customer when
 * databases are replaced or the session changes. getMe fills that cache lazily from the agent code
 * stored in default shared preferences.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.syncing.SyncUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends the abstract data source for the inherited getColumnsList and fillfields helpers, and
 * implements both listener interfaces so the cached customer follows sync and session events.
 */
public class CustomerDataSource extends AbstractCustomerDataSource implements SyncUtils.SyncListener, iOCApplication.LoginListener {

    /**
     * Customer built by getMe for the logged-in agent, with its destinations attached; null means
     * not loaded yet, and invalidateCache resets it.
     */
    protected Customer currentCustomer;
    /**
     * Sole instance, created lazily by getInstance.
     */
    private static CustomerDataSource _instance;

    /**
     * Private so that getInstance controls creation; registering with SyncUtils and the login
     * listeners here means the instance gets notified from the moment it exists.
     */
    private CustomerDataSource(Context context) {
        super(context);
        SyncUtils.getInstance().addListener(this);
        iOCApplication.addLoginListener(this);
    }

    /**
     * The context passed on the first call is the one kept; later calls return the same object
     * whatever context they pass.
     */
    public static CustomerDataSource getInstance(Context context) {
        if (_instance == null) {
            _instance = new CustomerDataSource(context);
        }
        return _instance;
    }

    /**
     * Only clears the in-memory customer, so the next getMe reloads it from the database; all
     * three listener callbacks call this.
     */
    public void invalidateCache() {
        AppLog.d("FEDPAP", "Invalido cache customer");
        currentCustomer = null;
    }

    /**
     * Returns the distinct first four characters of customer codes, upper-cased, from the main
     * table and, when no destination is given, also from local customers whose VAT number is
     * absent from the main table. A non-null destination limits the main rows to destinations
     * billed to that code and skips the local branch. Null filters are left out; searchFilter
     * matches anywhere in the code, and agentFilter matches the agent or subagent of the row or of
     * its bill-to parent.
     */
    public List<String> getCustomerCodes(String destination, String searchFilter, String agentFilter) {
        List<String> listFirstSymbol = new ArrayList<>();

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        // The order builder only ever holds the order-by clause; it is appended last so it sorts
        // the whole union, not just one branch.
        StringBuilder query = new StringBuilder(), order = new StringBuilder();

        // Rows of type T are excluded; the self join to b supplies the bill-to parent's agents for
        // the agent filter.
        query.append("select distinct (substr(upper(a.code), 1, 4)) as name ")
             .append("from icmdb.customer_info a ")
             .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T'");

        if (searchFilter != null) {
            query.append(" and upper(a.code) like ?");
        }

        if (agentFilter != null) {
            query.append(" and (a.agent=? or a.subagent=? or b.agent=? or b.subagent=?)");
        }
        // With a destination the local branch is never built, so only main-table destinations
        // billed to that code are listed.
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
        } else {
            // Without a search text only type C rows are listed; with one, any type other than T
            // can match.
            if (searchFilter == null) {
                query.append(" and a.type = 'C'");
            }
            query.append(" union all ")
                 .append("select distinct (substr(upper(c.code), 1, 4)) as name ")
                 .append("from orderdb.local_customers c ")
                 .append("left join icmdb.customer_info d on c.bill_to=d.code");
            if (agentFilter != null) {
                query.append(" where (c.agent=? or c.subagent=? or d.agent=? or d.subagent=?)");
            }
            // Searches for where only after the union keyword, so the main branch's where is
            // ignored: with no agent filter the local branch gets its first where here, otherwise
            // the next condition is joined with and. Example: with agentFilter and searchFilter
            // null the tail reads on c.bill_to=d.code where not exists (...).
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (searchFilter != null) {
                query.append(" upper(c.code) like ?")
                     .append(" and ");
            }
            // Drops local customers whose VAT number already appears in the main table, so a
            // customer present in both is listed only from the main branch.
            query.append(" not exists ")
                 .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }
        order.append(" order by name");
        query.append(order.toString());

        // Arguments must follow the placeholder order in the text: main search, four main agent
        // values, then either the destination or four local agent values followed by the local
        // search. Example with search ab, agent X and no destination: %AB%, X eight times, %AB%.
        List<String> parameters = new ArrayList<>();
        if (searchFilter != null) {
            // Upper-cased and wrapped in % so the same value serves both like clauses against
            // upper(code).
            searchFilter = "%" + searchFilter.toUpperCase() + "%";
            parameters.add(searchFilter);
        }
        if (agentFilter != null) {
            parameters.add(agentFilter);
            parameters.add(agentFilter);
            parameters.add(agentFilter);
            parameters.add(agentFilter);
        }
        if (destination != null) {
            parameters.add(destination);
        } else {
            if (agentFilter != null) {
                parameters.add(agentFilter);
                parameters.add(agentFilter);
                parameters.add(agentFilter);
                parameters.add(agentFilter);
            }
            if (searchFilter != null) {
                parameters.add(searchFilter);
            }
        }

        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), parameters.toArray(new String[parameters.size()]));
        // Null values are skipped, so no entry is ever null.
        while (cursor != null && cursor.moveToNext()) {
            String item = cursor.getString(0);
            if (item != null){
                    listFirstSymbol.add(item);
            }
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");

        // Removes duplicates that union all can leave: each head element is taken off and kept
        // only if it no longer occurs later and isn't kept yet, so each value survives at its last
        // position. Example: AB12, CD34, AB12 yields CD34, AB12.
        List<String> toReturn = new ArrayList<>();
        int elements = listFirstSymbol.size();
        while (elements > 0) {
            String element = listFirstSymbol.get(0);
            listFirstSymbol.remove(0);
            if (!listFirstSymbol.contains(element) && !toReturn.contains(element)) {
                toReturn.add(element);
            }
            elements--;
        }
        listFirstSymbol.clear();

        return toReturn;
    }

    /**
     * Map-based variant reading the keys searchFilter, agentFilter and typeFilter; the last two
     * are comma-separated lists expanded into one placeholder per trimmed item, joined with or.
     * Unlike the three-argument form, type C is not forced when no search is given, the main
     * branch matches agents only on a.agent, and its search text is not upper-cased.
     */
    public List<String> getCustomerCodes(String destination,Map<String,String> parameters) {
        List<String> listFirstSymbol = new ArrayList<>();

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        StringBuilder query = new StringBuilder(), order = new StringBuilder();
        // Each argument is added right beside the placeholder it fills, so the order of the list
        // tracks the text as it is built.
        List<String> param = new ArrayList<>();

        query.append("select distinct (substr(upper(a.code), 1, 4)) as name ")
             .append("from icmdb.customer_info a ")
             .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T'");

        // Opens the extra conditions with a single and when any filter is present; each filter
        // then adds its own AND only if another filter follows it.
        if (parameters.get("searchFilter") != null || parameters.get("agentFilter") != null || parameters.get("typeFilter") != null) {
            query.append(" and ");
        }
        if (parameters.get("searchFilter") != null) {
            query.append(" a.code  like ?");
            param.add("%" + parameters.get("searchFilter") + "%");
            if(parameters.get("agentFilter") != null || parameters.get("typeFilter") != null) {
                query.append(" AND ");
            }
        }
        if(parameters.get("agentFilter") != null){
            query.append(" (a.agent =");
            // Example: 'A1, B2' gives (a.agent =?or a.agent = ?) with arguments A1 and B2; a
            // single item gives (a.agent =?).
            String agentFilter[] = parameters.get("agentFilter").split(",");
            int len = agentFilter.length;
            for(String i: agentFilter){
                query.append("?");
                param.add(i.trim());
                // Compares by identity with the last array slot, so the or separator is written
                // after every item but the final one.
                if( i!=agentFilter[len-1]) {
                    query.append("or a.agent = ");
                }
            }
            query.append(")");
            if(parameters.get("typeFilter") != null) {
                query.append(" AND ");
            }
        }
        if (parameters.get("typeFilter") != null) {
            query.append(" (a.type =");
            // Same expansion as the agent list, against a.type; for example 'C,D' binds C and D.
            String typeFilter[] = parameters.get("typeFilter").split(",");
            int len = typeFilter.length;
            for (String i : typeFilter) {
                query.append("?");
                param.add(i.trim());
                if (i != typeFilter[len - 1]) {
                    query.append("or a.type = ");
                }
            }
            query.append(")");
        }
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
            param.add(destination);
        } else {
            query.append(" union all ")
                 .append("select distinct (substr(upper(c.code), 1, 4)) as name ")
                 .append("from orderdb.local_customers c ")
                 .append("left join icmdb.customer_info d on c.bill_to=d.code");
            // In the local branch the whole agentFilter string, not its split items, is bound to
            // each of the four placeholders.
            if (parameters.get("agentFilter") != null) {
                query.append(" where (c.agent=? or c.subagent=? or d.agent=? or d.subagent=?)");
                param.add(parameters.get("agentFilter"));
                param.add(parameters.get("agentFilter"));
                param.add(parameters.get("agentFilter"));
                param.add(parameters.get("agentFilter"));
            }
            // Same where-or-and choice as the three-argument form, scanning only the text after
            // union all.
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (parameters.get("searchFilter") != null) {
                query.append(" upper(c.code) like ?")
                     .append(" and ");
                // Here the search text is upper-cased to match upper(c.code).
                param.add("%" + parameters.get("searchFilter").toUpperCase() + "%");
            }
            query.append(" not exists ")
                 .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }
        order.append(" order by name");
        query.append(order.toString());

        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), param.toArray(new String[param.size()]));
        while (cursor != null && cursor.moveToNext()) {
            String item = cursor.getString(0);
            if (item != null){
                listFirstSymbol.add(item);
            }
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");

        // Same last-occurrence deduplication as the three-argument form.
        List<String> toReturn = new ArrayList<>();
        int elements = listFirstSymbol.size();
        while (elements > 0) {
            String element = listFirstSymbol.get(0);
            listFirstSymbol.remove(0);
            if (!listFirstSymbol.contains(element) && !toReturn.contains(element)) {
                toReturn.add(element);
            }
            elements--;
        }
        listFirstSymbol.clear();

        return toReturn;
    }


    /**
     * Returns the distinct upper-cased first letters of company names, from the main table and,
     * without a destination, from local customers whose VAT is absent from it. Filters work as in
     * the three-argument getCustomerCodes, except that the search matches company names and type C
     * is always required in the main branch when no destination is given.
     */
    public List<String> getCustomerInitial(String destination, String searchFilter, String agentFilter) {
        List<String> listFirstSymbol = new ArrayList<>();

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});


        StringBuilder query = new StringBuilder(), order = new StringBuilder();

        // substr with length 1 keeps a single character of the upper-cased company name.
        query.append("select distinct (substr(upper(a.company), 1, 1)) as name ")
                .append("from icmdb.customer_info a ")
                .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T'");

        if (searchFilter != null) {
            query.append(" and (upper(a.company) like ?)");
        }

        if (agentFilter != null) {
            query.append(" and (a.agent=? or a.subagent=? or b.agent=? or b.subagent=?)");
        }
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
        } else {

            // Type C is forced here whatever the search text, unlike the code-prefix lookup.
            query.append(" and a.type = 'C' ")
                    .append("union all ")
                 .append("select distinct (substr(upper(c.company), 1, 1)) as name ")
                 .append("from orderdb.local_customers c ")
                 .append("left join icmdb.customer_info d on c.bill_to=d.code");
            if (agentFilter != null) {
                query.append(" where (c.agent=? or c.subagent=? or d.agent=? or d.subagent=?)");
            }
            // With an agent filter the local branch already has a where, so the search and VAT
            // conditions are joined with and; otherwise a where is opened here.
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (searchFilter != null) {
                query.append(" (upper(c.company) like ?)")
                        .append(" and ");
            }
            query.append(" not exists ")
                    .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }
        order.append(" order by name");
        query.append(order.toString());

        // Argument order mirrors the placeholders: main search, four main agents, then the
        // destination, or four local agents and the local search.
        List<String> parameters = new ArrayList<>();
        if (searchFilter != null) {
            searchFilter = "%" + searchFilter.toUpperCase() + "%";
            parameters.add(searchFilter);
        }
        if (agentFilter != null) {
            parameters.add(agentFilter);
            parameters.add(agentFilter);
            parameters.add(agentFilter);
            parameters.add(agentFilter);
        }
        if (destination != null) {
            parameters.add(destination);
        } else {
            if (agentFilter != null) {
                parameters.add(agentFilter);
                parameters.add(agentFilter);
                parameters.add(agentFilter);
                parameters.add(agentFilter);
            }
            if (searchFilter != null) {
                parameters.add(searchFilter);
            }
        }
        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), parameters.toArray(new String[parameters.size()]));
        while (cursor != null && cursor.moveToNext()) {
            String item = cursor.getString(0);
            // SQLite's upper() folds only ASCII letters by default, so toUpperCase here also folds
            // accented initials.
            if (item != null)
                listFirstSymbol.add(item.toUpperCase());
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");

        // Deduplicates after the Java upper-casing, which can make initials equal that SQL kept
        // apart: é and É stay distinct in SQL but both become É here, and only one is kept.
        List<String> toReturn = new ArrayList<>();
        int elements = listFirstSymbol.size();
        while (elements > 0) {
            String element = listFirstSymbol.get(0);
            listFirstSymbol.remove(0);
            if (!listFirstSymbol.contains(element) && !toReturn.contains(element))
                toReturn.add(element);
            elements--;
        }
        listFirstSymbol.clear();
        return toReturn;
    }

    /**
     * Map-based initials lookup over the main table only: no union with local customers is built,
     * whether or not a destination is given. The result keeps the query's row order and is not
     * deduplicated in Java.
     */
    public List<String> getCustomerInitial(String destination, Map<String,String> parameters) {
        List<String> listFirstSymbol = new ArrayList<>();

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});


        StringBuilder query = new StringBuilder();
        List<String> param = new ArrayList<>();

        query.append("select distinct (substr(upper(a.company), 1, 1)) as name ")
                .append("from icmdb.customer_info a ")
                .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T' ");

        // Same filter assembly as the map-based getCustomerCodes, but the search matches company
        // names and is bound without upper-casing.
        if (parameters.get("searchFilter") != null || parameters.get("agentFilter") != null || parameters.get("typeFilter") != null) {
            query.append(" and ");
        }
        if (parameters.get("searchFilter") != null) {
            query.append(" (a.company like ?)");
            param.add("%" + parameters.get("searchFilter") + "%");
            if(parameters.get("agentFilter") != null || parameters.get("typeFilter") != null) {
                query.append(" AND ");
            }
        }
        if(parameters.get("agentFilter") != null){
            query.append(" (a.agent =");
            String agentFilter[] = parameters.get("agentFilter").split(",");
            int len = agentFilter.length;
            for(String i: agentFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=agentFilter[len-1]) {
                    query.append("or a.agent = ");
                }
            }
            query.append(")");
            if(parameters.get("typeFilter") != null) {
                query.append(" AND ");
            }
        }
        if(parameters.get("typeFilter") != null){
            query.append(" (a.type =");
            String typeFilter[] = parameters.get("typeFilter").split(",");
            int len = typeFilter.length;
            for(String i: typeFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=typeFilter[len-1]) {
                    query.append("or a.type = ");
                }
            }
            query.append(")");
        }
        // The destination condition is appended after the other filters; nothing follows it but
        // the ordering.
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
            param.add(destination);
        }

        query.append(" order by name");

        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), param.toArray(new String[param.size()]));
        while (cursor != null && cursor.moveToNext()) {
            String item = cursor.getString(0);
            // Upper-cased again in Java without deduplication afterwards, so two SQL values that
            // fold to the same letter both appear.
            if (item != null)
                listFirstSymbol.add(item.toUpperCase());
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");

        return listFirstSymbol;
    }

    /**
     * Returns distinct upper-cased city names from the main table and, without a destination, from
     * local customers whose VAT is absent from it; filters follow the three-argument
     * getCustomerCodes, with type C required in the main branch when no destination is given.
     * Nothing is deduplicated in Java, so a city found in both branches appears twice because
     * union all keeps duplicates.
     */
    public List<String> getCustomersCitiesList(String destination, String searchFilter, String agentFilter) {
        List<String> listFirstSymbol = new ArrayList<>();

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        StringBuilder query = new StringBuilder(), order = new StringBuilder();

        query.append("select distinct upper(a.city) as name ")
                .append("from icmdb.customer_info a ")
                .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T'");

        if (searchFilter != null) {
            query.append(" and name like ?");
        }

        if (agentFilter != null) {
            query.append(" and (a.agent=? or a.subagent=? or b.agent=? or b.subagent=?)");
        }
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
        } else {

            query.append(" and a.type = 'C' ")
                    .append("union all ")
                 .append("select distinct upper(c.city) as name ")
                 .append("from orderdb.local_customers c ")
                 .append("left join icmdb.customer_info d on c.bill_to=d.code");
            if (agentFilter != null) {
                query.append(" where (c.agent=? or c.subagent=? or d.agent=? or d.subagent=?)");
            }
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (searchFilter != null) {
                query.append(" name like ?")
                     .append(" and ");
            }
            query.append(" not exists ")
                 .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }

        order.append(" order by name");
        query.append(order.toString());

        // Same argument order as the other three-argument lookups: main search, main agents, then
        // destination or local agents and local search.
        List<String> parameters = new ArrayList<>();
        if (searchFilter != null) {
            searchFilter = "%" + searchFilter.toUpperCase() + "%";
            parameters.add(searchFilter);
        }
        if (agentFilter != null) {
            parameters.add(agentFilter);
            parameters.add(agentFilter);
            parameters.add(agentFilter);
            parameters.add(agentFilter);
        }
        if (destination != null) {
            parameters.add(destination);
        } else {
            if (agentFilter != null) {
                parameters.add(agentFilter);
                parameters.add(agentFilter);
                parameters.add(agentFilter);
                parameters.add(agentFilter);
            }
            if (searchFilter != null) {
                parameters.add(searchFilter);
            }
        }
        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), parameters.toArray(new String[parameters.size()]));


        // Every row is added, nulls included, unlike the code and initial lookups.
        while (cursor != null && cursor.moveToNext()) {
            listFirstSymbol.add(cursor.getString(0));
        }


        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");


        return listFirstSymbol;
    }

    /**
     * Map-based variant that returns upper-cased first letters of city names rather than whole
     * names, from the main table and, without a destination, from local customers whose VAT is
     * absent from it. Each present filter is joined with its own AND; agent and type lists expand
     * as in the other map-based lookups, while the local branch applies only the search filter.
     */
    public List<String> getCustomersCitiesList(String destination, Map<String,String> parameters) {
        List<String> listFirstSymbol = new ArrayList<>();

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        StringBuilder query = new StringBuilder();
        List<String> param = new ArrayList<>();

        query.append("select distinct upper(substr(a.city, 1, 1)) as name ")
                .append("from icmdb.customer_info a ")
                .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T'");


        if (parameters.get("searchFilter") != null) {
            query.append(" AND a.city like ?");
            param.add("%" + parameters.get("searchFilter") + "%");
        }
        if(parameters.get("agentFilter") != null){
            query.append(" AND (a.agent =");
            String agentFilter[] = parameters.get("agentFilter").split(",");
            int len = agentFilter.length;
            for(String i: agentFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=agentFilter[len-1]) {
                    query.append("or a.agent = ");
                }
            }
            query.append(")");
        }
        if(parameters.get("typeFilter") != null){
            query.append(" AND (a.type =");
            String typeFilter[] = parameters.get("typeFilter").split(",");
            int len = typeFilter.length;
            for(String i: typeFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=typeFilter[len-1]) {
                    query.append("or a.type = ");
                }
            }
            query.append(")");
        }
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
            param.add(destination);
        } else {

           query.append(" union all ").append("select distinct upper(substr(c.city, 1, 1)) as name ")
                 .append("from orderdb.local_customers c ")
                 .append("left join icmdb.customer_info d on c.bill_to=d.code");
            // Nothing after union all contains where at this point, so the local branch is always
            // opened with where.
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (parameters.get("searchFilter") != null) {
                query.append( " upper(c.city) like ?");
                query.append(" and ");
                // The main branch binds the raw search text, while the local branch binds it
                // upper-cased against upper(c.city).
                param.add("%" + parameters.get("searchFilter").toUpperCase() + "%");
            }
            query.append(" not exists ")
                 .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }

        query.append(" order by name");

        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), param.toArray(new String[param.size()]));
        while (cursor != null && cursor.moveToNext()) {
            // Nulls are added as they come, so a row without a city yields a null entry.
            listFirstSymbol.add(cursor.getString(0));
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");

        return listFirstSymbol;
    }

    /**
     * Lists distinct upper-cased state values with the same filter handling as the map-based city
     * lookup, matching the search text against the state column.
     */
    public List<String> getCustomersStatesList(String destination, Map<String,String> parameters) {

        List<String> stateList = new ArrayList<>();
        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        StringBuilder query = new StringBuilder();
        List<String> param = new ArrayList<>();

        // The NOT NULL test on the alias keeps null states out of the main branch only; the local
        // branch has no such test, so a null can still reach the list.
        query.append("select distinct upper(a.state) AS name ")
                .append("from icmdb.customer_info a ")
                .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T' AND name NOT NULL");
        if (parameters.get("searchFilter") != null) {
            query.append(" AND a.state like ?");
            param.add("%" + parameters.get("searchFilter") + "%");
        }
        if(parameters.get("agentFilter") != null){
            query.append(" AND (a.agent =");
            String agentFilter[] = parameters.get("agentFilter").split(",");
            int len = agentFilter.length;
            for(String i: agentFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=agentFilter[len-1]) {
                    query.append("or a.agent = ");
                }
            }
            query.append(")");
        }
        if(parameters.get("typeFilter") != null){
            query.append(" AND (a.type =");
            String typeFilter[] = parameters.get("typeFilter").split(",");
            int len = typeFilter.length;
            for(String i: typeFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=typeFilter[len-1]) {
                    query.append("or a.type = ");
                }
            }
            query.append(")");
        }
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
            param.add(destination);
        }else {

            query.append(" union all ").append("select distinct upper(c.state) as name ")
                 .append("from orderdb.local_customers c ")
                 .append("left join icmdb.customer_info d on c.bill_to=d.code");
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (parameters.get("searchFilter") != null) {
                // In the local branch the alias name, the upper-cased state, is matched against
                // the upper-cased search text.
                query.append( " name like ?");
                query.append(" and ");
                param.add("%" + parameters.get("searchFilter").toUpperCase() + "%");
            }
            query.append(" not exists ")
                 .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }

        query.append(" order by name");

        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), param.toArray(new String[param.size()]));
        while (cursor != null && cursor.moveToNext()) {
            stateList.add(cursor.getString(0));
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");


        return stateList;
    }

    /**
     * Lists distinct upper-cased cap values, built the same way as the state lookup but on the cap
     * column, including the null test on the main branch only.
     */
    public List<String> getCustomersCapList(String destination,Map<String,String> parameters) {


        List<String> capList = new ArrayList<>();
        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        StringBuilder query = new StringBuilder();
        List<String> param = new ArrayList<>();

        query.append("select distinct upper(a.cap) AS name ")
                .append("from icmdb.customer_info a ")
                .append("left join icmdb.customer_info b on a.bill_to=b.code where a.type <> 'T' AND name NOT NULL");
        if (parameters.get("searchFilter") != null) {
            query.append(" AND a.cap like ?");
            param.add("%" + parameters.get("searchFilter") + "%");
        }
        if(parameters.get("agentFilter") != null){
            query.append(" AND (a.agent =");
            String agentFilter[] = parameters.get("agentFilter").split(",");
            int len = agentFilter.length;
            for(String i: agentFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=agentFilter[len-1]) {
                    query.append("or a.agent = ");
                }
            }
            query.append(")");
        }
        if(parameters.get("typeFilter") != null){
            query.append(" AND (a.type =");
            String typeFilter[] = parameters.get("typeFilter").split(",");
            int len = typeFilter.length;
            for(String i: typeFilter){
                query.append("?");
                param.add(i.trim());
                if( i!=typeFilter[len-1]) {
                    query.append("or a.type = ");
                }
            }
            query.append(")");
        }
        if (destination != null) {
            query.append(" and a.type = 'D' and a.bill_to=?");
            param.add(destination);
        }else {

            query.append(" union all ").append("select distinct upper(c.cap) as name ")
                    .append("from orderdb.local_customers c ")
                    .append("left join icmdb.customer_info d on c.bill_to=d.code");
            if (query.indexOf("where", query.indexOf("union all")) == -1) {
                query.append(" where ");
            } else {
                query.append(" and ");
            }
            if (parameters.get("searchFilter") != null) {
                query.append( " name like ?");
                query.append(" and ");
                param.add("%" + parameters.get("searchFilter").toUpperCase() + "%");
            }
            query.append(" not exists ")
                    .append("(select * from icmdb.customer_info e where e.vat=c.vat)");
        }

        query.append(" order by name");

        Cursor cursor = getDatabaseHelper().rawQuery(query.toString(), param.toArray(new String[param.size()]));
        while (cursor != null && cursor.moveToNext()) {
            capList.add(cursor.getString(0));
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");


        return capList;
    }

    /**
     * Returns the template rows (type T) that the other list lookups exclude, each read by
     * fillfields from its own columns followed by its bill-to row's columns; customer_info is used
     * unqualified, with nothing attached.
     */
    public List<Customer> getCustomerTemplates() {
        List<Customer> listCustomer = new ArrayList<>();

        String columnsList = getColumnsList("a.", false);
        String destinationColumnsList = getColumnsList("b.", false);

        StringBuilder queryBuilder = new StringBuilder().append("select ").append(columnsList).append(",").append(destinationColumnsList).append(" from customer_info a ").append("left join customer_info b on a.bill_to=b.code where a.type='T' order by name");
        Cursor cursor = getDatabaseHelper().rawQuery(queryBuilder.toString(), null);
        while (cursor != null && cursor.moveToNext()) {
            listCustomer.add(fillfields(cursor));
        }
        if (cursor != null)
            cursor.close();

        return listCustomer;
    }

    /**
     * Counts destinations (type D) billed to the given code; the result stays 0 if the cursor is
     * null or empty.
     */
    public int getCustomerDestination(String customerCode) {
        Cursor cursor = getDatabaseHelper().rawQuery("select count(*) from customer_info where bill_to = ? and type=?", new String[]{customerCode, "D"});
        int destinations = 0;
        while (cursor != null && cursor.moveToNext()) {
            destinations = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();

        return destinations;
    }

    /**
     * True when the VAT number occurs in the main table or among local customers; union all counts
     * every occurrence, so any single match makes the count positive.
     */
    public boolean isCustomerAlreadyExists(String vatNumber) {
        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        // Connect to icmdb-clienti.db (ATTACH)
        getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});

        Cursor cursor = getDatabaseHelper().rawQuery("select count(*) from (select vat from icmdb.customer_info where vat=? union all select vat from orderdb.local_customers where vat = ?)", new String[]{vatNumber, vatNumber});

        int customerCount = 0;
        while (cursor != null && cursor.moveToNext()) {
            customerCount = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        // Disconnect from icmdb-clienti.db (DETACH)
        getDatabase().execSQL("detach icmdb");

        return (customerCount > 0);
    }

    /**
     * Loads one local customer by id together with its bill-to row from the same local table;
     * returns null when no row matches, and only the first row is read.
     */
    public Customer getLocalCustomerById(String id) {
        Customer customer = null;

        // Connect to order.db (ATTACH)
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        String columnsList = getColumnsList("a.", true);
        String destinationColumnsList = getColumnsList("b.", true);
        Cursor cursor = getDatabaseHelper().rawQuery("select " + columnsList + "," + destinationColumnsList + " from orderdb.local_customers a " + "left join orderdb.local_customers b on a.bill_to = b.code where a.id=? ", new String[]{id});
        if (cursor != null && cursor.moveToNext()) {
            customer = fillfields(cursor);
        }
        if (cursor != null)
            cursor.close();

        // Disconnect from order.db (DETACH)
        getDatabase().execSQL("detach orderdb");

        return customer;
    }

    /**
     * Returns the main-table customer with that code plus its bill-to columns, or null if none;
     * any further rows are ignored.
     */
    public Customer getCustomerByCode(String code) {
        Customer customer = null;
        String columnsList = getColumnsList("a.", false);
        String destinationColumnsList = getColumnsList("b.", false);
        Cursor cursor = getDatabaseHelper().rawQuery("select " + columnsList + "," + destinationColumnsList + " from customer_info a " + "left join customer_info b on a.bill_to = b.code  where a.code=? ", new String[]{code});
        if (cursor != null && cursor.moveToNext()) {
            customer = fillfields(cursor);
        }
        if (cursor != null)
            cursor.close();

        return customer;
    }

    /**
     * Coordinates are bound as their Double.toString text, so only exact equality matches; the
     * first matching row is returned, or null.
     */
    public Customer getCustomerByPosition(double latitude, double longitude) {
        Customer customer = null;
        String columnsList = getColumnsList("a.", false);
        String destinationColumnsList = getColumnsList("b.", false);
        Cursor cursor = getDatabaseHelper().rawQuery("select " + columnsList + "," + destinationColumnsList + " from customer_info a " + "left join customer_info b on a.bill_to = b.code  where a.latitude=? and a.longitude=?", new String[]{Double.toString(latitude), Double.toString(longitude)});
        if (cursor != null && cursor.moveToNext()) {
            customer = fillfields(cursor);
        }
        if (cursor != null)
            cursor.close();

        return customer;
    }

    /**
     * Lists destinations (type D) billed to customerCode, ordered by name, each with its parent's
     * columns joined in.
     */
    public List<Customer> getDestinationsByCustomer(String customerCode) {
        List<Customer> listCustomer = new ArrayList<>();

        String columnsList = getColumnsList("a.", false);
        String destinationColumnsList = getColumnsList("b.", false);

        StringBuilder queryBuilder = new StringBuilder().append("select ").append(columnsList).append(",").append(destinationColumnsList).append(" from customer_info a ").append("left join customer_info b on a.bill_to = b.code  where a.bill_to=? and a.type = 'D' order by name");
        Cursor cursor = getDatabaseHelper().rawQuery(queryBuilder.toString(), new String[]{customerCode});
        while (cursor != null && cursor.moveToNext()) {
            listCustomer.add(fillfields(cursor));
        }
        if (cursor != null)
            cursor.close();

        return listCustomer;
    }

    /**
     * Collects the code itself, every row billed to it and its own bill-to parent. Example: for
     * destination D1 billed to C1, rows D1 and C1 match, plus any rows billed to D1.
     */
    public List<String> getCustomerListForStocks(String customerCode) {

        List<String> stockList = new ArrayList<>();
        // String.valueOf turns a null code into the text null, which is then bound as an ordinary
        // value.
        String code = String.valueOf(customerCode);
        StringBuilder queryBuilder = new StringBuilder().append("select customer_info.code as code ")
                                                        .append("from customer_info where code=?")
                                                        .append(" or bill_to=?")
                                                        .append(" or code = (select customer_info.bill_to as bill_to ")
                                                        .append("from customer_info where code = ?)");

        Cursor cursor = getDatabaseHelper().rawQuery(queryBuilder.toString(), new String[]{code, code, code});
        while (cursor != null && cursor.moveToNext()) {
            stockList.add(cursor.getString(0));
        }
        if (cursor != null)
            cursor.close();

        return stockList;

    }

    /**
     * All type C and D rows except the one whose code equals the argument, each with its bill-to
     * columns.
     */
    public List<Customer> getCustomerFilteredByCode(String customerExcludeCode) {
        List<Customer> listCustomer = new ArrayList<>();
        String columnsList = getColumnsList("a.", false);
        String destinationColumnsList = getColumnsList("b.", false);
        Cursor cursor = getDatabaseHelper().rawQuery("select " + columnsList + "," + destinationColumnsList + " from customer_info a " + "left join customer_info b on a.bill_to = b.code  where a.code <> ? and (a.type = ? or a.type = ?)", new String[]{customerExcludeCode, "C", "D"});
        while (cursor != null && cursor.moveToNext()) {
            listCustomer.add(fillfields(cursor));
        }
        if (cursor != null)
            cursor.close();

        return listCustomer;
    }

    /**
     * Every type C and D customer with its bill-to columns; templates and other types are left
     * out.
     */
    public List<Customer> getAllCustomers() {
        List<Customer> listCustomer = new ArrayList<>();
        String columnsList = getColumnsList("a.", false);
        String destinationColumnsList = getColumnsList("b.", false);
        Cursor cursor = getDatabaseHelper().rawQuery("select " + columnsList + "," + destinationColumnsList + " from customer_info a " + "left join customer_info b on a.bill_to = b.code  where (a.type = ? or a.type = ?)", new String[]{"C", "D"});
        while (cursor != null && cursor.moveToNext()) {
            listCustomer.add(fillfields(cursor));
        }
        if (cursor != null)
            cursor.close();

        return listCustomer;
    }

    /**
     * Distinct agent codes in sorted order, skipping null and empty ones.
     */
    public List<String> getAgentList() {

        List<String> agentList = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct a.agent from customer_info a where a.agent is not null and a.agent <> ? order by a.agent", new String[]{""});
        while (cursor != null && cursor.moveToNext()) {
            agentList.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }

        return agentList;
    }

    /**
     * Distinct customer types in sorted order, leaving out T and null.
     */
    public List<String> getCustomerType() {

        List<String> typeList = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct a.type from customer_info a where a.type is not null and a.type <> ? order by a.type", new String[]{"T"});
        while (cursor != null && cursor.moveToNext()) {
            typeList.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }

        return typeList;
    }

    /**
     * Five fixed labels in display order, built anew on each call; nothing here touches the
     * database.
     */
    public List<String> getCustomerOrder() {
        List<String> customerOrder = new ArrayList<>();
        customerOrder.add("Nome");
        customerOrder.add("Comune");
        customerOrder.add("Cap");
        customerOrder.add("Provincia");
        customerOrder.add("Codice cliente");
        return customerOrder;
    }

    /**
     * Counts type C rows whose expired value, cast to real, is positive and whose status is null;
     * getExpiredCustomers uses the same filter.
     */
    public int getExpiredCustomersCount() {
        int count = 0;
        Cursor cursor = getDatabaseHelper().rawQuery("select count(id) from customer_info where type = ? and cast(expired as real) > 0 and status isnull", new String[]{"C"});
        while (cursor != null && cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();

        return count;
    }

    /**
     * Fills only code, company, type and expired for each matching row, ordered by company; every
     * other field keeps the default of a new Customer.
     */
    public List<Customer> getExpiredCustomers() {

        List<Customer> expiredCustomers = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().rawQuery("select code, company, type, expired from customer_info where type = ? and cast(expired as real) > 0 and status isnull order by company asc", new String[]{"C"});
        while (cursor != null && cursor.moveToNext()) {
            Customer expiredCustomer = new Customer();
            expiredCustomer.setCode(cursor.getString(0));
            expiredCustomer.setCompany(cursor.getString(1));
            expiredCustomer.setType(cursor.getString(2));
            expiredCustomer.setExpired(cursor.getDouble(3));
            expiredCustomers.add(expiredCustomer);
        }
        if (cursor != null)
            cursor.close();

        return expiredCustomers;
    }

    /**
     * Returns the customer whose code equals the upper-cased agent code from default shared
     * preferences, with its destinations attached, and caches it in the field. An empty saved code
     * gives null before the cache is checked. One matching row is returned as is; with several,
     * the first in bill_to order becomes the customer and the rest its destinations. Any failure
     * is logged and leaves the cached value null, so the next call queries again.
     */
    public Customer getMe() {

        String me = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.agent_code_key), "").toUpperCase();
        if (me.isEmpty())
            return null;
        // Checked only after the preference, so a cleared agent code yields null even when a
        // customer is still cached.
        if (currentCustomer!=null) {
            AppLog.d("FEDPAP", "Recupero customer da memoria");
            return currentCustomer;
        }

        AppLog.d("FEDPAP", "Recupero customer da db");
        // Local variable shadowing the field; it is copied to the field only after the try, so a
        // failure stores null.
        Customer currentCustomer = null;
        List<Customer> myCustomers = new ArrayList<>();

        try {
            // Raised while this query runs; the finally block lowers it again, even on the early
            // return below.
            DatabaseHelper.queryQueueCounter++;

            String columnsList = getColumnsList("customer_info.", false, true);
            // The code is bound twice: once to find the customer row, once to find rows billed to
            // it.
            String[] args = new String[]{me, me};

            // Ascending bill_to puts a row with a null bill_to first, since SQLite sorts NULL
            // lowest.
            Cursor cursor = getDatabaseHelper().rawQuery("select " + columnsList + " from customer_info where customer_info.code = ? OR customer_info.bill_to = ? order by customer_info.bill_to asc", args);

            while (cursor != null && cursor.moveToNext()) {
                Customer customer = fillfields(cursor);

                // A single row is cached and returned at once; the cursor is closed here because
                // the return skips the close further down.
                if (cursor.getCount() == 1){
                    this.currentCustomer = customer;
                    cursor.close();
                    return customer;
                } else {
                    myCustomers.add(customer);
                }
            }

            if (cursor != null)
                cursor.close();

            // Example: three rows make the first the customer and the other two its destinations.
            if (myCustomers.size() > 0) {
                currentCustomer = myCustomers.get(0);
                myCustomers.remove(0);
                currentCustomer.setDestinations(myCustomers);
            } else {
                // No rows at all is treated as a failure, caught just below and logged.
                throw new Exception("Impossibile recupere customer_info");
            }
        }
        catch (Exception e) {
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
        } finally {
            DatabaseHelper.queryQueueCounter--;
        }

        // Stores the freshly built customer, or null after a failure.
        this.currentCustomer = currentCustomer;

        return currentCustomer;

    }

    /**
     * A database replaced by sync may hold different data for the agent, so the cached customer is
     * dropped.
     */
    @Override
    public void onDatabasesReplaced(List<SyncUtils.Databases> replacedDatabases) {
        invalidateCache();
    }

    /**
     * A new session may carry a different agent code, so the cache is cleared.
     */
    @Override
    public void onLogin() {
        invalidateCache();
    }

    /**
     * Clears the cache so no customer outlives the session.
     */
    @Override
    public void onLogout() {
        invalidateCache();
    }

    /**
     * Removes this object from both listener sources before the inherited finalization runs.
     */
    @Override
    protected void finalize() throws Throwable {
        SyncUtils.getInstance().removeListener(this);
        iOCApplication.removeLoginListener(this);
        super.finalize();
    }
}
