package app.updater.main;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.updater.SendOnceTask;
import app.updater.Config;
import app.updater.Screen;
import app.updater.Game;
import app.updater.World;
import app.updater.Player;
import app.updater.Painter;
import app.updater.Popup;
import app.updater.Static;
import app.updater.Timeout;

/**
 * The game canvas: draws the own player, the map's characters and monsters and the popups, and
 * ticks the popups and timers about every 100 ms. width holds the screen width.
 */
public final class ScreenConfig extends Canvas {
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
		// Only a ScreenConfig has a ticker. It is cancelled so its timer thread ends with the
		// session.
		if (Screen.canvas instanceof ScreenConfig) ((ScreenConfig) Screen.canvas).ticker.cancel();
		status = "";
	}

	public ScreenConfig() {
		// Read once here, before full-screen mode is set, so it may differ from the later canvas
		// width.
		width = getWidth();
		ticker = new Timer();
		// Runs on the timer's thread, not the display thread; repaint only requests a paint.
		ticker.schedule(new TimerTask() {
			public void run() {
				Popup.updateAll();
				Timeout.fireDue();
				repaint();
			}
		}, 100, 100);
	}

	/** Either soft key opens the menu. */
	protected final void keyPressed(int key) {
		// Only these two codes open the menu; every other key is ignored.
		if (key == -6 || key == -7) GameMidlet.instance.showMenu();
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		Player me = Player.self();
		int h = g.getFont().getHeight();
		Vector lines = new Vector();
		lines.addElement(me.name + " Lv" + me.level + " Exp " + me.exp);
		lines.addElement("Map " + Config.mapId + " Zone " + Config.zoneId + " (" + me.posX + "," + me.posY + ")");
		lines.addElement("HP " + me.hp + "/" + me.maxHp);
		Object task = Game.instance.task();
		// A receiver task shows its menu label rather than its own text.
		lines.addElement("Task: " + (task instanceof SendOnceTask ? "Setting Receiver" : task == null ? "" : task));
		if (status.length() > 0) lines.addElement(status);
		Vector[] lists = {World.characters, World.monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Player c = (Player) lists[l].elementAt(i);
				lines.addElement(c.name + " (" + c.posX + "," + c.posY + ")" + (c.maxHp > 0 ? " " + c.hp : ""));
				g.setColor(l == 0 ? 0x00FF00 : 0xFF4040);
				g.fillRect(c.posX - 1, c.posY - 1, 3, 3);
			}
		}
		g.setColor(0xFFFF00);
		g.fillRect(me.posX - 2, me.posY - 2, 5, 5);
		g.setColor(0xFFFFFF);
		// Anchor 20 is TOP|LEFT, so the lines stack down from 2,2, one font height apart.
		for (int i = 0; i < lines.size(); i++) g.drawString((String) lines.elementAt(i), 2, 2 + i * h, 20);
		Popup.drawAll(new Painter(g));
	}
}
