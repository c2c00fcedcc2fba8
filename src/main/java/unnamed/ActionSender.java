/*
 * Holds the single server connection. open connects, starts a thread that reads newline-ended
 * UTF-8 lines and sends the login line. handle dispatches each line on its first word, updating
 * the own Character, CharacterRegistry, Constants and the template tables and waking the matching
 * SyncGate waits. Each short public method writes one request line. Tasks read arrivals to see a
 * goto land and targetId to aim skills.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The network session: reads the server's lines into the model on its own thread and writes the request lines.
 */
public final class ActionSender implements Runnable {
	private static ActionSender sender;

	private StreamConnection connection;
	private InputStream in;
	private OutputStream out;
	/** How many map lines have arrived: travel waits for the next one. */
	static int arrivals;
	/** The id last attacked: skills are cast at it. */
	int targetId = -1;

	static {
		Static.regClass(22);
		// Made when the class loads, so instance() has an object from then on.
		cinitclone();
	}

	public static void cinitclone() {
		sender = new ActionSender();
	}

	public static void clears() {
		sender.close();
	}

	public static ActionSender instance() {
		return sender;
	}

	/** Connects to url, starts reading and logs in as account. */
	public final void open(String url, String account) throws java.io.IOException {
		connection = (StreamConnection) Connector.open(url);
		in = connection.openInputStream();
		out = connection.openOutputStream();
		// The reader runs before the login line goes out, so the reply finds it reading.
		new Thread(this).start();
		send("login " + account);
	}

	public final void close() {
		try {
			if (connection != null) connection.close();
		} catch (java.io.IOException ignored) {
		}
		// With out cleared every later send returns at once; in is left as it is.
		connection = null;
		out = null;
	}

	/**
	 * Synchronized so lines from different threads are written whole, one after another.
	 */
	private synchronized void send(String line) {
		if (out == null) return;
		try {
			out.write((line + "\n").getBytes("UTF-8"));
			out.flush();
		} catch (java.io.IOException e) {
			close();
		}
	}

	public final void run() {
		try {
			java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
			int b;
			// Bytes gather until a newline and are decoded as a whole line, so multi-byte UTF-8
			// characters stay intact; bytes after the last newline are not handled.
			while ((b = in.read()) >= 0) {
				if (b != '\n') {
					line.write(b);
					continue;
				}
				String text = new String(line.toByteArray(), "UTF-8");
				line.reset();
				try {
					handle(text);
				} catch (RuntimeException bad) {
					// A line with a missing or non-numeric field throws here, is printed and
					// skipped, and reading goes on.
					bad.printStackTrace();
				}
			}
		} catch (java.io.IOException closed) {
			// the session ended
		}
	}

	private static int num(String[] f, int i) {
		return Integer.parseInt(f[i]);
	}

	/** The rest of the line from field i on. */
	private static String rest(String line, int i) {
		int at = 0;
		// Skips i spaces: for "chat 7 hello there" and i = 2, at becomes 5, then 7, giving "hello
		// there". Fields are taken as separated by single spaces.
		for (int k = 0; k < i; k++) at = line.indexOf(' ', at) + 1;
		return line.substring(at);
	}

