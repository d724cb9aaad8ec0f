/*
 * Drives one running MIDlet, started once in startPhone, through the language screen, title, help,
 * board select, play, pause and quit. It sends key codes to the canvas and reads the static fields
 * of WelreNixCanvas, WelreNixMain and WelreNixData. Because that state outlives each test,
 * enterLanguageScreen puts the canvas back on the language screen before every test. title picks a
 * language and homes the menu cursor, play builds on it to start a board, and jump uses moveTo to
 * pick up and drop a marble.
 */
package welrenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static welrenix.Phone.press;
import static welrenix.Phone.screen;
import static welrenix.Phone.waitFor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The jobs after the start, on one MIDlet. Each test begins on the language screen.
 */
public class GameTest
{
    /**
     * Raw key codes sent straight to keyPressed; the tests show -1 to -4 moving the cursor up,
     * down, left and right, and -5 picking up and dropping.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        Phone.start();
        // GameState -1 is the language screen; the long wait covers the logo shown first, about
        // 3.5 seconds in StartTest.
        assertTrue(waitFor(() -> WelreNixCanvas.GameState == -1, 10000));
    }

    @Before
    public void enterLanguageScreen() throws Exception
    {
        // as the canvas enters a screen: its state, with QuitFlag set until its image is loaded
        synchronized(Phone.canvas) {
            WelreNixCanvas.PauseFlag = false;
            WelreNixCanvas.QuitAgainFlag = false;
            WelreNixCanvas.Locale = 0;
            WelreNixCanvas.GameState = -1;
            // Set last, so the wait below ends only after the canvas has cleared it for this
            // screen.
            WelreNixCanvas.QuitFlag = true;
        }
        assertTrue(waitFor(() -> !WelreNixCanvas.QuitFlag, 2000));
    }

    private static void title(int languageKey) throws Exception
    {
        press(languageKey);
        assertTrue(waitFor(() -> WelreNixCanvas.GameState == 0 && !WelreNixCanvas.QuitFlag, 2000));
        // Two UPs home the title cursor on Start wherever an earlier test left it, since UP stops
        // at the top entry.
        press(UP, UP);
    }

    /** Starts board 1 to 3 from the title and waits out GO. */
    private static void play(int board) throws Exception
    {
        title(Canvas.KEY_NUM1);
        press(FIRE);
        for(int i = 1; i < board; i++) press(RIGHT);
        press(FIRE);
        // NewBoardFlag stays set while GO is shown, and keys then do not reach the board, so play
        // returns only once moves count.
        assertTrue(waitFor(() -> !WelreNixMain.NewBoardFlag, 8000));
    }

    private static void moveTo(int x, int y)
    {
        // Moves along the row first, then the column, one press per cell, with the counts fixed
        // from the start position; a press refused off the cross is not retried, so every target
        // must be reachable by that route.
        for(int dx = x - WelreNixMain.WhiteCursorXPos; dx != 0; dx -= Integer.signum(dx)) press(dx > 0 ? RIGHT : LEFT);
        for(int dy = y - WelreNixMain.WhiteCursorYPos; dy != 0; dy -= Integer.signum(dy)) press(dy > 0 ? DOWN : UP);
    }

    private static void jump(int fromX, int fromY, int toX, int toY)
    {
        moveTo(fromX, fromY);
        press(FIRE);
        moveTo(toX, toY);
        press(FIRE);
    }

    /** The first four jumps of board 1 leave marbles at (3,1) and (3,2). */
    private static void playBoardOneToTwoMarbles() throws Exception
    {
        play(1);
        // Traced from the cross (3,1), (2,2), (3,2), (4,2), (3,3), (3,4): this jump takes (4,2),
        // the next takes (3,3), then (3,2), then (4,2) again, leaving (3,1) and (3,2).
        jump(3, 2, 5, 2);
        jump(3, 4, 3, 2);
        jump(2, 2, 4, 2);
        jump(5, 2, 3, 2);
        assertEquals(2, WelreNixMain.MarblesRemaining);
    }

    private static void assertClockStopped() throws Exception
    {
        int time = WelreNixCanvas.Time;
        // The clock counts seconds, so no change over 1.5 s means it is not running.
        Thread.sleep(1500);
        assertEquals(time, WelreNixCanvas.Time);
    }

    private static int cell(int x, int y)
    {
        return WelreNixData.BoardArray[x + y * 7];
    }

    @Test
    public void languageKeysPickTheLanguageOfTheMenu() throws Exception
    {
        Set<List<String>> menus = new HashSet<List<String>>();
        for(int language = 1; language <= 9; language++) {
            // Picking a language leaves the language screen, so each round goes back to it first.
            enterLanguageScreen();
            title(Canvas.KEY_NUM0 + language);
            List<String> menu = Arrays.asList(WelreNixData.LocaleStrings[language]).subList(0, 3);
            assertTrue(screen().containsAll(menu));
            menus.add(menu);
        }
        assertEquals(9, menus.size());
    }

