/*
 * Boots main.GameMidlet once in the headless emulator through Suite, passing the skill queue, auto
 * mode and hour and minute limits as suite attributes. It then runs each automated job end to end
 * and checks it through static game state, the server's logged requests and the lines that extra
 * Peer connections receive. The tests share one session and run in name order, so j05 must first
 * leave map 69 where the PK jobs stop, and j11 restarts the MIDlet at the end. Suite's request
 * counts include every earlier test, so checks either compare against a baseline or rely on the
 * full history.
 */
package main;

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
import unnamed.AutoSlaughter;
import unnamed.CanvasHolder;
import unnamed.Character;
import unnamed.CharacterRegistry;
import unnamed.ChatBubble;
import unnamed.Constants;
import unnamed.GameClient;
import unnamed.MonsterInfo;
import unnamed.ReceiverSettingForm;
import unnamed.ReceiverSettings;
import unnamed.SyncGate;
import unnamed.UpdhdTask;

/** The jobs of package unnamed, run through its MIDlet against the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnnamedJobsTest {
	/**
	 * Waits for login to land on map 1 with at least one monster in CharacterRegistry, so every
	 * test starts on a loaded map.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Suite.boot("main.GameMidlet", "skillQueueEnabled: true", "skillQueue: 5,7",
				"autoOn: true", "hourStart: 3", "minuteStart: 1", "hourEnd: 0", "minuteEnd: 0",
				"maxMinute: 25");
		Suite.await("login", 5000, () -> Constants.currentMapId == 1 && CharacterRegistry.monsters.size() > 0);
	}

	/**
	 * Starting null ends the job after each test; j07 relies on task() being null once a job has
	 * stopped.
	 */
	@After
	public void idle() {
		GameClient.instance.start(null);
	}

	/**
	 * Starts the job that GameMidlet.task returns for a menu label. A later start replaces the
	 * earlier job, as j05 shows through task().toString().
	 */
	private static void run(String label) {
		GameClient.instance.start(GameMidlet.task(label));
	}

	/**
	 * The id comes from the second word of the peer's first line, so the line starting with me
	 * must arrive before any other.
	 */
	private static int id(Suite.Peer peer) throws InterruptedException {
		peer.await("me ", 2000);
		return Integer.parseInt(peer.lines.get(0).split(" ")[1]);
	}

	/**
	 * After login the canvas is current, StaticModule46.screenWidth equals its width, currentStat
	 * reads 700 and character 25 is registered.
	 */
	@Test
	public void j01StartShowsThePlayerAndItsMap() {
		assertEquals("tester", Character.current().name);
		assertSame(CanvasHolder.canvas, Display.getDisplay(GameMidlet.instance).getCurrent());
		assertEquals(CanvasHolder.canvas.getWidth(), StaticModule46.screenWidth);
		assertEquals(700, Character.current().currentStat);
		assertTrue(CharacterRegistry.findById(25) != null);
	}

	/**
	 * Exp rising shows a kill. Then the log must show skills 5 and 7 from the skillQueue
	 * attribute, each cast followed, as the same client's next request, by an attack on the same
	 * target id.
	 */
	@Test
	public void j02AutoAttackCastsFromItsQueueAndKillsMonstersForExp() throws Exception {
		int exp = Character.current().exp;
		run("Tự đánh");
		Suite.await("exp", 10000, () -> Character.current().exp > exp);
		Suite.await("both queued skills, each cast at the monster then attacked", 5000,
				() -> Suite.castsAtTheAttacked("skill 5 ") && Suite.castsAtTheAttacked("skill 7 "));
	}

	/**
	 * The foe is waiting on map 69 zone 0 before the job starts. With the player at 35,120, it
	 * must receive chat c from ownId and an hp line about itself.
	 */
	@Test
	public void j03AutoPkStandsOnMap69FightsAndSaysC() throws Exception {
		Suite.Peer foe = new Suite.Peer("foe", 69, 0);
		int foeId = id(foe);
		run("Auto đánh pk");
		Suite.await("at 35,120", 10000, () -> Constants.currentMapId == 69 && Character.current().posX == 35 && Character.current().posY == 120);
		foe.await("chat " + Character.current().ownId + " c", 3000);
		foe.await("hp " + foeId + " ", 3000);
	}

	/**
	 * The watcher on map 69 must see chat a, while the player is still at x 35.
	 */
	@Test
	public void j04AutoPkWaitSaysA() throws Exception {
		Suite.Peer watcher = new Suite.Peer("watcher", 69, 0);
		run("Auto đứng chờ pk");
		watcher.await("chat " + Character.current().ownId + " a", 10000);
		assertEquals(35, Character.current().posX);
	}

	@Test
	public void j05SlaughterHuntsOnlyTheChosenMonsterAndTerritoryReaches90() throws Exception {
		// teleport moves the player, then gotoMap(1, 0) is retried each poll until map 1 is
		// current, because the PK jobs leave the player on map 69.
		Character.teleport(50, 50);
		Suite.await("back on map 1", 10000, () -> {
			if (Constants.currentMapId != 1) unnamed.ActionSender.instance().gotoMap(1, 0);
			return Constants.currentMapId == 1;
		});
		Thread.sleep(300);
		run("Tàn sát");
		// Exp is read after the hunt starts, so a rise afterwards is its kill.
		int exp = Character.current().exp;
		Suite.await("kill", 10000, () -> Character.current().exp > exp);
		assertEquals("Tàn sát Mob 1", GameClient.instance.task().toString());
		// Monsters of any template other than 1 must keep currentStat equal to baseStat, so only
		// the template named in toString was attacked.
		for (int i = 0; i < CharacterRegistry.monsters.size(); i++) {
			MonsterInfo m = (MonsterInfo) CharacterRegistry.monsters.elementAt(i);
			if (m.templateId != 1) assertEquals(m.baseStat, m.currentStat);
		}
		run("Auto Lãnh địa gia tộc");
		Suite.await("map 80", 10000, () -> Constants.currentMapId == 80);
		Suite.await("map 90", 15000, () -> Constants.currentMapId == 90);
		// Sampled once map 90 is reached; both counts must grow past these baselines, because the
		// log also holds older requests.
		int skill16 = Suite.requests("skill 16 "), skill17 = Suite.requests("skill 17 ");
		Suite.await("skills 16 and 17 on map 90", 8000, () ->
				Suite.requests("skill 16 ") > skill16 && Suite.requests("skill 17 ") > skill17);
		assertEquals("Auto Lãnh địa gia tộc", GameClient.instance.task().toString());
	}

	/**
	 * Reads a private static int of UpdhdTask by reflection.
	 */
	private static int setting(String name) throws Exception {
		Field f = UpdhdTask.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void j06UpdhdStoresItsSettingsAndRunsAnEventRound() throws Exception {
		// Calling clears and then cinitclone reloads the settings; the expected values are
		// hourStart 3, minuteEnd 0 and maxMinute 25, as given at boot.
		UpdhdTask.clears();
		UpdhdTask.cinitclone();
		assertEquals(3, setting("hourStart"));
		assertEquals(0, setting("minuteEnd"));
		assertEquals(25, setting("maxMinute"));
		Character.grindMode = true;
		UpdhdTask t = (UpdhdTask) GameMidlet.task("Updhd");
		t.dayOfMonth = 0;
		GameClient.instance.start(t);
		// At least four npc 24 0 0 requests in the whole log mark the event round. Hunting has
		// resumed once phase is 0 with active true, and a goto 3 1 request must also be logged.
		Suite.await("event round", 20000, () -> Suite.requests("npc 24 0 0") >= 4);
		Suite.await("back to hunting", 15000, () -> t.phase == 0 && t.active);
		assertTrue(Suite.requests("goto 3 1") > 0);
		GameClient.instance.start(null);
		unnamed.ActionSender.instance().gotoMap(69, 0);
		Suite.await("on a hunt map", 3000, () -> Constants.currentMapId == 69);
		// A fresh task is forced into phase 2 and active on map 69, with phaseStart now and flagX
		// set. It runs one turn with the local clock at 3:05 through Suite.at, and must stay
		// active with flagX still set, since the message puts the hunt's end at 3:10.
		UpdhdTask grind = (UpdhdTask) GameMidlet.task("Updhd");
		grind.phase = 2;
		grind.active = true;
		grind.phaseStart = System.currentTimeMillis();
		UpdhdTask.flagX = true;
		Suite.at(3, 5, grind::runTurn);
		boolean stayed = grind.active && UpdhdTask.flagX;
		// flagX is cleared before the assertion, so a failure does not carry it into later tests.
		UpdhdTask.flagX = false;
		assertTrue("the hunt goes on until 3:10", stayed);
	}

	@Test
	public void j07LoadMapHandsTheNameOnAtTheReceiverMinute() throws Exception {
		Suite.Peer rcv = new Suite.Peer("rcv", 1, 0);
		// After second 50 it sleeps 11 s so the copied hour and minute stay current while the job
		// acts; 6:40:58 becomes 6:41:09, for example.
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Calendar now = Calendar.getInstance();
		ReceiverSettings.receiveMap = 22;
		ReceiverSettings.receiveArea = 3;
		ReceiverSettings.receiveHour = (byte) now.get(Calendar.HOUR_OF_DAY);
		ReceiverSettings.receiveMinute = (byte) now.get(Calendar.MINUTE);
		ReceiverSettings.receiverName = "rcv";
		// The give to rcv must be made on map 22 area 3, and the receiver must get an item line.
		Suite.awaitRequest("give rcv", 10000);
		assertTrue(Constants.currentMapId == 22 && Constants.currentZoneId == 3);
		rcv.await("item ", 2000);
		// Waits for done before changing the minute, so the hand-over has finished before the
		// schedule moves.
		Suite.await("done", 2000, () -> ReceiverSettings.done);
		// One minute ahead, with 59 wrapping to 0, no longer matches. The job must stop, and the
		// log must hold exactly one give.
		ReceiverSettings.receiveMinute = (byte) ((now.get(Calendar.MINUTE) + 1) % 60);
		Suite.await("stop", 2000, () -> GameClient.instance.task() == null);
		assertEquals(1, Suite.requests("give rcv"));
		// aMinuteLater runs the default zone one minute ahead while hour and minute are set from
		// that clock, so Calendar handles an hour wrap. A second give must follow before the zone
		// is restored.
		Suite.aMinuteLater(later -> {
			ReceiverSettings.receiveHour = (byte) later.get(Calendar.HOUR_OF_DAY);
			ReceiverSettings.receiveMinute = (byte) later.get(Calendar.MINUTE);
		}, "second give", () -> Suite.requests("give rcv") == 2);
	}

	/**
	 * Menu item 6 opens ReceiverSettingForm. Its fields 0 to 3 hold the name, hour, minute and
	 * map, as the reload checks confirm.
	 */
	@Test
	public void j08SettingsFormSavesAndReturnsToTheCanvas() throws Exception {
		ReceiverSettings.receiverName = null;
		Display display = Display.getDisplay(GameMidlet.instance);
		GameMidlet.instance.showMenu();
		Suite.await("menu", 2000, () -> display.getCurrent() instanceof List);
		List menu = (List) display.getCurrent();
		menu.setSelectedIndex(6, true);
		GameMidlet.instance.commandAction(List.SELECT_COMMAND, menu);
		Suite.await("form", 2000, () -> display.getCurrent() instanceof ReceiverSettingForm);
		ReceiverSettingForm form = (ReceiverSettingForm) display.getCurrent();
		assertEquals("vps giá rẻ 0900000000", ((TextField) form.get(0)).getString());
		((TextField) form.get(0)).setString("bob");
		((TextField) form.get(1)).setString("7");
		((TextField) form.get(2)).setString("");
		((TextField) form.get(3)).setString("44");
		// These are marker values: after the save with a blank minute, an Alert shows while
		// receiverName stays null and receiveMap stays 22, so that save stored nothing.
		ReceiverSettings.receiveMinute = 30;
		ReceiverSettings.receiveMap = 22;
		// saveCommand is private, so it is read by reflection and fired as if pressed.
		Field save = ReceiverSettingForm.class.getDeclaredField("saveCommand");
		save.setAccessible(true);
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("alert", 2000, () -> display.getCurrent() instanceof Alert);
		assertEquals(null, ReceiverSettings.receiverName);
		assertEquals(22, ReceiverSettings.receiveMap);
		((TextField) form.get(2)).setString("15");
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("canvas", 2000, () -> display.getCurrent() == CanvasHolder.canvas);
		// clears and cinitclone reload the settings, and reading bob, 7, 15 and 44 shows the
		// second save survives the reload.
		ReceiverSettings.clears();
		ReceiverSettings.cinitclone();
		assertEquals("bob", ReceiverSettings.receiverName);
		assertEquals(7, ReceiverSettings.receiveHour);
		assertEquals(15, ReceiverSettings.receiveMinute);
		assertEquals(44, ReceiverSettings.receiveMap);
	}

	/**
	 * The talker joins the player's map and zone, and its chat sets a chatBubble. That bubble must
	 * leave OverlayLayer.overlays within 1 s when the talker goes to map 2, and the next bubble
	 * must do the same when the player changes map.
	 */
	@Test
	public void j09ChatShowsABubbleAndLinesFollowEachOther() throws Exception {
		Suite.Peer talker = new Suite.Peer("talker", Constants.currentMapId, Constants.currentZoneId);
		int talkerId = id(talker);
		Suite.await("talker here", 3000, () -> CharacterRegistry.findById(talkerId) != null);
		talker.send("chat hello");
		Suite.await("bubble", 3000, () -> CharacterRegistry.findById(talkerId).chatBubble != null);
		ChatBubble spoken = CharacterRegistry.findById(talkerId).chatBubble;
		talker.send("goto 2 0");
		Suite.await("bubble gone with the talker", 1000, () -> !unnamed.OverlayLayer.overlays.contains(spoken));
		talker.send("goto " + Constants.currentMapId + " " + Constants.currentZoneId);
		talker.send("chat again");
		Suite.await("bubble again", 3000, () -> CharacterRegistry.findById(talkerId) != null
				&& CharacterRegistry.findById(talkerId).chatBubble != null);
		ChatBubble again = CharacterRegistry.findById(talkerId).chatBubble;
		unnamed.ActionSender.instance().gotoMap(2, 0);
		Suite.await("bubble gone with the map", 1000, () -> !unnamed.OverlayLayer.overlays.contains(again));
		Character me = Character.current();
		// The two lines follow each other: the first bubble is replaced by a second, then
		// chatBubble and ChatBubble.current both clear.
		ChatBubble.show("one\ntwo", me);
		ChatBubble first = me.chatBubble;
		Suite.await("second line", 5000, () -> me.chatBubble != null && me.chatBubble != first);
		Suite.await("gone", 5000, () -> me.chatBubble == null && ChatBubble.current == null);
		// The first bubble's onTimer is called directly with 8000 and null. After that call it
		// must leave overlays within 1 s.
		first.onTimer(8000, null);
		Suite.await("off screen", 1000, () -> !unnamed.OverlayLayer.overlays.contains(first));
	}

	/**
	 * A helper thread answers with CharacterRegistry.act(5, 1, 0) after 200 ms. The first
	 * waitFiveSeconds must return true within 2 s, and the next one, unanswered, returns false.
	 */
	@Test
	public void j10SyncGateWaitsEndEarlyOnTheAnswerOrTimeOut() throws Exception {
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			CharacterRegistry.act(5, 1, 0);
		}).start();
		long start = System.currentTimeMillis();
		assertTrue(SyncGate.waitFiveSeconds());
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(SyncGate.waitFiveSeconds());
	}

	/**
	 * Sets two static flags, destroys and restarts the same MIDlet, and expects the flags false
	 * again and a new Character on map 1.
	 */
	@Test
	public void j11ASecondStartGetsFreshStaticState() throws Exception {
		GameMidlet midlet = GameMidlet.instance;
		AutoSlaughter.autoMode = true;
		UpdhdTask.flagW = true;
		Character before = Character.current();
		midlet.destroyApp(true);
		midlet.startApp();
		assertFalse(AutoSlaughter.autoMode);
		assertFalse(UpdhdTask.flagW);
		Suite.await("logged in again", 5000, () -> Character.current() != before && Constants.currentMapId == 1);
	}
}
