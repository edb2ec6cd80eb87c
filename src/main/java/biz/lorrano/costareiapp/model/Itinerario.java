/*
 * A route as Jackson reads it: its text fields are mapped by @JsonProperty into private fields and
 * read through getters. It also has a Bitmap slot that Jackson skips and that callers fill once
 * the picture is loaded.
 */
package biz.lorrano.costareiapp.model;

import android.graphics.Bitmap;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Itinerario {

	@JsonProperty("title")
	private String title;
	@JsonProperty("description")
	private String description;
	@JsonProperty("cat_route")
	private String cat_route;
	/**
	 * "Geolocation is LAT, LON", or empty.
	 */
	@JsonProperty("location")
	private String location;
	@JsonProperty("imageUrl")
	private String imageUrl;
	/**
	 * Kept out of the JSON in both directions; it stays null until setmImageBitmap is called.
	 */
	@JsonIgnore
	private Bitmap mImageBitmap;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCat_route() {
		return cat_route;
	}

	public String getLocation() {
		return location;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@JsonIgnore
	public Bitmap getmImageBitmap() {
		return mImageBitmap;
	}

	@JsonIgnore
	public void setmImageBitmap(Bitmap imageBitmap) {
		this.mImageBitmap = imageBitmap;
	}
}
