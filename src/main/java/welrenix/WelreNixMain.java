package welrenix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The board and everything drawn on it. The state is static, as the canvas reads and writes it
 * directly. Sprites is a strip of 22 x 22 frames: 0 an empty hole, 1 a marble, 2 to 12 the
 * sparkle, 13 the empty cursor and 14 the cursor holding a marble.
 */
public class WelreNixMain
{
    private final static int cellSize = 22;
    // the 7 x 7 board, 154 pixels square, sits between the clock on top and the text row at 185
    private final static int boardX = 11;
    private final static int boardY = 20;
    private final static int sparkleFirstFrame = 2;
    private final static int sparkleLastFrame = 12;

    public static Image Background = null;
    public static Image Sprites = null;

    public static int SelectBoxPos = 0;

    public static boolean NewBoardFlag = false;
    public static boolean GameCompletedFlag = false;
    public static boolean IncorrectFlag = false;
    public static boolean SparkleFlag = false;

    public static int WhiteCursorXPos = 3;
    public static int WhiteCursorYPos = 3;
    public static int OldWhiteCursorXPos = 3;
    public static int OldWhiteCursorYPos = 3;
    public static int PickupCursorXPos = 3;
    public static int PickupCursorYPos = 3;
    public static int CursorFrame = 13;
    public static int SparkleOffset = 0;
    public static int MarblesRemaining = 0;

    private static int cursorX, cursorY;
    private static int sparkleFrame = sparkleFirstFrame;

    public WelreNixMain()
    {
        try { Sprites = Image.createImage("/Sprites.png"); }
        catch(IOException ioe) {}
    }

    /**
     * Sets up board WelreNixCanvas.Board (1 to 3) from its starting layout, with the cursor on the
     * centre hole, the clock at 0 and the wood background.
     */
    public static void InitBoard()
    {
        int[] layout = WelreNixData.BoardLayouts[WelreNixCanvas.Board - 1];

        MarblesRemaining = 0;
        for(int i = 0; i < 49; i++) {
            WelreNixData.BoardArray[i] = layout[i];
            MarblesRemaining += layout[i];
        }

        WhiteCursorXPos = 3;
        WhiteCursorYPos = 3;
        CursorFrame = 13;
        IncorrectFlag = false;
        SparkleFlag = false;
        sparkleFrame = sparkleFirstFrame;
        WelreNixCanvas.Time = 0;
        WelreNixCanvas.Timer = 0;

        Background = null;
        try { Background = Image.createImage("/BoardWood.png"); }
        catch(IOException ioe) {}

        UpdateCursors();
    }

    /**
     * Places the cursor on the screen over its cell.
     */
    public static void UpdateCursors()
    {
        cursorX = boardX + (WhiteCursorXPos * cellSize);
        cursorY = boardY + (WhiteCursorYPos * cellSize);
    }

    public void draw(Graphics g)
    {
        // LEVEL SELECT SCREEN: SelectBoxPos 0, 2, 4 boxes board 1, 2, 3
        if(WelreNixCanvas.GameState == 2) {

            for(int board = 1; board <= 3; board++) {
                WelreNixCanvas.DrawStringCenter(g, "" + board, board * 44, 112, 0xFFFFFF);
            }
            g.setColor(0xFFFFFF);
            g.drawRect(32 + (SelectBoxPos * 22), 108, 24, 24);
            return;
        }

        // HELP SCREEN and GAME: the board
        for(int i = 0; i < 49; i++) {
            if(WelreNixData.CursorArray[i] == 0) {
                drawFrame(g, WelreNixData.BoardArray[i] > 0 ? 1 : 0,
                        boardX + ((i % 7) * cellSize), boardY + ((i / 7) * cellSize));
            }
        }

        if(WelreNixCanvas.GameState == 3) {

            // The sparkle plays its frames once over the hole of the marble just removed.
            if(SparkleFlag) {
                drawFrame(g, sparkleFrame, boardX + ((SparkleOffset % 7) * cellSize),
                        boardY + ((SparkleOffset / 7) * cellSize));
                sparkleFrame++;
                if(sparkleFrame > sparkleLastFrame) {
                    sparkleFrame = sparkleFirstFrame;
                    SparkleFlag = false;
                }
            }
            drawFrame(g, CursorFrame, cursorX, cursorY);
        }
    }

    private static void drawFrame(Graphics g, int frame, int x, int y)
    {
        g.drawRegion(Sprites, frame * cellSize, 0, cellSize, cellSize, Sprite.TRANS_NONE, x, y,
                Graphics.TOP | Graphics.LEFT);
    }
}
