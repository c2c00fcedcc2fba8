package unnamed;

/**
 * A task the runner (GameClient) holds: the runner calls runTurn() in a loop. The task's place is mapId/zoneId at
 * posX/posY (-1: anywhere); ignoreZone makes any zone of the map do.
 */
public abstract class BaseTask {
	/**
	 * Set here and again on every "me" line from the server.
	 */
	public static Character hero;

	/**
	 * -1 means anywhere.
	 */
	public int mapId = -1, zoneId = -1, posX = -1, posY = -1, autoMapId;
	public boolean ignoreZone, flag;
	private MonsterInfo target;

	static {
		Static.regClass(53);
	}

	public static void cinitclone() {
		hero = Character.current();
	}

	public static void clears() {
		hero = null;
	}

	/** Resets the task's start state. */
	public void recordStart() {
		mapId = zoneId = posX = posY = -1;
		ignoreZone = false;
		flag = false;
		target = null;
	}

	/** One turn of the task. */
	protected void runTurn() throws InterruptedException {
	}

	/** Picks the monster to attack once the player stands at current, the candidate. */
	protected MonsterInfo selectTarget(Character origin, int radius, int skillId, Character current, boolean forced)
			throws InterruptedException {
		// By default the candidate itself is attacked; subclasses decide otherwise.
		return (MonsterInfo) current;
	}

	final void castSkill(int skillId, boolean forced) {
		if (skillId >= 0) ActionSender.instance().castSkill(skillId);
	}

	final MonsterInfo findMonsterAt(int x, int y) {
		for (int i = 0; i < CharacterRegistry.monsters.size(); i++) {
			MonsterInfo m = (MonsterInfo) CharacterRegistry.monsters.elementAt(i);
			if (m.posX == x && m.posY == y && m.currentStat > 0) return m;
		}
		return null;
	}

	/** True while the own player cannot act: it is dead. */
	public static boolean isBlocked() {
		return Character.current().currentStat <= 0;
	}

	/** Handles a dead own player: going back onto the map brings it back with full hp. */
	public static void finish(boolean revive) throws InterruptedException {
		if (revive) go(Constants.currentMapId, Constants.currentZoneId);
	}

	/** Asks for map and zone and waits up to 7 s for the arrival. */
	private static void go(int map, int zone) throws InterruptedException {
		// The count is read before the request, so an arrival that comes in quickly is still seen.
		// The wait polls every 50 ms and stops at 7000 ms without reporting that it timed out.
		int seen = ActionSender.arrivals;
		ActionSender.instance().gotoMap(map, zone);
		for (int waited = 0; ActionSender.arrivals == seen && waited < 7000; waited += 50) GameClient.sleep(50);
	}

	/** Paces the turn after an attack: waits ms, or 300 ms for -1. */
	final void finishTurn(int ms) throws InterruptedException {
		GameClient.sleep(ms < 0 ? 300 : ms);
	}

	/** The monster kinds to hunt as a mask: 1 normal, 2 elite, 4 boss. */
	final int selectTargets(boolean normal, boolean elite, boolean boss, boolean other) {
		// Kind k is bit 1 << k, as attackTarget tests it: normal plus boss gives 5, and 8 stands
		// for other.
		return (normal ? 1 : 0) | (elite ? 2 : 0) | (boss ? 4 : 0) | (other ? 8 : 0);
	}

	/**
	 * Hunts: goes to the nearest live monster of template monsterIndex (-1: any) whose kind is in mask, and hits the
	 * one selectTarget picks there.
	 */
	final void attackTarget(int monsterIndex, int mask) throws InterruptedException {
		Character me = Character.current();
		MonsterInfo best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < CharacterRegistry.monsters.size(); i++) {
			MonsterInfo m = (MonsterInfo) CharacterRegistry.monsters.elementAt(i);
			int d = StringUtils.distance(me.posX, me.posY, m.posX, m.posY);
			if (m.currentStat > 0 && (monsterIndex < 0 || m.templateId == monsterIndex) && (mask & (1 << m.kind)) != 0
					&& d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		// Cleared first, so hasTarget is false when no monster qualifies.
		target = null;
		if (best == null) return;
		if (me.posX != best.posX || me.posY != best.posY) Character.teleport(best.posX, best.posY);
		int skillId = -1;
		// Skills rotate: [3,5,7] uses 3 and leaves the queue as [5,7,3]. An empty queue gives -1.
		if (GameClient.skillQueue.size() > 0) {
			skillId = ((Integer) GameClient.skillQueue.firstElement()).intValue();
			GameClient.skillQueue.removeElementAt(0);
			GameClient.skillQueue.addElement(new Integer(skillId));
		}
		// Set before selectTarget, so a skill cast inside it aims at the chosen monster.
		ActionSender.instance().targetId = best.ownId;
		target = selectTarget(me, 0, skillId, best, false);
		if (target != null) {
			ActionSender.instance().attack(target.ownId, -1);
			GameClient.pendingPacket.targetId = target.ownId;
			GameClient.pendingPacket.count++;
		}
	}

	/** Goes toward map and zone (zone below 0: any), then to x,y (-1: anywhere), one step a turn. */
	final void travelTo(int map, int zone, int x, int y) throws InterruptedException {
		Character me = Character.current();
		// A zone below 0 accepts any zone. A map change comes first; the position is only sought
		// once on the right map, which takes a later turn.
		if (map != Constants.currentMapId || zone >= 0 && zone != Constants.currentZoneId) {
			go(map, zone);
		} else if (x >= 0 && y >= 0 && (me.posX != x || me.posY != y)) {
			Character.teleport(x, y);
		}
	}

	/** The PK fight: hits the nearest other living player on the map. */
	final void update() {
		Character me = Character.current(), foe = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < CharacterRegistry.characters.size(); i++) {
			Character c = (Character) CharacterRegistry.characters.elementAt(i);
			int d = StringUtils.distance(me.posX, me.posY, c.posX, c.posY);
			// baseStat > 0 passes only entries whose hp was sent, which leaves out NPC lines
			// without hp fields.
			if (c.baseStat > 0 && c.currentStat > 0 && d < bestDistance) {
				foe = c;
				bestDistance = d;
			}
		}
		if (foe != null) ActionSender.instance().attack(foe.ownId, -1);
	}

	/** True while the last monster attacked is alive. */
	final boolean hasTarget() {
		return target != null && target.currentStat > 0;
	}
}
