package unnamed;

import java.util.Vector;

import lib.Stack;

import main.GameMidlet;

/**
 * Dispatches per-tag static setup and clearing for the registered modules; each tag number selects
 * one class in both switches below.
 */
public final class Static extends Stack {
	/**
	 * Shared by every Static instance, so a tag registered through regClass is kept for all of
	 * them.
	 */
	private static Vector staticvector = new Vector();

	public Static() {
		super(staticvector);
		
	}

	/**
	 * Appends in call order and does not check for duplicates, so registering a tag twice stores
	 * it twice.
	 */
	public static void regClass(int tag) {
		staticvector.addElement(new Integer(tag));
	}

	/**
	 * Runs the cinitclone of the class mapped to tag. Tags outside 0 to 55 fall through to the
	 * empty default and do nothing.
	 */
	public final void cinitclones(int tag) {
		switch (tag) {
			case 0: {
				StaticModule0.cinitclone();
				break;
			}
			case 1: {
				ReceiverSettings.cinitclone();
				break;
			}
			case 2: {
				StaticModule2.cinitclone();
				break;
			}
			case 3: {
				SyncGate.cinitclone();
				break;
			}
			case 4: {
				UpdhdTask.cinitclone();
				break;
			}
			case 5: {
				AutoSlaughter.cinitclone();
				break;
			}
			case 6: {
				StaticModule6.cinitclone();
				break;
			}
			case 7: {
				ChatBubble.cinitclone();
				break;
			}
			case 8: {
				StaticModule8.cinitclone();
				break;
			}
			case 9: {
				StaticModule9.cinitclone();
				break;
			}
			case 10: {
				StaticModule10.cinitclone();
				break;
			}
			case 11: {
				StaticModule11.cinitclone();
				break;
			}
			case 12: {
				StaticModule12.cinitclone();
				break;
			}
			case 13: {
				StaticModule13.cinitclone();
				break;
			}
			case 14: {
				StaticModule14.cinitclone();
				break;
			}
			case 15: {
				StaticModule15.cinitclone();
				break;
			}
			case 16: {
				StaticModule16.cinitclone();
				break;
			}
			case 17: {
				StaticModule17.cinitclone();
				break;
			}
			case 18: {
				StaticModule18.cinitclone();
				break;
			}
			case 19: {
				StaticModule19.cinitclone();
				break;
			}
			case 20: {
				StaticModule20.cinitclone();
				break;
			}
			case 21: {
				StaticModule21.cinitclone();
				break;
			}
			case 22: {
				ActionSender.cinitclone();
				break;
			}
			case 23: {
				StaticModule23.cinitclone();
				break;
			}
			case 24: {
				Character.cinitclone();
				break;
			}
			case 25: {
				StaticModule25.cinitclone();
				break;
			}
			case 26: {
				StaticModule26.cinitclone();
				break;
			}
			case 27: {
				StaticModule27.cinitclone();
				break;
			}
			case 28: {
				StaticModule28.cinitclone();
				break;
			}
			case 29: {
				StaticModule29.cinitclone();
				break;
			}
			case 30: {
				StaticModule30.cinitclone();
				break;
			}
			case 31: {
				StaticModule31.cinitclone();
				break;
			}
			case 32: {
				StaticModule32.cinitclone();
				break;
			}
			case 33: {
				StaticModule33.cinitclone();
				break;
			}
			case 34: {
				StaticModule34.cinitclone();
				break;
			}
			case 35: {
				StaticModule35.cinitclone();
				break;
			}
			case 36: {
				StaticModule36.cinitclone();
				break;
			}
			case 37: {
				StaticModule37.cinitclone();
				break;
			}
			case 38: {
				StringUtils.cinitclone();
				break;
			}
			case 39: {
				StaticModule39.cinitclone();
				break;
			}
			case 40: {
				StaticModule40.cinitclone();
				break;
			}
			case 41: {
				Constants.cinitclone();
				break;
			}
			case 42: {
				StaticModule42.cinitclone();
				break;
			}
			case 43: {
				StaticModule43.cinitclone();
				break;
			}
			case 44: {
				StaticModule44.cinitclone();
				break;
			}
			case 45: {
				StaticModule45.cinitclone();
				break;
			}
			// This class lives in package main, unlike the other unnamed module classes.
			case 46: {
				main.StaticModule46.cinitclone();
				break;
			}
			case 47: {
				GameMidlet.cinitclone();
				break;
			}
			case 48: {
				StaticModule48.cinitclone();
				break;
			}
			case 49: {
				CanvasHolder.cinitclone();
				break;
			}
			case 50: {
				StaticModule50.cinitclone();
				break;
			}
			case 51: {
				StaticModule51.cinitclone();
				break;
			}
			case 52: {
				StaticModule52.cinitclone();
				break;
			}
			case 53: {
				BaseTask.cinitclone();
				break;
			}
			case 54: {
				GameClient.cinitclone();
				break;
			}
			case 55: {
				StaticModule55.cinitclone();
				break;
			}
			// An unknown tag is ignored silently rather than rejected.
			default: {
			}
		}
	}

