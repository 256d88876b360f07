/*
 * Mutable promotion header holding type, category and category group, the pricelist and prog pair,
 * a description, text start and end dates, currency, applicability and an int priority.
 */
package it.alvabex.ioc.entities;

/**
 * Header of a promotion, identified by pricelist and prog. priority comes from the promotion's
 * category and is 0 when the promotion has none.
 */
public class PromoHeader {
    private int id;
    private String type;
    private String category;
    private String categoryGroup;
    private String pricelist;
    /**
     * Because the header is identified by pricelist together with prog, matching a promotion needs
     * both values; the int id is a separate field.
     */
    private String prog;
    private String desc;
    /**
     * Dates are plain text and are not checked for order, so an end before the start is kept as
     * given.
     */
    private String startDate;
    private String endDate;
    private String currency;
    private String applicability;
    /**
     * Primitive int, so a header whose priority was never set also reads 0, the same as one
     * without a category.
     */
    private int priority;

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryGroup(String categoryGroup) {
        this.categoryGroup = categoryGroup;
    }

    public String getPricelist() {
        return pricelist;
    }

    public void setPricelist(String pricelist) {
        this.pricelist = pricelist;
    }

    public String getProg() {
        return prog;
    }

    public void setProg(String prog) {
        this.prog = prog;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getApplicability() {
        return applicability;
    }

    public void setApplicability(String applicability) {
        this.applicability = applicability;
    }

    /**
     * Any int is accepted, including negatives; no range is checked here.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
