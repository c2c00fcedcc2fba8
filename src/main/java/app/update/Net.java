/*
 * Keeps one shared session. open connects, starts a reader thread on this object and sends the
 * login line. The reader gathers bytes up to each newline, decodes them as UTF-8 and passes each
 * line to handle. handle splits the line on spaces and uses the first word to update the own
 * player, the world lists, the templates, the quest and the party, and to release SyncGate waits.
 * Each request method sends one line through the synchronized write. After a failed write the
 * session is closed, so later lines are dropped.
 */
package app.update;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The network session: reads the server's lines into the model on its own thread and writes the request lines.
 */
public final class Net implements Runnable {
	/**
	 * A new object is made by cinitclone, and clears only closes its connection.
	 */
	private static Net net;
	/** How many map lines have arrived: travel waits for the next one. */
	static int arrivals;

	private StreamConnection connection;
	private InputStream in;
	private OutputStream out;
	/** The id last attacked: skills are cast at it. */
	int targetId = -1;
	/**
	 * Set by selectSkill and sent by castSkill, and -1 until a skill is chosen.
	 */
	private int selectedSkill = -1;

	static {
		Static.regClass(22);
		cinitclone();
	}

	public static void cinitclone() {
		net = new Net();
	}

	public static void clears() {
		net.close();
	}

	public static Net get() {
		return net;
	}

	/** Connects to url, starts reading and logs in as account. */
	public final void open(String url, String account) throws java.io.IOException {
		connection = (StreamConnection) Connector.open(url);
		in = connection.openInputStream();
		out = connection.openOutputStream();
		// The reader runs on its own thread and ends when read returns -1 or throws.
		new Thread(this).start();
		write("login " + account);
	}

	public final void close() {
		try {
			if (connection != null) connection.close();
		} catch (java.io.IOException ignored) {
		}
		connection = null;
		// With out set to null, every later write returns at once.
		out = null;
	}

