/*
 * Draws a text summary and a dot map of the model on every repaint. It also drives periodic work:
 * a Timer started in the constructor updates the overlays, fires due TickTimers and requests a
 * repaint. The soft keys hand over to GameMidlet.showMenu, and clears stops the timer of the
 * canvas ScreenManager holds.
 */
package c.main;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.sched.AutoMoveTask;
import app.sched.MapInfo;
import app.sched.ScreenManager;
import app.sched.Session;
import app.sched.Static;
import app.sched.Surface;
import app.sched.TickTimer;
import app.sched.GameState;
import app.sched.Player;
import app.sched.OverlayBase;

/**
 * The game canvas: draws the current player, the map's characters and monsters and the overlays, and
 * ticks the overlays and timers about every 100 ms. width holds the screen width.
 */
public final class MainCanvas extends Canvas {
	public static int width;
	/** A line about the session, shown under the player, such as a failed connection. */
	public static String status = "";
	private Timer ticker;

	static {
		Static.regClass(46);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		// Only the canvas in ScreenManager is reached, so its timer stops and requests no further
		// repaints.
		if (ScreenManager.canvas instanceof MainCanvas) ((MainCanvas) ScreenManager.canvas).ticker.cancel();
		status = "";
	}

	public MainCanvas() {
		width = getWidth();
		ticker = new Timer();
		// Runs on the Timer's own thread, first after 100 ms and then about every 100 ms. Updates
		// come before repaint so the next frame shows them.
		ticker.schedule(new TimerTask() {
			public void run() {
				OverlayBase.updateAll();
				TickTimer.fireDue();
				repaint();
			}
		}, 100, 100);
	}

	/** Either soft key opens the menu. */
	protected final void keyPressed(int key) {
		if (key == -6 || key == -7) GameMidlet.instance.showMenu();
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		Player me = Player.current();
		int h = g.getFont().getHeight();
		Vector lines = new Vector();
		lines.addElement(me.name + " Lv" + me.level + " Exp " + me.exp);
		lines.addElement("Map " + MapInfo.currentMapId + " Zone " + MapInfo.currentZoneId + " (" + me.x + "," + me.y + ")");
		lines.addElement("HP " + me.hp + "/" + me.maxHp);
		Object task = Session.instance.task();
		// An AutoMoveTask is named Setting Receiver; any other task shows its toString.
		lines.addElement("Task: " + (task instanceof AutoMoveTask ? "Setting Receiver" : task == null ? "" : task));
		if (status.length() > 0) lines.addElement(status);
		Vector[] lists = {GameState.characters, GameState.monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Player c = (Player) lists[l].elementAt(i);
				// Hp is appended only for entries with a positive maxHp.
				lines.addElement(c.name + " (" + c.x + "," + c.y + ")" + (c.maxHp > 0 ? " " + c.hp : ""));
				g.setColor(l == 0 ? 0x00FF00 : 0xFF4040);
				// Map coordinates serve directly as pixels; each dot is 3 by 3 centred on the
				// point.
				g.fillRect(c.x - 1, c.y - 1, 3, 3);
			}
		}
		g.setColor(0xFFFF00);
		g.fillRect(me.x - 2, me.y - 2, 5, 5);
		g.setColor(0xFFFFFF);
		// Anchor 20 is Graphics.TOP | Graphics.LEFT; lines step down by the font height from y =
		// 2.
		for (int i = 0; i < lines.size(); i++) g.drawString((String) lines.elementAt(i), 2, 2 + i * h, 20);
		// Overlays come last and so lie above the text.
		OverlayBase.drawAll(new Surface(g));
	}
}
