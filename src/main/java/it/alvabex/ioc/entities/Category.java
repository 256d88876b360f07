package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Catalog category. subCategoriesList holds the comma-separated ids of the descendants, and
 * getExtendedChildren prepends the category's own id to it for an "in (...)" product query.
 * The subCategoriestTotal accessors keep the spelling the callers use.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String code;
    private String subCategoriesList;
    private int subCategoriestTotal;
    private int productsTotal;
    private int productsNew;
    private int productsPromotion;
    private int productsOffer;
    private String name;
    private String imageSmall;
    private String imageLarge;
    private int parentId;
    private boolean special;
    /**
     * True only for the "show all" row built by createShowAllCategory.
     */
    private boolean allProductsItem;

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

    public void setSubCategoriesList(String subCategoriesList) {
        this.subCategoriesList = subCategoriesList;
    }

    public int getSubCategoriestTotal() {
        return subCategoriestTotal;
    }

    public void setSubCategoriestTotal(int subCategoriestTotal) {
        this.subCategoriestTotal = subCategoriestTotal;
    }

    public void setProductsTotal(int productsTotal) {
        this.productsTotal = productsTotal;
    }

    public void setProductsNew(int productsNew) {
        this.productsNew = productsNew;
    }

    public void setProductsPromotion(int productsPromotion) {
        this.productsPromotion = productsPromotion;
    }

    public void setProductsOffer(int productsOffer) {
        this.productsOffer = productsOffer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isAllProductsItem() {
        return allProductsItem;
    }

    /**
     * The category's own id followed by the ids in subCategoriesList, joined with commas, e.g. id 5
     * with list "7,9" gives "5,7,9". Blank entries of the list are skipped, so a null or empty list
     * gives the id alone.
     */
    public String getExtendedChildren() {
        StringBuilder children = new StringBuilder(String.valueOf(id));
        if (subCategoriesList != null) {
            for (String child : subCategoriesList.split(",")) {
                if (!child.trim().isEmpty()) {
                    children.append(",").append(child.trim());
                }
            }
        }
        return children.toString();
    }

    /**
     * Builds the "show all" row listed above the children of current. It keeps the id, code,
     * subcategory list and parent of current, so the product query covers current and all its
     * descendants, and takes label as its name. subCategoriestTotal stays 0, so selecting the row
     * never opens a deeper level.
     */
    public static Category createShowAllCategory(Category current, String label) {
        Category category = new Category();
        category.setId(current.getId());
        category.setCode(current.getCode());
        category.setSubCategoriesList(current.subCategoriesList);
        category.setParentId(current.getParentId());
        category.setName(label);
        category.allProductsItem = true;
        return category;
    }
}
