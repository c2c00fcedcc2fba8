package app.update;

import app.update.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Canvas;
import lib.Display;
import lib.Form;

public final class ReceiverSettingsForm extends Form implements CommandListener {

    private TextField hourField;
    private TextField minuteField;
    private TextField mapField;
    private TextField areaField;
    private Command saveCommand;
    private TextField receiverName;

    /**
     * A null receiverName is taken to mean nothing was saved yet, and fixed defaults are shown.
     * Otherwise every field reflects the current GameConfig values.
     */
    public ReceiverSettingsForm() {
        super("Setting Receiver");
        boolean isFirstRun = GameConfig.receiverName == null;
        // Constraint 0 is TextField.ANY and 2 is NUMERIC. The maximum sizes cap the digits, for
        // example hour and minute at 2.
        append(this.receiverName = new TextField("NG Nhận", isFirstRun ? "nguoi nhan 0100000000" : GameConfig.receiverName, 100, 0));
        append(this.hourField = new TextField("Giờ Nhận", isFirstRun ? "10" : String.valueOf(GameConfig.receiveHour), 2, 2));
        append(this.minuteField = new TextField("Phút Nhận", isFirstRun ? "30" : String.valueOf(GameConfig.receiveMinute), 2, 2));
        append(this.mapField = new TextField("Map Nhận", isFirstRun ? "22" : String.valueOf(GameConfig.receiveMap), 4, 2));
        append(this.areaField = new TextField("KVuc Nhận", isFirstRun ? "29" : String.valueOf(GameConfig.receiveZone), 3, 2));
        // Type 4 is Command.OK, and type 7 on the next line is Command.EXIT.
        addCommand(this.saveCommand = new Command("Lưu", 4, 0));
        addCommand(new Command("Thoát", 7, 0));
        setCommandListener(this);
    }

    /**
     * Only the save command writes GameConfig. Exit and any other command just return to the game
     * screen.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            // Set before the try, so the name is stored even if a number fails to parse.
            GameConfig.receiverName = this.receiverName.getString();
            // Parsing stops at the first bad field, such as an empty one or a zone of 200, which
            // exceeds the byte range. Fields parsed earlier keep their new values, later ones keep
            // their old values, and save still runs.
            try {
                GameConfig.receiveHour = Byte.parseByte(this.hourField.getString());
                GameConfig.receiveMinute = Byte.parseByte(this.minuteField.getString());
                GameConfig.receiveMap = Integer.parseInt(this.mapField.getString());
                GameConfig.receiveZone = Byte.parseByte(this.areaField.getString());
            } catch (Exception ex) {
            }

            GameConfig.save();
        }

        // Restores the game canvas and its full-screen mode after the form closes.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen.instance);
        ((Canvas) GameScreen.instance).setFullScreenMode(true);
    }
}
