package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;

public final class ReceiverSettingForm extends Form implements CommandListener
{
	private TextField receiverName;
	private TextField hourField;
	private TextField minuteField;
	private TextField mapField;
	private TextField areaField;
	private Command saveCommand;
	
	public ReceiverSettingForm()
	{
		super("Setting Receiver");
		// When no name has been saved yet, every field shows its built-in default, even if the
		// numeric settings hold other values.
		boolean isDefault = ReceiverSettings.receiverName == null;
		append(receiverName = new TextField("NG Nhận",
			isDefault ? "vps giá rẻ 0900000000" : ReceiverSettings.receiverName, 100, TextField.ANY));
		append(hourField = new TextField("Giờ Nhận",
			isDefault ? "10" : String.valueOf(ReceiverSettings.receiveHour), 2, TextField.NUMERIC));
		append(minuteField = new TextField("Phút Nhận",
			isDefault ? "30" : String.valueOf(ReceiverSettings.receiveMinute), 2, TextField.NUMERIC));
		append(mapField = new TextField("Map Nhận",
			isDefault ? "22" : String.valueOf(ReceiverSettings.receiveMap), 4, TextField.NUMERIC));
		append(areaField = new TextField("KVuc Nhận",
			isDefault ? "29" : String.valueOf(ReceiverSettings.receiveArea), 3, TextField.NUMERIC));
		addCommand(saveCommand = new Command("Lưu", Command.OK, 0));
		addCommand(new Command("Thoát", Command.EXIT, 0));
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d)
	{
		if(c == saveCommand)
		{
			// Hour, minute and area are parsed as bytes, so an empty field or an area above 127
			// throws. All four are parsed before anything is stored: on a failure nothing changes,
			// an alert says so and the form stays open.
			try
			{
				byte hour = Byte.parseByte(hourField.getString());
				byte minute = Byte.parseByte(minuteField.getString());
				int map = Integer.parseInt(mapField.getString());
				ReceiverSettings.receiveArea = Byte.parseByte(areaField.getString());
				ReceiverSettings.receiverName = receiverName.getString();
				ReceiverSettings.receiveHour = hour;
				ReceiverSettings.receiveMinute = minute;
				ReceiverSettings.receiveMap = map;
			} catch(Exception e)
			{
				Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null,
					"Số không hợp lệ", null, AlertType.ERROR), this);
				return;
			}
			ReceiverSettings.save();
		}
		// Both Save and Exit return to the full-screen game canvas.
		Display.getDisplay(GameMidlet.instance).setCurrent(CanvasHolder.canvas);
		CanvasHolder.canvas.setFullScreenMode(true);
	}
}
