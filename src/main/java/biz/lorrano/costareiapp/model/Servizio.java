/*
 * A service as Jackson reads it from the services feed: category, address, location, the contact
 * channels and a picture URL. Each value goes into a private field through @JsonProperty and comes
 * out through a plain getter, with no setters for the JSON fields. The one writable member is the
 * Bitmap slot, which Jackson skips and callers fill after loading the picture.
 */
package biz.lorrano.costareiapp.model;

import android.graphics.Bitmap;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Servizio {

	@JsonProperty("title")
	private String title;
	@JsonProperty("description")
	private String description;
	@JsonProperty("cat_service")
	private String cat_service;
	/**
	 * Each contact channel is its own JSON key; a key missing from the feed leaves its field null.
	 */
	@JsonProperty("address")
	private String address;
	/**
	 * "Geolocation is LAT, LON", or empty.
	 */
	@JsonProperty("location")
	private String location;
	@JsonProperty("email")
	private String email;
	@JsonProperty("phone")
	private String phone;
	@JsonProperty("mobilephone")
	private String mobilephone;
	@JsonProperty("web")
	private String web;
	@JsonProperty("imageUrl")
	private String imageUrl;
	@JsonIgnore
	private Bitmap mImageBitmap;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCat_service() {
		return cat_service;
	}

	public String getAddress() {
		return address;
	}

	public String getLocation() {
		return location;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getWeb() {
		return web;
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
