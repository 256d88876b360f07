package it.alvabex.ioc.fragments;

import it.alvabex.ioc.entities.Collection;

/**
 * Collection list whose selection opens the collection's images through
 * the activity's {@link ItemListFragment.Callbacks}.
 */
public class PhotosFragment extends CollectionFragment {
    /**
     * If the activity does not implement the callbacks, selecting a collection does nothing.
     */
    @Override
    protected void showCollection(Collection c) {
        if (getActivity() instanceof ItemListFragment.Callbacks) {
            ((ItemListFragment.Callbacks) getActivity()).onImageSelect(c);
        }
    }
}
