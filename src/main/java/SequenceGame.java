/*
 * Holds a round's state in static fields shared across all calls: a position on a bounded track, a
 * random arrow sequence to match, and the level's score target and countdown timer. update takes a
 * key index, turns it into a step size, moves the position and marks imperfect or crashed runs on
 * Skater. matchSequence advances through the generated sequence. startLevel sets the target and
 * timer. checkWin and checkTimeUp switch SkateCanvas to the win or game-over screen.
 */
import java.util.Random;

class SequenceGame {
    static int trackLength = 52;
    static int resetTime = 14;
    static int spinCount = 7;
    static int lives = 9;
    static int frozen = 0;
    static int forwardDirection = 1;
    static int counter = 0;
    static int bonus = 0;
    static int step = 0;
    static int position = 0;
    /**
     * direction starts equal to frozen (0), so the first update at position 0 flips it to 1, which
     * is forward.
     */
    static int direction = frozen;
    static int roundState = 0;
    static int spare = 0;
    /**
     * Holds five arrow values from 0 to 3, but only the first sequenceLength entries are ever
     * compared.
     */
    static int[] sequence = new int[5];
    static int sequenceIndex = 0;
    static int arrowUp = 0;
    static int arrowDown = 1;
    static int arrowLeft = 2;
    static int arrowRight = 3;
    static int score = 0;
    static int targetScore = 0;
    static int timer = 0;
    static int sequenceLength = 0;
    static Random random = new Random();

    public static void moveBackward() {
        // Position is clamped to half the track length either way; with trackLength 52 the range
        // is -26 to 26.
        if (position - step >= -trackLength / 2) {
            position -= step;
        } else {
            position = -trackLength / 2;
        }
    }

    public static void moveForward() {
        if (position + step <= trackLength / 2) {
            position += step;
        } else {
            position = trackLength / 2;
        }
    }

    public static void update(int key) {
        setStepSize(key);
        // Direction flips only when the position is exactly 0 before moving; a step that jumps
        // over 0 keeps the current direction.
        if (position == 0) {
            direction = (direction + 1) % 2;
        }
        if (direction == forwardDirection) {
            if (position + step <= trackLength / 2) {
                position += step;
            } else {
                position = trackLength / 2;
            }
        } else if (position - step >= -trackLength / 2) {
            position -= step;
        } else {
            position = -trackLength / 2;
        }
        // Going more than 12 from centre before frame 18 clears the perfect flag; reaching the
        // clamped edge at ±26 also marks a crash.
        if (Math.abs(position) > 12 && Skater.frame < 18) {
            Skater.perfect = false;
            if (Math.abs(position) == trackLength / 2) {
                Skater.crashed = true;
            }
        }
    }

    /**
     * Keys 0 and 1 give step 2, keys 2 to 5 give 3, keys 6 and 7 give 4, and any other value,
     * negatives included, gives 5.
     */
    public static void setStepSize(int index) {
        switch (index) {
            case 0:
            case 1:
                step = 2;
                break;
            case 2:
            case 3:
                step = 3;
                break;
            case 4:
            case 5:
                step = 3;
                break;
            case 6:
            case 7:
                step = 4;
                break;
            default:
                step = 5;
        }
    }

    /**
     * Level 0 resets score and the level count; later levels set the target relative to the
     * current score, e.g. score 800 at level 3 gives target 1400.
     */
    public static void startLevel(int level) {
        System.out.println("level " + level);
        switch (level) {
            case 0:
                score = 0;
                SkateCanvas.level = 0;
                targetScore = 500;
                timer = 400;
                sequenceLength = 4;
                Skater.loadVariant();
                break;
            case 1:
            case 2:
                targetScore = score + 500;
                timer = 400;
                sequenceLength = 5;
                Skater.loadVariant();
                break;
            case 3:
            case 4:
                targetScore = score + 600;
                timer = 400;
                sequenceLength = 5;
                Skater.loadVariant();
                break;
            case 5:
            case 6:
                targetScore = score + 700;
                timer = 350;
                sequenceLength = 5;
                Skater.loadVariant();
                break;
            default:
                targetScore = score + 750;
                timer = 300;
                sequenceLength = 5;
                Skater.loadVariant();
        }
        // Runs after every case, so startLevel(0) leaves SkateCanvas.level at 1.
        SkateCanvas.level++;
    }

    public static void addScore(int points) {
        // Caps the score at 999999; for example, 999900 plus 200 becomes 999999.
        if (score + points < 999999) {
            score += points;
        } else {
            score = 999999;
        }
    }

    public static boolean checkWin() {
        if (score >= targetScore) {
            GameRenderer.frameCounter = 0;
            SkateCanvas.animFrame = 0;
            SkateCanvas.screen = 6;
            System.out.println("you win");
            return true;
        }
        return false;
    }

    public static boolean checkTimeUp() {
        // Counts down one per call only while no transition runs; the round ends on the call that
        // finds the timer already at 0.
        if (timer > 0) {
            if (!SkateCanvas.transitioning) {
                timer--;
            }
            return false;
        }
        GameRenderer.frameCounter = 0;
        SkateCanvas.retry = false;
        SkateCanvas.animFrame = 0;
        SkateCanvas.screen = SkateCanvas.GAME_OVER;
        System.out.println("times up");
        Skater.state = 14;
        SkateCanvas.sound.playTrack(SkateCanvas.GAME_OVER_MUSIC);
        return true;
    }

    public static void resetPosition() {
        position = 0;
        // randomInt(2) gives 0 or 1, and update then flips it at position 0, so the first move
        // goes the opposite way.
        direction = randomInt(2);
    }

    public static void generateSequence() {
        sequenceIndex = 0;
        // All five slots are filled even when sequenceLength is 4.
        for (int i = 0; i < 5; i++) {
            sequence[i] = randomInt(4);
        }
    }

    public static int randomInt(int bound) {
        // nextInt() % bound lies between -(bound-1) and bound-1, so the absolute value is 0 to
        // bound-1.
        return Math.abs(random.nextInt() % bound);
    }

    // sequenceIndex becomes -2 once the whole sequence is matched, then -1 on the next key
    public static void matchSequence(int key) {
        if (Skater.frame < 13) {
            if (sequenceIndex >= 0) {
                // A wrong key leaves the index unchanged rather than resetting progress.
                if (sequence[sequenceIndex] == key) {
                    if (sequenceIndex < sequenceLength - 1) {
                        sequenceIndex++;
                    } else {
                        sequenceIndex = -2;
                    }
                }
            } else {
                sequenceIndex = -1;
            }
        }
    }
}
