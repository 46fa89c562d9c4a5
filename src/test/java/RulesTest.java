/*
 * Calls the static rules of SequenceGame and Skater directly, setting their fields by hand and
 * checking the results. The tests share static state with nothing restoring it, so each test first
 * sets every field its check depends on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The rules that the jobs rest on, without the emulator. */
public class RulesTest {
	@Test
	public void stepSizesFollowTheFrame() {
		// Indexed by frame + 1. For example, frame 0 gives step 2, frames 2 to 5 give 3, and frame
		// 8 gives 5.
		int[] steps = { 5, 2, 2, 3, 3, 3, 3, 4, 4, 5 };
		for (int frame = -1; frame <= 8; frame++) {
			SequenceGame.setStepSize(frame);
			assertEquals("frame " + frame, steps[frame + 1], SequenceGame.step);
		}
	}

	@Test
	public void movesAreClampedToTheTrackEnds() {
		// 20 + 5 = 25. The next move, 30, is held to 26, and -24 - 5 = -29 is held to -26.
		SequenceGame.step = 5;
		SequenceGame.position = 20;
		SequenceGame.moveForward();
		assertEquals(25, SequenceGame.position);
		SequenceGame.moveForward();
		assertEquals(26, SequenceGame.position);
		SequenceGame.position = -24;
		SequenceGame.moveBackward();
		assertEquals(-26, SequenceGame.position);
		SequenceGame.direction = SequenceGame.forwardDirection;
		SequenceGame.position = 25;
		// The forward move inside update is clamped as well: from 25 it stops at 26.
		SequenceGame.update(8);
		assertEquals(26, SequenceGame.position);
	}

	@Test
	public void scoreIsCappedAt999999() {
		// 999000 + 998 = 999998, one more reaches 999999, and adding 200 stays at the cap.
		SequenceGame.score = 999000;
		SequenceGame.addScore(998);
		assertEquals(999998, SequenceGame.score);
		SequenceGame.addScore(1);
		assertEquals(999999, SequenceGame.score);
		SequenceGame.addScore(200);
		assertEquals(999999, SequenceGame.score);
	}

	@Test
	public void eachLevelSetsItsTargetAndTimer() {
		// Both tables are indexed by level - 1. Level 5, for example, adds 700 to the score for
		// the target and sets the timer to 350.
		int[] added = { 500, 500, 600, 600, 700, 700, 750 };
		int[] timers = { 400, 400, 400, 400, 350, 350, 300 };
		SkateCanvas.level = 5;
		SequenceGame.score = 700;
		// Level 0 resets the score to 0 and the level to 1, whatever the level was before, and
		// uses a sequence of 4. Later levels use 5.
		SequenceGame.startLevel(0);
		assertEquals(0, SequenceGame.score);
		assertEquals(500, SequenceGame.targetScore);
		assertEquals(400, SequenceGame.timer);
		assertEquals(4, SequenceGame.sequenceLength);
		assertEquals(1, SkateCanvas.level);
		for (int level = 1; level <= 7; level++) {
			SequenceGame.score = 800;
			SequenceGame.startLevel(level);
			assertEquals("level " + level, 800 + added[level - 1], SequenceGame.targetScore);
			assertEquals("level " + level, timers[level - 1], SequenceGame.timer);
			assertEquals(5, SequenceGame.sequenceLength);
			assertEquals(level + 1, SkateCanvas.level);
		}
	}

	@Test
	public void matchSequenceEndsAtMinusTwoThenMinusOne() {
		Skater.frame = 0;
		SequenceGame.sequenceLength = 4;
		// Only the first four entries count because the length is 4. Key 2 is wrong for entry 0
		// and leaves the index at 0.
		System.arraycopy(new int[] { 1, 0, 3, 2, 1 }, 0, SequenceGame.sequence, 0, 5);
		SequenceGame.sequenceIndex = 0;
		SequenceGame.matchSequence(2);
		assertEquals(0, SequenceGame.sequenceIndex);
		int[] keys = { 1, 0, 3 };
		for (int i = 0; i < keys.length; i++) {
			SequenceGame.matchSequence(keys[i]);
			assertEquals(i + 1, SequenceGame.sequenceIndex);
		}
		// At frame 13 the correct last key is not taken, while at frame 12 it is. After the
		// sequence is done, one more call moves -2 to -1.
		Skater.frame = 13;
		SequenceGame.matchSequence(2);
		assertEquals(3, SequenceGame.sequenceIndex);
		Skater.frame = 12;
		SequenceGame.matchSequence(2);
		assertEquals(-2, SequenceGame.sequenceIndex);
		SequenceGame.matchSequence(0);
		assertEquals(-1, SequenceGame.sequenceIndex);
	}

	@Test
	public void timerDoesNotCountDownDuringAScreenChange() {
		SequenceGame.timer = 5;
		// During a screen change the timer stays at 5. Otherwise it counts down by one per call,
		// and 4 is not yet time up.
		SkateCanvas.transitioning = true;
		assertFalse(SequenceGame.checkTimeUp());
		assertEquals(5, SequenceGame.timer);
		SkateCanvas.transitioning = false;
		assertFalse(SequenceGame.checkTimeUp());
		assertEquals(4, SequenceGame.timer);
	}

	@Test
	public void cosAndSinOffsetsFoldEachQuadrant() {
		Skater skater = new Skater(new GameRenderer());
		// 31 * cos and 31 * -sin, truncated: x = 64 + that, y = 59 + that.
		int[][] angles = { { 30, 26, -15 }, { 120, -15, -26 }, { 210, -26, 15 },
				{ 300, 15, 26 }, { 390, 26, -15 } };
		for (int i = 0; i < angles.length; i++) {
			assertEquals("cos " + angles[i][0], 64 + angles[i][1],
					skater.cosOffset(31, 64, angles[i][0]));
			assertEquals("sin " + angles[i][0], 59 + angles[i][2],
					skater.sinOffset(31, 59, angles[i][0]));
		}
	}
}
