/*
 * Runs the main window of a duplicate-file finder. The user picks a folder, a search fingerprints
 * candidate files and lists each duplicate beside a matching original, and ticked files can then
 * be deleted. The search hands the folder path to fd, reads each returned entry as a 32-character
 * fingerprint followed by a path, and fills outputTable with the pairs it finds. Clicking a path
 * cell previews that file in the right-hand pane, and the Options menu toggles sound, dialog
 * boxes, log-file writing and which panes show. Every status message goes through output, which
 * stamps it and appends it to the log pane; dialog and playSound add a message box or a sound only
 * when their options are ticked.
 */
package dravanex;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * main builds one instance on the event dispatch thread. initComponents creates its Swing
 * components, and the handlers call the shared helpers at the bottom: clearTable,
 * deleteDuplicates, output, dialog and playSound.
 */
public class mainFrame extends javax.swing.JFrame {
    
    /**
     * Shown as the window title and written into the start and exit log lines.
     */
    final String appName = new String("dravaNex (Version 0.1 / 25-April-2005)");
    /**
     * Both site strings become tooltips on the Help menu items and are passed to
     * browserControl.displayURL when those items are chosen.
     */
    final String dravaNexWebsite = new String("http://project-homepage.example/");
    final String marcusWynwoodsWebsite = new String("http://author-homepage.example/");
    /**
     * Compared with the first 32 characters of a duplicate's entry; on a match the Fingerprint
     * column shows "Empty File" instead of the hash.
     */
    final String emptyFileHash = new String("d41d8cd98f00b204e9800998ecf8427e");
    /**
     * Placed in the preview pane at start-up, whenever clearPreview runs, and when the preview
     * pane is switched back on.
     */
    final String quickStart = new String(
            "\n\n" +
            "dravaNex Quickstart Guide\n" +
            "\n" +
            "1. Select a folder to search with the \"Select Folder\" button\n" +
            "\n" +
            "2. Click on \"Find Duplicates\" to start the search\n" +
            "\n" +            
            "3. Tick the duplicates you want deleted and click \"Delete Selected Files\" to delete any duplicate files found"
            );
    
        
    /**
     * Created with the frame and shared by every handler; the constructor names its log file
     * before the first output call.
     */
    muggaLib ml = new muggaLib();
    /**
     * Used only by the search handler, to build the file list, narrow it and fingerprint what
     * remains.
     */
    findDuplicates fd = new findDuplicates();
    
    /** Creates new form mainFrame */
    public mainFrame() {
        // Components must exist first, because output reads createLogCheckBoxMenuItem and appends
        // to logTextArea, and both fields are still null until initComponents runs.
        initComponents();
        // Set before the start-up message, which is passed to ml.toLogFile because Create Log File
        // starts ticked.
        ml.setLogFileName("dravaNex.log");
        output("Started " + appName);
    }
    
