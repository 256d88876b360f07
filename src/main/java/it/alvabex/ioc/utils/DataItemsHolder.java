package it.alvabex.ioc.utils;

import it.alvabex.ioc.db.PageViewerDataSource;

/**
 * Hands a PageViewerDataSource to the PagerFragment without putting it in a Bundle, where a long
 * product list could exceed the transaction size limit. The pager reads it and then sets null.
 */
public class DataItemsHolder {
    private static final DataItemsHolder instance = new DataItemsHolder();

    private PageViewerDataSource data;

    private DataItemsHolder() {
    }

    public static DataItemsHolder getInstance() {
        return instance;
    }

    public PageViewerDataSource getData() {
        return data;
    }

    public void setData(PageViewerDataSource data) {
        this.data = data;
    }
}
