/*
 * Runs the application on the unnamed package. The first startApp copies suite attributes into
 * Character, GameClient and UpdhdTask, shows a StaticModule46 canvas and opens the ActionSender
 * connection, which starts its reader and logs in. It then starts the GameClient runner with no
 * task. Soft keys on the canvas open the menu; the chosen label becomes a task via task() handed
 * to GameClient.instance.start, the ReceiverSettingForm, or start(null) to stop. destroyApp stops
 * the runner, closes the connection and resets statics, and the destroyed flag makes a later
 * startApp re-run Static's initialisation.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionSender;
import unnamed.AutoAttack;
import unnamed.AutoPkTask;
import unnamed.AutoPkWaitTask;
import unnamed.AutoSlaughter;
import unnamed.BaseTask;
import unnamed.CanvasHolder;
import unnamed.Character;
import unnamed.CharacterRegistry;
import unnamed.Constants;
import unnamed.GameClient;
import unnamed.MonsterInfo;
import unnamed.ReceiverSettingForm;
import unnamed.Resources;
import unnamed.Static;
import unnamed.UpdhdTask;

/** The MIDlet of package unnamed: the canvas, the task menu, the runner and the session. */
public final class GameMidlet extends MIDlet implements CommandListener {
	public static GameMidlet instance;
	private static boolean destroyed;
	/**
	 * task() matches the first six entries by index; commandAction compares the last two with the
	 * literals Setting Receiver and Stop, so they must stay equal.
	 */
	private static final String[] LABELS = {"Tự đánh", "Auto đánh pk", "Auto đứng chờ pk", "Tàn sát",
			"Auto Lãnh địa gia tộc", "Updhd", "Setting Receiver", "Stop"};

	static {
		Static.regClass(47);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		instance = null;
	}

	protected final void startApp() {
		// Repeated calls on the same MIDlet, such as a resume after pauseApp, stop here, keeping
		// the canvas and connection already made.
		if (instance == this) return;
		instance = this;
		if (destroyed) new Static().cinitclones();
		destroyed = false;
		// Options come first, so the canvas and the first task see them.
		readOptions();
		StaticModule46 canvas = new StaticModule46();
		CanvasHolder.canvas = canvas;
		// CanvasHolder.canvas is where commandAction returns and whose ticker
		// StaticModule46.clears cancels; Resources.screen gets the same object.
		Resources.screen = canvas;
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		try {
			// ActionSender.open throws if the connection cannot be made. The message then becomes
			// the status line painted under the player, and the MIDlet carries on without a
			// session.
			ActionSender.instance().open(property("Server", "socket://localhost:19128"), property("Account", "player"));
		} catch (Exception e) {
			StaticModule46.status = "No server: " + e;
		}
		// A null task is also what the Stop entry passes.
		GameClient.instance.start(null);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		GameClient.instance.shutdown();
		ActionSender.instance().close();
		// destroyed is set after this reset so the next startApp re-initialises.
		new Static().clears();
		destroyed = true;
		instance = null;
	}

	private String property(String name, String otherwise) {
		String value = getAppProperty(name);
		// A missing attribute returns otherwise, possibly null, which readOptions uses as a
		// presence test.
		return value == null ? otherwise : value.trim();
	}

	private boolean flag(String name, boolean otherwise) {
		// True only for the exact trimmed text true; an absent attribute keeps the current value,
		// passed as its text.
		return "true".equals(property(name, String.valueOf(otherwise)));
	}

	private int number(String name, int otherwise) {
		// Non-numeric text throws NumberFormatException, which escapes startApp.
		return Integer.parseInt(property(name, String.valueOf(otherwise)));
	}

	/** Fills into from the comma-separated suite attribute of that name: numbers as Integers, else names. */
	private void readList(String name, Vector into, boolean numbers) {
		String values = property(name, "");
		// An attribute that is absent or empty leaves the list emptied.
		into.removeAllElements();
		while (values.length() > 0) {
			int comma = values.indexOf(',');
			String value = comma < 0 ? values : values.substring(0, comma);
			// Only numbers are trimmed: "4, 9" gives 4 and 9, but names "x, y" give "x" and " y".
			// An empty number between commas throws; a trailing comma adds no entry.
			into.addElement(numbers ? Integer.valueOf(value.trim()) : value);
			values = comma < 0 ? "" : values.substring(comma + 1);
		}
	}

