package app.update;

import java.util.Calendar;

public final class Util {
	static {
		Static.regClass(38);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	public static Calendar now() {
		return Calendar.getInstance();
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		// The squares are formed in double, so large coordinates cannot overflow int. The root is
		// truncated: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
		return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
	}
}
