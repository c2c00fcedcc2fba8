/*
 * Feeds server text lines straight into ActionSender's handler, with no connection, and checks
 * what they leave behind: the map id, party members linked to characters and unlinked again, and
 * which monster an AutoHunt picks and keeps.
 */
package app.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the jobs rest on: reading the server's lines, and which monster a hunt picks. */
public class UpdaterRulesTest {
	/**
	 * Lines are handled one by one in order, because later lines such as party or gone refer to
	 * ids that earlier lines created.
	 */
	private static void read(String... lines) {
		for (int i = 0; i < lines.length; i++) ActionSender.get().handle(lines[i]);
	}

	@Test
	public void serverLinesBuildTheMapAndLinkThePartyToItsCharacters() {
		read("me 5 bob 6 30 10 600 700", "map 3 2 10 20", "char 7 ann 11 21 100 700", "mob 9 1 60 60 110 110",
				"party 5 bob 7 ann 8 cid");
		Player me = Player.self();
		assertEquals(3, Config.mapId);
		assertEquals(6, me.status.type);
		Member[] party = new Member[3];
		World.partyMembers.copyInto(party);
		assertSame(me, party[0].player);
		assertSame(World.findCharacter(7), party[1].player);
		// Member 8 has no char line, so its player link stays null.
		assertNull(party[2].player);
		read("gone 7", "hp 9 0", "pos 5 1 2");
		assertNull(party[1].player);
		assertEquals(0, World.findCharacter(9).hp);
		assertEquals(1, me.posX);
		read("map 4 0 50 50");
		// A new map line drops the monsters of the old map.
		assertNull(World.findCharacter(9));
	}

	@Test
	public void aHuntGoesToTheNearestLiveMonsterOfTheWantedTemplateAndUsesTheAreaSkillWhenAsked() throws Exception {
		read("me 5 bob 0 30 10 600 700", "skill 47 2 1000", "tpl mob 1 0 Mob 1", "tpl mob 10 1 Elite 10", "map 3 2 0 0",
				"mob 20 1 40 40 110 110", "mob 21 10 5 5 500 500", "mob 22 1 20 20 0 110");
		AutoHunt task = new AutoHunt();
		task.reset();
		// Mob 22 has template 1 but 0 hp, and mob 21 has template 10, so only mob 20 qualifies.
		task.attack(1, task.findTarget(true, false, false, false));
		assertEquals(20, ActionSender.get().targetId);
		task.attack(-1, task.findTarget(true, true, false, false));
		assertEquals(21, ActionSender.get().targetId);
		assertTrue(((Quest) Player.self().quests.firstElement()).isCoolingDown());
		// An attack with target -1 keeps the target that is already set.
		task.attack(2, -1);
		assertEquals(21, ActionSender.get().targetId);
	}
}
