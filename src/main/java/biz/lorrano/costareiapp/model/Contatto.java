/*
 * Holds one contact as mapped by Jackson from the JSON keys title, contact_data and tipo. The
 * no-argument constructor lets Jackson build it.
 */
package biz.lorrano.costareiapp.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class Contatto {
	@JsonProperty("title")
    private String title;
	@JsonProperty("contact_data")
    private String contactString;
	@JsonProperty("tipo")
	private String tipoString;
	
	public Contatto(){}
	
	/**
	 * The arguments come in the order title, type, contact data, which differs from the order of
	 * the fields.
	 */
	public Contatto(String title, String tipoString, String contactString) {
		super();
		this.title = title;
	    this.tipoString = tipoString;
	    this.contactString = contactString;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getTipoString() {
		return tipoString;
	}


	public void setTipoString(String tipoString) {
		this.tipoString = tipoString;
	}


	public String getContactString() {
		return contactString;
	}


	public void setContactString(String contactString) {
		this.contactString = contactString;
	}
	

}
