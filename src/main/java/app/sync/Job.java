package app.sync;

/**
 * A job the runner (TaskUtil) holds: the runner calls tick() in a loop. The job's place is mapId/zoneId at
 * targetX/targetY (-1: anywhere); anyZone makes any zone of the map do. clanMapId is the clan route's stage map.
 */
public class Job {
	/** The running job, and how many ticks it has had. */
	public static Job current;
	public int counter;

	/**
	 * -1 means unset or anywhere. The runner sets clanMapId while AutoSiege.autoMode is on and the
	 * map is 87 to 90.
	 */
	public int mapId = -1, zoneId = -1, targetX = -1, targetY = -1, clanMapId;
	public boolean anyZone, autoMode;
	private Mob target;

	static {
		Static.regClass(53);
	}

	public static void cinitclone() {
		current = null;
	}

	public static void clears() {
		current = null;
	}

	/** Resets the job's start state. */
	public void reset() {
		mapId = zoneId = targetX = targetY = -1;
		anyZone = false;
		autoMode = false;
		target = null;
	}

	/** Called when the runner drops the job. */
	public void cancel() {
		target = null;
	}

	/** One turn of the job. */
	protected void tick() throws InterruptedException {
	}

	/** Picks the mob to attack once the player stands at the candidate, enemy. */
	protected Mob chooseTarget(PlayerState self, int x, int y, PlayerState enemy, boolean keepAlive)
			throws InterruptedException {
		// Subclasses may swap the candidate or return null to skip the attack. This default takes
		// it as it is.
		return (Mob) enemy;
	}

	/** Casts the queued skill (-1: none) at the current target. */
	final void handleQueue(int skillId, boolean deathPenalty) {
		// The skill goes to ChatManager's current targetId, which attack() sets before calling
		// chooseTarget.
		if (skillId >= 0) ChatManager.get().useSkill(skillId, ChatManager.get().targetId);
	}

	/** The live mob nearest to x,y, or null. */
	public static Mob nearestMob(int x, int y) {
		Mob best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Mob m = (Mob) World.monsters.elementAt(i);
			int d = Utils.distance(x, y, m.posX, m.posY);
			// Dead mobs are skipped. On equal distance the earlier mob in the list wins, because
			// the test is a strict <.
			if (m.hp > 0 && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		return best;
	}

	/** True when the current player is dead, so the PK jobs end. */
	public static boolean shouldStop() {
		return PlayerState.current().hp <= 0;
	}

	/** Ends the running job. */
	public static void stop(boolean now) {
		if (now) TaskUtil.instance.start(null);
	}

	/** True while the current player is dead. */
	public static boolean isHalted() {
		return PlayerState.current().hp <= 0;
	}

	/** Brings a dead current player back: going back onto the map restores its hp. */
	public static void resume(boolean revive) throws InterruptedException {
		if (revive) go(Constants.currentMapId, Constants.currentZoneId);
	}

	/** Asks for map and zone and waits up to 7 s for the arrival. */
	private static void go(int map, int zone) throws InterruptedException {
		int seen = ChatManager.arrivals;
		ChatManager.get().gotoMap(map, zone);
		// Arrival shows as a change in ChatManager.arrivals. The loop polls every 50 ms, at most
		// 140 times (7000 ms), and returns even if no arrival came.
		for (int waited = 0; ChatManager.arrivals == seen && waited < 7000; waited += 50) TaskUtil.sleep(50);
	}

	/** Paces the turn after an attack: waits ms, or 300 ms for -1. */
	final void step(int ms) throws InterruptedException {
		TaskUtil.sleep(ms < 0 ? 300 : ms);
	}

	/** The mob kinds to hunt as a mask: 1 normal, 2 elite, 4 boss. */
	final int findTarget(boolean normal, boolean elites, boolean bosses, boolean other) {
		// Bit n stands for Mob.kind n, since attack() tests 1 << kind: kind 0 is 1, kind 1 is 2,
		// kind 2 is 4, kind 3 is 8.
		return (normal ? 1 : 0) | (elites ? 2 : 0) | (bosses ? 4 : 0) | (other ? 8 : 0);
	}

	/**
	 * Hunts: walks to the nearest live mob of template tier (-1: any) whose kind is in mask, and hits the one
	 * chooseTarget picks there.
	 */
	final void attack(int tier, int mask) throws InterruptedException {
		PlayerState me = PlayerState.current();
		Mob best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.monsters.size(); i++) {
			Mob m = (Mob) World.monsters.elementAt(i);
			int d = Utils.distance(me.posX, me.posY, m.posX, m.posY);
			if (m.hp > 0 && (tier < 0 || m.templateId == tier) && (mask & (1 << m.kind)) != 0 && d < bestDistance) {
				best = m;
				bestDistance = d;
			}
		}
		// The target is cleared first, so a turn that finds no mob leaves it null.
		target = null;
		if (best == null) return;
		if (me.posX != best.posX || me.posY != best.posY) {
			PlayerState.walkTo(best.posX, best.posY);
			// This waits up to 1 s (20 polls) for the walk to finish. The attack is sent even if
			// the walk is still pending.
			for (int waited = 0; me.pendingSteps > 0 && waited < 1000; waited += 50) TaskUtil.sleep(50);
		}
		int skillId = -1;
		// The queue rotates: the first skill is used and moved to the back. For example [3,5,9]
		// uses 3 and leaves [5,9,3].
		if (TaskUtil.queue.size() > 0) {
			skillId = ((Integer) TaskUtil.queue.firstElement()).intValue();
			TaskUtil.queue.removeElementAt(0);
			TaskUtil.queue.addElement(new Integer(skillId));
		}
		ChatManager.get().targetId = best.id;
		target = chooseTarget(me, 0, skillId, best, false);
		if (target != null) ChatManager.get().attack(target.id, -1);
	}

	/** The PK fight: hits the nearest other living player on the map. */
	final void attack() {
		PlayerState me = PlayerState.current(), foe = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < World.characters.size(); i++) {
			PlayerState p = (PlayerState) World.characters.elementAt(i);
			int d = Utils.distance(me.posX, me.posY, p.posX, p.posY);
			// Entries without a known max hp are passed over, and so are the dead.
			if (p.maxHp > 0 && p.hp > 0 && d < bestDistance) {
				foe = p;
				bestDistance = d;
			}
		}
		if (foe != null) ChatManager.get().attack(foe.id, -1);
	}

	/** Goes toward map and zone (zone below 0: any), then walks to x,y (-1: anywhere), one step a turn. */
	final void moveTo(int map, int zone, int x, int y) throws InterruptedException {
		PlayerState me = PlayerState.current();
		// && binds tighter than ||: travel when the map differs, or when a zone is given and
		// differs.
		if (map != Constants.currentMapId || zone >= 0 && zone != Constants.currentZoneId) {
			go(map, zone);
		} else if (x >= 0 && y >= 0 && (me.posX != x || me.posY != y) && me.pendingSteps == 0) {
			PlayerState.walkTo(x, y);
		}
	}

	/** True while the current player is alive and standing still, so it can cast on others. */
	final boolean canAct() {
		return PlayerState.current().hp > 0 && PlayerState.current().pendingSteps == 0;
	}
}
