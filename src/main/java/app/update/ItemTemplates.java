/*
 * Keeps the item templates in a table keyed by id. When an id was never stored, get returns a new
 * template named after the number and does not store it.
 */
package app.update;

import java.util.Hashtable;

/** The item templates the server sent at login. */
public final class ItemTemplates {
	static Hashtable items = new Hashtable();

	static {
		Static.regClass(14);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		items = new Hashtable();
	}

	public static ItemTemplate get(short id) {
		// Both put and get use an Integer key, so a short id widened to int finds the entry put
		// stored.
		ItemTemplate d = (ItemTemplate) items.get(new Integer(id));
		if (d == null) {
			d = new ItemTemplate();
			d.id = id;
			d.name = "" + id;
		}
		return d;
	}

	static void put(int id, String name) {
		ItemTemplate d = new ItemTemplate();
		d.id = (short) id;
		d.name = name;
		items.put(new Integer(id), d);
	}
}
