/*
 * Holds one image record as plain mutable fields that are filled through the setters. Description
 * and the small and big image references can be read back. The width and height of each size are
 * stored as text and are never parsed here.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Image of a collection or of a product. The sizes are kept as the text read from the database.
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Unset ids read as 0 because both fields are primitive ints, so 0 cannot be told apart from a
     * real id of 0.
     */
    private int productId;
    private int collectionId;
    /**
     * Defaults to 0 when never set, and nothing in this class orders images by it.
     */
    private int rank;
    private String description;
    private String img_small;
    /**
     * Width and height stay as text, so any arithmetic on them must parse first and must cope with
     * a null or non-numeric value.
     */
    private String img_small_width;
    private String img_small_height;
    private String img_big;
    private String img_big_width;
    private String img_big_height;

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg_small() {
        return img_small;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }

    public void setImg_small_width(String img_small_width) {
        this.img_small_width = img_small_width;
    }

    public void setImg_small_height(String img_small_height) {
        this.img_small_height = img_small_height;
    }

    public String getImg_big() {
        return img_big;
    }

    public void setImg_big(String img_big) {
        this.img_big = img_big;
    }

    public void setImg_big_width(String img_big_width) {
        this.img_big_width = img_big_width;
    }

    public void setImg_big_height(String img_big_height) {
        this.img_big_height = img_big_height;
    }
}
