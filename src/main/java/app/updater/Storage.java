package app.updater;

import javax.microedition.rms.RecordStore;

/** One record store per name, holding one record. */
public final class Storage {
	static {
		Static.regClass(44);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	public static byte[] load(String name) throws Exception {
		// false: a store never saved throws rather than being created, and callers treat that as
		// nothing saved.
		RecordStore rs = RecordStore.openRecordStore(name, false);
		try {
			return rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	public static void save(String name, byte[] data) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			// The first record added gets id 1, so every later save overwrites that same record.
			if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
			else rs.setRecord(1, data, 0, data.length);
		} finally {
			rs.closeRecordStore();
		}
	}
}
