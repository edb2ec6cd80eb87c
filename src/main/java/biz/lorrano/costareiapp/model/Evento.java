/*
 * Holds one event as mapped by Jackson, plus a decoded image that is never serialized. The time
 * field is a string of Unix seconds, which the two date methods turn into display text.
 */
package biz.lorrano.costareiapp.model;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Evento {

	@JsonProperty("immagine")
    private String immagine;
	/**
	 * The image is kept in memory only, so it is absent from the cached JSON.
	 */
	@JsonIgnore
	private Bitmap mImageBitmap;
	@JsonProperty("time")
    private String time; 

	@JsonProperty("title")
    private String title;
	
	@JsonProperty("description")
	private String description;

    /**
     * Getter e Setter
     */

    public String getImmagine() {
		return immagine;
	}
	public void setImmagine(String immagine) {
		this.immagine = immagine;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonIgnore
    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

	@JsonIgnore
    public void setImageBitmap(Bitmap imageBitmap) {
        this.mImageBitmap = imageBitmap;
    }
	/**
     * Creates a String array with 2 elements: month abbreviation, day of month.
     * @return String array with event's date and month components.
     */
	
	@JsonIgnore
    public String[] getEventDateStringComponents() {
		// Seconds become milliseconds. For example, "3600" gives 3,600,000 ms. A null or
		// non-numeric time throws NumberFormatException.
		Date date = new Date(Long.valueOf(this.time) * 1000);
		String day = "" + DateFormat.format("dd", date);
		String month = "" + DateFormat.format("MMM", date);		
        return new String[] {month, day};
    }
	@JsonIgnore
    public String getEventDateString() {
		Date date = new Date(Long.valueOf(this.time) * 1000);
        // Formats with the default locale and time zone, so names and hours follow the device.
        return "" + DateFormat.format("E dd MMMM yyyy , kk:mm", date);
    }
}
