/*
 * Turns customer rows from a database cursor into Customer objects and builds the SELECT column
 * list those rows come from. getColumnsList emits the columns in a fixed order, and fillfields
 * reads them back purely by position. Adding, removing or moving a column in one of them shifts
 * every later field in the other, so the two must change together. fillHQFiels reads a second,
 * shorter block of customer columns that starts at a column offset given by the caller.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import it.alvabex.ioc.entities.Customer;

public class AbstractCustomerDataSource extends ICMDBDataSource {

    private SharedPreferences preference;

    public AbstractCustomerDataSource(Context context) {
        super(context);

    }
    /**
     * Costruisce l'oggetto HQ a partire dal cursore, leggendo i campi HQ dalla colonna offset in poi.
     * Restituisce null se il codice HQ e' assente.
     */
    private Customer fillHQFiels(Cursor cursor,int offset){
        // i starts at offset and is incremented before every read, so the code comes from column
        // offset+1 and the id from offset itself; for offset 43 the id is read from column 43, the
        // code from 44 and the company from 45.
        int i=offset;
        Customer hq = null;
        String code = cursor.getString(++i);
        // A null code makes the method return null without reading any further columns.
        if(code !=null){
            hq = new Customer();
            // i-1 points back to the offset column, because i was already advanced when the code
            // was read.
            hq.setId(cursor.getInt(i-1));
            hq.setCode(code);
            hq.setCompany(cursor.getString(++i));
            hq.setAddress(cursor.getString(++i));
            hq.setCity(cursor.getString(++i));
            hq.setState(cursor.getString(++i));
            hq.setZipCode(cursor.getString(++i));
            hq.setCountry(cursor.getString(++i));
            hq.setLangCode(cursor.getString(++i));
            hq.setIsoCode(cursor.getString(++i));
            hq.setVat(cursor.getString(++i));
            hq.setCf(cursor.getString(++i));
            hq.setType(cursor.getString(++i));
            hq.setAgent(cursor.getString(++i));
            hq.setSubagent(cursor.getString(++i));
            hq.setTemplate(cursor.getString(++i));
            hq.setPriceList(cursor.getString(++i));
            hq.setPriceListStr(cursor.getString(++i));
            hq.setCurrency(cursor.getInt(++i));
            hq.setCurrencyDescription(cursor.getString(++i));
            hq.setPhone(cursor.getString(++i));
            hq.setEmail(cursor.getString(++i));
            hq.setDiscount1(cursor.getString(++i));
            hq.setDiscount2(cursor.getString(++i));
            // Unlike fillfields, this block has no head-office code or iban columns between
            // discount2 and the payment status, so it is 41 columns long instead of 43.
            hq.setPaymentStatus(cursor.getInt(++i));
            hq.setPaymentCode(cursor.getString(++i));
            hq.setClosureDay(cursor.getString(++i));
            hq.setLastVisit(cursor.getString(++i));
            hq.setLastInvoice(cursor.getString(++i));
            hq.setFeature1(cursor.getString(++i));
            hq.setFeature2(cursor.getString(++i));
            hq.setFeature3(cursor.getString(++i));
            hq.setFeature4(cursor.getString(++i));
            hq.setFeature5(cursor.getString(++i));
            hq.setLatitude(cursor.getDouble(++i));
            hq.setLongitude(cursor.getDouble(++i));
            hq.setZone(cursor.getString(++i));
            hq.setCurrentOrdered(cursor.getDouble(++i));
            hq.setPreviousOrdered(cursor.getDouble(++i));
            hq.setPreviousYearOrdered(cursor.getDouble(++i));
            hq.setSuspended(cursor.getString(++i));
        }

        return hq;
    }
    protected Customer fillfields(Cursor cursor) {

        Customer customer = new Customer();

        // Reads columns 0 through 42 in exactly the order getColumnsList writes them; the
        // post-increment reads column i and then moves to the next one.
        int i= 0;
        customer.setId(cursor.getInt(i++));
        customer.setCode(cursor.getString(i++));
        customer.setCompany(cursor.getString(i++));
        customer.setAddress(cursor.getString(i++));
        customer.setCity(cursor.getString(i++));
        customer.setState(cursor.getString(i++));
        customer.setZipCode(cursor.getString(i++));
        customer.setCountry(cursor.getString(i++));
        customer.setLangCode(cursor.getString(i++));
        customer.setIsoCode(cursor.getString(i++));
        customer.setVat(cursor.getString(i++));
        customer.setCf(cursor.getString(i++));
        customer.setType(cursor.getString(i++));
        customer.setAgent(cursor.getString(i++));
        customer.setSubagent(cursor.getString(i++));
        customer.setTemplate(cursor.getString(i++));
        customer.setPriceList(cursor.getString(i++));
        customer.setPriceListStr(cursor.getString(i++));
        customer.setCurrency(cursor.getInt(i++));
        customer.setCurrencyDescription(cursor.getString(i++));
        customer.setPhone(cursor.getString(i++));
        customer.setEmail(cursor.getString(i++));
        customer.setDiscount1(cursor.getString(i++));
        customer.setDiscount2(cursor.getString(i++));
        // Column 24 is bill_to in the select list and is stored here as the head-office code.
        // Matching is by position only, so SQL names and aliases such as company as name have no
        // effect.
        customer.setHqCode(cursor.getString(i++));
        customer.setIban(cursor.getString(i++));
        customer.setPaymentStatus(cursor.getInt(i++));
        customer.setPaymentCode(cursor.getString(i++));
        customer.setClosureDay(cursor.getString(i++));
        customer.setLastVisit(cursor.getString(i++));
        customer.setLastInvoice(cursor.getString(i++));
        customer.setFeature1(cursor.getString(i++));
        customer.setFeature2(cursor.getString(i++));
        customer.setFeature3(cursor.getString(i++));
        customer.setFeature4(cursor.getString(i++));
        customer.setFeature5(cursor.getString(i++));
        customer.setLatitude(cursor.getDouble(i++));
        customer.setLongitude(cursor.getDouble(i++));
        customer.setZone(cursor.getString(i++));
        // When the list was built with readHQOnly, these last four columns are empty string
        // literals, not table fields.
        customer.setCurrentOrdered(cursor.getDouble(i++));
        customer.setPreviousOrdered(cursor.getDouble(i++));
        customer.setPreviousYearOrdered(cursor.getDouble(i++));
        customer.setSuspended(cursor.getString(i++));

        return customer;
    }
    /**
     * Passes withHQInfo as false.
     */
    protected String getColumnsList(String alias, boolean readHQOnly){
        return getColumnsList(alias,readHQOnly,false);
    }
    // alias is prepended as-is to every column, so it must already contain the separator (e.g. "c.")
    protected String getColumnsList(String alias, boolean readHQOnly,boolean withHQInfo){
        StringBuilder cl = new StringBuilder();
        // The price list is normalised in SQL: '' or 'A' comes back as 'AA', any other value such
        // as 'B' comes back unchanged, and NULL stays NULL because NULL in ('','A') is not true.
        cl.append(alias).append("id, ")
                .append(alias).append("code, ")
                .append(alias).append("company as name, ")
                .append(alias).append("address, ")
                .append(alias).append("city, ")
                .append(alias).append("state, ")
                .append(alias).append("cap, ")
                .append(alias).append("country, ")
                .append(alias).append("lang_code, ")
                .append(alias).append("iso_code, ")
                .append(alias).append("vat, ")
                .append(alias).append("cf, ")
                .append(alias).append("type, ")
                .append(alias).append("agent, ")
                .append(alias).append("subagent, ")
                .append(alias).append("template, ")
                .append("case when ").append(alias).append("pricelist in ('','A') then 'AA' else ").append(alias).append("pricelist end, ")
                .append(alias).append("pricelist_str, ")
                .append(alias).append("currency, ")
                .append(alias).append("currency_desc, ")
                .append(alias).append("phone, ")
                .append(alias).append("email, ")
                .append(alias).append("discount_1, ")
                .append(alias).append("discount_2, ")
                .append(alias).append("bill_to, ")
                .append(alias).append("iban, ")
                .append(alias).append("payment_status, ")
                .append(alias).append("payment_code, ")
                .append(alias).append("closure_day, ")
                .append(alias).append("last_visit, ")
                .append(alias).append("last_invoice, ")
                .append(alias).append("feature_1, ")
                .append(alias).append("feature_2, ")
                .append(alias).append("feature_3, ")
                .append(alias).append("feature_4, ")
                .append(alias).append("feature_5, ")
                .append(alias).append("latitude, ")
                .append(alias).append("longitude, ")
                .append(alias).append("zone ");

        // Both branches add exactly four columns, so either shape gives the 43 columns fillfields
        // reads. readHQOnly puts four empty strings where the order totals and the suspended flag
        // would be.
        if(readHQOnly) {
            cl.append(",'','','','' ");
        }else{
            // The comma comes first because zone is appended without one. ifnull turns a NULL
            // suspended value into '', so the mapper never receives null for it.
            cl.append(", ").append(alias).append("current_ordered, ")
                    .append(alias).append("previous_ordered, ")
                    .append(alias).append("previous_year_ordered, ifnull(")
                    .append(alias).append("suspended, '') ");
        }

        return cl.toString();
    }
}
