package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The receiver job's settings, kept in the record store "Receiver", and its hand-over state. */
public final class ReceiverSettings {
	public static String receiverName;
	public static byte receiveHour, receiveMinute, receiveArea;
	public static int receiveMap;
	/** Set once the server has answered the hand-over. */
	public static boolean done;

	static {
		Static.regClass(1);
		cinitclone();
	}

	public static void cinitclone() {
		try {
			// Read order must match save(): name, hour, minute, map, area.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(StorageUtil.read("Receiver")));
			receiverName = in.readUTF();
			receiveHour = in.readByte();
			receiveMinute = in.readByte();
			receiveMap = in.readInt();
			receiveArea = in.readByte();
		} catch (Exception nothingSaved) {
			receiverName = null;
		}
	}

	public static void clears() {
		receiverName = null;
		// done is cleared too, so the next hand-over waits for a fresh answer.
		receiveHour = receiveMinute = receiveArea = 0;
		receiveMap = 0;
		done = false;
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// writeUTF throws on a null name; that is only printed and nothing is stored.
			out.writeUTF(receiverName);
			out.writeByte(receiveHour);
			out.writeByte(receiveMinute);
			out.writeInt(receiveMap);
			out.writeByte(receiveArea);
			StorageUtil.write("Receiver", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Hands the own items on to the named player. */
	public static void begin(String target) {
		ActionSender.instance().give(target);
	}
}
