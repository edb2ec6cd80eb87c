/*
 * Jackson target that holds only a route category's title.
 */
package biz.lorrano.costareiapp.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class CategoriaItinerari {

	@JsonProperty("title")
	private String title;

	public String getTitle() {
		return title;
	}
}
