/*
 * Launches the MIDlet through MicroEmulator's Headless entry point and keeps the MIDlet and its
 * current canvas in statics for every test in the same JVM. Key presses call keyPressed on the
 * calling thread, and screen paints the canvas into a Graphics that keeps only the strings drawn.
 */
package welrenix;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator as its Headless launcher does, presses keys on the canvas
 * that the MIDlet makes current, and reads the text that a paint of the canvas shows.
 */
class Phone
{
    static WelreNixMIDlet midlet;
    static WelreNixCanvas canvas;

    static void start() throws Exception
    {
        // The system class loader runs the MIDlet, so the tests read the same static fields it
        // writes; records stay in memory.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "welrenix.WelreNixMIDlet" });
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof WelreNixMIDlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null, 5000);
        midlet = (WelreNixMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = (WelreNixCanvas) Display.getDisplay(midlet).getCurrent();
    }

    static void press(int... keys)
    {
        // No key release is sent; each call returns after the canvas has handled the key, so
        // asserts right after a press see its effect.
        for(int key : keys) canvas.keyPressed(key);
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        while(!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        // Checks once more after the deadline, so a condition met during the last sleep still
        // counts; false means it timed out.
        return condition.getAsBoolean();
    }

    /** The strings one paint of the canvas draws. */
    static List<String> screen()
    {
        TextRecorder recorder = new TextRecorder();
        canvas.paint(recorder);
        return recorder.strings;
    }

    private static class TextRecorder extends Graphics
    {
        final List<String> strings = new ArrayList<String>();

        /**
         * Only drawString records anything; images, shapes and colours are dropped.
         */
        public void drawString(String text, int x, int y, int anchor) { strings.add(text); }
        public void setClip(int x, int y, int width, int height) {}
        public void setColor(int rgb) {}
        public void setFont(Font font) {}
        public void drawImage(Image image, int x, int y, int anchor) {}
        public void drawRegion(Image image, int xSrc, int ySrc, int width, int height,
                int transform, int x, int y, int anchor) {}
        public void drawRect(int x, int y, int width, int height) {}
        public void fillRect(int x, int y, int width, int height) {}
    }
}
