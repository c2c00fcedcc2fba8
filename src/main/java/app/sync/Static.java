/*
 * Keeps one static list of registered integer codes and hands it to its Stack superclass. It also
 * maps a slot number from 0 to 55 to a class whose static setup can be re-run or whose static
 * state can be cleared. The two dispatch methods use the same slot-to-class table, so slot 1 is
 * GameConfig in both and slot 53 is Job in both. Numbers outside 0 to 55 match no case and do
 * nothing.
 */
package app.sync;

import app.sync.main.GameMidlet;

import java.util.Vector;

import lib.Stack;

public final class Static
  extends Stack
{
  /**
   * Static, so every instance of this class passes the same vector to the superclass. Codes
   * registered before or after construction all land in that one list.
   */
  private static Vector staticvector = new Vector();
  
  /**
   * Has no per-instance state of its own; it only gives the superclass the shared vector.
   */
  public Static()
  {
    super(staticvector);
  }
  
  /**
   * Appends without any check. Registering the same code twice stores it twice, and codes keep the
   * order in which they were registered.
   */
  public static void regClass(int code)
  {
    // The int is wrapped in an Integer because a Vector holds only objects.
    Static.staticvector.addElement(new Integer(code));
  }
  
  // Re-runs the static initialization of the class registered at the given index.
  public final void cinitclones(int pos)
  {
    // Each case calls its class's cinitclone and returns at once, so exactly one class is touched
    // per call. A slot added here needs the same number and class added to clears, or the two
    // tables stop matching.
    switch (pos)
    {
    // Slots start at 0 and run without gaps up to 55.
    case 0: 
      StaticSlot0.cinitclone();
      return;
    // Slot 1 re-initializes GameConfig, which holds the receiver settings that
    // ReceiverSettingsForm writes.
    case 1: 
      GameConfig.cinitclone();
      return;
    case 2: 
      StaticSlot2.cinitclone();
      return;
    case 3: 
      SyncGate.cinitclone();
      return;
    case 4: 
      CycleTask.cinitclone();
      return;
    case 5: 
      AutoSiege.cinitclone();
      return;
    case 6: 
      StaticSlot6.cinitclone();
      return;
    case 7: 
      SpeechBubble.cinitclone();
      return;
    case 8: 
      StaticSlot8.cinitclone();
      return;
    case 9: 
      StaticSlot9.cinitclone();
      return;
    case 10: 
      StaticSlot10.cinitclone();
      return;
    case 11: 
      StaticSlot11.cinitclone();
      return;
    case 12: 
      StaticSlot12.cinitclone();
      return;
    case 13: 
      StaticSlot13.cinitclone();
      return;
    case 14: 
      StaticSlot14.cinitclone();
      return;
    case 15: 
      StaticSlot15.cinitclone();
      return;
    case 16: 
      StaticSlot16.cinitclone();
      return;
    case 17: 
      StaticSlot17.cinitclone();
      return;
    case 18: 
      StaticSlot18.cinitclone();
      return;
    case 19: 
      StaticSlot19.cinitclone();
      return;
    case 20: 
      StaticSlot20.cinitclone();
      return;
    case 21: 
      StaticSlot21.cinitclone();
      return;
    case 22: 
      ChatManager.cinitclone();
      return;
    case 23: 
      StaticSlot23.cinitclone();
      return;
    // Slot 24 covers PlayerState, whose position and hp the tasks in this package read on every
    // tick.
    case 24: 
      PlayerState.cinitclone();
      return;
    case 25: 
      StaticSlot25.cinitclone();
      return;
    case 26: 
      StaticSlot26.cinitclone();
      return;
    case 27: 
      StaticSlot27.cinitclone();
      return;
    case 28: 
      StaticSlot28.cinitclone();
      return;
    case 29: 
      StaticSlot29.cinitclone();
      return;
    case 30: 
      StaticSlot30.cinitclone();
      return;
    case 31: 
      StaticSlot31.cinitclone();
      return;
    case 32: 
      StaticSlot32.cinitclone();
      return;
    case 33: 
      StaticSlot33.cinitclone();
      return;
    case 34: 
      StaticSlot34.cinitclone();
      return;
    case 35: 
      StaticSlot35.cinitclone();
      return;
    case 36: 
      StaticSlot36.cinitclone();
      return;
    case 37: 
      StaticSlot37.cinitclone();
      return;
    case 38: 
      Utils.cinitclone();
      return;
    case 39: 
      StaticSlot39.cinitclone();
      return;
    case 40: 
      StaticSlot40.cinitclone();
      return;
    case 41: 
      Constants.cinitclone();
      return;
    case 42: 
      StaticSlot42.cinitclone();
      return;
    case 43: 
      StaticSlot43.cinitclone();
      return;
    case 44: 
      StaticSlot44.cinitclone();
      return;
    case 45: 
      StaticSlot45.cinitclone();
      return;
    // Slot 46 names its class with its full package path because that class is in app.sync.main,
    // the same package as GameMidlet at slot 47.
    case 46: 
      app.sync.main.StaticSlot46.cinitclone();
      return;
    case 47: 
      GameMidlet.cinitclone();
      return;
    case 48: 
      StaticSlot48.cinitclone();
      return;
    case 49: 
      GameScreen.cinitclone();
      return;
    case 50: 
      StaticSlot50.cinitclone();
      return;
    case 51: 
      StaticSlot51.cinitclone();
      return;
    case 52: 
      StaticSlot52.cinitclone();
      return;
    // Slot 53 is Job, the base class that the PK tasks and LoginStep extend.
    case 53: 
      Job.cinitclone();
      return;
    case 54: 
      TaskUtil.cinitclone();
      return;
    // Slot 55 is the last one. A larger number falls past every case and the method returns
    // without effect.
    case 55: 
      StaticSlot55.cinitclone();
      return;
    }
  }
  
  // Clears the static state of the class registered at the given index.
  public final void clears(int type)
  {
    // Uses the same numbering as cinitclones: slot n here clears the class that slot n there
    // re-initializes. A caller can therefore clear and re-run one class by passing the same number
    // to both methods.
    switch (type)
    {
    case 0: 
      StaticSlot0.clears();
      return;
    case 1: 
      GameConfig.clears();
      return;
    case 2: 
      StaticSlot2.clears();
      return;
    case 3: 
      SyncGate.clears();
      return;
    case 4: 
      CycleTask.clears();
      return;
    case 5: 
      AutoSiege.clears();
      return;
    case 6: 
      StaticSlot6.clears();
      return;
    case 7: 
      SpeechBubble.clears();
      return;
    case 8: 
      StaticSlot8.clears();
      return;
    case 9: 
      StaticSlot9.clears();
      return;
    case 10: 
      StaticSlot10.clears();
      return;
    case 11: 
      StaticSlot11.clears();
      return;
    case 12: 
      StaticSlot12.clears();
      return;
    case 13: 
      StaticSlot13.clears();
      return;
    case 14: 
      StaticSlot14.clears();
      return;
    case 15: 
      StaticSlot15.clears();
      return;
    case 16: 
      StaticSlot16.clears();
      return;
    case 17: 
      StaticSlot17.clears();
      return;
    case 18: 
      StaticSlot18.clears();
      return;
    case 19: 
      StaticSlot19.clears();
      return;
    case 20: 
      StaticSlot20.clears();
      return;
    case 21: 
      StaticSlot21.clears();
      return;
    case 22: 
      ChatManager.clears();
      return;
    case 23: 
      StaticSlot23.clears();
      return;
    case 24: 
      PlayerState.clears();
      return;
    case 25: 
      StaticSlot25.clears();
      return;
    case 26: 
      StaticSlot26.clears();
      return;
    case 27: 
      StaticSlot27.clears();
      return;
    case 28: 
      StaticSlot28.clears();
      return;
    case 29: 
      StaticSlot29.clears();
      return;
    case 30: 
      StaticSlot30.clears();
      return;
    case 31: 
      StaticSlot31.clears();
      return;
    case 32: 
      StaticSlot32.clears();
      return;
    case 33: 
      StaticSlot33.clears();
      return;
    case 34: 
      StaticSlot34.clears();
      return;
    case 35: 
      StaticSlot35.clears();
      return;
    case 36: 
      StaticSlot36.clears();
      return;
    case 37: 
      StaticSlot37.clears();
      return;
    case 38: 
      Utils.clears();
      return;
    case 39: 
      StaticSlot39.clears();
      return;
    case 40: 
      StaticSlot40.clears();
      return;
    case 41: 
      Constants.clears();
      return;
    case 42: 
      StaticSlot42.clears();
      return;
    case 43: 
      StaticSlot43.clears();
      return;
    case 44: 
      StaticSlot44.clears();
      return;
    case 45: 
      StaticSlot45.clears();
      return;
    // As in cinitclones, this class is written with its package because it is not in app.sync.
    case 46: 
      app.sync.main.StaticSlot46.clears();
      return;
    case 47: 
      GameMidlet.clears();
      return;
    case 48: 
      StaticSlot48.clears();
      return;
    case 49: 
      GameScreen.clears();
      return;
    case 50: 
      StaticSlot50.clears();
      return;
    case 51: 
      StaticSlot51.clears();
      return;
    case 52: 
      StaticSlot52.clears();
      return;
    case 53: 
      Job.clears();
      return;
    case 54: 
      TaskUtil.clears();
      return;
    // Any type outside 0 to 55 matches nothing and is ignored, so a wrong number raises no error.
    case 55: 
      StaticSlot55.clears();
      return;
    }
  }
}