	/** Applies one server line to the model. */
	final void handle(String line) {
		String[] f = StringUtils.split(line, " ", 0);
		String kind = f[0];
		Character me = Character.current();
		if (kind.equals("me")) {
			// Field order: id, name, class id, level, exp, hp, max hp.
			me.ownId = num(f, 1);
			me.name = f[2];
			me.classInfo.id = num(f, 3);
			me.level = num(f, 4);
			me.exp = num(f, 5);
			me.currentStat = num(f, 6);
			me.baseStat = num(f, 7);
			BaseTask.hero = me;
		} else if (kind.equals("tpl")) {
			template(f, line);
		} else if (kind.equals("map")) {
			Constants.currentMapId = num(f, 1);
			Constants.currentZoneId = num(f, 2);
			me.posX = num(f, 3);
			me.posY = num(f, 4);
			// A new place: the path is reset, and the old characters lose their chat bubbles
			// before both lists are replaced with new Vectors rather than emptied.
			me.pathLength = 0;
			for (int i = 0; i < CharacterRegistry.characters.size(); i++)
				((Character) CharacterRegistry.characters.elementAt(i)).chatBubble = null;
			CharacterRegistry.characters = new Vector();
			CharacterRegistry.monsters = new Vector();
			CharacterRegistry.link();
			// BaseTask.go records arrivals, sends goto and polls until this count changes or 7 s
			// pass.
			arrivals++;
			SyncGate.releaseTeleport();
		} else if (kind.equals("npc") || kind.equals("char") || kind.equals("mob")) {
			appear(f, line);
		} else if (kind.equals("pos") || kind.equals("hp") || kind.equals("gone")) {
			Character c = num(f, 1) == me.ownId ? me : CharacterRegistry.findById(num(f, 1));
			if (c == null) return;
			if (kind.equals("gone")) {
				c.chatBubble = null;
				CharacterRegistry.characters.removeElement(c);
				CharacterRegistry.monsters.removeElement(c);
				CharacterRegistry.link();
			} else if (kind.equals("hp")) {
				c.currentStat = num(f, 2);
			} else {
				c.posX = num(f, 2);
				c.posY = num(f, 3);
				if (c == me) me.pathLength = 0;
			}
		} else if (kind.equals("exp")) {
			me.level = num(f, 1);
			me.exp = num(f, 2);
			// Max hp follows the level table only for levels whose entry has arrived.
			if (me.level < CharacterRegistry.maxHpByLevel.length) me.baseStat = CharacterRegistry.maxHpByLevel[me.level];
		} else if (kind.equals("item")) {
			// A slot outside itemIds throws and the line is skipped. Both the buy and the sell
			// wait wake, whichever is pending.
			Character.itemIds[num(f, 1)] = num(f, 2);
			Character.itemCounts[num(f, 1)] = num(f, 3);
			SyncGate.releaseBuy();
			SyncGate.releaseSell();
		} else if (kind.equals("skill")) {
			SkillSlot s = new SkillSlot();
			s.info.id = num(f, 1);
			s.info.category = num(f, 2);
			s.info.coolDown = num(f, 3);
			me.skillSlots.addElement(s);
		} else if (kind.equals("quest")) {
			quest(f, me);
		} else if (kind.equals("party")) {
			Vector entries = new Vector();
			// Fields pair as id and name: "party 5 Ann 9 Bo" gives two entries, and a lone
			// trailing field is skipped.
			for (int i = 1; i + 1 < f.length; i += 2) {
				MapEntry e = new MapEntry();
				e.id = num(f, i);
				e.name = f[i + 1];
				entries.addElement(e);
			}
			CharacterRegistry.entries = entries;
			CharacterRegistry.link();
		} else if (kind.equals("chat")) {
			Character c = num(f, 1) == me.ownId ? me : CharacterRegistry.findById(num(f, 1));
			// The text is everything from the third field on, so its spaces survive.
			if (c != null) ChatBubble.show(rest(line, 2), c);
		} else if (kind.equals("ok") || kind.equals("no")) {
			answer(f);
		}
	}

	private static void template(String[] f, String line) {
		int id = num(f, 2);
		if (f[1].equals("item")) {
			ItemRegistry.put(id, rest(line, 3));
		} else if (f[1].equals("mob")) {
			// Grows the table to id + 1: with 4 slots and id 6 it becomes 7 long, and slots 4 and
			// 5 stay null.
			if (id >= MonsterInfo.templates.length) {
				MonsterInfo[] grown = new MonsterInfo[id + 1];
				System.arraycopy(MonsterInfo.templates, 0, grown, 0, MonsterInfo.templates.length);
				MonsterInfo.templates = grown;
			}
			MonsterInfo t = new MonsterInfo();
			t.templateId = id;
			t.kind = num(f, 3);
			t.name = rest(line, 4);
			MonsterInfo.templates[id] = t;
		} else if (f[1].equals("map")) {
			// Unlike the other tables this one does not grow, so ids beyond it are ignored.
			if (id < Constants.mapFlags.length) Constants.mapFlags[id] = f[3];
		} else if (f[1].equals("level")) {
			if (id >= CharacterRegistry.expTable.length) {
				// Both level tables grow together, so one level index reads exp and max hp.
				int[] exp = new int[id + 1], hp = new int[id + 1];
				System.arraycopy(CharacterRegistry.expTable, 0, exp, 0, CharacterRegistry.expTable.length);
				System.arraycopy(CharacterRegistry.maxHpByLevel, 0, hp, 0, CharacterRegistry.maxHpByLevel.length);
				CharacterRegistry.expTable = exp;
				CharacterRegistry.maxHpByLevel = hp;
			}
			CharacterRegistry.expTable[id] = num(f, 3);
			CharacterRegistry.maxHpByLevel[id] = num(f, 4);
		}
	}

