/*
 * Shows one route from the cached route list: its title and description rendered from HTML, an
 * image, and, when the route has a location, a button that offers to start navigation there. The
 * route is picked by the integer position that ContentList sends in the "categoria" extra.
 */
package biz.lorrano.costareiapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.Itinerario;
import biz.lorrano.costareiapp.model.ListaItinerari;
import biz.lorrano.utils.CWBitmapUtils;

public class RouteView extends Activity {

	Bundle extras = new Bundle();
	private int mIndcategoria;
	private String location;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		if (extras != null) {
			// The extra carries the route's index in the full cached list as a string; without
			// extras the index stays 0 and the first route is shown.
			mIndcategoria = Integer.parseInt(extras.getString("categoria"));
		}

		setContentView(R.layout.layout_itinerario);

		ListaItinerari tmpslist = CostaReiDAO.getCachedRoutesList(this);

		Itinerario itinerario = tmpslist.getItinerari().get(mIndcategoria);
		// The fetched bitmap is stored on the cached Itinerario before the ImageView reads it back
		// below.
		itinerario.setmImageBitmap(CWBitmapUtils.getImage(this, itinerario.getImageUrl(), (BitmapDrawable) getResources().getDrawable(
				R.drawable.ic_launcher)));

		TextView tvtitolo = (TextView) findViewById(R.id.textView_titolo);
		tvtitolo.setText(Html.fromHtml(itinerario.getTitle()));

		TextView tvdescrizione = (TextView) findViewById(R.id.textView_description);
		tvdescrizione.setText(Html.fromHtml(itinerario.getDescription()));

		ImageView im = (ImageView) findViewById(R.id.imageView_locandina);
		im.setImageBitmap(itinerario.getmImageBitmap());

		// location is set only here, so the map button, and with it mapListener, is reachable only
		// for routes with a non-empty location.
		if (!"".equals(itinerario.getLocation())) {
			location = itinerario.getLocation();
			Button mapbutton = (Button) findViewById(R.id.map_button);
			mapbutton.setVisibility(View.VISIBLE);
			mapbutton.setOnClickListener(mapListener);
		}
	}

	private View.OnClickListener mapListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Expects text like "Geolocation is 39.1, 9.5": 15 is the length of "Geolocation is ",
			// so latitude is "39.1" and longitude, after ", ", is "9.5", giving
			// "google.navigation:q=39.1,9.5".
			String latitude = location.substring(location.indexOf("Geolocation is ") + 15, location.indexOf(", "));
			String longitude = location.substring(location.indexOf(", ") + 2);

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			showConfirmDialog("Aprire il navigatore alla posizione specificata sulla mappa?", intent);
		}
	};

	/**
	 * Asks before leaving the app; Ok starts the given intent with request code 0, while "No
	 * grazie" or back only closes the dialog.
	 */
	private void showConfirmDialog(String message, final Intent intent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(true)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startActivityForResult(intent, 0);
						dialog.cancel();
					}
				}).setNegativeButton("No grazie", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
