/*
 * Shows itinerary categories as a pull-to-refresh list and opens ContentList for the tapped one.
 * Data arrives in two steps: updateData fetches categories, onRetrievedCategories stores them and
 * then fetches routes, and onRetrievedRoute rebuilds the rows. catRouteList and routeList are
 * static, so every instance shares them. Cached copies from CostaReiDAO fill them while they are
 * still null: categories in onCreateView, routes in onResume. A category gets a row only when at
 * least one route names it, compared after HTML stripping and ignoring case.
 */
package biz.lorrano.costareiapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.activity.ContentList;
import biz.lorrano.costareiapp.model.CategoriaItinerari;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaItinerari;
import biz.lorrano.costareiapp.model.ListaItinerari;
import biz.lorrano.costareiapp.sectionlist.EntryAdapter;
import biz.lorrano.costareiapp.sectionlist.EntryItem;
import biz.lorrano.costareiapp.sectionlist.Item;
import biz.lorrano.costareiapp.sectionlist.SectionItem;
import biz.lorrano.costareiapp.task.TaskRetrieveCatItinerari;
import biz.lorrano.costareiapp.task.TaskRetrieveRoutesList;
import biz.lorrano.utils.ZTNetUtils;

import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;

public class UIListaItinerari extends Fragment implements
        TaskRetrieveRoutesList.OnRetrieveRoutesListListener,
        TaskRetrieveCatItinerari.OnRetrieveCatItinerariListener {

    // Class name
    private static final String TAG = UIListaItinerari.class.getSimpleName();

    private Activity mActivity;

    /**
     * Category titles, filled by createListRoute only while this list is empty. Once filled, later
     * calls leave it unchanged; onRetrievedCategories empties it for the categories that it receives.
     */
    private ArrayList<String> listCatItinerari = new ArrayList<String>();

    private PullToRefreshListView mListView;

    private EntryAdapter listAdapter;

    /**
     * Rows backing the adapter: index 0 is the section header, then one EntryItem per category
     * title that has a route; the click listener reads this list directly.
     */
    ArrayList<Item> items = new ArrayList<Item>();

    // Task to get the list view data in background
    private TaskRetrieveRoutesList mTask;
    // Task to get the list view cat itinerari data in background
    private TaskRetrieveCatItinerari mTaskCat;

    /**
     * Static, so the last fetched or cached categories outlive this fragment and are reused by new
     * instances.
     */
    private static ListaCategoriaItinerari catRouteList;
    private static ListaItinerari routeList;

    /**
     * Reads catRouteList without a null check, so it must be set before the call; onCreateView
     * loads the cached list first when needed.
     */
    public void createListRoute() {

        if (listCatItinerari.isEmpty()) {
            for (CategoriaItinerari item : catRouteList
                    .getCategoriaItinerari()) {
                listCatItinerari.add(item.getTitle());
            }
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        // Without a connection nothing is fetched here, and the list shows only the cached data
        // loaded by onCreateView and onResume.
        if (ZTNetUtils.isConnected(mActivity)) {
            updateData();
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menulist, null);

        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        if (catRouteList == null) {
            // Retrieve the cached route categories list
            catRouteList = CostaReiDAO
                    .getCachedListaCategoriaItinerari(mActivity);
        }
        createListRoute();

        mListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Do work to download the latest data and go on.
                        if (ZTNetUtils.isConnected(getActivity())) {
                            updateData();
                        } else {
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.no_connection_message),
                                    Toast.LENGTH_SHORT).show();
                            mListView.onRefreshComplete();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Routes must exist before the rows below are built, since the loops read
        // routeList.getItinerari() directly.
        if (routeList == null) {
            Log.d(TAG, "loading cached contents");
            routeList = CostaReiDAO.getCachedRoutesList(mActivity);
        }

        // The first build (no adapter yet, or no visible rows) also installs the click listener.
        // The else branch only swaps the adapter and keeps that listener, because the listener is
        // attached to the list view, not to the adapter.
        if (mListView.getAdapter() == null || mListView.getChildCount() == 0) {

            if (items != null && items.size() > 0) {
                items.clear();
            }

            // This header text is a fixed string, while the other two row builds take it from
            // R.string.tab_itinerari.
            items.add(new SectionItem("Itinerari"));
            // For each category title, routes are scanned until one whose cat_route, rendered from
            // HTML to plain text, equals the title ignoring case. The first match adds one entry
            // and breaks, so a category with many routes still gets one row. Example: titles
            // [Mare, Montagna] and one route with cat_route "<b>mare</b>" give rows [header,
            // Mare(0)], and Montagna is left out.
            for (int i = 0; i < listCatItinerari.size(); i++) {
                for (int j = 0; j < routeList.getItinerari().size(); j++) {
                    if (listCatItinerari.get(i).equalsIgnoreCase(
                            Html.fromHtml(
                                    routeList.getItinerari().get(j)
                                            .getCat_route()).toString())) {
                        // The third argument is the category's index in listCatItinerari, not its
                        // row position, so it skips numbers when categories are left out.
                        items.add(new EntryItem(listCatItinerari.get(i), "", i));
                        break;

                    }
                }

            }

            listAdapter = new EntryAdapter(mActivity, items);
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // position is shifted by the pull to refresh header
                    EntryItem selecteditem = (EntryItem) items.get(position - 1);

                    // Example: with the refresh header at list position 0 and the section header
                    // at 1, tapping the first category at position 2 reads items.get(1), the first
                    // EntryItem.
                    Intent i = new Intent(mActivity, ContentList.class);
                    i.putExtra("categoria", selecteditem.getTitle());

                    // ContentList receives the category title and the fixed type "itinerario", and
                    // is started with request code 1.
                    i.putExtra("tipologia", "itinerario");

                    startActivityForResult(i, 1);
                }

            });

        } else {
            // Same row build as above, run when the list already has an adapter and visible rows,
            // so the rows follow any change to routeList or to the category titles.
            if (items != null && items.size() > 0) {
                items.clear();
            }
            items.add(new SectionItem(getString(R.string.tab_itinerari)));
            for (int i = 0; i < listCatItinerari.size(); i++) {
                for (int j = 0; j < routeList.getItinerari().size(); j++) {
                    if (listCatItinerari.get(i).equalsIgnoreCase(
                            Html.fromHtml(
                                    routeList.getItinerari().get(j)
                                            .getCat_route()).toString())) {
                        items.add(new EntryItem(listCatItinerari.get(i), "", i));
                        break;

                    }
                }

            }

            mListView.setAdapter(new EntryAdapter(mActivity, items));

        }
    }

    /**
     * Called with new data obtained after a request to the server completes
     **/
    @Override
    public void onRetrievedRoute(ListaItinerari itinerari) {

        // A null or empty result leaves routeList and the shown rows as they were;
        // onRefreshComplete below runs in both cases, so the pull indicator stops.
        if (!(itinerari == null || itinerari.getItinerari() == null || itinerari
                .getItinerari().size() <= 0)) {
            Log.d(TAG, "called");
            // Stored in the static field, so later onResume calls and new instances use the fresh
            // routes instead of the cache.
            routeList = itinerari;
            if (items != null && items.size() > 0) {
                items.clear();
            }
            items.add(new SectionItem(getString(R.string.tab_itinerari)));
            for (int i = 0; i < listCatItinerari.size(); i++) {
                for (int j = 0; j < routeList.getItinerari().size(); j++) {
                    if (listCatItinerari.get(i).equalsIgnoreCase(
                            Html.fromHtml(
                                    routeList.getItinerari().get(j)
                                            .getCat_route()).toString())) {
                        items.add(new EntryItem(listCatItinerari.get(i), "", i));
                        break;

                    }
                }

            }
            mListView.setAdapter(new EntryAdapter(mActivity, items));
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A fetch still running when the fragment leaves its activity hands its result to no one.
        if (mTaskCat != null) {
            mTaskCat.cancel(false);
        }
        if (mTask != null) {
            mTask.cancel(false);
        }
    }

    /**
     * Retrieve the data in background
     */
    @SuppressLint("NewApi")
    private void updateData() {

        // Only the category fetch starts here. The route fetch starts in onRetrievedCategories, so
        // routes are always requested after categories return.
        mTaskCat = new TaskRetrieveCatItinerari(getActivity(), this);
        // The thread pool executor lets this fetch run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor used by execute() on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mTaskCat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            mTaskCat.execute();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRetrievedCategories(ListaCategoriaItinerari categorie) {

        // Received categories replace the static catRouteList and its titles; on a failed
        // fetch the titles already present stay.
        if (categorie != null) {
            catRouteList = categorie;
            listCatItinerari.clear();
        }
        createListRoute();

        // Started even when categorie is null, so a failed category fetch still refreshes routes
        // against the titles already held.
        mTask = new TaskRetrieveRoutesList(getActivity(), this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            mTask.execute();

    }

}
