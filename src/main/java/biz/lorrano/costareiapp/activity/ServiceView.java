/*
 * Shows one service from the cached service list, picked by the index string that ContentList
 * sends in the "categoria" extra. onCreate fills the title, description and address from HTML and
 * loads the image. For each non-empty location, email, phone, mobile phone and web field, it
 * stores the value in a field, reveals the matching view and attaches a listener. Each listener
 * builds an intent from its stored field and hands it to showConfirmDialog, so nothing leaves the
 * app until the user presses Ok.
 */
package biz.lorrano.costareiapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaServizi;
import biz.lorrano.costareiapp.model.Servizio;
import biz.lorrano.utils.CWBitmapUtils;

public class ServiceView extends Activity {

	Bundle extras = new Bundle();
	/**
	 * Icons drawn to the left of the contact rows; the phone icon serves both the phone and the
	 * mobile rows.
	 */
	private Drawable mIconWeb;
	private Drawable mIconPhone;
	private Drawable mIconEMail;
	/**
	 * These fields are written in onCreate only when the service has a value and are read by the
	 * click listeners; each listener is attached only after its field is set.
	 */
	private String url;
	private String mailaddr;
	private String phone;
	private String mphone;
	private int mIndcategoria;
	private String location;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras the index stays 0 and the first cached service is shown.
			mIndcategoria = Integer.parseInt(extras.getString("categoria"));
		}

		setContentView(R.layout.layout_servizio);

		mIconWeb = getResources().getDrawable(R.drawable.ic_contact_web);
		mIconEMail = getResources().getDrawable(R.drawable.ic_email);
		mIconPhone = getResources().getDrawable(R.drawable.ic_phone);

		ListaServizi tmpslist = CostaReiDAO.getCachedServicesList(this);

		Servizio servizio = tmpslist.getServizi().get(mIndcategoria);
		// The fetched bitmap is stored on the cached Servizio and read back when the ImageView is
		// filled below.
		servizio.setmImageBitmap(CWBitmapUtils.getImage(this, servizio.getImageUrl(), (BitmapDrawable) getResources().getDrawable(
				R.drawable.ic_launcher)));

		TextView tvtitolo = (TextView) findViewById(R.id.textView_titolo);
		tvtitolo.setText(Html.fromHtml(servizio.getTitle()));

		TextView tvdescription = (TextView) findViewById(R.id.textView_description);
		tvdescription.setText(Html.fromHtml(servizio.getDescription()));

		TextView tvindirizzo = (TextView) findViewById(R.id.textView_address);
		tvindirizzo.setText(Html.fromHtml(servizio.getAddress()));

		// The same location check appears again for the image, so with a location both the button
		// and the image open the navigation prompt.
		if (!"".equals(servizio.getLocation())) {
			location = servizio.getLocation();
			Button mapbutton = (Button) findViewById(R.id.map_button);
			mapbutton.setVisibility(View.VISIBLE);
			mapbutton.setOnClickListener(mapListener);
		}

		// Each contact row is made visible and clickable only when its value is non-empty; its
		// label is a fixed word, not the value itself.
		if (!"".equals(servizio.getEmail())) {
			mailaddr = servizio.getEmail();
			TextView tvemail = (TextView) findViewById(R.id.textView_email);
			tvemail.setVisibility(View.VISIBLE);
			tvemail.setText("email");
			tvemail.setCompoundDrawablesWithIntrinsicBounds(mIconEMail, null, null, null);
			tvemail.setOnClickListener(emailListener);
		}

		if (!"".equals(servizio.getPhone())) {
			phone = servizio.getPhone();
			TextView tvphone = (TextView) findViewById(R.id.textView_phone);
			tvphone.setVisibility(View.VISIBLE);
			tvphone.setText("telefono");
			tvphone.setCompoundDrawablesWithIntrinsicBounds(mIconPhone, null, null, null);
			tvphone.setOnClickListener(phoneListener);
		}

		if (!"".equals(servizio.getMobilephone())) {
			mphone = servizio.getMobilephone();
			TextView tvmobilephone = (TextView) findViewById(R.id.textView_mobilephone);
			tvmobilephone.setVisibility(View.VISIBLE);
			tvmobilephone.setText("cellulare");
			tvmobilephone.setCompoundDrawablesWithIntrinsicBounds(mIconPhone, null, null, null);
			tvmobilephone.setOnClickListener(mphoneListener);
		}

		if (!"".equals(servizio.getWeb())) {
			url = servizio.getWeb();
			TextView tvweb = (TextView) findViewById(R.id.textView_web);
			tvweb.setVisibility(View.VISIBLE);
			tvweb.setText("web");
			tvweb.setCompoundDrawablesWithIntrinsicBounds(mIconWeb, null, null, null);
			tvweb.setOnClickListener(webListener);
		}

		ImageView im = (ImageView) findViewById(R.id.imageView_locandina);
		im.setImageBitmap(servizio.getmImageBitmap());

		if (!"".equals(servizio.getLocation())) {
			location = servizio.getLocation();
			im.setOnClickListener(mapListener);
		}
	}

	private View.OnClickListener emailListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Builds a plain-text send intent addressed to the single stored address, with a fixed
			// subject and a fixed body.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mailaddr });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[CostaReiApp] Richiesta contatto");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\nInviato da CostaReiApp app");

			showConfirmDialog(getString(R.string.confirm_send_email) + mailaddr + " ?", intent);
		}

	};

	private View.OnClickListener phoneListener = new View.OnClickListener() {

		public void onClick(View v) {

			// On devices without telephony the click does nothing and no dialog appears.
			if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

				showConfirmDialog("Desideri comporre il numero? " + phone, intent);
			}
		}
	};

	private View.OnClickListener mphoneListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mphone));

				showConfirmDialog("Desideri comporre il numero? " + mphone, intent);
			}
		}
	};

	private View.OnClickListener webListener = new View.OnClickListener() {

		public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			if (!url.startsWith("http"))
				url = "http://" + url;
			
			intent.setData(Uri.parse(url));

			showConfirmDialog(getString(R.string.confirm_web_browser), intent);
		}
	};

	private View.OnClickListener mapListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Same parsing as in RouteView: the text after the 15-character "Geolocation is "
			// prefix up to ", " is the latitude, and the rest is the longitude.
			String latitude = location.substring(location.indexOf("Geolocation is ") + 15, location.indexOf(", "));			
			String longitude = location.substring(location.indexOf(", ")+2);
		
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + ","+ longitude));
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			showConfirmDialog("Aprire il navigatore alla posizione specificata sulla mappa?", intent);
		}
	};

	/**
	 * Ok starts the intent with request code 0; "No grazie", or back since the dialog is
	 * cancelable, dismisses it with no action.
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
