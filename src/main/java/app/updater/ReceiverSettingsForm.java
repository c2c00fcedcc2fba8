/*
 * Lets the user edit the receiver name, hour, minute, map and zone kept in GameConfig, and writes
 * them with GameConfig.save after a valid save. A valid save or any other command ends by putting
 * the game canvas back on screen in full-screen mode. A save with a bad number instead shows an
 * error alert and comes back to this form.
 */
package app.updater;

import app.updater.main.GameMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ReceiverSettingsForm extends Form implements CommandListener {
    private TextField receiverField, hourField, minuteField, mapField, zoneField;
    private Command saveCommand;

    public ReceiverSettingsForm() {
        super("Setting Receiver");
        // Only a null receiver name selects the defaults; then every field shows its placeholder,
        // even if the numeric settings already hold values.
        boolean isDefault = GameConfig.receiverName == null;
        append(receiverField = new TextField("NG Nhận", isDefault ? "ten nhan vat" : GameConfig.receiverName, 100, TextField.ANY));
        append(hourField = new TextField("Giờ Nhận", isDefault ? "10" : String.valueOf(GameConfig.receiveHour), 2, TextField.NUMERIC));
        append(minuteField = new TextField("Phút Nhận", isDefault ? "30" : String.valueOf(GameConfig.receiveMinute), 2, TextField.NUMERIC));
        append(mapField = new TextField("Map Nhận", isDefault ? "22" : String.valueOf(GameConfig.receiveMap), 4, TextField.NUMERIC));
        append(zoneField = new TextField("KVuc Nhận", isDefault ? "29" : String.valueOf(GameConfig.receiveZone), 3, TextField.NUMERIC));
        // commandAction checks only for saveCommand by identity, so the exit command, or any
        // other, skips straight to leaving the form without saving.
        addCommand(saveCommand = new Command("Lưu", Command.OK, 0));
        addCommand(new Command("Thoát", Command.EXIT, 0));
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable dis) {
        if (command == saveCommand) {
            // All four parses come before anything is stored. If one fails, for example a zone of
            // 128 or more, which is above the byte maximum, nothing changes: an alert says so and
            // the form stays open.
            try {
                byte hour = Byte.parseByte(hourField.getString());
                byte minute = Byte.parseByte(minuteField.getString());
                int map = Integer.parseInt(mapField.getString());
                GameConfig.receiveZone = Byte.parseByte(zoneField.getString());
                GameConfig.receiverName = receiverField.getString();
                GameConfig.receiveHour = hour;
                GameConfig.receiveMinute = minute;
                GameConfig.receiveMap = map;
            } catch (Exception e) {
                // Passing this form as the second argument makes the display return to it once the
                // alert is dismissed, so the typed values stay in place for correction.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null, "Số không hợp lệ", null, AlertType.ERROR), this);
                return;
            }
            // Reached only when every parse succeeded, so the settings are complete before they
            // are written out.
            GameConfig.save();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(Screen.canvas);
        Screen.canvas.setFullScreenMode(true);
    }
}
