/*
 * Builds a settings screen with five text fields for the receiver's name, hour, minute, map and
 * zone, prefilled from GameConfig. Saving parses the fields back into GameConfig and persists it,
 * and both save and exit then return to the full-screen GameScreen.
 */
package app.sync;

import app.sync.main.GameMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ReceiverSettingsForm
  extends Form
  implements CommandListener
{
  private TextField nameField;
  private TextField hourField;
  private TextField minuteField;
  private TextField mapField;
  private TextField areaField;
  private Command saveCommand;
  
  public ReceiverSettingsForm()
  {
    super("Setting Receiver");
    // A null receiverName is taken to mean there are no settings yet, so every field gets its
    // built-in default, not only the name.
    boolean isDefault = GameConfig.receiverName == null;
    append(nameField = new TextField("NG Nhận", isDefault ? "receiver01" : GameConfig.receiverName, 100, TextField.ANY));
    
    append(hourField = new TextField("Giờ Nhận", isDefault ? "10" : String.valueOf(GameConfig.receiveHour), 2, TextField.NUMERIC));
    
    append(minuteField = new TextField("Phút Nhận", isDefault ? "30" : String.valueOf(GameConfig.receiveMinute), 2, TextField.NUMERIC));
    
    append(mapField = new TextField("Map Nhận", isDefault ? "22" : String.valueOf(GameConfig.receiveMap), 4, TextField.NUMERIC));
    
    append(areaField = new TextField("KVuc Nhận", isDefault ? "29" : String.valueOf(GameConfig.receiveZone), 3, TextField.NUMERIC));
    
    addCommand(saveCommand = new Command("Lưu", Command.OK, 0));
    
    addCommand(new Command("Thoát", Command.EXIT, 0));
    
    setCommandListener(this);
  }
  
  public final void commandAction(Command cmd, Displayable display)
  {
    if (cmd == saveCommand)
    {
      // Nothing is stored unless every number parses; an empty field or a zone above 127 is told in an alert.
      try
      {
        // Hour and minute are parsed into locals first, so a later failure leaves GameConfig
        // untouched. A two-digit field holds at most 99, which fits in a byte.
        byte hour = Byte.parseByte(hourField.getString());
        byte minute = Byte.parseByte(minuteField.getString());
        int map = Integer.parseInt(mapField.getString());
        // The zone is the only value written straight into GameConfig, and it is parsed after
        // hour, minute and map have all parsed.
        GameConfig.receiveZone = Byte.parseByte(areaField.getString());
        GameConfig.receiverName = nameField.getString();
        GameConfig.receiveHour = hour;
        GameConfig.receiveMinute = minute;
        GameConfig.receiveMap = map;
      }
      catch (Exception e)
      {
        // Passing this as the next screen brings the form back after the alert with the typed
        // values intact. The return skips both saving and leaving.
        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null, "Số không hợp lệ", null, AlertType.ERROR), this);
        return;
      }
      // Reached only after every field has been stored.
      GameConfig.save();
    }
    // Reached by exit and by a successful save. The exit command saves nothing.
    Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen.instance);
    GameScreen.instance.setFullScreenMode(true);
  }
}
