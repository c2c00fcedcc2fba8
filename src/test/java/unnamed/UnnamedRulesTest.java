/*
 * Feeds scripted server lines to the client's shared line handler and checks the map, party and
 * monster state it builds, then runs a hunt on a hand-built map and checks which monster the
 * character moves to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The rules the jobs rest on: reading the server's lines, and which monster a hunt picks. */
public class UnnamedRulesTest {
	private static void read(String... lines) {
		for (int i = 0; i < lines.length; i++) ActionSender.instance().handle(lines[i]);
	}

	@Test
	public void serverLinesBuildTheMapAndLinkThePartyToItsCharacters() {
		read("me 5 bob 6 30 10 600 700", "map 3 2 10 20", "char 7 ann 11 21 100 700", "mob 9 1 60 60 110 110",
				"party 5 bob 7 ann 8 cid");
		Character me = Character.current();
		assertEquals(3, Constants.currentMapId);
		assertEquals(6, me.classInfo.id);
		MapEntry[] party = new MapEntry[3];
		CharacterRegistry.entries.copyInto(party);
		assertSame(me, party[0].character);
		assertSame(CharacterRegistry.findById(7), party[1].character);
		// Id 8 has no "char" line, so its party entry stays without a character.
		assertNull(party[2].character);
		read("gone 7", "hp 9 0", "pos 5 1 2");
		assertNull(party[1].character);
		assertEquals(0, CharacterRegistry.findById(9).currentStat);
		assertEquals(1, me.posX);
		read("map 4 0 50 50");
		// Entering another map drops the monsters known from the previous one.
		assertNull(CharacterRegistry.findById(9));
	}

	@Test
	public void aHuntGoesToTheNearestLiveMonsterOfTheWantedTemplateAndKind() throws Exception {
		read("me 5 bob 0 30 10 600 700", "tpl mob 1 0 Mob 1", "tpl mob 10 1 Elite 10", "map 3 2 0 0",
				"mob 20 1 40 40 110 110", "mob 21 10 5 5 500 500", "mob 22 1 20 20 0 110");
		AutoAttack task = new AutoAttack();
		task.recordStart();
		// Mob 22 has 0 hp, and mob 21's template 10 is of kind 1, so this hunt moves to mob 20 at
		// x 40.
		task.attackTarget(-1, task.selectTargets(true, false, false, false));
		assertEquals(40, Character.current().posX);
		Character.teleport(0, 0);
		task.attackTarget(-1, task.selectTargets(true, true, false, false));
		assertEquals(5, Character.current().posX);
		// With -1 as the second argument the character does not move.
		task.attackTarget(2, -1);
		assertEquals(5, Character.current().posX);
	}
}
