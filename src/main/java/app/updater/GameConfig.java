package app.updater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The receiver task's settings, kept in the record store "Receiver", and its hand-over step. */
public final class GameConfig {
	public static String receiverName;
	public static byte receiveHour, receiveMinute, receiveZone;
	public static int receiveMap;
	/** sendFlag: the server has answered the last hand-over; cancelled ends a gate wait early. */
	public static boolean sendFlag, cancelled;

	static {
		Static.regClass(1);
		cinitclone();
	}

	public static void cinitclone() {
		try {
			// Opening or reading fails when nothing was saved. A null receiverName then keeps the
			// receiver task off.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Storage.load("Receiver")));
			receiverName = in.readUTF();
			receiveHour = in.readByte();
			receiveMinute = in.readByte();
			receiveMap = in.readInt();
			receiveZone = in.readByte();
		} catch (Exception nothingSaved) {
			receiverName = null;
		}
	}

	public static void clears() {
		receiverName = null;
		// Reset to zero so a later save cannot carry old times forward.
		receiveHour = receiveMinute = receiveZone = 0;
		receiveMap = 0;
		sendFlag = cancelled = false;
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The write order must match the read order in cinitclone.
			out.writeUTF(receiverName);
			out.writeByte(receiveHour);
			out.writeByte(receiveMinute);
			out.writeInt(receiveMap);
			out.writeByte(receiveZone);
			Storage.save("Receiver", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hands the own player's items on to the named player. */
	public static void sendTo(String text) {
		ActionSender.get().give(text);
	}
}
