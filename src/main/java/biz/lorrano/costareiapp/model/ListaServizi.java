/*
 * Jackson wrapper whose "servizi" array becomes the Servizio list; the list stays null when the
 * key is absent.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaServizi {
	@JsonProperty("servizi")
	private List<Servizio> servizi;

	public List<Servizio> getServizi() {
		return servizi;
	}

	public void setServizi(List<Servizio> servizi) {
		this.servizi = servizi;
	}
}
