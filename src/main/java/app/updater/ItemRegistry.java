package app.updater;

import java.util.Hashtable;

/** The item templates the server sent at login. */
public final class ItemRegistry {
	static Hashtable items = new Hashtable();

	static {
		Static.regClass(14);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		items = new Hashtable();
	}

	public static Item get(short id) {
		// An unknown id gets a fresh template named after its number. It is not stored, so repeat
		// calls return different objects.
		Item d = (Item) items.get(new Integer(id));
		if (d == null) {
			d = new Item();
			d.id = id;
			d.name = "" + id;
		}
		return d;
	}

	static void put(int id, String name) {
		Item d = new Item();
		d.id = (short) id;
		d.name = name;
		items.put(new Integer(id), d);
	}
}
