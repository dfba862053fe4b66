package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * display the input error tip.
 */
public class TipComponent extends JComponent {
	private static final long serialVersionUID = 1L; 
	/**
	 * the default width.
	 */
	private static final int WIDTH = 10;
	/**
	 * the default height.
	 */
	private static final int HEIGHT = 21;
	/**
	 * the max width.
	 */
	private static final int MAX_WIDTH = 250;
	/**
	 * the default show time.
	 */
	private static final int DEFAULT_DELAY_TIME = 6000;
	/**
	 * used to display error tip.
	 */
	protected JTextComponent editor;
	/**
	 * the tip width.
	 */
	int tipWidth = WIDTH;
	/**
	 * the tip height.
	 */
	int tipHeight = HEIGHT;
	/**
	 * used when moving the tip component.
	 */
	private Point m_oldPos = null;
	/**
	 * get the message width, height.
	 */
	private FontMetrics m_metric = null;
	
	private transient IviewSwingTimer m_timer = null;

	/**
     * Creates the tip component.
     */
    public TipComponent() {
		super();
		setBorder(new PopupBorder());
		setLayout(new BorderLayout());
		setDoubleBuffered(true);
		setBackground(UIManager.getColor("ToolTip.background"));
		//define use default cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		editor = createTextComponent();
		editor.setBackground(UIManager.getColor("ToolTip.background"));
		editor.setForeground(UIManager.getColor("ToolTip.foreground"));
		editor.setFont(UIManager.getFont("ToolTip.font"));
		editor.setBorder(null);
		editor.setFocusable(false);
		add(editor);
		//get the width and height of text.
		Image image = new BufferedImage(WIDTH, WIDTH, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = image.getGraphics();
		m_metric = graphics.getFontMetrics(UIManager.getFont("ToolTip.font"));
		// Mouse events must be enabled so that processMouseEvent receives the presses and releases
		// used to drag the tip.
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		m_timer = new IviewSwingTimer(DEFAULT_DELAY_TIME, new TipActionListener());
	}

	/**
	 * override the method.but return false
	 * 
	 * @see javax.swing.JComponent#isFocusTraversable()
	 */
	public boolean isFocusTraversable() {
		return false;
	}

	/**
	 * dispose the tip component
	 */
	public void dispose() {
		if (this.getParent() != null) {
			this.setVisible(false);
			this.getParent().remove(this);
		}
	}

	/**
	 * Each call restarts the countdown, so the tip is disposed DEFAULT_DELAY_TIME (or the
	 * setDisplayTime value) after the last call.
	 */
	public void disposeLater() {
		m_timer.restart();
	}

	/**
	 * Sets the message location.
	 * 
	 * @param p_component
	 *            the Component to invoke the tip.
	 */
	public void setInvoker(Component p_component) {
		JRootPane rootPane = SwingUtilities.getRootPane(p_component);
		if (rootPane == null) {
			return;
		}
		JLayeredPane layeredPane = rootPane.getLayeredPane();
		// The component's bounds are in its parent's coordinates, so they are converted into the
		// layered pane's space before the tip is placed against it.
		Rectangle cRect = SwingUtilities.convertRectangle(p_component.getParent(), p_component.getBounds(), layeredPane);
		//get the container size.
		Dimension lDim = layeredPane.getSize();
		// The tip goes 5 pixels below the invoker first; if it would run past the bottom it goes 5
		// pixels above, and if that is negative it is aligned with the invoker's top and clamped
		// to the pane height.
		int posY = cRect.y + cRect.height + 5;
		//if the tip is outside the container,set to the top of the component.
		if (posY + tipHeight > lDim.height) {
			posY = cRect.y - tipHeight - 5;
			if (posY < 0) {
				posY = cRect.y;
				if (posY + tipHeight > lDim.height) {
					posY = lDim.height - tipHeight;
				}
			}
		}
		// Same fallback horizontally: 10 pixels right of the invoker's left edge, else to its
		// left, else aligned and clamped to the pane width.
		int posX = cRect.x + 10;
		if (posX + tipWidth > lDim.width) {
			posX = cRect.x - tipWidth - 5;
			if (posX < 0) {
				posX = cRect.x;
				if(posX + tipWidth > lDim.width){
					posX = lDim.width - tipWidth;
				}
			}
		}
		
		// tipWidth and tipHeight come from setText, so setText must be called before this for the
		// bounds to fit the message.
		setBounds(posX, posY, tipWidth, tipHeight);
		layeredPane.add(this, JLayeredPane.POPUP_LAYER, 0);
		// The tip is added hidden; callers show it with setVisible(true).
		setVisible(false);
	}

	/**
	 * Creates the component that will be added to the popup.
	 */
	protected JTextComponent createTextComponent() {
		JTextArea area = new JTextArea();
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		return area;
	}

	/**
	 * Sets the tip message and computes the tip size from its width.
	 * 
	 * @param message
	 *            the string to display
	 */
	public void setText(String message) {
		String mesg = message.trim();
		char[] temp = mesg.toCharArray();
		int lines = 1;
		//get the width by every character.
		tipWidth = m_metric.charsWidth(temp, 0, temp.length) + WIDTH;
		if (tipWidth > MAX_WIDTH) {
			tipWidth = MAX_WIDTH;
			lines = getLineCount(mesg);
		}
		int lineHeight = m_metric.getHeight();
		Insets insets = getInsets();
		// Height is lines times line height plus the border's top and bottom insets, minus one
		// leading, since there is no gap after the last line. For example, 2 lines of height 16
		// with leading 2 and insets 1 and 5 give 36.
		tipHeight =  lines * lineHeight + insets.bottom + insets.top - m_metric.getLeading();
		editor.setText(mesg);
	}

	/**
	 * Estimates how many wrapped lines the text needs at a usable width of MAX_WIDTH - 10 (240),
	 * splitting at spaces and keeping the spaces as tokens.
	 */
	private int getLineCount(String tip) {
		int count = 1;
		int lastTokenwidth = 0;
		StringTokenizer st = new StringTokenizer(tip, " ", true);
		StringBuffer sb = new StringBuffer(45);
		if (st.countTokens() == 1) {
			return lineCountWitoutSpace(tip);
		}
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			sb.append(token);
			if (m_metric.stringWidth(sb.toString()) > MAX_WIDTH - 10) {
				count++;
				sb.delete(0, sb.length());
				sb.append(token);
				// A single word wider than 240 cannot fit on one line, so its own break count is
				// added; the -1 accounts for the line already counted above.
				lastTokenwidth = m_metric.stringWidth(token) - (MAX_WIDTH - 10);
				if (lastTokenwidth > 0) {
					int increment = lineCountWitoutSpace(sb.toString());
					count = count + increment - 1;
				}
			}
		}
		return count;
	}

