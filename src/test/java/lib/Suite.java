package lib;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.microemu.app.Headless;

import server.GameServer;

/** Runs one MIDlet of the suite in the headless emulator against the server stand-in on a free port. */
public final class Suite {
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	public static GameServer server;

	/** Starts the server and the MIDlet with the given suite attributes ("Name: value" lines). */
	public static void boot(String midlet, String... attributes) throws Exception {
		// Copies everything printed into log while still writing it to the console, so requests()
		// and castsAtTheAttacked() can search what the server printed.
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		// Port 0 lets the system pick a free port, and port() reports the one chosen.
		server = new GameServer(0);
		new Thread(server::serve).start();
		StringBuilder jad = new StringBuilder("MIDlet-Name: t\nMIDlet-Vendor: t\nMIDlet-Version: 1.0\nMIDlet-1: t, , "
				+ midlet + "\nServer: socket://localhost:" + server.port() + "\nAccount: tester\n");
		for (String a : attributes) jad.append(a).append('\n');
		File file = File.createTempFile("suite", ".jad");
		file.deleteOnExit();
		Files.write(file.toPath(), jad.toString().getBytes("UTF-8"));
		// With the system class loader, the tests and the MIDlet share classes, so tests can read
		// and set its statics.
		Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", file.getAbsolutePath(), midlet});
	}

	/**
	 * The condition is checked first, so one that is already true returns at once. It is polled
	 * every 20 ms and fails with what once ms have passed.
	 */
	public static void await(String what, long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** With the clock one minute on, hands set that time and waits for condition. */
	public static void aMinuteLater(Consumer<Calendar> set, String what, BooleanSupplier condition)
			throws InterruptedException {
		TimeZone zone = TimeZone.getDefault();
		// A zone one minute ahead of the current offset makes Calendar read a minute later without
		// touching the system clock. The finally block restores the zone even when the wait fails.
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 60000, "later"));
		try {
			set.accept(Calendar.getInstance());
			await(what, 5000, condition);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A step of a test that may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs step with the local clock reading hour:minute. */
	public static void at(int hour, int minute, Step step) throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// This is the wanted time of day minus the UTC time of day. For 3:05 (11,100,000 ms) at
		// 10:00 UTC (36,000,000), the offset is -24,900,000. Its size stays under 86,400,000, so
		// it fits in an int.
		long offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "at"));
		try {
			step.run();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Starts wait on its own thread while holding the gate's monitor, releases as soon as flag shows the wait
	 * armed (before and after the monitor is let go), and tells whether the waiter woke within 2 s.
	 */
	public static boolean releaseWakes(Class<?> gate, String monitor, String flag, Runnable wait, Runnable release)
			throws Exception {
		Field lock = gate.getDeclaredField(monitor), armed = gate.getDeclaredField(flag);
		lock.setAccessible(true);
		armed.setAccessible(true);
		Thread waiter = new Thread(wait);
		waiter.setDaemon(true);
		// Holding the monitor keeps the waiter from entering its wait, so the first release falls
		// between arming and waiting.
		synchronized (lock.get(null)) {
			waiter.start();
			// Allows up to 500 ms for the flag.
			for (int i = 0; i < 25 && !armed.getBoolean(null); i++) Thread.sleep(20);
			if (armed.getBoolean(null)) release.run();
		}
		// Allows up to 1 s more after the monitor is let go, then releases again.
		for (int i = 0; i < 50 && !armed.getBoolean(null); i++) Thread.sleep(20);
		release.run();
		waiter.join(2000);
		return !waiter.isAlive();
	}

	/** How many request lines of the server's log contain text. */
	public static int requests(String text) {
		String all;
		synchronized (log) {
			all = new String(log.toByteArray());
		}
		int n = 0;
		// The search resumes at at + 1, so overlapping matches count too.
		for (int at = all.indexOf(text); at >= 0; at = all.indexOf(text, at + 1)) n++;
		return n;
	}

	public static void awaitRequest(String text, long ms) throws InterruptedException {
		await("request " + text, ms, () -> requests(text) > 0);
	}

	/** True when cast ("skill 5 ") was requested and each "cast ID" is its client's last request before "attack ID ". */
	public static boolean castsAtTheAttacked(String cast) {
		String[] lines;
		synchronized (log) {
			lines = new String(log.toByteArray()).split("\n");
		}
		int casts = 0;
		for (int i = 0; i < lines.length; i++) {
			int at = lines[i].indexOf("] " + cast);
			if (!lines[i].startsWith("[") || at < 0) continue;
			casts++;
			// The client prefix runs up to and including "] ", so only that client's later lines
			// are matched.
			String client = lines[i].substring(0, at + 2);
			int next = i + 1;
			while (next < lines.length && !lines[next].startsWith(client)) next++;
			String target = lines[i].substring(at + 2 + cast.length()).trim();
			// A cast with no later request from its client fails.
			if (next == lines.length || !lines[next].startsWith(client + "attack " + target + " ")) return false;
		}
		// False when nothing was cast.
		return casts > 0;
	}

	/** A second player on a raw connection. */
	public static final class Peer {
		private final PrintWriter out;
		/**
		 * Copy-on-write lets await stream the list while the reader thread appends.
		 */
		public final List<String> lines = new CopyOnWriteArrayList<>();

		public Peer(String name, int map, int zone) throws Exception {
			Socket s = new Socket("localhost", server.port());
			out = new PrintWriter(s.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			new Thread(() -> {
				try {
					// Collects lines until the socket closes.
					for (String line; (line = in.readLine()) != null;) lines.add(line);
				} catch (Exception closed) {
					// gone
				}
			}).start();
			send("login " + name);
			send("goto " + map + " " + zone);
		}

		public void send(String line) {
			out.println(line);
		}

		public void await(String start, long ms) throws InterruptedException {
			Suite.await("peer line " + start, ms, () -> lines.stream().anyMatch(l -> l.startsWith(start)));
		}
	}
}
