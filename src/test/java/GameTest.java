/*
 * Drives the real MIDlet through the Phone helper, which feeds frames and key presses to the game
 * and then reads back the static state of SkateCanvas, Skater and SequenceGame. Phone.start
 * launches the emulator only once per JVM, so each test inherits whatever screen the previous one
 * left. Each test therefore first brings the game to a known point with Phone.newGame or
 * Phone.menu. The tests cover menu wrapping and pausing, the charge meter, balance and
 * arrow-sequence scoring, level-ups, time running out, the sound switch, and the screens reached
 * from the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/** The game's jobs after the start, played through the real MIDlet in MicroEmulator. */
public class GameTest {
	@Before
	public void start() throws Exception {
		Phone.start();
	}

	@Test
	public void menuWrapsThroughResumeAndIgnoresSelectForTenFrames() {
		Phone.newGame();
		Phone.key(Phone.leftSoft);
		assertEquals(SkateCanvas.MENU, SkateCanvas.screen);
		assertEquals(0, SkateCanvas.menuIndex);
		Phone.action(Canvas.DOWN);
		// The menu was opened without the ten frames that Phone.menu waits, so this select is
		// ignored: the screen stays MENU and index 1 is not acted on.
		Phone.key(Phone.rightSoft);
		assertEquals(1, SkateCanvas.menuIndex);
		assertEquals(SkateCanvas.MENU, SkateCanvas.screen);
		Phone.action(Canvas.UP);
		assertEquals(0, SkateCanvas.menuIndex);
		// Up from entry 0 lands on 5, so Resume is part of the wrap while a round is paused.
		wrapsBetween(0);
	}

	/** Up from the first entry goes to the last, 5, and down from there back to the first. */
	private void wrapsBetween(int first) {
		Phone.action(Canvas.UP);
		assertEquals(5, SkateCanvas.menuIndex);
		Phone.action(Canvas.DOWN);
		assertEquals(first, SkateCanvas.menuIndex);
	}

	@Test
	public void fiveChargesFillsTheMeterWhileRidingDownAndTheMeterChoosesTheOutcome() {
		Phone.newGame();
		Skater skater = Phone.canvas.skater;
		// From IDLE the first 5 only sets off; the second, pressed while setting off, leaves the
		// meter at 0.
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(Skater.SETTING_OFF, Skater.state);
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(0, skater.meter);
		// The number of presses while riding down picks the outcome at the top: one press misses,
		// two start a balance.
		Phone.ride(1);
		assertEquals(Skater.MISS_RETRY, Skater.state);
		Phone.ride(2);
		assertEquals(Skater.BALANCE_START, Skater.state);
		Phone.balance(0);
		Phone.ridingDown();
		// Each press adds 8 and the meter stops at 30, so the fourth press gives 24 + 8 = 32, held
		// to 30.
		int[] meters = { 8, 16, 24, 30 };
		for (int i = 0; i < meters.length; i++) {
			Phone.key(Canvas.KEY_NUM5);
			assertEquals(meters[i], skater.meter);
		}
		// A full meter ends at the arrow sequence.
		Phone.top();
		assertEquals(Skater.ARROW_SEQUENCE, Skater.state);
	}

	@Test
	public void balancePassScoresByHowFarTheMarkerStraysAndFallsAtAnEnd() {
		Phone.newGame();
		Phone.ride(2);
		// Correcting at 0 keeps the marker centred and scores 100. Letting it stray to 12 adds
		// only 50 (100 + 50 = 150).
		Phone.balance(0);
		assertEquals(100, SequenceGame.score);
		Phone.ride(2);
		Phone.balance(12);
		assertEquals(150, SequenceGame.score);
		Phone.ride(2);
		// With limit 26 no key is ever pressed, the marker reaches the track end and the skater
		// falls, scoring nothing.
		Phone.balance(26);
		assertEquals(Skater.FALLING, Skater.state);
		Phone.until("a new round", () -> SkateCanvas.screen == SkateCanvas.ROUND_START);
		Phone.frames(1);
		assertEquals(Skater.IDLE, Skater.state);
		assertEquals(150, SequenceGame.score);
	}

