package app.sync.main;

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
import app.sync.AutoSiege;
import app.sync.Constants;
import app.sync.CycleTask;
import app.sync.GameConfig;
import app.sync.GameScreen;
import app.sync.MenuCommand;
import app.sync.Mob;
import app.sync.PlayerState;
import app.sync.ReceiverSettingsForm;
import app.sync.SpeechBubble;
import app.sync.SyncGate;
import app.sync.TaskUtil;
import app.sync.World;

/** The jobs of package app.sync, run through its MIDlet against the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncJobsTest {
	@BeforeClass
	public static void boot() throws Exception {
		Suite.boot("app.sync.main.GameMidlet", "queueEnabled: true", "queue: 5,7",
				"autoTravel: true", "cycleDayA: 3", "cycleDayB: 1",
				"cycleHourStart: 0", "cycleMinuteStart: 0", "cycleHourEnd: 25");
		Suite.await("login", 5000, () -> Constants.currentMapId == 1 && World.monsters.size() > 0);
	}

	@After
	public void idle() {
		TaskUtil.instance.start(null);
	}

	private static void run(String label) {
		TaskUtil.instance.start(GameMidlet.task(label));
	}

	private static int id(Suite.Peer peer) throws InterruptedException {
		peer.await("me ", 2000);
		return Integer.parseInt(peer.lines.get(0).split(" ")[1]);
	}

	@Test
	public void j01StartShowsThePlayerAndItsMap() {
		assertEquals("tester", PlayerState.current().name);
		assertSame(GameScreen.instance, Display.getDisplay(GameMidlet.instance).getCurrent());
		assertEquals(GameScreen.instance.getWidth(), StaticSlot46.screenWidth);
		assertEquals(700, PlayerState.current().hp);
		assertTrue(World.findCharacter(25) != null);
	}

	@Test
	public void j02AutoAttackCastsFromItsQueueAndKillsMonstersForExp() throws Exception {
		int exp = PlayerState.current().exp;
		run("Tự đánh");
		Suite.await("exp", 10000, () -> PlayerState.current().exp > exp);
		Suite.await("both queued skills, each cast at the monster then attacked", 5000,
				() -> Suite.castsAtTheAttacked("skill 5 ") && Suite.castsAtTheAttacked("skill 7 "));
	}

	@Test
	public void j03AutoPkStandsOnMap69FightsAndSaysC() throws Exception {
		Suite.Peer foe = new Suite.Peer("foe", 69, 0);
		int foeId = id(foe);
		run("Auto đánh pk");
		Suite.await("at 35,120", 10000, () -> Constants.currentMapId == 69 && PlayerState.current().posX == 35 && PlayerState.current().posY == 120);
		foe.await("chat " + PlayerState.current().id + " c", 3000);
		foe.await("hp " + foeId + " ", 3000);
	}

	@Test
	public void j04AutoPkWaitSaysA() throws Exception {
		Suite.Peer watcher = new Suite.Peer("watcher", 69, 0);
		run("Auto đứng chờ pk");
		watcher.await("chat " + PlayerState.current().id + " a", 10000);
		assertEquals(35, PlayerState.current().posX);
	}

	@Test
	public void j05SlaughterHuntsOnlyTheChosenMonsterAndTerritoryReaches90() throws Exception {
		PlayerState.walkTo(50, 50);
		Suite.await("back on map 1", 10000, () -> {
			if (Constants.currentMapId != 1) app.sync.ChatManager.get().gotoMap(1, 0);
			return Constants.currentMapId == 1;
		});
		Thread.sleep(300);
		run("Tàn sát");
		int exp = PlayerState.current().exp;
		Suite.await("kill", 10000, () -> PlayerState.current().exp > exp);
		assertEquals("Tàn sát Mob 1", TaskUtil.instance.job().toString());
		for (int i = 0; i < World.monsters.size(); i++) {
			Mob m = (Mob) World.monsters.elementAt(i);
			if (m.templateId != 1) assertEquals(m.maxHp, m.hp);
		}
		run("Auto Lãnh địa gia tộc");
		Suite.await("map 80", 10000, () -> Constants.currentMapId == 80);
		Suite.await("map 90", 15000, () -> Constants.currentMapId == 90);
		int skill16 = Suite.requests("skill 16 "), skill17 = Suite.requests("skill 17 ");
		Suite.await("skills 16 and 17 on map 90", 8000, () ->
				Suite.requests("skill 16 ") > skill16 && Suite.requests("skill 17 ") > skill17);
		assertEquals("Auto Lãnh địa gia tộc", TaskUtil.instance.job().toString());
	}

	private static int setting(String name) throws Exception {
		Field f = CycleTask.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void j06UpdhdStoresItsSettingsAndRunsAnEventRound() throws Exception {
		CycleTask.clears();
		CycleTask.cinitclone();
		assertEquals(3, setting("cycleMap"));
		assertEquals(0, setting("cycleMinuteStart"));
		assertEquals(25, setting("cycleHourEnd"));
		PlayerState.cycleInstanceEnabled = true;
		CycleTask t = (CycleTask) GameMidlet.task("Updhd");
		t.cycleDay = 0;
		TaskUtil.instance.start(t);
		Suite.await("event round", 20000, () -> Suite.requests("npc 24 0 0") >= 4);
		Suite.await("back to hunting", 15000, () -> t.phase == 0);
		assertTrue(Suite.requests("goto 3 1") > 0);
		TaskUtil.instance.start(null);
		CycleTask.setCycleHourStart(2);
		CycleTask.setCycleMinuteStart(10);
		CycleTask late = (CycleTask) GameMidlet.task("Updhd");
		late.cycleDay = 0;
		Suite.at(3, 5, late::tick);
		CycleTask.setCycleHourStart(0);
		CycleTask.setCycleMinuteStart(0);
		assertEquals("3:05 on a new day is past a 2:10 start", 2, late.phase);
	}

	@Test
	public void j07LoginStepHandsTheNameOnAtTheReceiverMinute() throws Exception {
		Suite.Peer rcv = new Suite.Peer("rcv", 1, 0);
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Calendar now = Calendar.getInstance();
		GameConfig.receiveMap = 22;
		GameConfig.receiveZone = 3;
		GameConfig.receiveHour = (byte) now.get(Calendar.HOUR_OF_DAY);
		GameConfig.receiveMinute = (byte) now.get(Calendar.MINUTE);
		GameConfig.receiverName = "rcv";
		Suite.awaitRequest("give rcv", 10000);
		assertTrue(Constants.currentMapId == 22 && Constants.currentZoneId == 3);
		rcv.await("item ", 2000);
		GameConfig.receiveMinute = (byte) ((now.get(Calendar.MINUTE) + 1) % 60);
		Suite.await("stop", 2000, () -> TaskUtil.instance.job() == null);
		assertEquals(1, Suite.requests("give rcv"));
		Suite.aMinuteLater(later -> {
			GameConfig.receiveHour = (byte) later.get(Calendar.HOUR_OF_DAY);
			GameConfig.receiveMinute = (byte) later.get(Calendar.MINUTE);
		}, "second give", () -> Suite.requests("give rcv") == 2);
	}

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
		assertEquals("receiver01", ((TextField) form.get(0)).getString());
		((TextField) form.get(0)).setString("bob");
		((TextField) form.get(1)).setString("7");
		((TextField) form.get(2)).setString("");
		((TextField) form.get(3)).setString("44");
		GameConfig.receiveMinute = 30;
		GameConfig.receiveMap = 22;
		Field save = ReceiverSettingsForm.class.getDeclaredField("saveCommand");
		save.setAccessible(true);
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("alert", 2000, () -> display.getCurrent() instanceof Alert);
		assertEquals(null, GameConfig.receiverName);
		assertEquals(22, GameConfig.receiveMap);
		((TextField) form.get(2)).setString("15");
		form.commandAction((javax.microedition.lcdui.Command) save.get(form), form);
		Suite.await("canvas", 2000, () -> display.getCurrent() == GameScreen.instance);
		GameConfig.clears();
		GameConfig.cinitclone();
		assertEquals("bob", GameConfig.receiverName);
		assertEquals(7, GameConfig.receiveHour);
		assertEquals(15, GameConfig.receiveMinute);
		assertEquals(44, GameConfig.receiveMap);
	}

	@Test
	public void j09ChatShowsABubbleAndLinesFollowEachOther() throws Exception {
		Suite.Peer talker = new Suite.Peer("talker", Constants.currentMapId, Constants.currentZoneId);
		int talkerId = id(talker);
		Suite.await("talker here", 3000, () -> World.findCharacter(talkerId) != null);
		talker.send("chat hello");
		Suite.await("bubble", 3000, () -> World.findCharacter(talkerId).speechBubble != null);
		SpeechBubble spoken = World.findCharacter(talkerId).speechBubble;
		talker.send("goto 2 0");
		Suite.await("bubble gone with the talker", 1000, () -> !app.sync.Overlay.entries.contains(spoken));
		talker.send("goto " + Constants.currentMapId + " " + Constants.currentZoneId);
		talker.send("chat again");
		Suite.await("bubble again", 3000, () -> World.findCharacter(talkerId) != null
				&& World.findCharacter(talkerId).speechBubble != null);
		SpeechBubble again = World.findCharacter(talkerId).speechBubble;
		app.sync.ChatManager.get().gotoMap(2, 0);
		Suite.await("bubble gone with the map", 1000, () -> !app.sync.Overlay.entries.contains(again));
		PlayerState me = PlayerState.current();
		SpeechBubble.showMessage("one\ntwo", me);
		SpeechBubble first = me.speechBubble;
		MenuCommand next = (MenuCommand) MenuCommand.offered.lastElement();
		next.fire();
		assertTrue(me.speechBubble != null && me.speechBubble != first);
		next.fire();
		assertTrue(me.speechBubble == null && SpeechBubble.current == null);
		next.fire();
		assertFalse(MenuCommand.offered.contains(next));
		Suite.await("off screen", 1000, () -> !app.sync.Overlay.entries.contains(first));
	}

	@Test
	public void j10SyncGateWaitsEndEarlyOnTheAnswerOrTimeOut() throws Exception {
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			World.sendAction(5, 1, 0);
		}).start();
		long start = System.currentTimeMillis();
		assertTrue(SyncGate.awaitTimedGateN());
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(SyncGate.awaitTimedGateN());
		assertTrue(Suite.releaseWakes(SyncGate.class, "monitor", "waitedJ", SyncGate::awaitGateJ, SyncGate::releaseGateJ));
		assertTrue(Suite.releaseWakes(SyncGate.class, "monitor", "waitedO", () -> SyncGate.awaitGateO(-1L),
				SyncGate::releaseGateO));
	}

	@Test
	public void j11ASecondStartGetsFreshStaticState() throws Exception {
		GameMidlet midlet = GameMidlet.instance;
		AutoSiege.autoMode = true;
		CycleTask.alertFlag = true;
		PlayerState before = PlayerState.current();
		midlet.destroyApp(true);
		midlet.startApp();
		assertFalse(AutoSiege.autoMode);
		assertFalse(CycleTask.alertFlag);
		Suite.await("logged in again", 5000, () -> PlayerState.current() != before && Constants.currentMapId == 1);
	}
}
