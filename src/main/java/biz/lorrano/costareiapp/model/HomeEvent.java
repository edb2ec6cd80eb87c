/*
 * Jackson fills imageUrl straight into the private field, since the class has no setter for it.
 */
package biz.lorrano.costareiapp.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An event of the home feed: title, description, time and bitmap as in Evento, with its picture
 * under "imageUrl".
 */
public class HomeEvent extends Evento {

	@JsonProperty("imageUrl")
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
