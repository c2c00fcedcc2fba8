package app.update.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import app.update.AutoFightPk;
import app.update.AutoMassacre;
import app.update.AutoTask;
import app.update.AutoWaitPk;
import app.update.Bot;
import app.update.GameScreen;
import app.update.Monster;
import app.update.Net;
import app.update.Player;
import app.update.ReceiverSettingsForm;
import app.update.SelfAttack;
import app.update.Static;
import app.update.UpdhdTask;
import app.update.World;

/** The MIDlet of package app.update: the canvas, the task menu, the runner and the session. */
public final class GameMidlet extends MIDlet implements CommandListener {
	public static GameMidlet instance;
	private static boolean destroyed;
	/**
	 * task() compares menu labels against these entries, and commandAction compares against the
	 * literals "Setting Receiver" and "Stop". Renaming an entry means changing both places.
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
		// A resume after pauseApp calls startApp again on the same instance. This guard keeps it
		// from building a second canvas and session.
		if (instance == this) return;
		instance = this;
		// Static state was cleared by destroyApp, so it is set up again before anything uses it.
		if (destroyed) new Static().cinitclones();
		destroyed = false;
		readOptions();
		StaticState46 canvas = new StaticState46();
		GameScreen.instance = canvas;
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		try {
			// A failed connection is not fatal: it is shown as the status line and the runner
			// still starts, with no task.
			Net.get().open(property("Server", "socket://localhost:19128"), property("Account", "player"));
		} catch (Exception e) {
			StaticState46.status = "No server: " + e;
		}
		Bot.instance.start(null);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		// Teardown order: the runner stops, then the session closes, then static state is cleared.
		// The destroyed flag makes the next startApp redo the set-up.
		Bot.instance.shutdown();
		Net.get().close();
		new Static().clears();
		destroyed = true;
		instance = null;
	}

	private String property(String name, String otherwise) {
		String value = getAppProperty(name);
		return value == null ? otherwise : value.trim();
	}

	private boolean flag(String name, boolean otherwise) {
		// Only the exact text "true", after trimming, counts as true. "TRUE" or "yes" reads as
		// false.
		return "true".equals(property(name, String.valueOf(otherwise)));
	}

	private int number(String name, int otherwise) {
		// A value that is not a number throws NumberFormatException out of startApp.
		return Integer.parseInt(property(name, String.valueOf(otherwise)));
	}

	/** Fills into from the comma-separated suite attribute of that name: numbers as Integers, else names. */
	private void readList(String name, Vector into, boolean numbers) {
		String values = property(name, "");
		// The list is emptied first, so an absent or empty attribute leaves it empty rather than
		// leaving defaults.
		into.removeAllElements();
		while (values.length() > 0) {
			int comma = values.indexOf(',');
			String value = comma < 0 ? values : values.substring(0, comma);
			// Numbers are trimmed before parsing but names are kept as written. "a, b" gives "a"
			// and " b".
			into.addElement(numbers ? Integer.valueOf(value.trim()) : value);
			values = comma < 0 ? "" : values.substring(comma + 1);
		}
	}

	/**
	 * The option flags no line of the program sets: each from the suite attribute of its name; the Updhd settings
	 * given as attributes are saved.
	 */
	private void readOptions() {
		Player.autoMode = flag("autoMode", Player.autoMode);
		Player.preferWeak = flag("preferWeak", Player.preferWeak);
		Player.preferNear = flag("preferNear", Player.preferNear);
		Player.fastMode = flag("fastMode", Player.fastMode);
		Player.safeMode = flag("safeMode", Player.safeMode);
		Player.resumeAfterEvent = flag("resumeAfterEvent", Player.resumeAfterEvent);
		Player.eventEnabled = flag("eventEnabled", Player.eventEnabled);
		Player.dungeonEnabled = flag("dungeonEnabled", Player.dungeonEnabled);
		Player.idleEnabled = flag("idleEnabled", Player.idleEnabled);
		Player.buffHpPercent = number("buffHpPercent", Player.buffHpPercent);
		Bot.pickEnabled = flag("pickEnabled", Bot.pickEnabled);
		Bot.stopAtExp = flag("stopAtExp", Bot.stopAtExp);
		Bot.pkWaitZone = number("pkWaitZone", Bot.pkWaitZone);
		Bot.pkFightZone = number("pkFightZone", Bot.pkFightZone);
		Bot.leaderName = property("leaderName", Bot.leaderName);
		// Each Updhd setting is applied only when its attribute is present, so a missing one
		// leaves the current setting as it is.
		if (property("startValue", null) != null) UpdhdTask.setHomeMap(number("startValue", 0));
		if (property("secondValue", null) != null) UpdhdTask.setHomeZone(number("secondValue", 0));
		if (property("thirdValue", null) != null) UpdhdTask.setStartHour(number("thirdValue", 0));
		if (property("fourthValue", null) != null) UpdhdTask.setStartMinute(number("fourthValue", 0));
		if (property("fifthValue", null) != null) UpdhdTask.setEndHour(number("fifthValue", 0));
		readList("memberNames", Bot.memberNames, false);
		readList("pickQueue", Bot.pickQueue, true);
	}

