package it.alvabex.ioc.entities;

/**
 * Tag shown on a product: an icon name, a code ("*FC" also shows the product's points) and a colour
 * written as "0xRRGGBB".
 */
public class ProductTag {
    private String code;
    private String icon;
    private String color;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
