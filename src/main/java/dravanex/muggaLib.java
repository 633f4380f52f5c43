package dravanex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class muggaLib {
    
    String logFileName;
    
    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }
    
    /**
     * Appends text as one line to the log file and hands it back, so the caller can show it too.
     */
    public String toLogFile(String text) {
        try {
            FileWriter writer = new FileWriter(logFileName, true);
            writer.write(text + System.getProperty("line.separator"));
            writer.close();
        } catch (IOException e) {
            System.err.println("Can't write to '" + logFileName + "': " + e.getMessage());
        }
        return text;
    }
    
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    
    public void deleteLogFile() {
        new File(logFileName).delete();
    }
    
    /**
     * Returns the absolute path of the chosen folder, or "" when the user cancels.
     */
    public String browseForDir() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle("Select a folder to search...");
        if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile().getAbsolutePath();
        }
        return "";
    }
    
    public void dialogBox(String text, String title) {
        JOptionPane.showMessageDialog(null, text, title, JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Starts playing a sound from the classpath and returns at once. Without a sound device it
     * plays nothing.
     */
    public void playSound(String sound) {
        try {
            final Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(getClass().getResource(sound)));
            clip.addLineListener(new LineListener() {
                public void update(LineEvent event) {
                    if (event.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                }
            });
            clip.start();
        } catch (Exception e) {
        }
    }
}
