/*
 * Simulates one skater on a half-pipe as a state machine advanced one tick per draw call. draw
 * renders the stage and skater for the current state, then updatePhysics moves along the ramp arcs
 * and calls updateState to switch state. A run goes from IDLE through SETTING_OFF and RIDING_DOWN
 * to a roll across the floor and RIDING_UP. At the apex the meter chooses an arrow sequence, a
 * balance or a miss; each of these returns to RIDING_DOWN or ends in FALLING, which starts the
 * canvas transition back to round start.
 */
import javax.microedition.lcdui.Graphics;

class Skater {
	int x = 0;
	/**
	 * Vertical position: the rim is at groundY - radius = 64 and the floor at groundY = 95; the
	 * arrow jump takes it below 64, higher on screen.
	 */
	int jumpY = 0;
	int rampY = 0;

	/**
	 * fallSpeed moves between these bounds: from 6 it rises by accel to 30 while riding down (34
	 * would pass maxSpeed) and drops back to 10 while riding up (6 would not exceed minSpeed).
	 */
	int minSpeed = 6;
	int maxSpeed = 32;
	int fallSpeed = 4;

	int stance = 0;

	/**
	 * Static, as are frame, perfect, crashed, variant and bonus, so all Skater instances share
	 * them; SkateCanvas reads and sets state directly.
	 */
	static int state = 0;

	int flip = 0;
	static int frame = 0;
	int spriteFrame = 0;
	int animSeq = 0;

	int accel = 4;

	int meter = 0;

	static boolean perfect = false;
	static boolean crashed = false;

	int scrollX = 0;
	int bounce = 0;

	int radius = 31;
	int leftCenterX = 59;
	int leftCenterY = 64;
	int rightCenterX = 84;
	int rightCenterY = 64;
	int initialX = 114;

	int baseY = 64;
	int groundY = baseY + radius;

	int fallDistance = 0;

	static int variant = 0;

	static int meterMax = 30;

	static int bonus = 0;

	GameRenderer GR;

	// States
	static final int RIDING_UP = 0;
	static final int RIDING_DOWN = 1;
	static final int ARROW_SEQUENCE = 2;
	static final int LANDING = 3;
	static final int ROLLING_LEFT = 4;
	static final int ROLLING_RIGHT = 5;
	static final int IDLE = 6;
	static final int MISS_RETRY = 7;
	static final int BALANCE_START = 8;
	static final int BALANCE = 9;
	static final int FALLING = 10;
	static final int TRICK = 11;
	static final int SETTING_OFF = 12;
	static final int LEVEL_CLEAR = 13;

	// Offset and boundary constants
	int startThresholdX = 74;
	int rightStopX = 90;
	int leftStopX = 53;
	int maxScrollWidth = 144;

	public Skater(GameRenderer gr) {
		GR = gr;
		x = initialX;
		jumpY = baseY;
		scrollX = 14;
		state = IDLE;
		stance = 5;
		flip = 0;
		frame = 0;
		rampY = cosOffset(radius, leftCenterY, 90 * (groundY - jumpY) / radius);
		fallSpeed = minSpeed;
		animSeq = 0;
		clearMeter();
		bonus = 0;
	}

