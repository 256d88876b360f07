/*
 * Shows a fixed four-entry side menu in a ListView and forwards taps on menu entries to the host
 * activity, which must implement OnMenuSelected. The notifications entry carries a badge read from
 * the "news_badge" default preference when the adapter is built, and updateBadge later syncs it
 * with that preference without rebuilding the list.
 */
package it.alvabex.ioc.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.LevelAdapter;
import it.alvabex.ioc.adapters.MenuAdapter;
import it.alvabex.ioc.model.MenuModel;
import it.alvabex.ioc.notifications.NotificationBadgeUpdater;

import java.util.Arrays;
import java.util.List;

public class MenuFragment extends Fragment implements NotificationBadgeUpdater
{
    /**
     * Callback the host activity must implement; onAttach throws if it does not.
     */
    public static interface OnMenuSelected
    {
        public void onMenuSelected(MenuModel menu);
    }

    private ListView list;
    private OnMenuSelected listener;

    @Override
    public void updateBadge()
    {
        FragmentActivity myAct = getActivity();
        // Badge updates can arrive while the fragment is detached; there is then no context for
        // the preferences, so the call is ignored.
        if(myAct == null)
            return;

        // Assumes setAdapter has installed a MenuAdapter, which it does only if an activity was
        // present during onCreateView.
        MenuAdapter ad = (MenuAdapter) list.getAdapter();
        List<MenuModel> data = ad.getData();

        for(int j=0; j<data.size(); j++)
        {
            if(data.get(j).getId().equals("notifCtrl"))
            {
                SharedPreferences prefs;
                prefs = PreferenceManager.getDefaultSharedPreferences(myAct);
                int badge = prefs.getInt("news_badge", 0);
                MenuModel item = data.get(j);
                // Badge values are stored as strings, so the int is compared in text form: a
                // stored count of 3 against "3" causes no refresh, against "2" it updates and
                // redraws.
                if(!("" + badge).equals(item.getBadge()))
                {
                    item.setBadge(badge + "");
                    ad.notifyDataSetChanged();
                }
                // Only the first "notifCtrl" entry is considered.
                break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.menu_fragment, container, false);

        list = root.findViewById(R.id.menu_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = list.getItemAtPosition(position);
                // Rows that are not MenuModel entries are ignored.
                if(item instanceof MenuModel)
                {
                    listener.onMenuSelected((MenuModel)item);
                }
            }
        });

        setAdapter();


        return root;
    }

    protected void setAdapter()
    {
        FragmentActivity myAct = getActivity();
        if(myAct != null)
        {
            SharedPreferences prefs;
            prefs  = PreferenceManager.getDefaultSharedPreferences(myAct);
            int badge = prefs.getInt("news_badge", 0);

            // The local list shadows the ListView field, which is why the adapter is set on
            // this.list.
            List<MenuModel> list = Arrays.asList(
                    new MenuModel("newsPaggCtrl", "Newsletter", "fa-inbox"),
                    new MenuModel("promoPaggCtrl", "Promozioni", "fa-tag"),
                    new MenuModel("videoPaggCtrl", "Video", "fa-film"),
                    new MenuModel("notifCtrl", "Notifiche", "fa-bell", "" + badge));

            MenuAdapter ad = new MenuAdapter(myAct, list);
            this.list.setAdapter(ad);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first tap if the host cannot receive menu
        // selections.
        if(context instanceof OnMenuSelected)
            listener = (OnMenuSelected)context;
        else
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }

    /**
     * Requesting a layout makes the list redraw without a highlighted row after choices are
     * cleared.
     */
    public void clearChoice()
    {
        list.clearChoices();
        list.requestLayout();
    }

    /**
     * Redraws rows from the adapter's current data; it does not reread the badge preference.
     */
    public void refresh() {
        MenuAdapter adapter = (MenuAdapter) list.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private LevelAdapter getAdapter() {
        HeaderViewListAdapter adapter;
        LevelAdapter levelAdapter;

        adapter = (HeaderViewListAdapter)list.getAdapter();
        levelAdapter = (LevelAdapter) adapter.getWrappedAdapter();
        return levelAdapter;
    }
}
