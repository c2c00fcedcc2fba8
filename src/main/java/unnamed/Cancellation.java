package unnamed;

/** Set to end a timed wait early with a refusal. */
public final class Cancellation {
	/**
	 * One static flag shared by every wait, not one per wait.
	 */
	public static boolean cancelled;
}
