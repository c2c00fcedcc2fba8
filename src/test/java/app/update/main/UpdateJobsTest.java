package app.update.main;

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
import app.update.AutoMassacre;
import app.update.Bot;
import app.update.Command;
import app.update.GameConfig;
import app.update.GameScreen;
import app.update.Monster;
import app.update.Player;
import app.update.ReceiverSettingsForm;
import app.update.SpeechBubble;
import app.update.SyncGate;
import app.update.UpdhdTask;
import app.update.World;

/** The jobs of package app.update, run through its MIDlet against the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateJobsTest {
	@BeforeClass
	public static void boot() throws Exception {
		Suite.boot("app.update.main.GameMidlet", "pickEnabled: true", "pickQueue: 2,5",
				"autoMode: true", "startValue: 3", "secondValue: 1",
				"thirdValue: 0", "fourthValue: 0", "fifthValue: 25");
		Suite.await("login", 5000, () -> World.mapId == 1 && World.monsters.size() > 0);
	}

	@After
	public void idle() {
		Bot.instance.start(null);
	}

	private static void run(String label) {
		Bot.instance.start(GameMidlet.task(label));
	}

	private static int id(Suite.Peer peer) throws InterruptedException {
		peer.await("me ", 2000);
		return Integer.parseInt(peer.lines.get(0).split(" ")[1]);
	}

	@Test
	public void j01StartShowsThePlayerAndItsMap() {
		assertEquals("tester", Player.me().name);
		assertSame(GameScreen.instance, Display.getDisplay(GameMidlet.instance).getCurrent());
		assertEquals(GameScreen.instance.getWidth(), StaticState46.screenWidth);
		assertEquals(700, Player.me().hp);
		assertTrue(World.findNpc(25) != null);
	}

	@Test
	public void j02AutoAttackCastsFromItsQueueAndKillsMonstersForExp() throws Exception {
		int exp = Player.me().exp;
		run("Tự đánh");
		Suite.await("exp", 10000, () -> Player.me().exp > exp);
		Suite.awaitRequest("use 2", 3000);
		Suite.awaitRequest("use 5", 3000);
	}

	@Test
	public void j03AutoPkStandsOnMap69FightsAndSaysC() throws Exception {
		Suite.Peer foe = new Suite.Peer("foe", 69, 0);
		int foeId = id(foe);
		run("Auto đánh pk");
		Suite.await("at 35,120", 10000, () -> World.mapId == 69 && Player.me().posX == 35 && Player.me().posY == 120);
		foe.await("chat " + Player.me().id + " c", 3000);
		foe.await("hp " + foeId + " ", 3000);
	}

	@Test
	public void j04AutoPkWaitSaysA() throws Exception {
		Suite.Peer watcher = new Suite.Peer("watcher", 69, 0);
		run("Auto đứng chờ pk");
		watcher.await("chat " + Player.me().id + " a", 10000);
		assertEquals(35, Player.me().posX);
	}

	@Test
	public void j05SlaughterHuntsOnlyTheChosenMonsterAndTerritoryReaches90() throws Exception {
		Player.moveTo(50, 50);
		Suite.await("back on map 1", 10000, () -> {
			if (World.mapId != 1) app.update.Net.get().gotoMap(1, 0);
			return World.mapId == 1;
		});
		Thread.sleep(300);
		run("Tàn sát");
		int exp = Player.me().exp;
		Suite.await("kill", 10000, () -> Player.me().exp > exp);
		assertEquals("Tàn sát Mob 1", Bot.instance.task().toString());
		for (int i = 0; i < World.monsters.size(); i++) {
			Monster m = (Monster) World.monsters.elementAt(i);
			if (m.templateId != 1) assertEquals(m.maxHp, m.hp);
		}
		run("Auto Lãnh địa gia tộc");
		Suite.await("map 80", 10000, () -> World.mapId == 80);
		Suite.await("map 90", 15000, () -> World.mapId == 90);
		int skill16 = Suite.requests("skill 16 "), skill17 = Suite.requests("skill 17 ");
		Suite.await("skills 16 and 17 on map 90", 8000, () ->
				Suite.requests("skill 16 ") > skill16 && Suite.requests("skill 17 ") > skill17);
		assertEquals("Auto Lãnh địa gia tộc", Bot.instance.task().toString());
	}

	private static int setting(String name) throws Exception {
		Field f = UpdhdTask.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void j06UpdhdStoresItsSettingsAndRunsAnEventRound() throws Exception {
		UpdhdTask.clears();
		UpdhdTask.cinitclone();
		assertEquals(3, setting("homeMap"));
		assertEquals(0, setting("startMinute"));
		assertEquals(25, setting("endHour"));
		Player.dungeonEnabled = true;
		UpdhdTask t = (UpdhdTask) GameMidlet.task("Updhd");
		t.dayMarker = 0;
		Bot.instance.start(t);
		Suite.await("event round", 20000, () -> Suite.requests("npc 24 0 0") >= 4);
		Suite.await("back to hunting", 15000, () -> t.state == 0);
		assertTrue(Suite.requests("goto 3 1") > 0);
	}

	@Test
	public void j07AutoSendMessageHandsTheNameOnAtTheReceiverMinute() throws Exception {
		Suite.Peer rcv = new Suite.Peer("rcv", 1, 0);
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Calendar now = Calendar.getInstance();
		GameConfig.receiveMap = 22;
		GameConfig.receiveZone = 3;
		GameConfig.receiveHour = (byte) now.get(Calendar.HOUR_OF_DAY);
		GameConfig.receiveMinute = (byte) now.get(Calendar.MINUTE);
		GameConfig.receiverName = "rcv";
		Suite.awaitRequest("give rcv", 10000);
		assertTrue(World.mapId == 22 && World.zoneId == 3);
		rcv.await("item ", 2000);
		GameConfig.receiveMinute = (byte) ((now.get(Calendar.MINUTE) + 1) % 60);
		Suite.await("stop", 2000, () -> Bot.instance.task() == null);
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
		assertEquals("nguoi nhan 0100000000", ((TextField) form.get(0)).getString());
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
		Suite.Peer talker = new Suite.Peer("talker", World.mapId, World.zoneId);
		int talkerId = id(talker);
		Suite.await("talker here", 3000, () -> World.findNpc(talkerId) != null);
		talker.send("chat hello");
		Suite.await("bubble", 3000, () -> World.findNpc(talkerId).bubble != null);
		SpeechBubble spoken = World.findNpc(talkerId).bubble;
		talker.send("goto 2 0");
		Suite.await("bubble gone with the talker", 1000, () -> !app.update.Effect.effects.contains(spoken));
		talker.send("goto " + World.mapId + " " + World.zoneId);
		talker.send("chat again");
		Suite.await("bubble again", 3000, () -> World.findNpc(talkerId) != null
				&& World.findNpc(talkerId).bubble != null);
		SpeechBubble again = World.findNpc(talkerId).bubble;
		app.update.Net.get().gotoMap(2, 0);
		Suite.await("bubble gone with the map", 1000, () -> !app.update.Effect.effects.contains(again));
		Player me = Player.me();
		SpeechBubble.show("one\ntwo", me);
		SpeechBubble first = me.bubble;
		Command next = (Command) Command.offered.lastElement();
		next.fire();
		assertTrue(me.bubble != null && me.bubble != first);
		next.fire();
		assertTrue(me.bubble == null && SpeechBubble.current == null);
		next.fire();
		assertFalse(Command.offered.contains(next));
		Suite.await("off screen", 1000, () -> !app.update.Effect.effects.contains(first));
	}

	@Test
	public void j10SyncGateWaitsEndEarlyOnTheAnswerOrTimeOut() throws Exception {
		new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			World.request(5, 1, 0);
		}).start();
		long start = System.currentTimeMillis();
		assertTrue(SyncGate.waitFiveSeconds());
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(SyncGate.waitFiveSeconds());
		assertTrue(Suite.releaseWakes(SyncGate.class, "lock", "foreverWaiting", SyncGate::waitForever,
				SyncGate::releaseForever));
		assertTrue(Suite.releaseWakes(SyncGate.class, "lock", "stopWaiting", () -> SyncGate.waitTimed(-1L),
				SyncGate::releaseTimed));
		assertTrue(Suite.releaseWakes(SyncGate.class, "lock", "timedWaiting", SyncGate::waitSevenSeconds,
				SyncGate::releaseSeven));
	}

	@Test
	public void j11ASecondStartGetsFreshStaticState() throws Exception {
		GameMidlet midlet = GameMidlet.instance;
		AutoMassacre.territoryMode = true;
		UpdhdTask.eventDone = true;
		Player before = Player.me();
		midlet.destroyApp(true);
		midlet.startApp();
		assertFalse(AutoMassacre.territoryMode);
		assertFalse(UpdhdTask.eventDone);
		Suite.await("logged in again", 5000, () -> Player.me() != before && World.mapId == 1);
	}
}
