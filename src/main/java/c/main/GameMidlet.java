/*
 * Starts the application. The first startApp loads options from the suite attributes into Player,
 * Session and UpdateTask, shows a MainCanvas, opens the GameClient connection and starts the
 * Session runner with no task. The canvas calls showMenu on a soft key. commandAction then turns
 * the chosen label into a task through task() and passes it to Session.instance.start, opens
 * SettingReceiverForm, or stops with start(null). destroyApp shuts the runner and the connection,
 * and resets statics through Static; the destroyed flag makes the next startApp re-run Static's
 * initialisation first.
 */
package c.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import app.sched.AutoAttackTask;
import app.sched.AutoCombat;
import app.sched.AutoWaitTask;
import app.sched.BaseTask;
import app.sched.Dispatch;
import app.sched.GameClient;
import app.sched.GameState;
import app.sched.ManualCombat;
import app.sched.MapInfo;
import app.sched.Player;
import app.sched.RoleTable;
import app.sched.ScreenManager;
import app.sched.Session;
import app.sched.SettingReceiverForm;
import app.sched.Static;
import app.sched.UpdateTask;

/** The MIDlet of package app.sched: the canvas, the task menu, the runner and the session. */
public final class GameMidlet extends MIDlet implements CommandListener {
	public static GameMidlet instance;
	private static boolean destroyed;
	/**
	 * Order matters here. task() matches entries 0 to 5 by index, while commandAction matches the
	 * last two by the literal texts Setting Receiver and Stop, so those entries and literals must
	 * stay equal.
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
		// A repeated startApp on the same MIDlet, as after pauseApp, returns here and keeps the
		// existing canvas and connection.
		if (instance == this) return;
		instance = this;
		if (destroyed) new Static().cinitclones();
		destroyed = false;
		// Options are read before the canvas and runner exist, so the first frame and first task
		// already see them.
		readOptions();
		MainCanvas canvas = new MainCanvas();
		ScreenManager.canvas = canvas;
		// Both holders get the same canvas. commandAction returns to ScreenManager.canvas, and
		// MainCanvas.clears cancels the ticker of whichever canvas ScreenManager holds.
		Dispatch.handler = canvas;
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		try {
			// Missing Server or Account attributes fall back to these defaults. A failed open puts
			// the reason into MainCanvas.status, which paint shows, and start-up goes on.
			GameClient.get().open(property("Server", "socket://localhost:19128"), property("Account", "player"));
		} catch (Exception e) {
			MainCanvas.status = "No server: " + e;
		}
		// start(null) runs with no task, the same call the Stop entry makes.
		Session.instance.start(null);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		Session.instance.shutdown();
		GameClient.get().close();
		new Static().clears();
		destroyed = true;
		instance = null;
	}

	private String property(String name, String otherwise) {
		String value = getAppProperty(name);
		// A missing attribute yields otherwise as given, which may be null; readOptions passes
		// null to test whether an attribute exists.
		return value == null ? otherwise : value.trim();
	}

	private boolean flag(String name, boolean otherwise) {
		// Only the exact text true, after trimming, gives true, so TRUE or yes give false. An
		// absent attribute keeps the current value, because that value's text is the default.
		return "true".equals(property(name, String.valueOf(otherwise)));
	}

	private int number(String name, int otherwise) {
		// A value that is not a decimal int throws NumberFormatException out of startApp.
		return Integer.parseInt(property(name, String.valueOf(otherwise)));
	}

	/** Fills into from the comma-separated suite attribute of that name: numbers as Integers, else names. */
	private void readList(String name, Vector into, boolean numbers) {
		String values = property(name, "");
		// Cleared first, so an absent or empty attribute leaves the list empty.
		into.removeAllElements();
		while (values.length() > 0) {
			int comma = values.indexOf(',');
			String value = comma < 0 ? values : values.substring(0, comma);
			// Numbers are trimmed but names are not: "3, 5" gives 3 and 5, while "a, b" gives "a"
			// and " b". An empty number between commas throws; a trailing comma adds nothing.
			into.addElement(numbers ? Integer.valueOf(value.trim()) : value);
			values = comma < 0 ? "" : values.substring(comma + 1);
		}
	}

