package app.update;

/**
 * A task the runner (Bot) holds: the runner calls step() in a loop. The task's place is mapId/zoneId at
 * targetX/targetY (-1: anywhere); flag makes any zone of the map do. phase is the territory route's stage map.
 */
public class AutoTask {
	/** The running task, and how many ticks it has had. */
	public static AutoTask current;
	public int count;

	public int mapId = -1, zoneId = -1, targetX = -1, targetY = -1, phase;
	public boolean flag, stayPut;
	/** The name of the target map. */
	public String mapName;
	private Monster target;

	static {
		Static.regClass(53);
	}

	public static void cinitclone() {
		current = null;
	}

	public static void clears() {
		current = null;
	}

	/** Resets the task's start state. */
	public void reset() {
		mapId = zoneId = targetX = targetY = -1;
		flag = false;
		stayPut = false;
		target = null;
	}

	/** Called when the runner drops the task. */
	public void cleanup() {
		target = null;
	}

	/** One turn of the task. */
	protected void step() throws InterruptedException {
	}

	/** Picks the monster to attack once the player stands at the candidate, source. */
	protected Monster fight(Player target, int mode, int slot, Player source, boolean forced) throws InterruptedException {
		// By default the candidate itself is hit.
		return (Monster) source;
	}

	/** Uses the queued pickup in inventory slot slot (-1: none). */
	final void collect(int slot, boolean forced) {
		// A slot below 0 sends nothing.
		if (slot >= 0) Net.get().useItem(slot);
	}

	/** The live monster nearest to x,y, or null. */
	public static Monster monsterAt(int x, int y) {
		Monster best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Monster m = (Monster) World.monsters.elementAt(i);
			int d = Util.distance(x, y, m.posX, m.posY);
			// Dead monsters never win. With strict <, the earlier of two equally near ones is
			// kept.
			if (m.hp > 0 && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		return best;
	}

	/** True while the own player is dead. */
	public static boolean shouldStop() {
		// Player.me() is null after Player.clears, so this needs cinitclone to have run.
		return Player.me().hp <= 0;
	}

	/** Handles a dead own player: going back onto the map brings it back with full hp. */
	public static void finish(boolean revive) throws InterruptedException {
		if (revive) go(World.mapId, World.zoneId);
	}

	/** Asks for map and zone and waits up to 7 s for the arrival. */
	private static void go(int map, int zone) throws InterruptedException {
		// The arrival count is taken before the request, so only a map line that comes after it
		// ends the wait. The wait gives up silently after 7000 ms in 50 ms steps.
		int seen = Net.arrivals;
		Net.get().gotoMap(map, zone);
		for (int waited = 0; Net.arrivals == seen && waited < 7000; waited += 50) Bot.sleep(50);
	}

	/** Paces the turn after an attack: waits ms, or 300 ms for -1. */
	final void handle(int ms) throws InterruptedException {
		// Any negative ms, not only -1, means 300 ms.
		Bot.sleep(ms < 0 ? 300 : ms);
	}

	/** The target choice as a mask: 1 any monster, 2 the nearest, 4 the weakest. */
	final int findTarget(boolean any, boolean near, boolean weak, boolean other) {
		// Bit 8 records other. For example, near and weak give 2 | 4 = 6.
		return (any ? 1 : 0) | (near ? 2 : 0) | (weak ? 4 : 0) | (other ? 8 : 0);
	}

	/**
	 * Hunts: walks to a live monster of template index (-1: any), the weakest where mask has 4, else the nearest, and
	 * hits the one fight picks there.
	 */
	final void attack(int index, int mask) throws InterruptedException {
		Player me = Player.me();
		Monster best = null;
		int bestScore = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Monster m = (Monster) World.monsters.elementAt(i);
			// Hp is the score only for a positive mask with bit 4. A mask of -1 has every bit set
			// but is not above 0, so it still picks the nearest.
			int score = mask > 0 && (mask & 4) != 0 ? m.hp : Util.distance(me.posX, me.posY, m.posX, m.posY);
			if (m.hp > 0 && (index < 0 || m.templateId == index) && score < bestScore) {
				best = m;
				bestScore = score;
			}
		}
		// The target is cleared before the early return, so a turn without a live match leaves no
		// target.
		target = null;
		if (best == null) return;
		if (me.posX != best.posX || me.posY != best.posY) {
			Player.moveTo(best.posX, best.posY);
			// The walk waits up to 1 s for the server to confirm the position (pendingMoves back
			// to 0). After that the fight goes on anyway.
			for (int waited = 0; me.pendingMoves > 0 && waited < 1000; waited += 50) Bot.sleep(50);
		}
		int slot = -1;
		// The pick queue rotates: its front slot is used and moved to the back. For example, [3,
		// 5] uses 3 and becomes [5, 3].
		if (Bot.pickQueue.size() > 0) {
			slot = ((Integer) Bot.pickQueue.firstElement()).intValue();
			Bot.pickQueue.removeElementAt(0);
			Bot.pickQueue.addElement(new Integer(slot));
		}
		target = fight(me, mask, slot, best, false);
		if (target != null) Net.get().attack(target.id, -1);
	}

	/** The PK fight: hits the nearest other living player on the map. */
	final void attack() {
		Player me = Player.me(), foe = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.characters.size(); i++) {
			Player p = (Player) World.characters.elementAt(i);
			int d = Util.distance(me.posX, me.posY, p.posX, p.posY);
			// Only entries whose line carried hp (maxHp above 0) and that are alive count as foes.
			if (p.maxHp > 0 && p.hp > 0 && d < bestDistance) {
				foe = p;
				bestDistance = d;
			}
		}
		if (foe != null) Net.get().attack(foe.id, -1);
	}

	/** Goes toward map and zone (zone below 0: any), then walks to x,y (-1: anywhere), one step a turn. */
	final void travel(int map, int zone, int x, int y) throws InterruptedException {
		Player me = Player.me();
		// The map must match, and the zone too unless it is below 0. Otherwise this turn goes
		// there instead of walking.
		if (map != World.mapId || zone >= 0 && zone != World.zoneId) {
			go(map, zone);
		} else if (x >= 0 && y >= 0 && (me.posX != x || me.posY != y) && me.pendingMoves == 0) {
			Player.moveTo(x, y);
		}
	}

	/** True while the own player is alive and standing still, so it can cast on others. */
	final boolean isReady() {
		return Player.me().hp > 0 && Player.me().pendingMoves == 0;
	}
}
