/*
 * Loads the receiver settings from the "Receiver" record when the class loads, and save writes
 * them back in the same field order: name, hour, minute, map and area. Reader and writer must
 * change together. If no record can be read, receiverName is null, which the runner treats as
 * having no receiver. login sends a give request.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The receiver job's settings, kept in the record store "Receiver", and its hand-over step. */
public final class GameConfig {
	public static String receiverName;
	public static byte receiverHour, receiverMinute, receiverArea;
	public static int receiverMap;
	public static boolean autoLogin, cancelled;

	static {
		Static.regClass(1);
		cinitclone();
	}

	public static void cinitclone() {
		try {
			// A missing or short record ends in the catch, leaving receiverName null.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Storage.load("Receiver")));
			receiverName = in.readUTF();
			receiverHour = in.readByte();
			receiverMinute = in.readByte();
			receiverMap = in.readInt();
			receiverArea = in.readByte();
		} catch (Exception nothingSaved) {
			receiverName = null;
		}
	}

	public static void clears() {
		receiverName = null;
		receiverHour = receiverMinute = receiverArea = 0;
		receiverMap = 0;
		autoLogin = cancelled = false;
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The field order here must match cinitclone.
			out.writeUTF(receiverName);
			out.writeByte(receiverHour);
			out.writeByte(receiverMinute);
			out.writeInt(receiverMap);
			out.writeByte(receiverArea);
			Storage.save("Receiver", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hands the local player's items on to the named player. */
	public static void login(String text) {
		ActionDispatcher.get().give(text);
	}
}
