/*
 * Feeds a list view with one row per Evento. getView reuses or inflates the home_event_item_layout
 * row, fills the title and description as HTML-rendered text, and splits the event date over two
 * text views. It then hands the poster ImageView to an ImageLoader built over the same event list,
 * keyed by the row position. Rows are reported as disabled and observers are not kept, so new data
 * reaches the list through a new adapter, as the fragments' setUpView does.
 */
package biz.lorrano.costareiapp.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.Evento;

import java.util.List;

public class EventAdapter implements ListAdapter {
	private List<Evento> mEventiList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	/**
	 * The list reference is stored as given, so the ImageLoader and this adapter read the same
	 * list object.
	 */
	public EventAdapter(Context context, List<Evento> eventi) {
		mEventiList = eventi;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(mContext, mEventiList);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes no row clickable or selectable.
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getCount() {
		return mEventiList.size();
	}

	@Override
	public Evento getItem(int position) {
		return mEventiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;

		// carichiamo il layout se non lo abbiamo già fatto
		if (convertView == null)
			row = mInflater.inflate(R.layout.home_event_item_layout, null);
		else
			// se lo abbiamo già fatto utilizziamo quello
			row = convertView;

		Evento evento = getItem(position);

		// Setting the text views data
		TextView mTextViewDescription = (TextView) row
				.findViewById(R.id.home_event_textView_description);
		mTextViewDescription.setText(Html.fromHtml(evento.getDescription()));
		TextView mTextViewTitle = (TextView) row
				.findViewById(R.id.home_event_textView_titolo);
		mTextViewTitle.setText(Html.fromHtml(evento.getTitle()));

		TextView mTextViewDate = (TextView) row
				.findViewById(R.id.textView_homeEvent_data);
		TextView mTextViewDateDay = (TextView) row
				.findViewById(R.id.textView_homeEvent_data_giorno);

		// The date arrives pre-split: element 0 fills the date view and element 1 the day view, so
		// the array needs at least two entries.
		String[] comp = evento.getEventDateStringComponents();
		mTextViewDate.setText(comp[0]);
		mTextViewDateDay.setText(comp[1]);

		ImageView im = (ImageView) row
				.findViewById(R.id.home_event_imageView_locandina);
		// The position, as a string, is the key handed to the loader with the target view, so a
		// recycled row gets the key of its new position.
		String positionKey = String.valueOf(position);
		mImageLoader.DisplayImage(positionKey, im);

		return row;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
