/*
 * Drives an AutoTask through a daily schedule of stages chosen by the state field; step is called
 * repeatedly, and each call does one short action or wait and returns. Stage 0 hunts on the chosen
 * map and zone, with party revive and support casts; stage 1 is entered by the clock and stage 2
 * from stage 0 through advanceState, and both run from the home map and zone under time limits.
 * Stage 3 sends a short series of requests at home before returning to stage 0, and stage 5 idles
 * on map 80. advanceState moves between stages. The home map, zone and schedule times are static
 * settings kept as five ints under the key V6Updhd, and several stages block on SyncGate waits.
 */
package app.update;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

public final class UpdhdTask extends AutoTask {

	private int homeCity;
	/**
	 * Mode passed to attack in stage 0. start sets it from the player flags: 7 when both fast and
	 * safe mode are on, 3 for fast only, 5 for safe only, else 1.
	 */
	private int waitMode;
	public int state;
	/**
	 * savedMapId, savedZoneId and savedStayPut hold the hunt target saved on leaving stage 0,
	 * restored once stage 0 resumes at homeCity.
	 */
	public int savedMapId;
	public int savedZoneId;
	public boolean savedStayPut;
	/**
	 * Day of month when the last scheduled stage began; a different current day lets the
	 * start-hour rule fire again.
	 */
	public int dayMarker;
	/**
	 * Start time in ms of the current stage, checked against the time limits of stages 1, 2 and 5.
	 */
	public long stateTime;
	private long lastActionTime;
	private long lastItemTime;
	public int index;
	public boolean active;
	/**
	 * Cleared on entering stage 1; once it is true, the leader moves stage 1 on to stage 3.
	 */
	public static boolean eventDone = false;
	public static boolean exitRequested = false;
	public static boolean holdOnExit = false;
	public static boolean idleStopped = false;
	/**
	 * Taken from start's active argument. When true, stage 0 casts support on the leader instead
	 * of hunting.
	 */
	private boolean sawDeparture;
	private boolean hasPendingTask;
	private static int homeMap;
	private static int homeZone;
	private static int startHour;
	private static int startMinute;
	private static int endHour;

	static {
		Static.regClass(4);
		cinitclone();
	}

