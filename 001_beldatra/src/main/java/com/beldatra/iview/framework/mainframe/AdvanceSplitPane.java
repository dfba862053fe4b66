/*
 * Arranges up to four components, left, center, right and bottom, in three nested JSplitPanes. A
 * vertical main pane has a horizontal level-1 pane on top, splitting left from level 2, and level
 * 2 splits center from right. The setters place components and then call updateDivider, which
 * shrinks each divider to 0 when its side is empty and otherwise sizes it by one-touch mode;
 * doLayout repeats this on every layout pass. A resize listener on the main pane runs
 * dividerLocation to reopen collapsed panes. A property listener turns the main divider's position
 * into its resize weight. The outputHeight value is static, so it is shared by every instance.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * SplitPane
 */
public class AdvanceSplitPane extends JPanel {

    /**
     * Position keys for showComponent and showSplitPaneComp, compared case-sensitively with
     * equals.
     */
    public static final String TOP = "TOP";

    public static final String LEFT = "LEFT";

    public static final String RIGHT = "RIGHT";

    public static final String CENTER = "CENTER";

    public static final String BOTTOM = "BOTTOM";

    /**
     * LEFT_DIVIDER
     */
    static final String LEFT_DIVIDER = "left";

    /**
     * RIGHT_DIVIDER
     */
    static final String RIGHT_DIVIDER = "right";

    /**
     * DOWN_DIVIDER
     */
    static final String DOWN_DIVIDER = "down";

    /**
 * the output height
 */
    private static int     outputHeight     = 0;

    /**
     * The Serial Version UID
     */
    private static final long   serialVersionUID = 1L;

    // define the default value of the least component size
    public final int LEAST_COMPONENT_SIZE = 10;

    // define the default value of the divider location
    public final double DEFAULT_DIVIDER_LOCATION = 0.25;

    // define the default value of the divider size
    public final int DEFAULT_DIVIDER_SIZE = 4;

    /**
     * Divider widths used by updateDivider: 8 for a one-touch pane and 0 for a pane whose side is
     * empty.
     */
    public final int ONETOUCH_DIVIDER_SIZE = 8;
    public final int INVISIABLE_DIVIDER_SIZE = 0;

    /**
     * Vertical pane: level 1 on top and the bottom component below.
     */
    private JSplitPane mainSplitPane = new JSplitPane();

    /**
     * Horizontal pane: the left component on the left and level 2 on the right.
     */
    private JSplitPane splitPaneLevel1 = new JSplitPane();

    /**
     * Horizontal pane: the center component on the left and the right component on the right.
     */
    private JSplitPane splitPaneLevel2 = new JSplitPane();

    private Component leftComponent = null;

    private Component rightComponent = null;

    private Component centerComponent = null;

    private Component bottomComponent = null;

    /**
     * Set when the main pane is seen with zero height; cleared once dividerLocation has restored
     * room for the bottom component.
     */
    private boolean isMinimized = false;

