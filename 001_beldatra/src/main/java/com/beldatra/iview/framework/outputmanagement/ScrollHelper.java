package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.util.CommonUtil;

import java.awt.FontMetrics;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This helper class of UI scrolling operations.
 * 
 */
final class ScrollHelper {
	/**
	 * Scroll pane.
	 */
	private JScrollPane scrollPane = null;
	/**
	 * Text area.
	 */
	private JTextArea textArea = null;
	/**
	 * Height.
	 */
	private int lineHeight = 0;

	/**
	 * Constructor.
	 * 
	 * @param scrollPane1 Scroll pane.
	 * @param textArea1 Text area.
	 */
	ScrollHelper(JScrollPane scrollPane1, JTextArea textArea1) {
		this.scrollPane = scrollPane1;
		this.textArea = textArea1;

		FontMetrics fontMetrics = textArea1.getFontMetrics(textArea1.getFont());
		// The line height is taken once, from the font at construction. Later font changes are not
		// reflected in computeScrollBarValue.
		lineHeight = fontMetrics.getHeight();
	}

	/**
	 * Scrolls textArea to the end of the text.
	 */
	final void scrollToEnd() {
		scroll(true, 0);
	}

	/**
	 * Scrolls the textArea
	 * 
	 * @param value
	 *            Scrolls the textArea to the vertical position of the
	 *            scrollbar.
	 */
	final void scrollToFit(final int value) {
		scroll(false, value);
	}

	/**
	 * Scrolls the textArea
	 * 
	 * @param isAutoScroll
	 *            Is autoScroll.
	 * @param value
	 *            Value of the scrollbar.
	 */
	private void scroll(final boolean isAutoScroll, final int value) {
		if (scrollPane == null) {
			// Without a scroll pane, or while the vertical bar is hidden, scrolling is a no-op.
			return;
		}

		final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
		if (scrollBar == null || scrollBar.isVisible() == false) {
			return;
		}
		// Deferred to the event thread, so it runs after text that was just appended has been laid
		// out.
		SwingUtilities.invokeLater(new Runnable() {
			/**
			 * Runnable.run().
			 * 
			 * @see java.lang.Runnable#run()
			 */
			public void run() {
				if (isAutoScroll) {
					final String versionOfJava = CommonUtil.getSystemProperty("java.version");
					if (versionOfJava == null) {
						throw new IllegalArgumentException("java version is null");
					}
					// On 1.4 JVMs the selection is restored after scrolling
					if (versionOfJava.startsWith("1.4")) {
						final int startSelection = textArea.getSelectionStart();
						final int endSelection = textArea.getSelectionEnd();

						// The scroll bar maximum is used; the scroll bar model
						// clamps it to the last reachable value, which is the end.
						scrollBar.setValue(scrollBar.getMaximum());
						textArea.select(startSelection, endSelection);
					}
					else {
						scrollBar.setValue(scrollBar.getMaximum());
					}
				}
				else {
					scrollBar.setValue(value);
				}
			}
		});

	}

	/**
	 * Calculates ScrollBar Value.
	 * 
	 * @param lineNumCut Cut line count.
	 * @return Value.
	 */
	final int computeScrollBarValue(int lineNumCut) {
		// Moves the view up by the height of the removed lines. For example, y=400, lineHeight=16
		// and 10 cut lines give 240.
		return textArea.getVisibleRect().y - (lineHeight * lineNumCut);
	}
}
