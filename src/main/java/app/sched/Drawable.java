package app.sched;

public interface Drawable {
	void onTimeout(int id, Object arg);
}