    @Test
    public void otherKeysLeaveTheLanguageScreen() throws Exception
    {
        // Zero, star, pound, fire and both soft keys are not language keys.
        press(Canvas.KEY_NUM0, Canvas.KEY_STAR, Canvas.KEY_POUND, FIRE, LEFT_SOFT, RIGHT_SOFT);
        Thread.sleep(300);
        assertEquals(-1, WelreNixCanvas.GameState);
        assertEquals(0, WelreNixCanvas.Locale);
    }

    @Test
    public void titleMenuCursorIsClampedAndFirePicks() throws Exception
    {
        title(Canvas.KEY_NUM1);
        // Three DOWNs stop on Quit, the last entry; UP moves to Help, which FIRE opens as state 1.
        press(DOWN, DOWN, DOWN, UP, FIRE);
        assertEquals(1, WelreNixCanvas.GameState);
        press(FIRE);
        press(UP, UP, UP, FIRE);
        assertEquals(2, WelreNixCanvas.GameState);
    }

    @Test
    public void helpShowsEightLinesInTheLanguageAndKeysGoBack() throws Exception
    {
        title(Canvas.KEY_NUM4);
        press(DOWN);
        // Each of these keys returns from help to the title; the cursor stays on Help, so FIRE
        // reopens it each round.
        for(int key : new int[] { Canvas.KEY_NUM5, FIRE, LEFT_SOFT, RIGHT_SOFT }) {
            press(FIRE);
            assertTrue(screen().containsAll(Arrays.asList(WelreNixData.HelpStrings[4])));
            press(key);
            assertEquals(0, WelreNixCanvas.GameState);
        }
    }

    @Test
    public void boardSelectIsClampedAndStartsThatBoardAfterGo() throws Exception
    {
        title(Canvas.KEY_NUM1);
        press(FIRE, LEFT, RIGHT, RIGHT, RIGHT);
        assertEquals(3, WelreNixCanvas.Board);
        press(LEFT, FIRE);
        assertEquals(3, WelreNixCanvas.GameState);
        // LEFT then FIRE starts board 2, the plus layout with 9 marbles; the state is already 3
        // while GO is shown.
        assertArrayEquals(WelreNixData.BoardLayouts[1], WelreNixData.BoardArray);
        assertEquals(9, WelreNixMain.MarblesRemaining);
        assertEquals(0, WelreNixCanvas.Time);
        assertTrue(screen().contains("GO!"));

        // Keys pressed during GO leave the cursor on row 3 and the centre marble in place.
        press(UP, FIRE);
        assertEquals(1, cell(3, 3));
        assertEquals(3, WelreNixMain.WhiteCursorYPos);
        assertTrue(waitFor(() -> !WelreNixMain.NewBoardFlag, 8000));
        assertTrue(WelreNixCanvas.Time <= 1);
    }

    @Test
    public void jumpRemovesTheJumpedMarble() throws Exception
    {
        play(1);
        // From the centre down two cells: (3,4) is jumped and removed, 6 marbles become 5, and the
        // sparkle plays at that cell's index 3 + 4 * 7 = 31.
        jump(3, 3, 3, 5);
        assertEquals(1, cell(3, 5));
        assertEquals(0, cell(3, 4));
        assertEquals(0, cell(3, 3));
        assertEquals(5, WelreNixMain.MarblesRemaining);
        assertEquals(3 + 4 * 7, WelreNixMain.SparkleOffset);
        assertTrue(WelreNixMain.SparkleFlag);
        assertTrue(waitFor(() -> !WelreNixMain.SparkleFlag, 3000));
    }

    @Test
    public void illegalDropAndCancelPutTheMarbleBack() throws Exception
    {
        play(1);
        press(FIRE);
        assertEquals(14, WelreNixMain.CursorFrame);
        press(FIRE); // on its own hole
        assertEquals(1, cell(3, 3));
        assertEquals(13, WelreNixMain.CursorFrame);

        // Both drops are refused, so the marble goes back to (3,3) and the board stays the
        // starting cross with 6 marbles.
        jump(3, 3, 2, 3); // one cell away
        jump(3, 3, 1, 3); // two away over an empty hole
        assertEquals(0, cell(2, 3));
        assertEquals(0, cell(1, 3));
        assertArrayEquals(WelreNixData.BoardLayouts[0], WelreNixData.BoardArray);
        assertEquals(6, WelreNixMain.MarblesRemaining);
    }

