/*
 * Maps small integer indices to per-class hooks over the 56 indices 0 to 55: cinitclones(i) calls
 * cinitclone() and clears(i) calls clears() on the class that index selects. Both switches list
 * the classes in the same order, so one index names one class in both. regClass records indices in
 * a static Vector that every instance hands to its Stack superclass when constructed.
 */
package app.game;

import app.game.main.GameMidlet;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {

	/**
	 * Shared by every Static instance and by regClass because it is static; indices are boxed as
	 * Integer since a Vector holds only objects. Entries are appended in call order, and the same
	 * index can be added more than once because nothing here checks for duplicates.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Each new instance passes the same shared vector to the Stack constructor, so indices
	 * registered before or after construction all land in that one Vector object.
	 */
	public Static() {
		super(staticvector);
	}

	
	/**
	 * Appends an index without checking its range; an index outside 0 to 55 is still stored, but
	 * cinitclones and clears then match no case and do nothing for it.
	 */
	public static void regClass(int index) {
		staticvector.addElement(new Integer(index));
	}

	/**
	 * Runs the cinitclone hook of the class chosen by index; for example, cinitclones(24) calls
	 * Player.cinitclone() and cinitclones(55) calls TimerModule.cinitclone(). There is no default
	 * branch, so a negative or too-large index returns silently.
	 */
	public final void cinitclones(int index) {
		switch (index) {
		case 0:
			ClientModule.cinitclone();
			break;
		case 1:
			GameConfig.cinitclone();
			break;
		case 2:
			ViewModule.cinitclone();
			break;
		case 3:
			FlagGate.cinitclone();
			break;
		case 4:
			UpdhdTask.cinitclone();
			break;
		case 5:
			AutoCombat.cinitclone();
			break;
		case 6:
			MenuModule.cinitclone();
			break;
		case 7:
			// ChatBubble, ItemRegistry and TimerModule are written with their package name here
			// and in clears; they are the same app.game classes the other cases reach by short
			// name.
			app.game.ChatBubble.cinitclone();
			break;
		case 8:
			MapModule.cinitclone();
			break;
		case 9:
			NpcModule.cinitclone();
			break;
		case 10:
			MonsterModule.cinitclone();
			break;
		case 11:
			SkillModule.cinitclone();
			break;
		case 12:
			EffectModule.cinitclone();
			break;
		case 13:
			PartyModule.cinitclone();
			break;
		case 14:
			app.game.ItemRegistry.cinitclone();
			break;
		case 15:
			ClanModule.cinitclone();
			break;
		case 16:
			ShopModule.cinitclone();
			break;
		case 17:
			QuestModule.cinitclone();
			break;
		case 18:
			FriendModule.cinitclone();
			break;
		case 19:
			MessageModule.cinitclone();
			break;
		case 20:
			InventoryModule.cinitclone();
			break;
		case 21:
			EquipModule.cinitclone();
			break;
		case 22:
			ActionDispatcher.cinitclone();
			break;
		case 23:
			BuffModule.cinitclone();
			break;
		case 24:
			Player.cinitclone();
			break;
		case 25:
			PetModule.cinitclone();
			break;
		case 26:
			ZoneModule.cinitclone();
			break;
		case 27:
			TradeModule.cinitclone();
			break;
		case 28:
			ServerModule.cinitclone();
			break;
		case 29:
			ObjectManager.cinitclone();
			break;
		case 30:
			CharacterModule.cinitclone();
			break;
		case 31:
			DialogModule.cinitclone();
			break;
		case 32:
			FontModule.cinitclone();
			break;
		case 33:
			ImageModule.cinitclone();
			break;
		case 34:
			SoundModule.cinitclone();
			break;
		case 35:
			TileModule.cinitclone();
			break;
		case 36:
			TaskNames.cinitclone();
			break;
		case 37:
			LayerModule.cinitclone();
			break;
		case 38:
			GeometryUtil.cinitclone();
			break;
		case 39:
			PathModule.cinitclone();
			break;
		case 40:
			EventModule.cinitclone();
			break;
		case 41:
			GameConstants.cinitclone();
			break;
		case 42:
			TextModule.cinitclone();
			break;
		case 43:
			CacheModule.cinitclone();
			break;
		case 44:
			Storage.cinitclone();
			break;
		case 45:
			NetModule.cinitclone();
			break;
		case 46:
			app.game.main.MainModule.cinitclone();
			break;
		case 47:
			GameMidlet.cinitclone();
			break;
		case 48:
			InputModule.cinitclone();
			break;
		case 49:
			GameScreens.cinitclone();
			break;
		case 50:
			ScreenModule.cinitclone();
			break;
		case 51:
			RenderModule.cinitclone();
			break;
		case 52:
			StringModule.cinitclone();
			break;
		case 53:
			CombatTask.cinitclone();
			break;
		case 54:
			GameSession.cinitclone();
			break;
		case 55:
			app.game.TimerModule.cinitclone();
			break;
		}
	}

	/**
	 * Counterpart of cinitclones: the same index selects the same class but calls its clears()
	 * hook instead, so clears(1) calls GameConfig.clears(). The two switches must stay aligned,
	 * because a class added or moved in one but not the other would make one index initialise one
	 * class and clear another.
	 */
	public final void clears(int index) {
		switch (index) {
		case 0:
			ClientModule.clears();
			break;
		case 1:
			GameConfig.clears();
			break;
		case 2:
			ViewModule.clears();
			break;
		case 3:
			FlagGate.clears();
			break;
		case 4:
			UpdhdTask.clears();
			break;
		case 5:
			AutoCombat.clears();
			break;
		case 6:
			MenuModule.clears();
			break;
		case 7:
			app.game.ChatBubble.clears();
			break;
		case 8:
			MapModule.clears();
			break;
		case 9:
			NpcModule.clears();
			break;
		case 10:
			MonsterModule.clears();
			break;
		case 11:
			SkillModule.clears();
			break;
		case 12:
			EffectModule.clears();
			break;
		case 13:
			PartyModule.clears();
			break;
		case 14:
			app.game.ItemRegistry.clears();
			break;
		case 15:
			ClanModule.clears();
			break;
		case 16:
			ShopModule.clears();
			break;
		case 17:
			QuestModule.clears();
			break;
		case 18:
			FriendModule.clears();
			break;
		case 19:
			MessageModule.clears();
			break;
		case 20:
			InventoryModule.clears();
			break;
		case 21:
			EquipModule.clears();
			break;
		case 22:
			ActionDispatcher.clears();
			break;
		case 23:
			BuffModule.clears();
			break;
		case 24:
			Player.clears();
			break;
		case 25:
			PetModule.clears();
			break;
		case 26:
			ZoneModule.clears();
			break;
		case 27:
			TradeModule.clears();
			break;
		case 28:
			ServerModule.clears();
			break;
		case 29:
			ObjectManager.clears();
			break;
		case 30:
			CharacterModule.clears();
			break;
		case 31:
			DialogModule.clears();
			break;
		case 32:
			FontModule.clears();
			break;
		case 33:
			ImageModule.clears();
			break;
		case 34:
			SoundModule.clears();
			break;
		case 35:
			TileModule.clears();
			break;
		case 36:
			TaskNames.clears();
			break;
		case 37:
			LayerModule.clears();
			break;
		case 38:
			GeometryUtil.clears();
			break;
		case 39:
			PathModule.clears();
			break;
		case 40:
			EventModule.clears();
			break;
		case 41:
			GameConstants.clears();
			break;
		case 42:
			TextModule.clears();
			break;
		case 43:
			CacheModule.clears();
			break;
		case 44:
			Storage.clears();
			break;
		case 45:
			NetModule.clears();
			break;
		case 46:
			app.game.main.MainModule.clears();
			break;
		case 47:
			GameMidlet.clears();
			break;
		case 48:
			InputModule.clears();
			break;
		case 49:
			GameScreens.clears();
			break;
		case 50:
			ScreenModule.clears();
			break;
		case 51:
			RenderModule.clears();
			break;
		case 52:
			StringModule.clears();
			break;
		case 53:
			CombatTask.clears();
			break;
		case 54:
			GameSession.clears();
			break;
		case 55:
			app.game.TimerModule.clears();
			break;
		}
	}
}
