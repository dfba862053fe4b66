/*
 * Draws a tooltip-like callout: a polygon body with a pointed tip, holding a read-only,
 * word-wrapped text area and a close icon. setBubbleText stores the text; resize measures it into
 * a preferred size, and reShape builds the polygon from that size. showBubble records the invoker,
 * registers a hierarchy-bounds listener, and adds the bubble to the root pane's popup layer.
 * updateBounds places the bubble above the invoker, or flips it below (SOUTH) when it would run
 * off the top, and runs again on each paint and on every ancestor move or resize. The close icon
 * hides the bubble, and contains limits mouse hit-testing to the polygon.
 */
package com.beldatra.iview.templates.bubble;

import com.beldatra.imap12.util.CapsLockTipBubble;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.EventListener;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class's objects are used to display information like a balloon tip or a
 * hint tip about some components below.<BR>
 * It's very same as <CODE>javax.swing.Tooltip</CODE>, but a lot of can be
 * customized, such as components, caption position, etc.
 */
public class BubbleComponent extends JComponent implements SwingConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * The cast unboxes the UIManager value, so this key must hold an Integer when the class is
	 * initialised, or class loading fails with a NullPointerException.
	 */
	protected static final int ARROW_HEIGHT = (Integer) UIManager.get("BubbleComponent.arrowHeight");
	private static final int MAX_WIDTH = 200;
	private static final int DEFAULT_WIDTH = (Integer) UIManager.get("BubbleComponent.defaultWidth");
	private static final int DEFAULT_HEIGHT = 36;
	/**
	 * Outline colours used by paint when the aui2 look and feel flag is on.
	 */
	private static final Color[] ACTIVE_BORDER_COLOR = 
			new Color[] { 
		        new Color(249, 249, 249),
	    	    new Color(233, 233, 233),
	    	    new Color(213, 213, 213)
	         };
	protected static final int INVERT_ANGLE = 180;
	/**
	 * Vertical overlap with the invoker: for TOP the bubble's bottom edge ends 8 px below the
	 * invoker's top.
	 */
	protected static final int TIP_DIP = 8;
	
	
	protected final int x = 0;
	protected final int y = 0;
	protected final int dogear = 5;
	protected int width = DEFAULT_WIDTH;
	protected int height = DEFAULT_HEIGHT;
	/**
	 * Polygon is always built from all 11 slots; the aui2 branch of reShape fills only the first
	 * seven.
	 */
	protected final int npoints = 11;
	protected int[] xpoints = new int[npoints];
	protected int[] ypoints = new int[npoints];
	/**
	 * Rebuilt by reShape and used for filling, outlining and hit-testing.
	 */
	protected transient Shape shape = null;
	protected JTextArea textArea = new JTextArea();
	/**
	 * Offset of the text area; preferred size adds left+right and top+bottom around the text, and
	 * the larger bottom inset leaves room for the tip.
	 */
	protected Insets insets = new Insets(10, 20, 30, 25);

	protected BubbleCloseIcon label = null;
	protected Component invoker = null;
	/**
	 * Either TOP or SOUTH, chosen by updateBounds from the space above the invoker.
	 */
	protected int position = TOP;
	
	private FontMetrics stringMeasure = null;
	private String text = " ";
	private Font font = UIManager.getFont("Label.font");
	private transient HierarchyBoundsListener boundsUpdater = new BubbleBoundUpdater();

	/**
	 * Constructor of the <CODE>BubbleComponent</CODE>, with empty text displayed
	 * on it.
	 */
	public BubbleComponent() {
		// With no layout manager, the children stay where resize and updateBounds put them with
		// setLocation and setBounds.
		setLayout(null);
		setDoubleBuffered(true);
		textArea.setLocation(insets.left, insets.top);
		textArea.setFont(font);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(false);
		textArea.setFocusable(false);
		label = new BubbleCloseIcon();
		label.addIconCloseListener(new IconCloseListener() {
			@Override
			public void close() {
				hideBubble();
			}
		});
		label.setIcon(label);
		add(label);
		add(textArea);
		setOpaque(false);
		// Mouse events are delivered even with no listener attached, and contains restricts them
		// to the polygon.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		// resize must come first because reShape reads the preferred size it sets.
		resize();
		reShape();
	}

	/**
	 * Assign text to be shown by this <CODE>BubbleComponent</CODE> on the
	 * balloon.
	 * 
	 * @param s
	 *            the text to be displayed by the balloon.
	 * @throws IllegalArgumentException
	 *             if the parameter s is <CODE>null</CODE>
	 */
	public void setBubbleText(String s) {
		if (null == s) {
			throw new IllegalArgumentException("Only String is allowed");
		}
		text = s;
		resize();
		reShape();
	}

	/**
	 * Get the insets of this <CODE>BubbleComponent</CODE>.
	 * 
	 * @return the <CODE>insets</CODE> of this <CODE>BubbleComponent</CODE> .
	 */
	@Override
	public Insets getInsets() {
		return insets;
	}
	/**
	 * Based on the text assigned to this <CODE>BubbleComponent</CODE>, this
	 * function is used to adjust the size of this component accordingly to get
	 * preferred size properly.
	 */
	private void resize() {
		// Height comes from counting '\n' in the normalised text, minus one for a trailing
		// newline, plus one, e.g. "a\nb\n" gives 2 - 1 + 1 = 2 rows.
		String wrappedText = ScreenToolKit.getLineWrapString(text, MAX_WIDTH, font);
		if (wrappedText.length() == 0) {
			width = 0;
			height = 0;
		}
		String lineSeparator = CommonUtil.getSystemProperty("line.separator");
		StringTokenizer lineTokenizer = new StringTokenizer(wrappedText, lineSeparator);
		int tokenNum = lineTokenizer.countTokens();
		String[] lines = new String[tokenNum];
		for (int index = 0; index < lines.length; index++) {
			lines[index] = lineTokenizer.nextToken();
		}
		// Creates stringMeasure; the metrics below would be null without this call.
		setFont(font);
		int rowCount = 0;
		String retString = null;
		retString = String.valueOf('\n');
		wrappedText = CommonUtil.getNormalizedString(wrappedText);
		int index = 0;
		while ((index = wrappedText.indexOf(retString, index)) >= 0) {
			rowCount++;
			index++;
		}
		if (CommonUtil.checkEndsWith(wrappedText, retString)) {
			rowCount--;
		}
		rowCount++;
		int areaHeight = stringMeasure.getHeight() * rowCount;
		int textAreaWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			if (textAreaWidth < stringMeasure.stringWidth(lines[i])) {
				textAreaWidth = stringMeasure.stringWidth(lines[i]);
			}
		}
		// Width is the widest wrapped line, but never less than DEFAULT_WIDTH.
		textAreaWidth = textAreaWidth < DEFAULT_WIDTH ? DEFAULT_WIDTH : textAreaWidth;
		// Other bubbles are raised to at least DEFAULT_HEIGHT (36); for this subclass only a
		// one-line minimum applies.
		if (this instanceof com.beldatra.imap12.util.CapsLockTipBubble) { 
			areaHeight = areaHeight < stringMeasure.getHeight() ? DEFAULT_HEIGHT : areaHeight;
		} else {
			areaHeight = areaHeight < DEFAULT_HEIGHT ? DEFAULT_HEIGHT : areaHeight;
		}
		textArea.setSize(new Dimension(textAreaWidth + 
				UIManager.getInt("BubbleComponent.textAreaDimension"), 
				areaHeight + UIManager.getInt("BubbleComponent.textAreaDimension")));
		textArea.setText(text);
		label.setBounds(getWidth() - 18, 6, label.getIconWidth() + 6, label.getIconHeight() + 8);
		// E.g. a widest line of 120 px (if at least DEFAULT_WIDTH) and 2 rows of 15 px: height 30
		// rises to 36, so the preferred size is 165 x 76 with these insets.
		setPreferredSize(new Dimension(textAreaWidth + insets.left + insets.right,
				areaHeight + insets.top + insets.bottom));
	}

	/**
	 * Set the font of text displayed on this <CODE>BubbleComponent</CODE>.
	 * 
	 * @param f
	 *            the font of text displayed on this <CODE>BubbleComponent</CODE>
	 *            .
	 */
	@Override
	public void setFont(Font f) {
		// A null font is ignored. Metrics come from a scratch image, so text can be measured
		// before the component is displayable.
		if (null != f) {
			super.setFont(f);
			Image img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
			Graphics gg = img.getGraphics();
			stringMeasure = gg.getFontMetrics(f);
		}
	}

	protected void reShape() {
		// One pixel less, so the right and bottom outline edges stay inside the preferred size.
		width = getPreferredSize().width - 1;
		height = getPreferredSize().height - 1;
		boolean isAui2Enable = UIManager.getBoolean("global.aui2laf.enabled");
		// Seven-point outline: a rectangle whose bottom edge sits at height-19, with a tip from x
		// width-33 down to (width-27, height-11) and back up at width-21 (dogear 5, so 4*5 = 20).
		if (isAui2Enable) {
			xpoints[0] = x;
			xpoints[1] = x;
			xpoints[2] = width - 4 * dogear - 13;
			xpoints[3] = width - 4 * dogear - 7;
			xpoints[4] = width - 4 * dogear - 1;
			xpoints[5] = width - 1;
			xpoints[6] = width - 1;
			ypoints[0] = y;
			ypoints[1] = height - 19;
			ypoints[2] = height - 19;
			ypoints[3] = height - 11;
			ypoints[4] = height - 19;
			ypoints[5] = height - 19;
			ypoints[6] = y;

		} else {
			// Rectangle with 5 px cut corners, and a right-angled tip dropping from x width-33 to
			// (width-15, height-1) and rising straight back up.
			xpoints[0] = dogear;
			xpoints[1] = x;
			xpoints[2] = x;
			xpoints[3] = x + dogear;
			xpoints[4] = width - 4 * dogear - 13;
			xpoints[5] = width - 15;
			xpoints[6] = width - 15;
			xpoints[7] = width - 1 - dogear;
			xpoints[8] = width - 1;
			xpoints[9] = width - 1;
			xpoints[10] = width - 1 - dogear;
			ypoints[0] = y;
			ypoints[1] = y + dogear;
			ypoints[2] = height - 19 - dogear;
			ypoints[3] = height - 19;
			ypoints[4] = height - 19;
			ypoints[5] = height - 1;
			ypoints[6] = height - 19;
			ypoints[7] = height - 19;
			ypoints[8] = height - 19 - dogear;
			ypoints[9] = y + dogear;
			ypoints[10] = y;
		}
		shape = new Polygon(xpoints, ypoints, npoints);
		// Rotating 180° about the centre puts the tip at the upper left, pointing at an invoker
		// above.
		if (position == SOUTH) {
			AffineTransform tf = new AffineTransform();
			tf.translate(width / 2, height / 2);
			tf.rotate(Math.toRadians(INVERT_ANGLE));
			tf.translate(-(width / 2), -(height / 2));
			shape = tf.createTransformedShape(shape);
		}
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Re-places and reshapes the bubble on every paint, then fills the body and outlines it;
		// super.paint draws the children on top.
		updateBounds();
		g2.setColor(UIManager.getColor("text"));
		g2.fill(shape);
		if (true == UIManager.getBoolean("global.aui2laf.enabled")) {
			// After the loop, the last array colour is the one used for the outline.
			for (int i = 0; i < ACTIVE_BORDER_COLOR.length; ++i) {
				g2.setColor(ACTIVE_BORDER_COLOR[i]);
			}
		} else {
			g2.setColor(Color.black);
		}
		g2.draw(shape);
		super.paint(g2);
	}

	@Override
	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	@Override
	public boolean contains(int x, int y) {
		// Points outside the polygon, such as the cut corners, are not part of the component.
		return shape.contains(x, y);
	}

	/**
	 * Does nothing when the invoker has no root pane. Otherwise it puts the bubble at index 0 of
	 * the popup layer, hidden until showBubble shows it.
	 */
	private void setInvoker(Component invoker) {
		JLayeredPane postLayer = updateBounds();
		if (postLayer != null) {
			checkAndAddHierarchyBoundsListener(postLayer);
			resize();
			reShape();
			postLayer.add(this, JLayeredPane.POPUP_LAYER, 0);
			setVisible(false);
		}
	}
	/**
	 * Converts the invoker's location into layered-pane coordinates. E.g. invoker y 20 and bubble
	 * height 76 give 20 - 76 + 8 = -48 < 0, so it flips to SOUTH.
	 */
	protected JLayeredPane updateBounds() {
		JRootPane rootPane = SwingUtilities.getRootPane(invoker);
		if (rootPane == null) {
			return null;
		}
		JLayeredPane lyp = rootPane.getLayeredPane();
		Point location = invoker.getLocation();
		location = SwingUtilities.convertPoint(invoker.getParent(), location, lyp);
		int bubbleW = getPreferredSize().width;
		int bubbleH = getPreferredSize().height;
		if (location.y - bubbleH + TIP_DIP < 0) {
			position = SOUTH;
			AffineTransform tf = new AffineTransform();
			tf.translate(bubbleW / 2, bubbleH / 2);
			tf.rotate(Math.toRadians(INVERT_ANGLE));
			tf.translate(-(bubbleW / 2), -(bubbleH / 2));
			shape = tf.createTransformedShape(shape);
		} else {
			position = TOP;
		}
		if (position == TOP) {
			textArea.setLocation(insets.left, insets.top);
			label.setBounds(getWidth() - 18, 6, label.getIconWidth() + 6, label.getIconHeight() + 8);
			// x puts the tip apex (at bubble x + bubbleW - 16) at the invoker's centre minus one
			// pixel.
			setBounds(location.x - bubbleW + invoker.getWidth() / 2 + 15, 
					location.y - bubbleH + TIP_DIP, bubbleW, bubbleH);
		} else if (position == SOUTH) {
			// With the tip now on top, the text and close icon move down to clear it. x puts the
			// rotated tip (15 px from the left) at the invoker's centre.
			textArea.setLocation(insets.left, insets.top + 19);
			label.setBounds(getWidth() - 18, insets.top + 12,
					label.getIconWidth() + 6, label.getIconHeight() + 8);
			setBounds(location.x + invoker.getWidth() / 2 - 15,
					location.y + invoker.getHeight() - TIP_DIP, bubbleW, bubbleH);
		}
		// Rebuilds the polygon for the chosen position.
		reShape();
		return lyp;
	}
	private void hideBubble() {
		if (null != invoker) {
			invoker.removeHierarchyBoundsListener(boundsUpdater);
		}
		setVisible(false);
	}

	/**
	 * Compares by identity, so repeated showBubble calls on the same component do not stack the
	 * listener.
	 */
	private void checkAndAddHierarchyBoundsListener(Component invoker) {
		boolean update = true;
		EventListener[] listeners = invoker.getListeners(HierarchyBoundsListener.class);
		for (int i = 0; i < listeners.length; ++i) {
			if (listeners[i] == boundsUpdater) {
				update = false;
				break;
			}
		}
		if (update) {
			invoker.addHierarchyBoundsListener(boundsUpdater);
		}
	}

	/**
	 * Show this bubble component on specified <Code>Component</Code>, which is
	 * called 'invoker' of this bubble component.
	 * 
	 * @param c
	 *            the <CODE>Component</CODE> this bubble invoked.
	 * @throws IllegalArgumentException
	 *             if the parameter c is <CODE>null</CODE>
	 */
	public void showBubble(Component c) {
		if (null == c) {
			throw new IllegalArgumentException("Only Component and its child is allowed");
		}
		// Set first, because updateBounds reads invoker.
		invoker = c;
		checkAndAddHierarchyBoundsListener(c);
		setInvoker(c);
		// Still called when the invoker has no root pane and nothing was added to a layered pane.
		setVisible(true);
		repaint();
	}

	/**
	 * Keeps the bubble attached to the invoker when an ancestor moves or resizes.
	 */
	private class BubbleBoundUpdater implements HierarchyBoundsListener {
		@Override
		public void ancestorMoved(HierarchyEvent e) {
			updateBounds();
		}
		@Override
		public void ancestorResized(HierarchyEvent e) {
			updateBounds();
		}
	}
	/**
	 * This function is used to judge if it is showing in viewport or not.
	 * @return true if it is showing. Otherwise, false.
	 */
	public boolean isBubbleComponentShowing() {
		if (isShowing()) {
			return true;
		}
		return false;
	}
}
