/*
 * Runs a daily routine as a battle task: it hunts on a target map and zone, and at set clock times
 * leaves for camp, dungeon and hub menu stages before coming back. act is called repeatedly; each
 * call reads the clock and, for the current stage, fights, casts party skills, travels or calls
 * step, which advances stage and sets active false so the next stage starts with its setup. Hub
 * map and zone and the reset and camp times are static settings that every setter writes to
 * storage and cinitclone reads back. Several steps block on ThreadGate waits, so other threads'
 * done calls set their pace.
 */
package app.updater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

/**
 * Stage machine driven by tick: 0 hunts on targetMap, 1 camp, 2 dungeon, 3 hub menu, 5 event. step
 * moves 0 to 2, 1 and 2 to 3, and 3, 4 and 5 to 0.
 */
public final class UpdhdRoutine extends BattleTask {
	private boolean fullUpgrade;
	private boolean war;
	/**
	 * A town or home map id taken the first time stage 0 stands on one, -1 before; once set, stage
	 * 0 with active false goes back there and restores the saved target.
	 */
	private int returnMap;
	/**
	 * step clears it on every move; stages 0, 2 and 3 treat false as their setup still to do.
	 */
	public boolean active;
	public int stage;
	public int savedMap;
	/**
	 * Time item 282 was last used, so it is used at most once per 30 s.
	 */
	private long lastItemUse;
	public int savedZone;
	public boolean savedAutoMode;
	/**
	 * Day of month already handled; the daily stages start when today's date differs from it.
	 */
	public int day;
	public int index;
	private int waitMode;
	/**
	 * Start time of the current stage; stage 1 gives up after 2 h, stage 2 after 14,800,000 ms
	 * (about 4.1 h) and stage 5 after 90 min.
	 */
	public long ts;
	private long lastPing;
	public static boolean campFinished;
	public static boolean dungeonFinished;
	public static boolean dungeonRepeat;
	public static boolean eventStopped;
	private static int hubMap, hubZone, resetHour, resetMinute, campHour;

