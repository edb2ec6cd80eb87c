/*
 * A non-section row of a sectioned list, carrying a title, category and index fixed at
 * construction.
 */
package biz.lorrano.costareiapp.sectionlist;

public class EntryItem implements Item {
	
	public final String title;
	public final String category;
	public final int index;
	
	public EntryItem(String title, String category, int index) {
		this.title = title;
		this.category = category;
		this.index = index;
	}
	
	/**
	 * Always false, so the list treats this row as an entry and not a section header.
	 */
	@Override
	public boolean isSection() {
		return false;
	}

	public String getTitle() {
		return title;
	}
	
	public String getCategory(){
		return category;
	}

}
