/*
 * Paints a JTabbedPane's tabs with rounded top-left corners and a gradient fill on the selected
 * tab, extending a closeable Metal tab UI. paintTabBorder branches on tab placement and selection.
 * Unselected tabs first call checkFirstLastTab, which stores in two instance fields whether the
 * tab starts or ends its run. The private drawing helpers read those fields, so that call must
 * come before them. paintTabBackground fills only the selected tab with a polygon and then a
 * gradient through fillGradient, while calculateTabWidth, layoutCloseIcon and layoutLabel widen
 * tabs and shift the icon, title and close icon to fit that shape.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.templates.tabbedpane.CloseableMetalTabbedPaneUI;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Swing obtains this UI through the static createUI factory, and each call returns a new instance,
 * so the per-tab flags below belong to one tab pane's UI.
 */
public class TabbedPaneEclipseStyleUI extends CloseableMetalTabbedPaneUI {
	/**
	 * Used as one end of the selected-tab gradient for LEFT and RIGHT placement only.
	 */
	private final static Color BACKGROUND = new Color(231,235,255);
	/**
	 * Written by checkFirstLastTab and read by the drawing helpers; they hold the result for the
	 * last tab checked, so they are only current after checkFirstLastTab ran for the tab being
	 * painted.
	 */
	private boolean lastInrun = false;
    private boolean firstInrun = false;

    public static ComponentUI createUI(final JComponent c) {
        return new TabbedPaneEclipseStyleUI();
    }

    /**
     * Draws nothing unless first in run; otherwise steps the corner pixel by pixel from (x+4,y)
     * down to (x,y+5) and continues the left edge down to y+width, where callers pass the tab
     * height in the width slot.
     */
    private void drawFirstTab(Graphics g, int x, int y, int height, int width, boolean firstInrun) {
		if (firstInrun) {
			g.drawLine(x + 4, y, x + 5, y);
			g.drawLine(x + 3, y + 1, x + 3, y + 1);
			g.drawLine(x + 2, y + 2, x + 2, y + 2);
			g.drawLine(x + 1, y + 3, x + 1, y + 4);
			g.drawLine(x, y + 5, x, y + width);
		}
    }
	
    /**
     * Mirror of drawFirstTab for the right side: the corner steps from x+width-4 outwards to
     * x+width at y+5, then the edge runs down to y+height.
     */
    private void drawFirstTabRight(Graphics g, int x, int y, int width, int height, boolean firstInrun) {
		if (firstInrun) {
			g.drawLine(x + width - 4, y, x + width - 5, y);
			g.drawLine(x + width - 3, y + 1, x + width - 3, y + 1);
			g.drawLine(x + width - 2, y + 2, x + width - 2, y + 2);
			g.drawLine(x - 1 + width, y + 3, x  - 1 + width, y + 4);
			g.drawLine(x + width, y + 5, x + width, y  + height);
		}
    }

    /**
     * Called with the tab width in the height slot and the tab height in the width slot, so for a
     * last-in-run tab the added line is the bottom edge from x to x+w-1 at y+h.
     */
    private void drawDeSelectedTabbedPaneRight(Graphics g, int x, int y, int height, int width, boolean firstInrun, boolean lastInrun) {
		drawFirstTabRight(g, x, y, height, width, firstInrun );
		if (lastInrun) {
			g.drawLine(x, y + width, x + height - 1, y + width);
		}
	}
	
	/**
	 * Receives (w, h) as (height, width): a last tab gets a bottom edge and a right edge ending at
	 * y+h-1, while other tabs get a right edge stretched 20 pixels further, e.g. h=20 ends it at
	 * y+39 so it meets the tab below.
	 */
	private void drawDeSelectedTabbedPane(Graphics g, int x, int y, int height, int width, boolean firstInrun, boolean lastInrun) {
		drawFirstTab(g, x, y, height, width, firstInrun);
		if (lastInrun) {
			g.drawLine(x, y + width , x + height - 1, y + width);
			g.drawLine(x + height - 1, y, x + height - 1, y + (width - 1));
		} else { 
			g.drawLine(x + height - 1, y, x + height - 1, y + (width - 1) + 20);
		}
	}
	
