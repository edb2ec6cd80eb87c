/*
 * Shows HomeEvent items in the same row layout as the event list, but each image is a Bitmap
 * stored on the model itself. The constructor walks the whole list once and fills in every missing
 * bitmap through CWBitmapUtils.getImage, passing the launcher icon as the fallback. getView then
 * only copies the stored title, description, date parts and bitmap into the recycled or newly
 * inflated row. Rows are reported as disabled and observers are not kept, so new data arrives
 * through a new adapter.
 */
package biz.lorrano.costareiapp.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.HomeEvent;
import biz.lorrano.utils.CWBitmapUtils;

import java.util.List;

public class HomeEventAdapter implements ListAdapter {
	private List<HomeEvent> mEventiList;
	private Context mContext;
	private LayoutInflater mInflater;

	public HomeEventAdapter(Context context, List<HomeEvent> eventi) {
		mEventiList = eventi;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		// Load the missing images, falling back to the launcher icon
		for (HomeEvent evento : mEventiList) {
			// Bitmaps are written back onto the shared HomeEvent objects, so a later adapter built
			// over the same list finds them set and skips the load; an event already holding a
			// bitmap is not reloaded here.
			if (evento.getImageBitmap() == null) {

				// Each call returns its bitmap before the next event is checked, so building the
				// adapter lasts as long as all the missing loads together.
				evento.setImageBitmap(CWBitmapUtils.getImage(
						mContext,
						evento.getImageUrl(),
						(BitmapDrawable) mContext.getResources().getDrawable(
								R.drawable.ic_launcher)));
			}
		}

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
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
	public HomeEvent getItem(int position) {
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

		HomeEvent evento = getItem(position);

		// Setting the text views data
		TextView mTextViewDescription = (TextView) row
				.findViewById(R.id.home_event_textView_description);
		mTextViewDescription.setText(Html.fromHtml(evento.getDescription()));

		ImageView im = (ImageView) row
				.findViewById(R.id.home_event_imageView_locandina);
		// The bitmap was filled in by the constructor, so no loading happens while rows are drawn.
		im.setImageBitmap(evento.getImageBitmap());

		TextView mTextViewTitle = (TextView) row
				.findViewById(R.id.home_event_textView_titolo);
		mTextViewTitle.setText(Html.fromHtml(evento.getTitle()));

		TextView mTextViewDate = (TextView) row
				.findViewById(R.id.textView_homeEvent_data);
		TextView mTextViewDateDay = (TextView) row
				.findViewById(R.id.textView_homeEvent_data_giorno);

		// Element 0 goes to the date view and element 1 to the day view, so the array needs at
		// least two entries.
		String[] comp = evento.getEventDateStringComponents();
		mTextViewDate.setText(comp[0]);
		mTextViewDateDay.setText(comp[1]);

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