	/**
	 * Synchronized so that lines sent from different threads do not interleave.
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
			while ((b = in.read()) >= 0) {
				// Bytes are decoded only at the newline, so a multi-byte UTF-8 character is never
				// split.
				if (b != '\n') {
					line.write(b);
					continue;
				}
				String text = new String(line.toByteArray(), "UTF-8");
				line.reset();
				// A bad line, such as a missing field or a field that is not a number, is logged
				// and skipped, and the reader goes on.
				try {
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
		// For rest("chat 7 hello there", 2), at moves to 5 and then to 7, so the result is "hello
		// there". This needs single spaces.
		for (int k = 0; k < i; k++) at = line.indexOf(' ', at) + 1;
		return line.substring(at);
	}

	/** Applies one server line to the model. */
	final void handle(String line) {
		String[] f = StringUtil.split(line, " ", 0);
		String kind = f[0];
		Player me = Player.me();
		if (kind.equals("me")) {
			me.id = num(f, 1);
			me.name = f[2];
			me.profession.id = num(f, 3);
			me.level = num(f, 4);
			me.exp = num(f, 5);
			me.hp = num(f, 6);
			me.maxHp = num(f, 7);
		} else if (kind.equals("tpl")) {
			template(f, line);
		} else if (kind.equals("map")) {
			World.mapId = num(f, 1);
			World.zoneId = num(f, 2);
			me.posX = num(f, 3);
			me.posY = num(f, 4);
			// A new map ends any walk, and the old characters' bubbles are cleared before their
			// lists are replaced.
			me.pendingMoves = 0;
			for (int i = 0; i < World.characters.size(); i++)
				((Player) World.characters.elementAt(i)).bubble = null;
			World.characters = new Vector();
			World.monsters = new Vector();
			World.link();
			// AutoTask.go waits for this counter to change to know that the trip is done.
			arrivals++;
			SyncGate.releaseSeven();
		} else if (kind.equals("npc") || kind.equals("char") || kind.equals("mob")) {
			appear(f);
		} else if (kind.equals("pos") || kind.equals("hp") || kind.equals("gone")) {
			// The own id means the own player, and any other id is looked up with findNpc. Unknown
			// ids are ignored.
			Player p = num(f, 1) == me.id ? me : World.findNpc(num(f, 1));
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
				// A position for the own player ends its pending walk.
				if (p == me) me.pendingMoves = 0;
			}
		} else if (kind.equals("exp")) {
			me.level = num(f, 1);
			me.exp = num(f, 2);
		} else if (kind.equals("item")) {
			// Field 1 is the slot index into Player's 20 slots. A slot out of that range throws,
			// and the line is skipped.
			Player.itemIds[num(f, 1)] = num(f, 2);
			Player.itemCounts[num(f, 1)] = num(f, 3);
			SyncGate.releaseUpdate();
			SyncGate.releaseStatus();
		} else if (kind.equals("skill")) {
			Skill s = new Skill();
			s.template.id = num(f, 1);
			s.template.category = num(f, 2);
			s.template.coolDown = num(f, 3);
			// Each skill line adds a new entry, so a repeated id gives a second entry.
			me.skills.addElement(s);
		} else if (kind.equals("quest")) {
			if (f[1].equals("none")) {
				Player.quest = null;
			} else {
				Job q = new Job();
				q.status = num(f, 1);
				q.done = num(f, 2);
				q.total = num(f, 3);
				Player.quest = q;
			}
			SyncGate.releaseCount();
		} else if (kind.equals("party")) {
			Vector party = new Vector();
			// For "party 4 a 9 b" the pairs are (4, a) and (9, b). A field left without a partner
			// is ignored.
			for (int i = 1; i + 1 < f.length; i += 2) {
				PartyMember e = new PartyMember();
				e.id = num(f, i);
				e.name = f[i + 1];
				party.addElement(e);
			}
			World.party = party;
			World.link();
		} else if (kind.equals("chat")) {
			Player p = num(f, 1) == me.id ? me : World.findNpc(num(f, 1));
			if (p != null) SpeechBubble.show(rest(line, 2), p);
		} else if (kind.equals("ok") || kind.equals("no")) {
			// A bare "ok" or "no" gives an empty word, which takes the last branch of answer.
			answer(f.length > 1 ? f[1] : "");
		}
	}

	private static void template(String[] f, String line) {
		int id = num(f, 2);
		if (f[1].equals("item")) {
			ItemTemplates.put(id, rest(line, 3));
		} else if (f[1].equals("mob")) {
			// The table grows to id + 1 and keeps its old entries. For example, length 3 and id 5
			// give length 6, with slots 3 and 4 null.
			if (id >= Monster.list.length) {
				Monster[] grown = new Monster[id + 1];
				System.arraycopy(Monster.list, 0, grown, 0, Monster.list.length);
				Monster.list = grown;
			}
			Monster t = new Monster();
			t.templateId = id;
			t.kind = num(f, 3);
			t.name = rest(line, 4);
			Monster.list[id] = t;
		} else if (f[1].equals("map")) {
			// Map ids at or past the table length are ignored, unlike the mob and level tables,
			// which grow.
			if (id < World.mapFlags.length) {
				World.mapFlags[id] = f[3];
				World.mapNames[id] = rest(line, 4);
			}
		} else if (f[1].equals("level")) {
			if (id >= World.expTable.length) {
				int[] exp = new int[id + 1];
				System.arraycopy(World.expTable, 0, exp, 0, World.expTable.length);
				World.expTable = exp;
			}
			World.expTable[id] = num(f, 3);
		}
	}

	/** An NPC, another player or a monster stands on the map: it replaces an older entry of the same id. */
	private static void appear(String[] f) {
		// old is null for a new id, and removing null from a Vector just finds nothing.
		Player old = World.findNpc(num(f, 1));
		if (old != null) old.bubble = null;
		World.characters.removeElement(old);
		World.monsters.removeElement(old);
		Player p;
		if (f[0].equals("mob")) {
			Monster m = new Monster();
			Monster t = Monster.template(num(f, 2));
			m.templateId = num(f, 2);
			m.kind = t.kind;
			m.name = t.name;
			p = m;
		} else {
			p = new Player();
			p.name = f[0].equals("npc") ? "NPC " + f[1] : f[2];
		}
		p.id = num(f, 1);
		// npc lines have no name field, so their coordinates start at field 2. For example, in
		// "mob 12 3 40 50 80 100" the template is 3, the position is 40,50 and the hp is 80 of
		// 100.
		int at = f[0].equals("npc") ? 2 : 3;
		p.posX = num(f, at);
		p.posY = num(f, at + 1);
		// Without the two hp fields, hp and maxHp stay 0.
		if (f.length > at + 3) {
			p.hp = num(f, at + 2);
			p.maxHp = num(f, at + 3);
		}
		(p instanceof Monster ? World.monsters : World.characters).addElement(p);
		World.link();
	}

	/** A request was done or refused: wakes the wait that was expecting it. */
	private static void answer(String word) {
		// "npc" releases four gates, "give" ends the hand-over begun by GameConfig.sendMessage,
		// "refresh" releases the probe wait, and any other word releases the other four gates.
		if (word.equals("npc")) {
			SyncGate.releaseFive();
			SyncGate.releaseResult();
			SyncGate.releaseConfirm();
			SyncGate.releaseAck();
		} else if (word.equals("give")) {
			GameConfig.active = false;
		} else if (word.equals("refresh")) {
			SyncGate.releaseProbe();
		} else {
			SyncGate.releaseReply();
			SyncGate.releaseNotice();
			SyncGate.releaseForever();
			SyncGate.releaseTimed();
		}
	}

	public final void move(int x, int y) {
		write("move " + x + " " + y);
	}

	public final void gotoMap(int map, int zone) {
		write("goto " + map + " " + zone);
	}

	/** Says text on the map. */
	public final void chat(String text) {
		write("chat " + text);
	}

	public final void attack(int id, int skill) {
		// The id is kept so that castSkill aims at the last attacked target.
		targetId = id;
		write("attack " + id + " " + skill);
	}

	public final void useSkill(int skillId, int target) {
		write("skill " + skillId + " " + target);
	}

	/** Sends a text command to the party. */
	public final void sendCommand(String text) {
		write("cmd " + text);
	}

	public final void selectSkill(int skillId) {
		selectedSkill = skillId;
	}

	/** Casts the selected skill at the current target. */
	public final void castSkill() {
		// Sends -1 for whichever of the skill or the target has not been set yet.
		useSkill(selectedSkill, targetId);
	}

	public final void useItem(int slot) {
		write("use " + slot);
	}

	public final void openNpc(int npc) {
		write("npc " + npc);
	}

	public final void menuSelect(int npc, int menu, int option) {
		write("npc " + npc + " " + menu + " " + option);
	}

	public final void revive(int id) {
		write("revive " + id);
	}

	public final void leaveParty() {
		write("party leave");
	}

	public final void give(String name) {
		write("give " + name);
	}

	public final void refresh() {
		write("act refresh");
	}

	public final void finishEvent() {
		write("act leave");
	}
}