	/**
	 * Rounded bottom-left corner stepping from (x+1,y+height-5) to (x+5,y+height-1), followed by
	 * the bottom edge from x+5 to x+width.
	 */
	private void drawBottomFirstTab(Graphics g, int x, int y, int height, int width) {
		g.drawLine(x + 1 , y + height - 5, x + 1, y + height - 4);
		g.drawLine(x + 2 , y + height - 3, x + 2, y + height - 3);
		g.drawLine(x + 3 , y + height - 2, x + 3, y + height - 2);
		g.drawLine(x + 4 , y + height - 1, x + 5, y + height - 1);
		g.drawLine(x + 5, y + height, x + width, y + height);
	}
	
	/**
	 * Same stepped top-left corner as drawFirstTab but unconditional; callers pass the tab height
	 * as width, so the left edge spans y+4 to y+h-1.
	 */
	private void drawTopFirstTab(Graphics g, int x, int y, int width) {
		g.drawLine(x + 4, y, x + 5, y);
		g.drawLine(x + 3, y + 1, x + 3, y + 1);
		g.drawLine(x + 2, y + 2, x + 2, y + 2);
		g.drawLine(x + 1, y + 3, x + 1, y + 4);
		g.drawLine(x, y + 4, x, y + (width - 1));
	}
	
	// Updates whether the tab is the first and/or the last one of its run
	private void checkFirstLastTab(int tabIndex) {
        int tabCount = tabPane.getTabCount();
        int run = getRunForTab( tabCount, tabIndex );
        lastInrun = ( tabIndex == lastTabInRun( tabCount, run ) );
        firstInrun = ( tabRuns[ run ] == tabIndex );
    }
    
