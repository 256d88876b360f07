package it.alvabex.ioc.db;

import it.alvabex.ioc.entities.Product;

import java.io.Serializable;
import java.util.List;

/**
 * The products a PagerFragment pages through. It is Serializable because the pager keeps it in its
 * arguments and saved state under "data_items".
 */
public class PageViewerDataSource implements Serializable {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }
}
