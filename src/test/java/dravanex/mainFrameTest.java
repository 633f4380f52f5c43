/*
 * Drives a visible main window through its buttons and menu items, reads its private widgets by
 * reflection, and checks the results table, log text, log file and files on disk. A click runs on
 * the event thread and blocks while any modal box it opens stays up, so a test that expects a box
 * first starts answer, whose own thread waits for the box and keeps acting on it until it closes.
 * Each test gets a new window and an empty temporary folder, with sound and extra message boxes
 * switched off in setUp.
 */
package dravanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class mainFrameTest {
    
    /**
     * Gives each test an empty root folder that JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * An unanswered box keeps a click blocked and showing() loops without end; the timeout turns
     * either case into a failure.
     */
    @Rule public Timeout timeout = Timeout.seconds(60);
    
    mainFrame mf;
    File dir;
    
    @Before
    public void setUp() throws Exception {
        // A new frame per test, so table, log area and menu ticks start from their defaults.
        mf = new mainFrame();
        mf.setVisible(true);
        ((JCheckBoxMenuItem) get("soundCheckBoxMenuItem")).setSelected(false);
        ((JCheckBoxMenuItem) get("dialogBoxCheckBoxMenuItem")).setSelected(false);
        // All files written by the tests go under this folder.
        dir = tmp.getRoot();
    }
    
    @After
    public void tearDown() {
        // dispose rather than the quit item, which would open a confirmation box that nothing
        // answers.
        mf.dispose();
    }
    
    /**
     * Reads a private field of the frame by name; a renamed field makes this throw
     * NoSuchFieldException and fails the test.
     */
    Object get(String name) throws Exception {
        Field f = mainFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(mf);
    }
    
    /** Clicks on the event thread, as a user does, and returns when the action and its boxes end. */
    void click(String name) throws Exception {
        final AbstractButton b = (AbstractButton) get(name);
        // invokeAndWait returns only after doClick's listeners return, and a modal box opened
        // inside them holds that return until the box closes.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }
    
    String log() throws Exception {
        return ((JTextArea) get("logTextArea")).getText();
    }
    
    JTable table() throws Exception {
        return (JTable) get("outputTable");
    }
    
    File write(String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }
    
    /**
     * Depth-first search of the component tree, returning the first match in child order or null.
     */
    static Component find(Container c, Class type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return k;
            }
            Component found = k instanceof Container ? find((Container) k, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
    
    /** Waits for a showing dialog that holds a component of type and returns that component. */
    static Component showing(Class type) throws InterruptedException {
        while (true) {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs are searched, so widgets of the main frame itself are
                // never returned.
                Component found = w.isShowing() && w instanceof JDialog ? find((JDialog) w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
    }
    
    /** Runs action on the event thread until the dialog that holds c has closed. */
    static void closeWith(Component c, Runnable action) throws Exception {
        Window w = SwingUtilities.getWindowAncestor(c);
        // The action is repeated every 50 ms because the dialog can be found before it is ready to
        // take an answer; the loop stops once it is no longer showing.
        while (w.isShowing()) {
            SwingUtilities.invokeAndWait(action);
            Thread.sleep(50);
        }
    }
    
    /**
     * Answers the next box from another thread while the click that opens it blocks: a JOptionPane
     * gets value, a JFileChooser gets the File value, or is cancelled when value is null.
     */
    void answer(final Class type, final Object value) {
        // Exceptions are swallowed here, so a failure surfaces as a timeout or a failed assertion
        // in the test thread.
        new Thread() {
            public void run() {
                try {
                    final Component c = showing(type);
                    closeWith(c, new Runnable() {
                        public void run() {
                            // setValue on a JOptionPane closes it with that value, the one the
                            // code behind the click receives as the user's choice.
                            if (c instanceof JOptionPane) {
                                ((JOptionPane) c).setValue(value);
                            } else if (value == null) {
                                ((JFileChooser) c).cancelSelection();
                            } else {
                                ((JFileChooser) c).setSelectedFile((File) value);
                                ((JFileChooser) c).approveSelection();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();
    }
    
    /** Fills dir with copied text, image and empty files and runs Find Duplicates on it. */
    void search() throws Exception {
        // Nine files: two hold hello, three hold picture and two are empty, giving four copies;
        // world matches hello's size of 5 but not its content, and u.dat has a size of its own.
        write("a.txt", "hello");
        write("sub/b.txt", "hello");
        write("c.txt", "world");
        write("p1.png", "picture");
        write("p2.png", "picture");
        write("sub/p3.png", "picture");
        write("e1", "");
        write("sub/e2", "");
        write("u.dat", "a size of its own");
        ((JTextField) get("folderTextField")).setText(dir.getPath());
        // Returns only when the search has finished, since it blocks for the whole action.
        click("searchButton");
    }
    
    int row(int column, String name) throws Exception {
        // The last row is skipped here as in the other loops; after a delete the table holds just
        // that one row.
        for (int i=0;i<table().getRowCount()-1;i++) {
            // Cells hold full paths, so the name is resolved against the temporary folder before
            // comparing.
            if (new File(dir, name).getPath().equals(table().getValueAt(i, column))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in column " + column);
    }
    
    String preview(int row, int column) throws Exception {
        table().changeSelection(row, column, false, false);
        // A click at (1,1) with click count 1 is dispatched straight from this thread after the
        // selection is set, with no real mouse.
        table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        return ((JTextPane) get("previewTextPane")).getText();
    }
    
    @Test
    public void startShowsTitleAndStartedLine() throws Exception {
        assertEquals("dravaNex (Version 0.1 / 25-April-2005)", mf.getTitle());
        assertTrue(log().contains(": Started dravaNex (Version 0.1 / 25-April-2005)"));
    }
    
    @Test
    public void selectFolderFillsFieldAndCancelEmptiesIt() throws Exception {
        // Started before the click, which blocks until the chooser has been answered.
        answer(JFileChooser.class, dir);
        click("browseButton");
        assertEquals(dir.getAbsolutePath(), ((JTextField) get("folderTextField")).getText());
        answer(JFileChooser.class, null);
        // Cancelling through the menu item empties the field rather than keeping the earlier
        // folder.
        click("browseMenuItem");
        assertEquals("", ((JTextField) get("folderTextField")).getText());
    }
    
    @Test
    public void findDuplicatesPairsEachCopyWithTheOneBefore() throws Exception {
        search();
        Set pairs = new HashSet();
        // Every copy row is ticked in column 0, its original unticked in column 2; a set ignores
        // row order.
        for (int i=0;i<table().getRowCount()-1;i++) {
            assertEquals(true, table().getValueAt(i, 0));
            assertEquals(false, table().getValueAt(i, 2));
            pairs.add(table().getValueAt(i, 1) + " < " + table().getValueAt(i, 3));
        }
        Set expected = new HashSet();
        // Copies with one fingerprint pair in path order: p2 with p1, then sub/p3 with p2 rather
        // than with p1.
        expected.add(new File(dir, "p2.png") + " < " + new File(dir, "p1.png"));
        expected.add(new File(dir, "sub/p3.png") + " < " + new File(dir, "p2.png"));
        expected.add(new File(dir, "sub/b.txt") + " < " + new File(dir, "a.txt"));
        expected.add(new File(dir, "sub/e2") + " < " + new File(dir, "e1"));
        assertEquals(expected, pairs);
        // Empty files show this text in the fingerprint column instead of a digest.
        assertEquals("Empty File", table().getValueAt(row(3, "e1"), 4));
        assertEquals("5d41402abc4b2a76b9719d911017c592", table().getValueAt(row(3, "a.txt"), 4));
        // The count covers all nine files found, including the two of a unique size.
        assertEquals("Files: 9", ((JLabel) get("fileCountLabel")).getText());
        assertTrue(log().contains("Match Found: "));
        assertTrue(log().contains("9 items scanned with 4 duplicate files found"));
    }
    
    @Test
    public void missingFolderFindsNothing() throws Exception {
        ((JTextField) get("folderTextField")).setText(new File(dir, "missing").getPath());
        click("searchButton");
        // A folder that does not exist yields no files; note the wording "items were scanned",
        // unlike the message after a search that found files.
        assertTrue(log().contains("0 items were scanned with 0 duplicate files found"));
    }
    
    @Test
    public void filesOfAUniqueSizeAreNotHashed() throws Exception {
        Vector files = new Vector();
        // Sizes 5, 3 and 5: only b has no size partner, so it alone is dropped.
        files.add(write("a", "12345").getPath());
        files.add(write("b", "123").getPath());
        files.add(write("c", "54321").getPath());
        Vector same = new findDuplicates().sameSize(files);
        assertEquals(2, same.size());
        assertFalse(same.contains(files.get(1)));
    }
    
    @Test
    public void clickOnPathPreviewsTheFile() throws Exception {
        search();
        assertTrue(preview(row(3, "a.txt"), 3).contains("hello"));
        preview(row(3, "p1.png"), 3);
        StyledDocument doc = ((JTextPane) get("previewTextPane")).getStyledDocument();
        // For the png the last character of the preview carries an icon attribute.
        assertNotNull(StyleConstants.getIcon(doc.getCharacterElement(doc.getLength() - 1).getAttributes()));
        // The empty file, clicked in column 1, gives this message, spelled as the frame writes it.
        assertTrue(preview(row(1, "sub/e2"), 1).endsWith("No preview avalible."));
        // Clicking the last row must only not throw.
        preview(table().getRowCount() - 1, 1);
    }
    
    @Test
    public void deleteRemovesTheTickedFilesOnlyAfterYes() throws Exception {
        search();
        // No leaves every file in place.
        answer(JOptionPane.class, JOptionPane.NO_OPTION);
        click("deleteButton");
        assertTrue(new File(dir, "p2.png").exists());
        // sub/e2 is removed beforehand, and sub/b.txt becomes a folder with a file inside, so
        // deleting it fails; each case must be logged and not counted.
        new File(dir, "sub/e2").delete();
        new File(dir, "sub/b.txt").delete();
        write("sub/b.txt/kept", "a folder now, which delete can't remove");
        answer(JOptionPane.class, JOptionPane.YES_OPTION);
        click("deleteMenuItem");
        assertFalse(new File(dir, "p2.png").exists());
        assertFalse(new File(dir, "sub/p3.png").exists());
        assertTrue(new File(dir, "p1.png").exists() && new File(dir, "a.txt").exists() && new File(dir, "e1").exists());
        assertTrue(log().contains("Can't delete '" + new File(dir, "sub/e2") + "', file does not exist!"));
        assertTrue(log().contains("Can't delete '" + new File(dir, "sub/b.txt") + "'!"));
        assertFalse(log().contains("Deleted: " + new File(dir, "sub/b.txt")));
        // Only p2.png and sub/p3.png are actually deleted, hence 2.
        assertTrue(log().contains("2 files deleted"));
        // After the delete only one row remains in the table.
        assertEquals(1, table().getRowCount());
    }
    
    @Test
    public void singleFingerprintGoesToLogAndRowZero() throws Exception {
        File one = write("one.txt", "a");
        answer(JFileChooser.class, null);
        // Cancelling the chooser leaves the path cell of row 0 empty.
        click("hashSingleFileMenuItem");
        assertEquals("", table().getValueAt(0, 3));
        answer(JFileChooser.class, one);
        click("hashSingleFileMenuItem");
        // The log shows the quoted path, an equals sign and the fingerprint, which also goes to
        // column 4 of row 0.
        assertTrue(log().contains("'" + one + "' = 0cc175b9c0f1b6a831c399e269772661"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", table().getValueAt(0, 4));
        answer(JFileChooser.class, new File(dir, "gone.txt"));
        click("hashSingleFileMenuItem");
        // A file that does not exist logs an error line instead of throwing.
        assertTrue(log().contains("Error: Can't generate fingerprint, " + new File(dir, "gone.txt")));
    }
    
    @Test
    public void logFileGetsTheLinesUnlessCreateLogFileIsOff() throws Exception {
        // The log file lives in the working directory under this name.
        File logFile = new File("dravaNex.log");
        mf.output("written " + dir);
        ((JCheckBoxMenuItem) get("createLogCheckBoxMenuItem")).setSelected(false);
        // With the log file switched off the line still reaches the text area, checked below.
        mf.output("not written " + dir);
        String text = new String(Files.readAllBytes(logFile.toPath()));
        assertTrue(text.contains(": written " + dir));
        assertFalse(text.contains("not written " + dir));
        assertTrue(log().contains("not written " + dir));
    }
    
    @Test
    public void clearLogFileOnlyAfterYes() throws Exception {
        File logFile = new File("dravaNex.log");
        answer(JOptionPane.class, JOptionPane.NO_OPTION);
        click("clearLogFileMenuItem");
        // No keeps both the log file and the text already shown.
        assertTrue(logFile.exists() && log().contains("Started"));
        answer(JOptionPane.class, JOptionPane.YES_OPTION);
        click("clearLogFileMenuItem");
        // Yes removes the file and empties the text area as well.
        assertFalse(logFile.exists());
        assertEquals("", log());
    }
    
    @Test
    public void dialogBoxesOffShowsNoBox() throws Exception {
        ((JCheckBoxMenuItem) get("dialogBoxCheckBoxMenuItem")).setSelected(true);
        // With the option ticked a search ends in a message box, answered OK here.
        answer(JOptionPane.class, JOptionPane.OK_OPTION);
        click("searchButton");
        ((JCheckBoxMenuItem) get("dialogBoxCheckBoxMenuItem")).setSelected(false);
        // A box here would block the click until the timeout.
        click("searchButton");
        // Three pieces mean the message appears twice, once for each search.
        assertTrue(log().split("0 items were scanned").length == 3);
    }
    
    @Test
    public void visitWebsiteRunsTheBrowserWithItsAddress() throws Exception {
        File opened = new File("opened-urls.txt");
        opened.delete();
        click("visitWebsiteMenuItem");
        // Polls until the file exists and is not empty; the Timeout rule bounds the wait.
        while (!opened.exists() || opened.length() == 0) {
            Thread.sleep(50);
        }
        assertEquals("http://project-homepage.example/\n", new String(Files.readAllBytes(opened.toPath())));
        opened.delete();
    }
    
    @Test
    public void aboutShowsTheNameAndClosesOnOk() throws Exception {
        // A one-slot array lets the helper thread hand the label text back to the test thread.
        final String[] shown = new String[1];
        new Thread() {
            public void run() {
                try {
                    // The first showing dialog holding a JLabel is taken to be the About dialog.
                    final aboutForm af = (aboutForm) SwingUtilities.getWindowAncestor(showing(JLabel.class));
                    shown[0] = ((JLabel) find(af, JLabel.class)).getText();
                    closeWith(af, new Runnable() {
                        public void run() {
                            ((AbstractButton) find(af, AbstractButton.class)).doClick();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();
        // Blocks until the helper thread has pressed OK and the dialog has closed.
        click("aboutMenuItem");
        assertTrue(shown[0].contains("dravaNex (Version 0.1 / 25-April-2005)"));
        assertTrue(shown[0].contains("http://author-homepage.example/"));
    }
    
    @Test
    public void quitAnsweredNoKeepsTheWindow() throws Exception {
        answer(JOptionPane.class, JOptionPane.NO_OPTION);
        click("quitMenuItem");
        // A second answer, for the box the window-closing event opens, must be started before
        // dispatching that event.
        answer(JOptionPane.class, JOptionPane.NO_OPTION);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                mf.dispatchEvent(new WindowEvent(mf, WindowEvent.WINDOW_CLOSING));
            }
        });
        // Two No answers leave the window up and log no exit line.
        assertTrue(mf.isShowing());
        assertFalse(log().contains("Exited"));
    }
}