	/**
	 * Uses the same tag-to-class mapping as cinitclones. A class added to one switch must get the
	 * same number in the other, or its setup and clearing go to different classes.
	 */
	public final void clears(int tag) {
		switch (tag) {
			case 0: {
				StaticModule0.clears();
				break;
			}
			case 1: {
				ReceiverSettings.clears();
				break;
			}
			case 2: {
				StaticModule2.clears();
				break;
			}
			case 3: {
				SyncGate.clears();
				break;
			}
			case 4: {
				UpdhdTask.clears();
				break;
			}
			case 5: {
				AutoSlaughter.clears();
				break;
			}
			case 6: {
				StaticModule6.clears();
				break;
			}
			case 7: {
				ChatBubble.clears();
				break;
			}
			case 8: {
				StaticModule8.clears();
				break;
			}
			case 9: {
				StaticModule9.clears();
				break;
			}
			case 10: {
				StaticModule10.clears();
				break;
			}
			case 11: {
				StaticModule11.clears();
				break;
			}
			case 12: {
				StaticModule12.clears();
				break;
			}
			case 13: {
				StaticModule13.clears();
				break;
			}
			case 14: {
				StaticModule14.clears();
				break;
			}
			case 15: {
				StaticModule15.clears();
				break;
			}
			case 16: {
				StaticModule16.clears();
				break;
			}
			case 17: {
				StaticModule17.clears();
				break;
			}
			case 18: {
				StaticModule18.clears();
				break;
			}
			case 19: {
				StaticModule19.clears();
				break;
			}
			case 20: {
				StaticModule20.clears();
				break;
			}
			case 21: {
				StaticModule21.clears();
				break;
			}
			case 22: {
				ActionSender.clears();
				break;
			}
			case 23: {
				StaticModule23.clears();
				break;
			}
			case 24: {
				Character.clears();
				break;
			}
			case 25: {
				StaticModule25.clears();
				break;
			}
			case 26: {
				StaticModule26.clears();
				break;
			}
			case 27: {
				StaticModule27.clears();
				break;
			}
			case 28: {
				StaticModule28.clears();
				break;
			}
			case 29: {
				StaticModule29.clears();
				break;
			}
			case 30: {
				StaticModule30.clears();
				break;
			}
			case 31: {
				StaticModule31.clears();
				break;
			}
			case 32: {
				StaticModule32.clears();
				break;
			}
			case 33: {
				StaticModule33.clears();
				break;
			}
			case 34: {
				StaticModule34.clears();
				break;
			}
			case 35: {
				StaticModule35.clears();
				break;
			}
			case 36: {
				StaticModule36.clears();
				break;
			}
			case 37: {
				StaticModule37.clears();
				break;
			}
			case 38: {
				StringUtils.clears();
				break;
			}
			case 39: {
				StaticModule39.clears();
				break;
			}
			case 40: {
				StaticModule40.clears();
				break;
			}
			case 41: {
				Constants.clears();
				break;
			}
			case 42: {
				StaticModule42.clears();
				break;
			}
			case 43: {
				StaticModule43.clears();
				break;
			}
			case 44: {
				StaticModule44.clears();
				break;
			}
			case 45: {
				StaticModule45.clears();
				break;
			}
			case 46: {
				main.StaticModule46.clears();
				break;
			}
			case 47: {
				GameMidlet.clears();
				break;
			}
			case 48: {
				StaticModule48.clears();
				break;
			}
			case 49: {
				CanvasHolder.clears();
				break;
			}
			case 50: {
				StaticModule50.clears();
				break;
			}
			case 51: {
				StaticModule51.clears();
				break;
			}
			case 52: {
				StaticModule52.clears();
				break;
			}
			case 53: {
				BaseTask.clears();
				break;
			}
			case 54: {
				GameClient.clears();
				break;
			}
			case 55: {
				StaticModule55.clears();
				break;
			}
			default: {
			}
		}
	}
}
