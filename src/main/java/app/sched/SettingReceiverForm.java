/*
 * Shows a form for the receiver settings kept in GameConfig: name, hour, minute, map and zone. The
 * fields start from the stored values, or from fixed defaults while no receiver name is stored.
 * Saving parses all the numbers, writes them to GameConfig and calls GameConfig.save(). Either
 * command then returns the display to ScreenManager.canvas in full-screen mode. A parse failure
 * instead shows an alert and stays on the form.
 */
package app.sched;

import c.main.GameMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SettingReceiverForm extends Form implements CommandListener {
	private TextField nameField;
	private TextField hourField;
	private TextField minuteField;
	private TextField mapField;
	private TextField zoneField;
	private Command saveCommand;
	
	public SettingReceiverForm() {
		super("Setting Receiver");
		// This single null check picks the defaults for all five fields. Stored hour, minute, map
		// and zone values are not shown while receiverName is null.
		boolean isDefault = GameConfig.receiverName == null;
		append(nameField = new TextField("NG Nh\u1eadn", isDefault ? "receiver" : GameConfig.receiverName, 100, TextField.ANY));
		append(hourField = new TextField("Gi\u1edd Nh\u1eadn", isDefault ? "10" : String.valueOf(GameConfig.receiveHour), 2, TextField.NUMERIC));
		append(minuteField = new TextField("Ph\u00fat Nh\u1eadn", isDefault ? "30" : String.valueOf(GameConfig.receiveMinute), 2, TextField.NUMERIC));
		append(mapField = new TextField("Map Nh\u1eadn", isDefault ? "22" : String.valueOf(GameConfig.receiveMap), 4, TextField.NUMERIC));
		append(zoneField = new TextField("KVuc Nh\u1eadn", isDefault ? "29" : String.valueOf(GameConfig.receiveZone), 3, TextField.NUMERIC));
		// Only the save command is kept in a field; any other command, such as the exit one, falls
		// through to the canvas switch without storing anything.
		addCommand(saveCommand = new Command("L\u01b0u", Command.OK, 0));
		addCommand(new Command("Tho\u00e1t", Command.EXIT, 0));
		setCommandListener(this);
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			// Nothing is stored unless every number parses; an empty field or a zone above 127 is told in an alert.
			try {
				// Hour and minute go into locals first, so a failure in a later parse leaves the
				// stored hour and minute as they were.
				byte hour = Byte.parseByte(hourField.getString());
				byte minute = Byte.parseByte(minuteField.getString());
				int map = Integer.parseInt(mapField.getString());
				// The zone is written only after hour, minute and map have all parsed. It is the
				// last parse, so its own failure also stops before any store.
				GameConfig.receiveZone = Byte.parseByte(zoneField.getString());
				GameConfig.receiverName = nameField.getString();
				GameConfig.receiveHour = hour;
				GameConfig.receiveMinute = minute;
				GameConfig.receiveMap = map;
			} catch (Exception ex) {
				// The form is passed as the alert's next screen, so the user returns to it with
				// the typed text kept. The return also skips save() and the canvas switch.
				Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null, "S\u1ed1 kh\u00f4ng h\u1ee3p l\u1ec7", null, AlertType.ERROR), this);
				return;
			}
			GameConfig.save();
		}
		// This is reached after a successful save and after any non-save command, so exiting drops
		// all edits.
		Display.getDisplay(GameMidlet.instance).setCurrent(ScreenManager.canvas);
		ScreenManager.canvas.setFullScreenMode(true);
	}
}
