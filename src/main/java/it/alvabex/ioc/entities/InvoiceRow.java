/*
 * Mutable line of an invoice or order for one product: code, description, image, ordered quantity
 * and cartons, prices, a first discount and a price list, plus separate quantity and cartons
 * already in the cart. Unlike several neighbouring entities it is not Serializable. No method
 * derives one field from another, so prices and counts stay exactly as the setters left them.
 */
package it.alvabex.ioc.entities;

public class InvoiceRow {
    private String productCode;
    private String productDesc;
    private String productImg;
    /**
     * Ordered quantity is a whole number, while quantityInCart below is a double and so can hold
     * fractions.
     */
    private int quantity;
    private int cartons;
    /**
     * In-cart counterparts of quantity and cartons, kept apart so the ordered amounts are not
     * overwritten when the cart changes.
     */
    private double quantityInCart;
    private int cartonsInCart;
    private double grossPrice; // Prezzo lordo
    private double unitReducedPrice; // Prezzo netto unitario
    /**
     * Stored, not computed: nothing here multiplies unitReducedPrice by quantity, so a caller that
     * changes quantity has to set this again.
     */
    private double totalReducedPrice; // Prezzo netto totale
    private double discount1;
    private String pricelist;
    /**
     * No code links this to quantity and cartons; e.g. setting cartons to 3 with itemsPerCarton 12
     * leaves quantity at whatever it was.
     */
    private int itemsPerCarton;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getCartons() {
        return cartons;
    }

    public void setCartons(int cartons) {
        this.cartons = cartons;
    }

    public double getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    public double getUnitReducedPrice() {
        return unitReducedPrice;
    }

    public void setUnitReducedPrice(double unitReducedPrice) {
        this.unitReducedPrice = unitReducedPrice;
    }

    public double getTotalReducedPrice() {
        return totalReducedPrice;
    }

    public void setTotalReducedPrice(double totalReducedPrice) {
        this.totalReducedPrice = totalReducedPrice;
    }

    public double getDiscount1() {
        return discount1;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public String getPricelist() {
        return pricelist;
    }

    public void setPricelist(String pricelist) {
        this.pricelist = pricelist;
    }

    // Carrello
    public double getQuantityInCart() {
        return quantityInCart;
    }

    public void setQuantityInCart(double quantityInCart) {
        this.quantityInCart = quantityInCart;
    }

    public int getCartonsInCart() {
        return cartonsInCart;
    }

    public void setCartonsInCart(int cartonsInCart) {
        this.cartonsInCart = cartonsInCart;
    }

    public int getItemsPerCarton() {
        return itemsPerCarton;
    }

    public void setItemsPerCarton(int itemsPerCarton) {
        this.itemsPerCarton = itemsPerCarton;
    }
}