	/**
	 * Divides the text width by 240 and rounds up. For example, 500 pixels gives 3 lines and 480
	 * gives 2.
	 */
	private int lineCountWitoutSpace(String tip) {
		int count = 1;
		int currentWidth = m_metric.stringWidth(tip);
		if (currentWidth > MAX_WIDTH - 10) {
			int mod = currentWidth % (MAX_WIDTH - 10);
			count = currentWidth / (MAX_WIDTH - 10);
			if (mod == 0) {
				return count;
			}else {
				count += 1;
				return count;
			}
		}
		return count;
	}

	/**
	 * Sets the delay time set display time.you can set the display time when process display event.
	 * 
	 * @param displayTime
	 *            delay display time.(in milliseconds)
	 */
	public void setDisplayTime(int displayTime) {
		// Only the initial delay is changed, and it takes effect at the next restart from
		// disposeLater.
		m_timer.setInitialDelay(displayTime);
	}

	/**
	 * Check the event that occured on the tip and move it if necessary.
	 */
	public void processMouseEvent(MouseEvent event) {
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			m_oldPos = event.getPoint();
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			Component parent = getParent();
			
			// Moves the tip and keep it inside the bounds of the parent
			Point temp = new Point(event.getX() - m_oldPos.x, event.getY()
					- m_oldPos.y);
			temp = SwingUtilities.convertPoint(this, temp, parent);
			int xMax = temp.x + tipWidth;
			int yMax = temp.y + tipHeight;
			// Clamps the position so at least 2 pixels of the tip stay inside the parent on each
			// axis and the tip can still be grabbed.
			if (xMax <= 0) {
				temp.x = -1 * tipWidth + 2;
			} else if (temp.x >= parent.getWidth()) {
				temp.x = parent.getWidth() - 2;
			}
			if (yMax <= 0) {
				temp.y = -1 * tipHeight + 2;
			} else if (temp.y >= parent.getHeight()) {
				temp.y = parent.getHeight() - 2;
			}
			setLocation(temp);
		}
	}

	/**
	 * Inner class to draw the border of the tip.
	 */
	private class PopupBorder implements Border {
		/**
		 * the insets.
		 */
		private Insets insets = new Insets(1, 4, 5, 5);

		/**
		 * override method
		 * 
		 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
		 */
		public Insets getBorderInsets(Component c) {
			return insets;
		}

		/**
		 * override method
		 * 
		 * @see javax.swing.border.Border#isBorderOpaque()
		 */
		public boolean isBorderOpaque() {
			return true;
		}

		/**
		 * override method
		 * 
		 * @see javax.swing.border.Border#paintBorder(java.awt.Component,
		 *      java.awt.Graphics, int, int, int, int)
		 */
		public void paintBorder(Component c, Graphics g, int BorderX, int borderY,
				int width, int height) {
			g.setColor(Color.black);
			// Draws a black outline, then three rings in the background colour inside it; the
			// 3-pixel strip left on the right and bottom belongs to the 5-pixel insets.
			g.drawRect(0, 0, width - 3, height - 3);
			g.setColor(c.getBackground());
			g.drawRect(1, 1, width - 5, height - 5);
			g.drawRect(2, 2, width - 7, height - 7);
			g.drawRect(3, 3, width - 9, height - 9);
		}
	}

	/**
	 * When the delay time is up the tip component is disposed and the timer stopped.
	 */
	private class TipActionListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			dispose();
			m_timer.stop();
		}
	}

	public void addMouseListener(MouseListener l) {
		// Listeners also go on the editor, because the text area covers the tip and would
		// otherwise receive the mouse events.
		editor.addMouseListener(l);
		super.addMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		editor.addMouseMotionListener(l);
		super.addMouseMotionListener(l);
	}
	
	/**
	 * override method.
	 * 
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	public void setVisible(boolean aFlag) {
		if (aFlag) {
			// Standard tooltips are turned off while the tip is shown and turned back on when it
			// is hidden; this is a global setting for the shared manager.
			ToolTipManager.sharedInstance().setEnabled(false);
		}else {
			ToolTipManager.sharedInstance().setEnabled(true);
		}
		super.setVisible(aFlag);
	}

}
