/*
 * Form that edits the receiver settings held in GameConfig: name, hour, minute, map and area. The
 * save command parses the numeric fields, stores them and calls GameConfig.save(); any other
 * command leaves the config alone. Both paths end by showing GameScreens.canvas in full-screen
 * mode.
 */
package app.game;

import app.game.main.GameMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ReceiverSettingsForm extends Form implements CommandListener {

	private TextField nameField;
	private TextField hourField;
	private TextField minuteField;
	private TextField mapField;
	private TextField areaField;
	private Command saveCommand;


	public ReceiverSettingsForm() {
		super("Setting Receiver");
		// A null name counts as no saved settings, so all five fields then show sample defaults,
		// even if numeric values are already set.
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
	 * Reached for both Lưu and Thoát; only the save command touches the config.
	 */
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == saveCommand) {
			// Every field is parsed before any is stored. A bad field, such as an empty one or an
			// area above 127 (the byte fields' maximum), leaves the config as it was: an alert
			// says so and the form stays open.
			try {
				byte hour = Byte.parseByte(hourField.getString());
				byte minute = Byte.parseByte(minuteField.getString());
				int map = Integer.parseInt(mapField.getString());
				GameConfig.receiverArea = Byte.parseByte(areaField.getString());
				GameConfig.receiverName = nameField.getString();
				GameConfig.receiverHour = hour;
				GameConfig.receiverMinute = minute;
				GameConfig.receiverMap = map;
			} catch (Exception e) {
				Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(null, "Số không hợp lệ", null, AlertType.ERROR), this);
				return;
			}
			// Runs only after all five assignments succeed, so a rejected entry is never
			// persisted.
			GameConfig.save();
		}
		Display.getDisplay(GameMidlet.midlet).setCurrent(GameScreens.canvas);
		// Full-screen mode is set again on each return, because the canvas is shown anew after the
		// form.
		GameScreens.canvas.setFullScreenMode(true);
	}
}
