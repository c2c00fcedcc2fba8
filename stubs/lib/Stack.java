/*
 * Stand-in for the runtime layer's static-state stack: each package's Static implements the per-tag hooks, and
 * this runs them for every tag registered in the shared vector.
 */
package lib;

import java.util.Vector;

public abstract class Stack {
	private final Vector tags;

	protected Stack(Vector tags) {
		this.tags = tags;
	}

	/** Redoes the static initialisation of the class registered under tag. */
	public abstract void cinitclones(int tag);

	/** Drops the static state of the class registered under tag. */
	public abstract void clears(int tag);

	public void cinitclones() {
		for (int i = 0; i < tags.size(); i++) {
			cinitclones(((Integer) tags.elementAt(i)).intValue());
		}
	}

	public void clears() {
		for (int i = 0; i < tags.size(); i++) {
			clears(((Integer) tags.elementAt(i)).intValue());
		}
	}
}
