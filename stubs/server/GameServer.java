/*
 * Stand-in for the game server (see PROTOCOL.md). The real server is not part of the program: this keeps a small,
 * fixed world in memory, answers the clients' request lines with real state changes, serves many clients at once
 * and prints one log line per request. Start: java -cp <suite jar> server.GameServer [port]
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GameServer {
	static final int[] NPCS = {0, 3, 5, 13, 24, 25, 27};
	static final int[] ITEMS = {35, 37, 260, 261, 282};
	static final int[] START_ITEMS = {260, 261, 282};
	/** id, category, cool-down in ms */
	static final int[][] SKILLS = {{2, 2, 500}, {16, 3, 3000}, {17, 3, 5000}, {47, 2, 1000}, {50, 4, 10000}};
	static final int MOB_TEMPLATES = 12, SLOTS = 20, RESPAWN_MS = 5000, QUEST_GOAL = 3;

	final ServerSocket socket;
	final Map<String, Zone> zones = new HashMap<>();
	final List<Client> online = new ArrayList<>();
	final Timer timer = new Timer(true);
	int nextPlayerId = 100, nextMobId = 10000;

	public GameServer(int port) throws IOException {
		socket = new ServerSocket(port);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 19128);
		System.out.println("game server stand-in listening on port " + server.socket.getLocalPort());
		server.serve();
	}

	/** Accepts clients until the socket is closed. */
	public void serve() {
		try {
			while (true) {
				final Client c = new Client(socket.accept());
				new Thread(() -> c.run(), "client").start();
			}
		} catch (IOException closed) {
			timer.cancel();
		}
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	static int expNeeded(int level) {
		return 1000 * level;
	}

	static int maxHp(int level) {
		return 100 + 20 * level;
	}

	static String mapFlags(int map) {
		if (map < 10) return "s";
		if (map == 80) return "io";
		if (map >= 87 && map <= 90) return "hio";
		if (map == 69) return "h";
		if (map == 91 || map == 94 || map == 105 || map == 114 || map == 125) return "hio";
		return "-";
	}

	static int mobKind(int tpl) {
		return tpl < 10 ? 0 : tpl - 9;
	}

	Zone zone(int map, int zone) {
		String key = map + "/" + zone;
		Zone z = zones.get(key);
		if (z == null) {
			z = new Zone(map, zone);
			zones.put(key, z);
		}
		return z;
	}

	Client byName(String name) {
		for (Client c : online) {
			if (c.name.equals(name)) return c;
		}
		return null;
	}

	Client byId(int id) {
		for (Client c : online) {
			if (c.id == id) return c;
		}
		return null;
	}

	List<Client> party() {
		List<Client> members = new ArrayList<>();
		for (Client c : online) {
			if (c.inParty) members.add(c);
		}
		return members;
	}

	void sendParty() {
		StringBuilder line = new StringBuilder("party");
		for (Client c : party()) line.append(' ').append(c.id).append(' ').append(c.name);
		for (Client c : party()) c.send(line.toString());
	}

	/** A map and zone: its fixed NPCs, its monsters and the players standing in it. */
	class Zone {
		final int map, zone;
		final List<Mob> mobs = new ArrayList<>();
		final List<Client> players = new ArrayList<>();

		Zone(int map, int zone) {
			this.map = map;
			this.zone = zone;
			int tpl = map % 10;
			mobs.add(new Mob(tpl, 60, 60));
			mobs.add(new Mob(tpl, 90, 70));
			mobs.add(new Mob((tpl + 1) % 10, 120, 80));
			if (map % 3 == 0) mobs.add(new Mob(10, 150, 90));
			if (map % 7 == 0) mobs.add(new Mob(11, 180, 100));
		}

		void broadcast(String line, Client except) {
			for (Client c : players) {
				if (c != except) c.send(line);
			}
		}

		Mob mob(int id) {
			for (Mob m : mobs) {
				if (m.id == id) return m;
			}
			return null;
		}
	}

	class Mob {
		final int id = nextMobId++, tpl, x, y, maxHp;
		int hp;

		Mob(int tpl, int x, int y) {
			this.tpl = tpl;
			this.x = x;
			this.y = y;
			maxHp = hp = mobKind(tpl) == 0 ? 100 + 10 * tpl : mobKind(tpl) == 1 ? 500 : 2000;
		}

		String line() {
			return "mob " + id + " " + tpl + " " + x + " " + y + " " + hp + " " + maxHp;
		}
	}

	/** One connected client and, once logged in, its player. */
	class Client {
		final Socket s;
		PrintWriter out;
		String name;
		int id = -1, cls, level = 30, exp, hp, x = 50, y = 50;
		int questId = -1, progress, questsDone, returnMap = 1;
		boolean inParty = true;
		Zone at;
		final int[] slotItem = new int[SLOTS], slotCount = new int[SLOTS];
		final Map<Integer, Long> readyAt = new HashMap<>();

		Client(Socket s) {
			this.s = s;
		}

		void run() {
			try {
				out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().isEmpty()) continue;
					synchronized (GameServer.this) {
						System.out.println("[" + (name == null ? s.getPort() : name + "#" + id) + "] " + line);
						try {
							handle(line.trim());
						} catch (RuntimeException bad) {
							send("no " + line.trim().split(" ")[0]);
						}
						flush();
						for (Client c : online) c.flush();
					}
				}
			} catch (IOException gone) {
				// the connection ended
			} finally {
				synchronized (GameServer.this) {
					logout();
				}
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
		}

		synchronized void send(String line) {
			if (out != null) {
				out.print(line + "\n");
			}
		}

		synchronized void flush() {
			if (out != null) out.flush();
		}

		String charLine() {
			return "char " + id + " " + name + " " + x + " " + y + " " + hp + " " + maxHp(level);
		}

		void sendQuest() {
			send(questId < 0 ? "quest none" : "quest " + questId + " " + progress + " " + QUEST_GOAL);
		}

		void sendSlot(int slot) {
			send("item " + slot + " " + slotItem[slot] + " " + slotCount[slot]);
		}

		void addItem(int item, int count) {
			int free = -1;
			for (int i = 0; i < SLOTS; i++) {
				if (slotCount[i] > 0 && slotItem[i] == item) {
					slotCount[i] += count;
					sendSlot(i);
					return;
				}
				if (free < 0 && slotCount[i] == 0) free = i;
			}
			if (free >= 0) {
				slotItem[free] = item;
				slotCount[free] = count;
				sendSlot(free);
			}
		}

		void handle(String line) {
			String[] f = line.split(" ");
			String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
			if (name == null && !f[0].equals("login")) {
				send("no " + f[0]);
				return;
			}
			switch (f[0]) {
				case "login": login(f[1], f.length > 2 ? Integer.parseInt(f[2]) : 0); break;
				case "goto": enter(Integer.parseInt(f[1]), Math.max(0, Integer.parseInt(f[2]))); break;
				case "move": move(Integer.parseInt(f[1]), Integer.parseInt(f[2])); break;
				case "chat": at.broadcast("chat " + id + " " + rest, null); break;
				case "cmd":
					for (Client c : party()) c.send("chat " + id + " " + rest);
					break;
				case "attack": attack(Integer.parseInt(f[1]), Integer.parseInt(f[2])); break;
				case "skill": skill(Integer.parseInt(f[1])); break;
				case "use": use(Integer.parseInt(f[1])); break;
				case "npc":
					boolean picked = f.length > 3;
					npc(Integer.parseInt(f[1]), picked ? Integer.parseInt(f[2]) : -1, picked ? Integer.parseInt(f[3]) : -1);
					break;
				case "revive": revive(Integer.parseInt(f[1])); break;
				case "party": leaveParty(); break;
				case "give": give(rest); break;
				case "act": act(rest); break;
				default: send("no " + f[0]);
			}
		}

		void login(String wanted, int cls) {
			if (name != null) {
				send("no login");
				return;
			}
			String unique = wanted;
			for (int n = 2; byName(unique) != null; n++) unique = wanted + n;
			name = unique;
			id = nextPlayerId++;
			this.cls = cls;
			hp = maxHp(level);
			for (int i = 0; i < START_ITEMS.length; i++) {
				slotItem[i] = START_ITEMS[i];
				slotCount[i] = 5;
			}
			online.add(this);
			send("me " + id + " " + name + " " + cls + " " + level + " " + exp + " " + hp + " " + maxHp(level));
			for (int item : ITEMS) send("tpl item " + item + " Item " + item);
			for (int t = 0; t < MOB_TEMPLATES; t++) send("tpl mob " + t + " " + mobKind(t) + " " + (t < 10 ? "Mob " : mobKind(t) == 1 ? "Elite " : "Boss ") + t);
			for (int m = 0; m < 200; m++) send("tpl map " + m + " " + mapFlags(m) + " Map " + m);
			for (int l = 1; l <= 100; l++) send("tpl level " + l + " " + expNeeded(l) + " " + maxHp(l));
			for (int i = 0; i < SLOTS; i++) {
				if (slotCount[i] > 0) sendSlot(i);
			}
			for (int[] sk : SKILLS) send("skill " + sk[0] + " " + sk[1] + " " + sk[2]);
			sendParty();
			enter(1, 0);
		}

		void leave() {
			if (at != null) {
				at.players.remove(this);
				at.broadcast("gone " + id, null);
				at = null;
			}
		}

		/** Puts the player on map/zone; a dead player comes back with full hp. */
		void enter(int map, int zoneId) {
			if (map < 0 || map >= 200 || zoneId >= 30) {
				send("no goto " + map + " " + zoneId);
				return;
			}
			leave();
			boolean revived = hp <= 0;
			if (revived) hp = maxHp(level);
			at = zone(map, zoneId);
			x = 50;
			y = 50;
			send("map " + map + " " + zoneId + " " + x + " " + y);
			if (revived) send("hp " + id + " " + hp);
			for (int i = 0; i < NPCS.length; i++) send("npc " + NPCS[i] + " " + (20 + 30 * i) + " " + 30);
			for (Client c : at.players) send(c.charLine());
			for (Mob m : at.mobs) send(m.line());
			at.broadcast(charLine(), null);
			at.players.add(this);
		}

		void move(int nx, int ny) {
			x = nx;
			y = ny;
			at.broadcast("pos " + id + " " + x + " " + y, null);
		}

		void attack(int target, int skill) {
			int damage = (skill < 0 ? 10 : 25) + level;
			Mob m = at.mob(target);
			Client p = byId(target);
			if (hp <= 0 || (m == null || m.hp <= 0) && (p == null || p.at != at || p.hp <= 0)) {
				send("no attack " + target);
				return;
			}
			if (m == null) {
				p.hp = Math.max(0, p.hp - damage);
				at.broadcast("hp " + p.id + " " + p.hp, null);
				return;
			}
			m.hp = Math.max(0, m.hp - damage);
			at.broadcast("hp " + m.id + " " + m.hp, null);
			if (m.hp > 0) return;
			exp += 50 * (1 + 4 * mobKind(m.tpl));
			while (exp >= expNeeded(level)) {
				exp -= expNeeded(level);
				level++;
			}
			send("exp " + level + " " + exp);
			if (questId >= 0) progress++;
			sendQuest();
			final Zone z = at;
			timer.schedule(new TimerTask() {
				public void run() {
					synchronized (GameServer.this) {
						m.hp = m.maxHp;
						z.broadcast(m.line(), null);
						for (Client c : z.players) c.flush();
					}
				}
			}, RESPAWN_MS);
		}

		void skill(int skill) {
			long now = System.currentTimeMillis();
			for (int[] sk : SKILLS) {
				if (sk[0] == skill && now >= readyAt.getOrDefault(skill, 0L)) {
					readyAt.put(skill, now + sk[2]);
					send("ok skill " + skill);
					return;
				}
			}
			send("no skill " + skill);
		}

		void use(int slot) {
			if (slot < 0 || slot >= SLOTS || slotCount[slot] == 0) {
				send("no use " + slot);
				return;
			}
			slotCount[slot]--;
			sendSlot(slot);
		}

		/**
		 * NPC 25 gives the quest (option 0) and takes a done one back (option 2); NPC 27 (menu 0 option 0) takes one
		 * item 260 for the clan territory's next stage.
		 */
		void npc(int npc, int menu, int option) {
			if (npc == 25 && option == 0 && questId < 0) {
				questId = 1 + questsDone % 20;
				progress = 0;
			} else if (npc == 25 && option == 2 && questId >= 0 && progress >= QUEST_GOAL) {
				questId = -1;
				questsDone++;
			}
			send("ok npc " + npc);
			sendQuest();
			int map = at.map, slot = slotOf(260);
			if (npc == 27 && menu == 0 && option == 0 && slot >= 0 && (map == 80 || map >= 87 && map <= 89)) {
				slotCount[slot]--;
				sendSlot(slot);
				enter(map == 80 ? 87 : map + 1, at.zone);
			}
		}

		int slotOf(int item) {
			for (int i = 0; i < SLOTS; i++) {
				if (slotCount[i] > 0 && slotItem[i] == item) return i;
			}
			return -1;
		}

		void revive(int target) {
			Client p = byId(target);
			if (p == null || !p.inParty || !inParty) {
				send("no revive " + target);
				return;
			}
			p.hp = maxHp(p.level);
			if (p.at != null) p.at.broadcast("hp " + p.id + " " + p.hp, this);
			send("hp " + p.id + " " + p.hp);
		}

		void leaveParty() {
			inParty = false;
			send("party");
			sendParty();
		}

		void give(String to) {
			Client other = byName(to);
			if (other == null || other == this) {
				send("no give " + to);
				return;
			}
			for (int i = 0; i < SLOTS; i++) {
				if (slotCount[i] == 0) continue;
				other.addItem(slotItem[i], slotCount[i]);
				slotCount[i] = 0;
				sendSlot(i);
			}
			send("ok give " + to);
		}

		void act(String word) {
			int map = at.map;
			if (word.equals("enter")) {
				int next = map + 1;
				while (next < 200 && mapFlags(next).indexOf('i') < 0) next++;
				if (next >= 200) {
					send("no act enter");
					return;
				}
				if (mapFlags(map).indexOf('i') < 0) returnMap = map;
				send("ok enter");
				enter(next, at.zone);
			} else if (word.equals("leave")) {
				if (mapFlags(map).indexOf('i') < 0) {
					send("no act leave");
					return;
				}
				send("ok leave");
				enter(returnMap, 0);
			} else {
				send("ok " + word);
			}
		}

		void logout() {
			if (name == null) return;
			leave();
			online.remove(this);
			if (inParty) sendParty();
			for (Client c : online) c.flush();
		}
	}
}