	/**
	 * The option flags no line of the program sets: each from the suite attribute of its name; the Updhd settings
	 * given as attributes are saved.
	 */
	private void readOptions() {
		Player.inCombat = flag("inCombat", Player.inCombat);
		Player.autoSkillA = flag("autoSkillA", Player.autoSkillA);
		Player.autoSkillB = flag("autoSkillB", Player.autoSkillB);
		Player.autoHp = flag("autoHp", Player.autoHp);
		Player.autoMp = flag("autoMp", Player.autoMp);
		Player.autoFight = flag("autoFight", Player.autoFight);
		Player.autoQuest = flag("autoQuest", Player.autoQuest);
		Player.autoTrain = flag("autoTrain", Player.autoTrain);
		Player.autoBoss = flag("autoBoss", Player.autoBoss);
		Player.healPercent = number("healPercent", Player.healPercent);
		Session.listening = flag("listening", Session.listening);
		Session.connected = flag("connected", Session.connected);
		Session.ready = flag("ready", Session.ready);
		Session.waitZone = number("waitZone", Session.waitZone);
		Session.attackZone = number("attackZone", Session.attackZone);
		Session.leader = property("leader", Session.leader);
		// Each setter runs only when its attribute exists, so UpdateTask otherwise keeps its own
		// values and the 0 default is unused.
		if (property("startMapId", null) != null) UpdateTask.setStartMapId(number("startMapId", 0));
		if (property("startRoomId", null) != null) UpdateTask.setStartRoomId(number("startRoomId", 0));
		if (property("startHour", null) != null) UpdateTask.setStartHour(number("startHour", 0));
		if (property("startMinute", null) != null) UpdateTask.setStartMinute(number("startMinute", 0));
		if (property("endHour", null) != null) UpdateTask.setEndHour(number("endHour", 0));
		readList("partyNames", Session.partyNames, false);
		readList("queue", Session.queue, true);
	}

	/** The template of the monster nearest to the current player, or -1. */
	private static int nearestMonster() {
		Player me = Player.current();
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < GameState.monsters.size(); i++) {
			RoleTable m = (RoleTable) GameState.monsters.elementAt(i);
			// Manhattan distance: the player at (10,10) and a monster at (13,6) are 3 + 4 = 7
			// apart. The strict < keeps the first of equal distances, and best stays -1 with no
			// monsters.
			int d = Math.abs(m.x - me.x) + Math.abs(m.y - me.y);
			if (d < bestDistance) {
				best = m.templateId;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Builds the task a menu label stands for, started as the task expects. */
	public static BaseTask task(String label) {
		int map = MapInfo.currentMapId, zone = MapInfo.currentZoneId;
		if (label.equals(LABELS[0])) {
			ManualCombat t = new ManualCombat();
			t.reset();
			return t;
		} else if (label.equals(LABELS[1])) {
			AutoAttackTask t = new AutoAttackTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[2])) {
			AutoWaitTask t = new AutoWaitTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[3]) || label.equals(LABELS[4])) {
			AutoCombat t = new AutoCombat();
			t.begin(nearestMonster(), map, zone);
			// autoMode is static and shared by every AutoCombat; it is set here after begin has
			// run.
			AutoCombat.autoMode = label.equals(LABELS[4]);
			return t;
		} else if (label.equals(LABELS[5])) {
			UpdateTask t = new UpdateTask();
			t.start(nearestMonster(), map, zone, false, false);
			return t;
		}
		// Labels without a task here give null; commandAction handles Setting Receiver and Stop
		// itself.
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
		// An IMPLICIT list reports a selection as SELECT_COMMAND; any other command, namely Back,
		// counts as Back.
		String label = c == List.SELECT_COMMAND ? menu.getString(menu.getSelectedIndex()) : "Back";
		if (label.equals("Setting Receiver")) {
			Display.getDisplay(this).setCurrent(new SettingReceiverForm());
			// Returns so the form stays on screen instead of the canvas.
			return;
		} else if (label.equals("Stop")) {
			Session.instance.start(null);
		} else if (!label.equals("Back")) {
			Session.instance.start(task(label));
		}
		Display.getDisplay(this).setCurrent(ScreenManager.canvas);
	}
}
