package app.game;

public interface TimerListener {
	void onEvent(int eventId, Object data);
}
