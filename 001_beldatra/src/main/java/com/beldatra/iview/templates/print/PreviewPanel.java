package com.beldatra.iview.templates.print;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

final class PreviewPanel extends JPanel {

  /*UUID*/
  private static final long serialVersionUID = 1L;

  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      PreviewDialog.class,  "IVIEW");

  private static final double HALF_UNIT = 0.5;

  private static final double DEFAULT_SCALE = 0.6;


  private Pageable pageable = null;

  private int currentPage = 0;

  private double scale = DEFAULT_SCALE;
  
  private JScrollPane jScrollPane = null;
  
  
  /**
   * Constructor method
   * 
   * @param originalPageable --
   *          target pageable
   */
  PreviewPanel(Pageable originalPageable) {
    super();
    this.pageable = originalPageable;
    Color _color = new Color(128, 128, 128);
    setBackground(_color);
  }

  public JScrollPane getScrollPane()
  {
  	if(jScrollPane == null)
  	{
  		jScrollPane=new JScrollPane();
  		JViewport jViewport = jScrollPane.getViewport();
  		jViewport.add(this);
  		
  	}
    return jScrollPane;
  }  
  
  /**
   * Method desc: Set Scale
   * 
   * @param needScale -- reset value
   */
  public void setScale(double needScale) {
    // A negative scale falls back to 1; zero is allowed and draws nothing.
    scale = needScale >= 0 ? needScale : 1;
  }

  /**
   * Method desc: Get Scale
   * 
   * @return double -- scale
   */
  public double getScale() {
    return scale;
  }

  /**
   * Override paintComponent method
   * 
   * @param graphics --
   *          graphics
   */
  public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2d = (Graphics2D)graphics;

    g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_ON);

    // get the page
    PageFormat pageFormat = null;
    // If the page format cannot be obtained, painting stops after the background has been cleared.
    try {
		try {
			pageFormat = pageable.getPageFormat(currentPage);
		} catch (Exception e) {
			throw new ImapClientException(
					e);
		}
	} catch (ImapClientException ex) {
		return;
	} 
    double px = pageFormat.getWidth();
    double py = pageFormat.getHeight();
    double sx = getWidth();
    double sy = getHeight();
    //scale the page to window
    double offX = HALF_UNIT * (sx - scale * px);
    double offY = HALF_UNIT * (sy - scale * py);
    g2d.translate(offX, offY);
    g2d.scale(scale, scale);

    // shadow image of page
    Rectangle2D page = new Rectangle2D.Double(0, 0, px, py);
    g2d.setPaint(Color.white);
    g2d.fill(page);
    g2d.setPaint(Color.black);
    g2d.draw(page);
    boolean oldValue = false;
    Printable p = pageable.getPrintable(currentPage);
    if (p instanceof TablePrintImpl) {
      try {    	
    	// Sleeping is turned off while the page renders on screen and restored afterward; if print
    	// throws, the old value is not restored.
    	oldValue = ((TablePrintImpl)p).getIsNeedSleep();
        ((TablePrintImpl)p).setIsNeedSleep(false);
        p.print((Graphics)g2d, pageFormat, currentPage);
        ((TablePrintImpl)p).setIsNeedSleep(oldValue);
      } catch (PrinterException e) {
				// Let's at least get something on the screen!
				LOGGER.trace(e.getMessage(),e);
				// On a print failure a cross is drawn so the failure is visible on the page.
				g2d.draw(new Line2D.Double(0, 0, px, py));
				g2d.draw(new Line2D.Double(0, px, 0, py));
			}
    } else if (p instanceof MultiTablePrintImpl) {
      try {
      	oldValue = ((MultiTablePrintImpl)p).getIsNeedSleep();
        ((MultiTablePrintImpl)p).setIsNeedSleep(false);
        p.print((Graphics)g2d, pageFormat, currentPage);
        ((MultiTablePrintImpl)p).setIsNeedSleep(oldValue);      	
      } catch (PrinterException e) {
				// Let's at least get something on the screen
				LOGGER.trace(e);
				g2d.draw(new Line2D.Double(0, 0, px, py));
				g2d.draw(new Line2D.Double(0, px, 0, py));
	  } 
    } else {
      try {
        p.print((Graphics)g2d, pageFormat, currentPage);
      } catch (PrinterException e) {
		// Let's at least get something on the screen
		LOGGER.trace(e.getMessage(),e);
		g2d.draw(new Line2D.Double(0, 0, px, py));
		g2d.draw(new Line2D.Double(0, px, 0, py));
	}
    }

    // The transform is undone in reverse order so later painting on this Graphics is not offset.
    g2d.scale(1 / scale, 1 / scale);
    g2d.translate(-offX, -offY);
    // The preferred size follows the scaled page, so the scroll pane can scroll it; revalidate
    // updates the layout.
    setPreferredSize(new Dimension((int)(px * scale), (int)(py * scale)));

    revalidate();
  }

  /**
   * Method desc: Click previous button,next button
   * 
   * @param numberOfPages -- count of pages to move, negative to go back
   */
  public void flipPage(int numberOfPages) {
    int newPage = currentPage + numberOfPages;
    // Moves that go out of range are ignored and leave the current page unchanged.
    if (0 <= newPage && newPage < pageable.getNumberOfPages()) {
      currentPage = newPage;
      repaint();
    }
  }

  /**
   * Method desc: check if it has next page or not
   * 
   * @return boolean -- true-has next page,return true,false-doesn't has next
   *         ,return false
   */
  public boolean hasNext() {
    if (currentPage == pageable.getNumberOfPages() - 1) {
      return false;
    }
    return true;
  }

  /**
   * Method desc: check if it has previous page or not
   * 
   * @return boolean -- true-has previous page,return true,false-doesn't has
   *         previous ,return false
   */
  public boolean hasPrevious() {
    if (currentPage == 0) {
      return false;
    }
    return true;
  }

  public int getCurrentPage() {
    return currentPage;
  }
  
  public void resetPreview(Pageable pageable){
    this.pageable = pageable;
    // The view returns to the first page because the old index may not exist in the new pageable.
    currentPage = 0;
  }
 
}
