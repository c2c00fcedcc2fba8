/*
 * Keeps item templates by id; put stores one, and get never returns null.
 */
package unnamed;

import java.util.Hashtable;

/** The item templates the server sent at login. */
public final class ItemRegistry {
	static final Hashtable items = new Hashtable();

	public static ItemEntry get(short id) {
		ItemEntry e = (ItemEntry) items.get(new Integer(id));
		// A missing id yields a fresh, unstored entry named by the id's decimal digits, so each
		// miss returns a new object.
		if (e == null) {
			e = new ItemEntry();
			e.id = id;
			e.name = "" + id;
		}
		return e;
	}

	static void put(int id, String name) {
		ItemEntry e = new ItemEntry();
		e.id = (short) id;
		e.name = name;
		items.put(new Integer(id), e);
	}
}