	/**
	 * The option flags no line of the program sets: each from the suite attribute of its name; the Updhd settings
	 * given as attributes are saved.
	 */
	private void readOptions() {
		Character.autoOn = flag("autoOn", Character.autoOn);
		Character.huntElites = flag("huntElites", Character.huntElites);
		Character.huntBosses = flag("huntBosses", Character.huntBosses);
		Character.buffA = flag("buffA", Character.buffA);
		Character.buffB = flag("buffB", Character.buffB);
		Character.autoFight = flag("autoFight", Character.autoFight);
		Character.questActive = flag("questActive", Character.questActive);
		Character.grindMode = flag("grindMode", Character.grindMode);
		Character.canPatrol = flag("canPatrol", Character.canPatrol);
		Character.skillRatio = number("skillRatio", Character.skillRatio);
		GameClient.skillQueueEnabled = flag("skillQueueEnabled", GameClient.skillQueueEnabled);
		GameClient.hpCheckEnabled = flag("hpCheckEnabled", GameClient.hpCheckEnabled);
		GameClient.autoRepair = flag("autoRepair", GameClient.autoRepair);
		GameClient.defaultLevel = number("defaultLevel", GameClient.defaultLevel);
		GameClient.playerName = property("playerName", GameClient.playerName);
		// Setters run only for attributes that exist, so UpdhdTask keeps its own times otherwise.
		if (property("hourStart", null) != null) UpdhdTask.setHourStart(number("hourStart", 0));
		if (property("minuteStart", null) != null) UpdhdTask.setMinuteStart(number("minuteStart", 0));
		if (property("hourEnd", null) != null) UpdhdTask.setHourEnd(number("hourEnd", 0));
		if (property("minuteEnd", null) != null) UpdhdTask.setMinuteEnd(number("minuteEnd", 0));
		if (property("maxMinute", null) != null) UpdhdTask.setMaxMinute(number("maxMinute", 0));
		readList("targetNames", GameClient.targetNames, false);
		readList("skillQueue", GameClient.skillQueue, true);
	}

	/** The template of the monster nearest to the own player, or -1. */
	private static int nearestMonster() {
		Character me = Character.current();
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < CharacterRegistry.monsters.size(); i++) {
			MonsterInfo m = (MonsterInfo) CharacterRegistry.monsters.elementAt(i);
			// Manhattan distance: me at (2,5), monster at (6,2) gives 4 + 3 = 7. Equal distances
			// keep the earlier monster; no monsters leaves -1.
			int d = Math.abs(m.posX - me.posX) + Math.abs(m.posY - me.posY);
			if (d < bestDistance) {
				best = m.templateId;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Builds the task a menu label stands for, started as the task expects. */
	public static BaseTask task(String label) {
		int map = Constants.currentMapId, zone = Constants.currentZoneId;
		if (label.equals(LABELS[0])) {
			AutoAttack t = new AutoAttack();
			t.recordStart();
			return t;
		} else if (label.equals(LABELS[1])) {
			AutoPkTask t = new AutoPkTask();
			t.initTask(0);
			return t;
		} else if (label.equals(LABELS[2])) {
			AutoPkWaitTask t = new AutoPkWaitTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[3]) || label.equals(LABELS[4])) {
			AutoSlaughter t = new AutoSlaughter();
			t.start(nearestMonster(), map, zone);
			// autoMode is a static shared by all AutoSlaughter tasks, set here after start.
			AutoSlaughter.autoMode = label.equals(LABELS[4]);
			return t;
		} else if (label.equals(LABELS[5])) {
			UpdhdTask t = new UpdhdTask();
			t.start(nearestMonster(), map, zone, false, false);
			return t;
		}
		// Setting Receiver, Stop and unknown labels have no task here and give null.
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
		// An IMPLICIT list signals a selection with SELECT_COMMAND; the only other command is
		// Back.
		String label = c == List.SELECT_COMMAND ? menu.getString(menu.getSelectedIndex()) : "Back";
		if (label.equals("Setting Receiver")) {
			Display.getDisplay(this).setCurrent(new ReceiverSettingForm());
			// The form stays current instead of switching back to the canvas.
			return;
		} else if (label.equals("Stop")) {
			GameClient.instance.start(null);
		} else if (!label.equals("Back")) {
			GameClient.instance.start(task(label));
		}
		Display.getDisplay(this).setCurrent(CanvasHolder.canvas);
	}
}
