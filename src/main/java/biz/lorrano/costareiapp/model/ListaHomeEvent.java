/*
 * Jackson binding target whose field takes the HomeEvent list found under a hyphenated JSON key
 * that the field name cannot match.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaHomeEvent {
	@JsonProperty("eventi-home")
	private List<HomeEvent> eventi;

	public List<HomeEvent> getEventi() {
		return eventi;
	}

	public void setEventi(List<HomeEvent> eventi) {
		this.eventi = eventi;
	}
}
