/*
 * Jackson wrapper whose "contatti" array becomes the Contatto list; the list stays null when the
 * key is absent.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaContatti {
	@JsonProperty("contatti")
	private List<Contatto> contatti;

	public List<Contatto> getContatti() {
		return contatti;
	}

	public void setContatti(List<Contatto> contatti) {
		this.contatti = contatti;
	}
}
