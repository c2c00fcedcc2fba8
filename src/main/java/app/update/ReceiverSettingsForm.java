/*
 * Shows a form for the receiver's name, hour, minute, map and zone, filled from GameConfig or from
 * defaults. Save parses the four numbers, stores all five values in GameConfig and calls
 * GameConfig.save(). Any command other than save skips all of this. Both paths then return to
 * GameScreen in full-screen mode, but a parse error stops the save path earlier with an alert.
 */
package app.update;

import app.update.main.GameMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ReceiverSettingsForm extends Form implements CommandListener {

    private TextField hourField;
    private TextField minuteField;
    private TextField mapField;
    private TextField areaField;
    private Command saveCommand;
    private TextField receiverName;

    public ReceiverSettingsForm() {
        super("Setting Receiver");
        // A null receiverName counts as the first run, and then all five fields show defaults
        // together, even if the numeric settings already hold values.
        boolean isFirstRun = GameConfig.receiverName == null;
        // The maximum sizes cap the digits, for example hour and minute at 2.
        append(this.receiverName = new TextField("NG Nhận", isFirstRun ? "nguoi nhan 0100000000" : GameConfig.receiverName, 100, TextField.ANY));
        append(this.hourField = new TextField("Giờ Nhận", isFirstRun ? "10" : String.valueOf(GameConfig.receiveHour), 2, TextField.NUMERIC));
        append(this.minuteField = new TextField("Phút Nhận", isFirstRun ? "30" : String.valueOf(GameConfig.receiveMinute), 2, TextField.NUMERIC));
        // Map allows 4 digits and is parsed as an int, so up to 9999 fits; hour and minute, capped
        // at 2 digits, always fit a byte.
        append(this.mapField = new TextField("Map Nhận", isFirstRun ? "22" : String.valueOf(GameConfig.receiveMap), 4, TextField.NUMERIC));
        append(this.areaField = new TextField("KVuc Nhận", isFirstRun ? "29" : String.valueOf(GameConfig.receiveZone), 3, TextField.NUMERIC));
        // The save command is kept in a field so commandAction can recognise it by identity. The
        // exit command is not kept, so it falls through to the shared return to the game screen.
        addCommand(this.saveCommand = new Command("Lưu", Command.OK, 0));
        addCommand(new Command("Thoát", Command.EXIT, 0));
        setCommandListener(this);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            // Every field is parsed before any is stored. A bad field, such as an empty one or a
            // zone of 200, which exceeds the byte range, leaves GameConfig as it was: an alert says
            // so and the form stays open.
            try {
                final byte hour = Byte.parseByte(this.hourField.getString());
                final byte minute = Byte.parseByte(this.minuteField.getString());
                final int map = Integer.parseInt(this.mapField.getString());
                // The zone is parsed last, so its assignment is the first store and happens only
                // after every earlier parse has succeeded.
                GameConfig.receiveZone = Byte.parseByte(this.areaField.getString());
                GameConfig.receiverName = this.receiverName.getString();
                GameConfig.receiveHour = hour;
                GameConfig.receiveMinute = minute;
                GameConfig.receiveMap = map;
            } catch (Exception ex) {
                // Passing this as the next displayable brings the form back, with the user's input
                // intact, once the error alert is dismissed.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(null, "Số không hợp lệ", null, AlertType.ERROR), this);
                return;
            }

            // Save is reached only when every store above has succeeded.
            GameConfig.save();
        }

        // Reached both by exit and by a successful save. Full-screen mode is set again after
        // switching back to GameScreen.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen.instance);
        GameScreen.instance.setFullScreenMode(true);
    }
}
