package app.updater;

/**
 * A task the runner (Game) holds: the runner calls act() in a loop. The task's place is targetMap/targetZone at
 * targetX/targetY (-1: anywhere); anyZone makes any zone of the map do.
 */
public abstract class BattleTask {
	/** The running task, and how many ticks it has had. */
	public static BattleTask current;
	public int progress;

	public int targetMap = -1, targetZone = -1, targetX = -1, targetY = -1, territoryMap;
	public boolean anyZone, autoMode;
	private Labels target;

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
		targetMap = targetZone = targetX = targetY = -1;
		anyZone = false;
		autoMode = false;
		target = null;
	}

	/** Called when the runner drops the task. */
	public void stop() {
		target = null;
	}

	/** One turn of the task. */
	protected void act() throws InterruptedException {
	}

	/** Picks the monster to attack once the player stands at the candidate, player. */
	protected Labels attackTarget(Player target, int src, int skillId, Player player, boolean second)
			throws InterruptedException {
		// By default the candidate itself is the target. It must be a monster, or the cast fails.
		return (Labels) player;
	}

	/** Casts the selected skill (-1: none) at the current target. */
	final void castSkill(int skillId, boolean second) {
		if (skillId >= 0) ActionSender.get().useSkill(skillId, ActionSender.get().targetId);
	}

	public static Labels findTargetAt(int x, int y) {
		for (int i = 0; i < World.monsters.size(); i++) {
			Labels m = (Labels) World.monsters.elementAt(i);
			if (m.posX == x && m.posY == y && m.hp > 0) return m;
		}
		return null;
	}

	/** True while the own player cannot act: it is dead. */
	public static boolean shouldStop() {
		return Player.self().hp <= 0;
	}

	/** Stops the automation. */
	public static void stopAuto(boolean now) {
		if (now) Game.instance.finish();
	}

	/** Handles a dead own player: going back onto the map brings it back with full hp. */
	public static void revive(boolean revive) throws InterruptedException {
		if (revive) go(Config.mapId, Config.zoneId);
	}

	/** Asks for map and zone and waits up to 7 s for the arrival. */
	private static void go(int map, int zone) throws InterruptedException {
		int seen = ActionSender.arrivals;
		ActionSender.get().gotoMap(map, zone);
		// Polls every 50 ms for at most 7000 ms, that is 140 polls, then returns whether or not
		// the map arrived.
		for (int waited = 0; ActionSender.arrivals == seen && waited < 7000; waited += 50) Game.sleep(50);
	}

	/** Paces the turn after an attack: waits ms, or 300 ms for -1. */
	final void updateFocus(int ms) throws InterruptedException {
		Game.sleep(ms < 0 ? 300 : ms);
	}

	/** The fight options as a mask: 1 any monster, 2 area skill hits (useAoe), 4 a self buff first (useBuff). */
	final int findTarget(boolean any, boolean aoe, boolean buff, boolean other) {
		return (any ? 1 : 0) | (aoe ? 2 : 0) | (buff ? 4 : 0) | (other ? 8 : 0);
	}

	/** The first of the own skills of that kind that is ready, or null. */
	private static Quest readySkill(int kind) {
		for (int i = 0; i < Player.self().quests.size(); i++) {
			Quest q = (Quest) Player.self().quests.elementAt(i);
			if (q.info.kind == kind && !q.isCoolingDown()) return q;
		}
		return null;
	}

	/**
	 * Hunts: walks to the nearest live monster of template index (-1: any) and hits the one attackTarget picks there,
	 * with an area skill where mask has 2, after a ready buff on itself where mask has 4.
	 */
	final void attack(int index, int mask) throws InterruptedException {
		Player me = Player.self();
		Labels best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Labels m = (Labels) World.monsters.elementAt(i);
			int d = Geo.distance(me.posX, me.posY, m.posX, m.posY);
			if (m.hp > 0 && (index < 0 || m.templateId == index) && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		// Cleared before the search result is used, so a turn that finds no monster leaves no
		// target.
		target = null;
		if (best == null) return;
		if (me.posX != best.posX || me.posY != best.posY) {
			Player.moveTo(best.posX, best.posY);
			// Waits up to 1000 ms for the walk to end, then attacks anyway.
			for (int waited = 0; me.busyTicks > 0 && waited < 1000; waited += 50) Game.sleep(50);
		}
		// A mask of 0 or below disables both the buff and the area skill.
		Quest buff = mask > 0 && (mask & 4) != 0 ? readySkill(3) : null, area = mask > 0 && (mask & 2) != 0 ? readySkill(2) : null;
		if (buff != null) {
			buff.lastUsed = System.currentTimeMillis();
			ActionSender.get().useSkill(buff.info.id, -1);
		}
		int skillId = -1;
		if (Game.skillList.size() > 0) {
			// Skills rotate: the first is used and moved to the end. Example: 4, 7, 9 becomes 7,
			// 9, 4.
			skillId = ((Integer) Game.skillList.firstElement()).intValue();
			Game.skillList.removeElementAt(0);
			Game.skillList.addElement(new Integer(skillId));
		}
		// Set before attackTarget so a skill cast during the pick aims at this monster.
		ActionSender.get().targetId = best.id;
		target = attackTarget(me, 0, skillId, best, false);
		if (target == null) return;
		if (area != null) area.lastUsed = System.currentTimeMillis();
		ActionSender.get().attack(target.id, area != null ? area.info.id : -1);
	}

	/** The PK fight: hits the nearest other living player on the map. */
	final void attack() {
		Player me = Player.self(), foe = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.characters.size(); i++) {
			Player p = (Player) World.characters.elementAt(i);
			int d = Geo.distance(me.posX, me.posY, p.posX, p.posY);
			// Only players with a known maximum hp who are still alive count. NPCs with no hp
			// shown are skipped.
			if (p.maxHp > 0 && p.hp > 0 && d < bestDistance) {
				foe = p;
				bestDistance = d;
			}
		}
		if (foe != null) ActionSender.get().attack(foe.id, -1);
	}

	/** Goes toward map and zone (zone below 0: any), then walks to x,y (-1: anywhere), one step a turn. */
	final void travel(int map, int zone, int x, int y) throws InterruptedException {
		Player me = Player.self();
		// A zone below 0 matches any zone. Changing maps waits for the arrival, and walking waits
		// for the next turn.
		if (map != Config.mapId || zone >= 0 && zone != Config.zoneId) {
			go(map, zone);
		} else if (x >= 0 && y >= 0 && (me.posX != x || me.posY != y) && me.busyTicks == 0) {
			Player.moveTo(x, y);
		}
	}

	/** True while the own player is alive and standing still, so it can cast on others. */
	final boolean ready() {
		return Player.self().hp > 0 && Player.self().busyTicks == 0;
	}
}
