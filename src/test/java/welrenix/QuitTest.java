/*
 * Starts its own MIDlet, picks English and chooses Quit, the third title entry; the MIDlet must
 * stop being current and its sprites must be unloaded.
 */
package welrenix;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest
{
    @Test
    public void quitOnTheTitleEndsTheMidlet() throws Exception
    {
        Phone.start();
        assertTrue(Phone.waitFor(() -> WelreNixCanvas.GameState == -1, 10000));
        Phone.press(Canvas.KEY_NUM1);
        assertTrue(Phone.waitFor(() -> WelreNixCanvas.GameState == 0, 2000));

        // -2 is DOWN and -5 is FIRE.
        Phone.press(-2, -2, -5);
        assertTrue(Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet, 2000));
        assertNull(WelreNixMain.Sprites);
    }
}
