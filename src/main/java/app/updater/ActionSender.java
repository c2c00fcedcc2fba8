package app.updater;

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
	/** How many map lines have arrived: travel waits for the next one. */
	static int arrivals;

	private StreamConnection connection;
	private InputStream in;
	private OutputStream out;
	/** The id last attacked: quests are cast at it. */
	int targetId = -1;

	static {
		Static.regClass(22);
		cinitclone();
	}

	public static void cinitclone() {
		sender = new ActionSender();
	}

	public static void clears() {
		sender.close();
	}

	public static ActionSender get() {
		return sender;
	}

	/** Connects to url, starts reading and logs in as account. */
	public final void open(String url, String account) throws java.io.IOException {
		connection = (StreamConnection) Connector.open(url);
		in = connection.openInputStream();
		out = connection.openOutputStream();
		// The reader runs on its own thread, so every handle() call and model change happens off
		// the caller's thread.
		new Thread(this).start();
		write("login " + account);
	}

	public final void close() {
		try {
			if (connection != null) connection.close();
		} catch (java.io.IOException ignored) {
		}
		connection = null;
		out = null;
	}

	/**
	 * Synchronized so lines written from different threads do not interleave. After a write error
	 * out is null and later lines are dropped.
	 */
	private synchronized void write(String line) {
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
			// Bytes are collected up to each newline and decoded as one UTF-8 line, so a
			// multi-byte character is never split.
			while ((b = in.read()) >= 0) {
				if (b != '\n') {
					line.write(b);
					continue;
				}
				String text = new String(line.toByteArray(), "UTF-8");
				line.reset();
				try {
					// A malformed line, such as a non-number or an index out of range, throws a
					// RuntimeException. It is printed and only that line is dropped.
					handle(text);
				} catch (RuntimeException bad) {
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
		// Skips i spaces. Example: rest("chat 7 hi there", 2) is "hi there", so text with spaces
		// survives.
		for (int k = 0; k < i; k++) at = line.indexOf(' ', at) + 1;
		return line.substring(at);
	}

	/** Applies one server line to the model. */
	final void handle(String line) {
		String[] f = Geo.split(line, " ", 0);
		String kind = f[0];
		Player me = Player.self();
		if (kind.equals("me")) {
			me.id = num(f, 1);
			me.name = f[2];
			me.status.type = num(f, 3);
			me.level = num(f, 4);
			me.exp = num(f, 5);
			me.hp = num(f, 6);
			me.maxHp = num(f, 7);
		} else if (kind.equals("tpl")) {
			template(f, line);
		} else if (kind.equals("map")) {
			Config.mapId = num(f, 1);
			Config.zoneId = num(f, 2);
			me.posX = num(f, 3);
			me.posY = num(f, 4);
			// The arrival places the player, so any pending walk ends.
			me.busyTicks = 0;
			for (int i = 0; i < World.characters.size(); i++)
				((Player) World.characters.elementAt(i)).bubble = null;
			// Everything from the old map is dropped. Entries for this map arrive as later npc,
			// char and mob lines.
			World.characters = new Vector();
			World.monsters = new Vector();
			World.link();
			// The counter rises only after the new map is fully set, so a waiter that sees it
			// change finds the new lists.
			arrivals++;
			ThreadGate.arenas();
		} else if (kind.equals("npc") || kind.equals("char") || kind.equals("mob")) {
			appear(f);
		} else if (kind.equals("pos") || kind.equals("hp") || kind.equals("gone")) {
			Player p = num(f, 1) == me.id ? me : World.findCharacter(num(f, 1));
			if (p == null) return;
			if (kind.equals("gone")) {
				p.bubble = null;
				World.characters.removeElement(p);
				World.monsters.removeElement(p);
				World.link();
			} else if (kind.equals("hp")) {
				p.hp = num(f, 2);
			} else {
				p.posX = num(f, 2);
				p.posY = num(f, 3);
				if (p == me) me.busyTicks = 0;
			}
		} else if (kind.equals("exp")) {
			me.level = num(f, 1);
			me.exp = num(f, 2);
			// The max hp is taken from the level table only when the table has that level.
			// Otherwise the old value stays.
			if (me.level < World.maxHpTable.length) me.maxHp = World.maxHpTable[me.level];
		} else if (kind.equals("item")) {
			// Field 1 is the inventory slot and indexes both arrays. A slot out of range throws
			// and drops the line.
			Player.itemIds[num(f, 1)] = num(f, 2);
			Player.itemCounts[num(f, 1)] = num(f, 3);
			ItemRegistry.get((short) num(f, 2)).slot = num(f, 1);
			ThreadGate.buffer2();
			ThreadGate.prices2();
		} else if (kind.equals("skill")) {
			Quest s = new Quest();
			s.info.id = num(f, 1);
			s.info.kind = num(f, 2);
			s.info.coolDown = num(f, 3);
			me.quests.addElement(s);
			if (s.info.id < World.questNames.length) World.questNames[s.info.id] = "Skill " + s.info.id;
		} else if (kind.equals("quest")) {
			if (f[1].equals("none")) {
				Player.quest = null;
			} else {
				Camp q = new Camp();
				q.state = num(f, 1);
				q.count = num(f, 2);
				q.limit = num(f, 3);
				Player.quest = q;
			}
			ThreadGate.waitProgressDone();
		} else if (kind.equals("party")) {
			Vector partyMembers = new Vector();
			// Fields after the kind come in pairs of id and name. A trailing odd field is ignored.
			for (int i = 1; i + 1 < f.length; i += 2) {
				Member e = new Member();
				e.id = num(f, i);
				e.name = f[i + 1];
				partyMembers.addElement(e);
			}
			World.partyMembers = partyMembers;
			World.link();
		} else if (kind.equals("chat")) {
			Player p = num(f, 1) == me.id ? me : World.findCharacter(num(f, 1));
			if (p != null) ChatBubble.show(rest(line, 2), p);
		} else if (kind.equals("ok") || kind.equals("no")) {
			// A bare "ok" or "no" is handled as an empty word, which wakes the general waits.
			answer(f.length > 1 ? f[1] : "");
		}
	}

	private static void template(String[] f, String line) {
		int id = num(f, 2);
		if (f[1].equals("item")) {
			ItemRegistry.put(id, rest(line, 3));
		} else if (f[1].equals("mob")) {
			if (id >= Labels.all.length) {
				// The table grows to exactly id + 1 entries. Ids beyond it are filled only as
				// templates arrive.
				Labels[] grown = new Labels[id + 1];
				System.arraycopy(Labels.all, 0, grown, 0, Labels.all.length);
				Labels.all = grown;
			}
			Labels t = new Labels();
			t.templateId = id;
			t.kind = num(f, 3);
			t.name = rest(line, 4);
			Labels.all[id] = t;
		} else if (f[1].equals("map")) {
			if (id < Config.mapFlags.length) Config.mapFlags[id] = f[3];
		} else if (f[1].equals("level")) {
			if (id >= World.expTable.length) {
				// Both level tables are grown together so they keep the same length. Example: a
				// length of 1 and id 5 gives both a length of 6.
				int[] exp = new int[id + 1], hp = new int[id + 1];
				System.arraycopy(World.expTable, 0, exp, 0, World.expTable.length);
				System.arraycopy(World.maxHpTable, 0, hp, 0, World.maxHpTable.length);
				World.expTable = exp;
				World.maxHpTable = hp;
			}
			World.expTable[id] = num(f, 3);
			World.maxHpTable[id] = num(f, 4);
		}
	}

	/** An NPC, another player or a monster stands on the map: it replaces an older entry of the same id. */
	private static void appear(String[] f) {
		// Removing a null old entry leaves the lists unchanged, so a new id simply adds.
		Player old = World.findCharacter(num(f, 1));
		if (old != null) old.bubble = null;
		World.characters.removeElement(old);
		World.monsters.removeElement(old);
		Player p;
		if (f[0].equals("mob")) {
			Labels m = new Labels();
			Labels t = Labels.template(num(f, 2));
			m.templateId = num(f, 2);
			m.kind = t.kind;
			m.name = t.name;
			p = m;
		} else {
			p = new Player();
			p.name = f[0].equals("npc") ? "NPC " + f[1] : f[2];
		}
		p.id = num(f, 1);
		// npc lines have no name field: npc id x y. char and mob lines carry a name or template at
		// field 2: char id name x y. Optional hp and max hp follow.
		int at = f[0].equals("npc") ? 2 : 3;
		p.posX = num(f, at);
		p.posY = num(f, at + 1);
		// Hp is set only when both hp and max hp are present.
		if (f.length > at + 3) {
			p.hp = num(f, at + 2);
			p.maxHp = num(f, at + 3);
		}
		(p instanceof Labels ? World.monsters : World.characters).addElement(p);
		World.link();
	}

	/** A request was done or refused: wakes the wait that was expecting it. */
	private static void answer(String word) {
		// Each answer word wakes its own set of waits. Any other word, including an empty one,
		// wakes the general set.
		if (word.equals("npc")) {
			ThreadGate.skills();
			ThreadGate.panels2();
			ThreadGate.sessions2();
			ThreadGate.threadsDone();
		} else if (word.equals("give")) {
			GameConfig.sendFlag = true;
		} else if (word.equals("refresh")) {
			ThreadGate.waitBriefDone();
		} else {
			ThreadGate.misc2();
			ThreadGate.monitors();
			ThreadGate.hpWaitDone();
			ThreadGate.flush();
		}
	}

	public final void move(int x, int y) {
		write("move " + x + " " + y);
	}

	public final void gotoMap(int map, int zone) {
		write("goto " + map + " " + zone);
	}

	/** Says text on the map. */
	public final void send(String text) {
		write("chat " + text);
	}

	/** Sends a text command to the party. */
	public final void command(String text) {
		write("cmd " + text);
	}

	public final void attack(int id, int skill) {
		targetId = id;
		// targetId is set before the line is sent, so castSkill aims at this target from now on.
		write("attack " + id + " " + skill);
	}

	public final void useSkill(int skillId, int target) {
		write("skill " + skillId + " " + target);
	}

	/** Casts the skill at the current target. */
	public final void castSkill(int skillId) {
		useSkill(skillId, targetId);
	}

	public final void useItem(int slot) {
		write("use " + slot);
	}

	public final void openMenu(int npc) {
		write("npc " + npc);
	}

	public final void confirmMenu(int npc, int menu, int option) {
		write("npc " + npc + " " + menu + " " + option);
	}

	public final void revive(int id) {
		write("revive " + id);
	}

	public final void disband() {
		write("party leave");
	}

	public final void give(String name) {
		write("give " + name);
	}

	public final void requestRefresh() {
		write("act refresh");
	}

	/** Confirms the skill just cast. */
	public final void confirm() {
		write("act confirm");
	}

	/** Warps out of the instance map. */
	public final void warp() {
		write("act leave");
	}
}
