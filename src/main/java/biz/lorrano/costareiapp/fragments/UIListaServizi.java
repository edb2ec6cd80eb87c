/*
 * Shows the service categories as a pull-to-refresh list, with one row per category that has at
 * least one service, and opens ContentList for the tapped category. Data comes from two sources:
 * at attach time, and on each pull when online, updateData fetches categories, and
 * onRetrievedCategories then chains the services fetch, whose result reaches onRetrievedService.
 * At view creation and resume, cached files stand in for either list that is still null. The
 * static lists are shared by every instance, while items, listCatService and the adapter belong to
 * one instance.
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
import biz.lorrano.costareiapp.model.CategoriaServizi;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaServizi;
import biz.lorrano.costareiapp.model.ListaServizi;
import biz.lorrano.costareiapp.sectionlist.EntryAdapter;
import biz.lorrano.costareiapp.sectionlist.EntryItem;
import biz.lorrano.costareiapp.sectionlist.Item;
import biz.lorrano.costareiapp.sectionlist.SectionItem;
import biz.lorrano.costareiapp.task.TaskRetrieveCatServizi;
import biz.lorrano.costareiapp.task.TaskRetrieveServicesList;
import biz.lorrano.utils.ZTNetUtils;

import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;

public class UIListaServizi extends Fragment implements TaskRetrieveServicesList.OnRetrieveServicesListListener,
        TaskRetrieveCatServizi.OnRetrieveCatServiziListener {

    /**
     * Static, so a recreated fragment reuses the last lists and reads the cache only while they
     * are still null.
     */
    private static ListaServizi serviceList;
    private static ListaCategoriaServizi catServiceList;
    /**
     * Category titles in server order. A title's index here becomes the id of its EntryItem.
     */
    private ArrayList<String> listCatService = new ArrayList<String>();
    private PullToRefreshListView mListView;
    private Activity mActivity;
    private static final String TAG = UIListaServizi.class.getSimpleName();
    private TaskRetrieveServicesList mTask;
    private TaskRetrieveCatServizi mTaskCat;
    /**
     * Rows handed to EntryAdapter: a section header at index 0, then the category entries.
     */
    ArrayList<Item> items = new ArrayList<Item>();
	private EntryAdapter listAdapter;
	
	/**
	 * Fills titles only while the list is empty, so repeated calls add no duplicates.
	 * onRetrievedCategories clears it first when fresh categories arrive.
	 */
	public void createListService(){
		if(catServiceList != null && listCatService.isEmpty()){
			for(CategoriaServizi c : catServiceList.getCategoriaServizi()){
				listCatService.add(c.getTitle());
			}
		}
	}


    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;		
		// Offline, nothing is fetched and the lists come from cache in onCreateView and onResume.
		if (ZTNetUtils.isConnected(mActivity)) {
            updateData();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.menulist, null);		
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The cached categories are used only until a download replaces them in
        // onRetrievedCategories.
        if(catServiceList == null)
            catServiceList = CostaReiDAO.getCachedListaCategoriaServizi(mActivity);
		createListService();

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {


            @Override
            public void onRefresh() {
                if (ZTNetUtils.isConnected(getActivity())) {
                    updateData();
                } else {
                	Toast.makeText(getActivity(), getActivity().getString(R.string.no_connection_message), Toast.LENGTH_SHORT).show();
                	mListView.onRefreshComplete();
                }

            }
        });
		return view;
	}
	
	public void onResume() {
        super.onResume();

        if(serviceList == null){
        	Log.d(TAG,"loading cached contents");
            serviceList = CostaReiDAO.getCachedServicesList(mActivity);
		}
        // With no adapter or no rows yet, rows, adapter and click listener are all built.
        // Otherwise only the rows and the adapter are replaced, and the existing listener is kept.
        if(mListView.getAdapter() == null || mListView.getChildCount() == 0){
        	if(items != null && items.size() > 0){
    			items.clear();
        	}
	    	items.add(new SectionItem("Servizi"));
	    	// A category gets a row only if some service's HTML-decoded cat_service matches it
	    	// ignoring case. For example, with titles ["Bar", "Spiagge"] and only one service of
	    	// category "bar", the rows are [header, Entry("Bar", id 0)]. The break stops after the
	    	// first match, so each category gives at most one row.
	    	for(int i=0;i<listCatService.size();i++){
	    		for(int j=0;serviceList != null && j<serviceList.getServizi().size();j++){
	    			if(listCatService.get(i).equalsIgnoreCase(Html.fromHtml(serviceList.getServizi().get(j).getCat_service()).toString())){
	    	    		items.add(new EntryItem(listCatService.get(i),"",i));
	    	    		break;
	    			}
	    		}
	    		
	    	}
			
	        listAdapter = new EntryAdapter(mActivity, items);
	
	        mListView.setAdapter(listAdapter);
	        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @SuppressWarnings("rawtypes")
				@Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		                // The list's refresh header takes position 0, so the position is shifted
		                // down by one to index items.
		                EntryItem selecteditem = (EntryItem) items.get(position -1);
		    			Intent i = new Intent(mActivity, ContentList.class);						
		    			// ContentList receives the category title and the fixed type "servizio".
		    			i.putExtra("categoria", selecteditem.getTitle());
		    			i.putExtra("tipologia", "servizio");
		    			startActivityForResult(i, 1);
	            }
	          });
	
        }else{
        	if(items != null && items.size() > 0){
    			items.clear();
        	}
	    	items.add(new SectionItem(getString(R.string.tab_servizi)));
	    	for(int i=0;i<listCatService.size();i++){
	    		for(int j=0;serviceList != null && j<serviceList.getServizi().size();j++){
	    			if(listCatService.get(i).equalsIgnoreCase(Html.fromHtml(serviceList.getServizi().get(j).getCat_service()).toString())){
	    	    		items.add(new EntryItem(listCatService.get(i),"",i));
	    	    		break;
	    			}
	    		}
	    		
	    	}
	    	mListView.setAdapter(new EntryAdapter(mActivity,items));
        	
        }
    }

    @Override
	public void onRetrievedService(ListaServizi servizi) {
        // A null or empty result keeps the rows already shown.
        if (servizi != null && servizi.getServizi() != null
				&& servizi.getServizi().size() > 0) {		
			Log.d(TAG, "called");
			serviceList = servizi;	
            items.clear();	    	
	    	items.add(new SectionItem(getString(R.string.tab_servizi)));
	    	for(int i=0;i<listCatService.size();i++){
	    		for(int j=0;j<serviceList.getServizi().size();j++){
	    			if(listCatService.get(i).equalsIgnoreCase(Html.fromHtml(serviceList.getServizi().get(j).getCat_service()).toString())){
	    	    		items.add(new EntryItem(listCatService.get(i),"",i));
	    	    		break;
	    			}
	    		}
	    		
			}
	    	mListView.setAdapter(new EntryAdapter(mActivity, items));
	    }

        // Runs whatever arrived, so the refresh indicator always stops.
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

	@SuppressLint("NewApi")
	private void updateData() {
		// Only the categories task starts here. The services task starts in onRetrievedCategories,
		// so services are always matched against the latest category titles. From Honeycomb on,
		// the pool executor lets this task run alongside other AsyncTasks instead of queueing
		// behind them.
		mTaskCat = new TaskRetrieveCatServizi(getActivity(), this);	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mTaskCat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				mTaskCat.execute();
			}

    }

    @SuppressLint("NewApi")
	@Override
	public void onRetrievedCategories(ListaCategoriaServizi categorie) {		
		
		// A null result keeps the old categories and titles, and services are fetched anyway.
		if (categorie != null) {
			catServiceList = categorie;
			listCatService.clear();
		}
		createListService();
        mTask = new TaskRetrieveServicesList(getActivity(), this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                mTask.execute();
            }
		
	}


}