	@Test
	public void arrowKeysAnswerTheSequenceForABonusAndAMissedSequenceFalls() {
		Phone.newGame();
		Phone.ride(3);
		assertEquals(Skater.ARROW_SEQUENCE, Skater.state);
		// Fixes the sequence so the answers are known: with UP 0, DOWN 1, LEFT 2, RIGHT 3, the
		// entries 3, 2, 1, 0 need RIGHT, LEFT, DOWN, UP.
		System.arraycopy(new int[] { 3, 2, 1, 0 }, 0, SequenceGame.sequence, 0, 4);
		int[] keys = { Canvas.RIGHT, Canvas.LEFT, Canvas.DOWN, Canvas.UP };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(i, SequenceGame.sequenceIndex);
			// First presses the next key in the list, which is wrong, and checks that the index
			// holds. For i = 3 that wrong key wraps round to RIGHT.
			Phone.action(keys[(i + 1) % 4]);
			assertEquals(i, SequenceGame.sequenceIndex);
			Phone.action(keys[i]);
		}
		// -2 marks a finished sequence. The 200 bonus is only added at the landing.
		assertEquals(-2, SequenceGame.sequenceIndex);
		Phone.until("the landing", () -> Skater.state == Skater.RIDING_DOWN);
		assertEquals(200, SequenceGame.score);
		// Three presses again, but the sequence is left unanswered, so the skater falls and the
		// score stays at 200.
		Phone.ride(3);
		Phone.until("a fall", () -> Skater.state == Skater.FALLING);
		Phone.until("a new round", () -> SkateCanvas.screen == SkateCanvas.ROUND_START);
		assertEquals(200, SequenceGame.score);
	}

	@Test
	public void levelUpStartsTheNextLevelAndEachNewGameStartsAgainFromTheFirst() {
		// Each game's first level-up starts level 1: target score + 500 and timer 400.
		for (int game = 0; game < 2; game++) {
			Phone.newGame();
			assertEquals(500, SequenceGame.targetScore);
			Phone.levelUp();
			// The first level-up calls startLevel(1), so the target becomes the score at that
			// moment plus 500. The second game checks that level is reset.
			assertEquals(SequenceGame.score + 500, SequenceGame.targetScore);
			assertEquals(400, SequenceGame.timer);
		}
	}

	@Test
	public void timeUpShowsGameOverKeepsTheHighScoreAndDropsResume() throws Exception {
		// highScore is private, so it is read by reflection. Earlier tests in the JVM may already
		// have raised it.
		Field highScore = SkateCanvas.class.getDeclaredField("highScore");
		highScore.setAccessible(true);
		int before = highScore.getInt(null);
		Phone.newGame();
		Phone.sequencePass();
		Phone.until("Game Over", () -> SkateCanvas.screen == SkateCanvas.GAME_OVER);
		assertEquals(0, SequenceGame.timer);
		Phone.until("the menu", () -> SkateCanvas.screen == SkateCanvas.MENU);
		assertEquals(Math.max(before, 200), highScore.getInt(null));
		// After time runs out the menu starts at entry 1 and wraps between 1 and 5, so Resume (0)
		// cannot be reached.
		assertFalse(SkateCanvas.retry);
		assertEquals(1, SkateCanvas.menuIndex);
		wrapsBetween(1);
	}

	@Test
	public void leftSoftKeyPausesAndResumeReturnsToTheRound() {
		Phone.newGame();
		Phone.sequencePass();
		int score = SequenceGame.score;
		int timer = SequenceGame.timer;
		Phone.key(Phone.leftSoft);
		assertEquals(SkateCanvas.MENU, SkateCanvas.screen);
		assertEquals(0, SkateCanvas.menuIndex);
		// Waits out the ten frames in which select is ignored; FIRE then picks Resume at entry 0.
		Phone.frames(10);
		Phone.action(Canvas.FIRE);
		assertEquals(5, SkateCanvas.screen);
		// The score and timer are unchanged because the pause stopped the round.
		assertEquals(score, SequenceGame.score);
		assertEquals(timer, SequenceGame.timer);
	}

	@Test
	public void soundEntrySwitchesTheSoundOffAndOn() {
		Phone.menu();
		// Set first so the toggle starts from a known value whatever an earlier test left.
		SoundPlayer.enabled = true;
		Phone.choose(2);
		assertFalse(SoundPlayer.enabled);
		// The menu is still on entry 2, so a second select switches the sound back on.
		Phone.key(Phone.rightSoft);
		assertEquals(true, SoundPlayer.enabled);
	}

	@Test
	public void instructionsAndAboutShowTheirFormsAndBackReturnsToTheMenu() throws Exception {
		Phone.menu();
		Phone.choose(3);
		back(Phone.midlet.instructionsForm);
		Phone.choose(5);
		back(Phone.midlet.aboutForm);
	}

	private void back(Form form) throws InterruptedException {
		Phone.shows(form);
		// Calls the MIDlet's command handler directly, as a press of Back on the form would.
		Phone.midlet.commandAction(Phone.midlet.backCommand, form);
		Phone.shows(Phone.canvas);
		assertEquals(SkateCanvas.MENU, SkateCanvas.screen);
	}

	@Test
	public void highScoreEntryShowsItsScreenAndLeftSoftKeyReturns() {
		Phone.menu();
		Phone.choose(4);
		Phone.until("the high-score screen", () -> SkateCanvas.screen == 9);
		// Two more frames without input check that the high-score screen stays put.
		Phone.frames(2);
		assertEquals(9, SkateCanvas.screen);
		Phone.key(Phone.leftSoft);
		Phone.until("the menu", () -> SkateCanvas.screen == SkateCanvas.MENU);
	}
}
