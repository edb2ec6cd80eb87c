/*
 * Wraps the route category list that the JSON delivers under the key "tipologie-itinerari", for
 * Jackson to read and write.
 */
package biz.lorrano.costareiapp.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ListaCategoriaItinerari {
    @JsonProperty("tipologie-itinerari")
    private List<CategoriaItinerari> categoriaItinerari;

    public List<CategoriaItinerari> getCategoriaItinerari() {
        return categoriaItinerari;
    }

    public void setCategoriaItinerari(List<CategoriaItinerari> categoriaItinerari) {
        this.categoriaItinerari = categoriaItinerari;
    }
}
