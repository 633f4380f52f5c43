/*
 * Builds a modal or modeless About dialog whose centred label shows the application name, a
 * one-line description and two website strings read from the main window, with an OK button that
 * disposes it.
 */
package dravanex;

import java.awt.event.ActionEvent;

public class aboutForm extends javax.swing.JDialog {
    
    /** Creates new form aboutForm */
    public aboutForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The parent must be a mainFrame, since the label text is built from its appName and
        // website fields; any other Frame makes this cast throw before a component exists.
        initComponents((mainFrame) parent);
    }
    
    private void initComponents(mainFrame parent) {
        aboutLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog just as OK does, so neither path leaves a
        // hidden dialog behind.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About dravaNex");
        aboutLabel.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
        aboutLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        aboutLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/emblem-question.png")));
        aboutLabel.setText("<html><center><h2>" + parent.appName + "</h2>" +
                "Finds duplicate files in a folder by their fingerprints.<br><br>" +
                parent.dravaNexWebsite + "<br>" + parent.marcusWynwoodsWebsite + "</center></html>");
        getContentPane().add(aboutLabel, java.awt.BorderLayout.CENTER);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // pack must run first: setLocationRelativeTo centres on the parent using the dialog's
        // size, which pack has just computed from the label and button.
        pack();
        setLocationRelativeTo(parent);
    }
    
    private void okButtonActionPerformed(ActionEvent evt) {
        dispose();
    }
    
    private javax.swing.JLabel aboutLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
}
