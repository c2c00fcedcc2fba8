/*
 * Boots the game MIDlet once against the Suite server with queue, home-map and hour settings,
 * waits for login on map 1, then runs each job by its label. Each check looks at client state and
 * at the requests the server counted. Tests run in name order, j01 to j11, because they share one
 * session: the map, position and settings one test leaves are where the next starts. Peers are
 * extra clients that join a given map and zone to watch chat and hits. After each test the session
 * gets no task, so one job cannot run into the next.
 */
package app.game.main;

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
import app.game.AutoCombat;
import app.game.ChatBubble;
import app.game.FlagGate;
import app.game.GameConfig;
import app.game.GameConstants;
import app.game.GameScreens;
import app.game.GameSession;
import app.game.ObjectManager;
import app.game.Player;
import app.game.ReceiverSettingsForm;
import app.game.TaskNames;
import app.game.UpdhdTask;

/** The jobs of package app.game, run through its MIDlet against the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
	@BeforeClass
	public static void boot() throws Exception {
		// These lines feed later tests: queue 5,7 is what j02 expects cast, and home map 3,
		// channel 1, start minute 0 and end hour 25 are what j06 reads back.
		Suite.boot("app.game.main.GameMidlet", "queueEnabled: true", "queue: 5,7",
				"autoReturn: true", "homeMap: 3", "homeChannel: 1", "startHour: 0",
				"startMinute: 0", "endHour: 25");
		// Login counts as done once the map id is 1 and at least one monster is known, within 5000
		// ms.
		Suite.await("login", 5000, () -> GameConstants.currentMapId == 1 && ObjectManager.monsters.size() > 0);
	}

	@After
	public void idle() {
		GameSession.instance.start(null);
	}

	private static void run(String label) {
		// Looks the job up by its label and makes it the session's task.
		GameSession.instance.start(GameMidlet.task(label));
	}

	private static int id(Suite.Peer peer) throws InterruptedException {
		// The me line must be the peer's first line, since get(0) is read; its second word is the
		// id, so "me 12 ..." gives 12.
		peer.await("me ", 2000);
		return Integer.parseInt(peer.lines.get(0).split(" ")[1]);
	}

	@Test
	public void j01StartShowsThePlayerAndItsMap() {
		assertEquals("tester", Player.local().name);
		assertSame(GameScreens.canvas, Display.getDisplay(GameMidlet.midlet).getCurrent());
		// The main module's screen width must match the canvas that is showing.
		assertEquals(GameScreens.canvas.getWidth(), MainModule.screenWidth);
		assertEquals(700, Player.local().hp);
		assertTrue(ObjectManager.findNpc(25) != null);
	}

	@Test
	public void j02AutoAttackCastsFromItsQueueAndKillsMonstersForExp() throws Exception {
		int exp = Player.local().exp;
		run("Tự đánh");
		// Rising exp proves a kill before the skill checks.
		Suite.await("exp", 10000, () -> Player.local().exp > exp);
		// Both skills come from the boot queue setting; each must be requested at the monster that
		// is then attacked.
		Suite.await("both queued skills, each cast at the monster then attacked", 5000,
				() -> Suite.castsAtTheAttacked("skill 5 ") && Suite.castsAtTheAttacked("skill 7 "));
	}

	@Test
	public void j03AutoPkStandsOnMap69FightsAndSaysC() throws Exception {
		// A foe on map 69 zone 0 gives the PK job someone to fight and a client that sees its chat
		// and hits.
		Suite.Peer foe = new Suite.Peer("foe", 69, 0);
		int foeId = id(foe);
		run("Auto đánh pk");
		// 35,120 on map 69 is where the job must stand.
		Suite.await("at 35,120", 10000, () -> GameConstants.currentMapId == 69 && Player.local().posX == 35 && Player.local().posY == 120);
		foe.await("chat " + Player.local().id + " c", 3000);
		// An hp line for the foe's own id proves it was hit.
		foe.await("hp " + foeId + " ", 3000);
	}

	@Test
	public void j04AutoPkWaitSaysA() throws Exception {
		Suite.Peer watcher = new Suite.Peer("watcher", 69, 0);
		run("Auto đứng chờ pk");
		watcher.await("chat " + Player.local().id + " a", 10000);
		// The waiting job keeps the player at x 35.
		assertEquals(35, Player.local().posX);
	}

	@Test
	public void j05SlaughterHuntsOnlyTheChosenMonsterAndTerritoryReaches90() throws Exception {
		// Walking away and then forcing map 1 undoes the map-69 position the PK tests left.
		Player.walkTo(50, 50);
		Suite.await("back on map 1", 10000, () -> {
			// Asks for map 1 again on every poll until the move lands.
			if (GameConstants.currentMapId != 1) app.game.ActionDispatcher.get().gotoMap(1, 0);
			return GameConstants.currentMapId == 1;
		});
		// Gives the map change time to settle before the hunt starts.
		Thread.sleep(300);
		run("Tàn sát");
		int exp = Player.local().exp;
		Suite.await("kill", 10000, () -> Player.local().exp > exp);
		// The task's text names the hunted template, here Mob 1.
		assertEquals("Tàn sát Mob 1", GameSession.instance.task().toString());
		for (int i = 0; i < ObjectManager.monsters.size(); i++) {
			TaskNames m = (TaskNames) ObjectManager.monsters.elementAt(i);
			// Every monster of another template must still be at full hp, so only template 1 was
			// hit.
			if (m.templateId != 1) assertEquals(m.maxHp, m.hp);
		}
		// The territory job must pass through map 80 and end on 90.
		run("Auto Lãnh địa gia tộc");
		Suite.await("map 80", 10000, () -> GameConstants.currentMapId == 80);
		Suite.await("map 90", 15000, () -> GameConstants.currentMapId == 90);
		// Counts are taken first, so the wait only sees skill 16 and 17 requests made on map 90.
		int skill16 = Suite.requests("skill 16 "), skill17 = Suite.requests("skill 17 ");
		Suite.await("skills 16 and 17 on map 90", 8000, () ->
				Suite.requests("skill 16 ") > skill16 && Suite.requests("skill 17 ") > skill17);
		assertEquals("Auto Lãnh địa gia tộc", GameSession.instance.task().toString());
	}

	private static int setting(String name) throws Exception {
		// Reads a private static int of UpdhdTask by reflection.
		Field f = UpdhdTask.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void j06UpdhdStoresItsSettingsAndRunsAnEventRound() throws Exception {
		// Clearing and then re-running the static set-up reloads the settings, so the asserts
		// check what the boot lines stored.
		UpdhdTask.clears();
		UpdhdTask.cinitclone();
		assertEquals(3, setting("homeMap"));
		assertEquals(0, setting("startMinute"));
		assertEquals(25, setting("endHour"));
		Player.huntEnabled = true;
		UpdhdTask t = (UpdhdTask) GameMidlet.task("Updhd");
		t.startDay = 0;
		GameSession.instance.start(t);
		// At least four requests to NPC 24 count as one event round.
		Suite.await("event round", 20000, () -> Suite.requests("npc 24 0 0") >= 4);
		// The job must come back to phase 0 after the round.
		Suite.await("back to hunting", 15000, () -> t.phase == 0);
		// goto 3 1 is the home map 3 and channel 1 from the boot lines.
		assertTrue(Suite.requests("goto 3 1") > 0);
	}

	@Test
	public void j07ServerConnectHandsTheNameOnAtTheReceiverMinute() throws Exception {
		Suite.Peer rcv = new Suite.Peer("rcv", 1, 0);
		// After second 50 it sleeps 11 s, so the minute cannot roll over between setting it and
		// the check.
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Calendar now = Calendar.getInstance();
		GameConfig.receiverMap = 22;
		GameConfig.receiverArea = 3;
		GameConfig.receiverHour = (byte) now.get(Calendar.HOUR_OF_DAY);
		GameConfig.receiverMinute = (byte) now.get(Calendar.MINUTE);
		GameConfig.receiverName = "rcv";
		Suite.awaitRequest("give rcv", 10000);
		// Before giving, the job must stand on the receiver map 22, zone 3.
		assertTrue(GameConstants.currentMapId == 22 && GameConstants.currentZoneId == 3);
		rcv.await("item ", 2000);
		// Moving the minute on means the current minute cannot fire again, and the job must end
		// with no task.
		GameConfig.receiverMinute = (byte) ((now.get(Calendar.MINUTE) + 1) % 60);
		Suite.await("stop", 2000, () -> GameSession.instance.task() == null);
		// Exactly one give shows that a matching minute fires only once.
		assertEquals(1, Suite.requests("give rcv"));
		// Sets the receiver time one minute ahead and waits for a second give, so a new matching
		// minute fires again.
		Suite.aMinuteLater(later -> {
			GameConfig.receiverHour = (byte) later.get(Calendar.HOUR_OF_DAY);
			GameConfig.receiverMinute = (byte) later.get(Calendar.MINUTE);
		}, "second give", () -> Suite.requests("give rcv") == 2);
	}

	@Test
	public void j08SettingsFormSavesAndReturnsToTheCanvas() throws Exception {
		GameConfig.receiverName = null;
		Display display = Display.getDisplay(GameMidlet.midlet);
		GameMidlet.midlet.showMenu();
		Suite.await("menu", 2000, () -> display.getCurrent() instanceof List);
		List menu = (List) display.getCurrent();
		// Item 6 of the menu opens the receiver settings form.
		menu.setSelectedIndex(6, true);
		GameMidlet.midlet.commandAction(List.SELECT_COMMAND, menu);
		Suite.await("form", 2000, () -> display.getCurrent() instanceof ReceiverSettingsForm);
		ReceiverSettingsForm form = (ReceiverSettingsForm) display.getCurrent();
		assertEquals("NguoiNhanMau", ((TextField) form.get(0)).getString());
		((TextField) form.get(0)).setString("bob");
		((TextField) form.get(1)).setString("7");
		((TextField) form.get(2)).setString("");
		((TextField) form.get(3)).setString("44");
		// Preset values show that a failed save leaves them alone.
		GameConfig.receiverMinute = 30;
		GameConfig.receiverMap = 22;
		Field save = ReceiverSettingsForm.class.getDeclaredField("saveCommand");
		save.setAccessible(true);
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		// The empty minute field must make the save fail with an alert.
		Suite.await("alert", 2000, () -> display.getCurrent() instanceof Alert);
		// After the failed save the name is still null and the map still 22.
		assertEquals(null, GameConfig.receiverName);
		assertEquals(22, GameConfig.receiverMap);
		((TextField) form.get(2)).setString("15");
		// With minute 15 the save succeeds and the display returns to the canvas.
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("canvas", 2000, () -> display.getCurrent() == GameScreens.canvas);
		// Clearing and reloading proves the values come from storage, not from memory.
		GameConfig.clears();
		GameConfig.cinitclone();
		assertEquals("bob", GameConfig.receiverName);
		assertEquals(7, GameConfig.receiverHour);
		assertEquals(15, GameConfig.receiverMinute);
		assertEquals(44, GameConfig.receiverMap);
	}

	@Test
	public void j09ChatShowsABubbleAndLinesFollowEachOther() throws Exception {
		Suite.Peer talker = new Suite.Peer("talker", GameConstants.currentMapId, GameConstants.currentZoneId);
		int talkerId = id(talker);
		Suite.await("talker here", 3000, () -> ObjectManager.findNpc(talkerId) != null);
		talker.send("chat hello");
		// Chat from a character on the map must give it a bubble.
		Suite.await("bubble", 3000, () -> ObjectManager.findNpc(talkerId).chatBubble != null);
		ChatBubble spoken = ObjectManager.findNpc(talkerId).chatBubble;
		// The talker leaving the map must take its bubble off screen within a second.
		talker.send("goto 2 0");
		Suite.await("bubble gone with the talker", 1000, () -> !app.game.SceneEffect.effects.contains(spoken));
		talker.send("goto " + GameConstants.currentMapId + " " + GameConstants.currentZoneId);
		talker.send("chat again");
		Suite.await("bubble again", 3000, () -> ObjectManager.findNpc(talkerId) != null
				&& ObjectManager.findNpc(talkerId).chatBubble != null);
		ChatBubble again = ObjectManager.findNpc(talkerId).chatBubble;
		// The own map change must also remove the bubble.
		app.game.ActionDispatcher.get().gotoMap(2, 0);
		Suite.await("bubble gone with the map", 1000, () -> !app.game.SceneEffect.effects.contains(again));
		Player me = Player.local();
		// Two lines show as one bubble, then a new bubble for the second line, then none.
		ChatBubble.show("one\ntwo", me);
		ChatBubble first = me.chatBubble;
		Suite.await("second line", 5000, () -> me.chatBubble != null && me.chatBubble != first);
		Suite.await("gone", 5000, () -> me.chatBubble == null && ChatBubble.current == null);
		Suite.await("off screen", 1000, () -> !app.game.SceneEffect.effects.contains(first));
	}

	@Test
	public void j10FlagGateWaitsEndEarlyOnTheAnswerOrTimeOut() throws Exception {
		// About 200 ms in, a helper thread talks to NPC 5, which must end the first wait early
		// with true.
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			ObjectManager.talkTo(5, 1, 0);
		}).start();
		long start = System.currentTimeMillis();
		assertTrue(FlagGate.waitForUpload());
		assertTrue(System.currentTimeMillis() - start < 2000);
		// With no answer, the second wait runs to its timeout and returns false.
		assertFalse(FlagGate.waitForUpload());
		// releaseWakes gets the monitor and flag field names plus the pause and release calls, and
		// must report that release wakes the paused thread.
		assertTrue(Suite.releaseWakes(FlagGate.class, "monitor", "waitingIndefinitely", FlagGate::pauseIndefinitely,
				FlagGate::releaseIndefinite));
		// A leader plus a member that never answers mean only the timeout can end the potion wait.
		GameSession.leaderName = "leader";
		GameSession.partyNames.addElement("nobody");
		start = System.currentTimeMillis();
		FlagGate.waitForPotionsReady(100);
		long waited = System.currentTimeMillis() - start;
		// Restored before the assert, so a failure leaves no party behind.
		GameSession.leaderName = null;
		GameSession.partyNames.removeAllElements();
		assertTrue("the party wait keeps to its timeout", waited < 5000);
	}

	@Test
	public void j11ASecondStartGetsFreshStaticState() throws Exception {
		GameMidlet midlet = GameMidlet.midlet;
		// Sets two statics so that the restart must reset them.
		AutoCombat.territoryMode = true;
		UpdhdTask.pendingMove = true;
		Player before = Player.local();
		// Destroying and restarting the same MIDlet acts as a second launch in the same VM.
		midlet.destroyApp(true);
		midlet.startApp();
		assertFalse(AutoCombat.territoryMode);
		assertFalse(UpdhdTask.pendingMove);
		// A new player object proves that login ran again.
		Suite.await("logged in again", 5000, () -> Player.local() != before && GameConstants.currentMapId == 1);
	}
}
