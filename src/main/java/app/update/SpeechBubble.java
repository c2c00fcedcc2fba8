/*
 * Draws a speech bubble above a player as an Effect. show splits text on newlines; a single part
 * gets one bubble. Several parts become a chain: a continue command with id 8000 calls onEvent,
 * which creates the next bubble and moves current to it. Each tick, update follows the owner and
 * counts down, removing the bubble once its time runs out or the owner's bubble is replaced or
 * cleared.
 */
package app.update;

public final class SpeechBubble extends Effect implements Listener {
   private int width = 100;
   private int timeLeft;
   private int bounce;
   private String[] lines;
   private int x;
   private int y;
   private int lift;
   private Player owner;
   private int partIndex;
   private String[] parts;
   public Command command;
   /**
    * Active bubble of a multi-part message, set only by show and onEvent and read by onEvent to
    * find the next part.
    */
   public static SpeechBubble current;

   static {
      Static.regClass(7);
      cinitclone();
   }

   public static void show(String text, Player owner) {
      String[] textParts;
      if ((textParts = StringUtil.split(text, "\n", 0)).length == 1) {
         create(textParts[0], 1000, owner);
      } else {
         // longer texts are shown part by part
         current = create(textParts[0], 1000, owner);
         current.partIndex = 0;
         current.parts = textParts;
         // The command targets current as its listener with id 8000, and every later bubble in the
         // chain reuses it.
         current.command = new Command(Texts.continueLabel, current, 8000, null);
      }
   }

   /**
    * Width is 64 for text under 10 characters and 100 otherwise, and a 128-wide screen forces 128.
    * Text wraps to the width minus 10. Making this the owner's bubble causes any earlier bubble to
    * remove itself on its next update.
    */
   public static SpeechBubble create(String text, int timeLeft, Player owner) {
      SpeechBubble bubble = new SpeechBubble();
      if (text.length() < 10) {
         bubble.width = 64;
      }

      if (app.update.main.StaticState46.screenWidth == 128) {
         bubble.width = 128;
      }

      bubble.lines = GameFont.wrapFont.wrap(text, bubble.width - 10);
      bubble.timeLeft = timeLeft;
      bubble.owner = owner;
      bubble.x = owner.posX;
      bubble.y = owner.posY;
      owner.bubble = bubble;
      // Counts down to 1 in update, so the bubble settles 6 px over its first ticks.
      bubble.bounce = 7;
      Effect.effects.addElement(bubble);
      return bubble;
   }

   public final void update() {
      if (this.owner != null) {
         this.x = this.owner.posX;
         this.y = this.owner.posY;
         this.lift = this.owner.height + 10;
      }

      if (this.timeLeft > 0) {
         --this.timeLeft;
      }

      if (this.bounce > 1) {
         --this.bounce;
      }

      // The bubble is removed when its owner now shows another bubble or none, or when timeLeft
      // reaches 0.
      if (this.owner != null && this.owner.bubble != null && this.owner.bubble != this || this.owner != null && this.owner.bubble == null || this.timeLeft == 0) {
         Effect.topEffects.removeElement(this);
         Effect.effects.removeElement(this);
      }

   }

   public final void draw(Painter painter) {
      int x = this.x;
      int y = this.y;
      painter.setColor(16777215);
      // The box is (lines + 1) * 12 px tall; for example, two lines give 37 px with the top edge
      // 34 px above the tail's base line.
      painter.fillRoundRect(x - this.width / 2 - 1, y - this.lift - 15 + this.bounce - this.lines.length * 12 - 10, this.width + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
      painter.setColor(0);
      painter.drawRoundRect(x - this.width / 2 - 1, y - this.lift - 15 + this.bounce - this.lines.length * 12 - 10, this.width + 1, (this.lines.length + 1) * 12, 12, 12);
      Sprite.drawImage(painter, 941, x - 3, y - this.lift - 15 + this.bounce + 2, 0, 17);

      for(int i = 0; i < this.lines.length; ++i) {
         GameFont.textFont.drawString(painter, this.lines[i], x, y - this.lift - 15 + this.bounce + i * 12 - this.lines.length * 12 - 4, 2);
      }

   }

   public final void onEvent(int id, Object data) {
      if (id == 8000) {
         int next;
         // After the last part, clearing the owner's bubble makes update remove the shown bubble.
         // Otherwise the next part inherits the current bubble's remaining timeLeft.
         if ((next = current.partIndex + 1) >= current.parts.length) {
            current.owner.bubble = null;
            current = null;
         } else {
            SpeechBubble bubble = create(current.parts[next], current.timeLeft, current.owner);
            bubble.partIndex = next;
            bubble.parts = current.parts;
            bubble.command = current.command;
            current = bubble;
         }
      }
   }

   public static void cinitclone() {
   }

   public static void clears() {
      current = null;
   }
}