	/**
	 * Turns on antialiasing for the whole border. The selected tab draws only some of its edges;
	 * unselected tabs pick their edges by first/last-in-run and by whether they sit before or
	 * after the selected index.
	 */
	protected void paintTabBorder(Graphics gx, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        Graphics2D g = (Graphics2D)gx;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor( lightHighlight );
        g.setColor( shadow );

        switch (tabPlacement) {
        case LEFT:
	        // Outside scroll layout, a selected tab flagged first in run has its border raised by
	        // one pixel.
	        if ( isSelected && firstInrun && (tabPane.getTabLayoutPolicy() != JTabbedPane.SCROLL_TAB_LAYOUT)) {
        		y -= 1;
        	}
            
        	if (isSelected) {
                // 面板選取矩形
        		g.drawLine(x + 7, y, x + w, y); //顶边
        		g.drawLine(x,  y + h,  x + w, y + h); //下边
        	} else {
        		// Has to run before drawLineForfirstInrun and the other helpers, which read the
        		// flags it sets.
        		checkFirstLastTab( tabIndex );
        		drawLineForfirstInrun(x, y, w, g );
        		// Tabs before the selected one draw their left edge through drawLineForlastInrun;
        		// tabs after it draw corner and right edge, plus a straight left edge at x when
        		// they are last in run or not first.
        		if (tabIndex < tabPane.getSelectedIndex()) { //If left side tab
        			drawLineForlastInrun(x, y, h, g);
        			drawDeSelectedTabbedPane(g, x, y, w, h, firstInrun, lastInrun);
	            } else if ( tabIndex > tabPane.getSelectedIndex() ) { //If right side tab
        	       	drawDeSelectedTabbedPane(g, x, y, w, h, firstInrun, lastInrun);
	        		
	        		if (lastInrun || !firstInrun) {
	        	        g.drawLine(x, y, x, y + h); //边
	        		} 
	            } else if ( tabIndex < tabPane.getSelectedIndex() && tabIndex == 0 ) {//If first tab
	            }
        	}
        	break;
        case BOTTOM:
            /*根据当前位置调整边框的起始x坐标，数值是根据观察得到，当前选中和未选中的边框两头的位置不一样
             * 需要进行偏移，否则的话未选中状态下没有被选中状态覆盖的线就露出来了。
             */ 
        	x = x - 1;
        	if (isSelected) {
                // 面板选取矩形
        		handleBottomSelectedPaintTabBorder(tabIndex, x, y, w, h, g);
        	} else {
        		checkFirstLastTab( tabIndex );
        		// The left edge stops 6 pixels above the bottom, leaving space for the rounded
        		// bottom corner.
        		if ( firstInrun ){// 当前为该区域第一个Tab
	        		g.drawLine(x, y + h - 6, x, y);
	        	} else {
	        		if ( lastInrun ) {// 所有区域最后一个Tab
	        			// In run 0 the top edge of a last tab moves up one pixel, e.g. y=100 draws
	        			// it at 99, while other runs keep it at 100.
	        			int shift = 0;
	        			if (getRunForTab(tabPane.getTabCount(), tabIndex) == 0) {
		        			shift = 1; 
	        			}
	        			g.drawLine(x, y - shift , x + w - 1, y - shift );
	        		}
	        	}
                 
        		// Left of the selected tab, drawLineBottomFirstTab draws corner or bottom; right
        		// of it, a corner or plain bottom edge is drawn, then the right edge at x+w.
        		if ( tabIndex < tabPane.getSelectedIndex() ) { //If left side tab
                	drawLineBottomFirstTab(x, y, w, h, g);
                } else if ( tabIndex > tabPane.getSelectedIndex() ){ //If right side tab
                    
                	if ( firstInrun ) { 
                		drawBottomFirstTab(g, x, y, h, w);
	                } else {
		                g.drawLine( x, y + h, x + w, y + h);
					}
        	
        			g.drawLine(x + w, y, x + w, y + (h - 1));
                }
        	}

    		break;
        case RIGHT:
        	handleRightCasePaintTabBorder(tabIndex, x, y, w, h, isSelected, g);
            break;
        case TOP:
        default:
            /*根据当前位置调整边框的起始x坐标，数值是根据观察得到，当前选中和未选中的边框两头的位置不一样
             * 需要进行偏移，否则的话未选中状态下没有被选中状态覆盖的线就露出来了。
             */ 
        	x = x - 1;
        	
			// 面板选取矩形
        	if (isSelected) {
        		
        		paintTopSelectedBorder(tabIndex, x, y, w, h, g);
				
        	} else { // 现在轮到面板没选中矩形

        		checkFirstLastTab( tabIndex );
        			
        		// In scroll layout a tab in the middle of its run gets back the pixel removed
        		// above, e.g. x=50 becomes 49 and then 50 again.
        		if ( !lastInrun && !firstInrun && (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)) {
						x++;
				}
				
	            // A first tab's top edge starts at x+6 so it does not cover the stepped corner
	            // drawn later.
	            if ( firstInrun )
	            	g.drawLine(x + 6, y, x + w, y);
	            else
	            	g.drawLine(x, y, x + w, y);
	            	
	            // A last tab also closes its bottom, again starting 6 pixels in.
	            if ( lastInrun )
	            	g.drawLine(x + 6, y + h, x + w, y + h);
	            	
	            if ( tabIndex < tabPane.getSelectedIndex() ) { //If left side tab
                	drawLineTopFirstTab(x, y, w, h, g);
                } else if ( tabIndex > tabPane.getSelectedIndex() ){ //If right side tab
                	if ( firstInrun ){ 
                		drawTopFirstTab(g, x, y, h);
                	}
	    	
	            	g.drawLine(x + w, y, x + w, y + (h - 1));
	        	}
        	}
			break;
        }
    }

	/**
	 * Left edge stops 6 pixels short of the bottom; the bottom edge ends 30 pixels before the
	 * right end with two short steps after it, and the remaining 30 pixels are added only when the
	 * tab is not last in its run.
	 */
	private void handleBottomSelectedPaintTabBorder(int tabIndex, int x, int y, int w, int h, Graphics2D g) {
		checkFirstLastTab( tabIndex );
        
		g.drawLine(x, y + h - 6, x, y);
        g.drawLine(x + 6, y + h, x + w - 30, y + h);
        g.drawLine(x + w - 26, y + h - 1, x + w - 27, y + h - 1);
        g.drawLine(x + w - 23, y + h - 2, x + w - 23, y + h - 2);

        if (!lastInrun) {
        	g.drawLine(x + w - 30, y + h, x + w, y + h);
        }    
	}

	/**
	 * A selected right-side tab gets a top edge ending 8 pixels short of its right end plus a full
	 * bottom edge; unselected tabs go to paintRightBorder.
	 */
	private void handleRightCasePaintTabBorder(int tabIndex, int x, int y, int w, int h, boolean isSelected, Graphics2D g) {
		 if ( isSelected && firstInrun && (tabPane.getTabLayoutPolicy() != JTabbedPane.SCROLL_TAB_LAYOUT)){
    		y -= 1;
		}
		
    	if (isSelected) {
	   		g.drawLine(x, y, x + w - 8, y);
	       	g.drawLine(x, y + h, x + w, y + h);
	       	
	        g.setColor( shadow );
    	} else {
    		paintRightBorder(tabIndex, x, y, w, h, g);
    	}
	}
	
