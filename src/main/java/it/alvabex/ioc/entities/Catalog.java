/*
 * Plain holder filled field by field through its setters. It exposes no getters, so nothing in it
 * reads the values back.
 */
package it.alvabex.ioc.entities;

/**
 * Row of the catalogs table. enableFrom and enableTo are kept as the text read from the database.
 */
public class Catalog {
    private int id;
    private int rootCategory;
    /**
     * Being text, the enable dates are neither parsed nor checked here, so whatever format the
     * database holds is kept unchanged.
     */
    private String enableFrom;
    private String enableTo;
    private String name;
    private String imageSmall;
    private String imageLarge;

    public void setId(int id) {
        this.id = id;
    }

    public void setRootCategory(int rootCategory) {
        this.rootCategory = rootCategory;
    }

    public void setEnableFrom(String enableFrom) {
        this.enableFrom = enableFrom;
    }

    public void setEnableTo(String enableTo) {
        this.enableTo = enableTo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }
}
