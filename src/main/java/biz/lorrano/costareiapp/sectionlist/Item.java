/*
 * Lets a list tell section header rows from entry rows.
 */
package biz.lorrano.costareiapp.sectionlist;

public interface Item {
	
	public boolean isSection();

}
