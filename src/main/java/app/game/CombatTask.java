package app.game;

/**
 * A task the runner (GameSession) holds: the runner calls tick() in a loop. The task's place is mapId/channel at
 * targetX/targetY (-1: anywhere); anyZone makes any zone of the map do.
 */
public abstract class CombatTask {
	/** The running task, and how many ticks it has had. */
	public static CombatTask current;
	/**
	 * The runner adds one before each tick().
	 */
	public int tickCount;

	public int mapId = -1, channel = -1, targetX = -1, targetY = -1, stageMapId;
	public boolean anyZone, attackEnabled;
	/** The name of the target map. */
	public String targetMapInfo;
	private TaskNames target;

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
	public void init() {
		// stageMapId, targetMapInfo and tickCount are kept.
		mapId = channel = targetX = targetY = -1;
		anyZone = false;
		attackEnabled = false;
		target = null;
	}

	/** Called when the runner drops the task. */
	public void halt() {
		target = null;
	}

	/** One turn of the task. */
	protected void tick() throws InterruptedException {
	}

	/** Picks the monster to attack once the player stands at the candidate, killer. */
	protected TaskNames chooseTarget(Player attacker, int xOff, int yOff, Player killer, boolean keepAlive)
			throws InterruptedException {
		// By default the candidate itself is attacked.
		return (TaskNames) killer;
	}

	/** Casts the queued skill skillId (-1: none) at the current target. */
	final void processQueue(int skillId, boolean keepAlive) {
		if (skillId >= 0) ActionDispatcher.get().useSkill(skillId, ActionDispatcher.get().targetId);
	}

	public static TaskNames targetAt(int x, int y) {
		for (int i = 0; i < ObjectManager.monsters.size(); i++) {
			TaskNames m = (TaskNames) ObjectManager.monsters.elementAt(i);
			if (m.posX == x && m.posY == y && m.hp > 0) return m;
		}
		return null;
	}

	/** True while the local player cannot act: it is dead. */
	public static boolean isStopped() {
		return Player.local().hp <= 0;
	}

	/** Handles a dead local player: going back onto the map brings it back with full hp. */
	public static void finish(boolean revive) throws InterruptedException {
		// finish(false) does nothing.
		if (revive) go(GameConstants.currentMapId, GameConstants.currentZoneId);
	}

	/** Asks for map and zone and waits up to 7 s for the arrival. */
	private static void go(int map, int zone) throws InterruptedException {
		int seen = ActionDispatcher.arrivals;
		ActionDispatcher.get().gotoMap(map, zone);
		// Polls every 50 ms and returns once a map line arrives, or after 7000 ms with no error
		// either way.
		for (int waited = 0; ActionDispatcher.arrivals == seen && waited < 7000; waited += 50) GameSession.waitMillis(50);
	}

	/** Paces the turn after an attack: waits ms, or 300 ms for -1. */
	final void afterAttack(int ms) throws InterruptedException {
		GameSession.waitMillis(ms < 0 ? 300 : ms);
	}

	/** The monster kinds to hunt as a mask: 1 normal, 2 elite, 4 boss. */
	final int findTarget(boolean normal, boolean boss, boolean elite, boolean other) {
		// Bit 1 << kind: kind 0 is 1, kind 1 is 2, kind 2 is 4. For example, normal plus elite
		// gives 3.
		return (normal ? 1 : 0) | (elite ? 2 : 0) | (boss ? 4 : 0) | (other ? 8 : 0);
	}

	/**
	 * Hunts: walks to the nearest live monster of template kindIndex (-1: any) whose kind is in mask, and hits the
	 * one chooseTarget picks there.
	 */
	final void attack(int kindIndex, int mask) throws InterruptedException {
		Player me = Player.local();
		TaskNames best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < ObjectManager.monsters.size(); i++) {
			TaskNames m = (TaskNames) ObjectManager.monsters.elementAt(i);
			int d = GeometryUtil.distance(me.posX, me.posY, m.posX, m.posY);
			// The strict < keeps the first of equally near monsters. A shift count of 32 or more
			// wraps, since Java uses only the low five bits.
			if (m.hp > 0 && (kindIndex < 0 || m.templateId == kindIndex) && (mask & (1 << m.kind)) != 0 && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		// Cleared before the check, so a turn with no monster leaves no target.
		target = null;
		if (best == null) return;
		if (me.posX != best.posX || me.posY != best.posY) {
			Player.walkTo(best.posX, best.posY);
			// Waits up to 1 s; pendingSteps drops to 0 when a pos or map line confirms the
			// position.
			for (int waited = 0; me.pendingSteps > 0 && waited < 1000; waited += 50) GameSession.waitMillis(50);
		}
		int skillId = -1;
		if (GameSession.queue.size() > 0) {
			// The skill queue rotates: with [3,5,8], 3 is used and the queue becomes [5,8,3].
			skillId = ((Integer) GameSession.queue.firstElement()).intValue();
			GameSession.queue.removeElementAt(0);
			GameSession.queue.addElement(new Integer(skillId));
		}
		// Set before chooseTarget so that processQueue casts at this candidate.
		ActionDispatcher.get().targetId = best.id;
		target = chooseTarget(me, 0, skillId, best, false);
		if (target != null) ActionDispatcher.get().attack(target.id, -1);
	}

	/** The PK fight: hits the nearest other living player on the map. */
	final void attack() {
		Player me = Player.local(), foe = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < ObjectManager.characters.size(); i++) {
			Player p = (Player) ObjectManager.characters.elementAt(i);
			int d = GeometryUtil.distance(me.posX, me.posY, p.posX, p.posY);
			// maxHp > 0 skips entries sent without hp, such as NPC lines that lack it.
			if (p.maxHp > 0 && p.hp > 0 && d < bestDistance) {
				foe = p;
				bestDistance = d;
			}
		}
		if (foe != null) ActionDispatcher.get().attack(foe.id, -1);
	}

	/** Goes toward map and zone (zone below 0: any), then walks to x,y (-1: anywhere), one step a turn. */
	final void moveTo(int map, int zone, int x, int y) throws InterruptedException {
		Player me = Player.local();
		if (map != GameConstants.currentMapId || zone >= 0 && zone != GameConstants.currentZoneId) {
			go(map, zone);
		} else if (x >= 0 && y >= 0 && (me.posX != x || me.posY != y) && me.pendingSteps == 0) {
			Player.walkTo(x, y);
		}
	}

	/** True while the local player is alive and standing still, so it can cast on others. */
	final boolean canSupport() {
		return Player.local().hp > 0 && Player.local().pendingSteps == 0;
	}
}
