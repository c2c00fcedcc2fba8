/*
 * Boots the c.main GameMidlet once in the headless emulator through Suite, passing the queue,
 * combat and schedule settings as suite attributes. It then drives each automated job end to end
 * and checks its effect through static game state, the server's logged requests and the lines that
 * extra Peer connections read. The tests share one session and run in name order: j05 first
 * returns to map 1 because the PK jobs leave the player on map 69, and j11 restarts the MIDlet.
 * Suite's request counts span the whole run, so every count check compares against a baseline or
 * the full history.
 */
package c.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import lib.Suite;
import app.sched.AutoCombat;
import app.sched.FloatingText;
import app.sched.GameConfig;
import app.sched.GameState;
import app.sched.MapInfo;
import app.sched.Player;
import app.sched.RoleTable;
import app.sched.ScreenManager;
import app.sched.Session;
import app.sched.SettingReceiverForm;
import app.sched.UpdateTask;
import app.sched.WaitGate;

/** The jobs of package app.sched, run through its MIDlet against the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SchedJobsTest {
	/**
	 * Login is complete once the current map is 1 and at least one monster has arrived, so no test
	 * starts on an empty map.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Suite.boot("c.main.GameMidlet", "listening: true", "queue: 5,7",
				"inCombat: true", "startMapId: 3", "startRoomId: 1", "startHour: 0",
				"startMinute: 0", "endHour: 25");
		Suite.await("login", 5000, () -> MapInfo.currentMapId == 1 && GameState.monsters.size() > 0);
	}

	/**
	 * Starting null stops the running job after each test; j07 uses task() returning null as its
	 * sign of a stopped job.
	 */
	@After
	public void idle() {
		Session.instance.start(null);
	}

	/**
	 * Starts the job found under its menu label. j05 shows that starting another job replaces it,
	 * because task() then reports the newer one.
	 */
	private static void run(String label) {
		Session.instance.start(GameMidlet.task(label));
	}

	/**
	 * The id is the second word of the first line the peer received, so that first line has to be
	 * the one starting with me.
	 */
	private static int id(Suite.Peer peer) throws InterruptedException {
		peer.await("me ", 2000);
		return Integer.parseInt(peer.lines.get(0).split(" ")[1]);
	}

	/**
	 * After login the canvas is shown, MainCanvas.width equals its width, hp is 700 and player 25
	 * is known.
	 */
	@Test
	public void j01StartShowsThePlayerAndItsMap() {
		assertEquals("tester", Player.current().name);
		assertSame(ScreenManager.canvas, Display.getDisplay(GameMidlet.instance).getCurrent());
		assertEquals(ScreenManager.canvas.getWidth(), MainCanvas.width);
		assertEquals(700, Player.current().hp);
		assertTrue(GameState.findPlayer(25) != null);
	}

	/**
	 * Exp rising shows a kill. Then, for skills 5 and 7 from the queue attribute, each logged cast
	 * must be followed, as that client's next request, by an attack on the same target id.
	 */
	@Test
	public void j02AutoAttackCastsFromItsQueueAndKillsMonstersForExp() throws Exception {
		int exp = Player.current().exp;
		run("Tự đánh");
		Suite.await("exp", 10000, () -> Player.current().exp > exp);
		Suite.await("both queued skills, each cast at the monster then attacked", 5000,
				() -> Suite.castsAtTheAttacked("skill 5 ") && Suite.castsAtTheAttacked("skill 7 "));
	}

	/**
	 * The foe is on map 69 zone 0 before the job starts. Once the player stands at 35,120, the foe
	 * must receive its chat c and an hp line about itself.
	 */
	@Test
	public void j03AutoPkStandsOnMap69FightsAndSaysC() throws Exception {
		Suite.Peer foe = new Suite.Peer("foe", 69, 0);
		int foeId = id(foe);
		run("Auto đánh pk");
		Suite.await("at 35,120", 10000, () -> MapInfo.currentMapId == 69 && Player.current().x == 35 && Player.current().y == 120);
		foe.await("chat " + Player.current().playerId + " c", 3000);
		foe.await("hp " + foeId + " ", 3000);
	}

	/**
	 * The watcher on map 69 must hear chat a from the player, who is still at x 35.
	 */
	@Test
	public void j04AutoPkWaitSaysA() throws Exception {
		Suite.Peer watcher = new Suite.Peer("watcher", 69, 0);
		run("Auto đứng chờ pk");
		watcher.await("chat " + Player.current().playerId + " a", 10000);
		assertEquals(35, Player.current().x);
	}

	@Test
	public void j05SlaughterHuntsOnlyTheChosenMonsterAndTerritoryReaches90() throws Exception {
		// Retries gotoMap(1, 0) on each poll until map 1 is current, undoing the map 69 position
		// left by j03 and j04.
		Player.moveTo(50, 50);
		Suite.await("back on map 1", 10000, () -> {
			if (MapInfo.currentMapId != 1) app.sched.GameClient.get().gotoMap(1, 0);
			return MapInfo.currentMapId == 1;
		});
		Thread.sleep(300);
		run("Tàn sát");
		// Exp is sampled after the hunt starts, so a later rise is taken as its kill.
		int exp = Player.current().exp;
		Suite.await("kill", 10000, () -> Player.current().exp > exp);
		assertEquals("Tàn sát Mob 1", Session.instance.task().toString());
		// Every monster of a template other than 1 must still be at full hp, so the hunt touched
		// only the template that toString names.
		for (int i = 0; i < GameState.monsters.size(); i++) {
			RoleTable m = (RoleTable) GameState.monsters.elementAt(i);
			if (m.templateId != 1) assertEquals(m.maxHp, m.hp);
		}
		run("Auto Lãnh địa gia tộc");
		Suite.await("map 80", 10000, () -> MapInfo.currentMapId == 80);
		Suite.await("map 90", 15000, () -> MapInfo.currentMapId == 90);
		// The counts are sampled on arrival at map 90 and the wait needs both to grow, since the
		// log holds every earlier request too.
		int skill16 = Suite.requests("skill 16 "), skill17 = Suite.requests("skill 17 ");
		Suite.await("skills 16 and 17 on map 90", 8000, () ->
				Suite.requests("skill 16 ") > skill16 && Suite.requests("skill 17 ") > skill17);
		assertEquals("Auto Lãnh địa gia tộc", Session.instance.task().toString());
	}

	/**
	 * Returns a private static int of UpdateTask through reflection.
	 */
	private static int setting(String name) throws Exception {
		Field f = UpdateTask.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void j06UpdhdStoresItsSettingsAndRunsAnEventRound() throws Exception {
		// Calling clears and then cinitclone reloads the settings, which must equal the boot
		// attributes startMapId 3, startMinute 0 and endHour 25.
		UpdateTask.clears();
		UpdateTask.cinitclone();
		assertEquals(3, setting("startMapId"));
		assertEquals(0, setting("startMinute"));
		assertEquals(25, setting("endHour"));
		Player.autoTrain = true;
		UpdateTask t = (UpdateTask) GameMidlet.task("Updhd");
		t.day = 0;
		Session.instance.start(t);
		// The round is judged by at least four npc 24 0 0 requests in the whole log and then by
		// phase returning to 0. A goto 3 1 request must appear, matching startMapId 3 and
		// startRoomId 1.
		Suite.await("event round", 20000, () -> Suite.requests("npc 24 0 0") >= 4);
		Suite.await("back to hunting", 15000, () -> t.phase == 0);
		assertTrue(Suite.requests("goto 3 1") > 0);
	}

	@Test
	public void j07AutoMoveHandsTheNameOnAtTheReceiverMinute() throws Exception {
		Suite.Peer rcv = new Suite.Peer("rcv", 1, 0);
		// Past second 50 it sleeps 11 s into the next minute, so the hour and minute copied from
		// now stay current while the job runs; 8:15:52 becomes 8:16:03, for example.
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Calendar now = Calendar.getInstance();
		GameConfig.receiveMap = 22;
		GameConfig.receiveZone = 3;
		GameConfig.receiveHour = (byte) now.get(Calendar.HOUR_OF_DAY);
		GameConfig.receiveMinute = (byte) now.get(Calendar.MINUTE);
		GameConfig.receiverName = "rcv";
		// The give to rcv must happen on map 22 zone 3, and the receiver must then get an item
		// line.
		Suite.awaitRequest("give rcv", 10000);
		assertTrue(MapInfo.currentMapId == 22 && MapInfo.currentZoneId == 3);
		rcv.await("item ", 2000);
		// Shifting the minute one ahead, with 59 wrapping to 0, leaves no matching minute. The job
		// must be stopped and the log must hold exactly one give.
		GameConfig.receiveMinute = (byte) ((now.get(Calendar.MINUTE) + 1) % 60);
		Suite.await("stop", 2000, () -> Session.instance.task() == null);
		assertEquals(1, Suite.requests("give rcv"));
		// The default zone is moved one minute forward while the receive time is set from that
		// clock, which lets Calendar carry any hour wrap. A second give must appear before the
		// zone is put back.
		Suite.aMinuteLater(later -> {
			GameConfig.receiveHour = (byte) later.get(Calendar.HOUR_OF_DAY);
			GameConfig.receiveMinute = (byte) later.get(Calendar.MINUTE);
		}, "second give", () -> Suite.requests("give rcv") == 2);
	}

	/**
	 * Menu item 6 opens SettingReceiverForm. Its fields 0 to 3 are the name, hour, minute and map,
	 * as the reload checks show.
	 */
	@Test
	public void j08SettingsFormSavesAndReturnsToTheCanvas() throws Exception {
		GameConfig.receiverName = null;
		Display display = Display.getDisplay(GameMidlet.instance);
		GameMidlet.instance.showMenu();
		Suite.await("menu", 2000, () -> display.getCurrent() instanceof List);
		List menu = (List) display.getCurrent();
		menu.setSelectedIndex(6, true);
		GameMidlet.instance.commandAction(List.SELECT_COMMAND, menu);
		Suite.await("form", 2000, () -> display.getCurrent() instanceof SettingReceiverForm);
		SettingReceiverForm form = (SettingReceiverForm) display.getCurrent();
		assertEquals("receiver", ((TextField) form.get(0)).getString());
		((TextField) form.get(0)).setString("bob");
		((TextField) form.get(1)).setString("7");
		((TextField) form.get(2)).setString("");
		((TextField) form.get(3)).setString("44");
		// These are marker values: after the save with a blank minute, an Alert shows and
		// receiverName stays null while receiveMap stays 22, so nothing was stored.
		GameConfig.receiveMinute = 30;
		GameConfig.receiveMap = 22;
		// The private saveCommand is read by reflection and fired as a press would fire it.
		Field save = SettingReceiverForm.class.getDeclaredField("saveCommand");
		save.setAccessible(true);
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("alert", 2000, () -> display.getCurrent() instanceof Alert);
		assertEquals(null, GameConfig.receiverName);
		assertEquals(22, GameConfig.receiveMap);
		((TextField) form.get(2)).setString("15");
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("canvas", 2000, () -> display.getCurrent() == ScreenManager.canvas);
		// After clears and cinitclone reload the settings, reading bob, 7, 15 and 44 shows the
		// second save's values survive the reload.
		GameConfig.clears();
		GameConfig.cinitclone();
		assertEquals("bob", GameConfig.receiverName);
		assertEquals(7, GameConfig.receiveHour);
		assertEquals(15, GameConfig.receiveMinute);
		assertEquals(44, GameConfig.receiveMap);
	}

	/**
	 * The talker joins the player's map and zone, and its chat gives its entry a floatingText.
	 * That text must leave OverlayBase.active within 1 s when the talker moves to map 2, and the
	 * next one must do the same when the player changes map.
	 */
	@Test
	public void j09ChatShowsABubbleAndLinesFollowEachOther() throws Exception {
		Suite.Peer talker = new Suite.Peer("talker", MapInfo.currentMapId, MapInfo.currentZoneId);
		int talkerId = id(talker);
		Suite.await("talker here", 3000, () -> GameState.findPlayer(talkerId) != null);
		talker.send("chat hello");
		Suite.await("bubble", 3000, () -> GameState.findPlayer(talkerId).floatingText != null);
		FloatingText spoken = GameState.findPlayer(talkerId).floatingText;
		talker.send("goto 2 0");
		Suite.await("bubble gone with the talker", 1000, () -> !app.sched.OverlayBase.active.contains(spoken));
		talker.send("goto " + MapInfo.currentMapId + " " + MapInfo.currentZoneId);
		talker.send("chat again");
		Suite.await("bubble again", 3000, () -> GameState.findPlayer(talkerId) != null
				&& GameState.findPlayer(talkerId).floatingText != null);
		FloatingText again = GameState.findPlayer(talkerId).floatingText;
		app.sched.GameClient.get().gotoMap(2, 0);
		Suite.await("bubble gone with the map", 1000, () -> !app.sched.OverlayBase.active.contains(again));
		Player me = Player.current();
		// Two lines come out one after the other: the first text is replaced by a second, then
		// floatingText and FloatingText.current both clear, and the first text leaves active.
		FloatingText.show("one\ntwo", me);
		FloatingText first = me.floatingText;
		Suite.await("second line", 5000, () -> me.floatingText != null && me.floatingText != first);
		Suite.await("gone", 5000, () -> me.floatingText == null && FloatingText.current == null);
		Suite.await("off screen", 1000, () -> !app.sched.OverlayBase.active.contains(first));
	}

	/**
	 * A helper thread answers with GameState.npcAction(5, 1, 0) after 200 ms. The first
	 * waitFiveSeconds must return true in under 2 s, and the next one, with no answer, returns
	 * false.
	 */
	@Test
	public void j10WaitGateWaitsEndEarlyOnTheAnswerOrTimeOut() throws Exception {
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			GameState.npcAction(5, 1, 0);
		}).start();
		long start = System.currentTimeMillis();
		assertTrue(WaitGate.waitFiveSeconds());
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(WaitGate.waitFiveSeconds());
		// A leader with a party list naming nobody, a name no peer logs in with, makes
		// waitUntilPresent(100) wait for an absent member. It must still return within 5 s.
		Session.leader = "leader";
		Session.partyNames.addElement("nobody");
		start = System.currentTimeMillis();
		WaitGate.waitUntilPresent(100);
		long waited = System.currentTimeMillis() - start;
		// The party statics are reset before the assertion, so a failure still leaves them clear
		// for j11.
		Session.leader = null;
		Session.partyNames.removeAllElements();
		assertTrue("the party wait keeps to its timeout", waited < 5000);
	}

	/**
	 * Sets two static flags, destroys and restarts the same MIDlet, and expects both flags false
	 * again and a new Player on map 1.
	 */
	@Test
	public void j11ASecondStartGetsFreshStaticState() throws Exception {
		GameMidlet midlet = GameMidlet.instance;
		AutoCombat.autoMode = true;
		UpdateTask.armed = true;
		Player before = Player.current();
		midlet.destroyApp(true);
		midlet.startApp();
		assertFalse(AutoCombat.autoMode);
		assertFalse(UpdateTask.armed);
		Suite.await("logged in again", 5000, () -> Player.current() != before && MapInfo.currentMapId == 1);
	}
}
