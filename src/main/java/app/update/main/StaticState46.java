package app.update.main;

import java.util.Vector;

import app.update.AutoSendMessage;
import app.update.World;
import app.update.GameScreen;
import app.update.Effect;
import app.update.Player;
import app.update.Bot;
import app.update.World;

/**
 * The game canvas: draws the own player, the map's characters and monsters and the effects, and ticks the
 * effects about every 100 ms. screenMode holds the screen width.
 */
public final class StaticState46 extends lib.Canvas {
	public static int screenMode;
	/** A line about the session, shown under the player, such as a failed connection. */
	public static String profession = "";
	private java.util.Timer ticker;

	static {
		app.update.Static.regClass(46);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		if (GameScreen.instance instanceof StaticState46) ((StaticState46) GameScreen.instance).ticker.cancel();
		profession = "";
	}

	public StaticState46() {
		screenMode = getWidth();
		ticker = new java.util.Timer();
		ticker.schedule(new java.util.TimerTask() {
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

	protected final void paint(javax.microedition.lcdui.Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		Player me = Player.me();
		int h = g.getFont().getHeight();
		Vector lines = new Vector();
		lines.addElement(me.name + " Lv" + me.level + " Exp " + me.exp);
		lines.addElement("Map " + World.mapId + " Zone " + World.zoneId + " (" + me.posX + "," + me.posY + ")");
		lines.addElement("HP " + me.hp + "/" + me.maxHp);
		Object task = Bot.instance.task();
		lines.addElement("Task: " + (task instanceof AutoSendMessage ? "Setting Receiver" : task == null ? "" : task));
		if (profession.length() > 0) lines.addElement(profession);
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
		for (int i = 0; i < lines.size(); i++) g.drawString((String) lines.elementAt(i), 2, 2 + i * h, 20);
		Effect.drawAll(new app.update.Painter(g));
	}
}
