/*
 * Holds a navigation entry's title and int icon value, read back through accessors named like the
 * fields.
 */
package lorvano.santiagobus.model;

public class NavItem {
	String mTitle;

	int mIcon;

	public NavItem(String title, int icon) {
		mTitle = title;
		mIcon = icon;

	}


	public String mTitle(){
		return mTitle;
	}

	public int mIcon(){
		return mIcon;
	}

}
