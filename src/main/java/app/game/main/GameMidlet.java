package app.game.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import app.game.ActionDispatcher;
import app.game.AutoCombat;
import app.game.AutoFightPkTask;
import app.game.AutoWaitPkTask;
import app.game.CombatTask;
import app.game.GameConstants;
import app.game.GameScreens;
import app.game.GameSession;
import app.game.ManualCombat;
import app.game.ObjectManager;
import app.game.Player;
import app.game.ReceiverSettingsForm;
import app.game.Static;
import app.game.TaskNames;
import app.game.UpdhdTask;

/** The MIDlet of package app.game: the canvas, the task menu, the runner and the session. */
public final class GameMidlet extends MIDlet implements CommandListener {
	public static GameMidlet midlet;
	private static boolean destroyed;
	private static final String[] LABELS = {"Tự đánh", "Auto đánh pk", "Auto đứng chờ pk", "Tàn sát",
			"Auto Lãnh địa gia tộc", "Updhd", "Setting Receiver", "Stop"};

	static {
		Static.regClass(47);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		midlet = null;
	}

	protected final void startApp() {
		if (midlet == this) return;
		midlet = this;
		if (destroyed) new Static().cinitclones();
		destroyed = false;
		readOptions();
		MainModule canvas = new MainModule();
		GameScreens.canvas = canvas;
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		try {
			ActionDispatcher.get().open(property("Server", "socket://localhost:19128"), property("Account", "player"));
		} catch (Exception e) {
			MainModule.status = "No server: " + e;
		}
		GameSession.instance.start(null);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		GameSession.instance.shutdown();
		ActionDispatcher.get().close();
		new Static().clears();
		destroyed = true;
		midlet = null;
	}

	private String property(String name, String otherwise) {
		String value = getAppProperty(name);
		return value == null ? otherwise : value.trim();
	}

	private boolean flag(String name, boolean otherwise) {
		return "true".equals(property(name, String.valueOf(otherwise)));
	}

	private int number(String name, int otherwise) {
		return Integer.parseInt(property(name, String.valueOf(otherwise)));
	}

	/** Fills into from the comma-separated suite attribute of that name: numbers as Integers, else names. */
	private void readList(String name, Vector into, boolean numbers) {
		String values = property(name, "");
		into.removeAllElements();
		while (values.length() > 0) {
			int comma = values.indexOf(',');
			String value = comma < 0 ? values : values.substring(0, comma);
			into.addElement(numbers ? Integer.valueOf(value.trim()) : value);
			values = comma < 0 ? "" : values.substring(comma + 1);
		}
	}

	/**
	 * The option flags no line of the program sets: each from the suite attribute of its name; the Updhd settings
	 * given as attributes are saved.
	 */
	private void readOptions() {
		Player.autoReturn = flag("autoReturn", Player.autoReturn);
		Player.huntBoss = flag("huntBoss", Player.huntBoss);
		Player.huntElite = flag("huntElite", Player.huntElite);
		Player.buffEnabled = flag("buffEnabled", Player.buffEnabled);
		Player.potionEnabled = flag("potionEnabled", Player.potionEnabled);
		Player.autoResume = flag("autoResume", Player.autoResume);
		Player.questEnabled = flag("questEnabled", Player.questEnabled);
		Player.huntEnabled = flag("huntEnabled", Player.huntEnabled);
		Player.eventEnabled = flag("eventEnabled", Player.eventEnabled);
		Player.healThreshold = number("healThreshold", Player.healThreshold);
		GameSession.queueEnabled = flag("queueEnabled", GameSession.queueEnabled);
		GameSession.limitEnabled = flag("limitEnabled", GameSession.limitEnabled);
		GameSession.expCapEnabled = flag("expCapEnabled", GameSession.expCapEnabled);
		GameSession.defaultTarget = number("defaultTarget", GameSession.defaultTarget);
		GameSession.fightTarget = number("fightTarget", GameSession.fightTarget);
		GameSession.leaderName = property("leaderName", GameSession.leaderName);
		if (property("homeMap", null) != null) UpdhdTask.setHomeMap(number("homeMap", 0));
		if (property("homeChannel", null) != null) UpdhdTask.setHomeChannel(number("homeChannel", 0));
		if (property("startHour", null) != null) UpdhdTask.setStartHour(number("startHour", 0));
		if (property("startMinute", null) != null) UpdhdTask.setStartMinute(number("startMinute", 0));
		if (property("endHour", null) != null) UpdhdTask.setEndHour(number("endHour", 0));
		readList("partyNames", GameSession.partyNames, false);
		readList("queue", GameSession.queue, true);
	}

	/** The template of the monster nearest to the local player, or -1. */
	private static int nearestMonster() {
		Player me = Player.local();
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < ObjectManager.monsters.size(); i++) {
			TaskNames m = (TaskNames) ObjectManager.monsters.elementAt(i);
			int d = Math.abs(m.posX - me.posX) + Math.abs(m.posY - me.posY);
			if (d < bestDistance) {
				best = m.templateId;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Builds the task a menu label stands for, started as the task expects. */
	public static CombatTask task(String label) {
		int map = GameConstants.currentMapId, zone = GameConstants.currentZoneId;
		if (label.equals(LABELS[0])) {
			ManualCombat t = new ManualCombat();
			t.init();
			return t;
		} else if (label.equals(LABELS[1])) {
			AutoFightPkTask t = new AutoFightPkTask();
			t.setup(0);
			return t;
		} else if (label.equals(LABELS[2])) {
			AutoWaitPkTask t = new AutoWaitPkTask();
			t.setup(0);
			return t;
		} else if (label.equals(LABELS[3]) || label.equals(LABELS[4])) {
			AutoCombat t = new AutoCombat();
			t.setup(nearestMonster(), map, zone);
			AutoCombat.territoryMode = label.equals(LABELS[4]);
			return t;
		} else if (label.equals(LABELS[5])) {
			UpdhdTask t = new UpdhdTask();
			t.start(nearestMonster(), map, zone, false, false);
			return t;
		}
		return null;
	}

	/** The soft-key menu: one entry per task, the settings form and Stop. */
	final void showMenu() {
		List menu = new List("Menu", List.IMPLICIT, LABELS, null);
		menu.addCommand(new Command("Back", Command.BACK, 0));
		menu.setCommandListener(this);
		Display.getDisplay(this).setCurrent(menu);
	}

	public final void commandAction(Command c, Displayable d) {
		List menu = (List) d;
		String label = c == List.SELECT_COMMAND ? menu.getString(menu.getSelectedIndex()) : "Back";
		if (label.equals("Setting Receiver")) {
			Display.getDisplay(this).setCurrent(new ReceiverSettingsForm());
			return;
		} else if (label.equals("Stop")) {
			GameSession.instance.start(null);
		} else if (!label.equals("Back")) {
			GameSession.instance.start(task(label));
		}
		Display.getDisplay(this).setCurrent(GameScreens.canvas);
	}
}
