/*
 * Mutable holder for 23 numbered free-text attributes of one product, with an int id and a text
 * product code. The attributes have no fixed meaning in this class; each slot is a nullable string
 * set through its own setter and is never checked or converted.
 */
package it.alvabex.ioc.entities;

/**
 * Free attributes 1 to 23 of a product.
 */
public class ProductInfo {
    /**
     * The int id and the text product code are independent fields; neither is derived from the
     * other.
     */
    private int id;
    private String product;
    /**
     * Every attribute is a nullable String with no length or format check; null means the slot was
     * never set.
     */
    private String attribute1;
    private String attribute2;
    private String attribute3;
    private String attribute4;
    private String attribute5;
    private String attribute6;
    private String attribute7;
    private String attribute8;
    private String attribute9;
    private String attribute10;
    private String attribute11;
    private String attribute12;
    private String attribute13;
    private String attribute14;
    private String attribute15;
    private String attribute16;
    private String attribute17;
    private String attribute18;
    private String attribute19;
    private String attribute20;
    private String attribute21;
    private String attribute22;
    /**
     * Attribute 23 is the last slot; there are exactly 23, numbered from 1.
     */
    private String attribute23;

    public void setId(int id) {
        this.id = id;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Returns the value as stored, including null or a blank string, so callers must handle both.
     */
    public String getAttribute1() {
        return attribute1;
    }

    /**
     * Each setter overwrites its slot without merging, so setting a slot twice keeps only the last
     * value.
     */
    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    /**
     * Same behaviour as the other attribute getters: the raw stored value, possibly null.
     */
    public String getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    /**
     * Sets only slot 6; the numbered setters never touch each other's slots.
     */
    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setAttribute7(String attribute7) {
        this.attribute7 = attribute7;
    }

    public void setAttribute8(String attribute8) {
        this.attribute8 = attribute8;
    }

    public void setAttribute9(String attribute9) {
        this.attribute9 = attribute9;
    }

    public void setAttribute10(String attribute10) {
        this.attribute10 = attribute10;
    }

    public void setAttribute11(String attribute11) {
        this.attribute11 = attribute11;
    }

    public void setAttribute12(String attribute12) {
        this.attribute12 = attribute12;
    }

    public void setAttribute13(String attribute13) {
        this.attribute13 = attribute13;
    }

    public void setAttribute14(String attribute14) {
        this.attribute14 = attribute14;
    }

    /**
     * Like every attribute setter, it accepts null, which clears the slot.
     */
    public void setAttribute15(String attribute15) {
        this.attribute15 = attribute15;
    }

    public void setAttribute16(String attribute16) {
        this.attribute16 = attribute16;
    }

    public void setAttribute17(String attribute17) {
        this.attribute17 = attribute17;
    }

    public void setAttribute18(String attribute18) {
        this.attribute18 = attribute18;
    }

    public void setAttribute19(String attribute19) {
        this.attribute19 = attribute19;
    }

    public void setAttribute20(String attribute20) {
        this.attribute20 = attribute20;
    }

    /**
     * Returns slot 21 as stored, possibly null or blank.
     */
    public String getAttribute21() {
        return attribute21;
    }

    public void setAttribute21(String attribute21) {
        this.attribute21 = attribute21;
    }

    public void setAttribute22(String attribute22) {
        this.attribute22 = attribute22;
    }

    /**
     * Stores attribute 23 as given, with no trimming.
     */
    public void setAttribute23(String attribute23) {
        this.attribute23 = attribute23;
    }
}
