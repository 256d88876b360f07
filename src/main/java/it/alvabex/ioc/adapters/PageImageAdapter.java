/*
 * Pages through a list of images, one ImageFragment per entry. Each fragment gets its Image as a
 * serializable argument and nothing else. The list is held by reference, so the page count follows
 * its current size.
 */
package it.alvabex.ioc.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.fragments.ImageFragment;

import java.util.List;

public class PageImageAdapter extends FragmentStatePagerAdapter {
    private List<Image> data;

    public PageImageAdapter(FragmentManager fm, List<Image> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Because the Image travels in the fragment's arguments Bundle under "Image_args", the
        // framework keeps it when it recreates the fragment.
        bundle.putSerializable("Image_args", this.data.get(position));
        ImageFragment imageFragment = new ImageFragment();
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

}
