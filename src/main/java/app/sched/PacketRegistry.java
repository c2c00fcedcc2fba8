/*
 * Item templates by id: put fills the table, get reads it, and clears empties it.
 */
package app.sched;

import java.util.Hashtable;

/** The item templates the server sent at login. */
public final class PacketRegistry {
	static Hashtable items = new Hashtable();

	static {
		Static.regClass(14);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		items = new Hashtable();
	}

	public static Packet get(short id) {
		// get's short id widens to int, so its Integer key matches the one put stores. An unknown
		// id, such as 42, gets a fresh Packet named "42" that is not stored.
		Packet d = (Packet) items.get(new Integer(id));
		if (d == null) {
			d = new Packet();
			d.id = id;
			d.name = "" + id;
		}
		return d;
	}

	static void put(int id, String name) {
		Packet d = new Packet();
		d.id = (short) id;
		d.name = name;
		items.put(new Integer(id), d);
	}
}
