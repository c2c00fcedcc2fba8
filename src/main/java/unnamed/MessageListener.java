/*
 * Callback that a Timer calls with its own id and arguments when due.
 */
package unnamed;

public interface MessageListener {
	void onTimer(int id, Object args);
}