	/**
	 * Left edge from y+4 down, topped by the rounded corner when first in run or by a straight
	 * 4-pixel segment otherwise; a last tab also gets a right edge reaching one pixel past the
	 * bottom.
	 */
	private void drawLineTopFirstTab(int x, int y, int w, int h, Graphics2D g) {
		g.drawLine(x, y + 4, x, y + h - 1);
		if ( firstInrun ) {
    		drawTopFirstTab(g, x, y, h);
    	} else {
            g.drawLine(x, y, x, y + 4); 
    	}
    	if ( lastInrun )
    		g.drawLine(x + w, y, x + w, y + h + 1);
	}
	
	/**
	 * A first tab that is not last stretches its bottom edge 10 pixels past its width, e.g. w=80
	 * reaches x+90; other tabs draw a 19-pixel left edge and a bottom edge reaching 12 pixels past
	 * the right end.
	 */
	private void drawLineBottomFirstTab(int x, int y, int w, int h, Graphics2D g) {
		int diff = w;
	
		if ( firstInrun ) {
			if ( !lastInrun )
				diff += 10; 
			drawBottomFirstTab(g, x, y, h, diff);
		
		} else {
			g.drawLine(x, y, x, y + 19);
	                
			g.drawLine(x, y + h, x + w + 12, y + h);
		}
	        
	}
    
	/**
	 * Both branches start 6 pixels down; the non-last case ends 5 pixels lower, e.g. h=20 ends at
	 * y+25 instead of y+20.
	 */
	private void drawLineForlastInrun(int x, int y, int h, Graphics2D g) {
		if ( lastInrun ) {
			g.drawLine( x, y + 6, x, y + h );
		} else {
			g.drawLine( x, y + 6, x, y + (h - 1) + 6 );
		}
	}
	
	/**
	 * A first tab's top edge begins 5 pixels in, leaving room for the corner.
	 */
	private void drawLineForfirstInrun(int x, int y, int w, Graphics2D g) {
		if ( firstInrun )
    		g.drawLine(x + 5, y, x + w - 1, y );
        else
        	g.drawLine(x, y, x + w - 1, y );
	}

	/**
	 * Refreshes the run flags, then draws the left edge from the bottom up to y+5, moved right by
	 * one for a last tab in scroll layout, and a top edge ending 26 pixels before the right end,
	 * or 6 before it for a last tab in PortalTabbedPaneUI. Example: x=0, w=100 gives a top edge
	 * from 6 to 74.
	 */
	private void paintTopSelectedBorder(int tabIndex, int x, int y, int w, int h, Graphics2D g) {
		checkFirstLastTab( tabIndex );
			
		if ( lastInrun && tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) { //最后一个Tab
			g.drawLine(x + 1, y + h, x + 1, y + 5);	
		} else
			g.drawLine(x, y + h, x, y + 5);
		
		if (lastInrun && this instanceof PortalTabbedPaneUI )
			g.drawLine(x + 6, y, x + w + 20 - 26, y);
		else 
			g.drawLine(x + 6, y, x + w - 26, y);
			
		if ( !(this instanceof PortalTabbedPaneUI) ) 
			g.drawLine(x + w - 24, y + 1, x + w - 24, y + 1);
			
		// Stepped top-left corner, same pixels as drawTopFirstTab without its vertical edge.
		g.drawLine(x + 4, y, x + 5, y);
		g.drawLine(x + 3, y + 1, x + 3, y + 1);
		g.drawLine(x + 2, y + 2, x + 2, y + 2);
		g.drawLine(x + 1, y + 3, x + 1, y + 4);
		
		// Adds a further top segment: the full width for a middle tab, x+6 to x+w for a first tab
		// with others after it, the same short span for a lone tab, and otherwise only the first
		// 15 pixels.
		if ( lastInrun ==  false && firstInrun == false ) { //当前既不为区域第一个又不是区域最后一个的Tab
			g.drawLine(x, y, x + w, y);
		} else if ( firstInrun && tabPane.getTabCount() > 1 && lastInrun == false) { //当前是区域第一个且有多于一个Tab且当前不是区域最后一个Tab
			g.drawLine(x + 6, y, x + w, y);
		} else if ( tabPane.getTabCount() == 1 ) { //Tab个数为1
			g.drawLine(x + 6, y, x + w - 26, y);
		} else { //当前Tab为区域最后一个Tab
			g.drawLine(x, y, x + 15, y);
		}
	}
    
