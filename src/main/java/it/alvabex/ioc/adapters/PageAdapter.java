/*
 * Feeds a ViewPager with one ProductDetailFragment per product. Each page is given the product at
 * its position, the shared Level and the change listener. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * lets only the visible page reach the resumed state. The list is the caller's own, and clear, add
 * and addAll change it in place without calling notifyDataSetChanged.
 */
package it.alvabex.ioc.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.ProductDetailFragment;
import it.alvabex.ioc.interfaces.ProductChangeListener;

import java.util.Collection;
import java.util.List;

public class PageAdapter extends FragmentStatePagerAdapter {
    private final List<Product> data;
    private final Level level;
    protected ProductChangeListener listener;

    public PageAdapter(FragmentManager fm, List<Product> records, Level level) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.data = records;
        this.level = level;
    }

    public PageAdapter(FragmentManager fm, List<Product> records, Level level, ProductChangeListener listener) {
        this(fm, records, level);
        // With the three-argument constructor the listener stays null, and every page receives
        // null.
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProduct(this.data.get(position));
        fragment.setLevel(this.level);
        // The listener goes straight into the fragment's field rather than into its arguments
        // Bundle.
        fragment.listener = this.listener;

        return fragment;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    public void clear() {
        // Changes the caller's list; the pager shows the change only after notifyDataSetChanged.
        this.data.clear();
    }

    public void add(Product product) {
        this.data.add(product);
    }

    public void addAll(Collection<Product> collection) {
        this.data.addAll(collection);
    }

    public boolean isEmpty() {
        return this.data.isEmpty();
    }
}
