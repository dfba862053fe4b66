package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * This class implements the IWindowTile interface. It is used to arrange windows in a
 * JDesktopPane.<br>
 * Only managed InternalFrames which are maximum or resizable are tiled; other windows
 * are only brought to front. See the filterWindows method.
 */
public class WindowTileImpl implements IWindowTile {
    /**
     * The <code>Logger</code> for this class.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowTileImpl.class, "IVIEW");

    /**
     * The minimum window icons height in the desktop pane.
     */
    private static final int ICON_HEIGHT = 40;

    /**
     * The JDesktopPane.
     */
    private JDesktopPane desktopPane = null;

    /**
     * Instantiates a new window tile impl.
     * 
     * @param dp
     *               the JDesktopPane, it can't be null
     */
    public WindowTileImpl(JDesktopPane dp) {
        // Every tiling call uses the pane, so a null pane is rejected when the object is built
        // rather than at the first tile request.
        if (dp == null) {
            throw new IllegalArgumentException("JDesktopPane can't be null.");
        }

        desktopPane = dp;
    }

    /**
     * Set the bounds of the JInternalFrames. It is called by the tileFrames method.<br>
     * If some JInternalFrame is not closed, it will call the setMaximum method to
     * de-maximize it.<br>
     * 
     * @param frames
     *            the frames
     * @param rows
     *            the rows
     * @param cols
     *            the cols
     * @param frmWidth
     *            the frm width
     * @param frmHeight
     *            the frm height
     * @param startX
     *            the start x
     * @param startY
     *            the start y
     */
    private void tileWindows(JInternalFrame[] frames, int rows, int cols, int frmWidth,
            int frmHeight, int startX, int startY) {
        int count = frames.length;
        int windowX = startX;
        int windowY = startY;

        for (int i = 0; i < rows; i++) {
            // The bound on i * cols + j lets the last row be partly filled. For example, 5 frames
            // in 2 columns gives rows of 2, 2 and 1.
            for (int j = 0; j < cols && ((i * cols) + j < count); j++) {
                JInternalFrame internalFrame = frames[(i * cols) + j];

                // A maximized frame would ignore the new bounds, so it is restored first. A vetoed
                // restore is only traced, and setBounds is still applied.
                if (!internalFrame.isClosed()) {
                    try {
                        internalFrame.setMaximum(false);
                    } catch (PropertyVetoException ex) {
                        LOGGER.trace(ex.getMessage(), ex);
                    }
                }
                internalFrame.setBounds(windowX, windowY, frmWidth, frmHeight);
                windowX += frmWidth;
            }

            windowY += frmHeight;
            windowX = startX;
        }
    }

    /**
     * Filter JInternalFrames. If a JInternalFrame is an icon, just ignore it. <br>
     * If a JInternalFrame instanceof InternalFrame and the InternalFrame is managed and is
     * maximum or resizable, put it into normalFrameList. <br>
     * Otherwise, put it into abnormalFrameList. <br>
     * Also see: the tileFrames method.
     * 
     * @param allframes
     *            the all frames, use JDesktopPane.getAllFrames to get this array
     *            directly.
     * @param normalFrameList
     *            the normal frame list, it will be filled with the normal
     *            JInternalFrames.
     * @param abnormalFrameList
     *            the abnormal frame list, it will be filled with the non-normal
     *            JInternalFrames.
     */
    private void filterWindows(JInternalFrame[] allframes, List normalFrameList,
            List abnormalFrameList) {
        for (int i = 0; i < allframes.length; i++) {
            // Iconified frames are left out of both lists, and tileFrames uses that gap in the
            // counts to detect icons on the pane.
            if (allframes[i].isIcon()) {
                continue;
            }

            if ((allframes[i] instanceof InternalFrame)) {
                if (((InternalFrame) allframes[i]).isManaged()
                        && (allframes[i].isMaximum() || allframes[i].isResizable())) {
                    normalFrameList.add(allframes[i]);
                } else {
                    abnormalFrameList.add(allframes[i]);
                }
            } else {
                abnormalFrameList.add(allframes[i]);
            }
        }
    }

