/*
 * Checks start-up: the logo screen, state -2, loads a background first, and about 3.5 seconds
 * later the language screen, state -1, replaces it with a new image.
 */
package welrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest
{
    @Test
    public void logoShowsForAboutThreeAndAHalfSecondsThenTheLanguageScreen() throws Exception
    {
        long started = System.currentTimeMillis();
        Phone.start();
        assertTrue(Phone.waitFor(() -> WelreNixMain.Background != null, 2000));
        Image logo = WelreNixMain.Background;
        assertEquals(-2, WelreNixCanvas.GameState);

        assertTrue(Phone.waitFor(() -> WelreNixCanvas.GameState == -1, 10000));
        long shown = System.currentTimeMillis() - started;
        // The time is measured from before launch, so the bounds also take in emulator start-up.
        assertTrue("logo shown " + shown + " ms", shown >= 3000 && shown < 8000);
        assertTrue(Phone.waitFor(() -> WelreNixMain.Background != null, 2000));
        assertNotSame(logo, WelreNixMain.Background);
    }
}
