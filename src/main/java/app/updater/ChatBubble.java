/*
 * Shows a player's chat text as a rounded box drawn above their head. show() splits the text on
 * newlines: one line makes one bubble, while several lines are kept in the static current bubble
 * with a Timeout that sends event 8000, and onEvent then swaps in a bubble for the next line until
 * none remain. Each bubble sets itself as its owner's bubble, so a newer one for the same player
 * makes update() remove the older one.
 */
package app.updater;

import app.updater.main.ScreenConfig;

public final class ChatBubble extends Popup implements Updatable {
   /**
    * Width in pixels: 64 for text under 10 characters, 128 when the screen is 128 wide, otherwise
    * 100; text wraps 10 pixels narrower.
    */
   private int bubbleWidth = 100;
   private int lifeTicks;
   /**
    * Starts at 7 and drops to 1 in update; added to the drawn y, it makes the bubble rise 6 pixels
    * as it appears.
    */
   private int fadeSteps;
   private String[] lines;
   private int screenX;
   private int screenY;
   private int offsetY;
   private Player owner;
   private int lineIndex;
   private String[] allLines;
   public Timeout timer;
   /**
    * The bubble showing the active multi-line chat, or null when there is none.
    */
   public static ChatBubble current;

   static {
      Static.regClass(7);
      cinitclone();
   }

   public static void show(String text, Player player) {
      String[] lines;
      if((lines = Geo.split(text, "\n", 0)).length == 1) {
         create(lines[0], 1000,player);
      } else {
         current = create(lines[0], 1000, player);
         current.lineIndex = 0;
         current.allLines = lines;
         current.timer = new Timeout(Screen.canvas, current, 8000, null);
      }

   }

   public static ChatBubble create(String text, int duration, Player owner) {
      ChatBubble bubble = new ChatBubble();
      if(text.length() < 10) {
         bubble.bubbleWidth = 64;
      }

      if(ScreenConfig.width == 128) {
         bubble.bubbleWidth = 128;
      }

      bubble.lines = TextUtil.smallFont.wrapText(text, bubble.bubbleWidth - 10);
      bubble.lifeTicks = duration;
      bubble.owner = owner;
      // The position is copied at creation so draw works before the first update.
      bubble.screenX = bubble.owner.posX;
      bubble.screenY = bubble.owner.posY;
      owner.bubble = bubble;
      bubble.fadeSteps = 7;
      popups.addElement(bubble);
      return bubble;
   }

   public final void update() {
      if(this.owner != null) {
         this.screenX = this.owner.posX;
         this.screenY = this.owner.posY;
         this.offsetY = this.owner.height + 10;
      }

      if(this.lifeTicks > 0) {
         --this.lifeTicks;
      }

      if(this.fadeSteps > 1) {
         --this.fadeSteps;
      }

      // Removed when the owner has a different bubble, when the owner's bubble is cleared (as
      // onEvent does after the last line), or when lifeTicks hits 0; a duration of 0 removes it on
      // the first update.
      if(this.owner != null && this.owner.bubble != null && this.owner.bubble != this || this.owner != null && this.owner.bubble == null || this.lifeTicks == 0) {
         drawQueue.removeElement(this);
         popups.removeElement(this);
      }

   }

   public final void draw(Painter g) {
      int cx = this.screenX;
      int cy = this.screenY;
      g.setColor(16777215);
      // With 2 lines, offsetY 40 and fadeSteps 1, the box top is cy-40-15+1-24-10 = cy-88 and its
      // height is (2+1)*12+1 = 37.
      g.fillRoundRect(cx - this.bubbleWidth / 2 - 1, cy - this.offsetY - 15 + this.fadeSteps - this.lines.length * 12 - 10, this.bubbleWidth + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
      g.setColor(0);
      g.drawRoundRect(cx - this.bubbleWidth / 2 - 1, cy - this.offsetY - 15 + this.fadeSteps - this.lines.length * 12 - 10, this.bubbleWidth + 1, (this.lines.length + 1) * 12, 12, 12);
      Sprite.draw(g, 941, cx - 3, cy - this.offsetY - 15 + this.fadeSteps + 2, 0, 17);

      for(int i = 0; i < this.lines.length; ++i) {
         // Lines sit 12 pixels apart, the last one just above the tail sprite.
         TextUtil.bubbleFont.drawString(g, this.lines[i], cx, cy - this.offsetY - 15 + this.fadeSteps + i * 12 - this.lines.length * 12 - 4, 2);
      }

   }

   public final void onEvent(int code, Object data) {
      if(code == 8000) {
         // Works on the static current, not on this, so it advances whichever chat is active.
         int nextIndex = current.lineIndex;
         ++nextIndex;
         if(nextIndex >= current.allLines.length) {
            current.owner.bubble = null;
            current = null;
            return;
         }

         // The next line inherits the current bubble's remaining lifeTicks; create makes it the
         // owner's bubble, so the old one is removed on its next update.
         ChatBubble next = create(current.allLines[nextIndex], current.lifeTicks, current.owner);
         next.lineIndex = nextIndex;
         next.allLines = current.allLines;
         next.timer = current.timer;
         current = next;
      }

   }

   public static void cinitclone() {
   }

   public static void clears() {
      // Drops the reference only; the owner's bubble link stays as it is.
      current = null;
   }
}
