import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Test helper: the real MIDlet, started once per test JVM in MicroEmulator without a window, on
 * the handset from stubs/. Its own timer carries it through the intro to the menu; from there the
 * tests give the frames, each a repaint through the emulator, and press the handset's keys.
 */
class Phone {
	/** The codes that the handset's left and right soft keys send. */
	static int leftSoft;
	static int rightSoft;
	static Skateboard midlet;
	static SkateCanvas canvas;

	static synchronized void start() throws Exception {
		// The MIDlet starts only once per JVM, and later calls reuse it.
		if (canvas != null)
			return;
		Headless.main(new String[] { "--usesystemclassloader", "--device",
				System.getProperty("handset"), "Skateboard" });
		// The intro and loading run on the MIDlet's own timer, and are given up to 30 seconds to
		// reach the menu.
		long end = System.currentTimeMillis() + 30000;
		while (SkateCanvas.screen != SkateCanvas.MENU) {
			if (System.currentTimeMillis() > end)
				fail("the menu was not reached; screen " + SkateCanvas.screen);
			Thread.sleep(50);
		}
		// The soft key codes depend on the handset, so they are read from its buttons.
		for (Object each : DeviceFactory.getDevice().getButtons()) {
			J2SEButton button = (J2SEButton) each;
			if (button.getName().equals("SOFT1"))
				leftSoft = button.getKeyCode();
			else if (button.getName().equals("SOFT2"))
				rightSoft = button.getKeyCode();
		}
		midlet = (Skateboard) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.gameCanvas;
		// The timer's next tick is put off, and the one under way is let through.
		canvas.repaintTimer.delayMs = Integer.MAX_VALUE;
		Thread.sleep(500);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// serviceRepaints makes the frame finish before this returns, so the tests read state
			// one frame at a time.
			canvas.repaint();
			canvas.serviceRepaints();
		}
	}

	static void until(String what, BooleanSupplier reached) {
		for (int i = 0; !reached.getAsBoolean(); i++) {
			// A condition not met within about 1000 frames fails the test, so a hang does not
			// stall the run.
			if (i > 1000)
				fail("never reached: " + what + "; screen " + SkateCanvas.screen + ", state "
						+ Skater.state);
			frames(1);
		}
	}

	/** Waits for the display to show d: the emulator switches displays in its own thread. */
	static void shows(Displayable d) throws InterruptedException {
		// The display gets 100 waits of 20 ms, about 2 seconds, to switch.
		for (int i = 0; midlet.display.getCurrent() != d; i++) {
			if (i > 100)
				fail("not shown: " + d);
			Thread.sleep(20);
		}
	}

	static void key(int code) {
		canvas.keyPressed(code);
	}

	static void action(int gameAction) {
		// The game action goes through the handset's own key code for that action.
		key(canvas.getKeyCode(gameAction));
	}

	/** The menu, open for keys: a round is paused, any other screen is let run to it. */
	static void menu() {
		until("a round or the menu",
				() -> SkateCanvas.screen == 5 || SkateCanvas.screen == SkateCanvas.MENU);
		if (SkateCanvas.screen == 5)
			key(leftSoft);
		// The menu ignores select for its first ten frames.
		frames(10);
	}

	static void choose(int entry) {
		// Only DOWN is pressed, so reaching an entry above the current one depends on the menu
		// wrapping.
		while (SkateCanvas.menuIndex != entry)
			action(Canvas.DOWN);
		key(rightSoft);
	}

	static void newGame() {
		menu();
		choose(1);
		until("a new round", () -> SkateCanvas.screen == 5);
		assertEquals(Skater.IDLE, Skater.state);
	}

	/** Up to the ride down the ramp, setting off first from a standing start. */
	static void ridingDown() {
		until("a ride down or a standing start",
				() -> Skater.state == Skater.RIDING_DOWN || Skater.state == Skater.IDLE);
		if (Skater.state == Skater.IDLE)
			key(Canvas.KEY_NUM5);
		until("riding down", () -> Skater.state == Skater.RIDING_DOWN);
	}

	static void top() {
		until("the top of the ramp", () -> Skater.state == Skater.MISS_RETRY
				|| Skater.state == Skater.BALANCE_START || Skater.state == Skater.ARROW_SEQUENCE);
	}

	/** One ride to the top of the ramp, pressing 5 that many times while riding down. */
	static void ride(int presses) {
		ridingDown();
		for (int i = 0; i < presses; i++)
			key(Canvas.KEY_NUM5);
		top();
	}

	/** Plays a balance pass, moving the marker back whenever it is further out than limit. */
	static void balance(int limit) {
		until("the balance pass", () -> Skater.state == Skater.BALANCE);
		// A frame runs before the first check, so the marker has moved at least once before it is
		// corrected.
		for (frames(1); Skater.state == Skater.BALANCE; frames(1)) {
			if (SequenceGame.position > limit)
				action(Canvas.LEFT);
			else if (SequenceGame.position < -limit)
				action(Canvas.RIGHT);
		}
	}

	/** Answers each arrow of the sequence with its key: UP 0, DOWN 1, LEFT 2, RIGHT 3. */
	static void matchSequence() {
		int[] keys = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT };
		for (int i = 0; i < SequenceGame.sequenceLength; i++)
			action(keys[SequenceGame.sequence[i]]);
	}

	static void sequencePass() {
		int score = SequenceGame.score;
		ride(4);
		matchSequence();
		// The score changes at the landing, and a sequence pass adds exactly 200.
		until("the landing", () -> SequenceGame.score != score);
		assertEquals(score + 200, SequenceGame.score);
	}

	/** Earns the level's target through arrow sequences and waits out the Level Up screen. */
	static void levelUp() {
		while (SequenceGame.score < SequenceGame.targetScore)
			sequencePass();
		until("Level Up", () -> SkateCanvas.screen == 6);
		// The Level Up screen, 6, runs on its own to the next round, 5.
		until("the next level", () -> SkateCanvas.screen == 5);
	}
}
