package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * ApplicationWindow shows an elliptic window with an icon that
 * opens or hides the floating application panel.
 */

public class ApplicationWindow extends JWindow {

    /**
     * Default serial id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Dialog, unused
     */
    JDialog dialog = null;

    /**
     * Constructor for initialize the window
     * 
     * @param mainFrame
     *            MainFrame
     */
    public ApplicationWindow(MDIFrame mainFrame) {
        // Construct the frame
        super(mainFrame);
        setLocationRelativeTo(mainFrame);
        setLocation(2, 10);
        // The window is clipped to a 50 by 80 ellipse; non-opaque panes let the clipped corners
        // show through.
        final Ellipse2D.Double shape = new Ellipse2D.Double(0, 0, 50, 80);
        final Area ellipseArea = new Area(shape);

        setShape(ellipseArea);
        getRootPane().setOpaque(false);
        getLayeredPane().setOpaque(false);
        ((JComponent)getContentPane()).setOpaque(false);
        JLabel openAppLabel = new JLabel();
        openAppLabel.setIcon(ResourceAdapter.getAboutIcon());
        openAppLabel.setOpaque(false);

        // Presses on the icon must not count as outside clicks that close the floating panel.
        FloatingAppPanel.getInstance().excludeMouseCloseEvent(openAppLabel);

        openAppLabel.addMouseListener(new MouseAdapter() {
            // This is a one-shot hover delay of 1000 ms, shared by all handlers of this listener.
            private Timer showFloatingPaneTimer = new Timer(1000,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        showFloatingPane();
                    }

                });

            public void mousePressed(MouseEvent e) {
                // Clicking the application icon either pops up the floating
                // pane if it is hidden, or hides it if it is shown
                showFloatingPaneTimer.setRepeats(false);
                // Any pending hover timer is stopped first, so a click followed by the timer
                // cannot toggle the panel twice.
                showFloatingPaneTimer.stop();

                if (false == FloatingAppPanel.getInstance().isVisible()) {
                    showFloatingPane();
                } else {
                    FloatingAppPanel.getInstance().setVisible(false);
                }
            }

            public void mouseEntered(MouseEvent e) {
                // pop up the floating pane, if the mouse moves over the icon
                // and stays for a second

                showFloatingPaneTimer.setRepeats(false);

                if (false == FloatingAppPanel.getInstance().isVisible()) {
                    showFloatingPaneTimer.start();
                }
            }

            public void mouseExited(MouseEvent e) {
                // Leaving before the second has passed cancels the hover popup.
                showFloatingPaneTimer.stop();
            }
        });

        JPanel panel = new JPanel();
        panel.add(openAppLabel);
        panel.setBorder(
            BorderFactory.createBevelBorder(3, Color.black, Color.red));
        panel.setBackground(Color.yellow);
        add(panel);
        pack();
        setVisible(true);
    }

    /**
     * Shows the floating Panel
     */
    private void showFloatingPane() {
        // Called for its side effect of creating the application manager before the panel is
        // shown.
        ApplicationManager.getInstance();
        FloatingAppPanel.getInstance().revalidate();
        FloatingAppPanel.getInstance().setVisible(true);
        // The panel is placed one layer below the popup layer, at index 0, so real popups still
        // draw above it.
        FrameworkUtilities.getMainFrame().getLayeredPane().add(
            FloatingAppPanel.getInstance(), Integer.valueOf(JLayeredPane.POPUP_LAYER.intValue() - 1),
            0);
    }
}
