/*
 * Maps the indices 0 through 55 each to one class of the program, and by index calls that class's
 * static cinitclone() or clears() method. Indices are collected through regClass in one shared
 * Vector, and each instance hands that Vector to the lib.Stack constructor. Both switches use the
 * same index-to-class table, so one index always names the same class in both.
 */
package app.sched;

import c.main.GameMidlet;
import c.main.MainCanvas;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {
	/**
	 * One Vector is shared by the class and every instance. It is created in the static
	 * initializer before any regClass call or constructor can run.
	 */
	private static Vector staticvector;
	
	public Static() {
		// Each instance receives this same Vector object rather than a list of its own.
		super(staticvector);
	}
	
	/**
	 * The index is wrapped in an Integer because a Vector holds objects only. There is no
	 * duplicate check, so registering an index twice adds two entries.
	 */
	public static void regClass(int j) {
		staticvector.addElement(new Integer(j));
	}
	
	/**
	 * The switch selects the class whose cinitclone() runs for index j. Any j outside 0 to 55
	 * matches no case and does nothing. For example, j = 24 runs Player.cinitclone().
	 */
	public final void cinitclones(int j) {
		switch (j) {
		case 0:
			// Index 0 starts the table; the numbering must match the case with the same number in
			// clears().
			TextRenderer.cinitclone();
			break;
		case 1:
			GameConfig.cinitclone();
			break;
		case 2:
			AttackOrder.cinitclone();
			break;
		case 3:
			WaitGate.cinitclone();
			break;
		case 4:
			UpdateTask.cinitclone();
			break;
		case 5:
			AutoCombat.cinitclone();
			break;
		case 6:
			ItemData.cinitclone();
			break;
		case 7:
			FloatingText.cinitclone();
			break;
		case 8:
			MonsterData.cinitclone();
			break;
		case 9:
			NpcData.cinitclone();
			break;
		case 10:
			SkillData.cinitclone();
			break;
		case 11:
			EffectData.cinitclone();
			break;
		case 12:
			ChatPanel.cinitclone();
			break;
		case 13:
			PartyData.cinitclone();
			break;
		case 14:
			PacketRegistry.cinitclone();
			break;
		case 15:
			ResourceLoader.cinitclone();
			break;
		case 16:
			ImageCache.cinitclone();
			break;
		case 17:
			SoundPlayer.cinitclone();
			break;
		case 18:
			InputHandler.cinitclone();
			break;
		case 19:
			MenuScreen.cinitclone();
			break;
		case 20:
			MessageQueue.cinitclone();
			break;
		case 21:
			ServerList.cinitclone();
			break;
		case 22:
			GameClient.cinitclone();
			break;
		case 23:
			ZoneData.cinitclone();
			break;
		case 24:
			Player.cinitclone();
			break;
		case 25:
			PetData.cinitclone();
			break;
		case 26:
			QuestData.cinitclone();
			break;
		case 27:
			ShopData.cinitclone();
			break;
		case 28:
			TradeData.cinitclone();
			break;
		case 29:
			GameState.cinitclone();
			break;
		case 30:
			ClanData.cinitclone();
			break;
		case 31:
			FriendList.cinitclone();
			break;
		case 32:
			MailBox.cinitclone();
			break;
		case 33:
			TaskList.cinitclone();
			break;
		case 34:
			BuffData.cinitclone();
			break;
		case 35:
			EquipData.cinitclone();
			break;
		case 36:
			RoleTable.cinitclone();
			break;
		case 37:
			InventoryData.cinitclone();
			break;
		case 38:
			GeoUtil.cinitclone();
			break;
		case 39:
			TileMap.cinitclone();
			break;
		case 40:
			WorldObjects.cinitclone();
			break;
		case 41:
			MapInfo.cinitclone();
			break;
		case 42:
			TextUtil.cinitclone();
			break;
		case 43:
			FontData.cinitclone();
			break;
		case 44:
			Storage.cinitclone();
			break;
		case 45:
			AnimationData.cinitclone();
			break;
		case 46:
			// Indices 46 and 47 go to MainCanvas and GameMidlet, which come from the imported
			// c.main package; the other classes are in this package.
			MainCanvas.cinitclone();
			break;
		case 47:
			GameMidlet.cinitclone();
			break;
		case 48:
			KeyMap.cinitclone();
			break;
		case 49:
			ScreenManager.cinitclone();
			break;
		case 50:
			DrawUtil.cinitclone();
			break;
		case 51:
			MathUtil.cinitclone();
			break;
		case 52:
			StringUtil.cinitclone();
			break;
		case 53:
			BaseTask.cinitclone();
			break;
		case 54:
			Session.cinitclone();
			break;
		case 55:
			// As the last case, it needs no break.
			TimeUtil.cinitclone();
		}
	}
	
	/**
	 * Uses the same index table as cinitclones. A new class must get the same case number in both
	 * switches, or an index will clear a different class than it initialises.
	 */
	public final void clears(int j) {
		switch (j) {
		case 0:
			// For example, j = 0 clears TextRenderer, the class that cinitclones(0) initialises.
			TextRenderer.clears();
			break;
		case 1:
			GameConfig.clears();
			break;
		case 2:
			AttackOrder.clears();
			break;
		case 3:
			WaitGate.clears();
			break;
		case 4:
			UpdateTask.clears();
			break;
		case 5:
			AutoCombat.clears();
			break;
		case 6:
			ItemData.clears();
			break;
		case 7:
			FloatingText.clears();
			break;
		case 8:
			MonsterData.clears();
			break;
		case 9:
			NpcData.clears();
			break;
		case 10:
			SkillData.clears();
			break;
		case 11:
			EffectData.clears();
			break;
		case 12:
			ChatPanel.clears();
			break;
		case 13:
			PartyData.clears();
			break;
		case 14:
			PacketRegistry.clears();
			break;
		case 15:
			ResourceLoader.clears();
			break;
		case 16:
			ImageCache.clears();
			break;
		case 17:
			SoundPlayer.clears();
			break;
		case 18:
			InputHandler.clears();
			break;
		case 19:
			MenuScreen.clears();
			break;
		case 20:
			MessageQueue.clears();
			break;
		case 21:
			ServerList.clears();
			break;
		case 22:
			GameClient.clears();
			break;
		case 23:
			ZoneData.clears();
			break;
		case 24:
			Player.clears();
			break;
		case 25:
			PetData.clears();
			break;
		case 26:
			QuestData.clears();
			break;
		case 27:
			ShopData.clears();
			break;
		case 28:
			TradeData.clears();
			break;
		case 29:
			GameState.clears();
			break;
		case 30:
			ClanData.clears();
			break;
		case 31:
			FriendList.clears();
			break;
		case 32:
			MailBox.clears();
			break;
		case 33:
			TaskList.clears();
			break;
		case 34:
			BuffData.clears();
			break;
		case 35:
			EquipData.clears();
			break;
		case 36:
			RoleTable.clears();
			break;
		case 37:
			InventoryData.clears();
			break;
		case 38:
			GeoUtil.clears();
			break;
		case 39:
			TileMap.clears();
			break;
		case 40:
			WorldObjects.clears();
			break;
		case 41:
			MapInfo.clears();
			break;
		case 42:
			TextUtil.clears();
			break;
		case 43:
			FontData.clears();
			break;
		case 44:
			Storage.clears();
			break;
		case 45:
			AnimationData.clears();
			break;
		case 46:
			MainCanvas.clears();
			break;
		case 47:
			GameMidlet.clears();
			break;
		case 48:
			KeyMap.clears();
			break;
		case 49:
			ScreenManager.clears();
			break;
		case 50:
			DrawUtil.clears();
			break;
		case 51:
			MathUtil.clears();
			break;
		case 52:
			StringUtil.clears();
			break;
		case 53:
			BaseTask.clears();
			break;
		case 54:
			Session.clears();
			break;
		case 55:
			// Any j outside 0 to 55 falls past every case and has no effect.
			TimeUtil.clears();
		}
	}
	
	static {
		// Runs once when the class is loaded, so staticvector is never null when regClass or the
		// constructor uses it.
		staticvector = new Vector();
	}
}
