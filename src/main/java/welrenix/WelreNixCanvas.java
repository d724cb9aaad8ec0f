/*
 * Runs a small marble-jumping puzzle on a 176x208 screen. A loop thread calls updateState and then
 * repaints about every 100 ms, while keyPressed changes the same static fields from the key
 * events. GameState picks the screen: -2 intro logo, -1 locale choice, 0 title menu, 1 help, 2
 * board select, 3 playing. Outside play, QuitFlag set to true means the current state's background
 * still has to be loaded. During play it means the quit prompt or end message is showing. Text
 * comes from the WelreNixData tables in the row chosen by Locale, and board drawing goes to
 * WelreNixMain.
 */
package welrenix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WelreNixCanvas extends Canvas implements Runnable
{
    /**
     * Target frame length in milliseconds; run waits for whatever part of it the update and paint
     * did not use.
     */
    private final static int frameDelay = 100;
    
    private final WelreNixMIDlet midlet;
    /**
     * Volatile so the loop thread sees Stop setting it to null; run keeps looping only while this
     * still refers to its own thread.
     */
    private volatile Thread thread = null;
    /**
     * Static and set by the constructor; until a canvas has been built, keyPressed ignores every
     * key.
     */
    private static boolean initialized = false;

    /**
     * Row index into the string tables; it stays 0 until a key from 1 to 9 on the locale screen
     * sets it to that digit.
     */
    public static int Locale = 0;
    public static boolean SkipOnlyOnce = true;

    private int menuIndex = 0;
    private int menuCount = 3;
    private int titleTicks = 0;
    private static int menuX, menuY;

    /**
     * Starts at -2 so the first updateState loads the intro logo, because QuitFlag also starts as
     * true.
     */
    public static int GameState = -2;
    public static int StartBoard = 1;
    public static int Board = StartBoard;
    /**
     * Number of game-screen paints per increment of Time; at one paint per 100 ms frame that is
     * about 0.8 s.
     */
    private static int timerPeriod = 8;
    public static int Time = 0;
    public static int Timer = 0;
    public static int MessageTime = 35;
    /**
     * Counts down once per DrawTimedMessage or DrawHelpMessage call; the start-of-board message
     * stays up while it is above 0.
     */
    public static int MessageDelay = MessageTime;
    public static boolean PauseFlag = false;
    public static boolean QuitFlag = true;
    /**
     * Set after a first quit press or at a win or loss, so that the next -7 key leaves the game.
     */
    public static boolean QuitAgainFlag = false;

    public WelreNixMain Game = null;

    // for the FPS counter
    public static long LastTime = 0;
    public static long FramesPerSecond = 0;
    public static long FrameCount = 0;

    public int MapArrayPos;

    public static Font CurrentFont;

    public WelreNixCanvas(WelreNixMIDlet parent)
    {
        this.midlet = parent;
        // keyPressed checks this static flag before doing anything with a key.
        initialized = true;
    }

    synchronized void Start()
    {
        // The thread is started before Game is assigned, so the loop may run once before Game
        // exists; updateState never touches Game.
        setFullScreenMode(true);
        thread = new Thread(this);
        thread.start();
        Game = new WelreNixMain();
    }

    synchronized void Stop()
    {
        // Clearing thread makes run's identity check fail, which ends the loop at its next pass;
        // the images and font are released so they can be collected.
        Game = null;
        thread = null;
        WelreNixMain.Background = null;
        WelreNixMain.Sprites = null;
        CurrentFont = null;
    }

    public void run()
    {
        Thread currentThread = Thread.currentThread();

        try
        {
            // Comparing against the field rather than a flag lets Stop, or a new Start, end this
            // loop just by replacing the reference.
            while (currentThread == this.thread)
            {
                long startTime = System.currentTimeMillis();

                // While paused, state still does not advance, but repaints continue so the pause
                // prompt stays on screen.
                if(!PauseFlag) updateState();

                if(this.isShown())
                {
                    this.repaint(0, 0, 176, 208);
                    // Blocks until the paint is done, so the frame time measured below covers both
                    // update and drawing.
                    this.serviceRepaints();
                }


                long timeTaken = System.currentTimeMillis() - startTime;
                if(timeTaken < frameDelay)
                {
                    synchronized(this)
                    {
                        // wait needs the monitor and releases it while waiting, so synchronized
                        // methods can still run; for example, 30 ms of work leaves a 70 ms wait.
                        this.wait(frameDelay - timeTaken);
                    }
                }
                else Thread.yield();
            }
        }
        catch(InterruptedException e) {}
    }

    /**
     * Runs only the timed screen changes; menu, help and play changes come from keyPressed
     * instead.
     */
    private synchronized void updateState()
    {
        // INTRO SCREEN
        if(GameState == -2 && QuitFlag == true) {
            
            WelreNixMain.Background = null;
            // A failed load leaves Background null, and drawScreen then skips the image rather
            // than failing.
            try { WelreNixMain.Background = Image.createImage("/PublisherLogo.png"); }
            catch(IOException ioe) {}
            QuitFlag = false;
        }
        else if(GameState == -2 && QuitFlag == false) {

            titleTicks++;
            // 35 frames is about 3.5 s at the 100 ms target; the locale block below then runs in
            // this same call and loads its screen right away.
            if(titleTicks >= 35) {
                
                QuitFlag = true;
                GameState = -1;
            }
        }

        // LOCALE SELECT
        if(GameState == -1 && QuitFlag == true) {
            
            WelreNixMain.Background = null;
            try { WelreNixMain.Background = Image.createImage("/Locale.png"); }
            catch(IOException ioe) {}
            QuitFlag = false;
        }
        else if(GameState == -1 && QuitFlag == false) {

            // Locale is set by keyPressed, so this waits until a digit from 1 to 9 is pressed.
            if(Locale > 0) {
                QuitFlag = true;
                GameState = 0;
            }
        }

        // TITLE SCREEN
        else if(GameState == 0 && QuitFlag == true) {

            WelreNixMain.Background = null;
            try { WelreNixMain.Background = Image.createImage("/TitleScreen.png"); }
            catch(IOException ioe) {}
            QuitFlag = false;
            // Resets the board choice so the select screen opens on board 1, with the select box
            // at position 0.
            Board = StartBoard;
            WelreNixMain.SelectBoxPos = 0; // to reset it
        }
    }

    public void paint(Graphics g)
    {
        drawScreen(g);
    }

    private synchronized void drawScreen(Graphics g)
    {
        // Resets the clip to the full screen so any clip left from the previous paint cannot cut
        // off the background.
        g.setClip(0, 0, 176, 208);

        if(WelreNixMain.Background != null) g.drawImage(WelreNixMain.Background, 0, 0,
                Graphics.TOP | Graphics.LEFT);

        // INTRO SCREEN
        if(GameState == -2 && QuitFlag == false) {

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(CurrentFont);
        }

        // TITLE SCREEN
        if(GameState == 0 && QuitFlag == false) {

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(CurrentFont);

            menuX = 1;
            menuY = 158;
            // The highlight bar moves down 14 px per menu entry; with menuIndex 2 its top is at
            // 157 + 28 = 185, behind the third entry.
            drawMenuCursor(g, menuX - 1, (menuY - 1) + (menuIndex * 14), 98, 14);

            // menu shadow
            g.setColor(0x000000);
            // The black copies sit 1 px left of and 1 px below the white text, which gives a drop
            // shadow.
            g.drawString(GetString(WelreNixData.MenuStart), menuX + 9, menuY + 1, 0);
            g.drawString(GetString(WelreNixData.MenuHelp), menuX + 9, menuY + 15, 0);
            g.drawString(GetString(WelreNixData.MenuQuit), menuX + 9, menuY + 29, 0);

            // menu text
            g.setColor(0xFFFFFF);
            g.drawString(GetString(WelreNixData.MenuStart), menuX + 10, menuY + 0, 0);
            g.drawString(GetString(WelreNixData.MenuHelp), menuX + 10, menuY + 14, 0);
            g.drawString(GetString(WelreNixData.MenuQuit), menuX + 10, menuY + 28, 0);
        }

        // HELP SCREEN
        else if(GameState == 1) {

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(CurrentFont);

            Game.draw(g);

            // The eight help lines start 4 px from the top and step down 16 px each, so the last
            // one sits at y 116.
            int YOrg = 4;

            DrawHelpMessage(g, GetHelpString(WelreNixData.Help0), YOrg + 0);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help1), YOrg + 16);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help2), YOrg + 32);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help3), YOrg + 48);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help4), YOrg + 64);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help5), YOrg + 80);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help6), YOrg + 96);
            DrawHelpMessage(g, GetHelpString(WelreNixData.Help7), YOrg + 112);
        }

        // LEVEL SELECT SCREEN
        else if(GameState == 2) {

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(CurrentFont);

            Game.draw(g);
            DrawTimedMessage(g, GetString(WelreNixData.SelectBoard));

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(CurrentFont);
        }

        // GAME
        else if(GameState == 3) {

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(CurrentFont);

            Game.draw(g);

            // Timer counts paints, not milliseconds, so Time runs at the paint rate; it stops
            // while a board message, a result or the pause is showing.
            Timer++;
            if(Timer == timerPeriod) {

                Timer = 0;
                if(!WelreNixMain.GameCompletedFlag && !WelreNixMain.IncorrectFlag && !WelreNixMain.NewBoardFlag && !PauseFlag) {
                    Time++;
                }
            }
            DrawTime(g);

            if(WelreNixMain.GameCompletedFlag || WelreNixMain.IncorrectFlag) {
                // A win or loss puts the game into quit mode, and keyPressed then blocks any
                // further moves.
                QuitFlag = true;
                PauseFlag = false;
            }

            // Once MessageDelay reaches 0, NewBoardFlag is cleared, which unlocks move and pause
            // input; starting from 35, the message shows for 35 paints and is cleared on the 36th.
            if(WelreNixMain.NewBoardFlag && MessageDelay > 0) DrawTimedMessage(g, GetString(WelreNixData.GameGo));
            else WelreNixMain.NewBoardFlag = false;

            if(WelreNixMain.IncorrectFlag) {
                DrawTimedMessage(g, GetString(WelreNixData.Incorrect));
                QuitAgainFlag = true;
            }

            if(WelreNixMain.GameCompletedFlag) {

                DrawTimedMessage(g, GetString(WelreNixData.GameCompleted));
                QuitAgainFlag = true;
            }

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(CurrentFont);
            // The large-font labels at y 185 sit in the bottom corners: left at x 8, right at x
            // 127.
            if(QuitFlag == false && PauseFlag) DrawString(g, GetString(WelreNixData.GamePause), 8, 185);
            if(QuitFlag) {
                // After a win or loss, only the menu label is drawn, so the only way out is back
                // to the menu.
                if(!WelreNixMain.GameCompletedFlag && !WelreNixMain.IncorrectFlag) // if game is completed or incorrect then you can only quit
                    DrawString(g, GetString(WelreNixData.GameContinue), 8, 185);
                DrawString(g, GetString(WelreNixData.GameMenu), 127, 185);
            }

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(CurrentFont);
            if(!WelreNixMain.GameCompletedFlag && !WelreNixMain.IncorrectFlag) { // if game is completed or incorrect then you can only quit
                // QuitAgainFlag is set both by a first quit press and at a win or loss; this check
                // keeps the quit prompt from covering the result message.
                if(QuitAgainFlag) DrawTimedMessage(g, GetString(WelreNixData.GameQuit));
            }
        }
    }

    private static void drawMenuCursor(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0x444444);
        g.fillRect(x, y, width, height);
        g.setColor(0x000000);
        // Filling a black rectangle 1 px inside the grey one leaves a 1 px grey border.
        g.fillRect(x + 1, y + 1, width - 2, height - 2); // inside rectangle
    }

    /**
     * FrameCount counts paints in the current second, and FramesPerSecond keeps the last full
     * second's count for display.
     * The paint that starts a new second is not counted.
     */
    private static void drawFps(Graphics g) {
        if (System.currentTimeMillis() - LastTime > 1000) { // update every one seconds

			LastTime = System.currentTimeMillis();
			FramesPerSecond = FrameCount;  // store the frames we've done this past second
			FrameCount = 0; // reset the frames
		}
        else {

			FrameCount++;
		}

		// The black copy is drawn 1 px left of and 1 px below the green text, as a shadow.
		g.setColor(0x000000);
		g.drawString("FPS: " + FramesPerSecond, 0, 2, 0);  // paint the current fps on the screen
		g.setColor(0x00FF00);
		g.drawString("FPS: " + FramesPerSecond, 1, 1, 0);  // paint the current fps on the screen
    }

    public static String GetString(int Index)
    {
        // Row Locale and column Index select the text, so before a locale is chosen every lookup
        // reads row 0.
        return(WelreNixData.LocaleStrings[Locale][Index]);
    }

    public static String GetHelpString(int Index)
    {
        return(WelreNixData.HelpStrings[Locale][Index]);
    }

    public static void DrawTime(Graphics g) 
    {
        CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(CurrentFont);

        // Eight black copies around the centre point (88, 2), then a white copy on top, give the
        // timer a 1 px outline; 88 is half the 176 px width.
        DrawStringCenter(g, "" + Time, 87, 1, 0x000000);
        DrawStringCenter(g, "" + Time, 88, 1, 0x000000);
        DrawStringCenter(g, "" + Time, 89, 1, 0x000000);
        DrawStringCenter(g, "" + Time, 87, 2, 0x000000);
        DrawStringCenter(g, "" + Time, 89, 2, 0x000000);
        DrawStringCenter(g, "" + Time, 87, 3, 0x000000);
        DrawStringCenter(g, "" + Time, 88, 3, 0x000000);
        DrawStringCenter(g, "" + Time, 89, 3, 0x000000);
        DrawStringCenter(g, "" + Time, 88, 2, 0xFFFFFF);

        CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(CurrentFont);
    }

    public static void DrawTimedMessage(Graphics g, String Data)
    {
        DrawStringCenter(g, Data, 87, 83, 0x000000);
        DrawStringCenter(g, Data, 88, 83, 0x000000);
        DrawStringCenter(g, Data, 89, 83, 0x000000);
        DrawStringCenter(g, Data, 87, 84, 0x000000);
        DrawStringCenter(g, Data, 89, 84, 0x000000);
        DrawStringCenter(g, Data, 87, 85, 0x000000);
        DrawStringCenter(g, Data, 88, 85, 0x000000);
        DrawStringCenter(g, Data, 89, 85, 0x000000);
        DrawStringCenter(g, Data, 88, 84, 0xFFFFFF);

        // Each call uses up one frame of the shared countdown, so several messages in one paint
        // shorten the board-start message.
        MessageDelay--;
    }

    public static void DrawHelpMessage(Graphics g, String Data, int TextYPos)
    {
        // Same outline technique as DrawTimedMessage, but at the given row, so each help line gets
        // its own vertical position.
        DrawStringCenter(g, Data, 87, TextYPos - 1, 0x000000);
        DrawStringCenter(g, Data, 88, TextYPos - 1, 0x000000);
        DrawStringCenter(g, Data, 89, TextYPos - 1, 0x000000);
        DrawStringCenter(g, Data, 87, TextYPos + 0, 0x000000);
        DrawStringCenter(g, Data, 89, TextYPos + 0, 0x000000);
        DrawStringCenter(g, Data, 87, TextYPos + 1, 0x000000);
        DrawStringCenter(g, Data, 88, TextYPos + 1, 0x000000);
        DrawStringCenter(g, Data, 89, TextYPos + 1, 0x000000);
        DrawStringCenter(g, Data, 88, TextYPos + 0, 0xFFFFFF);

        // The help screen draws eight lines per paint, so it runs MessageDelay down eight steps
        // per frame; it is set again to MessageTime when a board starts.
        MessageDelay--;
    }

    public static void DrawString(Graphics g, String Data,int x, int y)
    {
        // Anchor 0 in MIDP means top-left, so x and y are the text's top-left corner; the clip is
        // reset so earlier drawing cannot cut off the outline.
        g.setClip(0, 0, 176, 208);
        g.setColor(0x000000);
        g.drawString(Data, x - 1, y - 1, 0);
        g.drawString(Data, x + 0, y - 1, 0);
        g.drawString(Data, x + 1, y - 1, 0);
        g.drawString(Data, x - 1, y + 0, 0);
        g.drawString(Data, x + 1, y + 0, 0);
        g.drawString(Data, x - 1, y + 1, 0);
        g.drawString(Data, x + 0, y + 1, 0);
        g.drawString(Data, x + 1, y + 1, 0);
        g.setColor(0xFFFFFF);
        g.drawString(Data, x, y, 0);
    }

    public static void DrawStringCenter(Graphics g, String Data, int x, int y, int Colour)
    {
        g.setColor(Colour);
        g.setClip(0, 0, 176, 208);
        // HCENTER makes x the middle of the string, so any text passed with x 88 is centred on the
        // screen.
        g.drawString(Data, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    public void keyPressed(int keyCode)
    {
        // Key events can arrive as soon as the canvas is shown, so keys are ignored until the
        // constructor has run.
        if(!initialized) return;

        switch(GameState)
        {
            //-------------------------------
            case -1: // intro locale init

                // Each digit key sets Locale to its own value; any other key leaves it unchanged,
                // and updateState moves on once the value is above 0.
                if(keyCode == KEY_NUM1) Locale = 1;
                if(keyCode == KEY_NUM2) Locale = 2;
                if(keyCode == KEY_NUM3) Locale = 3;
                if(keyCode == KEY_NUM4) Locale = 4;
                if(keyCode == KEY_NUM5) Locale = 5;
                if(keyCode == KEY_NUM6) Locale = 6;
                if(keyCode == KEY_NUM7) Locale = 7;
                if(keyCode == KEY_NUM8) Locale = 8;
                if(keyCode == KEY_NUM9) Locale = 9;
                break;
            //-------------------------------
            case 0: // game title menu init

                // MENU (-1 up, -2 down)
                if(keyCode == KEY_NUM2 || keyCode == -1)
                {
                    menuIndex--;
                    // Clamped to the range 0 to menuCount - 1; for example, pressing up at 0 gives
                    // -1, which resets to 0, and pressing down at 2 stays at 2.
                    if(menuIndex <= 0) menuIndex = 0;
                }
                if(keyCode == KEY_NUM8 || keyCode == -2)
                {
                    menuIndex++;
                    if(menuIndex >= menuCount - 1) menuIndex = (menuCount - 1);
                }
                // select menu (-5 is fire)
                if(keyCode == KEY_NUM5 || keyCode == -5)
                {
                    switch(menuIndex)
                    {
                        case 0:

                            // No background is loaded here; the select screen keeps the title
                            // image and draws the board through Game.draw.
                            GameState = 2; // select level
                            break;

                        case 1:

                            GameState = 1; // help
                            WelreNixMain.Background = null;
                            try { WelreNixMain.Background = Image.createImage("/BoardWood.png"); }
                            catch(IOException ioe) {}
                            // QuitFlag is cleared because the help background is already loaded
                            // here, so updateState has nothing to load for this state.
                            QuitFlag = false;
                            break;

                        case 2:

                            midlet.ExitRequested();
                            break;
                    }
                }
                break;
            //-------------------------------
            case 1: // help

                // Fire, 5 and both -6 and -7 all return to the title, which is loaded here
                // directly rather than through updateState.
                if(keyCode == KEY_NUM5 || keyCode == -6 || keyCode == -7 || keyCode == -5)
                {
                    GameState = 0;
                    WelreNixMain.Background = null;
                    try { WelreNixMain.Background = Image.createImage("/TitleScreen.png"); }
                    catch(IOException ioe) {}
                    QuitFlag = false;
                    Board = StartBoard; // to reset it
                    WelreNixMain.SelectBoxPos = 0; // to reset it
                }
                break;
            //-------------------------------
            case 2: // select board

                // MENU (-3 left, -4 right)
                if(keyCode == KEY_NUM4 || keyCode == -3)
                {
                    // SelectBoxPos moves in steps of 2 and Board by 1, so Board always equals
                    // SelectBoxPos / 2 + 1; for example, position 2 maps to board 2.
                    WelreNixMain.SelectBoxPos -= 2;
                    Board--;
                    if(WelreNixMain.SelectBoxPos <= 0) {
                        WelreNixMain.SelectBoxPos = 0;
                        Board = 1;
                    }
                }
                if(keyCode == KEY_NUM6 || keyCode == -4)
                {
                    WelreNixMain.SelectBoxPos += 2;
                    Board++;
                    // Going right from position 4 gives 6 and board 4, and both are reset to the
                    // last choice: position 4, board 3.
                    if(WelreNixMain.SelectBoxPos >= 4) {
                        WelreNixMain.SelectBoxPos = 4;
                        Board = 3;
                    }
                }
                // select menu
                if(keyCode == KEY_NUM5 || keyCode == -5)
                {
                    GameState = 3; // game
                    // The board is set up before the flags, and MessageDelay is reset so the start
                    // message gets its full 35 frames.
                    WelreNixMain.InitBoard();
                    WelreNixMain.NewBoardFlag = true;
                    WelreNixMain.GameCompletedFlag = false;
                    PauseFlag = false;
                    QuitFlag = false;
                    MessageDelay = MessageTime;
                }
                break;
            //-------------------------------
            case 3: // playing

                // Moves are blocked while paused, while the quit prompt is up, after a win and
                // during the start message; after a loss, drawScreen sets QuitFlag, which blocks
                // them too.
                if (!PauseFlag && !QuitFlag && !WelreNixMain.GameCompletedFlag && !WelreNixMain.NewBoardFlag) {
                    // The position from before the key press is saved before any movement, so it
                    // is still available when UpdateCursors runs below.
                    WelreNixMain.OldWhiteCursorXPos = WelreNixMain.WhiteCursorXPos;
                    WelreNixMain.OldWhiteCursorYPos = WelreNixMain.WhiteCursorYPos;

                    // move cursor
                    if(keyCode == KEY_NUM2 || keyCode == -1) {

                        // The board is a 7x7 grid stored row by row at x + y * 7; the cursor only
                        // enters cells whose CursorArray entry is 0, which keeps it on the
                        // playable shape.
                        if(WelreNixMain.WhiteCursorYPos > 0 && WelreNixData.CursorArray[WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos - 1) * 7)] == 0)
                        {
                            WelreNixMain.WhiteCursorYPos--;
                            if(WelreNixMain.WhiteCursorYPos <= 0) WelreNixMain.WhiteCursorYPos = 0;
                        }
                    }
                    if(keyCode == KEY_NUM8 || keyCode == -2) {
                        
                        if (WelreNixMain.WhiteCursorYPos < 6 && WelreNixData.CursorArray[WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos + 1) * 7)] == 0) {

                            WelreNixMain.WhiteCursorYPos++;
                            if (WelreNixMain.WhiteCursorYPos >= 6) WelreNixMain.WhiteCursorYPos = 6;
                        }
                    }
                    if(keyCode == KEY_NUM4 || keyCode == -3) {
                        
                        if (WelreNixMain.WhiteCursorXPos > 0 && WelreNixData.CursorArray[(WelreNixMain.WhiteCursorXPos - 1) + (WelreNixMain.WhiteCursorYPos * 7)] == 0) {

                            WelreNixMain.WhiteCursorXPos--;
                            if (WelreNixMain.WhiteCursorXPos <= 0) WelreNixMain.WhiteCursorXPos = 0;
                        }
                    }
                    if(keyCode == KEY_NUM6 || keyCode == -4) {

                        if (WelreNixMain.WhiteCursorXPos < 6 && WelreNixData.CursorArray[(WelreNixMain.WhiteCursorXPos + 1) + (WelreNixMain.WhiteCursorYPos * 7)] == 0) {
                            
                            WelreNixMain.WhiteCursorXPos++;
                            if(WelreNixMain.WhiteCursorXPos >= 6) WelreNixMain.WhiteCursorXPos = 6;
                        }
                    }

                    // move marble
                    if(WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + (WelreNixMain.WhiteCursorYPos * 7)] > 0) { // marble under cursor

                        // CursorFrame 13 means the cursor is empty and 14 means it holds a marble;
                        // the pickup clears the source cell, so the marble is off the board while
                        // held.
                        if(WelreNixMain.CursorFrame == 13) {

                            if(keyCode == KEY_NUM5 || keyCode == -5) {

                                // pick up the marble
                                WelreNixMain.CursorFrame = 14;
                                WelreNixMain.PickupCursorXPos = WelreNixMain.WhiteCursorXPos;
                                WelreNixMain.PickupCursorYPos = WelreNixMain.WhiteCursorYPos;
                                WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + (WelreNixMain.WhiteCursorYPos * 7)] = 0;
                            }
                        }
                    }
                    else { // empty hole under cursor

                        if (WelreNixMain.CursorFrame == 14) {

                            if (keyCode == KEY_NUM5 || keyCode == -5) {

                                // A drop is valid only two cells from the pickup along the same
                                // row or column, with a marble in the cell between; for example,
                                // pickup (1,3) to cursor (3,3) needs a marble at index 2 + 3 * 7 =
                                // 23.
                                if(WelreNixMain.WhiteCursorYPos == WelreNixMain.PickupCursorYPos && ((WelreNixMain.WhiteCursorXPos - WelreNixMain.PickupCursorXPos) == -2) && WelreNixData.BoardArray[(WelreNixMain.WhiteCursorXPos + 1) + (WelreNixMain.WhiteCursorYPos * 7)] > 0
                                || WelreNixMain.WhiteCursorYPos == WelreNixMain.PickupCursorYPos && ((WelreNixMain.WhiteCursorXPos - WelreNixMain.PickupCursorXPos) == 2) && WelreNixData.BoardArray[(WelreNixMain.WhiteCursorXPos - 1) + (WelreNixMain.WhiteCursorYPos * 7)] > 0
                                || WelreNixMain.WhiteCursorXPos == WelreNixMain.PickupCursorXPos && ((WelreNixMain.WhiteCursorYPos - WelreNixMain.PickupCursorYPos) == -2) && WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos + 1) * 7)] > 0
                                || WelreNixMain.WhiteCursorXPos == WelreNixMain.PickupCursorXPos && ((WelreNixMain.WhiteCursorYPos - WelreNixMain.PickupCursorYPos) == 2) && WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos - 1) * 7)] > 0) {

                                    WelreNixMain.CursorFrame = 13;
                                    // The landing cell gets the marble, the jumped cell is
                                    // cleared, and SparkleOffset records the cleared cell's index
                                    // for the effect.
                                    WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + (WelreNixMain.WhiteCursorYPos * 7)] = 1;

                                    if(WelreNixMain.WhiteCursorYPos == WelreNixMain.PickupCursorYPos) {

                                        if((WelreNixMain.WhiteCursorXPos - WelreNixMain.PickupCursorXPos) == -2) {
                                            WelreNixData.BoardArray[(WelreNixMain.WhiteCursorXPos + 1) + (WelreNixMain.WhiteCursorYPos * 7)] = 0;
                                            WelreNixMain.SparkleOffset = (WelreNixMain.WhiteCursorXPos + 1) + (WelreNixMain.WhiteCursorYPos * 7);
                                            WelreNixMain.SparkleFlag = true;
                                        }
                                        else if((WelreNixMain.WhiteCursorXPos - WelreNixMain.PickupCursorXPos) == 2) {
                                            WelreNixData.BoardArray[(WelreNixMain.WhiteCursorXPos - 1) + (WelreNixMain.WhiteCursorYPos * 7)] = 0;
                                            WelreNixMain.SparkleOffset = (WelreNixMain.WhiteCursorXPos - 1) + (WelreNixMain.WhiteCursorYPos * 7);
                                            WelreNixMain.SparkleFlag = true;
                                        }
                                    }
                                    else if(WelreNixMain.WhiteCursorXPos == WelreNixMain.PickupCursorXPos) {

                                        if((WelreNixMain.WhiteCursorYPos - WelreNixMain.PickupCursorYPos) == -2) {
                                            WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos + 1) * 7)] = 0;
                                            WelreNixMain.SparkleOffset = WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos + 1) * 7);
                                            WelreNixMain.SparkleFlag = true;
                                        }
                                        else if((WelreNixMain.WhiteCursorYPos - WelreNixMain.PickupCursorYPos) == 2) {
                                            WelreNixData.BoardArray[WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos - 1) * 7)] = 0;
                                            WelreNixMain.SparkleOffset = WelreNixMain.WhiteCursorXPos + ((WelreNixMain.WhiteCursorYPos - 1) * 7);
                                            WelreNixMain.SparkleFlag = true;
                                        }
                                    }
                                    // Each valid jump removes exactly one marble, so the count
                                    // goes down by one per jump.
                                    WelreNixMain.MarblesRemaining--;

                                    // check for win or lose
                                    if(WelreNixMain.MarblesRemaining == 1) {
                                        // Index 24 is the centre cell (3,3); a win needs the
                                        // single remaining marble to end up there, and any other
                                        // cell counts as a loss.
                                        if(WelreNixData.BoardArray[24] == 1) { // center hole
                                            WelreNixMain.IncorrectFlag = false;
                                            WelreNixMain.GameCompletedFlag = true;
                                        }
                                        else {
                                            WelreNixMain.IncorrectFlag = true;
                                            WelreNixMain.GameCompletedFlag = false;
                                        }
                                    }
                                }
                                else { // invalid jump, put the marble back
                                    
                                    // On an invalid drop the marble goes back to its pickup cell,
                                    // and the cursor returns to empty, so the board is unchanged.
                                    WelreNixData.BoardArray[WelreNixMain.PickupCursorXPos + (WelreNixMain.PickupCursorYPos * 7)] = 1;
                                    WelreNixMain.CursorFrame = 13;
                                }
                            }
                        }
                    }

                    WelreNixMain.UpdateCursors();
                }

                // This is not covered by the move guard above, so pause and quit also work while
                // the quit prompt is up, and after a win or loss.
                if(WelreNixMain.NewBoardFlag == false) {
                    
                    // pause
                    if(keyCode == -6 && WelreNixMain.NewBoardFlag == false && WelreNixMain.GameCompletedFlag == false) {
                        
                        // Unpausing also cancels a pending quit prompt, because the first quit
                        // press sets PauseFlag as well.
                        if(PauseFlag) { // unpause

                            PauseFlag = false;
                            QuitFlag = false;
                            QuitAgainFlag = false;
                        }
                        else PauseFlag = true;
                    }
                    // quit
                    if(keyCode == -7 && WelreNixMain.NewBoardFlag == false && QuitAgainFlag) {

                        // Returning to state 0 with QuitFlag set makes the next updateState load
                        // the title screen.
                        QuitFlag = true;
                        QuitAgainFlag = false;
                        PauseFlag = false;
                        GameState = 0; // return to title menu
                        // The break skips the block below, which would otherwise see the -7 key
                        // again and reopen the quit prompt.
                        break;
                    }
                    // A first -7 press pauses the game and shows the Continue/Menu labels and the
                    // quit message; a second -7 then leaves, and -6 resumes.
                    if(GameState == 3) if(keyCode == -7 && WelreNixMain.NewBoardFlag == false) {

                        QuitFlag = true;
                        QuitAgainFlag = true;
                        PauseFlag = true;
                    }
                }
                break;
        }
    }
}
