/*
 * Jackson wrapper whose "itinerari" array becomes the Itinerario list, read by
 * TaskRetrieveRoutesList; the list stays null when the key is absent.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaItinerari {
	@JsonProperty("itinerari")
	private List<Itinerario> itinerari;

	public List<Itinerario> getItinerari() {
		return itinerari;
	}

	public void setItinerari(List<Itinerario> itinerari) {
		this.itinerari = itinerari;
	}
}
