/*
 * Fetches each content list as JSON from the remote service, then caches it in the app's private
 * files directory and reads it back from there. Every download method follows the same pattern:
 * return null when offline or on any parse or I/O failure, otherwise save the list under its file
 * name and, for lists with images, prefetch each item's image. Every getCached method reads the
 * same file and returns null when it is missing or unreadable. Callers therefore try the download
 * and fall back to the cache.
 */
package biz.lorrano.costareiapp.model;

import android.content.Context;

import biz.lorrano.costareiapp.task.TaskRetrieveHomeEvent;
import biz.lorrano.costareiapp.task.TaskRetrieveListEvent;
import biz.lorrano.costareiapp.task.TaskRetrieveRoutesList;
import biz.lorrano.costareiapp.task.TaskRetrieveServicesList;
import biz.lorrano.utils.ZTNetUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class CostaReiDAO {
	
	public static final String TAG = CostaReiDAO.class.getSimpleName();
	/**
	 * Each name is shared by one download method, which writes the file, and its getCached
	 * counterpart, which reads it.
	 */
	private static final String FILE_Event_LIST = "event.json";
	private static final String FILE_Contact_LIST = "contactList.json";
	private static final String FILE_services_LIST = "serviceList.json";
	private static final String FILE_routes_LIST = "routeList.json";
	private static final String FILE_ITINERARI_CAT_LIST = "catitinerari.json";
	private static final String FILE_SERVIZI_CAT_LIST = "catservizi.json";
	private static final String FILE_HomeEvent_LIST = "homeevent.json";

	/**
	 * One mapper serves every read and write, including calls made from background tasks.
	 */
	private static ObjectMapper sMapper = new ObjectMapper();


    /**
     * Restituisce il codice linguaggio da appendere all'url sulla base della lingua di sistema selezionata
     */
    public final static String getLanguage() {
        // Anything other than Italian falls back to English. For example, a device set to "de"
        // gets "/en" appended to the URL.
        return (Locale.getDefault().getLanguage().equals("it") ? "/it" : "/en");
    }

	public static ListaServizi downloadServicesList(Context context) {
		// Offline, the method returns without touching the cache, so the previous file stays
		// readable.
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaServizi Items = null;
		try {

            Items = sMapper.readValue(new URL("http://cloud.provider.example/events/costarei/?q=services/73" + getLanguage()), ListaServizi.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		// The cache is overwritten only after a successful parse, so a failed download leaves the
		// last good file in place. Images are then fetched one by one on the caller's thread.
		if (Items != null) {
			saveCachedFileWithName(context, FILE_services_LIST, Items);
			for (Servizio item : Items.getServizi()) {				
				TaskRetrieveServicesList.saveFileIfNeeded(context,item.getImageUrl());
			}
		}
		return Items;
	}

	/**
	 * On a first launch with no saved file, the read throws FileNotFoundException, an IOException,
	 * and the method returns null.
	 */
	public static ListaServizi getCachedServicesList(Context context) {
		ListaServizi Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_services_LIST), ListaServizi.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		return Items;
	}
	

	/**
	 * Same pattern as the services download, using the routes endpoint and routeList.json.
	 */
	public static ListaItinerari downloadRoutesList(Context context) {
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaItinerari Items = null;
		try {

			Items = sMapper.readValue(new URL(
					"http://cloud.provider.example/events/costarei/?q=routes/73" + getLanguage()),
					ListaItinerari.class);
		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		if (Items != null) {
			saveCachedFileWithName(context, FILE_routes_LIST, Items);
			for (Itinerario item : Items.getItinerari()) {
				TaskRetrieveRoutesList.saveFileIfNeeded(context,item.getImageUrl());
			}
		}
		return Items;
	}

	public static ListaItinerari getCachedRoutesList(Context context) {
		ListaItinerari Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_routes_LIST), ListaItinerari.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		return Items;
	}
	
	/**
	 * Category lists have no images, so only the JSON is cached.
	 */
	public static ListaCategoriaItinerari downloadListaCategoriaItinerari(Context context) {
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaCategoriaItinerari Items = null;
		try {

			Items = sMapper.readValue(new URL(
					"http://cloud.provider.example/events/costarei/?q=tipologie-itinerari/73" + getLanguage()),
					ListaCategoriaItinerari.class);
		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		if (Items != null) {
			saveCachedFileWithName(context, FILE_ITINERARI_CAT_LIST, Items);
		}
		return Items;
	}

	public static ListaCategoriaItinerari getCachedListaCategoriaItinerari(Context context) {
		ListaCategoriaItinerari Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_ITINERARI_CAT_LIST), ListaCategoriaItinerari.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		return Items;
	}
	
	/**
	 * UIListaServizi reads these categories to decide which service rows to show.
	 */
	public static ListaCategoriaServizi downloadListaCategoriaServizi(Context context) {
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaCategoriaServizi Items = null;
		try {

			Items = sMapper.readValue(new URL(
					"http://cloud.provider.example/events/costarei/?q=tipologie-servizi/73" + getLanguage()),
					ListaCategoriaServizi.class);
		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		if (Items != null) {
			saveCachedFileWithName(context, FILE_SERVIZI_CAT_LIST, Items);
		}
		return Items;
	}

	public static ListaCategoriaServizi getCachedListaCategoriaServizi(Context context) {
		ListaCategoriaServizi Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_SERVIZI_CAT_LIST), ListaCategoriaServizi.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		return Items;
	}

	/**
	 * Same pattern as the services download, using the home promo list and its images.
	 */
	public static ListaHomeEvent downloadHomeEventList(Context context) {
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaHomeEvent Items = null;
		try {

            Items = sMapper.readValue(new URL("http://cloud.provider.example/events/costarei/?q=home-promo/73" + getLanguage()),ListaHomeEvent.class);
		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		if (Items != null) {
			saveCachedFileWithName(context, FILE_HomeEvent_LIST, Items);
			for (HomeEvent item : Items.getEventi()) {
				TaskRetrieveHomeEvent.saveFileIfNeeded(context, item.getImageUrl());
			}
		}
		return Items;
	}

	public static ListaHomeEvent getCachedHomeEventList(Context context) {
		ListaHomeEvent Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_HomeEvent_LIST), ListaHomeEvent.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		return Items;
	}

	/**
	 * Event images come from getImmagine, not getImageUrl.
	 */
	public static ListaEventi downloadEventList(Context context) {
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaEventi Items = null;
		try {

            Items = sMapper.readValue(new URL("http://cloud.provider.example/events/costarei/?q=events-android/73" + getLanguage()),ListaEventi.class);
		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		if (Items != null) {
			saveCachedFileWithName(context, FILE_Event_LIST, Items);
			for (Evento item : Items.getEventi()) {
				TaskRetrieveListEvent.saveFileIfNeeded(context, item.getImmagine());
			}
		}
		return Items;
	}

	public static ListaEventi getCachedEventList(Context context) {
		ListaEventi Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_Event_LIST), ListaEventi.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		return Items;
	}

	
	/**
	 * Unlike the other downloads, this one changes the list before caching it.
	 */
	public static ListaContatti downloadContactList(Context context) {
		if (!ZTNetUtils.isConnected(context))
			return null;

		ListaContatti Items = null;
		try {

            Items = sMapper.readValue(new URL("http://cloud.provider.example/events/costarei/?q=lista-contatti/73" + getLanguage()),ListaContatti.class);
		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}

		// A map contact is inserted at index 0 before saving, with an empty title, type "mappa"
		// and a geo URI as its data. Because it is saved too, both the download and later cache
		// reads list it first.
		if (Items != null) {
			//aggiungo item per visualizzare la mappa
				List<Contatto> resultAdded = new ArrayList<Contatto>();
				Contatto map = new Contatto("", "mappa", "geo:0,0+?q=via+esempio+1,00000,Sampletown");
				resultAdded.add(map );
				resultAdded.addAll(Items.getContatti());
				Items.setContatti(resultAdded);
			saveCachedFileWithName(context, FILE_Contact_LIST, Items);
		}
		return Items;
	}

	public static ListaContatti getCachedContactList(Context context) {
		ListaContatti Items = null;
		try {

			Items = sMapper.readValue(new File(context.getFilesDir(),
					FILE_Contact_LIST), ListaContatti.class);

		} catch (JsonParseException e) {
			Items = null;
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Items = null;
			e.printStackTrace();
		} catch (MalformedURLException e) {
			Items = null;
			e.printStackTrace();
		} catch (IOException e) {
			Items = null;
			e.printStackTrace();
		}



		// Writes the file it has just read back out with the same content.
		if (Items != null) {
			saveCachedFileWithName(context, FILE_Contact_LIST, Items);
		}
		return Items;
	}


	/**
	 * Failures are only printed. The existing file is replaced only when the rename runs.
	 */
	private static void saveCachedFileWithName(Context context, String fileName,
			Object fileObject) {
		try {
			// Written aside, then renamed, so that a fragment reading the cache while a download
			// saves it never reads half a file.
			File part = File.createTempFile(fileName, null, context.getFilesDir());
			sMapper.writeValue(part, fileObject);
			part.renameTo(new File(context.getFilesDir(), fileName));
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