    @Test
    public void cursorStaysOnTheCross() throws Exception
    {
        play(1);
        // From (3,3): UP reaches (3,2), two LEFTs reach (1,2), UP is refused because (1,1) is off
        // the cross, LEFT reaches (0,2), then the last LEFT and UP are refused.
        press(UP, LEFT, LEFT, UP, LEFT, LEFT, UP);
        assertEquals(0, WelreNixMain.WhiteCursorXPos);
        assertEquals(2, WelreNixMain.WhiteCursorYPos);
        for(int i = 0; i < 8; i++) press(RIGHT);
        assertEquals(6, WelreNixMain.WhiteCursorXPos);
        press(DOWN, DOWN, DOWN);
        assertEquals(4, WelreNixMain.WhiteCursorYPos);
        press(LEFT, LEFT, DOWN, DOWN, DOWN, DOWN);
        assertEquals(4, WelreNixMain.WhiteCursorXPos);
        assertEquals(6, WelreNixMain.WhiteCursorYPos);
    }

    @Test
    public void lastMarbleInTheCentreCompletesTheBoard() throws Exception
    {
        playBoardOneToTwoMarbles();
        jump(3, 1, 3, 3);
        assertTrue(WelreNixMain.GameCompletedFlag);
        assertTrue(screen().contains("Board completed!"));
        assertClockStopped();
        press(RIGHT_SOFT);
        assertEquals(0, WelreNixCanvas.GameState);
    }

    @Test
    public void lostBoardShowsIncorrectAndTheNextStartsClean() throws Exception
    {
        playBoardOneToTwoMarbles();
        // Jumping (3,2) over (3,1) to the top hole (3,0) leaves the last marble off the centre.
        jump(3, 2, 3, 0);
        assertTrue(WelreNixMain.IncorrectFlag);
        assertFalse(WelreNixMain.GameCompletedFlag);
        assertTrue(screen().contains("Incorrect! Not the centre"));
        assertClockStopped();
        press(RIGHT_SOFT);
        assertEquals(0, WelreNixCanvas.GameState);

        assertTrue(waitFor(() -> !WelreNixCanvas.QuitFlag, 2000));
        // FIRE on Start, then FIRE on board 1; the new board must not keep the lost board's flag,
        // clock or layout.
        press(FIRE, FIRE);
        assertFalse(WelreNixMain.IncorrectFlag);
        assertEquals(0, WelreNixCanvas.Time);
        assertArrayEquals(WelreNixData.BoardLayouts[0], WelreNixData.BoardArray);
        assertTrue(waitFor(() -> !WelreNixMain.NewBoardFlag, 8000));
        jump(3, 3, 3, 5);
        assertEquals(5, WelreNixMain.MarblesRemaining);
    }

    @Test
    public void leftSoftKeyPausesAndResumes() throws Exception
    {
        play(1);
        press(LEFT_SOFT);
        assertTrue(screen().contains("Pause"));
        // While paused, the clock stops and UP does not move the cursor.
        assertClockStopped();
        press(UP);
        assertEquals(3, WelreNixMain.WhiteCursorYPos);

        press(LEFT_SOFT);
        assertFalse(WelreNixCanvas.PauseFlag);
        press(UP);
        assertEquals(2, WelreNixMain.WhiteCursorYPos);
    }

    @Test
    public void rightSoftKeyAsksThenQuitsAndLeftSoftKeyContinues() throws Exception
    {
        play(1);
        press(RIGHT_SOFT);
        List<String> shown = screen();
        assertTrue(shown.containsAll(Arrays.asList("Continue", "Menu", "Press again to quit")));
        assertClockStopped();

        press(LEFT_SOFT, UP);
        assertEquals(2, WelreNixMain.WhiteCursorYPos);
        // RIGHT_SOFT asks again, and the second press quits to the title.
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertEquals(0, WelreNixCanvas.GameState);
    }

    @Test
    public void clockOnTopCountsUpWhilePlaying() throws Exception
    {
        play(1);
        int time = WelreNixCanvas.Time;
        assertTrue(waitFor(() -> WelreNixCanvas.Time >= time + 2, 4000));
        assertTrue(screen().contains("" + WelreNixCanvas.Time));
    }

    @Test
    public void phonePauseStopsTheLoopAndResumeStartsIt() throws Exception
    {
        play(1);
        MIDletAccess phone = MIDletBridge.getMIDletAccess(Phone.midlet);
        // Pausing the MIDlet unloads both images and stops the clock.
        phone.pauseApp();
        assertNull(WelreNixMain.Sprites);
        assertNull(WelreNixMain.Background);
        assertClockStopped();

        phone.startApp();
        assertNotNull(WelreNixMain.Sprites);
        int time = WelreNixCanvas.Time;
        assertTrue(waitFor(() -> WelreNixCanvas.Time > time, 3000));
    }
}