	/**
	 * Sets the defaults, then overwrites them from the stored record. The read order must match
	 * saveSettings. If reading throws, for example because the record is shorter than twenty
	 * bytes, the trace is printed and any values read before the failure stay in place.
	 */
	public static void cinitclone() {
		homeMap = 1;
		homeZone = 27;
		startHour = 2;
		startMinute = 10;
		endHour = 12;

		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(Store.read("V6Updhd"));
			DataInputStream dis = new DataInputStream(bis);
			homeMap = dis.readInt();
			homeZone = dis.readInt();
			startHour = dis.readInt();
			startMinute = dis.readInt();
			endHour = dis.readInt();
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes all five settings in the order cinitclone reads them. A failed write is only printed,
	 * and the in-memory value stays changed.
	 */
	private static void saveSettings() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			dos.writeInt(homeMap);
			dos.writeInt(homeZone);
			dos.writeInt(startHour);
			dos.writeInt(startMinute);
			dos.writeInt(endHour);
			dos.flush();
			bos.flush();
			Store.write("V6Updhd", bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each setter rewrites the whole five-value record, not just the changed field.
	 */
	public static void setHomeMap(int value) {
		homeMap = value;
		saveSettings();
	}

	public static void setHomeZone(int value) {
		homeZone = value;
		saveSettings();
	}

	public static void setStartHour(int value) {
		startHour = value;
		saveSettings();
	}

	public static void setStartMinute(int value) {
		startMinute = value;
		saveSettings();
	}

	public static void setEndHour(int value) {
		endHour = value;
		saveSettings();
	}

	/**
	 * Resets the base task, targets the given map and zone, and starts stage 0 as active. Setting
	 * homeCity to -1 makes stage 0 record the first town or safe map it sees.
	 */
	public void start(int index, int map, int zone, boolean active, boolean hasTask) {
		ItemTemplate first = ItemTemplates.get((short) 261);
		ItemTemplate second = ItemTemplates.get((short) 260);
		Bot.itemCount(first.id);
		Bot.itemCount(second.id);
		super.reset();
		mapId = map;
		zoneId = zone;
		this.index = index;
		sawDeparture = active;
		hasPendingTask = hasTask;
		waitMode = (Player.fastMode && Player.safeMode) ? 7 : (Player.fastMode ? 3 : (Player.safeMode ? 5 : 1));
		state = 0;
		this.active = true;
		homeCity = -1;
		lastActionTime = System.currentTimeMillis();
		Calendar cal = Util.now();
		// Before 02:00 the previous day counts. A start at 01:30 on the 15th stores 14, so at
		// 02:15 that day the schedule still sees a new day.
		dayMarker = cal.get(Calendar.HOUR_OF_DAY) < 2 ? (cal.get(Calendar.DAY_OF_MONTH) - 1) : cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Transitions: 0 to 2, saving the hunt target and clearing the exit flags; 1 and 2 to 3; 3 to
	 * 0, resuming the bot when Player.resumeAfterEvent is set; 4 and 5 to 0. Every move clears
	 * active, and any other state is left unchanged.
	 */
	public void advanceState() {
		if (state == 0) {
			state = 2;
			stateTime = System.currentTimeMillis();
			dayMarker = Util.now().get(Calendar.DAY_OF_MONTH);
			savedMapId = mapId;
			savedZoneId = zoneId;
			savedStayPut = stayPut;
			active = false;
			exitRequested = false;
			holdOnExit = false;
			return;
		}
		if (state == 1) {
			state = 3;
			stateTime = System.currentTimeMillis();
			active = false;
			return;
		}
		if (state == 2) {
			state = 3;
			stateTime = System.currentTimeMillis();
			active = false;
			return;
		}
		if (state == 3) {
			state = 0;
			active = false;
			stateTime = System.currentTimeMillis();
			if (Player.resumeAfterEvent) {
				Bot.instance.resume();
			}
			return;
		}
		if (state == 4) {
			state = 0;
			active = false;
			return;
		}
		if (state == 5) {
			state = 0;
			active = false;
			return;
		}
	}

	public void cleanup() {
		super.cleanup();
	}

	public void step() throws InterruptedException {
		// A dead player finishes the task before any stage logic runs.
		if (Player.me().hp <= 0) {
			AutoTask.finish(true);
			return;
		}
		// The clock is read once per call, and every schedule check below uses these values.
		Calendar cal = Util.now();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		switch (state) {
			case 0:
				// Back from another stage with a home known: walk to homeCity, then send a request
				// and wait up to 5 s for a release. Only a release in time restores the saved hunt
				// target and resumes hunting; otherwise the next call tries again.
				if (!active && homeCity > 0) {
					if (World.mapId != homeCity) {
						travel(homeCity, -2, -1, -1);
						return;
					}
					World.request(5, 1, 0);
					if (SyncGate.waitFiveSeconds()) {
						active = true;
						mapId = savedMapId;
						zoneId = savedZoneId;
						stayPut = savedStayPut;
						flag = false;
					}
					return;
				}
				// homeCity is recorded only once, from the first town or safe-zone map seen after
				// start.
				if (homeCity < 0 && (World.isTown(World.mapId) || World.isSafeZone(World.mapId))) {
					homeCity = World.mapId;
				}
				// && binds tighter than ||. The stage changes either on a new day at or after hour
				// startHour with the minute at least startMinute, or during the first five
				// minutes of hour endHour on any day. Example: with 2 and 10, 02:15 qualifies
				// but 03:05 does not.
				if (day != dayMarker && hour >= startHour && minute >= startMinute || hour == endHour && minute < 5) {
					// During the endHour hour this enters stage 1 directly. Otherwise
					// advanceState moves stage 0 to stage 2.
					if (hour == endHour && minute <= 5) {
						// switch straight into the event stage
						if (state == 0) {
							state = 1;
							stateTime = System.currentTimeMillis();
							dayMarker = Util.now().get(Calendar.DAY_OF_MONTH);
							savedMapId = mapId;
							savedZoneId = zoneId;
							savedStayPut = stayPut;
							active = false;
							eventDone = false;
							return;
						}
						state = 0;
						active = false;
						stateTime = System.currentTimeMillis();
						if (Player.resumeAfterEvent) {
							Bot.instance.resume();
						}
						return;
					}
					advanceState();
					return;
				}
				if (mapId == World.mapId && zoneId == World.zoneId) {
					if (!hasPendingTask && !sawDeparture) {
						// Experience as a whole percent of the level's table value. Example: 7000
						// of 10000 gives 70, which stops the bot when Bot.stopAtExp is set.
						long expPercent = Player.me().exp * 100L / World.expTable[Player.me().level];
						if (expPercent >= 70L && Bot.stopAtExp) {
							Bot.instance.stop();
							Bot.sleep(500L);
							return;
						}
						attack(index, waitMode);
						handle(-1);
						// Uses item 282 at most once every 30000 ms, and only while the player
						// holds it.
						if (System.currentTimeMillis() - lastItemTime >= 30000L && Player.hasItem(282)) {
							Net.get().useItem(Player.itemSlot(282));
							lastItemTime = System.currentTimeMillis();
						}
						return;
					}
					Player self = Player.me();
					// The leader is the actor of the first party entry, or null with an empty
					// party.
					Player leader = World.party.size() > 0 ? ((PartyMember) World.party.firstElement()).actor : null;
					// revive a fallen party member with the first revive skill
					if (hasPendingTask && World.party.size() > 0 && self.profession.id == 6) {
						for (int i = 0; i < self.skills.size(); i++) {
							Skill skill = (Skill) self.skills.elementAt(i);
							// Only the first skill of category 4 counts. If it is cooling down,
							// the loop breaks without trying another. One fallen member is revived
							// per call, and the player then returns to its old spot.
							if (skill != null && skill.template.category == 4) {
								if (!skill.isCoolingDown()) {
									for (int j = 0; j < World.party.size(); j++) {
										PartyMember member = (PartyMember) World.party.elementAt(j);
										if (member.id != self.id && member.actor != null && member.actor.hp <= 0) {
											int oldX = self.posX;
											int oldY = self.posY;
											Player fallen = member.actor;
											Player.moveTo(fallen.posX, fallen.posY);
											Net.get().revive(member.id);
											skill.lastUse = System.currentTimeMillis();
											skill.used = true;
											self.playEffect(World.skillEffects[skill.template.id], 0);
											Thread.sleep(1000L);
											Player.moveTo(oldX, oldY);
											return;
										}
									}
								}
								break;
							}
						}
					}
					// cast a ready support skill on the party leader
					if (sawDeparture && isReady() && leader != null && self.profession.id == 6) {
						for (int i = 0; i < self.skills.size(); i++) {
							Skill skill = (Skill) self.skills.elementAt(i);
							// Skill 47 is cast only when the leader's HP is below the integer
							// share buffHpPercent of max. Example: max 2000 at 50 percent gives
							// 1000, so HP 900 qualifies.
							if (skill != null && !skill.isCoolingDown() && skill.template.category == 2
									&& (skill.template.id < 67 || skill.template.id > 72)
									&& (skill.template.id != 47 || leader.hp < leader.maxHp * Player.buffHpPercent / 100)) {
								int oldX = self.posX;
								int oldY = self.posY;
								Player.moveTo(leader.posX, leader.posY);
								Net.get().selectSkill(skill.template.id);
								Net.get().castSkill();
								skill.lastUse = System.currentTimeMillis();
								skill.used = true;
								self.playEffect(World.skillEffects[skill.template.id], 0);
								Thread.sleep(1000L);
								Player.moveTo(oldX, oldY);
								return;
							}
						}
						return;
					}
					return;
				}
				// Away from the hunt map or zone: travel toward the target.
				travel(mapId, zoneId, targetX, targetY);
				return;

			case 1:
				// Stage 1 lasts at most 7200000 ms, two hours, and needs events enabled and a
				// leader name; otherwise it advances to stage 3.
				if (Player.eventEnabled && Bot.leaderName != null && System.currentTimeMillis() - stateTime < 7200000L) {
					if (World.mapId != homeMap || World.zoneId != homeZone) {
						travel(homeMap, homeZone, -1, -1);
						return;
					}
					Job job = Player.findJob(1);
					// Only the player named as leader sends the requests below; the others travel
					// and gather but return before each request.
					boolean targetOk = Player.me().name.equals(Bot.leaderName);
					if (eventDone && targetOk) {
						advanceState();
						Net.get().sendCommand("sts");
						return;
					}
					if (job == null) {
						// Walks to NPC 25 and waits up to 300000 ms, five minutes, for every
						// listed member to come within 100 units.
						Player city = World.findNpc(25);
						Player.moveTo(city.posX, city.posY);
						SyncGate.waitUntilNear(300000L);
						if (!targetOk) return;
						World.request(25, World.eventStep + 1, 0);
						SyncGate.waitForResult();
						Thread.sleep(2000L);
						return;
					}
					if (!targetOk) return;
					// Job status 18 or 19 sends option 1; a finished count sends option 2 and
					// waits for confirmation instead.
					if (job.status == 18 || job.status == 19) {
						World.request(25, World.eventStep + 1, 1);
						SyncGate.waitForResult();
						Thread.sleep(2000L);
						return;
					}
					if (job.done >= job.total) {
						World.request(25, World.eventStep + 1, 2);
						SyncGate.waitForConfirm();
						Thread.sleep(2000L);
						return;
					}
					// Otherwise it hunts for the job with the shared attack task, held in place,
					// and sends its map, zone and option as an att command.
					AttackTask attack = Bot.attackTask;
					attack.reset();
					attack.stayPut = true;
					Bot.instance.start(attack);
					Net.get().sendCommand(new StringBuffer("att ").append(attack.mapId).append(" ").append(attack.zoneId).append(" ").append(attack.option).toString());
					return;
				}
				advanceState();
				return;

			case 2:
				// Stage 2 needs dungeons enabled, level 30 or more, and less than 14800000 ms, 4 h
				// 6 min 40 s, since it began.
				if (Player.dungeonEnabled && Player.me().level >= 30 && System.currentTimeMillis() - stateTime < 14800000L) {
					if (!active) {
						if (World.mapId != homeMap || World.zoneId != homeZone) {
							travel(homeMap, homeZone, -1, -1);
							return;
						}
						int level = Player.me().level;
						// Map by level: below 40 gives 91, below 50 gives 94, below 60 gives 105,
						// below 70 gives 114, and otherwise 125. Example: level 45 gives 94.
						mapId = level < 40 ? 91 : (level < 50 ? 94 : (level < 60 ? 105 : (level < 70 ? 114 : 125)));
						flag = true;
						stayPut = false;
						// Levels 60 to 69 leave any party and go in alone, without waiting for the
						// others.
						if (level >= 60 && level < 70) {
							if (World.party.size() > 1) {
								Net.get().leaveParty();
							}
							active = true;
							return;
						}
						// With a leader, each call waits up to 15000 ms for all targets and
						// returns to check again. With no leader name, the stage is skipped and
						// stage 3 follows.
						if (Bot.leaderName != null) {
							if (!SyncGate.allGroupsHaveTarget()) {
								SyncGate.waitUntilTarget(15000L);
								return;
							}
							active = true;
							return;
						}
						advanceState();
						return;
					}
					if (exitRequested) {
						// Exits only in a safe zone from 03:10 on: 03:09 keeps waiting, while
						// 03:10 or any later hour exits.
						if (World.isSafeZone(World.mapId) && (hour > 3 || (hour == 3 && minute >= 10))) {
							World.request(0, 2, 1);
							Net.get().finishEvent();
							if (holdOnExit) {
								advanceState();
								return;
							}
							// Clearing active makes the next call pick the map again from the
							// current level.
							active = false;
							exitRequested = false;
							return;
						}
						return;
					}
					// On the chosen map, hunt anything there.
					if (World.mapId == mapId) {
						attack(-1, -1);
						handle(-1);
						return;
					}
					Player city = Player.me();
					// Levels 60 to 69 heading for maps 114 to 116 leave the party before
					// travelling.
					if (city.level >= 60 && city.level < 70 && (mapId == 114 || mapId == 115 || mapId == 116) && World.party.size() > 1) {
						Net.get().leaveParty();
						travel(mapId, -2, -1, -1);
						return;
					} else {
						travel(mapId, -2, -1, -1);
						return;
					}
				}
				advanceState();
				return;
			case 3:
				// Stage 3 runs once from home: a request confirmed within 5 s, then four identical
				// requests 500 ms apart. Setting active makes the next call move back to stage 0.
				if (!active) {
					if (World.mapId != homeMap || World.zoneId != homeZone) {
						travel(homeMap, homeZone, -1, -1);
						return;
					}
					World.request(5, 1, 0);
					// Without a release in time, it returns and repeats the whole sequence on the
					// next call.
					if (!SyncGate.waitFiveSeconds()) return;
					World.request(24, 0, 0);
					Thread.sleep(500L);
					World.request(24, 0, 0);
					Thread.sleep(500L);
					World.request(24, 0, 0);
					Thread.sleep(500L);
					World.request(24, 0, 0);
					Thread.sleep(500L);
					active = true;
					return;
				}
				advanceState();
				return;
			case 4:
			default:
				return;
			case 5:
				// Stage 5 ends when stopped, when idling is disabled, or after 5400000 ms, 90
				// minutes.
				if (idleStopped || !Player.idleEnabled || System.currentTimeMillis() - stateTime > 5400000L) {
					advanceState();
					return;
				}
				if (World.mapId != 80) {
					travel(80, -1, -1, -1);
					return;
				}
				// While on map 80, it sends one request every 60000 ms.
				if (System.currentTimeMillis() - lastActionTime >= 60000L) {
					World.request(3, 0, 0);
					lastActionTime = System.currentTimeMillis();
				}
				return;
		}
	}

	public String toString() {
		// The name comes from the monster list only when index is a valid position in it.
		if (index >= 0 && index < Monster.list.length) {
			return new StringBuffer("Updhd ").append(Monster.list[index].name).toString();
		}
		return "Updhd";
	}

	/**
	 * Zeroes the schedule settings and flags; cinitclone loads them again.
	 */
	public static void clears() {
		eventDone = false;
		exitRequested = false;
		holdOnExit = false;
		idleStopped = false;
		homeMap = 0;
		homeZone = 0;
		startHour = 0;
		startMinute = 0;
		endHour = 0;
	}
}