    /**
     * Builds the layout. The toolbar with the folder field and two buttons goes north, and the
     * delete button and file count go south. The centre is a vertical split whose top is a
     * horizontal split of the results table and the preview pane, with the log area below. Each
     * button and menu item forwards its event to a private handler further down.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar1 = new javax.swing.JToolBar();
        folderTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        searchButton = new javax.swing.JButton();
        bottomPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        bottomRightPanel = new javax.swing.JPanel();
        fileCountLabel = new javax.swing.JLabel();
        outputSplitPane = new javax.swing.JSplitPane();
        previewSplitPane = new javax.swing.JSplitPane();
        outputScrollPane = new javax.swing.JScrollPane();
        outputTable = new javax.swing.JTable();
        previewScrollPane = new javax.swing.JScrollPane();
        previewTextPane = new javax.swing.JTextPane();
        logScrollPane = new javax.swing.JScrollPane();
        logTextArea = new javax.swing.JTextArea();
        myMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        browseMenuItem = new javax.swing.JMenuItem();
        deleteMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        hashSingleFileMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        quitMenuItem = new javax.swing.JMenuItem();
        optionsMenu = new javax.swing.JMenu();
        soundCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        dialogBoxCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        logCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        previewCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        createLogCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        clearLogFileMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        toDoMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        visitWebsiteMenuItem = new javax.swing.JMenuItem();
        visitMarcusWebsiteMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        aboutMenuItem = new javax.swing.JMenuItem();

        // Closing the window does nothing by itself; the listener below routes the close to quit,
        // so answering No to its confirmation keeps the frame open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(appName);
        setBackground(new java.awt.Color(255, 255, 255));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The toolbar can't be dragged off, and the text field is added before the buttons, so it
        // sits to their left.
        jToolBar1.setFloatable(false);
        jToolBar1.add(folderTextField);

        browseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/i-directory-accept.png")));
        browseButton.setText("Select Folder...");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(browseButton);

        searchButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emblem-gear.png")));
        searchButton.setText("Find Duplicates");
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(searchButton);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

        bottomPanel.setLayout(new java.awt.BorderLayout());

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/trash-full.png")));
        deleteButton.setText("Delete Selected Files");
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        bottomPanel.add(deleteButton, java.awt.BorderLayout.WEST);

        fileCountLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fileCountLabel.setText("Files: 0");
        bottomRightPanel.add(fileCountLabel);

        bottomPanel.add(bottomRightPanel, java.awt.BorderLayout.EAST);

        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

        // The divider values here (350, and 650 below) are the same ones the Show Log Frame and
        // Show Preview Frame handlers restore, so a change to one place must be repeated in the
        // other.
        outputSplitPane.setDividerLocation(350);
        outputSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // Weight 1.0 gives all extra height to the top split, so the log area keeps its height
        // when the window grows; the preview split divides extra width evenly with 0.5.
        outputSplitPane.setResizeWeight(1.0);
        outputSplitPane.setContinuousLayout(true);
        outputSplitPane.setOneTouchExpandable(true);
        previewSplitPane.setDividerLocation(650);
        previewSplitPane.setResizeWeight(0.5);
        previewSplitPane.setContinuousLayout(true);
        previewSplitPane.setOneTouchExpandable(true);
        // A monospaced font keeps the fingerprints in the last column lined up from row to row.
        outputTable.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 12));
        // The model starts with a single blank row. The search handler fills row i and then
        // appends a new blank row, so after a search with n results the table holds n+1 rows and
        // the last one is empty.
        outputTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null}
            },
            new String [] {
                "Selected ->", "Duplicate File", "Selected ->", "Original File", "Fingerprint"
            }
        ) {
            // The Boolean class on columns 0 and 2 makes JTable draw and edit those cells as check
            // boxes; the string columns render as plain text.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.String.class, java.lang.Boolean.class, java.lang.String.class, java.lang.String.class
            };
            // Only the two tick columns can be edited by the user; paths and fingerprints change
            // only through setValueAt in code.
            boolean[] canEdit = new boolean [] {
                true, false, true, false, false
            };
        
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        outputTable.setCellSelectionEnabled(true);
        outputTable.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
        outputTable.setTableHeader(outputTable.getTableHeader());
        // The two tick columns are capped at 70 pixels, so the path and fingerprint columns share
        // the remaining width.
        TableColumn selectedColumn0 = outputTable.getColumnModel().getColumn(0);
        selectedColumn0.setMaxWidth(70);
        selectedColumn0.setPreferredWidth(70);
        TableColumn selectedColumn2 = outputTable.getColumnModel().getColumn(2);
        selectedColumn2.setMaxWidth(70);
        selectedColumn2.setPreferredWidth(70);
        // The click handler reads the table's selected cell, which is why cell selection is
        // enabled above.
        outputTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                outputTableMouseClicked(evt);
            }
        });

        outputScrollPane.setViewportView(outputTable);

        previewSplitPane.setLeftComponent(outputScrollPane);

        previewScrollPane.setAutoscrolls(true);
        previewTextPane.setBorder(null);
        // Read-only; the pane only ever shows previews and the quick-start text.
        previewTextPane.setEditable(false);
        previewTextPane.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 10));
        previewTextPane.setText(quickStart);
        previewTextPane.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
        previewScrollPane.setViewportView(previewTextPane);

        previewSplitPane.setRightComponent(previewScrollPane);

        outputSplitPane.setTopComponent(previewSplitPane);

        logScrollPane.setAutoscrolls(true);
        logTextArea.setEditable(false);
        logTextArea.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 10));
        logScrollPane.setViewportView(logTextArea);

        outputSplitPane.setRightComponent(logScrollPane);

        getContentPane().add(outputSplitPane, java.awt.BorderLayout.CENTER);

        // The File menu repeats the toolbar's select and delete actions and adds single-file
        // fingerprinting and quit.
        fileMenu.setText("File");
        browseMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/i-directory-accept.png")));
        browseMenuItem.setText("Select Folder...");
        browseMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(browseMenuItem);

        deleteMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/trash-full.png")));
        deleteMenuItem.setText("Delete Selected Files");
        deleteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(deleteMenuItem);

        fileMenu.add(jSeparator3);

        hashSingleFileMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emblem-gear.png")));
        hashSingleFileMenuItem.setText("Create a single fingerprint...");
        hashSingleFileMenuItem.setToolTipText("Creates a fingerprint of a single file");
        hashSingleFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hashSingleFileMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(hashSingleFileMenuItem);

        fileMenu.add(jSeparator2);

        quitMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/close.png")));
        quitMenuItem.setText("Quit");
        quitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(quitMenuItem);

        myMenuBar.add(fileMenu);

        optionsMenu.setText("Options");
        // All four option boxes start ticked, and their state is read each time a sound, dialog or
        // log line is produced, so a change takes effect at once.
        soundCheckBoxMenuItem.setSelected(true);
        soundCheckBoxMenuItem.setText("Sound");
        optionsMenu.add(soundCheckBoxMenuItem);

        optionsMenu.add(jSeparator6);

        dialogBoxCheckBoxMenuItem.setSelected(true);
        dialogBoxCheckBoxMenuItem.setText("Display Dialog Boxes");
        optionsMenu.add(dialogBoxCheckBoxMenuItem);

        optionsMenu.add(jSeparator7);

        logCheckBoxMenuItem.setSelected(true);
        logCheckBoxMenuItem.setText("Show Log Frame");
        logCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logCheckBoxMenuItemActionPerformed(evt);
            }
        });

        optionsMenu.add(logCheckBoxMenuItem);

        previewCheckBoxMenuItem.setSelected(true);
        previewCheckBoxMenuItem.setText("Show Preview Frame");
        previewCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewCheckBoxMenuItemActionPerformed(evt);
            }
        });

        optionsMenu.add(previewCheckBoxMenuItem);

        optionsMenu.add(jSeparator5);

        createLogCheckBoxMenuItem.setSelected(true);
        createLogCheckBoxMenuItem.setText("Create Log File");
        createLogCheckBoxMenuItem.setToolTipText("File: dravaNex.log");
        optionsMenu.add(createLogCheckBoxMenuItem);

        optionsMenu.add(jSeparator8);

        clearLogFileMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/i-core.png")));
        clearLogFileMenuItem.setText("Clear Log File");
        clearLogFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearLogFileMenuItemActionPerformed(evt);
            }
        });

        optionsMenu.add(clearLogFileMenuItem);

        myMenuBar.add(optionsMenu);

        helpMenu.setText("Help");
        toDoMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/gnome-application-rtf.png")));
        toDoMenuItem.setText("Things to do");
        toDoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toDoMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(toDoMenuItem);

        helpMenu.add(jSeparator1);

        visitWebsiteMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emblem-web.png")));
        visitWebsiteMenuItem.setText("Visit dravaNex Website");
        visitWebsiteMenuItem.setToolTipText(dravaNexWebsite);
        visitWebsiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                visitWebsiteMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(visitWebsiteMenuItem);

        visitMarcusWebsiteMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emblem-web.png")));
        visitMarcusWebsiteMenuItem.setText("Visit author-homepage.example");
        visitMarcusWebsiteMenuItem.setToolTipText(marcusWynwoodsWebsite);
        visitMarcusWebsiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                visitMarcusWebsiteMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(visitMarcusWebsiteMenuItem);

        helpMenu.add(jSeparator4);

        aboutMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emblem-question.png")));
        aboutMenuItem.setText("About dravaNex");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });

        helpMenu.add(aboutMenuItem);

        myMenuBar.add(helpMenu);

        setJMenuBar(myMenuBar);

        // pack sizes the frame from the components' preferred sizes; no explicit window size is
        // set.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Hides the log by pushing the divider to Integer.MAX_VALUE, past the bottom of the pane,
     * while keeping the divider 10 pixels wide so the user can drag it back; ticking the box again
     * restores the starting position of 350.
     */
    private void logCheckBoxMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_logCheckBoxMenuItemActionPerformed
        if(logCheckBoxMenuItem.isSelected()) {
            outputSplitPane.setDividerLocation(350);
            outputSplitPane.setDividerSize(10);
        } else {
            outputSplitPane.setDividerLocation(Integer.MAX_VALUE);
            outputSplitPane.setDividerSize(10);
        }
        previewSplitPane.updateUI();
    }//GEN-LAST:event_logCheckBoxMenuItemActionPerformed

    /**
     * Same scheme for the preview pane: the horizontal divider goes to 650 or past the right edge.
     * Turning the pane back on also resets its text to the quick-start guide, dropping any preview
     * shown before.
     */
    private void previewCheckBoxMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_previewCheckBoxMenuItemActionPerformed
        if(previewCheckBoxMenuItem.isSelected()) {
            previewTextPane.setText(quickStart);
            previewSplitPane.setDividerLocation(650);
            previewSplitPane.setDividerSize(10);
        } else {
            previewSplitPane.setDividerLocation(Integer.MAX_VALUE);
            previewSplitPane.setDividerSize(10);
        }
        previewSplitPane.updateUI();
    }//GEN-LAST:event_previewCheckBoxMenuItemActionPerformed

    /**
     * Uses the selected row and column rather than the mouse point, so the cell acted on is the
     * one JTable selected for this click.
     */
    private void outputTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_outputTableMouseClicked
        int column = outputTable.getSelectedColumn();
        int row = outputTable.getSelectedRow();
        // Only the two path columns open a preview, and only where the cell holds a path. Clicks on
        // the tick boxes, the fingerprint or the trailing blank row do nothing here.
        if ((column == 1 || column == 3) && outputTable.getValueAt(row,column) != null) {
            // Splits the stored path at its last separator. For "/home/u/pics/a.JPG", fileName is
            // "a.JPG" and filePath is "/home/u/pics/", with the separator kept on the path. A path
            // with no separator gives an empty filePath and the whole string as fileName.
            String fileName = new String(outputTable.getValueAt(row,column).toString().substring(outputTable.getValueAt(row,column).toString().lastIndexOf(File.separatorChar)+1,outputTable.getValueAt(row,column).toString().length()));
            String filePath = new String(outputTable.getValueAt(row,column).toString().substring(0,outputTable.getValueAt(row,column).toString().lastIndexOf(File.separatorChar)+1));
            // The type is decided by a case-insensitive contains test, checked in this order:
            // image, text, WAV, MP3, anything else. So "a.jpg.txt" takes the image branch, because
            // that test comes first.
            if (fileName.toLowerCase().contains(".jpg") || fileName.toLowerCase().contains(".png") || fileName.toLowerCase().contains(".gif")) {
                // A header line and a blank line come first; the icon is then appended at the end
                // of the document.
                previewTextPane.setText(filePath + fileName + "\n\n");
                StyledDocument doc = (StyledDocument) previewTextPane.getDocument();
                // A style that carries an icon attribute makes the inserted characters render as
                // that icon instead of as text, so the inserted string itself never shows.
                Style style = doc.addStyle("StyleName", null);
                // ImageIcon loads from the file path; an image that can't be loaded gives an icon
                // with no picture rather than an exception.
                ImageIcon icon = new ImageIcon("" + filePath + fileName);
                StyleConstants.setIcon(style, icon);
                try {
                    doc.insertString(doc.getLength(), "ignored text", style);
                } catch (BadLocationException e) {
                }
            } else
            if (fileName.toLowerCase().contains(".txt") || fileName.toLowerCase().contains(".log") || fileName.toLowerCase().contains(".ini")) {
                // Shows the full path and two line breaks, then each line of the file followed by
                // the platform line separator. The pane's whole text is read back and replaced on
                // every append.
                previewTextPane.setText(outputTable.getValueAt(row,column).toString());
                previewTextPane.setText(previewTextPane.getText() + System.getProperty("line.separator"));
                previewTextPane.setText(previewTextPane.getText() + System.getProperty("line.separator"));

                // The reader is closed in finally whether or not reading finished; a read error
                // leaves whatever lines were already shown.
                BufferedReader input =  null;
                try {
                    input = new BufferedReader(new FileReader(outputTable.getValueAt(row,column).toString()));
                    String line = null;
                    while (( line = input.readLine()) != null){
                        previewTextPane.setText(previewTextPane.getText() + line);
                        previewTextPane.setText(previewTextPane.getText() + System.getProperty("line.separator"));
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (input!= null) {
                            input.close();
                        }
                    }
                    catch (IOException e) {
                    }
                }        
            } else
            if (fileName.toLowerCase().contains(".wav")) {
                // Sound files and other types get the path plus a fixed notice; no file content is
                // read.
                previewTextPane.setText(filePath + fileName + "\n\n");
                previewTextPane.setText(previewTextPane.getText() + "WAV preview is not yet supported.");
            } else
            if (fileName.toLowerCase().contains(".mp3")) {
                previewTextPane.setText(filePath + fileName + "\n\n");
                previewTextPane.setText(previewTextPane.getText() + "MP3 preview is not yet supported");
            } else {
                previewTextPane.setText(filePath + fileName + "\n\n");
                previewTextPane.setText(previewTextPane.getText() + "No preview avalible.");
            }
        }
    }//GEN-LAST:event_outputTableMouseClicked

    /**
     * Resets the table to its single row and writes the result there. The file's path goes in the
     * Original File column and its hash in the Fingerprint column, both ticks are cleared and the
     * Duplicate column is blank.
     */
    private void hashSingleFileMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hashSingleFileMenuItemActionPerformed
        clearTable();
        // The chooser opens in the folder typed in the toolbar field; cancelling leaves the
        // already cleared table as it is.
        JFileChooser fc = new JFileChooser(folderTextField.getText());
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogTitle("Select a file to generate a fingerprint of...");
        int retval = fc.showOpenDialog(this);
        if (retval == JFileChooser.APPROVE_OPTION) {
            try {
                File mySelection = fc.getSelectedFile();
                Md5 myMd5 = new Md5(mySelection.toString());
                output("Generating fingerprint for '" + mySelection.toString() + "'");
                // hashThis is called twice with the same path, once for this log line and once for
                // the table cell.
                output("'" + mySelection.toString() + "' = " + myMd5.hashThis(mySelection.toString()));
                outputTable.setValueAt(false,0,0);
                outputTable.setValueAt("",0,1);
                outputTable.setValueAt(false,0,2);
                outputTable.setValueAt(mySelection.toString(),0,3);
                outputTable.setValueAt(myMd5.hashThis(mySelection.toString()),0,4);
                playSound("/sounds/trumpet.wav");
                // Any exception while hashing skips the table update and the sound, and reports
                // the error instead.
                dialog("MD5 hash created");
            } catch (Exception md5e) {
                dialog("Error: Can't generate fingerprint, " + md5e.getMessage());
            }
        }
    }//GEN-LAST:event_hashSingleFileMenuItemActionPerformed

    /**
     * The menu item and the toolbar button share deleteDuplicates, which asks for confirmation
     * itself.
     */
    private void deleteMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteMenuItemActionPerformed
        deleteDuplicates();
    }//GEN-LAST:event_deleteMenuItemActionPerformed
    
    /**
     * Whatever ml.browseForDir returns replaces the folder field text, which the search reads
     * later.
     */
    private void browseMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_browseMenuItemActionPerformed
        folderTextField.setText(ml.browseForDir());
    }//GEN-LAST:event_browseMenuItemActionPerformed
    
    private void visitMarcusWebsiteMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_visitMarcusWebsiteMenuItemActionPerformed
        browserControl.displayURL(marcusWynwoodsWebsite);
    }//GEN-LAST:event_visitMarcusWebsiteMenuItemActionPerformed
    
    private void visitWebsiteMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_visitWebsiteMenuItemActionPerformed
        browserControl.displayURL(dravaNexWebsite);
    }//GEN-LAST:event_visitWebsiteMenuItemActionPerformed
    
    /**
     * The log file and the log pane are both cleared only after a Yes answer; No leaves both
     * untouched.
     */
    private void clearLogFileMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearLogFileMenuItemActionPerformed
        if (JOptionPane.showConfirmDialog(null, "Are you sure you want to clear the log file?","Clear Log File?",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION) {
            ml.deleteLogFile();
            logTextArea.setText("");
        }
    }//GEN-LAST:event_clearLogFileMenuItemActionPerformed
    
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        quit();
    }//GEN-LAST:event_formWindowClosing
    
    /**
     * Shows static text only; nothing is read or changed.
     */
    private void toDoMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_toDoMenuItemActionPerformed
        JOptionPane.showMessageDialog(null, appName + "\n\n" +
                "Things to do for the next version:\n" +
                "   * Develop some type of user feedback while working\n" +
                "   * Make preview frame scroll sideways, or have images scale to fit\n" +
                "   * Get MP3 and WAV files to work in the preview frame\n" +
                "\n" +
                "", "dravaNex: things to do...", JOptionPane.INFORMATION_MESSAGE);
    }//GEN-LAST:event_toDoMenuItemActionPerformed
    
    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        deleteDuplicates();
    }//GEN-LAST:event_deleteButtonActionPerformed
    
    private void browseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        folderTextField.setText(ml.browseForDir());
    }//GEN-LAST:event_browseButtonActionPerformed
    
    /**
     * Runs the whole search on the event thread. It lists the files under the field's folder,
     * passes the list through fd.sameSize, fingerprints what remains with fd.calcMD5FromVector,
     * pairs entries whose fingerprints match, fills the table and reports counts. The window isn't
     * repainted until the handler returns.
     */
    private void searchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchButtonActionPerformed
        String path = folderTextField.getText();
        output("Searching " + path);
        clearTable();
        Vector fileList = fd.createFileListVector(folderTextField.getText());
        // The count is taken from the full list before any narrowing; both the summary message and
        // the file count label report it.
        int totalFilesScanned = fileList.size();        
        Vector sameFileSize = fd.sameSize(fileList);
        Vector hashedVector = fd.calcMD5FromVector(sameFileSize);
        Set duplicateFileSet = new TreeSet();
        Set originalFileSet = new TreeSet();
        // Compares every pair with i<j, reading each entry as a 32-character fingerprint followed
        // by the path. When entry i begins with j's fingerprint, j is recorded as a duplicate and
        // i as an original. For entries A, B and C sharing one fingerprint, the pairs are (A,B),
        // (A,C) and (B,C), giving duplicates {B, C} and originals {A, B}; B lands in both sets,
        // and the TreeSets drop repeats.
        for (int i=0;i<=hashedVector.size();i++) {
            for (int j=i+1;j<=hashedVector.size();j++) {
                try {
                    if (hashedVector.get(i).toString().startsWith(hashedVector.get(j).toString().substring(0,32))) {
                        duplicateFileSet.add(hashedVector.get(j).toString());
                        originalFileSet.add(hashedVector.get(i).toString());
                        output("Match Found: " + hashedVector.get(j).toString() + " = " + hashedVector.get(i).toString());
                    }
                } catch (Exception e) {}
            }
        }
        // Each set becomes a sorted array, and both arrays are read by the same index i when the
        // table rows are filled.
        String[] duplicateFileArray = new String[duplicateFileSet.size()];
        String[] originalFileArray = new String[originalFileSet.size()];
        duplicateFileArray = (String[]) duplicateFileSet.toArray(duplicateFileArray);
        originalFileArray = (String[]) originalFileSet.toArray(originalFileArray);
        Arrays.sort(duplicateFileArray);
        Arrays.sort(originalFileArray);
        try {
            for (int i=0;i<=duplicateFileArray.length;i++) {
                output("Duplicate: " + duplicateFileArray[i]);
            }
        } catch (Exception e) {}        
        
        // Row i gets duplicate i ticked for deletion by default and original i unticked, and
        // substring(32) strips the fingerprint to leave the path. A blank row is appended after
        // each one, so the next iteration always has a row to write into.
        for (int i=0;i<duplicateFileArray.length;i++) {
            outputTable.setValueAt(true,i,0);
            outputTable.setValueAt(duplicateFileArray[i].substring(32,duplicateFileArray[i].length()),i,1);
            outputTable.setValueAt(false,i,2);
            outputTable.setValueAt(originalFileArray[i].substring(32,originalFileArray[i].length()),i,3);
            if (duplicateFileArray[i].substring(0,32).equals(emptyFileHash)) {
                outputTable.setValueAt("Empty File",i,4);    
            } else {
                outputTable.setValueAt(duplicateFileArray[i].substring(0,32),i,4);    
            }
            ((DefaultTableModel)outputTable.getModel()).addRow(new Object[outputTable.getModel().getColumnCount()]);
        }
        
        fileCountLabel.setText("Files: " + fileList.size());
        
        // The sound and message depend on whether any duplicate was found; both still pass through
        // the option checks in playSound and dialog.
        if (duplicateFileSet.size() == 0) {
            playSound("/sounds/trumpet.wav");
            dialog(totalFilesScanned + " items were scanned with 0 duplicate files found");
        } else {
            playSound("/sounds/homer-doh.wav");
            dialog(totalFilesScanned + " items scanned with " + duplicateFileSet.size() + " duplicate files found");
        }
    }//GEN-LAST:event_searchButtonActionPerformed
    
    /**
     * The second argument true makes the dialog modal, so setVisible blocks until the About box is
     * closed.
     */
    private void aboutMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        aboutForm af = new aboutForm(this, true);
        af.setSize(700,420);
        af.setVisible(true);      
    }//GEN-LAST:event_aboutMenuItemActionPerformed
    
    private void quitMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_quitMenuItemActionPerformed
        quit();
    }//GEN-LAST:event_quitMenuItemActionPerformed
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The frame is built and shown on the event dispatch thread, as Swing requires for
        // creating components.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new mainFrame().setVisible(true);
            }
        });
    }
    
    /**
     * Logs the exit line before System.exit, so it reaches the log pane and, if enabled, the log
     * file. A No answer returns with the window still open.
     */
    public void quit() {
        try {
            if(JOptionPane.showConfirmDialog(null, "Are you sure you want to quit?","Quit?",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                output("Exited " + appName + "\n\n");
                System.exit(0);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Cuts the model back to one blank row, matching the starting state, then restores the
     * quick-start text in the preview.
     */
    public void clearTable() {
        ((DefaultTableModel)outputTable.getModel()).setNumRows(1);
        outputTable.setValueAt(false,0,0);
        outputTable.setValueAt("",0,1);
        outputTable.setValueAt(false,0,2);
        outputTable.setValueAt("",0,3);
        outputTable.setValueAt("",0,4);
        clearPreview();
    }
    
    public void clearPreview() {
        previewTextPane.setText(quickStart);
    }

    /**
     * Walks every row except the last, which after a search is the blank trailing row. A tick in
     * column 0 deletes the path in column 1, and a tick in column 2 deletes the path in column 3.
     * Each success is logged and counted, while a missing or undeletable file gets an error dialog
     * and the loop moves on. The table is cleared afterwards, so the user must search again to see
     * results.
     */
    public void deleteDuplicates() {
        if(JOptionPane.showConfirmDialog(null, "Are you sure you want to delete the selected files?", "Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION) {
            int numberOfDeletedFiles = 0;
            for (int i=0;i<outputTable.getRowCount()-1;i++) {
                if (outputTable.getValueAt(i,0).toString() == "true") {
                    try {
                        if (new File(outputTable.getValueAt(i,1).toString()).exists()) {
                            if (new File(outputTable.getValueAt(i,1).toString()).delete()) {
                                output("Deleted: " + outputTable.getValueAt(i,1).toString());
                                numberOfDeletedFiles++;
                            } else {
                                dialog("Error: Can't delete '" + outputTable.getValueAt(i,1).toString() + "'!");
                            }
                        } else {
                            dialog("Error: Can't delete '" + outputTable.getValueAt(i,1).toString() + "', file does not exist!");
                        }
                    } catch (Exception e) {
                    }
                }
                if (outputTable.getValueAt(i,2).toString() == "true") {
                    try {
                        if (new File(outputTable.getValueAt(i,3).toString()).exists()) {
                            if (new File(outputTable.getValueAt(i,3).toString()).delete()) {
                                output("Deleted: " + outputTable.getValueAt(i,3).toString());
                                numberOfDeletedFiles++;
                            } else {
                                dialog("Error: Can't delete '" + outputTable.getValueAt(i,3).toString() + "'!");
                            }
                        } else {
                            dialog("Error: Can't delete '" + outputTable.getValueAt(i,3).toString() + "', file does not exist!");
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // The summary counts only files actually removed; when both ticks on a row are set,
            // both files are removed.
            playSound("/sounds/boing.wav");
            dialog(numberOfDeletedFiles + " files deleted");
            clearTable();
        }
    }
    
    /**
     * Each message gets ml.getDate() and ": " in front. With Create Log File ticked, the pane
     * shows the value ml.toLogFile returns for that line; otherwise it shows the line itself.
     */
    public void output(String text) {
        String line = ml.getDate() + ": " + text;
        logTextArea.append((createLogCheckBoxMenuItem.isSelected() ? ml.toLogFile(line) : line) + "\n");
    }
    
    /**
     * The message box appears only when Display Dialog Boxes is ticked, but the text is logged in
     * every case.
     */
    public void dialog(String text) {
        if (dialogBoxCheckBoxMenuItem.isSelected()) {
            ml.dialogBox(text,"dravaNex");
        }
        output(text);
    }
    
    /**
     * sound is a resource path such as "/sounds/trumpet.wav"; nothing plays while Sound is
     * unticked.
     */
    public void playSound(String sound) {
        if (soundCheckBoxMenuItem.isSelected()) {
            ml.playSound(sound);
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JPanel bottomRightPanel;
    private javax.swing.JButton browseButton;
    private javax.swing.JMenuItem browseMenuItem;
    private javax.swing.JMenuItem clearLogFileMenuItem;
    private javax.swing.JCheckBoxMenuItem createLogCheckBoxMenuItem;
    private javax.swing.JButton deleteButton;
    private javax.swing.JMenuItem deleteMenuItem;
    private javax.swing.JCheckBoxMenuItem dialogBoxCheckBoxMenuItem;
    /**
     * Shows the number of files listed by the last search.
     */
    private javax.swing.JLabel fileCountLabel;
    private javax.swing.JMenu fileMenu;
    /**
     * Holds the folder to search. It is filled by the browse actions or typed by hand, then read
     * at search time and as the single-file chooser's start folder.
     */
    private javax.swing.JTextField folderTextField;
    private javax.swing.JMenuItem hashSingleFileMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JCheckBoxMenuItem logCheckBoxMenuItem;
    private javax.swing.JScrollPane logScrollPane;
    /**
     * Receives every output line; only Clear Log File empties it.
     */
    private javax.swing.JTextArea logTextArea;
    private javax.swing.JMenuBar myMenuBar;
    private javax.swing.JMenu optionsMenu;
    private javax.swing.JScrollPane outputScrollPane;
    private javax.swing.JSplitPane outputSplitPane;
    /**
     * Columns in order: tick, duplicate path, tick, original path, fingerprint.
     */
    private javax.swing.JTable outputTable;
    private javax.swing.JCheckBoxMenuItem previewCheckBoxMenuItem;
    private javax.swing.JScrollPane previewScrollPane;
    private javax.swing.JSplitPane previewSplitPane;
    private javax.swing.JTextPane previewTextPane;
    private javax.swing.JMenuItem quitMenuItem;
    private javax.swing.JButton searchButton;
    private javax.swing.JCheckBoxMenuItem soundCheckBoxMenuItem;
    private javax.swing.JMenuItem toDoMenuItem;
    private javax.swing.JMenuItem visitMarcusWebsiteMenuItem;
    private javax.swing.JMenuItem visitWebsiteMenuItem;
    // End of variables declaration//GEN-END:variables
}
