/*
 * Shows speech bubbles that follow a Player and are drawn as scene effects. show splits text on
 * newlines. A single line becomes one short-lived bubble. For several lines, the first bubble is
 * kept in the static current, and a DelayTimer firing event 8000 makes onEvent replace it with a
 * bubble for the next line. Each bubble registers itself as its anchor's chatBubble. update
 * removes any bubble whose anchor has moved on to another bubble or to none, or whose display time
 * has run out.
 */
package app.game;

public final class ChatBubble extends SceneEffect implements TimerListener {
    private String[] lines;
    private int x;
    private int y;
    private int offsetY;
    private int bubbleWidth;
    private int displayTime;
    private Player anchor;
    private int fadeStep;
    public DelayTimer timer;
    private String[] allLines;
    private int lineIndex;
    public static ChatBubble current;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public ChatBubble() {
        bubbleWidth = 100;
    }

    public static void show(String text, Player anchor) {
        String[] parts = GeometryUtil.split(text, "\n", 0);
        if (parts.length == 1) {
            create(parts[0], 1000, anchor);
        } else {
            current = create(parts[0], 1000, anchor);
            current.lineIndex = 0;
            current.allLines = parts;
            current.timer = new DelayTimer(GameScreens.canvas, current, 8000, null);
        }
    }

    /**
     * Width is 64 for text under 10 characters, 128 on a 128-pixel-wide screen, and otherwise 100.
     * Text wraps at the width minus 10 to leave padding.
     */
    public static ChatBubble create(String text, int displayTime, Player anchor) {
        ChatBubble bubble = new ChatBubble();
        if (text.length() < 10) {
            bubble.bubbleWidth = 64;
        }
        if (app.game.main.MainModule.screenWidth == 128) {
            bubble.bubbleWidth = 128;
        }
        bubble.lines = Fonts.small.wrap(text, bubble.bubbleWidth - 10);
        bubble.displayTime = displayTime;
        bubble.anchor = anchor;
        bubble.x = anchor.posX;
        bubble.y = anchor.posY;
        // Taking over anchor.chatBubble makes any older bubble on this player remove itself on its
        // next update.
        anchor.chatBubble = bubble;
        // fadeStep drops by one per update from 7 to 1, so the bubble rises 6 px as it appears.
        bubble.fadeStep = 7;
        SceneEffect.effects.addElement(bubble);
        return bubble;
    }

    public final void update() {
        if (anchor != null) {
            x = anchor.posX;
            y = anchor.posY;
            offsetY = anchor.height + 10;
        }
        // displayTime counts updates, not milliseconds; the bubble is removed when it reaches 0.
        if (displayTime > 0) displayTime--;
        if (fadeStep > 1) fadeStep--;
        if ((anchor != null && anchor.chatBubble != null && anchor.chatBubble != this) ||
            (anchor != null && anchor.chatBubble == null) ||
            displayTime == 0) {
            SceneEffect.topEffects.removeElement(this);
            SceneEffect.effects.removeElement(this);
        }
    }

    public final void draw(GraphicsContext g) {
        int baseX = x;
        int baseY = y;
        g.setColor(0xFFFFFF);
        // The box is (lines+1)*12+1 px tall, for example 37 px for two lines, and sits above the
        // anchor by the anchor's height plus 10.
        g.fillRoundRect(
                baseX - bubbleWidth / 2 - 1,
                baseY - offsetY - 15 + fadeStep - lines.length * 12 - 10,
                bubbleWidth + 2,
                (lines.length + 1) * 12 + 1,
                12,
                12
        );
        g.setColor(0x00000000);
        g.drawRoundRect(
                baseX - bubbleWidth / 2 - 1,
                baseY - offsetY - 15 + fadeStep - lines.length * 12 - 10,
                bubbleWidth + 1,
                (lines.length + 1) * 12,
                12,
                12
        );
        GameImage.drawById(g, 941, baseX - 3, baseY - offsetY - 15 + fadeStep + 2, 0, 17);
        for (int i = 0; i < lines.length; i++) {
            Fonts.normal.drawString(g, lines[i],
                    baseX,
                    baseY - offsetY - 15 + fadeStep + i * 12 - lines.length * 12 - 4,
                    2);
        }
    }

    /**
     * Works on the static current rather than on this. At the last line it clears the anchor's
     * bubble, which makes update remove that bubble.
     */
    public final void onEvent(int eventId, Object data) {
        if (eventId == 8000) {
            int nextIndex = current.lineIndex + 1;
            if (nextIndex >= current.allLines.length) {
                // hết dòng => xóa bubble
                current.anchor.chatBubble = null;
                current = null;
            } else {
                // tạo dòng kế tiếp
                ChatBubble next = create(current.allLines[nextIndex], current.displayTime, current.anchor);
                next.lineIndex = nextIndex;
                next.allLines = current.allLines;
                next.timer = current.timer;
                // gán current mới
                current = next;
            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        current = null;
    }
}