	/**
	 * Each call is also one simulation tick, since updatePhysics, and through it updateState, runs
	 * after drawing; what is drawn is the state the previous tick chose.
	 */
	public void draw(Graphics g) {
		GR.drawStage(g, variant, scrollX, bounce);
		if (state == IDLE || state == SETTING_OFF) {
			GR.drawButtons(g, 58, 44);
			GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
					bounce);
		} else if (state == MISS_RETRY) {
			GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
					bounce);
		} else if (state == BALANCE_START) {
			GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
					bounce);
		} else if (state == BALANCE) {
			GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
					bounce);
			GR.drawPointBadge(g, 15 + (animSeq - 2) * 75, 35,
					SequenceGame.position, scrollX, bounce);
			// Results show from tick 18 of the 21-tick balance: +100 when perfect, +50 when not
			// crashed.
			if (frame >= 18) {
				if (perfect) {
					GR.drawPerfect(g, x - 30, jumpY - 58, scrollX, bounce);
					GR.drawPlusScore(g, x + 35, jumpY - 40, scrollX,
							bounce, 100);
					System.out.println("*************perfect********************");
				} else if (!crashed) {
					GR.drawPlusScore(g, x + 35, jumpY - 40, scrollX,
							bounce, 50);
				}

			}

		} else if (state == FALLING) {
			GR.drawCharacter(g, animSeq, spriteFrame, x, rampY, scrollX,
					bounce);
		} else if (state == ARROW_SEQUENCE) {
			GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
					bounce);
			GR.drawSequence(g, 64, 11, scrollX, 0, SequenceGame.sequence,
					SequenceGame.sequenceIndex);
		} else if (state == LANDING || state == TRICK) {
			GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
					bounce);
			if (bonus > 0)
				GR.drawPlusScore(g, x + 35, jumpY - 40, scrollX, bounce,
						bonus);
		} else {
			// Riding, rolling and any remaining states: the sprite follows the arc's rampY while
			// above the floor and jumpY on it; RIDING_DOWN also shows the buttons that fill the
			// meter.
			if (jumpY < groundY) {
				GR.drawCharacter(g, animSeq, spriteFrame, x, rampY, scrollX,
						bounce);
				if (state == RIDING_DOWN)
					GR.drawButtons(g, 58, 44);
			} else {
				GR.drawCharacter(g, animSeq, spriteFrame, x, jumpY, scrollX,
						bounce);
				if (state == RIDING_DOWN)
					GR.drawButtons(g, 58, 44);
			}
		}
		GR.drawBarPair(g, 117, 67, meter);
		updatePhysics();
	}

	/**
	 * Chooses the next state from the positions updatePhysics has just set; it also picks sprites
	 * (animSeq, spriteFrame), plays sounds and adds score.
	 */
	public void updateState() {
		switch (state) {
		case RIDING_UP:
			if (jumpY > groundY - radius) {
				// The sprite steps with height in tenths of the 31-pixel radius: jumpY 95 gives 6
				// + 3 - 3 = 6 and jumpY 65 gives 9, or 12 to 15 in the other stance.
				spriteFrame = (stance == 5) ? (6 + 3 - (jumpY - baseY)
						/ (radius / 3)) : (12 + 3 - (jumpY - baseY)
						/ (radius / 3));
			} else {
				// Apex: with meterMax 30 the cut-offs are 22 and 15, and presses add 8 (8, 16, 24,
				// then capped at 30), so three presses start an arrow sequence, two a balance and
				// fewer a miss.
				if (meter >= meterMax * 3 / 4) {
					state = ARROW_SEQUENCE;
					frame = 0;
					SequenceGame.generateSequence();
				} else if (meter >= meterMax / 2) {
					if (stance == 5) {
						animSeq = 2;
						spriteFrame = 0;
					} else {
						animSeq = 3;
						spriteFrame = 0;
					}
					frame = 0;
					state = BALANCE_START;
				} else {
					state = MISS_RETRY;
				}
				clearMeter();
				markPerfect();
				flip = (flip + 1) % 2;
			}
			break;
		case RIDING_DOWN:
			if (jumpY < groundY) {
				spriteFrame = stance == 4 ? (9 + (jumpY - baseY)
						/ (radius / 3)) : (stance == 5 ? 2 + (jumpY - baseY)
						/ (radius / 3) : spriteFrame);
			} else {
				if (stance == 5) {
					state = ROLLING_LEFT;
				} else {
					state = ROLLING_RIGHT;
				}

				// A win at the floor replaces the roll with LEVEL_CLEAR, which has no case here or
				// in updatePhysics, so the skater then stays where it is.
				state = (SequenceGame.checkWin()) ? LEVEL_CLEAR : state;
				// flip chooses landing sprite 5 or 12.
				spriteFrame = 5 + (flip * 7);

			}
			break;
		case ARROW_SEQUENCE:
			// Frames only count while the sequence is unfinished (index at least 0); this branch
			// breaks before the trick animation is chosen.
			if (frame < 15 && SequenceGame.sequenceIndex >= 0) {
				frame++;
				break;
			} else if (frame < 15 && SequenceGame.sequenceIndex < 0) {
				if (SequenceGame.sequenceIndex == -1) {
					bonus = 200;
					frame = 0;
					state = TRICK;
				} else {
					SequenceGame.sequenceIndex = -1;
				}
			} else {
				// When the 15-frame window runs out, only -2 still earns the bonus. Any other
				// index moves to TRICK with no bonus, and LANDING then sends the skater
				// to FALLING.
				if (SequenceGame.sequenceIndex == -2) {
					SequenceGame.sequenceIndex = -1;
					frame = 0;
					bonus = 200;
					state = TRICK;
				} else {
					frame = 0;
					state = TRICK;
				}
			}
			animSeq = SequenceGame.randomInt(2) + 6;
			spriteFrame = 0;
			break;
		case LANDING:
			// Waits through ticks 0 to 10 for the descent; then success depends only on
			// sequenceIndex being -1, and anything else crashes.
			if (frame < 10) {
				frame++;
			} else {
				bounce = 0;
				if (SequenceGame.sequenceIndex != -1) {
					state = FALLING;

					// Java division truncates toward zero: at the rim, jumpY 64 gives |-31 / 3| =
					// 10 per tick.
					fallDistance = Math.abs((jumpY - groundY) / 3);
					if (stance == 5) {
						stance = 4;
						animSeq = 5;
						spriteFrame = 0;
					} else {
						stance = 5;
						animSeq = 4;
						spriteFrame = 0;
					}
					frame = 0;
					SkateCanvas.sound.playTrack(SkateCanvas.FAIL_SFX);
				} else {
					frame = 0;
					animSeq = 0;
					state = RIDING_DOWN;
					if (stance == 5) {
						stance = 4;
						spriteFrame = 9 + (jumpY - baseY) / (radius / 3);
					} else {
						stance = 5;
						spriteFrame = 2 + (jumpY - baseY) / (radius / 3);
					}
					SequenceGame.addScore(200);
					SkateCanvas.sound.playTrack(SkateCanvas.CHEER_SFX);
				}
				bonus = 0;
			}
			break;
		case ROLLING_LEFT:
			if (x <= leftStopX)
				state = RIDING_UP;
			break;
		case ROLLING_RIGHT:
			if (x >= rightStopX)
				state = RIDING_UP;
			break;
		case MISS_RETRY:
			if (frame < 3) {
				animSeq = 1;
				spriteFrame = 3 * (stance % 2) + frame;
				frame++;
			} else {
				animSeq = 0;
				frame = 0;
				state = RIDING_DOWN;
				if (stance == 5) {
					stance = 4;
					spriteFrame = 9 + (jumpY - baseY) / (radius / 3);
				} else {
					stance = 5;
					spriteFrame = 2 + (jumpY - baseY) / (radius / 3);
				}
			}
			break;
		case BALANCE_START:
			if (frame < 2) {
				spriteFrame = frame + 1;
				frame++;
			} else {
				frame = 0;
				SequenceGame.resetPosition();
				state = BALANCE;
			}
			break;
		case BALANCE:
			// Within this class perfect and crashed are set only by markPerfect at the apex;
			// BALANCE reads them on every tick.
			SequenceGame.update(frame);
			spriteFrame = 3 + (frame % 2);
			frame++;
			// Ends after 21 ticks, or at once on a crash. perfect is checked first and scores 100;
			// otherwise a crash falls and a clean run scores 50.
			if (frame > 20 || crashed) {
				if (perfect) {
					SkateCanvas.sound.playTrack(SkateCanvas.CHEER_SFX);
					SequenceGame.addScore(100);
					System.out.println("*************perfect********************");
				} else {
					if (crashed) {
						System.out.println("he die");
						state = FALLING;

						fallDistance = Math.abs((jumpY - groundY) / 3);
						if (stance == 5) {
							stance = 4;
							animSeq = 5;
							spriteFrame = 0;
						} else {
							stance = 5;
							animSeq = 4;
							spriteFrame = 0;
						}
						frame = 0;
						SkateCanvas.sound.playTrack(SkateCanvas.FAIL_SFX);

					} else {
						SkateCanvas.sound.playTrack(SkateCanvas.CHEER_SFX);
						SequenceGame.addScore(50);
					}

				}
				if (!crashed) {
					frame = 0;
					animSeq = 0;
					state = RIDING_DOWN;
					if (stance == 5) {
						stance = 4;
						spriteFrame = 9 + (jumpY - baseY) / (radius / 3);
					} else {
						stance = 5;
						spriteFrame = 2 + (jumpY - baseY) / (radius / 3);
					}
				}
				bonus = 0;
			}
			break;
		case FALLING:
			// Two fall sprites, then the canvas transition to ROUND_START, whose screen resets the
			// skater; while transitioning, nothing here advances.
			if (!SkateCanvas.transitioning) {
				if (frame < 2) {
					spriteFrame = frame;
					frame++;
					break;
				}
				SkateCanvas.animFrame = 0;
				SkateCanvas.nextScreen = SkateCanvas.ROUND_START;
				SkateCanvas.transitioning = true;
				frame = 0;
				break;
			}
			break;
		case TRICK:
			if (frame < 4) {
				spriteFrame = frame;
				frame++;
			} else {
				frame = 0;
				state = LANDING;
			}
			break;
		case SETTING_OFF:
			if (frame < 3) {
				frame++;
				if (frame == 3)
					spriteFrame = 1;
			} else {
				frame = 0;
				state = RIDING_DOWN;
			}
			break;
		}
	}

	/**
	 * Moves the skater along the ramp arc. The angle is 90 * (groundY - jumpY) / radius. For
	 * example, jumpY 80 gives 90 * 15 / 31 = 43 degrees. Arcs left of startThresholdX use the left
	 * centre, and the rest mirror it through 360 - angle.
	 */
	public void updatePhysics() {
		switch (state) {
		case RIDING_UP:
			// fallSpeed never drops to minSpeed or below while rising. In RIDING_DOWN it stays under
			// maxSpeed while falling.
			if (fallSpeed - accel > minSpeed)
				fallSpeed -= accel;
			// Left of x 74 the left arc is used, with scrollX kept at or above 0; otherwise the
			// mirrored right arc is used, with scrollX kept below maxScrollWidth - 130 = 14.
			if (jumpY - fallSpeed >= groundY - radius) {
				jumpY -= fallSpeed;
				if (x < startThresholdX) {
					if (scrollX - fallSpeed >= 0) {
						scrollX -= fallSpeed;
					}
					rampY = cosOffset(radius, leftCenterY, 90 * (groundY - jumpY)
							/ radius);
					x = sinOffset(radius, leftCenterX, 90 * (groundY - jumpY)
							/ radius);
				} else {
					if (scrollX + fallSpeed < maxScrollWidth - 130) {
						scrollX += fallSpeed;
					}
					rampY = cosOffset(radius, rightCenterY, 90 * (groundY - jumpY)
							/ radius);
					x = sinOffset(radius, rightCenterX, 360 - 90 * (groundY - jumpY)
							/ radius);
				}
			} else {
				// Clamping to the rim makes jumpY equal groundY - radius, which updateState treats
				// as the apex.
				jumpY = groundY - radius;
			}
			break;
		case RIDING_DOWN:
			if (fallSpeed + accel < maxSpeed)
				fallSpeed += accel;
			// Going down the right arc leaves scrollX unchanged; only the left arc and the
			// leftward roll reduce it.
			if (jumpY + fallSpeed <= groundY) {
				jumpY += fallSpeed;
				if (x < startThresholdX) {
					if (scrollX - fallSpeed >= 0) {
						scrollX -= fallSpeed;
					}
					rampY = cosOffset(radius, leftCenterY, 90 * (groundY - jumpY)
							/ radius);
					x = sinOffset(radius, leftCenterX, 90 * (groundY - jumpY)
							/ radius);
				} else {
					rampY = cosOffset(radius, rightCenterY, 90 * (groundY - jumpY)
							/ radius);
					x = sinOffset(radius, rightCenterX, 360 - 90 * (groundY - jumpY)
							/ radius);
				}
			} else {
				// At the floor jumpY is clamped to 95, so updateState sees the bottom and starts
				// the roll.
				jumpY = groundY;
			}
			break;
		case ARROW_SEQUENCE:
			// The jump rises for ticks 0 to 10 at the apex speed, and bounce, which the stage and
			// sprite drawing receive, moves with it.
			if (frame <= 10) {
				bounce -= fallSpeed;
				jumpY -= fallSpeed;
			}
			break;
		case LANDING:
			if (bounce + fallSpeed <= 0)
				bounce += fallSpeed;
			else
				bounce = 0;
			if (jumpY + fallSpeed <= baseY) {
				jumpY += fallSpeed;
			} else {
				jumpY = baseY;
			}
			break;
		case ROLLING_LEFT:
			// Flat-ground glide left until x reaches leftStopX, where it is clamped.
			// updateState then switches to RIDING_UP.
			if (jumpY >= groundY && x - fallSpeed >= leftStopX) {
				x -= fallSpeed;
				if (scrollX - fallSpeed >= 0) {
					scrollX -= fallSpeed;
				}
			} else if (jumpY >= groundY && x >= leftStopX) {
				x = leftStopX;
			}
			break;
		case ROLLING_RIGHT:
			if (jumpY >= groundY && x + fallSpeed <= rightStopX) {
				x += fallSpeed;
				if (scrollX + fallSpeed < maxScrollWidth - 130) {
					scrollX += fallSpeed;
				}
			} else if (jumpY >= groundY && x <= rightStopX) {
				x = rightStopX;
			}
			break;
		case FALLING:
			if (!SkateCanvas.transitioning) {
				// Sinks by the fixed fallDistance each tick along whichever arc the skater was on,
				// and stops once the transition starts.
				jumpY += fallDistance;
				if (x < startThresholdX) {
					if (scrollX - fallSpeed >= 0) {
						scrollX -= fallSpeed;
					}
					rampY = cosOffset(radius, leftCenterY, 90 * (groundY - jumpY)
							/ radius);
					x = sinOffset(radius, leftCenterX, 90 * (groundY - jumpY)
							/ radius);
				} else {
					rampY = cosOffset(radius, rightCenterY, 90 * (groundY - jumpY)
							/ radius);
					x = sinOffset(radius, rightCenterX, 360 - 90 * (groundY - jumpY)
							/ radius);
				}
			}
			break;
		}
		updateState();
	}

	public static void loadVariant() {
		variant = SequenceGame.randomInt(3);
	}

	/**
	 * Same start state as the constructor, and also clears bounce and spriteFrame and resets
	 * perfect and crashed; bonus is left as it is.
	 */
	public void reset() {
		x = initialX;
		jumpY = baseY;
		scrollX = 14;
		bounce = 0;
		state = IDLE;
		stance = 5;
		flip = 0;
		frame = 0;
		spriteFrame = 0;
		rampY = cosOffset(radius, leftCenterY, 90 * (groundY - jumpY) / radius);
		fallSpeed = minSpeed;
		animSeq = 0;
		clearMeter();
		markPerfect();
	}

	public void markPerfect() {
		perfect = true;
		crashed = false;
	}

	/**
	 * Button presses only fill the meter while riding down. Each press adds 8, capped at meterMax.
	 */
	public void addMeter() {
		if (state == RIDING_DOWN) {
			if (meter + 8 < meterMax)
				meter += 8;
			else
				meter = meterMax;
		}
	}

	public void clearMeter() {
		meter = 0;
	}

	// Cosine and negated sine for 0..90 degrees, scaled by 1000
	private static final int cos_table[][] = { { 1000, 0 }, { 999, -17 },
			{ 999, -35 }, { 998, -52 }, { 997, -68 }, { 996, -87 },
			{ 995, -105 }, { 993, -122 }, { 990, -139 }, { 988, -156 },
			{ 985, -174 }, { 982, -191 }, { 978, -208 }, { 974, -225 },
			{ 970, -242 }, { 966, -259 }, { 961, -276 }, { 956, -292 },
			{ 951, -309 }, { 946, -326 }, { 940, -342 }, { 933, -358 },
			{ 927, -375 }, { 921, -390 }, { 914, -407 }, { 906, -423 },
			{ 899, -438 }, { 891, -454 }, { 883, -469 }, { 875, -485 },
			{ 866, -500 }, { 857, -515 }, { 848, -530 }, { 839, -545 },
			{ 829, -559 }, { 819, -574 }, { 809, -588 }, { 799, -602 },
			{ 788, -616 }, { 777, -629 }, { 766, -643 }, { 755, -656 },
			{ 743, -669 }, { 731, -682 }, { 719, -695 }, { 707, -707 },
			{ 695, -719 }, { 682, -731 }, { 669, -743 }, { 656, -755 },
			{ 643, -766 }, { 629, -777 }, { 616, -788 }, { 602, -799 },
			{ 588, -809 }, { 574, -819 }, { 559, -829 }, { 545, -839 },
			{ 530, -848 }, { 515, -857 }, { 500, -866 }, { 485, -875 },
			{ 469, -883 }, { 454, -891 }, { 438, -899 }, { 423, -906 },
			{ 407, -914 }, { 390, -921 }, { 375, -927 }, { 358, -933 },
			{ 342, -940 }, { 326, -946 }, { 309, -951 }, { 292, -956 },
			{ 276, -961 }, { 259, -966 }, { 242, -970 }, { 225, -974 },
			{ 208, -978 }, { 191, -982 }, { 174, -985 }, { 156, -988 },
			{ 139, -990 }, { 122, -993 }, { 105, -995 }, { 87, -996 },
			{ 68, -997 }, { 52, -996 }, { 35, -999 }, { 17, -999 },
			{ 0, -1000 } };

	/**
	 * Returns centre plus radius times the cosine of angle. The angle is taken mod 360, and each
	 * quadrant reuses the 0..90 table. Negative angles would index the table out of range.
	 */
	public int cosOffset(int radius, int center, int angle) {
		int offset = 0;
		angle %= 360;

		if (angle <= 90)
			offset = cos_table[angle][0];
		else if (angle <= 180)
			offset = cos_table[angle - 90][1];
		else if (angle <= 270)
			offset = -1 * cos_table[angle - 180][0];
		else
			offset = -1 * cos_table[angle - 270][1];

		// Fixed-point result: for angle 45, 64 + 31 * 707 / 1000 = 64 + 21 = 85.
		return center + radius * offset / 1000;
	}

	/**
	 * Same quadrant scheme on the table's negated-sine column, giving the horizontal position:
	 * angle 90 on the left arc gives 59 - 31 = 28, and angle 270 on the right gives 84 + 31 = 115,
	 * the two rims.
	 */
	public int sinOffset(int radius, int center, int angle) {
		int offset = 0;
		angle %= 360;

		if (angle <= 90)
			offset = cos_table[angle][1];
		else if (angle <= 180)
			offset = -1 * cos_table[angle - 90][0];
		else if (angle <= 270)
			offset = -1 * cos_table[angle - 180][1];
		else
			offset = cos_table[angle - 270][0];

		return center + radius * offset / 1000;
	}

}
