/*
 * Builds a list of services or routes, chosen by the "tipologia" extra, whose category matches the
 * "categoria" extra, and opens the matching detail screen on tap. Both branches read the cached
 * list from CostaReiDAO. They keep only entries whose HTML-decoded category equals the requested
 * one, ignoring case, and wrap each in an EntryItem that remembers its position in the full cached
 * list. A tap passes that position as a string to ServiceView or RouteView, which look the entry
 * up again in the same cached list.
 */
package biz.lorrano.costareiapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.Itinerario;
import biz.lorrano.costareiapp.model.ListaItinerari;
import biz.lorrano.costareiapp.model.ListaServizi;
import biz.lorrano.costareiapp.model.Servizio;
import biz.lorrano.costareiapp.sectionlist.EntryAdapter;
import biz.lorrano.costareiapp.sectionlist.EntryItem;
import biz.lorrano.costareiapp.sectionlist.Item;

import java.util.ArrayList;

public class ContentList extends Activity {

	private EntryAdapter listAdapter;
	Bundle extras = new Bundle();
	private static ListaServizi serviceList;
	private static ListaItinerari routeList;
	private ListView mListView;

	/**
	 * Holds only the filtered entries, so a ListView position indexes this list, not the cached
	 * one.
	 */
	ArrayList<Item> items = new ArrayList<Item>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String categoria = new String();
		String tipologia = new String();

		extras = getIntent().getExtras();
		if (extras != null) {
			categoria = extras.getString("categoria");
			tipologia = extras.getString("tipologia");
		}

		// When tipologia is neither "servizio" nor "itinerario", no layout is set and the screen
		// stays empty.
		if (tipologia.equals("servizio")) {

			setContentView(R.layout.menulistnoupdate); // creo il layout della
														// lista

			mListView = (ListView) findViewById(R.id.ListView); // setto il
																// nome della
																// listview
																// creata

			serviceList = CostaReiDAO.getCachedServicesList(this);

			// i is stored in each EntryItem; e.g. if only cached entries 2 and 5 match, list
			// positions 0 and 1 map to indices 2 and 5.
			for (int i = 0; i < serviceList.getServizi().size(); i++) {

				// The stored category is HTML-decoded before the comparison, so an entity such as
				// &amp; in the data matches a plain & in the requested category.
				if (categoria.equalsIgnoreCase(Html.fromHtml(serviceList.getServizi().get(i).getCat_service()).toString()))
					items.add(new EntryItem(Html.fromHtml(serviceList.getServizi().get(i).getTitle()).toString(),
							serviceList.getServizi().get(i).getCat_service(), i));
			}

			listAdapter = new EntryAdapter(this, items);

			mListView.setAdapter(listAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Item selecteditem = items.get(position);
					// Turns the list position back into the cached-list index; the cast holds
					// because only EntryItem objects are added to items.
					String select = Integer.toString(((EntryItem) selecteditem).index);

					Intent i = new Intent(ContentList.this, ServiceView.class);
					i.putExtra("categoria", select);
					startActivityForResult(i, 1);

				}
			});
		}

		// Same steps as the service branch, run against the route cache and opening RouteView.
		if (tipologia.equals("itinerario")) {

			setContentView(R.layout.menulistnoupdate); // creo il layout della
														// lista

			mListView = (ListView) findViewById(R.id.ListView); // setto il
																// nome della
																// listview
																// creata

			routeList = CostaReiDAO.getCachedRoutesList(this);

			for (int i = 0; i < routeList.getItinerari().size(); i++) {

				if (categoria.equalsIgnoreCase(Html.fromHtml(routeList.getItinerari().get(i).getCat_route()).toString()))
					items.add(new EntryItem(Html.fromHtml(routeList.getItinerari().get(i).getTitle()).toString(),
							routeList.getItinerari().get(i).getCat_route(), i));
			}

			listAdapter = new EntryAdapter(this, items);

			mListView.setAdapter(listAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Item selecteditem = items.get(position);
					String select = Integer.toString(((EntryItem) selecteditem).index);
					Intent i = new Intent(ContentList.this, RouteView.class);
					i.putExtra("categoria", select);
					startActivityForResult(i, 1);

				}
			});
		}
	}
}
