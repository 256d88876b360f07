/*
 * Flat customer record that can be shown in pickers through Identifiable, where getIdentifier
 * supplies the key and getValue the company name. Plain getters and setters carry the fields. The
 * derived checks isDestination, isComplete and getTypology all read the type code, and isComplete
 * also needs address and city. Being Serializable, a whole Customer, destinations included, can
 * travel in a Bundle or Intent extra.
 */
package it.alvabex.ioc.entities;

import it.alvabex.ioc.interfaces.Identifiable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer, destination or local customer. Many lists fill only a few fields (code, company, type
 * and a count or value), so the other fields stay null or zero there.
 */
public class Customer implements Serializable, Identifiable {
    /**
     * The UID is fixed, so a serialized Customer can still be read back after compatible changes;
     * removing or retyping a field can still break reading an older stream.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id stays 0 when a row is built without one. getIdentifier only shows it when code is null.
     */
    private int id;
    private String code;
    private String company;
    private String company2;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    private String langCode;
    private String isoCode;
    private String vat;
    private String cf;
    /**
     * "C" customer, "D" destination (billed to hqCode), "L" customer created on the device,
     * "T" template; "header" marks the section rows of the search lists.
     */
    private String type;
    private String agent;
    private String subagent;
    private String template;
    /**
     * priceList and priceListStr are independent fields; setting one never updates the other.
     */
    private String priceList;
    private String priceListStr;
    /**
     * currency is a numeric code and its label lives apart in currencyDescription; neither is
     * derived from the other.
     */
    private int currency;
    private String currencyDescription;
    private String phone;
    private String email;
    /**
     * The discounts are text, not numbers, so they are kept as read and any parsing is left to
     * whoever reads them.
     */
    private String discount1;
    private String discount2;
    /**
     * Code of the customer this one is billed to (bill_to).
     */
    private String hqCode;
    private String iban;
    /**
     * 2 and 3 mean that a payment is overdue.
     */
    private int paymentStatus;
    private String paymentCode;
    /**
     * closureDay, lastVisit and lastInvoice are plain text; no date parsing or validation happens
     * in this class.
     */
    private String closureDay;
    private String lastVisit;
    private String lastInvoice;
    private String feature1;
    private String feature2;
    private String feature3;
    private String feature4;
    private String feature5;
    /**
     * Unset coordinates default to 0.0, which is itself a valid point, so a customer at 0,0 cannot
     * be told apart from one with no position.
     */
    private double latitude;
    private double longitude;
    private String zone;
    /**
     * The three ordered totals are separate doubles; none is computed from the others here.
     */
    private double currentOrdered;
    private double previousOrdered;
    private double previousYearOrdered;
    /**
     * "S" when the customer is blocked.
     */
    private String suspended;
    private String note;
    private int ordersCount;
    private double ordersValue;
    /**
     * Overdue amount of the expired-customers KPI. It is kept apart from ordersValue.
     */
    private double expired;
    /**
     * Never null: empty until a list is set.
     */
    private List<Customer> destinations = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany2() {
        return company2;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getSubagent() {
        return subagent;
    }

    public void setSubagent(String subagent) {
        this.subagent = subagent;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getPriceList() {
        return priceList;
    }

    public void setPriceList(String priceList) {
        this.priceList = priceList;
    }

    public String getPriceListStr() {
        return priceListStr;
    }

    public void setPriceListStr(String priceListStr) {
        this.priceListStr = priceListStr;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getCurrencyDescription() {
        return currencyDescription;
    }

    public void setCurrencyDescription(String currencyDescription) {
        this.currencyDescription = currencyDescription;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDiscount1() {
        return discount1;
    }

    public void setDiscount1(String discount1) {
        this.discount1 = discount1;
    }

    public String getDiscount2() {
        return discount2;
    }

    public void setDiscount2(String discount2) {
        this.discount2 = discount2;
    }

    public String getHqCode() {
        return hqCode;
    }

    public void setHqCode(String hqCode) {
        this.hqCode = hqCode;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getClosureDay() {
        return closureDay;
    }

    public void setClosureDay(String closureDay) {
        this.closureDay = closureDay;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(String lastVisit) {
        this.lastVisit = lastVisit;
    }

    public String getLastInvoice() {
        return lastInvoice;
    }

    public void setLastInvoice(String lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    public String getFeature1() {
        return feature1;
    }

    public void setFeature1(String feature1) {
        this.feature1 = feature1;
    }

    public String getFeature2() {
        return feature2;
    }

    public void setFeature2(String feature2) {
        this.feature2 = feature2;
    }

    public String getFeature3() {
        return feature3;
    }

    public void setFeature3(String feature3) {
        this.feature3 = feature3;
    }

    public String getFeature4() {
        return feature4;
    }

    public void setFeature4(String feature4) {
        this.feature4 = feature4;
    }

    public String getFeature5() {
        return feature5;
    }

    public void setFeature5(String feature5) {
        this.feature5 = feature5;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public double getCurrentOrdered() {
        return currentOrdered;
    }

    public void setCurrentOrdered(double currentOrdered) {
        this.currentOrdered = currentOrdered;
    }

    public double getPreviousOrdered() {
        return previousOrdered;
    }

    public void setPreviousOrdered(double previousOrdered) {
        this.previousOrdered = previousOrdered;
    }

    public double getPreviousYearOrdered() {
        return previousYearOrdered;
    }

    public void setPreviousYearOrdered(double previousYearOrdered) {
        this.previousYearOrdered = previousYearOrdered;
    }

    public String getSuspended() {
        return suspended;
    }

    public void setSuspended(String suspended) {
        this.suspended = suspended;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    /**
     * Defaults to 0.0 when the list that built this customer did not set it.
     */
    public double getOrdersValue() {
        return ordersValue;
    }

    public void setOrdersValue(double ordersValue) {
        this.ordersValue = ordersValue;
    }

    public void setExpired(double expired) {
        this.expired = expired;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this customer's
     * destinations.
     */
    public List<Customer> getDestinations() {
        return destinations;
    }

    /**
     * Stores the given reference as is. Callers must pass a non-null list to keep getDestinations
     * from returning null.
     */
    public void setDestinations(List<Customer> destinations) {
        this.destinations = destinations;
    }

    /**
     * Destinations are delivery points of type "D", billed to their hqCode.
     */
    public boolean isDestination() {
        // Comparing from the literal keeps a null type false instead of throwing.
        return "D".equals(type);
    }

    /**
     * True for a full customer row that has an address and a city. Header rows and the partial
     * customers built for summaries have neither, so they are not complete.
     */
    public boolean isComplete() {
        // Example: a header row is never complete even with address and city set, and a "C" row
        // with a null city is not complete either.
        return !"header".equals(type) && address != null && city != null;
    }

    /**
     * Label of the type code; an unknown code is returned as it is.
     */
    public String getTypology() {
        // A null type gives an empty label rather than null, so the result can be shown directly.
        if (type == null) {
            return "";
        }
        // For example "L" gives "Nuovo cliente", while "header" or an unknown code such as "X"
        // comes back unchanged.
        switch (type) {
            case "C":
                return "Cliente";
            case "D":
                return "Destinazione";
            case "L":
                return "Nuovo cliente";
            case "T":
                return "Template";
            default:
                return type;
        }
    }

    /**
     * The code, or the id as text when there is no code, so it is never null.
     */
    @Override
    public String getIdentifier() {
        // For example, a null code with id 42 gives "42". An empty code is not null, so it is
        // returned as the empty string and the id is not used.
        return code != null ? code : String.valueOf(id);
    }

    @Override
    public String getValue() {
        // Returns null for rows built without a company name, so pickers may receive a null value.
        return company;
    }
}