	/**
	 * A first tab's top edge stops 5 pixels short and its right edge runs from y+5 to 7 pixels
	 * below the bottom; a middle tab also extends its right edge 7 pixels, while a last tab ends
	 * at y+h; corner and bottom edge come from drawDeSelectedTabbedPaneRight.
	 */
	private void paintRightBorder(int tabIndex, int x, int y, int w, int h, Graphics2D g) {
		 
		checkFirstLastTab( tabIndex );
        
			if ( firstInrun ) {
				g.drawLine(x, y, x + w - 5, y);
				g.drawLine(x + w, y + 5, x + w, y  + h + 7);
			} else {
				if ( lastInrun ) {
				 	g.drawLine(x, y, x + w, y);
					g.drawLine(x + w, y, x + w, y + h);
				} else {
					g.drawLine(x, y, x + w, y);
					g.drawLine(x + w, y, x + w, y + h + 7);
				}
		    }	
			drawDeSelectedTabbedPaneRight(g, x, y, w, h, firstInrun, lastInrun);
        
	}
    
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] tabRects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        Graphics2D g2d = (Graphics2D)g;
        if ( tabPane.hasFocus() && isSelected ) {
            Rectangle tabRect = rects[tabIndex];
	            
	        g2d.setColor(UIManager.getColor("CheckBox.focus"));

            g2d.translate(tabRect.x, tabRect.y);
            int right = tabRect.width - 1;
            int bottom = tabRect.height - 1;
            int leftX = right - 37;
            
            g2d.drawLine(leftX, bottom - 2, 7, bottom - 2);
            g2d.translate(-tabRect.x, -tabRect.y);
        }
    }
    
    /**
     * Unselected tabs return at once and keep the pane's own background; only the selected tab is
     * filled.
     */
    protected void paintTabBackground(final Graphics g, final int placement, final int tabIndex, final int xx, final int yy, final int w, final int h, final boolean isSelected) {
    	int x = xx;
    	int y = yy;
    	if (!isSelected) {
    		return;
    	}
    	
    	Graphics2D g2d = (Graphics2D)g;
		Color col1 = Color.white;
		Color col2 = new Color(155,185,230);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		switch (placement) {
		case SwingConstants.LEFT:
			// Outline with a stepped top-left corner, matching the border drawn in paintTabBorder.
			int[] xpointsLeft = new int[] { x + 1, x + 1, x + 2, x + 2, x + 3, x + 5, x + 6, x + 7, x + w, x + w};
			int[] ypointsLeft = new int[] { y + h, y + 6, y + 5, y + 4, y + 3, y + 1, y + 1, y, y, y + h };
			int npointsLeft = xpointsLeft.length;

			Polygon pulApLeft = new Polygon(xpointsLeft, ypointsLeft, npointsLeft);

			// The same polygon is filled one pixel to the left and one to the right in the current
			// colour, widening the fill by a pixel on each side before the gradient covers the
			// unshifted shape.
			Polygon pulAntialiasLeft = new Polygon(xpointsLeft, ypointsLeft, npointsLeft);
			pulAntialiasLeft.translate(-1, 0 );
			g.fillPolygon(pulAntialiasLeft);
			pulAntialiasLeft.translate(2, 0 );
			g.fillPolygon(pulAntialiasLeft);
		
			fillGradient(g2d, pulApLeft, col2, BACKGROUND, false);
			break;
		case SwingConstants.RIGHT:
			// Outline for right placement, with the stepped corner at the top-right.
			int[] xpointsRight = new int[] { x , x , x + w - 8, x + w - 7, x + w - 6, x + w - 5, x + w - 4, x + w - 3, x + w - 2, x + w - 1, x + w - 1, x + w, x + w};
			int[] ypointsRight = new int[] { y + h, y , y, y, y + 1, y + 2, y + 2, y + 3, y + 4, y + 6, y + 5, y + 9, y + h};
			int npointsRight = xpointsRight.length;

			Polygon pulApRight = new Polygon(xpointsRight, ypointsRight, npointsRight);

			Polygon pulAntialiasRight = new Polygon(xpointsRight, ypointsRight, npointsRight);
			pulAntialiasRight.translate(-1, 0 );
			g.fillPolygon(pulAntialiasRight);
			pulAntialiasRight.translate(2, 0 );
			g.fillPolygon(pulAntialiasRight);
			
			fillGradient(g2d, pulApRight, BACKGROUND, col2, false);
			break;
		case SwingConstants.BOTTOM:
			// Outline for bottom placement: rounded bottom-left corner, then a right side stepping
			// up from x+w-30 to the top at x+w.
			int[] xpointsBottom = new int[] { x, x, x + 1, x + 1, x + 2, x + 4, x + 5, x + 6, x + w - 30, x + w - 29, x + w - 26, x + w - 25, x + w - 23, x + w - 22, x + w - 21, x + w - 20, x + w - 11, x + w - 9, x + w - 8, x + w - 5, x + w - 4, x + w - 1, x + w};
			int[] ypointsBottom = new int[] { y, y + h - 6, y + h - 5, y + h - 4, y + h - 3, y + h - 1, y + h - 1, y + h, y + h, y + h - 1, y + h - 1, y +h -2, y + h - 2, y + h -3, y + h -3, y + h -4, y + 5, y + 4, y + 3, y + 2, y + 1, y + 1, y    };
			int npointsBottom = ypointsBottom.length;

			Polygon pulApBottom = new Polygon(xpointsBottom, ypointsBottom, npointsBottom);

			Polygon pulAntialiasBottom = new Polygon(xpointsBottom, ypointsBottom, npointsBottom);
			pulAntialiasBottom.translate(-1, 0 );
			g.fillPolygon(pulAntialiasBottom);
			pulAntialiasBottom.translate(2, 0 );
			g.fillPolygon(pulAntialiasBottom);
			
			fillGradient(g2d, pulApBottom, col2, col1, true);
			break;
		case SwingConstants.TOP:
		default:
			// Outline for top placement: rounded top-left corner, a few steps down from x+w-30,
			// then a slope reaching the bottom at x+w. It is filled plainly first, then overlaid
			// by a white-to-blue vertical gradient.
			int[] xpoints = new int[] { x, x, x + 1, x + 1, x + 4, x + 5, x + 6, x + w - 30, x + w - 29, x + w - 26, x + w - 25, x + w - 24, x + w - 22, x + w - 21, x + w - 20, x + w - 11, x + w - 9, x + w - 8, x + w - 5, x + w};
			int[] ypoints = new int[] { y + h, y + 6, y + 5, y + 4, y + 1, y + 1, y, y, y + 1, y + 1, y + 2, y + 2, y + 3, y +4, y + 5, y + h -5, y + h -4, y + h -3, y +h -2, y + h };
			int npoints = xpoints.length;;
		
			Polygon pul = new Polygon(xpoints, ypoints, npoints);
           			  
				g.fillPolygon(pul);

				fillGradient(g2d, pul, col1, col2, true);
			break;
		}
    }
    
    /**
     * Splits rect in halves with a shift, so odd sizes drop a line: height 21 gives halves of 10
     * at y and y+10, leaving row y+20 unpainted. HORIZONTAL fades translucent white to clear in
     * the top half and clear to translucent black in the bottom half; other values split left and
     * right.
     */
    public static void fillGradient(final Graphics g, final Rectangle rect, final int orientatation) {
        Graphics2D g2d = (Graphics2D) g;
        Color col1 = new Color(255, 255, 255, 0);
        Color col2 = new Color(255, 255, 255, 48);
        Color col3 = new Color(0, 0, 0, 0);
        Color col4 = new Color(0, 0, 0, 32);
        if (orientatation == SwingConstants.HORIZONTAL) {
            Shape clip = new Rectangle(rect.x, rect.y, rect.width, rect.height >> 1);
            fillGradient(g2d, clip, col2, col1, true);

            clip = new Rectangle(rect.x, rect.y + (rect.height >> 1), rect.width, rect.height >> 1);
            fillGradient(g2d, clip, col3, col4, true);
        } else {
            Shape clip = new Rectangle(rect.x, rect.y, rect.width >> 1, rect.height);
            fillGradient(g2d, clip, col2, col1, false);

            clip = new Rectangle(rect.x + (rect.width >> 1), rect.y, rect.width >> 1, rect.height);
            fillGradient(g2d, clip, col3, col4, false);
        }
    }
    
	/**
	 * The gradient runs from the shape's bounding-box corner down its height or across its width
	 * and is cyclic; the previous paint is restored afterwards so callers' later fills are
	 * unaffected.
	 */
	public static void fillGradient(final Graphics2D g2d, final Shape clip, final Color startClr, final Color endClr, final boolean bVerticalDirect) {

		Rectangle rect = clip.getBounds();

		GradientPaint gradientPaint = null;
        if (bVerticalDirect) {
            gradientPaint = new GradientPaint(rect.x, rect.y, startClr, rect.x, rect.height + rect.y, endClr, true);
        } else {
            gradientPaint = new GradientPaint(rect.x, rect.y, startClr, rect.width + rect.x, rect.y, endClr, true);
        }

		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(gradientPaint);
		g2d.fill(clip);
		g2d.setPaint(oldPaint);
    }
    
	/**
	 * For side placement an empty-titled tab without close icon is 7 pixels narrower; for top or
	 * bottom it is 14 wider, a selected tab 25 wider unless this is a PortalTabbedPaneUI, and
	 * others 5 wider, e.g. 60 becomes 85 selected and 65 unselected.
	 */
	protected int calculateTabWidth(final int tabPlacement, final int tabIndex, final FontMetrics metrics) {
        int w = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
        Icon clseIcon = getCloseIconForTab(tabIndex);
        if ((tabPlacement == SwingConstants.LEFT ) || (tabPlacement == SwingConstants.RIGHT)) {
            if (null == clseIcon && "".equals(tabPane.getTitleAt(tabIndex))) {
            	return w - 7;
        	}
            return w;
        } else {
            if (null == clseIcon && "".equals(tabPane.getTitleAt(tabIndex))) {
        		w += 14;
        	} else {
        		if ((tabPane.getSelectedIndex() == tabIndex) && !((Object)this instanceof PortalTabbedPaneUI) ) {
        			w += 25; 		
        		} else {
					w += 5;
				}
        	}
        }
		return w;
    }
    
	/**
	 * Runs after the superclass layout and only shifts x: 5 left for side placement, and for top
	 * or bottom 22 left when selected, inside the 25 pixels calculateTabWidth added, or 2
	 * otherwise.
	 */
	protected void layoutCloseIcon(final int tabPlacement, final int tabIndex, final Rectangle iconRect, final Rectangle textRect, final Rectangle closeIconRect, final boolean isSelected) {
        super.layoutCloseIcon(tabPlacement,tabIndex,iconRect,textRect,closeIconRect,isSelected);
        if ((tabPlacement == SwingConstants.LEFT) || (tabPlacement == SwingConstants.RIGHT)) {
            closeIconRect.x -= 5;
        } else {
            if (isSelected) {
        		closeIconRect.x -= 22;
        	} else {
				closeIconRect.x -= 2;	
			}	
        }
    }
    
	/**
	 * Shifts the layout computed by the superclass to the left by fixed offsets: an empty-titled
	 * tab without close icon moves only its icon, by 2 for side tabs or 14 otherwise, and top or
	 * bottom tabs move icon and text further when selected than when not.
	 */
	protected void layoutLabel( final int tabPlacement, FontMetrics metrics, int tabIndex, String titile, Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        super.layoutLabel(tabPlacement, metrics, tabIndex, titile, icon, tabRect, iconRect, textRect, isSelected );
        Icon clseIcon = getCloseIconForTab(tabIndex);
        if ((tabPlacement == SwingConstants.LEFT) || (tabPlacement == SwingConstants.RIGHT)) {
            if (null == clseIcon && "".equals(titile)) {
        		iconRect.x -= 2;
        	} else {
        		iconRect.x -= 3; //icon position
        		textRect.x -= 2; //text position
			}
		} else {
			if (clseIcon == null && "".equals(titile)) {
        		iconRect.x -= 14;
        	} else if ( isSelected ) {
        		iconRect.x -= 18;
        		textRect.x -= 15;
        	} else {
        		iconRect.x -= 8;
        		textRect.x -= 4;  
        	}
		}
    }
}
