/*
 * Paints the own player's summary, one text line and dot per character and monster, and then the
 * overlays. A java.util.Timer made in the constructor updates OverlayLayer, fires due
 * unnamed.Timer entries and requests a repaint about every 100 ms. Soft keys open GameMidlet's
 * menu; clears cancels the timer of the canvas in CanvasHolder.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import unnamed.CanvasHolder;
import unnamed.Character;
import unnamed.CharacterRegistry;
import unnamed.Constants;
import unnamed.GameClient;
import unnamed.LoadMapTask;
import unnamed.OverlayLayer;
import unnamed.Static;

/**
 * The game canvas: draws the own player, the map's characters and monsters and the overlays, and ticks the
 * overlays and timers about every 100 ms. screenWidth holds the screen width.
 */
public final class StaticModule46 extends Canvas {
	public static int screenWidth;
	/** A line about the session, shown under the player, such as a failed connection. */
	public static String status = "";
	private java.util.Timer ticker;

	static {
		Static.regClass(46);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		// Only the canvas in CanvasHolder has its timer cancelled, which stops its periodic
		// updates and repaints.
		if (CanvasHolder.canvas instanceof StaticModule46) ((StaticModule46) CanvasHolder.canvas).ticker.cancel();
		status = "";
	}

	public StaticModule46() {
		screenWidth = getWidth();
		ticker = new java.util.Timer();
		// The Timer runs this on its own thread, starting after 100 ms; overlays and timers are
		// updated before each repaint request.
		ticker.schedule(new java.util.TimerTask() {
			public void run() {
				OverlayLayer.updateAll();
				unnamed.Timer.fireDue();
				repaint();
			}
		}, 100, 100);
	}

	/** Either soft key opens the menu. */
	protected final void keyPressed(int key) {
		if (key == -6 || key == -7) GameMidlet.instance.showMenu();
	}

	protected final void paint(javax.microedition.lcdui.Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		Character me = Character.current();
		int h = g.getFont().getHeight();
		Vector lines = new Vector();
		lines.addElement(me.name + " Lv" + me.level + " Exp " + me.exp);
		lines.addElement("Map " + Constants.currentMapId + " Zone " + Constants.currentZoneId + " (" + me.posX + "," + me.posY + ")");
		lines.addElement("HP " + me.currentStat + "/" + me.baseStat);
		Object task = GameClient.instance.task();
		// A LoadMapTask is shown as Setting Receiver; other tasks by their toString.
		lines.addElement("Task: " + (task instanceof LoadMapTask ? "Setting Receiver" : task == null ? "" : task));
		if (status.length() > 0) lines.addElement(status);
		Vector[] lists = {CharacterRegistry.characters, CharacterRegistry.monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Character c = (Character) lists[l].elementAt(i);
				// The current stat is shown only when baseStat is positive.
				lines.addElement(c.name + " (" + c.posX + "," + c.posY + ")" + (c.baseStat > 0 ? " " + c.currentStat : ""));
				g.setColor(l == 0 ? 0x00FF00 : 0xFF4040);
				// Positions are drawn as pixels, a 3 by 3 dot around each.
				g.fillRect(c.posX - 1, c.posY - 1, 3, 3);
			}
		}
		g.setColor(0xFFFF00);
		g.fillRect(me.posX - 2, me.posY - 2, 5, 5);
		g.setColor(0xFFFFFF);
		// Anchor 20 is Graphics.TOP | Graphics.LEFT; rows are one font height apart from y = 2.
		for (int i = 0; i < lines.size(); i++) g.drawString((String) lines.elementAt(i), 2, 2 + i * h, 20);
		// Overlays are drawn over the text.
		OverlayLayer.drawAll(new unnamed.Graphics(g));
	}
}