	/** An NPC, another player or a monster stands on the map: it replaces an older entry of the same id. */
	private static void appear(String[] f, String line) {
		Character old = CharacterRegistry.findById(num(f, 1));
		if (old != null) old.chatBubble = null;
		CharacterRegistry.characters.removeElement(old);
		CharacterRegistry.monsters.removeElement(old);
		Character c;
		if (f[0].equals("mob")) {
			MonsterInfo m = new MonsterInfo();
			MonsterInfo t = MonsterInfo.template(num(f, 2));
			m.templateId = num(f, 2);
			m.kind = t.kind;
			m.name = t.name;
			c = m;
		} else {
			c = new Character();
			c.name = f[0].equals("npc") ? "NPC " + f[1] : f[2];
		}
		c.ownId = num(f, 1);
		// Layouts are npc id x y, char id name x y and mob id template x y. Each may be followed
		// by hp and max hp, which are read only when both are present; at marks x.
		int at = f[0].equals("npc") ? 2 : 3;
		c.posX = num(f, at);
		c.posY = num(f, at + 1);
		if (f.length > at + 3) {
			c.currentStat = num(f, at + 2);
			c.baseStat = num(f, at + 3);
		}
		(c instanceof MonsterInfo ? CharacterRegistry.monsters : CharacterRegistry.characters).addElement(c);
		CharacterRegistry.link();
	}

	private static void quest(String[] f, Character me) {
		if (f[1].equals("none")) {
			Character.quest = null;
		} else {
			// A line for the same quest id updates the existing object, and a different id starts
			// a new Quest. counter rises whenever the reported progress beats the stored one.
			Quest q = Character.quest != null && Character.quest.questId == num(f, 1) ? Character.quest : new Quest();
			if (num(f, 2) > q.progress) me.counter++;
			q.questId = num(f, 1);
			q.progress = num(f, 2);
			q.goal = num(f, 3);
			Character.quest = q;
		}
		// The quest wait wakes for every quest line, none included.
		SyncGate.releaseQuest();
	}

	/** A request was done or refused: wakes the wait that was expecting it. */
	private static void answer(String[] f) {
		// ok and no are handled alike: the next word picks the wait to wake, and a missing or
		// unknown word wakes the idle wait.
		String word = f.length > 1 ? f[1] : "";
		if (word.equals("npc")) {
			SyncGate.releaseDrop();
			SyncGate.releaseFight();
			SyncGate.releaseTrade();
			SyncGate.releaseDialog();
			SyncGate.releaseMenu();
		} else if (word.equals("give")) {
			ReceiverSettings.done = true;
		} else if (word.equals("skill")) {
			SyncGate.releaseArm();
		} else if (word.equals("refresh")) {
			SyncGate.releaseRefresh();
		} else if (word.equals("revive")) {
			SyncGate.releaseRespawn();
		} else {
			SyncGate.releaseIdle();
		}
	}

	public final void move(int x, int y) {
		send("move " + x + " " + y);
	}

	public final void gotoMap(int map, int zone) {
		send("goto " + map + " " + zone);
	}

	public final void say(String text) {
		send("chat " + text);
	}

	public final void command(String text) {
		send("cmd " + text);
	}

	public final void attack(int id, int skill) {
		// castSkill aims at this id until another attack, or BaseTask.attackTarget, changes it; it
		// is -1 before any.
		targetId = id;
		send("attack " + id + " " + skill);
	}

	public final void useSkill(int skillId, int target) {
		send("skill " + skillId + " " + target);
	}

	/** Casts the skill at the current target. */
	public final void castSkill(int skillId) {
		useSkill(skillId, targetId);
	}

	public final void useItem(int slot) {
		send("use " + slot);
	}

	/** Opens NPC npc. */
	public final void selectItem(int npc) {
		send("npc " + npc);
	}

	public final void sendAction(int npc, int menu, int option) {
		send("npc " + npc + " " + menu + " " + option);
	}

	/** Brings the dead party member id back. */
	public final void pickUp(int id) {
		send("revive " + id);
	}

	public final void give(String name) {
		send("give " + name);
	}

	public final void requestEnter() {
		send("act enter");
	}

	public final void refresh() {
		send("act refresh");
	}

	public final void closeMenu() {
		send("act close");
	}

	public final void leave() {
		send("act leave");
	}
}
