package unnamed;

public final class ChatBubble extends OverlayLayer implements MessageListener {

    public Timer timer;
    private Character target;
    private int duration, yOffset, screenX, screenY, fadeTicks;
    private String[] lines;
    private int width = 100;

    private String[] allLines;
    private int lineIndex;

    public static ChatBubble current;

    static {
        Static.regClass(7);
        cinitclone();
    }

    /**
     * A single line shows for 1000 updates. Multiple lines show one at a time, advanced by timer
     * id 8000. Only one sequence is tracked in current, so a newer one replaces it.
     */
    public static void show(String text, Character target) {
        String[] lines = StringUtils.split(text, "\n", 0);
        if (lines.length == 1) {
            create(lines[0], 1000, target);
        } else {
            current = create(lines[0], 1000, target);
            current.lineIndex = 0;
            current.allLines = lines;
            current.timer = new Timer(Resources.screen, current, 8000, null);
        }
    }

    public static ChatBubble create(String text, int duration, Character target) {
        ChatBubble bubble = new ChatBubble();

        // Texts under 10 chars get width 64, others 100. Layout mode 128 overrides both to 128.
        // Wrapping leaves 10 px of padding.
        if (text.length() < 10) bubble.width = 64;
        if (main.StaticModule46.screenWidth == 128) bubble.width = 128;

        bubble.lines = TextUtils.wrapFont.wrap(text, bubble.width - 10);
        bubble.duration = duration;
        bubble.target = target;
        bubble.screenX = target.posX;
        bubble.screenY = target.posY;
        // Replacing target.chatBubble makes any older bubble on the same target remove itself on
        // its next update.
        target.chatBubble = bubble;
        bubble.fadeTicks = 7;
        OverlayLayer.overlays.addElement(bubble);
        return bubble;
    }

    public final void update() {
        if (target != null) {
            screenX = target.posX;
            screenY = target.posY;
            yOffset = target.height + 10;
        }
        if (duration > 0) duration--;
        // fadeTicks counts 7 down to 1, raising the bubble 6 px as it appears.
        if (fadeTicks > 1) fadeTicks--;
        if (target != null && target.chatBubble != null && target.chatBubble != this
                || target != null && target.chatBubble == null
                || duration == 0) {
            OverlayLayer.drawList.removeElement(this);
            OverlayLayer.overlays.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        int x = screenX, y = screenY;
        g.setColor(0xFFFFFF);
        // Box height is (lines + 1) * 12 + 1, e.g. 37 px for 2 lines.
        g.fillRoundRect(x - width / 2 - 1, y - yOffset - 15 + fadeTicks - lines.length * 12 - 10, width + 2, (lines.length + 1) * 12 + 1, 12, 12);
        g.setColor(0);
        g.drawRoundRect(x - width / 2 - 1, y - yOffset - 15 + fadeTicks - lines.length * 12 - 10, width + 1, (lines.length + 1) * 12, 12, 12);
        Sprite.drawImage(g, 941, x - 3, y - yOffset - 15 + fadeTicks + 2, 0, 17);
        for (int i = 0; i < lines.length; i++)
            TextUtils.bubbleFont.drawString(g, lines[i], x, y - yOffset - 15 + fadeTicks + i * 12 - lines.length * 12 - 4, 2);
    }

    public final void onTimer(int id, Object args) {
        if (id == 8000 && current != null) {
            // Works on the static current rather than this.
            int nextIndex = current.lineIndex + 1;
            if (nextIndex >= current.allLines.length) {
                // Clearing the target's bubble makes the shown bubble remove itself on its next
                // update.
                current.target.chatBubble = null;
                Timer.running.removeElement(current.timer);
                current = null;
            } else {
                ChatBubble bubble = create(current.allLines[nextIndex], current.duration, current.target);
                bubble.lineIndex = nextIndex;
                bubble.allLines = current.allLines;
                bubble.timer = current.timer;
                current = bubble;
            }
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        current = null;
    }
}
