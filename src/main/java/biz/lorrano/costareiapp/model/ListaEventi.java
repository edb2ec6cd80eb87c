/*
 * Jackson wrapper whose "eventi" array becomes the Evento list; the list stays null when the key
 * is absent.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaEventi {
	@JsonProperty("eventi")
	private List<Evento> eventi;

	public List<Evento> getEventi() {
		return eventi;
	}

	public void setEventi(List<Evento> eventi) {
		this.eventi = eventi;
	}
}
