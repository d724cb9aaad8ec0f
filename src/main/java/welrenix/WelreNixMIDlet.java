package welrenix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It creates the canvas once and runs or stops its loop as the phone
 * starts, pauses or destroys the MIDlet.
 */
public class WelreNixMIDlet extends MIDlet
{
    private WelreNixCanvas canvas = null;

    protected void startApp()
    {
        if(canvas == null) canvas = new WelreNixCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        canvas.Start();
    }

    protected void pauseApp()
    {
        canvas.Stop();
    }

    protected void destroyApp(boolean unconditional)
    {
        if(canvas != null) canvas.Stop();
    }

    /**
     * Called by the title menu's Quit: the MIDlet ends and the phone gets it back.
     */
    void ExitRequested()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
