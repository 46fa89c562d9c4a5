/*
 * Draws every screen of a 130x116 MIDP game from sprite images held in fields. loadImages,
 * loadFpImages and loadHighScoreImages each call releaseImages first and then fill their own group
 * of fields, so a draw method works only after the loader for its images has run; loadBackground
 * separately fills the stage backdrops. Most sprites are cut from strips or grids by clipping to
 * one cell, shifting the whole image so the wanted cell lies under the clip, then restoring the
 * full-screen clip. The static frameCounter is shared state that drawTitleScreen, drawStage,
 * drawLevelUp and drawGameOver advance and drawButtons reads, so its value carries from one screen
 * method into the next. Scores and the timer are read straight from SequenceGame's static fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameRenderer {
    Image extraImage;
    Image[] characterImages = new Image[5];
    /**
     * Filled by loadBackground according to the stage index and never cleared by releaseImages;
     * drawStage reads slot 0 on every stage, plus slots 1 and 2 for stage 0, slot 3 for stage 1
     * and slot 4 for stage 2.
     */
    Image[] backgroundImages = new Image[5];
    Image pointImage, barImage, directionImage, peopleImage, fontImage, monsterImage;
    Image bar01Image;
    Image[] effectImages = new Image[2];
    Image scoreImage, totalScoreImage, timeImage;
    Image menuImage, menuBgImage;
    Image[] menuWordImages = new Image[2];
    Image selectImage;
    Image fiveButtonImage;
    Image[] barImages = new Image[2];
    Image ptButtonImage;
    Image levelUpImage;
    Image gameOverImage;
    Image perfectImage;
    Image fpBgImage;
    Image[] fpCharacterImages = new Image[2];
    Image[] fpTitleImages = new Image[3];
    /**
     * Static, so one counter is shared by all instances; each method that advances it wraps or
     * stops at its own limit (20 for title and stage, 10 for the reveals).
     */
    static int frameCounter = 0;
    /**
     * Three-frame horizontal strip cut by drawButton; releaseImages never clears this field, so
     * after loadHighScoreImages it still holds what loadImages last loaded.
     */
    Image buttonImage;
    Image font2Image;
    Image highScoreBgImage;
    
    public void loadImages() {
        releaseImages();
        // Loading stops at the first resource that fails; every field after it stays null because
        // releaseImages already cleared it, and the failure is only printed.
        try {
            for (int i = 0; i < 5; i++) {
                characterImages[i] = Image.createImage("/cha0" + (i + 1) + ".png");
            }
            for (int i = 0; i < 2; i++) {
                effectImages[i] = Image.createImage("/effect0" + (i + 1) + ".png");
                menuWordImages[i] = Image.createImage("/menuword0" + (i + 1) + ".png");
                // barImages[0] and [1] come from bar02 and bar03, two above the loop index.
                barImages[i] = Image.createImage("/bar0" + (i + 2) + ".png");
            }
            pointImage = Image.createImage("/pt.png");
            barImage = Image.createImage("/bar.png");
            directionImage = Image.createImage("/dir.png");
            peopleImage = Image.createImage("/people.png");
            fontImage = Image.createImage("/font01.png");
            monsterImage = Image.createImage("/mon.png");
            bar01Image = Image.createImage("/bar01.png");
            scoreImage = Image.createImage("/score.png");
            totalScoreImage = Image.createImage("/tscore.png");
            timeImage = Image.createImage("/time.png");
            menuImage = Image.createImage("/menu.png");
            menuBgImage = Image.createImage("/menubg.png");
            selectImage = Image.createImage("/sel.png");
            fiveButtonImage = Image.createImage("/5button.png");
            buttonImage = Image.createImage("/button.png");
            ptButtonImage = Image.createImage("/ptbutton.png");
            levelUpImage = Image.createImage("/levelup.png");
            gameOverImage = Image.createImage("/gameover.png");
            perfectImage = Image.createImage("/perfect.png");
        }
        catch (Exception e) {
            System.out.println("error");
        }
    }
    
    /**
     * Drops references to every image except buttonImage and the backgroundImages slots; the
     * backgrounds are cleared only by loadBackground.
     */
    public void releaseImages() {
        extraImage = null;
        for (int i = 0; i < 5; i++) {
            characterImages[i] = null;
        }
        for (int i = 0; i < 2; i++) {
            effectImages[i] = null;
            menuWordImages[i] = null;
            barImages[i] = null;
        }
        pointImage = null;
        barImage = null;
        directionImage = null;
        peopleImage = null;
        fontImage = null;
        monsterImage = null;
        bar01Image = null;
        scoreImage = null;
        totalScoreImage = null;
        timeImage = null;
        menuImage = null;
        menuBgImage = null;
        selectImage = null;
        fiveButtonImage = null;
        ptButtonImage = null;
        levelUpImage = null;
        gameOverImage = null;
        perfectImage = null;
        fpBgImage = null;
        for (int i = 0; i < 2; i++) {
            fpCharacterImages[i] = null;
        }
        for (int i = 0; i < 3; i++) {
            fpTitleImages[i] = null;
        }
        font2Image = null;
        highScoreBgImage = null;
    }
    
    public void loadHighScoreImages() {
        try {
            // Afterwards only font2Image, highScoreBgImage, buttonImage and the backgrounds hold
            // images, which is what drawHighScore uses; its button relies on buttonImage surviving
            // from an earlier loadImages.
            releaseImages();
            font2Image = Image.createImage("/font02.png");
            highScoreBgImage = Image.createImage("/highscorebg.png");
        }
        catch (Exception e) {
            System.out.println("load high score error");
        }
    }
    
    public void loadFpImages() {
        try {
            // fpCharacterImages[0] is the four-frame strip for the first title frames, [1] the
            // still image shown afterwards; the three title images appear in stages in
            // drawTitleScreen.
            releaseImages();
            fpBgImage = Image.createImage("/fpbg.png");
            for (int i = 0; i < 3; i++) {
                fpTitleImages[i] = Image.createImage("/fptitle0" + (i + 1) + ".png");
            }
            for (int i = 0; i < 2; i++) {
                fpCharacterImages[i] = Image.createImage("/fpcha0" + (i + 1) + ".png");
            }
        }
        catch (Exception e) {
            System.out.println("load fp error");
        }
    }
    
    /**
     * Index 0 fills slots 0 to 2, 1 fills slots 0 and 3, 2 fills slots 0 and 4; any other index
     * leaves all five slots null. Pass the same value later given to drawStage, since each stage
     * draws only its own slots.
     */
    public void loadBackground(final int index) {
        for (int i = 0; i < 5; i++) {
            backgroundImages[i] = null;
        }
        try {
            switch (index) {
                case 0: {
                    for (int i = 0; i < 3; i++) {
                        backgroundImages[i] = Image.createImage("/bg0" + (i + 1) + ".png");
                    }
                    break;
                }
                case 1: {
                    backgroundImages[0] = Image.createImage("/bg01.png");
                    backgroundImages[3] = Image.createImage("/bg04.png");
                    break;
                }
                case 2: {
                    backgroundImages[0] = Image.createImage("/bg01.png");
                    backgroundImages[4] = Image.createImage("/bg05.png");
                    break;
                }
            }
        }
        catch (Exception e) {
            System.out.println("load bg error");
        }
    }
    
    public void drawButton(final Graphics g, final int frame, final int x, final int y) {
        // The clip is one frame wide (a third of the strip) at (x,y).
        g.setClip(x, y, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
        // Anchor 20 is TOP|LEFT. Shifting left by frame times the frame width puts frame 0, 1 or 2
        // under the clip; a 60-pixel strip with frame 2 at x=100 is drawn from x=60.
        g.drawImage(this.buttonImage, x - frame * (this.buttonImage.getWidth() / 3), y, 20);
        // Restoring the full 130x116 clip is needed because later draws in the same frame would
        // otherwise be cut to this button's window.
        g.setClip(0, 0, 130, 116);
    }
    
    public void drawHighScore(final Graphics g, final int score) {
        // Anchor 3 is HCENTER|VCENTER, centring the background on (65,58), the middle of the
        // screen.
        g.drawImage(this.highScoreBgImage, 65, 58, 3);
        this.drawSmallNumber(g, 22, 78, score, 6);
        // Frame 0 of the button strip at the bottom-left corner, its top at 116 minus the button
        // height.
        this.drawButton(g, 0, 0, 116 - this.buttonImage.getHeight());
    }
    
    public void drawSmallNumber(final Graphics g, final int x, final int y, final int value, final int digitCount) {
        // Digits are taken most significant first and zero-padded to digitCount: 1234 with 6
        // digits gives 0,0,1,2,3,4, while a longer value loses its leading digits, so 1234567
        // shows 234567.
        final int[] digits = new int[digitCount];
        int power = digitCount - 1;
        for (int i = 0; i < digitCount; ++i) {
            // divisor is rebuilt from 1 as 10 to the power of power, which runs from digitCount-1
            // down to 0.
            int divisor = 1;
            for (int j = 0; j < power; ++j) {
                divisor *= 10;
            }
            --power;
            digits[i] = value / divisor % 10;
        }
        for (int k = 0; k < digitCount; ++k) {
            // Each digit cell is a tenth of the font strip wide, and cells are laid one pixel
            // apart on screen.
            g.setClip(x + k * (this.font2Image.getWidth() / 10 + 1), y, this.font2Image.getWidth() / 10, this.font2Image.getHeight());
            // Shifting the whole strip left by digit times cell width puts that digit's cell under
            // the clip set above.
            g.drawImage(this.font2Image, x + k * (this.font2Image.getWidth() / 10 + 1) - digits[k] * (this.font2Image.getWidth() / 10), y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 130, 116);
        }
    }
    
    public void drawLoading(final Graphics graphics) {
        // Black fill, then white text; anchor 17 (TOP|HCENTER) puts the top of the string at the
        // screen centre.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 130, 116);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Loading...", 65, 58, 17);
    }
    
    public void drawTitleScreen(final Graphics graphics) {
        // Top-left positions for the four strip frames drawn while frameCounter is 0 to 3, one row
        // per frame.
        final int[][] positions = { { 79, 69 }, { 61, 40 }, { 33, 14 }, { 21, 0 } };
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 130, 116);
        // Anchor 33 (BOTTOM|HCENTER) rests the background on the bottom edge, centred.
        graphics.drawImage(this.fpBgImage, 65, 116, 33);
        if (GameRenderer.frameCounter < 4) {
            // The frame width is a quarter of the strip, so frameCounter doubles as the frame
            // index.
            this.drawFpCharacter(graphics, GameRenderer.frameCounter, positions[GameRenderer.frameCounter][0], positions[GameRenderer.frameCounter][1], this.fpCharacterImages[0].getWidth() / 4, this.fpCharacterImages[0].getHeight());
        }
        else {
            // From counter 4 on, the still character replaces the strip, anchored top-centre.
            graphics.drawImage(this.fpCharacterImages[1], 65, 0, 17);
            if (GameRenderer.frameCounter == 4) {
                // Counter 4 shows the first title at double size, anchored BOTTOM|LEFT (36) in the
                // bottom-left corner; scaleImage builds a fresh image each time this runs.
                graphics.drawImage(this.scaleImage(this.fpTitleImages[0], this.fpTitleImages[0].getWidth() * 2, this.fpTitleImages[0].getHeight() * 2), 0, 116, 36);
            }
            else if (GameRenderer.frameCounter == 5) {
                // Counter 5 shows the first title at normal size, top-left at (0,67).
                graphics.drawImage(this.fpTitleImages[0], 0, 67, 20);
            }
            else if (GameRenderer.frameCounter == 6) {
                // Counter 6 swaps in the second title, right-aligned to x=130 by anchor 24
                // (TOP|RIGHT).
                graphics.drawImage(this.fpTitleImages[1], 130, 67, 24);
            }
            else {
                // Counters 7 to 20 keep the second title and add the third at (12,92).
                graphics.drawImage(this.fpTitleImages[1], 130, 67, 24);
                graphics.drawImage(this.fpTitleImages[2], 12, 92, 20);
            }
        }
        // The counter runs 0 to 20, so the sequence spans 21 calls; the call that sees 20 assigns
        // 15 to SkateCanvas.screen and resets the counter to 0.
        if (GameRenderer.frameCounter < 20) {
            ++GameRenderer.frameCounter;
        }
        else {
            SkateCanvas.screen = 15;
            GameRenderer.frameCounter = 0;
        }
    }
    
    // Nearest-neighbour scaling of an image to the given size
    public Image scaleImage(final Image image, final int newWidth, final int newHeight) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        // Needs width*height plus newWidth*newHeight ints of heap at once, the packed ARGB source
        // and the result.
        final int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        final int[] pixels = new int[newWidth * newHeight];
        for (int i = 0; i < newHeight; ++i) {
            for (int j = 0; j < newWidth; ++j) {
                // Each target pixel samples source column j*width/newWidth and row
                // i*height/newHeight; doubling a 40x10 image maps target (7,3) to source (3,1),
                // index 3 + 1*40 = 43.
                pixels[j + i * newWidth] = rgb[j * width / newWidth + i * height / newHeight * width];
            }
        }
        // processAlpha true keeps the source's transparency in the scaled image.
        return Image.createRGBImage(pixels, newWidth, newHeight, true);
    }
    
    public void drawFpCharacter(final Graphics g, final int frame, final int x, final int y, final int frameWidth, final int frameHeight) {
        // Same clip-and-shift cut as drawButton, but the caller supplies the frame size;
        // drawTitleScreen passes a quarter of the strip width.
        g.setClip(x, y, frameWidth, frameHeight);
        g.drawImage(this.fpCharacterImages[0], x - frame * frameWidth, y, 20);
        g.setClip(0, 0, 130, 116);
    }
    
    public void drawMenu(final Graphics g, final int step, final int selected, final boolean reserved, final boolean altLabel) {
        // Vertical slide step for the menu panel, chosen so step 5 brings its top near the centred
        // position: a 60-pixel panel gives (60+28)/5 = 17, so step 5 puts the top at -60+85 = 25
        // against a centred 28, the gap coming from integer division.
        final int slideStepY = (this.menuImage.getHeight() + (116 - this.menuImage.getHeight()) / 2) / 5;
        // The width terms cancel, so this is always 130/5 = 26 pixels per step.
        final int slideStepX = (this.menuWordImages[0].getWidth() + (130 - this.menuWordImages[0].getWidth())) / 5;
        g.setColor(41, 9, 87);
        g.fillRect(0, 0, 130, 116);
        g.drawImage(this.menuBgImage, 65, 58, 3);
        if (step < 7) {
            // Steps 0 to 6 only slide the panel down from above the screen; no words are drawn
            // yet.
            g.drawImage(this.menuImage, 1, -this.menuImage.getHeight() + slideStepY * step, 20);
        }
        else {
            // Steps 7 to 9 slide the words in from the left at x = -130 + 26*(step-5), giving -78,
            // -52 and -26.
            if (step < 10) {
                // Six rows 16 pixels apart from y=11, so row 5 sits at 91. The selected row is
                // drawn from menuWordImages[1], the others from menuWordImages[0].
                for (int i = 0; i < 6; ++i) {
                    // When altLabel is set, row 2 shows word 6 of the strip instead of word 2;
                    // every other row i shows word i.
                    if (i == 2) {
                        if (altLabel) {
                            if (i == selected) {
                                this.drawMenuWord(g, 1, 6, -slideStepX * 5 + slideStepX * (step - 5), 11 + i * 16);
                            }
                            else {
                                this.drawMenuWord(g, 0, 6, -slideStepX * 5 + slideStepX * (step - 5), 11 + i * 16);
                            }
                        }
                        else if (i == selected) {
                            this.drawMenuWord(g, 1, i, -slideStepX * 5 + slideStepX * (step - 5), 11 + i * 16);
                        }
                        else {
                            this.drawMenuWord(g, 0, i, -slideStepX * 5 + slideStepX * (step - 5), 11 + i * 16);
                        }
                    }
                    else if (i == selected) {
                        this.drawMenuWord(g, 1, i, -slideStepX * 5 + slideStepX * (step - 5), 11 + i * 16);
                    }
                    else {
                        this.drawMenuWord(g, 0, i, -slideStepX * 5 + slideStepX * (step - 5), 11 + i * 16);
                    }
                }
                // The selector moves by 26 minus its own width per step, so it trails left of the
                // sliding words.
                this.drawSelector(g, step, -(slideStepX - this.selectImage.getWidth()) * 5 + (slideStepX - this.selectImage.getWidth()) * (step - 5), 11 + selected * 16);
            }
            else if (step >= 10) {
                for (int i = 0; i < 6; ++i) {
                    if (i == 2) {
                        if (altLabel) {
                            if (i == selected) {
                                this.drawMenuWord(g, 1, 6, 130 - this.menuWordImages[1].getWidth(), 11 + i * 16);
                            }
                            else {
                                this.drawMenuWord(g, 0, 6, 130 - this.menuWordImages[0].getWidth(), 11 + i * 16);
                            }
                        }
                        else if (i == selected) {
                            this.drawMenuWord(g, 1, i, 130 - this.menuWordImages[1].getWidth(), 11 + i * 16);
                        }
                        else {
                            this.drawMenuWord(g, 0, i, 130 - this.menuWordImages[0].getWidth(), 11 + i * 16);
                        }
                    }
                    else if (i == selected) {
                        this.drawMenuWord(g, 1, i, 130 - this.menuWordImages[1].getWidth(), 11 + i * 16);
                    }
                    else {
                        this.drawMenuWord(g, 0, i, 130 - this.menuWordImages[0].getWidth(), 11 + i * 16);
                    }
                }
                this.drawSelector(g, step, 130 - this.menuWordImages[0].getWidth() - this.selectImage.getWidth(), 11 + selected * 16);
            }
            // Runs for every step of 7 or more: a 17-pixel strip of the fill colour covers the
            // left edge, hiding any words that slid beneath it, before the panel is redrawn
            // vertically centred and button frames 1 and 2 go to the bottom corners.
            g.setColor(41, 9, 87);
            g.fillRect(0, 0, 17, 116);
            g.drawImage(this.menuImage, 1, (116 - this.menuImage.getHeight()) / 2, 20);
            this.drawButton(g, 1, 0, 116 - this.buttonImage.getHeight());
            this.drawButton(g, 2, 130 - this.buttonImage.getWidth() / 3, 116 - this.buttonImage.getHeight());
        }
    }
    
    public void drawSelector(final Graphics g, final int frame, final int x, final int y) {
        g.setClip(x, y, this.selectImage.getWidth() / 2, this.selectImage.getHeight());
        // selectImage holds two frames side by side; (frame%2) times the width, halved, gives 0 or
        // half the width, so passing the menu step alternates the frames each step.
        g.drawImage(this.selectImage, x - frame % 2 * this.selectImage.getWidth() / 2, y, 20);
        g.setClip(0, 0, 130, 116);
    }
    
    public void drawMenuWord(final Graphics g, final int highlight, final int wordIndex, final int x, final int y) {
        // menuWordImages hold seven words stacked vertically; highlight%2 picks the plain or
        // highlighted strip, and the clip is one word tall.
        g.setClip(x, y, this.menuWordImages[highlight % 2].getWidth(), this.menuWordImages[highlight % 2].getHeight() / 7);
        // Shifting up by wordIndex rows brings that word into the clip; with a 70-pixel strip,
        // word 6 is drawn 60 pixels above y.
        g.drawImage(this.menuWordImages[highlight % 2], x, y - wordIndex * (this.menuWordImages[highlight % 2].getHeight() / 7), 20);
        g.setClip(0, 0, 130, 116);
    }
    
    public void drawStage(final Graphics g, final int stage, final int offsetX, final int offsetY) {
        // Each stage fills its sky colour, then draws back to front: its backdrop slot, the
        // animated people, then slot 0 in front. offsetX and offsetY move only these scene layers;
        // the overlays below ignore them.
        if (stage == 0) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 130, 116);
            g.drawImage(this.backgroundImages[1], -offsetX, 4 - offsetY, 20);
            // The monster shows only when the counter is a multiple of 4; since the counter wraps
            // from 20 to 0, it shows on two calls in a row at the wrap.
            if (GameRenderer.frameCounter % 4 == 0) {
                g.drawImage(this.monsterImage, 0 - offsetX, 12 - offsetY, 20);
            }
            // The clip height is half of peopleImage, which holds two frames stacked vertically.
            this.drawPerson(g, 30 - offsetX, 19 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            this.drawPerson(g, 36 - offsetX, 26 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            this.drawPerson(g, 28 - offsetX, 33 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            this.drawPerson(g, 20 - offsetX, 58 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            g.drawImage(this.backgroundImages[2], 0 - offsetX, 36 - offsetY, 20);
            g.drawImage(this.backgroundImages[0], 1 - offsetX, 47 - offsetY, 20);
        }
        else if (stage == 1) {
            g.setColor(140, 211, 250);
            g.fillRect(0, 0, 130, 116);
            g.drawImage(this.backgroundImages[3], -offsetX, 4 - offsetY, 20);
            this.drawPerson(g, 18 - offsetX, 14 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            this.drawPerson(g, 24 - offsetX, 21 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            // These calls pass fixed 103x8 and 41x7 boxes, cropping the people image to that box
            // instead of a whole frame.
            this.drawPerson(g, 21 - offsetX, 28 - offsetY, GameRenderer.frameCounter, 103, 8);
            this.drawPerson(g, 51 - offsetX, 61 - offsetY, GameRenderer.frameCounter, 41, 7);
            g.drawImage(this.backgroundImages[0], 1 - offsetX, 47 - offsetY, 20);
        }
        else if (stage == 2) {
            g.setColor(235, 243, 240);
            g.fillRect(0, 0, 130, 116);
            g.drawImage(this.backgroundImages[4], -offsetX, 4 - offsetY, 20);
            this.drawPerson(g, 15 - offsetX, 46 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            this.drawPerson(g, 21 - offsetX, 52 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), this.peopleImage.getHeight() / 2);
            this.drawPerson(g, 15 - offsetX, 46 - offsetY, GameRenderer.frameCounter, this.peopleImage.getWidth(), 12);
            g.drawImage(this.backgroundImages[0], 1 - offsetX, 47 - offsetY, 20);
        }
        // Target score top-left, current score 13 pixels below, timer in the bottom-right corner
        // and button frame 0 in the bottom-left, all drawn after the scene so they sit on top.
        this.drawTotalScore(g, 0, 0, SequenceGame.targetScore);
        this.drawScore(g, 0, 13, SequenceGame.score);
        this.drawTime(g, 130 - this.timeImage.getWidth(), 116 - this.timeImage.getHeight(), SequenceGame.timer);
        this.drawButton(g, 0, 0, 116 - this.buttonImage.getHeight());
        // The counter cycles through 21 values, 0 to 20; because drawPerson uses its parity, 20
        // and the following 0 show the same person frame twice.
        if (GameRenderer.frameCounter < 20) {
            ++GameRenderer.frameCounter;
        }
        else {
            GameRenderer.frameCounter = 0;
        }
    }
    
    public void drawPerson(final Graphics g, final int x, final int y, final int frame, final int clipWidth, final int clipHeight) {
        g.setClip(x, y, clipWidth, clipHeight);
        // frame%2 times half the height picks the upper or lower frame; frame 7 raises the image
        // by half its height, so the lower frame shows.
        g.drawImage(this.peopleImage, x, y - frame % 2 * this.peopleImage.getHeight() / 2, 20);
        g.setClip(0, 0, 130, 116);
    }
    
    public void drawPointBadge(final Graphics g, final int x, final int y, final int pointOffset, final int offsetX, final int offsetY) {
        g.drawImage(this.barImage, x - offsetX, y - offsetY, 20);
        // The point image is centred over the bar's width, moved right by pointOffset, with its
        // top barImage height minus 3 pixels above y (y - barHeight - 2 + 5).
        g.drawImage(this.pointImage, x + (this.barImage.getWidth() - this.pointImage.getWidth()) / 2 + pointOffset - offsetX, y - this.barImage.getHeight() - 2 - offsetY + 5, 20);
    }
    
    public void drawPerfect(final Graphics g, final int x, final int y, final int offsetX, final int offsetY) {
        g.drawImage(this.perfectImage, x - offsetX, y - offsetY, 20);
    }
    
    public void drawLevelUp(final Graphics g) {
        // The reveal lasts ten calls; after that the image is drawn whole at screen centre and the
        // counter is no longer advanced here.
        if (GameRenderer.frameCounter < 10) {
            ++GameRenderer.frameCounter;
            // The clip widens by a tenth of the image width per call and stays centred, but the
            // image's left edge is drawn at the clip's left, so its left part is what appears: a
            // 100-pixel image at counter 3 shows 30 pixels from x=50.
            final int clipX = (130 - this.levelUpImage.getWidth() / 10 * GameRenderer.frameCounter) / 2;
            final int clipY = (116 - this.levelUpImage.getHeight()) / 2;
            g.setClip(clipX, clipY, this.levelUpImage.getWidth() / 10 * GameRenderer.frameCounter, this.levelUpImage.getHeight());
            g.drawImage(this.levelUpImage, clipX, clipY, 20);
            g.setClip(0, 0, 130, 116);
        }
        else {
            // Anchor 3 centres the image; for a width divisible by 10 this matches where the final
            // reveal step drew it.
            g.drawImage(this.levelUpImage, 65, 58, 3);
        }
    }
    
    public void drawGameOver(final Graphics g) {
        // Same reveal as drawLevelUp with the game-over image; the counter starts from whatever it
        // holds, so 10 or more shows the full image at once.
        if (GameRenderer.frameCounter < 10) {
            ++GameRenderer.frameCounter;
            final int clipX = (130 - this.gameOverImage.getWidth() / 10 * GameRenderer.frameCounter) / 2;
            final int clipY = (116 - this.gameOverImage.getHeight()) / 2;
            g.setClip(clipX, clipY, this.gameOverImage.getWidth() / 10 * GameRenderer.frameCounter, this.gameOverImage.getHeight());
            g.drawImage(this.gameOverImage, clipX, clipY, 20);
            g.setClip(0, 0, 130, 116);
        }
        else {
            g.drawImage(this.gameOverImage, 65, 58, 3);
        }
    }
    
    public void drawMessage(final Graphics graphics, final String message) {
        // White fill and black text, the colours of drawLoading reversed, with the text's top at
        // the screen centre.
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 130, 116);
        graphics.setColor(0, 0, 0);
        graphics.drawString(message, 65, 58, 17);
    }
    
    public void drawCharacter(final Graphics g, final int type, final int frame, final int x, final int y, final int offsetX, final int offsetY) {
        // (x,y) is the sprite's bottom-centre. Type 0 uses a 9-column, 2-row sheet: frame%9 picks
        // the column and frame/9 the row, so frame 11 is column 2 of the lower row. Types outside
        // 0 to 7 draw nothing.
        if (type == 0) {
            final int frameWidth = this.characterImages[0].getWidth() / 9;
            final int frameHeight = this.characterImages[0].getHeight() / 2;
            // The clip sits frameHeight above y and half a frame left of x, less 2 pixels for this
            // sheet.
            g.setClip(x - offsetX - (frameWidth / 2 - 2), y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[0], x - offsetX - (frameWidth / 2 - 2) - frame % 9 * frameWidth, y - offsetY - frameHeight - frame / 9 * frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 1) {
            // Type 1 is six frames in one row at full image height.
            final int frameWidth = this.characterImages[1].getWidth() / 6;
            final int height = this.characterImages[1].getHeight();
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - height, frameWidth, height);
            g.drawImage(this.characterImages[1], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - height, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 2) {
            // Types 2 and 3 share the third sheet (5 columns, 2 rows): type 2 shows the top row,
            // and type 3, shifted up one more frame height, the bottom row. Types 4 and 5 pair the
            // same way on the fourth sheet (3 columns), types 6 and 7 on the fifth (5 columns).
            final int frameWidth = this.characterImages[2].getWidth() / 5;
            final int frameHeight = this.characterImages[2].getHeight() / 2;
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[2], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 3) {
            final int frameWidth = this.characterImages[2].getWidth() / 5;
            final int frameHeight = this.characterImages[2].getHeight() / 2;
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[2], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - frameHeight - frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 4) {
            final int frameWidth = this.characterImages[3].getWidth() / 3;
            final int frameHeight = this.characterImages[3].getHeight() / 2;
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[3], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 5) {
            final int frameWidth = this.characterImages[3].getWidth() / 3;
            final int frameHeight = this.characterImages[3].getHeight() / 2;
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[3], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - frameHeight - frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 6) {
            final int frameWidth = this.characterImages[4].getWidth() / 5;
            final int frameHeight = this.characterImages[4].getHeight() / 2;
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[4], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
        else if (type == 7) {
            final int frameWidth = this.characterImages[4].getWidth() / 5;
            final int frameHeight = this.characterImages[4].getHeight() / 2;
            g.setClip(x - offsetX - frameWidth / 2, y - offsetY - frameHeight, frameWidth, frameHeight);
            g.drawImage(this.characterImages[4], x - offsetX - frameWidth / 2 - frame * frameWidth, y - offsetY - frameHeight - frameHeight, 20);
            g.setClip(0, 0, 130, 116);
        }
    }
    
    public void drawDirection(final Graphics g, final int direction, final int x, final int y, final int offsetX, final int offsetY) {
        // dir.png is a 4x2 grid: direction%4 picks the column and direction/4 the row, so 0 to 3
        // are the top row and 4 to 7 the bottom.
        final int cellWidth = this.directionImage.getWidth() / 4;
        final int cellHeight = this.directionImage.getHeight() / 2;
        g.setClip(x - offsetX, y - offsetY, cellWidth, cellHeight);
        g.drawImage(this.directionImage, x - offsetX - direction % 4 * cellWidth, y - offsetY - direction / 4 * cellHeight, 20);
        g.setClip(0, 0, 130, 116);
    }
    
    public void drawSequence(final Graphics graphics, final int x, final int y, final int offsetX, final int offsetY, final int[] directions, final int doneIndex) {
        graphics.drawImage(this.bar01Image, x - offsetX, y - offsetY, 20);
        // Arrows stack 12 pixels apart from y+26, 8 pixels right of the bar. directions must hold
        // at least SequenceGame.sequenceLength values.
        for (int i = 0; i < SequenceGame.sequenceLength; ++i) {
            // Entries at or after doneIndex use the top-row arrows; entries before it, and all
            // entries when doneIndex is negative, add 4 for the bottom row.
            if (i >= doneIndex && doneIndex >= 0) {
                this.drawDirection(graphics, directions[i], x + 8, y + 26 + i * 12, offsetX, offsetY);
            }
            else {
                this.drawDirection(graphics, directions[i] + 4, x + 8, y + 26 + i * 12, offsetX, offsetY);
            }
        }
    }
    
    public void drawFrameBorder(final Graphics graphics, final int step, final int x, final int y, final int offsetX, final int offsetY) {
        final int stepX = 10;
        final int stepY = 9;
        // effectImages[0] closes in 10 pixels per step from the left (right edge at 10*step,
        // anchor 24) and the right (left edge at 130-10*step); effectImages[1] closes in 9 pixels
        // per step from the top (bottom edge at 9*step, anchor 36) and the bottom. At step 6 they
        // reach 60/70 and 54/62, and the screen is then filled black.
        for (int i = step; i >= 0; i--) {
            graphics.drawImage(this.effectImages[0], stepX * step, 0, 24);
            graphics.drawImage(this.effectImages[0], 130 - stepX * step, 0, 20);
            graphics.drawImage(this.effectImages[1], 0, stepY * step, 36);
            graphics.drawImage(this.effectImages[1], 0, 116 - stepY * step, 20);
        }
        if (step == 6) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 130, 116);
        }
    }
    
    public void drawScore(final Graphics graphics, final int x, final int y, final int score) {
        graphics.drawImage(this.scoreImage, x, y, 20);
        // Six score digits start 37 pixels right of the label's left edge.
        this.drawNumber(graphics, x + 37, y + 2, score, 6);
    }
    
    public void drawTotalScore(final Graphics graphics, final int x, final int y, final int score) {
        graphics.drawImage(this.totalScoreImage, x, y, 20);
        // Four digits 80 pixels right of the label's left edge.
        this.drawNumber(graphics, x + 80, y + 2, score, 4);
    }
    
    public void drawTime(final Graphics graphics, final int x, final int y, final int time) {
        graphics.drawImage(this.timeImage, x, y, 20);
        // Three timer digits 4 pixels in from the image's left edge.
        this.drawNumber(graphics, x + 4, y + 2, time, 3);
    }
    
    public void drawNumber(final Graphics graphics, final int x, final int y, final int value, final int digitCount) {
        // Same digit extraction and strip cut as drawSmallNumber but from fontImage; time 5 with 3
        // digits shows 005.
        final int[] digits = new int[digitCount];
        int power = digitCount - 1;
        for (int i = 0; i < digitCount; ++i) {
            int divisor = 1;
            for (int j = 0; j < power; ++j) {
                divisor *= 10;
            }
            --power;
            digits[i] = value / divisor % 10;
        }
        for (int k = 0; k < digitCount; ++k) {
            graphics.setClip(x + k * (this.fontImage.getWidth() / 10 + 1), y, this.fontImage.getWidth() / 10, this.fontImage.getHeight());
            graphics.drawImage(this.fontImage, x + k * (this.fontImage.getWidth() / 10 + 1) - digits[k] * (this.fontImage.getWidth() / 10), y, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, 130, 116);
        }
    }
    
    public void drawPlusScore(final Graphics graphics, final int x, final int y, final int offsetX, final int offsetY, final int points) {
        graphics.setColor(255, 0, 0);
        // Always centred on x=65 (anchor 17, TOP|HCENTER), whatever x and offsetX are; only y -
        // offsetY places it vertically.
        graphics.drawString("+" + points, 65, y - offsetY, 17);
    }
    
    public void drawButtons(final Graphics g, final int x, final int y) {
        g.drawImage(this.fiveButtonImage, x - 2, y + 10, 20);
        // ptButtonImage bobs up 5 pixels on odd frameCounter values; fiveButtonImage sits 2 pixels
        // left of and 10 below (x,y).
        g.drawImage(this.ptButtonImage, x, y - GameRenderer.frameCounter % 2 * 5, 20);
    }
    
    public void drawBarPair(final Graphics g, final int x, final int y, final int level) {
        g.drawImage(this.barImages[0], x, y, 20);
        // The second bar sits 3 pixels left and rises with level: at level 0 its vertical middle
        // is at y+32, and each unit of level lifts it one pixel.
        g.drawImage(this.barImages[1], x - 3, y + 32 - this.barImages[1].getHeight() / 2 - level, 20);
    }
}
