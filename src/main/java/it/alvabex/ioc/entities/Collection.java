package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Named, ranked group of images, documents or videos. documents is false unless set, so a
 * collection reads as an image collection by default.
 */
public class Collection implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int rank;
    private String name;
    private boolean documents;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDocuments() {
        return documents;
    }

    public void setDocuments(boolean documents) {
        this.documents = documents;
    }
}
