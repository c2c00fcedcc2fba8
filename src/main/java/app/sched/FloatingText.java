/*
 * Shows a speech bubble that follows a player and disappears after a tick count. create wraps the
 * text, attaches the bubble to the player as its current bubble and adds it to the active list.
 * update moves the bubble with its owner, counts down and removes it when its time runs out or the
 * owner has a different bubble. show splits text on newlines; the timer with id 8000 then replaces
 * the bubble with the next line through the static current field until the lines run out.
 */
package app.sched;

public final class FloatingText extends OverlayBase implements Drawable {

    private int x;
    private int y;
    private int ttl;
    /**
     * Bubble width in pixels; the wrap width is ten less than this.
     */
    private int width = 100;
    /**
     * Starts at 7 and drops to 1, so the bubble slides up six pixels as it appears.
     */
    private int fadeOffset;
    private int heightOffset;
    private String[] lines;
    private Player owner;

    public TickTimer timer;
    private String[] allLines;
    private int lineIndex;

    /**
     * The bubble currently stepping through multi-line text; onTimeout works on this field, not on
     * its receiver.
     */
    public static FloatingText current;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public static void show(String text, Player player) {
        String[] parts = GeoUtil.split(text, "\n", 0);
        // A single line gets no timer and leaves current unchanged.
        if (parts.length == 1) {
            create(parts[0], 1000, player);
            return;
        }
        current = create(parts[0], 1000, player);
        current.lineIndex = 0;
        current.allLines = parts;
        current.timer = new TickTimer(Dispatch.handler, current, 8000, null);
    }

    public static FloatingText create(String text, int ttl, Player player) {
        FloatingText ft = new FloatingText();
        if (text.length() < 10) {
            ft.width = 64;
        }
        // A 128-pixel canvas overrides both the default and the short-text width.
        if (c.main.MainCanvas.width == 128) {
            ft.width = 128;
        }
        ft.lines = Fonts.wrapFont.wrap(text, ft.width - 10);
        ft.ttl = ttl;
        ft.owner = player;
        ft.x = player.x;
        ft.y = player.y;
        // Replacing the owner's bubble makes the previous one remove itself on its next update.
        player.floatingText = ft;
        ft.fadeOffset = 7;
        active.addElement(ft);
        return ft;
    }

    public final void update() {
        if (owner != null) {
            x = owner.x;
            y = owner.y;
            heightOffset = owner.headHeight + 10;
        }
        // ttl stops at zero; a negative ttl never reaches zero and never expires this way.
        if (ttl > 0) ttl--;
        if (fadeOffset > 1) fadeOffset--;
        if (owner != null && owner.floatingText != this || owner != null && owner.floatingText == null) {
            expired.removeElement(this);
            active.removeElement(this);
            return;
        }
        if (ttl != 0) return;
        expired.removeElement(this);
        active.removeElement(this);
    }

    public final void draw(Surface g) {
        int dx = x;
        int dy = y;

        g.setColor(0xffffff);
        // With two lines, heightOffset 40 and fadeOffset 1, the box top is dy - 88 and its height
        // is 37 pixels, ending at dy - 51.
        g.fillRect(dx - width / 2 - 1,
                dy - heightOffset - 15 + fadeOffset - lines.length * 12 - 10,
                width + 2, (lines.length + 1) * 12 + 1, 12, 12);

        g.setColor(0);
        g.drawRect(dx - width / 2 - 1,
                dy - heightOffset - 15 + fadeOffset - lines.length * 12 - 10,
                width + 1, (lines.length + 1) * 12, 12, 12);

        Icons.draw(g, 941, dx - 3, dy - heightOffset - 15 + fadeOffset + 2, 0, 17);

        for (int i = 0; i < lines.length; i++) {
            Fonts.textFont.draw(g, lines[i], dx, dy - heightOffset - 15 + fadeOffset + i * 12
                    - lines.length * 12 - 4, 2);
        }
    }

    public final void onTimeout(int timerId, Object arg) {
        if (timerId != 8000) return;
        int nextIndex = current.lineIndex + 1;
        if (nextIndex >= current.allLines.length) {
            // After the last line the owner's bubble is cleared, and update then removes it.
            current.owner.floatingText = null;
            current = null;
        } else {
            // The next line reuses the previous ttl and owner and takes over the shared timer.
            FloatingText ft = create(current.allLines[nextIndex], current.ttl, current.owner);
            ft.lineIndex = nextIndex;
            ft.allLines = current.allLines;
            ft.timer = current.timer;
            current = ft;
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        current = null;
    }
}
