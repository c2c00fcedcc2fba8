package unnamed;

import lib.Canvas;
import lib.Display;

public final class ReceiverSettingForm extends lib.Form implements javax.microedition.lcdui.CommandListener
{
	private javax.microedition.lcdui.TextField receiverName;
	private javax.microedition.lcdui.TextField hourField;
	private javax.microedition.lcdui.TextField minuteField;
	private javax.microedition.lcdui.TextField mapField;
	private javax.microedition.lcdui.TextField areaField;
	private javax.microedition.lcdui.Command saveCommand;
	
	public ReceiverSettingForm()
	{
		super("Setting Receiver");
		// When no name has been saved yet, every field shows its built-in default, even if the
		// numeric settings hold other values.
		boolean flag = ReceiverSettings.receiverName == null;
		super.append(receiverName = new javax.microedition.lcdui.TextField("NG Nhận",
			flag? "vps giá rẻ 0900000000" : ReceiverSettings.receiverName, 100, javax.microedition.lcdui.TextField.ANY));
		super.append(hourField = new javax.microedition.lcdui.TextField("Giờ Nhận",
			flag? "10" : String.valueOf(ReceiverSettings.receiveHour), 2, javax.microedition.lcdui.TextField.NUMERIC));
		super.append(minuteField = new javax.microedition.lcdui.TextField("Phút Nhận",
			flag? "30" : String.valueOf(ReceiverSettings.receiveMinute), 2, javax.microedition.lcdui.TextField.NUMERIC));
		super.append(mapField = new javax.microedition.lcdui.TextField("Map Nhận",
			flag? "22" : String.valueOf(ReceiverSettings.receiveMap), 4, javax.microedition.lcdui.TextField.NUMERIC));
		super.append(areaField = new javax.microedition.lcdui.TextField("KVuc Nhận",
			flag? "29" : String.valueOf(ReceiverSettings.receiveArea), 3, javax.microedition.lcdui.TextField.NUMERIC));
		super.addCommand(saveCommand = new javax.microedition.lcdui.Command("Lưu", javax.microedition.lcdui.Command.OK,
			0));
		super.addCommand(new javax.microedition.lcdui.Command("Thoát", javax.microedition.lcdui.Command.EXIT, 0));
		super.setCommandListener(this);
	}
	
	public final void commandAction(javax.microedition.lcdui.Command c, javax.microedition.lcdui.Displayable d)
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
			} catch(Exception _ex)
			{
				Display.getDisplay(main.GameMidlet.instance).setCurrent(new javax.microedition.lcdui.Alert(null,
					"Số không hợp lệ", null, javax.microedition.lcdui.AlertType.ERROR), this);
				return;
			}
			ReceiverSettings.save();
		}
		// Both Save and Exit return to the full-screen game canvas.
		Display.getDisplay(main.GameMidlet.instance).setCurrent(CanvasHolder.canvas);
		((Canvas) CanvasHolder.canvas).setFullScreenMode(true);
		return;
	}
}