    /*
     *  (non-Javadoc)
     * 
     * @see
     * com.beldatra.iview.framework.windowmanagement.IWindowTile#tileFrames()
     */
    public void tileFrames() {
        JInternalFrame[] allframes = desktopPane.getAllFrames();
        List normalFrameList = new ArrayList();
        List abnormalFrameList = new ArrayList();
        
        // filter the out of control frames
        filterWindows(allframes, normalFrameList, abnormalFrameList);
  
        // True when at least one frame was skipped as an icon, which leaves space reserved at the
        // bottom for the icons.
        boolean hasIconWindow = (normalFrameList.size() + abnormalFrameList.size()) != allframes.length;

        int count = normalFrameList.size();

        if (count == 0) {
            return;
        }

        JInternalFrame[] normalFrames = new JInternalFrame[count];
        normalFrameList.toArray(normalFrames);

        // The grid has sqrt+1 columns unless count is a perfect square. For count 7, sqrt is 2, so
        // there are 3 columns: 7/3 = 2 rows in colsA = 2 columns and 3 rows in colsB = 1 column,
        // giving 4 + 3 = 7 frames.
        int sqrt = (int) Math.sqrt(count);
        int colsA = 0;
        int colsB = 0;
        int rowsA = 0;
        int rowsB = 0;
        int countA = 0;
        int countB = 0;
        int colsWidth = 0;
        int rowsAHeight = 0;
        int rowsBHeight = 0;

        if (sqrt * sqrt == count) {
            colsA = sqrt;
            rowsA = sqrt;
            countA = count;
        } else {
            // columns of group A hold rowsA frames, columns of group B hold one more
            int totalCols = sqrt + 1;
            rowsA = count / totalCols;
            rowsB = rowsA + 1;

            
            colsB = count % totalCols;
            colsA = totalCols - colsB;
            

            countA = rowsA * colsA;
            countB = rowsB * colsB;
        }

        Dimension size = desktopPane.getSize();
        // The icon strip is only taken off when the pane is taller than the strip, so the height
        // never becomes zero or negative.
        if (hasIconWindow && size.height > ICON_HEIGHT) {
            size.height -= ICON_HEIGHT;
        }

        colsWidth = size.width / (colsA + colsB);
        // rowsA is 0 when count is less than totalCols (for example count 2 gives 0 rows of A and
        // 2 columns of B), and rowsB is 0 for a perfect square. The guards avoid dividing by zero.
        rowsAHeight = (rowsA == 0) ? 0 : size.height / rowsA;
        rowsBHeight = (rowsB == 0) ? 0 : size.height / rowsB;

        JInternalFrame[] frms = new JInternalFrame[countA];
        System.arraycopy(normalFrames, 0, frms, 0, frms.length);

        tileWindows(frms, rowsA, colsA, colsWidth, rowsAHeight, 0, 0);

        // Group B columns start to the right of the last group A column and use the same column
        // width.
        int startX = colsA * colsWidth;
        frms = new JInternalFrame[countB];
        System.arraycopy(normalFrames, countA, frms, 0, frms.length);
        tileWindows(frms, rowsB, colsB, colsWidth, rowsBHeight, startX, 0);

        // Frames that aren't tiled are only raised. A dialog is raised only when its parent frame
        // is selected, so dialogs of other frames stay behind.
        Iterator iterator = abnormalFrameList.iterator();
        while (iterator.hasNext()) {
            JInternalFrame frame = (JInternalFrame) iterator.next();
            if (frame instanceof InternalDialog) {
                if (((InternalDialog) frame).getParentInternalFrame().isSelected()) {
                    frame.toFront();
                }
            } else {
                frame.moveToFront();
            }
        }
    }
}