    /**
     * SplitPane
     */
    public AdvanceSplitPane() {

        setLayout(new BorderLayout());
        // set the orientation of main split pane
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        // main split pane will use the whole window to show split pane
        mainSplitPane.setResizeWeight(1.0);
        // These bounds hold only until this panel's BorderLayout lays out the main pane, which add
        // places in the centre.
        mainSplitPane.setBounds(new java.awt.Rectangle(36, 193, 542, 288));
        mainSplitPane.setName("AdvanceSplitPane_mainSplitPane");

        // A weight of 1.0 gives all extra width to the center component, so the right component
        // keeps its width when the window grows.
        splitPaneLevel2.setResizeWeight(1.0);

        // JSplitPane.TOP makes level 1 the top component of the vertical main pane.
        mainSplitPane.add(splitPaneLevel1, JSplitPane.TOP);
        splitPaneLevel1.setName("AdvanceSplitPane_splitPaneLevel1");

        mainSplitPane.setBottomComponent(null);
        // RIGHT_DIVIDER is "right", the same value as JSplitPane.RIGHT, so level 2 becomes level
        // 1's right component.
        splitPaneLevel1.add(splitPaneLevel2, RIGHT_DIVIDER);

        // add default component
        splitPaneLevel1.setLeftComponent(null);

        // Only level 1 is set to one-touch here, so updateLeftSplitPane gives its divider 8
        // pixels, while the other panes get 4 unless one-touch is turned on through the getters.
        splitPaneLevel1.setOneTouchExpandable(true);

        splitPaneLevel2.setRightComponent(null);
        splitPaneLevel2.setLeftComponent(null);
        splitPaneLevel2.setName("AdvanceSplitPane_splitPaneLevel2");

        add(mainSplitPane);
        mainSplitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent event) {
                Object object = event.getSource();
                // Only resizes of the main pane itself trigger the divider checks.
                if (object == mainSplitPane) {
                    dividerLocation();
                }
            }
        });

        mainSplitPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only location changes of the main divider count, and only while the pane is
                // still vertical.
                if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())
                    && mainSplitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
                    // While the terminal is locked, divider moves leave the resize weight
                    // unchanged.
                    if (null != FrameworkUtilities.getTerminalManager()
                        && FrameworkUtilities.getTerminalManager().isTerminalLocked()) {
                        return;
                    }
                    // Example: a divider at 380 in a 404-pixel pane with a 4-pixel divider gives
                    // 380 / 400 = 0.95, which snaps to 1, so all extra height then goes to the
                    // top.
                    double tempVal = (Integer) evt.getNewValue();
                    // If height minus divider size is zero or negative, the quotient is infinite,
                    // NaN or negative, and the checks below drop it.
                    double value = tempVal
                        / (mainSplitPane.getHeight() - mainSplitPane.getDividerSize());
                    // A negative location, such as -1 for an unset divider, is ignored.
                    if (tempVal < 0 || value < 0) {
                        return;
                    }
                    if (value >= 0 && value <= 1) {
                        if (value >= 0.95) {
                            value = 1;
                        }
                        setSplitPaneResizeWeight(value);
                    }
                }
            }
        });
    }

    /**
     * The weight is the share of extra height that goes to the top pane: 1 grows only the top, 0
     * grows only the bottom.
     */
    public void setSplitPaneResizeWeight(double value) {
        mainSplitPane.setResizeWeight(value);
    }

    /**
     * dividerLocation
     */
    private void dividerLocation() {
        boolean refreshFlg = false;
        // A zero height means the main pane is collapsed; the output tabbed pane's height is saved
        // so the bottom area can be restored later. This assumes getOutputManager returns
        // non-null.
        if (mainSplitPane.getHeight() <= 0) {
            JTabbedPane outputTabbedPane = FrameworkUtilities.getOutputManager().getOutputTabbedPane();
            setOutputHeight(outputTabbedPane);
            isMinimized = true;
            outputTabbedPane = null;
        }
        // Once there is room again, the divider leaves outputHeight for the bottom, but never sits
        // above 50. Example: height 600 with output 150 gives 446; height 180 gives 26, which is
        // raised to 50.
        if (mainSplitPane.getHeight() > outputHeight + DEFAULT_DIVIDER_SIZE && isMinimized) {
            int location = mainSplitPane.getHeight() - outputHeight - DEFAULT_DIVIDER_SIZE > 50
                ? mainSplitPane.getHeight() - outputHeight - DEFAULT_DIVIDER_SIZE : 50;
            mainSplitPane.setDividerLocation(location);
            isMinimized = false;
            refreshFlg = true;
        }
        int mainDividerLocation = mainSplitPane.getDividerLocation();
        // A divider at 0 hides the top pane completely, so it is moved down to 10 pixels.
        if (mainDividerLocation == 0) {
            mainSplitPane.setDividerLocation(LEAST_COMPONENT_SIZE);
            refreshFlg = true;
        }

        int splitLevel1Location = splitPaneLevel1.getDividerLocation();
        // With a left component, a level-1 divider within 30 pixels of the left edge, or within 30
        // of the right edge when also past 700, is reset to 25%. Example: width 1000 at 980
        // resets; 20 resets too.
        if (getLeftComponent() != null
            && ((splitLevel1Location < 3 * LEAST_COMPONENT_SIZE && splitLevel1Location > 0) || (splitLevel1Location > splitPaneLevel1
                .getWidth() - 3
                * LEAST_COMPONENT_SIZE && splitLevel1Location > LEAST_COMPONENT_SIZE * 70))) {
            splitPaneLevel1.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
            refreshFlg = true;
        }
        
        revalidateRepaintRefreshFlg(refreshFlg);
    }

    /**
     * revalidateRepaintRefreshFlg
     * 
     * @param refreshFlg
     */
    private void revalidateRepaintRefreshFlg(boolean refreshFlg) {
        // Revalidates and repaints only when a divider was actually moved.
        if (refreshFlg) {
            mainSplitPane.revalidate();
            mainSplitPane.repaint();
        }
    }

    /** setOutputHeight
     * 
     * @param outputTabbedPane
     */
    private void setOutputHeight(JTabbedPane outputTabbedPane) {
        // Any non-null pane gives its current height, whatever its tab count; a null pane gives 0.
        if (outputTabbedPane != null && outputTabbedPane.getHeight() > 0 && outputTabbedPane.getTabCount() > 1) {
            outputHeight = outputTabbedPane.getHeight();
        } else if (outputTabbedPane != null) {
            outputHeight = outputTabbedPane.getHeight();
        } else { 
            outputHeight = 0;
        }
    }

    /**
     * getBottomSplitPane
     * 
     * @return the JSplitPane
     */
    public JSplitPane getBottomSplitPane() {
        // Returns the vertical main pane, whose bottom side holds the bottom component.
        return mainSplitPane;
    }

    /**
     * getLeftSplitPane
     * 
     * @return JSplitPane
     */
    public JSplitPane getLeftSplitPane() {
        return splitPaneLevel1;
    }

    /**
     * getRightSplitPane
     * 
     * @return JSplitPane
     */
    public JSplitPane getRightSplitPane() {
        return splitPaneLevel2;
    }

    /**
     * setLeftComponent
     * 
     * @param component
     */
    public void setLeftComponent(Component component) {
        leftComponent = component;
        splitPaneLevel1.setLeftComponent(leftComponent);
        updateDivider();
    }

    /**
     * setLeftComponent
     * 
     * @param component
     *            Component
     * @param per
     *            double percent
     */
    public void setLeftComponent(Component component, double per) {
        // per is the fraction of level 1's width given to the left component, and is set before
        // updateDivider resizes the divider.
        leftComponent = component;
        splitPaneLevel1.setLeftComponent(leftComponent);
        splitPaneLevel1.setDividerLocation(per);
        updateDivider();
    }

    /**
     * setDividerLocation
     * 
     * @param dividerName
     *            String
     * @param percent
     *            double
     */
    public void setDividerLocation(String dividerName, double percent) {
        // Divider names are matched ignoring case, and unknown names do nothing. All three names
        // need a left component, even the right and down dividers.
        if (LEFT_DIVIDER.equalsIgnoreCase(dividerName)) {
            if (leftComponent != null) {
                splitPaneLevel1.setDividerLocation(percent);
            }
        } else if (RIGHT_DIVIDER.equalsIgnoreCase(dividerName)) {
            if (leftComponent != null) {
                // percent is measured from the far edge: 0.3 puts the divider at 0.7, leaving
                // about 30% to the right component.
                splitPaneLevel2.setDividerLocation(1.0 - percent);
            }
        } else if (DOWN_DIVIDER.equalsIgnoreCase(dividerName)) {
            if (leftComponent != null) {
                // As with the right divider, 0.3 leaves about 30% of the height to the bottom
                // component.
                mainSplitPane.setDividerLocation(1.0 - percent);
            }
        }
    }

    /**
     * setRightComponent
     * 
     * @param component
     */
    public void setRightComponent(Component component) {
        rightComponent = component;
        splitPaneLevel2.setRightComponent(rightComponent);
        updateDivider();
    }

    /**
     * setCenterComponent
     * 
     * @param component
     */
    public void setCenterComponent(Component component) {
        centerComponent = component;
        // A non-null component must be a JComponent or the cast throws. It gets a minimum size of
        // 100 by 50, so dragging the dividers cannot squeeze it below that.
        if (null != component) {
            ((JComponent)centerComponent).setMinimumSize(new Dimension(LEAST_COMPONENT_SIZE * 10, LEAST_COMPONENT_SIZE * 5));
        }
        splitPaneLevel2.setLeftComponent(centerComponent);
        updateDivider();
    }

    /**
     * setBottomComponent
     * 
     * @param component
     */
    public void setBottomComponent(Component component) {
        bottomComponent = component;
        mainSplitPane.setBottomComponent(bottomComponent);
        updateDivider();
    }

    /**
     * getLeftComponent
     * 
     * @return component
     */
    public Component getLeftComponent() {
        return leftComponent;
    }

    /**
     * getRightComponent
     * 
     * @return component
     */
    public Component getRightComponent() {
        return rightComponent;
    }

    /**
     * getCenterComponent
     * 
     * @return component
     */
    public Component getCenterComponent() {
        return centerComponent;
    }

    /**
     * getBottomComponent
     * 
     * @return component
     */
    public Component getBottomComponent() {
        return bottomComponent;
    }

    /**
     * getLeftDividerLocation
     * 
     * @return double
     */
    final double getLeftDividerLocation() {
        // Left divider position as a fraction of the usable width. Example: location 250, width
        // 1008 and divider 8 give 250 / 1000 = 0.25.
        return (double)splitPaneLevel1.getDividerLocation()
            / (double)(splitPaneLevel1.getWidth() - splitPaneLevel1.getDividerSize());
    }

    /**
     * getLeftDividerLocationMinimum
     * 
     * @return double
     */
    final double getLeftDividerLocationMinimum() {
        // Same fraction, but for the smallest position the divider is allowed to reach.
        return (double)splitPaneLevel1.getMinimumDividerLocation()
            / (double)(splitPaneLevel1.getWidth() - splitPaneLevel1.getDividerSize());
    }

    /**
     * showComponent
     * 
     * @param position
     *            String
     * @param show
     *            boolean
     */
    public void showComponent(String position, boolean show) {
        // A null position is ignored; an unknown position only runs updateDivider.
        if (position == null) {
            return;
        }
        // CENTER reopens the left side of level 2 to 0.75, giving the center three quarters. The
        // other sides use 0.25, measured from their own edge.
        double proportion = 0.25;
        if (position.equals(CENTER)) {
            proportion = 0.75;
            showSplitPaneComp(splitPaneLevel2, LEFT, show, proportion);
        } else if (position.equals(BOTTOM)) {
            showSplitPaneComp(mainSplitPane, BOTTOM, show, proportion);
        } else if (position.equals(LEFT)) {
            showSplitPaneComp(splitPaneLevel1, LEFT, show, proportion);
        } else if (position.equals(RIGHT)) {
            showSplitPaneComp(splitPaneLevel2, RIGHT, show, proportion);
        }
        updateDivider();
    }
    /**
     * showSplitPaneComp
     * 
     * @param pane
     *            JSplitPane
     * @param position
     *            String
     * @param show
     *            boolean
     * @param proportion
     *            double
     */
    public void showSplitPaneComp(JSplitPane pane, String position, boolean show, double proportion) {
        if (pane == null || position == null) {
            return;
        }
        // For near-edge sides, show moves only a divider within 10 pixels of the edge, to the
        // given proportion, and hide collapses it to 0.
        if (position.equals(LEFT) || position.equals(TOP)) {
            if (show) {
                if (pane.getDividerLocation() <= LEAST_COMPONENT_SIZE) {
                    pane.setDividerLocation(proportion);
                }
            } else {
                pane.setDividerLocation(0.0);

            }
        } else if (position.equals(BOTTOM) || position.equals(RIGHT)) {
            // For bottom and right, showing reopens a pane collapsed to within 10 pixels of the far
            // edge; hiding moves the divider to the far edge.
            if (show) {
                // Takes the size along the split axis: height for a vertical pane, width
                // otherwise.
                int size = pane.getOrientation() == JSplitPane.VERTICAL_SPLIT ? pane.getHeight() : pane.getWidth();
                // Example: width 1000 with a 4-pixel divider counts any location at 986 or beyond
                // as collapsed and reopens it at 0.75.
                if (pane.getDividerLocation() >= size - pane.getDividerSize() - LEAST_COMPONENT_SIZE) {
                    pane.setDividerLocation(1.0 - proportion);
                }
            } else {
                pane.setDividerLocation(1.0);
            }
        }
    }
 
    /**
     * updateDivider.
     */
    public void updateDivider() {

        // With no bottom component the main divider shrinks to 0, so the top fills the panel.
        if (null == bottomComponent) {
            mainSplitPane.setDividerSize(INVISIABLE_DIVIDER_SIZE);
        } else if (mainSplitPane.isOneTouchExpandable()) {
            mainSplitPane.setDividerSize(ONETOUCH_DIVIDER_SIZE);
        } else {
            mainSplitPane.setDividerSize(DEFAULT_DIVIDER_SIZE);
        }
        updateLeftSplitPane();
        updateRightSplitPane();
        revalidate();
        repaint();
    }

    /** updateRightSplitPane
     * 
     */
    private void updateRightSplitPane() {
        // The level-2 divider shows only when both the center and right components are present.
        if (null != centerComponent && null != rightComponent) {
            if (splitPaneLevel2.isOneTouchExpandable()) {
                splitPaneLevel2.setDividerSize(ONETOUCH_DIVIDER_SIZE);
            } else {
                splitPaneLevel2.setDividerSize(DEFAULT_DIVIDER_SIZE);
            }
        } else {
            splitPaneLevel2.setDividerSize(INVISIABLE_DIVIDER_SIZE);
        }
    }

    /** updateLeftSplitPane
     * 
     */
    private void updateLeftSplitPane() {
        // With no left component the level-1 divider shrinks to 0, so level 2 fills the width.
        if (null == leftComponent) {
            splitPaneLevel1.setDividerSize(INVISIABLE_DIVIDER_SIZE);
        } else if (splitPaneLevel1.isOneTouchExpandable()) {
            splitPaneLevel1.setDividerSize(ONETOUCH_DIVIDER_SIZE);
        } else {
            splitPaneLevel1.setDividerSize(DEFAULT_DIVIDER_SIZE);
        }
    }

    /**
     * cleanupWhileOSGIExit.
     */
    public void cleanupWhileOSGIExit() {
        // This must be the last use of the panel: updateDivider, and so doLayout, use
        // mainSplitPane, which is null afterwards.
        mainSplitPane.removeAll();
        ComponentListener[] cls = mainSplitPane.getComponentListeners();
        for (int i = 0; null != cls && i < cls.length; i++) {
            mainSplitPane.removeComponentListener(cls[i]);
            cls[i] = null;
        }

        // Removes every registered property change listener, not only the one the constructor
        // added.
        PropertyChangeListener[] pcls = mainSplitPane.getPropertyChangeListeners();
        for (int i = 0; null != pcls && i < pcls.length; i++) {
            mainSplitPane.removePropertyChangeListener(pcls[i]);
            pcls[i] = null;
        }
        mainSplitPane = null;
    }

    /**
     * do layout
     * 
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        // Runs updateDivider after each layout pass, so divider sizes follow the current
        // components.
        super.doLayout();
        updateDivider();
    }
}
