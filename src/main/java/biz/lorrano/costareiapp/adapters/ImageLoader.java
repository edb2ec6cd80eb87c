/*
 * Finds an event by its list position and puts its picture into an ImageView. The picture is
 * loaded once through CWBitmapUtils.getImage, with the launcher icon as the fallback. The result
 * is kept on the Evento, so later calls for the same row reuse it without loading again.
 */
package biz.lorrano.costareiapp.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.Evento;
import biz.lorrano.utils.CWBitmapUtils;

import java.util.List;

/**
 * Shows the pictures of a list of events: the file that TaskRetrieveListEvent.saveFileIfNeeded
 * stored for each, or the launcher icon.
 */
public class ImageLoader {

	private Context mContext;
	private List<Evento> mEventiList;

	public ImageLoader(Context context, List<Evento> eventi) {
		mContext = context;
		mEventiList = eventi;
	}

	/**
	 * @param key
	 *            the event's position in the list, as text
	 */
	public void DisplayImage(String key, ImageView imageView) {
		// The key must parse as an int inside the list's bounds; otherwise parseInt or get throws
		// before anything is shown.
		Evento evento = mEventiList.get(Integer.parseInt(key));
		if (evento.getImageBitmap() == null) {
			// saveFileIfNeeded names the file after the URL with "&amp;" unescaped; getImage drops
			// the tags in the same way.
			evento.setImageBitmap(CWBitmapUtils.getImage(mContext, evento.getImmagine().replace("&amp;", "&"),
					(BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_launcher)));
		}
		imageView.setImageBitmap(evento.getImageBitmap());
	}
}
