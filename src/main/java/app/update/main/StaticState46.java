package app.update.main;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.update.AutoSendMessage;
import app.update.World;
import app.update.GameScreen;
import app.update.Effect;
import app.update.Painter;
import app.update.Player;
import app.update.Bot;
import app.update.Static;

/**
 * The game canvas: draws the own player, the map's characters and monsters and the effects, and ticks the
 * effects about every 100 ms. screenWidth holds the screen width.
 */
public final class StaticState46 extends Canvas {
	public static int screenWidth;
	/** A line about the session, shown under the player, such as a failed connection. */
	public static String status = "";
	private Timer ticker;

	static {
		Static.regClass(46);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		// Only a canvas of this class owns a ticker, so other screen types are left alone.
		// Cancelling it stops the 100 ms repaints.
		if (GameScreen.instance instanceof StaticState46) ((StaticState46) GameScreen.instance).ticker.cancel();
		status = "";
	}

	public StaticState46() {
		// The width is stored in a static field, so the last canvas built sets it.
		screenWidth = getWidth();
		ticker = new Timer();
		// The first tick comes after 100 ms and then one every 100 ms, on the Timer's thread
		// rather than the event thread.
		ticker.schedule(new TimerTask() {
			public void run() {
				Effect.updateAll();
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
		// The whole screen is cleared each frame because every line and marker is redrawn from the
		// model.
		g.fillRect(0, 0, getWidth(), getHeight());
		Player me = Player.me();
		int h = g.getFont().getHeight();
		Vector lines = new Vector();
		lines.addElement(me.name + " Lv" + me.level + " Exp " + me.exp);
		lines.addElement("Map " + World.mapId + " Zone " + World.zoneId + " (" + me.posX + "," + me.posY + ")");
		lines.addElement("HP " + me.hp + "/" + me.maxHp);
		Object task = Bot.instance.task();
		// Task lines show the task's toString, except the receiver-settings task, which is shown
		// by its menu label.
		lines.addElement("Task: " + (task instanceof AutoSendMessage ? "Setting Receiver" : task == null ? "" : task));
		if (status.length() > 0) lines.addElement(status);
		Vector[] lists = {World.characters, World.monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Player c = (Player) lists[l].elementAt(i);
				// The hp value is shown only once a maximum is known, that is maxHp above 0.
				lines.addElement(c.name + " (" + c.posX + "," + c.posY + ")" + (c.maxHp > 0 ? " " + c.hp : ""));
				// Characters are marked green and monsters red, each as a 3 by 3 square centred on
				// its position. The own player is drawn after them as a larger yellow square.
				g.setColor(l == 0 ? 0x00FF00 : 0xFF4040);
				g.fillRect(c.posX - 1, c.posY - 1, 3, 3);
			}
		}
		g.setColor(0xFFFF00);
		g.fillRect(me.posX - 2, me.posY - 2, 5, 5);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.size(); i++) g.drawString((String) lines.elementAt(i), 2, 2 + i * h, 20);
		// Effects are drawn last, so they lie over the text and the markers.
		Effect.drawAll(new Painter(g));
	}
}
