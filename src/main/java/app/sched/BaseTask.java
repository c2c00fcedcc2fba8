package app.sched;

/**
 * A task the runner (Session) holds: the runner calls step() in a loop. The task's place is mapId/zoneId at
 * targetX/targetY (-1: anywhere); arrived makes any zone of the map do. phase is the territory route's stage map.
 */
public abstract class BaseTask {
	/** The running task, and how many steps it has had. */
	public static BaseTask current;
	public int changeCount;

	public int mapId = -1, zoneId = -1, targetX = -1, targetY = -1, phase;
	public boolean arrived, flag;
	private RoleTable target;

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
		arrived = false;
		flag = false;
		target = null;
	}

	/** Called when the runner drops the task. */
	public void stop() {
		target = null;
	}

	/** One turn of the task. */
	protected void step() throws InterruptedException {
	}

	/** Picks the monster to attack once the hero stands at the candidate, enemy. */
	protected RoleTable selectTarget(Player hero, int x, int y, Player enemy, boolean flag) throws InterruptedException {
		return (RoleTable) enemy;
	}

	/** Casts the queued skill y (-1: none) at the current target. */
	final void attack(int y, boolean flag) {
		if (y >= 0) GameClient.get().useSkill(y, GameClient.get().targetId);
	}

	/** The live monster nearest to x,y, or null. */
	final RoleTable findTarget(int x, int y) {
		RoleTable best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < GameState.monsters.size(); i++) {
			RoleTable m = (RoleTable) GameState.monsters.elementAt(i);
			int d = GeoUtil.distance(x, y, m.x, m.y);
			if (m.hp > 0 && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		return best;
	}

	/** True while the current player cannot act: it is dead. */
	public static boolean shouldStop() {
		return Player.current().hp <= 0;
	}

	/** Handles a dead current player: going back onto the map brings it back with full hp. */
	public static void finish(boolean revive) throws InterruptedException {
		if (revive) go(MapInfo.currentMapId, MapInfo.currentZoneId);
	}

	/** Asks for map and zone and waits up to 7 s for the arrival. */
	private static void go(int map, int zone) throws InterruptedException {
		int seen = GameClient.arrivals;
		GameClient.get().gotoMap(map, zone);
		for (int waited = 0; GameClient.arrivals == seen && waited < 7000; waited += 50) Session.sleep(50);
	}

	/** Paces the turn after an attack: waits ms, or 300 ms for -1. */
	final void issue(int ms) throws InterruptedException {
		Session.sleep(ms < 0 ? 300 : ms);
	}

	/** The monster kinds to hunt as a mask: 1 normal, 2 elite, 4 boss. */
	final int chooseTarget(boolean normal, boolean elite, boolean boss, boolean other) {
		return (normal ? 1 : 0) | (elite ? 2 : 0) | (boss ? 4 : 0) | (other ? 8 : 0);
	}

	/**
	 * Hunts: walks to the nearest live monster of template index (-1: any) whose kind is in mask, and hits the one
	 * selectTarget picks there.
	 */
	final void issue(int index, int mask) throws InterruptedException {
		Player me = Player.current();
		RoleTable best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < GameState.monsters.size(); i++) {
			RoleTable m = (RoleTable) GameState.monsters.elementAt(i);
			int d = GeoUtil.distance(me.x, me.y, m.x, m.y);
			if (m.hp > 0 && (index < 0 || m.templateId == index) && (mask & (1 << m.kind)) != 0 && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		target = null;
		if (best == null) return;
		if (me.x != best.x || me.y != best.y) {
			Player.moveTo(best.x, best.y);
			for (int waited = 0; me.pathLeft > 0 && waited < 1000; waited += 50) Session.sleep(50);
		}
		int skillId = -1;
		if (Session.queue.size() > 0) {
			skillId = ((Integer) Session.queue.firstElement()).intValue();
			Session.queue.removeElementAt(0);
			Session.queue.addElement(new Integer(skillId));
		}
		GameClient.get().targetId = best.playerId;
		target = selectTarget(me, 0, skillId, best, false);
		if (target != null) GameClient.get().attack(target.playerId, -1);
	}

	/** The PK fight: hits the nearest other living player on the map. */
	final void sendAttack() {
		Player me = Player.current(), foe = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < GameState.characters.size(); i++) {
			Player p = (Player) GameState.characters.elementAt(i);
			int d = GeoUtil.distance(me.x, me.y, p.x, p.y);
			if (p.maxHp > 0 && p.hp > 0 && d < bestDistance) {
				foe = p;
				bestDistance = d;
			}
		}
		if (foe != null) GameClient.get().attack(foe.playerId, -1);
	}

	/** Goes toward map and zone (zone below 0: any), then walks to x,y (-1: anywhere), one step a turn. */
	final void travelTo(int map, int zone, int x, int y) throws InterruptedException {
		Player me = Player.current();
		if (map != MapInfo.currentMapId || zone >= 0 && zone != MapInfo.currentZoneId) {
			go(map, zone);
		} else if (x >= 0 && y >= 0 && (me.x != x || me.y != y) && me.pathLeft == 0) {
			Player.moveTo(x, y);
		}
	}

	/** True while the last monster attacked is alive. */
	final boolean hasTargetNear() {
		return target != null && target.hp > 0;
	}
}
