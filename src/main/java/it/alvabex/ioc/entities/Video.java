/*
 * Serializable data bean for one video row: setters store values unchecked and getters return
 * them, with numbers at 0, strings at null and the flag false until set. Being Serializable, an
 * instance can travel as a Serializable extra in a Bundle or Intent.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Video of a collection or of a product. type is "H" for section headers and "R" for videos.
 */
public class Video implements Serializable {
    /**
     * A fixed UID keeps the serialized form readable across builds; an incompatible field change
     * needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private int id;
    private int productId;
    private int collectionId;
    private int rank;
    /**
     * Duration is kept as text and not parsed here.
     */
    private String duration;
    private String name;
    private String description;
    private String fileName;
    /**
     * The accessors are isPrivate and setPrivate, so bean tools see the property as private.
     */
    private boolean isPrivate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
