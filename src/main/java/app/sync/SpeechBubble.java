/*
 * Shows text above a character as a bubble that follows it, fades into place and removes itself.
 * createBubble sizes and wraps the text, links the bubble to the target through
 * target.speechBubble and adds it to entries. update is called each frame and counts down the
 * lifetime. A bubble is dropped once its lifetime runs out or once the target points to another
 * bubble or to none. For messages with several lines, the static current bubble and a command 8000
 * timer move through the lines one at a time.
 */
package app.sync;

public final class SpeechBubble extends Overlay implements CommandHandler
{
    public static SpeechBubble current;
    public MenuCommand timer;
    private PlayerState target;
    private int anchorX;
    private int anchorY;
    private int width;
    private int lifetime;
    private String[] lines;
    private String[] allLines;
    private int lineIndex;

    /**
     * A single line makes an untracked bubble; text with several lines keeps current as the head
     * of the sequence, with a "next" command that triggers onCommand.
     */
    public static void showMessage(String text, PlayerState target)
    {
        String[] parts;

        if ((parts = TextUtil.split(text, "\n", 0)).length == 1)
        {
            createBubble(parts[0], 1000, target);
        }
        else
        {
            current = createBubble(parts[0], 1000, target);
            current.lineIndex = 0;
            current.allLines = parts;
            current.timer = new MenuCommand(Texts.next, current, 8000, (String) null);
        }
    }

    public static SpeechBubble createBubble(String text, int lifetime, PlayerState target)
    {
        SpeechBubble bubble = new SpeechBubble();

        // The width starts at 100 from the constructor and drops to 64 for short text; a 128-pixel
        // screen forces 128 regardless, since that check comes after.
        if (text.length() < 10)
        {
            bubble.width = 64;
        }

        if (app.sync.main.StaticSlot46.screenWidth == 128)
        {
            bubble.width = 128;
        }

        bubble.lines = Fonts.wrapFont.wrap(text, bubble.width - 10);
        bubble.lifetime = lifetime;
        bubble.target = target;
        bubble.anchorX = target.posX;
        bubble.anchorY = target.posY;
        // Pointing the target at the new bubble makes any older bubble on the same target remove
        // itself at its next update.
        target.speechBubble = bubble;
        bubble.fade = 7;
        entries.addElement(bubble);
        return bubble;
    }

    private int fade;
    private int heightOffset;

    public final void update()
    {
        if (this.target != null)
        {
            this.anchorX = this.target.posX;
            this.anchorY = this.target.posY;
            this.heightOffset = this.target.height + 10;
        }

        if (this.lifetime > 0)
        {
            --this.lifetime;
        }

        // fade falls from 7 to 1, moving the bubble up by 6 pixels over the first frames.
        if (this.fade > 1)
        {
            --this.fade;
        }

        // A lifetime that reaches zero, including one created with 0, also ends the bubble.
        if (this.target != null && this.target.speechBubble != null && this.target.speechBubble != this || this.target != null && this.target.speechBubble == null || this.lifetime == 0)
        {
            foreground.removeElement(this);
            entries.removeElement(this);
        }
    }

    public final void paint(Painter graphics)
    {
        int x = this.anchorX;
        int y = this.anchorY;
        graphics.setColor(16777215);
        // Example: with 2 lines, fade 1 and heightOffset 50, the box top is y-98 and its height is
        // 37, leaving a 12-pixel row below the text for the tail picture.
        graphics.fillRoundRect(x - this.width / 2 - 1, y - this.heightOffset - 15 + this.fade - this.lines.length * 12 - 10, this.width + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
        graphics.setColor(0);
        graphics.drawRoundRect(x - this.width / 2 - 1, y - this.heightOffset - 15 + this.fade - this.lines.length * 12 - 10, this.width + 1, (this.lines.length + 1) * 12, 12, 12);
        Picture.draw(graphics, 941, x - 3, y - this.heightOffset - 15 + this.fade + 2, 0, 17);

        for (int i = 0; i < this.lines.length; ++i)
        {
            Fonts.labelFont.draw(graphics, this.lines[i], x, y - this.heightOffset - 15 + this.fade + i * 12 - this.lines.length * 12 - 4, 2);
        }
    }

    public final void onCommand(int code, Object obj)
    {
        // shows the next line of a multi-line message, or ends it after the last one
        if (code == 8000)
        {
            int nextIndex = current.lineIndex + 1;

            // After the last line, clearing the target's bubble link removes the final bubble on
            // its next update.
            if (nextIndex >= current.allLines.length)
            {
                current.target.speechBubble = null;
                current = null;
            }
            else
            {
                // The next line reuses the remaining lifetime of the current bubble, not a new
                // 1000.
                SpeechBubble bubble = createBubble(current.allLines[nextIndex], current.lifetime, current.target);
                bubble.lineIndex = nextIndex;
                bubble.allLines = current.allLines;
                bubble.timer = current.timer;
                current = bubble;
            }
        }
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        SpeechBubble.current = null;
    }

    static
    {
        Static.regClass(7);
        cinitclone();
    }

    public SpeechBubble()
    {
        super();
        this.width = 100;
    }
}
