package app.sync;

import app.sync.main.GameMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Canvas;
import lib.Display;
import lib.Form;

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
    boolean first_setup = GameConfig.receiverName == null;
    append(nameField = new TextField("NG Nhận", first_setup ? "receiver01" : GameConfig.receiverName, 100, 0));
    
    append(hourField = new TextField("Giờ Nhận", first_setup ? "10" : String.valueOf(GameConfig.receiveHour), 2, 2));
    
    append(minuteField = new TextField("Phút Nhận", first_setup ? "30" : String.valueOf(GameConfig.receiveMinute), 2, 2));
    
    append(mapField = new TextField("Map Nhận", first_setup ? "22" : String.valueOf(GameConfig.receiveMap), 4, 2));
    
    append(areaField = new TextField("KVuc Nhận", first_setup ? "29" : String.valueOf(GameConfig.receiveZone), 3, 2));
    
    addCommand(saveCommand = new Command("Lưu", 4, 0));
    
    addCommand(new Command("Thoát", 7, 0));
    
    setCommandListener(this);
  }
  
  public final void commandAction(Command cmd, Displayable display)
  {
    if (cmd == saveCommand)
    {
      // Nothing is stored unless every number parses; an empty field or a zone above 127 is told in an alert.
      try
      {
        byte hour = Byte.parseByte(hourField.getString());
        byte minute = Byte.parseByte(minuteField.getString());
        int map = Integer.parseInt(mapField.getString());
        GameConfig.receiveZone = Byte.parseByte(areaField.getString());
        GameConfig.receiverName = nameField.getString();
        GameConfig.receiveHour = hour;
        GameConfig.receiveMinute = minute;
        GameConfig.receiveMap = map;
      }
      catch (Exception e)
      {
        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null, "Số không hợp lệ", null, AlertType.ERROR), this);
        return;
      }
      GameConfig.save();
    }
    Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen.instance);
    ((Canvas)GameScreen.instance).setFullScreenMode(true);
  }
}
