/*
 * Plays one arrow-sequence pass through to Game Over and the menu, then presses the left soft key
 * there: the screen goes to 10, then 8 after a frame, the MIDlet stops being current, and the
 * stored score reads "200".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void leftSoftKeyOnTheMenuSavesTheHighScoreAndEndsTheGame() throws Exception {
		Phone.start();
		Phone.newGame();
		Phone.sequencePass();
		Phone.until("the menu after Game Over", () -> SkateCanvas.screen == SkateCanvas.MENU);
		Phone.key(Phone.leftSoft);
		assertEquals(10, SkateCanvas.screen);
		Phone.frames(1);
		assertEquals(8, SkateCanvas.screen);
		Phone.frames(1);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
		assertEquals("200", new ScoreStore().readLatest());
	}
}