	/**
	 * Writes the five settings as ints in a fixed order that cinitclone reads back in the same
	 * order, so both must change together; a failed write is only printed.
	 */
	private static void save() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(stream);
		try {
			dout.writeInt(hubMap);
			dout.writeInt(hubZone);
			dout.writeInt(resetHour);
			dout.writeInt(resetMinute);
			dout.writeInt(campHour);
			dout.flush();
			stream.flush();
			Storage.save("V6Updhd", stream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each setter rewrites all five values, not just the one it changed.
	 */
	public static void setHubMap(int val) {
		hubMap = val;
		save();
	}

	public static void setHubZone(int val) {
		hubZone = val;
		save();
	}

	public static void setResetHour(int val) {
		resetHour = val;
		save();
	}

	public static void setResetMinute(int val) {
		resetMinute = val;
		save();
	}

	public static void setCampHour(int val) {
		campHour = val;
		save();
	}

	public final void start(int index, int map, int zone,
			boolean doFullUpgrade, boolean warEnabled) {
		Item first = ItemRegistry.get((short) 261);
		Item second = ItemRegistry.get((short) 260);
		Game.select(first.slot);
		Game.select(second.slot);

		super.reset();

		targetMap = map;
		targetZone = zone;
		this.index = index;

		this.fullUpgrade = doFullUpgrade;
		this.war = warEnabled;

		// Rank and fav give 7 when both are on, 3 for rank alone, 5 for fav alone and 1 for
		// neither; attack receives the value.
		waitMode = Player.rankEnabled && Player.favEnabled ? 7
				: Player.rankEnabled ? 3
						: (Player.favEnabled ? 5 : 1);
		stage = 0;
		active = true;
		returnMap = -1;
		lastPing = System.currentTimeMillis();
		Calendar calendar = Geo.now();
		// Before 02:00 the day counts as the previous date: 01:30 on the 15th gives 14, so the
		// first act after the reset time on the 15th still sees a new day.
		day = calendar.get(Calendar.HOUR_OF_DAY) < 2
				? calendar.get(Calendar.DAY_OF_MONTH) - 1
				: calendar.get(Calendar.DAY_OF_MONTH);
	}

	public final void step() {
		if (stage == 0) {
			// Map, zone and auto mode are saved here so stage 0 can restore them after the daily
			// stages.
			stage = 2;
			ts = System.currentTimeMillis();
			// Unlike start, today's date is taken with no 02:00 rule, so the daily trigger stays
			// off for the rest of this date.
			day = Geo.now().get(Calendar.DAY_OF_MONTH);
			savedMap = targetMap;
			savedZone = targetZone;
			savedAutoMode = autoMode;
			active = false;
			dungeonFinished = false;
			dungeonRepeat = false;
			return;
		}
		if (stage == 1) {
			stage = 3;
			ts = System.currentTimeMillis();
			active = false;
			return;
		}
		if (stage == 2) {
			stage = 3;
			ts = System.currentTimeMillis();
			active = false;
			return;
		}
		if (stage == 3) {
			// Back to hunting with active false, so act restores the saved target once it stands
			// on returnMap.
			stage = 0;
			active = false;
			ts = System.currentTimeMillis();
			if (Player.notifyEnabled) {
				Game.instance.finish();
			}
			return;
		}
		if (stage == 4) {
			stage = 0;
			active = false;
			return;
		}
		if (stage == 5) {
			stage = 0;
			active = false;
		}
	}

	@Override
	public final void stop() {
		super.stop();
	}

	public final void act() throws InterruptedException {
		// A dead player stops the automation and nothing else happens this call.
		if (Player.self().hp <= 0) {
			BattleTask.stopAuto(true);
			return;
		}

		Calendar cal = Geo.now();
		int date = cal.get(Calendar.DAY_OF_MONTH);

		int hour = cal.get(Calendar.HOUR_OF_DAY), minute = cal
				.get(Calendar.MINUTE);

		if (stage == 0) {
			// Restore after the daily stages: travel to returnMap, select menu 5, and only if
			// skills wakes waitFiveSeconds within 5 s put back the saved target and auto mode;
			// otherwise the next call tries again.
			if (!active && returnMap > 0) {
				if (Config.mapId != returnMap) {
					travel(returnMap, -2, -1, -1);
					return;
				}

				World.selectMenu(5, 1, 0);
				if (ThreadGate.waitFiveSeconds()) {
					active = true;

					targetMap = savedMap;
					targetZone = savedZone;
					autoMode = savedAutoMode;

					anyZone = false;
				}
				return;
			}
			if (returnMap < 0)
			{
				if (Config.isTownMap(Config.mapId) || Config.isHomeMap(Config.mapId))
					returnMap = Config.mapId;
			}
			// Fires on a new date once resetHour:resetMinute has passed, or early in campHour.
			// With defaults 2 and 10, a new date at 02:09 waits and 02:10 fires; at 12:03 with
			// campHour 12 the camp branch runs.
			if ((date != day && (hour > resetHour || hour == resetHour && minute >= resetMinute))
					|| (hour == campHour && minute < 5)) {
				if (hour == campHour && minute <= 5) {
					if (stage == 0) {
						// Enters camp, saving the target the same way step does on the dungeon
						// path.
						stage = 1;
						ts = System.currentTimeMillis();
						day = Geo.now().get(Calendar.DAY_OF_MONTH);
						savedMap = targetMap;
						savedZone = targetZone;
						savedAutoMode = autoMode;
						active = false;
						campFinished = false;
						return;
					}
					stage = 0;
					active = false;
					ts = System.currentTimeMillis();
					if (Player.notifyEnabled) {
						Game.instance.finish();
					}
				} else {
					// Otherwise step saves the target and enters the dungeon stage.
					step();
				}
			} else if (targetMap == Config.mapId && targetZone == Config.zoneId) {
				// With war or fullUpgrade set, this branch only revives or casts and never
				// attacks.
				if (this.war || this.fullUpgrade)
				{
					Player player = Player.self();

					Player owner = World.partyMembers.size() > 0
							? ((Member) World.partyMembers.firstElement()).player
							: null;

					// revive a dead party member
					if (this.war && World.partyMembers.size() > 0
							&& player.status.type == 6) {
						for (int i = 0; i < player.quests.size(); i++) {
							Quest q = (Quest) player.quests.elementAt(i);
							// Only the first quest of kind 4 is tried; the break below ends the
							// search whether or not it was used.
							if (q != null && q.info.kind == 4) {
								if (!q.isCoolingDown()) {
									for (int j = 0; j < World.partyMembers.size(); j++) {
										Member m = (Member) World.partyMembers
												.elementAt(j);
										if (m.id != player.id
												&& m.player != null
												&& m.player.hp <= 0) {
											// At most one revive per call: move to the dead
											// member, revive, mark the cooldown, wait 1 s, move
											// back.
											int oldX = player.posX, oldY = player.posY;
											Player.moveTo(m.player.posX, m.player.posY);

											ActionSender.get().revive(m.id);

											q.lastUsed = System.currentTimeMillis();
											q.used = true;
											player.showMessage(
													World.questNames[q.info.id],
													0);

											Thread.sleep(1000);

											Player.moveTo(oldX, oldY);
											return;
										}
									}
								}

								break;
							}
						}
					}

					// cast a support skill on the party owner
					if (this.fullUpgrade && ready() && owner != null
							&& player.status.type == 6) {
						for (int i = 0; i < player.quests.size(); i++) {
							Quest q = (Quest) player.quests.elementAt(i);
							// Skips skill ids 67 to 72, and skips id 47 while the owner's hp is at
							// least healPercent of max: max 2000 at 60 gives 1200, so 1300 skips
							// and 1100 casts.
							if (q != null && !q.isCoolingDown() && q.info.kind == 2
									&& !(q.info.id >= 67
											&& q.info.id <= 72)
					&& !(q.info.id == 47 && owner.hp >= (owner.maxHp * Player.healPercent
									/ 100))) {
								int oldX = player.posX, oldY = player.posY;
								Player.moveTo(owner.posX, owner.posY);

								ActionSender.get().castSkill(q.info.id);
								ActionSender.get().confirm();

								q.lastUsed = System.currentTimeMillis();
								q.used = true;
								player.showMessage(World.questNames[q.info.id], 0);

								Thread.sleep(1000);

								Player.moveTo(oldX, oldY);
								return;
							}
						}
						// With no skill ready, this call ends without attacking.
						return;
					}

				} else {
					// Experience as a whole percent of the level's table entry, in long so exp *
					// 100 cannot overflow: 7000 of 10000 gives 70, which calls handleExp when
					// autoExp is on.
					if (Player.self().exp * 100L / World.expTable[Player.self().level] >= 70L
							&& Game.autoExp) {
						Game.instance.handleExp();
						Game.sleep(500L);
						return;
					}
					attack(index, waitMode);
					updateFocus(-1);
					if (System.currentTimeMillis() - lastItemUse >= 30000L
							&& Player.hasItem(282)) {
						ActionSender.get().useItem(Player.indexOfItem(282));
						lastItemUse = System.currentTimeMillis();
					}
				}
			} else {
				travel(targetMap, targetZone, targetX, targetY);
			}
		} else if (stage == 1) {
			// Camp needs camp enabled, a leader set and under 7,200,000 ms (2 h) since the stage
			// began; otherwise step moves to stage 3.
			if (Player.campEnabled && Game.leaderName != null
					&& System.currentTimeMillis() - ts < 7_200_000) {
				if (Config.mapId == hubMap && Config.zoneId == hubZone) {
					Camp camp = Player.findCamp(1);
					boolean isLeader = Player.self().name.equals(Game.leaderName);
					// Only the leader moves on once camp is finished, sending the sts command;
					// other members keep looping here.
					if (campFinished && isLeader) {
						step();
						ActionSender.get().command("sts");
					} else if (camp == null) {
						// No camp yet: go to character 25 and wait up to 5 min for every member
						// within 100; the leader then picks the menu entry and waits up to 2 s for
						// panels2 plus 2 s more.
						Player npc = World.findCharacter(25);
						Player.moveTo(npc.posX, npc.posY);
						ThreadGate.waitForMembers(300000);

						if (isLeader) {
							World.selectMenu(25, World.menuIndex + 1, 0);
							ThreadGate.panels();
							Thread.sleep(2000);
						}
					} else if (camp.state == 18
							|| camp.state == 19) {
						World.selectMenu(25, World.menuIndex + 1, 1);
						ThreadGate.panels();
						Thread.sleep(2000);
					} else {
						// While count is under limit the leader starts the army task and sends its
						// target and slot; when full, option 2 is chosen and sessions waits up to
						// 2 s.
						if (camp.count < camp.limit) {
							if (isLeader) {
								Army army = Game.army;
								army.reset();
								army.active = true;
								Game.instance.start(army);
								ActionSender.get().command(
										"att " + army.targetMap + " "
												+ army.targetZone + " "
												+ army.slot);
							}
						} else
						{
							World.selectMenu(25, World.menuIndex + 1, 2);
							ThreadGate.sessions();
							Thread.sleep(2000);
						}
					}
				} else {
					travel(hubMap, hubZone, -1, -1);
				}
			} else {
				step();
			}
		} else if (stage == 2) {
			if (Player.dungeonEnabled && Player.self().level >= 30
					&& System.currentTimeMillis() - ts < 14_800_000) {
				if (!active) {
					if (Config.mapId == hubMap
							&& Config.zoneId == hubZone) {
						int l = Player.self().level;

						// Target by level: under 40 gives 91, 40 to 49 gives 94, 50 to 59 gives
						// 105, 60 to 69 gives 114, 70 and up gives 125; level 55 picks 105.
						targetMap = (l < 40 ? 91
								: (l < 50 ? 94
										: (l < 60
												? 105
												: (l < 70
														? 114
														: (125)))));
						anyZone = true;
						autoMode = false;

						// Outside 60 to 69 a leader's party must all be present, polled up to 15 s
						// per call, and with no leader the dungeon is skipped; inside 60 to 69 the
						// party is disbanded and the player goes alone.
						if (!(l >= 60 && l < 70)) {
							if (Game.leaderName != null) {
								if (ThreadGate.allMembersPresent())
								{
									active = true;
									return;
								}
								ThreadGate.waitForMembersFar(15000);
								return;
							} else
							{
								step();
								return;
							}
						} else {
							if (World.partyMembers.size() > 1) {
								ActionSender.get().disband();
							}
							active = true;
							return;
						}
					}

					travel(hubMap, hubZone, -1, -1);
				} else if (UpdhdRoutine.dungeonFinished) {
					// After the dungeon, waits for the home map at 03:10 or later (03:09 still
					// waits), then selects the menu and warps. Without dungeonRepeat the stage
					// restarts from the hub; with it, step moves to stage 3.
					if (Config.isHomeMap(Config.mapId)
							&& (hour > 3
									|| (hour == 3
											&& minute >= 10))) {
						World.selectMenu(0, 2, 1);
						ActionSender.get().warp();

						if (!dungeonRepeat) {
							active = false;
							UpdhdRoutine.dungeonFinished = false;
						} else {
							step();
						}
					}
				} else if (Config.mapId == targetMap) {
					attack(-1, -1);
					updateFocus(-1);
				} else {
					// Levels 60 to 69 also disband when heading for map 114, 115 or 116.
					if (Player.self().level >= 60
							&& Player.self().level < 70
							&& (targetMap == 114 || targetMap == 115
									|| targetMap == 116)) {
						if (World.partyMembers.size() > 1) {
							ActionSender.get().disband();
						}
					}

					travel(targetMap, -2, -1, -1);
				}
			} else {
				step();
			}
		} else if (stage == 3) {
			if (!active) {
				// At the hub, menu 5, then, if skills wakes the wait in time, four menu 24
				// selections 500 ms apart; the next call sees active and steps back to stage 0.
				if (Config.mapId == hubMap && Config.zoneId == hubZone) {
					World.selectMenu(5, 1, 0);

					if (ThreadGate.waitFiveSeconds()) {
						World.selectMenu(24, 0, 0);
						Thread.sleep(500);
						World.selectMenu(24, 0, 0);
						Thread.sleep(500);
						World.selectMenu(24, 0, 0);
						Thread.sleep(500);
						World.selectMenu(24, 0, 0);
						Thread.sleep(500);
						active = true;
					}
					return;
				}

				travel(hubMap, hubZone, -1, -1);
			} else {
				step();
			}
		} else if (stage == 5)
		{
			// The event stage lasts while not stopped, enabled and within 5,400,000 ms (90 min);
			// on map 80 it selects menu 3 at most once a minute.
			if (!eventStopped && Player.eventEnabled
					&& System.currentTimeMillis() - ts <= 5_400_000) {
				if (Config.mapId != 80) {
					travel(80, -1, -1, -1);
				} else {
					if (System.currentTimeMillis() - lastPing >= 60_000) {
						World.selectMenu(3, 0, 0);
						lastPing = System.currentTimeMillis();
					}
				}
			} else {
				step();
			}
		}
	}

	@Override
	public String toString() {
		// The range check gives the plain label for any index outside Labels.all, such as -1.
		if (index >= 0 && index < Labels.all.length) {
			return "Updhd " + Labels.all[index].name;
		} else {
			return "Updhd";
		}
	}

	static {
		Static.regClass(4);
		cinitclone();
	}

	/**
	 * Defaults are set first, then overwritten in order from storage; if reading fails partway,
	 * fields already read keep stored values, the rest keep defaults, and the error is only
	 * printed.
	 */
	public static void cinitclone() {
		hubMap = 1;
		hubZone = 27;
		resetHour = 2;
		resetMinute = 10;
		campHour = 12;
		try {
			final ByteArrayInputStream bis = new ByteArrayInputStream(
					Storage.load("V6Updhd"));
			final DataInputStream dis = new DataInputStream(bis);
			hubMap = dis.readInt();
			hubZone = dis.readInt();
			resetHour = dis.readInt();
			resetMinute = dis.readInt();
			campHour = dis.readInt();
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the settings to 0, not to the defaults; cinitclone restores defaults and stored values.
	 */
	public static void clears() {
		campFinished = false;
		dungeonFinished = false;
		dungeonRepeat = false;
		eventStopped = false;
		hubMap = 0;
		hubZone = 0;
		resetHour = 0;
		resetMinute = 0;
		campHour = 0;
	}
}
