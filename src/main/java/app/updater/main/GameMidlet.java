package app.updater.main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import app.updater.ActionSender;
import app.updater.AutoFightPkTask;
import app.updater.AutoHunt;
import app.updater.AutoWaitPkTask;
import app.updater.BattleTask;
import app.updater.Config;
import app.updater.Game;
import app.updater.Labels;
import app.updater.Player;
import app.updater.ReceiverSettingsForm;
import app.updater.Screen;
import app.updater.SelfAttack;
import app.updater.Static;
import app.updater.UpdhdRoutine;
import app.updater.World;

/** The MIDlet of package app.updater: the canvas, the task menu, the runner and the session. */
public final class GameMidlet extends MIDlet implements CommandListener {
	public static GameMidlet instance;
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
		// startApp runs again after a pause. This return keeps a resumed MIDlet from building a
		// second canvas and connection.
		if (instance == this) return;
		instance = this;
		// After destroyApp has cleared the static state, it is set up again before anything uses
		// it.
		if (destroyed) new Static().cinitclones();
		destroyed = false;
		readOptions();
		ScreenConfig canvas = new ScreenConfig();
		Screen.canvas = canvas;
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
		try {
			// A failed connection leaves the app running and shows the reason on the canvas.
			ActionSender.get().open(property("Server", "socket://localhost:19128"), property("Account", "player"));
		} catch (Exception e) {
			ScreenConfig.status = "No server: " + e;
		}
		// Starts the loop with no task so the receiver check runs from launch.
		Game.instance.start(null);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		Game.instance.shutdown();
		ActionSender.get().close();
		// The loop and the connection are shut down first, before the static state they read is
		// cleared.
		new Static().clears();
		destroyed = true;
		instance = null;
	}

	private String property(String name, String otherwise) {
		String value = getAppProperty(name);
		return value == null ? otherwise : value.trim();
	}

	private boolean flag(String name, boolean otherwise) {
		// Only the exact text true, after trimming, turns a flag on. An absent attribute keeps the
		// current value.
		return "true".equals(property(name, String.valueOf(otherwise)));
	}

	private int number(String name, int otherwise) {
		// The attribute must be a decimal int, or parseInt throws.
		return Integer.parseInt(property(name, String.valueOf(otherwise)));
	}

	/** Fills into from the comma-separated suite attribute of that name: numbers as Integers, else names. */
	private void readList(String name, Vector into, boolean numbers) {
		String values = property(name, "");
		into.removeAllElements();
		// Empty parts are kept: "a,,b" gives a, "", b, while a trailing comma adds nothing.
		// Numbers are trimmed, names are not.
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
		Player.useAoe = flag("useAoe", Player.useAoe);
		Player.useBuff = flag("useBuff", Player.useBuff);
		Player.rankEnabled = flag("rankEnabled", Player.rankEnabled);
		Player.favEnabled = flag("favEnabled", Player.favEnabled);
		Player.notifyEnabled = flag("notifyEnabled", Player.notifyEnabled);
		Player.campEnabled = flag("campEnabled", Player.campEnabled);
		Player.dungeonEnabled = flag("dungeonEnabled", Player.dungeonEnabled);
		Player.eventEnabled = flag("eventEnabled", Player.eventEnabled);
		Player.healPercent = number("healPercent", Player.healPercent);
		Game.skillEnabled = flag("skillEnabled", Game.skillEnabled);
		Game.hpGuard = flag("hpGuard", Game.hpGuard);
		Game.autoExp = flag("autoExp", Game.autoExp);
		Game.waitPkZone = number("waitPkZone", Game.waitPkZone);
		Game.fightPkZone = number("fightPkZone", Game.fightPkZone);
		Game.leaderName = property("leaderName", Game.leaderName);
		// Each Updhd setter runs only when its attribute is present, so absent ones keep their
		// current values.
		if (property("hubMap", null) != null) UpdhdRoutine.setHubMap(number("hubMap", 0));
		if (property("hubZone", null) != null) UpdhdRoutine.setHubZone(number("hubZone", 0));
		if (property("resetHour", null) != null) UpdhdRoutine.setResetHour(number("resetHour", 0));
		if (property("resetMinute", null) != null) UpdhdRoutine.setResetMinute(number("resetMinute", 0));
		if (property("campHour", null) != null) UpdhdRoutine.setCampHour(number("campHour", 0));
		readList("partyNames", Game.partyNames, false);
		readList("skillList", Game.skillList, true);
	}

	/** The template of the monster nearest to the own player, or -1. */
	private static int nearestMonster() {
		Player me = Player.self();
		int best = -1, bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Labels m = (Labels) World.monsters.elementAt(i);
			// Manhattan distance. Ties keep the first monster found, and with no monsters the
			// result is -1.
			int d = Math.abs(m.posX - me.posX) + Math.abs(m.posY - me.posY);
			if (d < bestDistance) {
				best = m.templateId;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Builds the task a menu label stands for, started as the task expects. */
	public static BattleTask task(String label) {
		// Read up front so the task gets the map and zone current when the menu was used.
		int map = Config.mapId, zone = Config.zoneId;
		if (label.equals(LABELS[0])) {
			SelfAttack t = new SelfAttack();
			t.reset();
			return t;
		} else if (label.equals(LABELS[1])) {
			AutoFightPkTask t = new AutoFightPkTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[2])) {
			AutoWaitPkTask t = new AutoWaitPkTask();
			t.init(0);
			return t;
		} else if (label.equals(LABELS[3]) || label.equals(LABELS[4])) {
			AutoHunt t = new AutoHunt();
			t.setup(nearestMonster(), map, zone);
			// Set after setup. The flag is static, so it applies to every AutoHunt, not just this
			// one.
			AutoHunt.territoryMode = label.equals(LABELS[4]);
			return t;
		} else if (label.equals(LABELS[5])) {
			UpdhdRoutine t = new UpdhdRoutine();
			t.start(nearestMonster(), map, zone, false, false);
			return t;
		}
		// An unknown label gives null, which start treats as no task.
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
		// Any command other than the list's select, including Back, counts as Back.
		String label = c == List.SELECT_COMMAND ? menu.getString(menu.getSelectedIndex()) : "Back";
		if (label.equals("Setting Receiver")) {
			Display.getDisplay(this).setCurrent(new ReceiverSettingsForm());
			// The form replaces the menu, and the canvas is not shown again here.
			return;
		} else if (label.equals("Stop")) {
			// start(null) drops the current task but keeps the loop running.
			Game.instance.start(null);
		} else if (!label.equals("Back")) {
			Game.instance.start(task(label));
		}
		Display.getDisplay(this).setCurrent(Screen.canvas);
	}
}
