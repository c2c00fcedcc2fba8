/*
 * Runs the MIDlet. On start it reads suite attributes into the shared settings, shows the
 * full-screen canvas, opens the server session and starts the job runner with no job. The menu
 * lists the task labels first and then the commands offered at that moment. Picking an entry
 * starts the matching job, stops the running one, opens the receiver form or fires a command.
 * destroyApp shuts down the runner, the session and the static state, and marks the class so the
 * next startApp sets that state up again.
 */
package app.sync.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import app.sync.AutoAttackPkTask;
import app.sync.AutoSiege;
import app.sync.AutoWaitPkTask;
import app.sync.ChatManager;
import app.sync.Constants;
import app.sync.CycleTask;
import app.sync.GameScreen;
import app.sync.Job;
import app.sync.ManualAttack;
import app.sync.MenuCommand;
import app.sync.Mob;
import app.sync.PlayerState;
import app.sync.ReceiverSettingsForm;
import app.sync.Static;
import app.sync.TaskUtil;
import app.sync.World;

/** The MIDlet of package app.sync: the canvas, the task menu, the runner and the session. */
public final class GameMidlet extends MIDlet implements CommandListener {
	public static GameMidlet instance;
	/**
	 * Set by destroyApp, so the next startApp runs the static set-up again before using any state.
	 */
	private static boolean destroyed;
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
		// The MIDP platform calls startApp again after a pause, and this return keeps that call
		// from building a second canvas and session.
		if (instance == this) return;
		instance = this;
		if (destroyed) new Static().cinitclones();
		destroyed = false;
		// Options are read before the canvas and the session exist, so any job started later sees
		// the attribute values.
		readOptions();
		StaticSlot46 canvas = new StaticSlot46();
		GameScreen.instance = canvas;
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		try {
			// These defaults are used when the Server or Account attribute is missing.
			ChatManager.get().open(property("Server", "socket://localhost:19128"), property("Account", "player"));
		} catch (Exception e) {
			// A failed connection still leaves the canvas on screen, showing this message.
			StaticSlot46.status = "No server: " + e;
		}
		// Starts the runner loop with no job, so the receiver's timed check runs from launch.
		TaskUtil.instance.start(null);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		// Stops the runner first, then closes the session, then clears the static state.
		TaskUtil.instance.shutdown();
		ChatManager.get().close();
		new Static().clears();
		destroyed = true;
		instance = null;
	}

	private String property(String name, String otherwise) {
		String value = getAppProperty(name);
		// Values are trimmed, so "true " with a trailing space counts as "true".
		return value == null ? otherwise : value.trim();
	}

	private boolean flag(String name, boolean otherwise) {
		// Only an exact lower-case "true" sets a flag, so "TRUE" reads as false. A missing
		// attribute keeps the current value.
		return "true".equals(property(name, String.valueOf(otherwise)));
	}

	private int number(String name, int otherwise) {
		// A value that is not a number throws NumberFormatException out of readOptions, and with
		// it out of startApp.
		return Integer.parseInt(property(name, String.valueOf(otherwise)));
	}

	/** Fills into from the comma-separated suite attribute of that name: numbers as Integers, else names. */
	private void readList(String name, Vector into, boolean numbers) {
		String values = property(name, "");
		// The list is emptied first, so a missing attribute leaves it empty rather than keeping
		// earlier entries.
		into.removeAllElements();
		while (values.length() > 0) {
			int comma = values.indexOf(',');
			String value = comma < 0 ? values : values.substring(0, comma);
			// Number fields are trimmed but names are not: "3, 7" gives 3 and 7, while "a, b"
			// gives "a" and " b". A trailing comma adds no entry.
			into.addElement(numbers ? Integer.valueOf(value.trim()) : value);
			values = comma < 0 ? "" : values.substring(comma + 1);
		}
	}

	/**
	 * The option flags no line of the program sets: each from the suite attribute of its name; the Updhd settings
	 * given as attributes are saved.
	 */
	private void readOptions() {
		PlayerState.autoTravel = flag("autoTravel", PlayerState.autoTravel);
		PlayerState.targetBosses = flag("targetBosses", PlayerState.targetBosses);
		PlayerState.targetElites = flag("targetElites", PlayerState.targetElites);
		PlayerState.modeBit2 = flag("modeBit2", PlayerState.modeBit2);
		PlayerState.modeBit4 = flag("modeBit4", PlayerState.modeBit4);
		PlayerState.resumeAfterCycle = flag("resumeAfterCycle", PlayerState.resumeAfterCycle);
		PlayerState.cycleQuestEnabled = flag("cycleQuestEnabled", PlayerState.cycleQuestEnabled);
		PlayerState.cycleInstanceEnabled = flag("cycleInstanceEnabled", PlayerState.cycleInstanceEnabled);
		PlayerState.cycleIdleEnabled = flag("cycleIdleEnabled", PlayerState.cycleIdleEnabled);
		PlayerState.healThresholdPercent = number("healThresholdPercent", PlayerState.healThresholdPercent);
		TaskUtil.queueEnabled = flag("queueEnabled", TaskUtil.queueEnabled);
		TaskUtil.expLimitEnabled = flag("expLimitEnabled", TaskUtil.expLimitEnabled);
		TaskUtil.waitPkZone = number("waitPkZone", TaskUtil.waitPkZone);
		TaskUtil.attackPkZone = number("attackPkZone", TaskUtil.attackPkZone);
		TaskUtil.leaderName = property("leaderName", TaskUtil.leaderName);
		// Each cycle setter is called only when its attribute is present, so CycleTask keeps its
		// own values otherwise.
		if (property("cycleDayA", null) != null) CycleTask.setCycleMap(number("cycleDayA", 0));
		if (property("cycleDayB", null) != null) CycleTask.setCycleZone(number("cycleDayB", 0));
		if (property("cycleHourStart", null) != null) CycleTask.setCycleHourStart(number("cycleHourStart", 0));
		if (property("cycleMinuteStart", null) != null) CycleTask.setCycleMinuteStart(number("cycleMinuteStart", 0));
		if (property("cycleHourEnd", null) != null) CycleTask.setCycleHourEnd(number("cycleHourEnd", 0));
		readList("targetNames", TaskUtil.targetNames, false);
		readList("queue", TaskUtil.queue, true);
	}

	/** The template of the monster nearest to the current player, or -1. */
	private static int nearestMonster() {
		PlayerState me = PlayerState.current();
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Mob m = (Mob) World.monsters.elementAt(i);
			// Uses grid steps (Manhattan distance) and counts dead monsters too; on a tie the
			// earlier monster in the list wins.
			int d = Math.abs(m.posX - me.posX) + Math.abs(m.posY - me.posY);
			if (d < bestDistance) {
				best = m.templateId;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Builds the task a menu label stands for, started as the task expects. */
	public static Job task(String label) {
		// Map and zone are taken at the moment the menu entry is chosen.
		int map = Constants.currentMapId, zone = Constants.currentZoneId;
		if (label.equals(LABELS[0])) {
			ManualAttack t = new ManualAttack();
			t.reset();
			return t;
		} else if (label.equals(LABELS[1])) {
			AutoAttackPkTask t = new AutoAttackPkTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[2])) {
			AutoWaitPkTask t = new AutoWaitPkTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[3]) || label.equals(LABELS[4])) {
			AutoSiege t = new AutoSiege();
			t.setup(nearestMonster(), map, zone);
			// This one static flag is set for both labels: true for the clan-domain entry and
			// false for the other.
			AutoSiege.autoMode = label.equals(LABELS[4]);
			return t;
		} else if (label.equals(LABELS[5])) {
			CycleTask t = new CycleTask();
			t.startCycle(nearestMonster(), map, zone, false, false);
			return t;
		}
		// The receiver, Stop and any other label get null, and start(null) then just drops the
		// current job.
		return null;
	}

	/** The soft-key menu: one entry per task, the settings form, Stop and the commands offered now. */
	final void showMenu() {
		// The task labels fill the first LABELS.length rows, so offered commands begin at that
		// index.
		List menu = new List("Menu", List.IMPLICIT, LABELS, null);
		for (int i = 0; i < MenuCommand.offered.size(); i++) menu.append(((MenuCommand) MenuCommand.offered.elementAt(i)).label, null);
		menu.addCommand(new Command("Back", Command.BACK, 0));
		menu.setCommandListener(this);
		Display.getDisplay(this).setCurrent(menu);
	}

	public final void commandAction(Command c, Displayable d) {
		List menu = (List) d;
		// The Back soft key carries no selection and is treated as the label "Back".
		String label = c == List.SELECT_COMMAND ? menu.getString(menu.getSelectedIndex()) : "Back";
		if (c == List.SELECT_COMMAND && menu.getSelectedIndex() >= LABELS.length) {
			((MenuCommand) MenuCommand.offered.elementAt(menu.getSelectedIndex() - LABELS.length)).fire();
		} else if (label.equals("Setting Receiver")) {
			Display.getDisplay(this).setCurrent(new ReceiverSettingsForm());
			// Returns here so the form stays on screen instead of going back to the canvas.
			return;
		} else if (label.equals("Stop")) {
			TaskUtil.instance.start(null);
		} else if (!label.equals("Back")) {
			TaskUtil.instance.start(task(label));
		}
		// Every other choice, Back included, returns to the game canvas.
		Display.getDisplay(this).setCurrent(GameScreen.instance);
	}
}
