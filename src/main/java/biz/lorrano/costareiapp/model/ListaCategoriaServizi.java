/*
 * Jackson binding target holding the CategoriaServizi list of a JSON object.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaCategoriaServizi {
	/**
	 * Binds this hyphenated JSON key, which no Java field name could match.
	 */
	@JsonProperty("tipologie-servizi")
	private List<CategoriaServizi> categoriaServizi;

	public List<CategoriaServizi> getCategoriaServizi() {
		return categoriaServizi;
	}

	public void setCategoriaServizi(List<CategoriaServizi> categoriaServizi) {
		this.categoriaServizi = categoriaServizi;
	}
}
