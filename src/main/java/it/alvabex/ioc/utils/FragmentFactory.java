/*
 * Maps a screen name to a new Fragment, attaching a Bundle of arguments for the branches that need
 * a title, a company code or a collection number. Branches are tried in order and match exactly,
 * except for the companyCtrl prefix. Any name no branch accepts yields an EmptyFragment, so
 * callers never get null. The context is used only to read string resources for some titles.
 */
package it.alvabex.ioc.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.fragments.CompanyCtrlFragment;
import it.alvabex.ioc.fragments.CompanyNewsFragment;
import it.alvabex.ioc.fragments.CompanyVideoFragment;
import it.alvabex.ioc.fragments.EmptyFragment;
import it.alvabex.ioc.fragments.EntriesFragment;
import it.alvabex.ioc.fragments.GoogleMapFragment;
import it.alvabex.ioc.fragments.InvoicesFragment;
import it.alvabex.ioc.fragments.PaggLinkFragment;
import it.alvabex.ioc.fragments.PhotosFragment;
import it.alvabex.ioc.fragments.TabCustomerFragment;
import it.alvabex.ioc.fragments.TabDocumentFragment;
import it.alvabex.ioc.fragments.TabFeatureFragment;
import it.alvabex.ioc.fragments.TabPricesFragment;
import it.alvabex.ioc.fragments.TabRelatedFragment;
import it.alvabex.ioc.fragments.TabVideoFragment;
import it.alvabex.ioc.notifications.NotificationsFragment;
import it.alvabex.ioc.tabs.ProductResourcesFragment;

public class FragmentFactory {
    /**
     * Bundle keys shared with the fragments that read these arguments; TITLE and TEXT are used
     * below.
     */
    public static final String ARG = "Argument_";
    public static final String TITLE = "Title_";
    public static final String TEXT = "Text_";

    /**
     * Factory: creates the fragment by name
     *
     * @param context
     * @param name
     * @return the matching fragment, or an empty one for unknown names
     */
    public static Fragment createFragment(Context context, String name) {

        // Calls equals on name, so a null name throws NullPointerException before any branch is
        // tried.
        if (name.equals("features")) return new TabFeatureFragment();
        else if (name.equals("documents")) return new TabDocumentFragment();
        else if (name.equals("prices")) return new TabPricesFragment();
        else if (name.equals("customers")) return new TabCustomerFragment();
        else if (name.equals("videos")) return new TabVideoFragment();
        else if (name.equals("related")) return new TabRelatedFragment();
        else if (name.equals("productResources")) return new ProductResourcesFragment();
        else if (name.startsWith("companyCtrl")) {
            Fragment cmpCtrl = new CompanyCtrlFragment();
            Bundle args = new Bundle();
            // The whole name, prefix included, is stored as company_code and reaches the fragment
            // unchanged.
            args.putString("company_code", name);
            cmpCtrl.setArguments(args);
            return cmpCtrl;
        } else if (name.equals("videoCtrl")) {
            Fragment videoCtrl = new CompanyVideoFragment();
            Bundle args = new Bundle();
            // The title comes from string resources, so it follows the app's language.
            args.putString(TITLE, context.getString(R.string.videos_label));
            videoCtrl.setArguments(args);
            return videoCtrl;
        } else if (name.equals("whereCtrl")) {
            Fragment mapFragment = new GoogleMapFragment();
            Bundle args = new Bundle();
            // Gets an empty Bundle, so getArguments on this fragment returns a Bundle with no keys
            // rather than null.
            mapFragment.setArguments(args);
            return mapFragment;
        } else if (name.equals("photoCtrl")) {
            Fragment photoCtrl = new PhotosFragment();
            Bundle args = new Bundle();
            args.putString(TITLE, context.getString(R.string.photo_gallery_label));
            // TEXT carries "images" alongside the title.
            args.putString(TEXT, "images");
            photoCtrl.setArguments(args);
            return photoCtrl;
        } else if (name.equals("newsPaggCtrl")) {
            Fragment newsPaggCtrl = new PaggLinkFragment();
            Bundle args = new Bundle();
            args.putString(TITLE, "Newsletter");
            // The three PaggLinkFragment branches differ only in title and in this collection
            // number, stored as a long (4, 5 and 6).
            args.putLong("collection", 4);
            newsPaggCtrl.setArguments(args);
            return newsPaggCtrl;
        } else if (name.equals("promoPaggCtrl")) {
            Fragment promoPaggCtrl = new PaggLinkFragment();
            Bundle args = new Bundle();
            args.putString(TITLE, "Promozioni");
            args.putLong("collection", 5);
            promoPaggCtrl.setArguments(args);
            return promoPaggCtrl;
        } else if (name.equals("videoPaggCtrl")) {
            Fragment videoPaggCtrl = new PaggLinkFragment();
            Bundle args = new Bundle();
            args.putString(TITLE, "Video");
            args.putLong("collection", 6);
            videoPaggCtrl.setArguments(args);
            return videoPaggCtrl;
        } else if (name.equals("notifCtrl")) {
            // Created with no arguments, unlike the other control branches that set a title.
            return new NotificationsFragment();
        } else if (name.equals("newsCtrl")) {
            Fragment newsCtrl = new CompanyNewsFragment();
            Bundle args = new Bundle();
            args.putString(TITLE, context.getString(R.string.news_label));
            newsCtrl.setArguments(args);
            return newsCtrl;
        } else if (name.equals("entriesCtrl")) {
            Fragment entriesCtrl = new EntriesFragment();
            Bundle args = new Bundle();
            // Literal Italian titles here and in the PaggLinkFragment branches stay the same in
            // every language, unlike those read from resources.
            args.putString(TITLE, "Partite");
            entriesCtrl.setArguments(args);
            return entriesCtrl;
        } else if (name.equals("invoicesCtrl")) {
            Fragment invoicesCtrl = new InvoicesFragment();
            Bundle args = new Bundle();
            args.putString(TITLE, "Storico doc. acquisto");
            invoicesCtrl.setArguments(args);
            return invoicesCtrl;
        } else {
           	// Fallback for unknown names, including names with different capitalization, since
           	// every test is case-sensitive.
           	return new EmptyFragment();
        }
    }
}
