/*
 * Drives the demo frame through its Swing components: start builds and shows it on the event
 * thread, part takes the button and text area out of their BorderLayout regions, and close
 * disposes every frame after each test. All tests share omrtest.tif in the working folder. The
 * first deletes it so the frame must supply it, and the last writes non-image bytes into it and
 * removes it afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Runs OMR_Demo as main does, under a display, in the working folder beside the classes folder,
 * with the stand-in recoomr library built there.
 */
public class OMR_DemoTest {

    static final File IMAGE = new File("./omrtest.tif");
    /**
     * Text one click appends, so two clicks must yield it twice in a row.
     */
    static final String FOUR_LINES =
            "#1 CHECKED (27.355072463768117/55.43478260869565)\n"
          + "#2 UNCHECKED (0.0/0.0)\n"
          + "#3 CHECKED (17.753623188405797/55.43478260869565)\n"
          + "#4 Unknown (12.5/14.673913043478262)\n";

    //build and show the frame on the Swing event thread, as main does
    static OMR_Demo start() throws Exception {
        // A one-element array lets the lambda hand the frame out, since a lambda may only capture
        // effectively final locals.
        OMR_Demo[] frame = new OMR_Demo[1];
        EventQueue.invokeAndWait(() -> {
            frame[0] = new OMR_Demo();
            frame[0].setVisible(true);
            });
        return frame[0];
    }

    /**
     * Throws ClassCastException unless the content pane uses BorderLayout.
     */
    static Object part(OMR_Demo frame, String where) {
        return ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(where);
    }

    @AfterEach
    void close() {
        for (Frame frame : Frame.getFrames())
            frame.dispose();
    }

    @Test
    void startCopiesTheImageAndPutsTheJarFolderFirst() throws Exception {
        IMAGE.delete();
        OMR_Demo frame = start();

        assertEquals("OMR DEMO", frame.getTitle());
        try (InputStream bundled = OMR_Demo.class.getResourceAsStream("/omrtest.tif")) {
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(IMAGE.toPath()));
        }
        String libraryPath = System.getProperty("jna.library.path");
        // The trailing separator proves the working folder is the first entry, followed by
        // whatever path was already set.
        assertTrue(libraryPath.startsWith(new File("").getAbsolutePath() + File.pathSeparator), libraryPath);
    }

    //a click on an ended session shows "Image not loaded !", which would wait for ever
    @Test
    @Timeout(10)
    void eachClickAppendsTheFourMarks() throws Exception {
        OMR_Demo frame = start();
        JButton button = (JButton) part(frame, BorderLayout.NORTH);
        JTextArea text = (JTextArea) part(frame, BorderLayout.CENTER);

        // The assertion relies on the click doing all its work on the event thread before
        // invokeAndWait returns.
        EventQueue.invokeAndWait(button::doClick);
        assertEquals(FOUR_LINES, text.getText());
        EventQueue.invokeAndWait(button::doClick);
        assertEquals(FOUR_LINES + FOUR_LINES, text.getText());
    }

    @Test
    void aFileThatIsNoImageShowsAMessageAndAppendsNothing() throws Exception {
        Files.write(IMAGE.toPath(), "not an image".getBytes());
        try {
            OMR_Demo frame = start();
            JTextArea text = (JTextArea) part(frame, BorderLayout.CENTER);
            // invokeLater, because the modal message blocks the click until closed. The loop polls
            // up to 100 times at 100 ms, and if no dialog shows, message stays null and
            // getContentPane throws NullPointerException.
            EventQueue.invokeLater(((JButton) part(frame, BorderLayout.NORTH))::doClick);

            JDialog message = null;
            for (int tries = 0; message == null && tries < 100; tries++) {
                Thread.sleep(100);
                for (Window window : Window.getWindows())
                    if (window instanceof JDialog && window.isShowing())
                        message = (JDialog) window;
            }
            JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
            assertEquals("Image not loaded !", pane.getMessage());
            EventQueue.invokeAndWait(message::dispose);
            // The empty task runs only after earlier queued events, so the click has returned
            // before the text is read.
            EventQueue.invokeAndWait(() -> { });
            assertEquals("", text.getText());
        } finally {
            // Removes the non-image file so later tests and runs don't load it.
            IMAGE.delete();
        }
    }
}
