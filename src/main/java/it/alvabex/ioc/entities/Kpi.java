/*
 * Serializable description of one KPI tile: its type, title and subtitle texts with their formats,
 * main and target values, trend data, detail value, rank, publish window, action string and
 * integer flags. The class only stores values; nothing checks them against each other, so the
 * rules that link fields live in the code that fills or shows them.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Silences the lint hint that the public members could have narrower access.
 */
@SuppressWarnings("WeakerAccess")
public class Kpi implements Serializable {
    /**
     * Seven known type codes to compare with getType(); the type field is a free string, so values
     * outside this set are accepted as they are.
     */
    public final static String TYPE_SALES_VAL_MONTH = "SALES_VAL_MONTH";
    public final static String TYPE_SALES_VAL_YEAR = "SALES_VAL_YEAR";
    public final static String TYPE_BILLED_ORDERS = "BILLED_ORDERS";
    public final static String TYPE_PROCESSED_ORDERS = "PROCESSED_ORDERS";
    public final static String TYPE_SUSPENDED_ORDERS = "SUSPENDED_ORDERS";
    public final static String TYPE_OUTSTANDING_ORDERS = "OUTSTANDING_ORDERS";
    public final static String TYPE_EXPIRED_CUSTOMERS = "EXPIRED_CUSTOMERS";
    /**
     * Numeric key; KpiItem.kpi is also a long.
     */
    private long id;
    private String code;
    private String type;
    private String title;
    private String titleIcon;
    private String titleFormat;
    private String subtitle;
    /**
     * Main value is text while targetValue is a double, so comparing the two needs a parse of
     * mainValue by the caller.
     */
    private String mainValue;
    /**
     * Rule and format for the main value are opaque strings here; nothing in this class reads
     * them.
     */
    private String mainValueRule;
    private String mainFormat;
    /**
     * Primitive double, 0.0 until set, so a missing target cannot be told apart from a zero
     * target.
     */
    private double targetValue;
    /**
     * Trend amount, its unit and its sign sit in three separate fields, and nothing here checks
     * that they agree.
     */
    private int trendValue;
    private String trendUm;
    private String trendSign;
    private String trendFormat;
    private String detailValue;
    private String detailFormat;
    /**
     * Plain int; nothing here sorts tiles by it.
     */
    private int rank;
    /**
     * Start and end of publishing as longs; there is no check that start is not after end, and no
     * method here decides visibility from them.
     */
    private long startPublish;
    private long endPublish;
    private String action;
    /**
     * Kept as a long here, whereas KpiItem keeps its modified value as a String.
     */
    private long modified;
    /**
     * Stored as ints rather than booleans, so which values count as set is decided by the code
     * that reads them.
     */
    private int disabled;
    private int locked;
    private int animation;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTitleFormat() {
        return titleFormat;
    }

    public void setTitleFormat(String titleFormat) {
        this.titleFormat = titleFormat;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMainValue() {
        return mainValue;
    }

    public void setMainValue(String mainValue) {
        this.mainValue = mainValue;
    }

    public String getMainValueRule() {
        return mainValueRule;
    }

    public void setMainValueRule(String mainValueRule) {
        this.mainValueRule = mainValueRule;
    }

    public String getMainFormat() {
        return mainFormat;
    }

    public void setMainFormat(String mainFormat) {
        this.mainFormat = mainFormat;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public int getTrendValue() {
        return trendValue;
    }

    public void setTrendValue(int trendValue) {
        this.trendValue = trendValue;
    }

    public String getTrendUm() {
        return trendUm;
    }

    public void setTrendUm(String trendUm) {
        this.trendUm = trendUm;
    }

    public String getTrendSign() {
        return trendSign;
    }

    public void setTrendSign(String trendSign) {
        this.trendSign = trendSign;
    }

    public String getTrendFormat() {
        return trendFormat;
    }

    public void setTrendFormat(String trendFormat) {
        this.trendFormat = trendFormat;
    }

    public String getDetailValue() {
        return detailValue;
    }

    public void setDetailValue(String detailValue) {
        this.detailValue = detailValue;
    }

    public String getDetailFormat() {
        return detailFormat;
    }

    public void setDetailFormat(String detailFormat) {
        this.detailFormat = detailFormat;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getStartPublish() {
        return startPublish;
    }

    public void setStartPublish(long startPublish) {
        this.startPublish = startPublish;
    }

    public long getEndPublish() {
        return endPublish;
    }

    public void setEndPublish(long endPublish) {
        this.endPublish = endPublish;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getAnimation() {
        return animation;
    }

    /**
     * Plain setter; the parameter name differs from the field, which is why the assignment keeps
     * the explicit this.
     */
    public void setAnimation(int aAnimation) {
        this.animation = aAnimation;
    }
}
