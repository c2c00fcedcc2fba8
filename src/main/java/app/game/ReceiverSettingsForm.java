package app.game;

import app.game.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Canvas;
import lib.Display;
import lib.Form;

public final class ReceiverSettingsForm extends Form implements CommandListener {

	private TextField nameField;
	private TextField hourField;
	private TextField minuteField;
	private TextField mapField;
	private TextField areaField;
	private Command saveCommand;


	public ReceiverSettingsForm() {
		super("Setting Receiver");
		// A null receiver name is taken to mean nothing was saved yet. In that case every field
		// shows its sample value, even if hour, minute, map or area were set.
		boolean isDefault = GameConfig.receiverName == null;
		append(nameField = new TextField("NG Nhận", isDefault ? "NguoiNhanMau" : GameConfig.receiverName, 100, TextField.ANY));
		append(hourField = new TextField("Giờ Nhận", isDefault ? "10" : String.valueOf(GameConfig.receiverHour), 2, TextField.NUMERIC));
		append(minuteField = new TextField("Phút Nhận", isDefault ? "30" : String.valueOf(GameConfig.receiverMinute), 2, TextField.NUMERIC));
		append(mapField = new TextField("Map Nhận", isDefault ? "22" : String.valueOf(GameConfig.receiverMap), 4, TextField.NUMERIC));
		append(areaField = new TextField("KVuc Nhận", isDefault ? "29" : String.valueOf(GameConfig.receiverArea), 3, TextField.NUMERIC));
		addCommand(saveCommand = new Command("Lưu", Command.OK, 0));
		addCommand(new Command("Thoát", Command.EXIT, 0));
		setCommandListener(this);
	}

	/**
	 * Any command other than save, including Thoát, only returns to the game canvas without
	 * touching the config.
	 */
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == saveCommand) {
			GameConfig.receiverName = nameField.getString();
			// Parsing stops at the first bad field. Fields already parsed keep their new values
			// and the rest keep their old ones. save still runs either way. The byte fields reject
			// values above 127, so an area of "200" fits the three-character field but leaves the
			// area unchanged.
			try {
				GameConfig.receiverHour = Byte.parseByte(hourField.getString());
				GameConfig.receiverMinute = Byte.parseByte(minuteField.getString());
				GameConfig.receiverMap = Integer.parseInt(mapField.getString());
				GameConfig.receiverArea = Byte.parseByte(areaField.getString());
			} catch (Exception e) {
			}
			GameConfig.save();
		}
		Display.getDisplay(GameMidlet.midlet).setCurrent(GameScreens.canvas);
		((Canvas) GameScreens.canvas).setFullScreenMode(true);
	}
}
