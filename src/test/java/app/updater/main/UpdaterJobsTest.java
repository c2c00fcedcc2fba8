/*
 * Boots GameMidlet once in the headless emulator through Suite, passing the skill, return and
 * schedule settings as suite attributes. It then drives each automated job end to end and judges
 * it by static game state, by the requests in the server's log and by the lines that extra Peer
 * connections receive. The tests share one session and run in name order, so each one starts where
 * the previous one left the player: j05 first walks back to map 1 after the map 69 jobs, and j11
 * restarts the MIDlet last. Request counts from Suite cover the whole run, not a single test.
 */
package app.updater.main;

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
import app.updater.AutoHunt;
import app.updater.ChatBubble;
import app.updater.Config;
import app.updater.Game;
import app.updater.GameConfig;
import app.updater.Labels;
import app.updater.Player;
import app.updater.ReceiverSettingsForm;
import app.updater.Screen;
import app.updater.ThreadGate;
import app.updater.UpdhdRoutine;
import app.updater.World;

/** The jobs of package app.updater, run through its MIDlet against the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdaterJobsTest {
	/**
	 * Waits until login has put the player on map 1 and at least one monster is known, so every
	 * test starts on a loaded map.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Suite.boot("app.updater.main.GameMidlet", "skillEnabled: true", "skillList: 5,7",
				"autoReturn: true", "hubMap: 3", "hubZone: 1", "resetHour: 0",
				"resetMinute: 0", "campHour: 25");
		Suite.await("login", 5000, () -> Config.mapId == 1 && World.monsters.size() > 0);
	}

	/**
	 * Starting null ends whatever job the test left running; j07 treats task() being null as the
	 * stopped state.
	 */
	@After
	public void idle() {
		Game.instance.start(null);
	}

	/**
	 * Looks the job up by its menu label and starts it. j05 shows that a second start replaces the
	 * first, because task() then names the later job.
	 */
	private static void run(String label) {
		Game.instance.start(GameMidlet.task(label));
	}

	/**
	 * Reads the id from the second word of the peer's first received line, so the line starting
	 * with me must be the first line the peer gets.
	 */
	private static int id(Suite.Peer peer) throws InterruptedException {
		peer.await("me ", 2000);
		return Integer.parseInt(peer.lines.get(0).split(" ")[1]);
	}

	/**
	 * Checks the login result: the canvas is current, ScreenConfig.width matches its width, hp is
	 * 700 and character 25 is already in the world.
	 */
	@Test
	public void j01StartShowsThePlayerAndItsMap() {
		assertEquals("tester", Player.self().name);
		assertSame(Screen.canvas, Display.getDisplay(GameMidlet.instance).getCurrent());
		assertEquals(Screen.canvas.getWidth(), ScreenConfig.width);
		assertEquals(700, Player.self().hp);
		assertTrue(World.findCharacter(25) != null);
	}

	/**
	 * A rise in exp shows a kill. The second wait checks that skills 5 and 7 from the skillList
	 * attribute were each cast, and that for every cast line the same client's next logged request
	 * is an attack on the same target id.
	 */
	@Test
	public void j02AutoAttackCastsFromItsQueueAndKillsMonstersForExp() throws Exception {
		int exp = Player.self().exp;
		run("Tự đánh");
		Suite.await("exp", 10000, () -> Player.self().exp > exp);
		Suite.await("both queued skills, each cast at the monster then attacked", 5000,
				() -> Suite.castsAtTheAttacked("skill 5 ") && Suite.castsAtTheAttacked("skill 7 "));
	}

	/**
	 * The foe logs in on map 69 zone 0 before the job starts, so it is there to receive the
	 * player's chat line c and an hp line about itself once the job stands at 35,120.
	 */
	@Test
	public void j03AutoPkStandsOnMap69FightsAndSaysC() throws Exception {
		Suite.Peer foe = new Suite.Peer("foe", 69, 0);
		int foeId = id(foe);
		run("Auto đánh pk");
		Suite.await("at 35,120", 10000, () -> Config.mapId == 69 && Player.self().posX == 35 && Player.self().posY == 120);
		foe.await("chat " + Player.self().id + " c", 3000);
		foe.await("hp " + foeId + " ", 3000);
	}

	/**
	 * A watcher on map 69 must see chat a from the player, and the player must still be at x 35.
	 */
	@Test
	public void j04AutoPkWaitSaysA() throws Exception {
		Suite.Peer watcher = new Suite.Peer("watcher", 69, 0);
		run("Auto đứng chờ pk");
		watcher.await("chat " + Player.self().id + " a", 10000);
		assertEquals(35, Player.self().posX);
	}

	@Test
	public void j05SlaughterHuntsOnlyTheChosenMonsterAndTerritoryReaches90() throws Exception {
		// Moves away from the PK spot and retries gotoMap(1, 0) on every poll until map 1 is
		// current, since j03 and j04 leave the player on map 69.
		Player.moveTo(50, 50);
		Suite.await("back on map 1", 10000, () -> {
			if (Config.mapId != 1) app.updater.ActionSender.get().gotoMap(1, 0);
			return Config.mapId == 1;
		});
		Thread.sleep(300);
		run("Tàn sát");
		// Exp is read after the job has started, so any later rise counts as a kill by this hunt.
		int exp = Player.self().exp;
		Suite.await("kill", 10000, () -> Player.self().exp > exp);
		assertEquals("Tàn sát Mob 1", Game.instance.task().toString());
		// Every monster whose template is not 1 must still have full hp, which shows the hunt
		// attacked only the template its toString names.
		for (int i = 0; i < World.monsters.size(); i++) {
			Labels m = (Labels) World.monsters.elementAt(i);
			if (m.templateId != 1) assertEquals(m.maxHp, m.hp);
		}
		run("Auto Lãnh địa gia tộc");
		Suite.await("map 80", 10000, () -> Config.mapId == 80);
		Suite.await("map 90", 15000, () -> Config.mapId == 90);
		// The baselines are taken on arrival at map 90 because the log counts are cumulative; only
		// requests made after this point satisfy the wait.
		int skill16 = Suite.requests("skill 16 "), skill17 = Suite.requests("skill 17 ");
		Suite.await("skills 16 and 17 on map 90", 8000, () ->
				Suite.requests("skill 16 ") > skill16 && Suite.requests("skill 17 ") > skill17);
		assertEquals("Auto Lãnh địa gia tộc", Game.instance.task().toString());
	}

	/**
	 * Reads a private static int of UpdhdRoutine by reflection.
	 */
	private static int setting(String name) throws Exception {
		Field f = UpdhdRoutine.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void j06UpdhdStoresItsSettingsAndRunsAnEventRound() throws Exception {
		// Calling clears and then cinitclone reloads the stored settings; the expected values are
		// the boot attributes hubMap 3, resetMinute 0 and campHour 25.
		UpdhdRoutine.clears();
		UpdhdRoutine.cinitclone();
		assertEquals(3, setting("hubMap"));
		assertEquals(0, setting("resetMinute"));
		assertEquals(25, setting("campHour"));
		Player.dungeonEnabled = true;
		UpdhdRoutine t = (UpdhdRoutine) GameMidlet.task("Updhd");
		t.day = 0;
		Game.instance.start(t);
		// The round counts as done once the whole log holds at least four npc 24 0 0 requests and
		// stage is back at 0. A goto 3 1 request must also be logged, matching hubMap 3 and
		// hubZone 1.
		Suite.await("event round", 20000, () -> Suite.requests("npc 24 0 0") >= 4);
		Suite.await("back to hunting", 15000, () -> t.stage == 0);
		assertTrue(Suite.requests("goto 3 1") > 0);
	}

	@Test
	public void j07SendOnceHandsTheNameOnAtTheReceiverMinute() throws Exception {
		Suite.Peer rcv = new Suite.Peer("rcv", 1, 0);
		// After second 50 it sleeps 11 s into the next minute, so the receive time taken from now
		// is still the current minute while the job acts; for example 10:20:55 becomes 10:21:06.
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Calendar now = Calendar.getInstance();
		GameConfig.receiveMap = 22;
		GameConfig.receiveZone = 3;
		GameConfig.receiveHour = (byte) now.get(Calendar.HOUR_OF_DAY);
		GameConfig.receiveMinute = (byte) now.get(Calendar.MINUTE);
		GameConfig.receiverName = "rcv";
		// Waits for a give request to rcv, then expects the player on map 22 zone 3 and the
		// receiver to get an item line.
		Suite.awaitRequest("give rcv", 10000);
		assertTrue(Config.mapId == 22 && Config.zoneId == 3);
		rcv.await("item ", 2000);
		// Moving the minute one ahead, with 59 wrapping to 0, takes the schedule off the current
		// minute. The job must then be stopped, with exactly one give logged over the whole run.
		GameConfig.receiveMinute = (byte) ((now.get(Calendar.MINUTE) + 1) % 60);
		Suite.await("stop", 2000, () -> Game.instance.task() == null);
		assertEquals(1, Suite.requests("give rcv"));
		// aMinuteLater moves the default time zone one minute forward and sets hour and minute
		// from that shifted clock, so Calendar handles any hour wrap. It expects a second give
		// before the zone is restored.
		Suite.aMinuteLater(later -> {
			GameConfig.receiveHour = (byte) later.get(Calendar.HOUR_OF_DAY);
			GameConfig.receiveMinute = (byte) later.get(Calendar.MINUTE);
		}, "second give", () -> Suite.requests("give rcv") == 2);
	}

	/**
	 * Menu item 6 opens ReceiverSettingsForm. As the final assertions show, its fields 0 to 3 hold
	 * the name, hour, minute and map.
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
		Suite.await("form", 2000, () -> display.getCurrent() instanceof ReceiverSettingsForm);
		ReceiverSettingsForm form = (ReceiverSettingsForm) display.getCurrent();
		assertEquals("ten nhan vat", ((TextField) form.get(0)).getString());
		((TextField) form.get(0)).setString("bob");
		((TextField) form.get(1)).setString("7");
		((TextField) form.get(2)).setString("");
		((TextField) form.get(3)).setString("44");
		// These are marker values: since receiverName stays null and receiveMap stays 22 after the
		// first save, the save with a blank minute shows an Alert and stores nothing.
		GameConfig.receiveMinute = 30;
		GameConfig.receiveMap = 22;
		// saveCommand is private, so it is fetched by reflection and fired as if the user had
		// pressed it.
		Field save = ReceiverSettingsForm.class.getDeclaredField("saveCommand");
		save.setAccessible(true);
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("alert", 2000, () -> display.getCurrent() instanceof Alert);
		assertEquals(null, GameConfig.receiverName);
		assertEquals(22, GameConfig.receiveMap);
		((TextField) form.get(2)).setString("15");
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("canvas", 2000, () -> display.getCurrent() == Screen.canvas);
		// Reloading through clears and cinitclone and then reading bob, 7, 15 and 44 checks that
		// the second save's values survive the reload.
		GameConfig.clears();
		GameConfig.cinitclone();
		assertEquals("bob", GameConfig.receiverName);
		assertEquals(7, GameConfig.receiveHour);
		assertEquals(15, GameConfig.receiveMinute);
		assertEquals(44, GameConfig.receiveMap);
	}

	/**
	 * The talker joins the player's map and zone, and its chat puts a bubble on its character.
	 * That bubble must leave Popup.popups within 1 s when the talker goes to map 2, and the next
	 * bubble must do the same when the player changes map.
	 */
	@Test
	public void j09ChatShowsABubbleAndLinesFollowEachOther() throws Exception {
		Suite.Peer talker = new Suite.Peer("talker", Config.mapId, Config.zoneId);
		int talkerId = id(talker);
		Suite.await("talker here", 3000, () -> World.findCharacter(talkerId) != null);
		talker.send("chat hello");
		Suite.await("bubble", 3000, () -> World.findCharacter(talkerId).bubble != null);
		ChatBubble spoken = World.findCharacter(talkerId).bubble;
		talker.send("goto 2 0");
		Suite.await("bubble gone with the talker", 1000, () -> !app.updater.Popup.popups.contains(spoken));
		talker.send("goto " + Config.mapId + " " + Config.zoneId);
		talker.send("chat again");
		Suite.await("bubble again", 3000, () -> World.findCharacter(talkerId) != null
				&& World.findCharacter(talkerId).bubble != null);
		ChatBubble again = World.findCharacter(talkerId).bubble;
		app.updater.ActionSender.get().gotoMap(2, 0);
		Suite.await("bubble gone with the map", 1000, () -> !app.updater.Popup.popups.contains(again));
		Player me = Player.self();
		// A two-line text gives one bubble per line. The first bubble is replaced by a second,
		// then both the player's bubble and ChatBubble.current clear, and the first bubble leaves
		// popups.
		ChatBubble.show("one\ntwo", me);
		ChatBubble first = me.bubble;
		Suite.await("second line", 5000, () -> me.bubble != null && me.bubble != first);
		Suite.await("gone", 5000, () -> me.bubble == null && ChatBubble.current == null);
		Suite.await("off screen", 1000, () -> !app.updater.Popup.popups.contains(first));
	}

	/**
	 * A helper thread calls World.selectMenu(5, 1, 0) after 200 ms. That answer must end
	 * waitFiveSeconds early, returning true in under 2 s, while the next call gets no answer and
	 * returns false.
	 */
	@Test
	public void j10ThreadGateWaitsEndEarlyOnTheAnswerOrTimeOut() throws Exception {
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			World.selectMenu(5, 1, 0);
		}).start();
		long start = System.currentTimeMillis();
		assertTrue(ThreadGate.waitFiveSeconds());
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(ThreadGate.waitFiveSeconds());
		// releaseWakes holds ThreadGate's monitor while the waiter starts. It calls the release
		// once the named flag shows the wait armed and again after letting go, and passes if the
		// waiter ends within 2 s. Both the flagJ pair and the flagOutput pair are checked.
		assertTrue(Suite.releaseWakes(ThreadGate.class, "monitor", "flagJ", ThreadGate::timers, ThreadGate::monitors));
		assertTrue(Suite.releaseWakes(ThreadGate.class, "monitor", "flagOutput", () -> ThreadGate.waitSignal(-1),
				ThreadGate::flush));
	}

	/**
	 * Sets two static flags, destroys and restarts the same MIDlet instance, and expects both
	 * flags back at false and a new Player object logged in on map 1.
	 */
	@Test
	public void j11ASecondStartGetsFreshStaticState() throws Exception {
		GameMidlet midlet = GameMidlet.instance;
		AutoHunt.territoryMode = true;
		UpdhdRoutine.campFinished = true;
		Player before = Player.self();
		midlet.destroyApp(true);
		midlet.startApp();
		assertFalse(AutoHunt.territoryMode);
		assertFalse(UpdhdRoutine.campFinished);
		Suite.await("logged in again", 5000, () -> Player.self() != before && Config.mapId == 1);
	}
}