	/** The template of the monster nearest to the own player, or -1. */
	private static int nearestMonster() {
		Player me = Player.me();
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Monster m = (Monster) World.monsters.elementAt(i);
			// Distance here is the sum of the x and y gaps, not the straight line. On a tie the
			// first monster in the list is kept.
			int d = Math.abs(m.posX - me.posX) + Math.abs(m.posY - me.posY);
			if (d < bestDistance) {
				best = m.templateId;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Builds the task a menu label stands for, started as the task expects. */
	public static AutoTask task(String label) {
		int map = World.mapId, zone = World.zoneId;
		if (label.equals(LABELS[0])) {
			SelfAttack t = new SelfAttack();
			// Each task is given its start state here before the runner gets it.
			t.reset();
			return t;
		} else if (label.equals(LABELS[1])) {
			AutoFightPk t = new AutoFightPk();
			t.setup(0);
			return t;
		} else if (label.equals(LABELS[2])) {
			AutoWaitPk t = new AutoWaitPk();
			t.setup(0);
			return t;
		} else if (label.equals(LABELS[3]) || label.equals(LABELS[4])) {
			AutoMassacre t = new AutoMassacre();
			t.init(nearestMonster(), map, zone);
			// territoryMode is static, so it applies to every AutoMassacre, not just this one.
			AutoMassacre.territoryMode = label.equals(LABELS[4]);
			return t;
		} else if (label.equals(LABELS[5])) {
			UpdhdTask t = new UpdhdTask();
			t.start(nearestMonster(), map, zone, false, false);
			return t;
		}
		// A label matching no task gives null, which the runner treats as no task.
		return null;
	}

	/** The soft-key menu: one entry per task, the settings form, Stop and the commands offered now. */
	final void showMenu() {
		List menu = new List("Menu", List.IMPLICIT, LABELS, null);
		// Offered commands are appended after the fixed labels. A selected index of LABELS.length
		// or more addresses them, offset by LABELS.length.
		for (int i = 0; i < app.update.Command.offered.size(); i++) menu.append(((app.update.Command) app.update.Command.offered.elementAt(i)).label, null);
		menu.addCommand(new Command("Back", Command.BACK, 0));
		menu.setCommandListener(this);
		Display.getDisplay(this).setCurrent(menu);
	}

	public final void commandAction(Command c, Displayable d) {
		List menu = (List) d;
		// Any command other than a selection, such as the Back command, is handled as "Back".
		String label = c == List.SELECT_COMMAND ? menu.getString(menu.getSelectedIndex()) : "Back";
		if (c == List.SELECT_COMMAND && menu.getSelectedIndex() >= LABELS.length) {
			((app.update.Command) app.update.Command.offered.elementAt(menu.getSelectedIndex() - LABELS.length)).fire();
		} else if (label.equals("Setting Receiver")) {
			Display.getDisplay(this).setCurrent(new ReceiverSettingsForm());
			// Returns early so the settings form stays on screen instead of the canvas.
			return;
		} else if (label.equals("Stop")) {
			// Starting the runner with null stops the current task.
			Bot.instance.start(null);
		} else if (!label.equals("Back")) {
			Bot.instance.start(task(label));
		}
		Display.getDisplay(this).setCurrent(GameScreen.instance);
	}
}
