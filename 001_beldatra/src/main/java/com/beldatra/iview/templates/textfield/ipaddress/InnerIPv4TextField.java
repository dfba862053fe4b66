/*
 * Handles keyboard and mouse input for one of the four IPv4 octet fields that belong to an
 * IPv6TextField, so the caret and focus move across the fields as if they were one line.
 * processKeyBinding takes one of two paths. While the parent's hasExpanded flag is set, keys go to
 * the expanded-mode handlers, and a handler that returns true collapses the field again. Otherwise
 * dot, arrow, Home, End, Backspace, Delete and Ctrl shortcuts are sent to neighbouring fields or
 * to whole-address operations on the parent. The mouse listener shares drag state with the parent
 * through mouseDragEntered and mouseReleased, and setText and the key paths set the parent's
 * canRemove flag around edits.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * IP地址用
 * Text field used for the IP address of the IPV4
 * 
 * 描述：IP地址用的文本框
 * Description：Text field used for the IP address of the IPV4
 */
final class InnerIPv4TextField extends JTextField
{
	private static final long serialVersionUID = 1L;
	/**
	 * False only while a non-expanded setText runs, which marks the insert as programmatic;
	 * InnerIPv6Document reads a flag of the same name on its fields, skips the focus jump once and
	 * resets it.
	 */
	boolean isRemoveFocus = true;
	/**
	 * Caret position captured on the first drag event; mouseExited expands from this position, and
	 * -1 means no drag has been recorded yet.
	 */
	int caretPositionWhenMouseDrag = -1;
	/**
	 * Position of this octet among the parent's IPv4Fields, 0 to 3; neighbour lookups use index -
	 * 1 only when index > 0 and index + 1 only when index < 3.
	 */
	private int index = 0;
	private IPv6TextField textField = null;

	public InnerIPv4TextField(IPv6TextField textField, int index)
	{
		this.index = index;
		this.textField = textField;
		// 下面监听器是为了解决 精确到鼠标单击文本某个位置时，选中色的变化
		// The following listener updates the selection highlight when the caret
		// is moved, e.g. by clicking at a position in the text
		this.addCaretListener(new CaretListener() {
			// The caret dot is forwarded here, unlike the -1 that InnerIPv6Document passes after
			// an accepted insert.
			public void caretUpdate(CaretEvent e)
			{
				textField.clearSelectionAll(e.getDot());
			}
		});

		// One listener object serves both motion and button events, because drag start
		// (mouseDragged) and drag end (press, click, release) share the parent's flags.
		MouseDragListener mouseListener = new MouseDragListener();
		this.addMouseListener(mouseListener);
		this.addMouseMotionListener(mouseListener);
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// While expanded, the event is always reported as consumed, whether or not the expanded
		// handlers passed it to the superclass.
		if (textField.hasExpanded)
		{
			handleTextFieldEventsWhenExpanded(ks, e, condition, pressed);
			return true;
		}
		else
		{
			// 按下点号 跳转到下一个
			// Typing a dot jumps to the next field
			if (e.getID() == KeyEvent.KEY_TYPED && e.getKeyChar() == '.')
			{
				// A dot only advances when this octet already has text and nothing is selected; on
				// the last octet or an empty one, the dot falls through to normal processing.
				if (getText().length() > 0 && getSelectedText() == null)
				{
					if (index < 3)
					{
						textField.IPv4Fields[index + 1].requestFocus();
						textField.IPv4Fields[index + 1].setSelectionStart(0);
						// Selecting 0 to 3 covers a full octet, so the next typed digits replace
						// it.
						textField.IPv4Fields[index + 1].setSelectionEnd(3);
						return true;
					}
				}
			}
			int id = e.getID();
			if (id == KeyEvent.KEY_PRESSED)
			{
				// Pressed keys on a read-only or disabled field are swallowed before any
				// navigation.
				if (isEditable() == false || isEnabled() == false)
					return true;
				boolean isShiftDown = e.isShiftDown();

				int ieKeyCode = e.getKeyCode();

				// Shift with an arrow is handled first, so the plain arrow branches below never
				// see a shifted arrow.
				if (this.handleArrowKeys(isShiftDown, ieKeyCode))
					return true;

				if (ieKeyCode == KeyEvent.VK_UP)
				{
					// Up acts like Left: one step back, then into the previous field; it only
					// falls through when index 0 has nowhere to go.
					if (handleUpArrow(ieKeyCode))
						return true;
				}
				else if (ieKeyCode == KeyEvent.VK_LEFT)
				{
					// Left only crosses fields at caret 0; anywhere else the superclass moves the
					// caret inside this field.
					if (getCaretPosition() == 0)
					{
						handleLeftKeyEvent();
						return true;
					}
				}
				else if (ieKeyCode == KeyEvent.VK_DOWN)
				{
					// Down acts like Right but always consumes the key, even at the end of the
					// last octet.
					this.handleDownArrowKeyEvent();
					return true;
				}
				else if (ieKeyCode == KeyEvent.VK_RIGHT)
				{
					// 右键 跳转到下一个
					// The right arrow key jumps to the next field
					if (getCaretPosition() == getText().length())
					{
						if (index < 3)
						{
							textField.IPv4Fields[index + 1].requestFocus();
							textField.IPv4Fields[index + 1].setCaretPosition(0);
							return true;
						}
					}
				}
				else if (ieKeyCode == KeyEvent.VK_HOME)
					this.handleHomekeyEvent();
				else if (ieKeyCode == KeyEvent.VK_END)
				{
					// End jumps to the end of the last octet; like Home, it does not return, so
					// this field's superclass binding still runs.
					textField.IPv4Fields[3].requestFocus();
					textField.IPv4Fields[3].setCaretPosition(textField.IPv4Fields[3].getText().length());
				}
				else if (ieKeyCode == KeyEvent.VK_BACK_SPACE)
				{
					// Backspace is consumed when it clears a whole-address selection or crosses
					// into the previous field; otherwise it reaches the superclass with canRemove
					// armed.
					if (this.handleBackKeyEvent())
						return true;
				}
				else if (ieKeyCode == KeyEvent.VK_DELETE)
				{
					// With the whole address selected, Delete clears through the parent instead of
					// deleting within this octet.
					if (textField.hasSelectionAll)
					{
						textField.clear();
						textField.requestFocus();
						return true;
					}
					else
					{
						// Delete without a full selection arms the parent's canRemove flag before
						// the superclass performs the deletion.
						textField.setCanRemove(true);
					}
				}
				else if (ieKeyCode == KeyEvent.VK_A && e.isControlDown())
				{
					// 处理"全部选中"
					// Processing "select all"
					textField.selectionAll();
					return true;
				}
				else if (ieKeyCode == KeyEvent.VK_C && e.isControlDown())
				{
					// 处理 "复制到剪切板"
					// Processing "copy to the clipboard"
					if (textField.hasSelectionAll)
					{
						// Copy is only taken over when the whole address is selected; a partial
						// selection is copied by the superclass.
						textField.copyToClipboard();
						return true;
					}
				}
				else if (ieKeyCode == KeyEvent.VK_X && e.isControlDown())
				{
					// 处理 "剪切"
					// Processing "cut"
					if (textField.hasSelectionAll)
					{
						textField.cutAll();
						return true;
					}
					else
					{
						textField.setCanRemove(true);
					}
				}
				else if (ieKeyCode == KeyEvent.VK_V && e.isControlDown() && index == 0)
				{
					// 处理 "粘帖"
					if (textField.ctrlV())
					{
						// ctrlV is only attempted from the first octet; when it returns false, the
						// superclass pastes into this field.
						return true;
					}
				}
				else
				{
					// Any other pressed key disarms canRemove, so a removal armed by an earlier
					// key does not carry over.
					textField.setCanRemove(false);
				}
			}
			if (textField.hasSelectionAll)
			{
				// With the whole address selected, the typed backspace character (code 8, equal to
				// VK_BACK_SPACE) is dropped so it cannot act again after the pressed handler.
				if ((int) e.getKeyChar() == KeyEvent.VK_BACK_SPACE)
					return true;
			}
			return super.processKeyBinding(ks, e, condition, pressed);
		}
	}

	private void handleTextFieldEventsWhenExpanded(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// Only a true result collapses; Shift+Left/Right and Ctrl+A return false, so the field
		// stays expanded while the selection grows.
		boolean isSucccess = handleKeyEventsWhenExapanded(ks, e, condition, pressed);

		// The caret is read after the key was processed, so the collapse keeps the position the
		// key moved to.
		int caretPosition = textField.IPv4Fields[index].getCaretPosition();

		if (isSucccess)
		{
			textField.collapseCurrentIndexComponent(index, caretPosition);
			textField.mouseDragEntered = false;
			textField.mouseReleased = false;
			textField.hasExpanded = false;
		}
	}

	private void handleDownArrowKeyEvent()
	{
		// Down moves one step right inside the octet; at its end it jumps to the start of the next
		// octet, and at the end of the last octet nothing happens.
		int caretPosition = getCaretPosition();
		if (caretPosition < getText().length())
		{
			setCaretPosition(caretPosition + 1);
		}
		else if (index < 3)
		{
			// 跳转到下一个
			// Jump to the next field
			textField.IPv4Fields[index + 1].requestFocus();
			textField.IPv4Fields[index + 1].setCaretPosition(0);
		}
	}

	private void handleLeftKeyEvent()
	{
		if (index > 0)
		{
			InnerIPv4TextField indexTextField = textField.IPv4Fields[index - 1];
			indexTextField.requestFocus();

			int caretPos = indexTextField.getText().length();
			indexTextField.setCaretPosition(caretPos);
		}
		else if (index == 0 && textField.mode == 2)
		{
			// In mode 2 the first octet continues into IPv6Fields[5], with the caret placed at the
			// end of its text.
			textField.IPv6Fields[5].requestFocus();
			textField.IPv6Fields[5].setCaretPosition(textField.IPv6Fields[5].getText().length());
		}
	}

	private boolean handleUpArrow(int ieKeyCode)
	{
		// Returns false only for index 0 outside mode 2 with the caret at 0, which lets
		// processKeyBinding hand Up to the superclass.
		if (getCaretPosition() > 0)
		{
			setCaretPosition(getCaretPosition() - 1);
			return true;
		}
		else if (index > 0)
		{
			textField.IPv4Fields[index - 1].requestFocus();
			textField.IPv4Fields[index - 1].setCaretPosition(textField.IPv4Fields[index - 1].getText().length());
			return true;
		}
		else if (index == 0 && textField.mode == 2)
		{
			textField.IPv6Fields[5].requestFocus();
			textField.IPv6Fields[5].setCaretPosition(textField.IPv6Fields[5].getText().length());
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean handleArrowKeys(boolean isShiftDown, int ieKeyCode)
	{
		if (isShiftDown)
		{
			if ((ieKeyCode == KeyEvent.VK_LEFT || ieKeyCode == KeyEvent.VK_UP))
			{
				// moveCaretPosition keeps the anchor, so each Shift+Left/Up extends the selection
				// one step left; at caret 0 nothing moves but the key is still consumed.
				int caret = getCaretOriginalTextField();
				if (caret > 0)
					textField.IPv4Fields[index].moveCaretPosition(caret - 1);
				return true;
			}
			else if ((ieKeyCode == KeyEvent.VK_RIGHT || ieKeyCode == KeyEvent.VK_DOWN))
			{
				int caret = getCaretOriginalTextField();
				// JTextComponent clamps a selection end past the text, so at the end of "192"
				// caret 3 asks for end 4 and keeps 3.
				textField.IPv4Fields[index].setSelectionEnd(caret + 1);
				return true;
			}
		}
		return false;
	}

	private int getCaretOriginalTextField()
	{
		// Expands the parent around this octet at the current caret, then returns the caret as
		// read after the expansion, which is the value the shift handlers extend from.
		int caretPosition = getCaretPosition();
		textField.expandCurrentIndexComponent(index, caretPosition);
		return getCaretPosition();
	}

	private void handleHomekeyEvent()
	{
		// Home goes to the first IPv4 octet when getAddressMode() is 3, and to the first IPv6
		// group in every other mode.
		if (textField.getAddressMode() == 3)
		{
			textField.IPv4Fields[0].requestFocus();
			textField.IPv4Fields[0].setCaretPosition(0);
		}
		else
		{
			textField.IPv6Fields[0].requestFocus();
			textField.IPv6Fields[0].setCaretPosition(0);
		}
	}

	private boolean handleBackKeyEvent()
	{
		if (textField.hasSelectionAll)
		{
			textField.clear();
			textField.requestFocus();
			return true;
		}
		else
		{
			textField.setCanRemove(true);
		}

		// At caret 0 backspace deletes across the boundary: focus moves to the previous octet and
		// its last character is cut through setText, so "192" becomes "19".
		if (textField.IPv4Fields[index].getCaretPosition() == 0)
		{
			if (index > 0)
			{
				textField.IPv4Fields[index - 1].requestFocus();
				String text = textField.IPv4Fields[index - 1].getText();
				if (text.length() > 0)
				{
					textField.IPv4Fields[index - 1].setText(text.substring(0, text.length() - 1));
				}
				return true;
			}
			else if (index == 0 && textField.mode == 2)
			{
				// In mode 2 the first octet backspaces into IPv6Fields[5] the same way.
				textField.IPv6Fields[5].requestFocus();
				String text = textField.IPv6Fields[5].getText();
				if (text.length() > 0)
				{
					textField.IPv6Fields[5].setText(text.substring(0, text.length() - 1));
				}
				return true;
			}
		}
		// False lets the superclass delete inside this octet, with canRemove already armed above.
		return false;
	}

	public void setText(String t)
	{
		// While expanded, text is set directly without touching isRemoveFocus or canRemove.
		if (textField.hasExpanded)
		{
			super.setText(t);
		}
		else
		{
			// 程序设值时，不需要移焦点
			// When the program sets the value, focus must not move
			isRemoveFocus = false;
			// canRemove is armed only when there is old text for the replacement to remove.
			if (getText().length() != 0)
				textField.setCanRemove(true);
			super.setText(t);
			isRemoveFocus = true;
		}
	}

	private class MouseDragListener implements MouseMotionListener, MouseListener
	{

		public void mouseDragged(MouseEvent e)
		{
			// Only the first drag event of a gesture records the caret; later events return here
			// until mouseDragEntered is reset, for example on collapse.
			if (textField.mouseDragEntered)
			{
				return;
			}
			textField.mouseDragEntered = true;

			caretPositionWhenMouseDrag = textField.IPv4Fields[index].getCaretPosition();

			if (textField.mode == 2)
			{
				textField.ipv4Expand = true;
			}
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		public void mouseClicked(MouseEvent e)
		{
			handleMouseDrag();
		}

		private void handleMouseDrag()
		{
			// Press, click and release only mark the drag as finished if one was started.
			if (textField.mouseDragEntered)
			{
				textField.mouseReleased = true;
			}
		}

		public void mousePressed(MouseEvent e)
		{
			handleMouseDrag();
		}

		public void mouseReleased(MouseEvent e)
		{
			handleMouseDrag();
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
			JComponent comp = (JComponent) e.getSource();
			if (comp instanceof InnerIPv4TextField)
			{
				InnerIPv4TextField source = (InnerIPv4TextField) e.getSource();
				// Expansion happens once per drag: when the pointer leaves this octet mid-drag and
				// the parent is not yet expanded, it starts from the caret recorded on the first
				// drag event.
				if (index == source.index && textField.mouseDragEntered && false == textField.hasExpanded)
				{
					textField.expandedIndex = index;
					textField.expandCurrentIndexComponent(index, caretPositionWhenMouseDrag);
				}
			}
		}
	}

	private boolean handleKeyEventsWhenExapanded(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			return handleKeyPressedWhenExpanded(ks, e, condition, pressed);
		}
		else if (e.getID() == KeyEvent.KEY_TYPED)
		{
			return handleKeyTypedWhenExpaned(ks, e, condition, pressed);
		}

		// Events other than pressed or typed are passed through, and their binding result decides
		// whether the field collapses.
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	private boolean handleKeyTypedWhenExpaned(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		char keyChar = e.getKeyChar();
		// Characters accepted by IpUtil.isDigitOrAlphaOrSpc are swallowed and trigger a collapse;
		// others go to the superclass.
		if (IpUtil.isDigitOrAlphaOrSpc(keyChar))
		{
			return true;
		}

		return super.processKeyBinding(ks, e, condition, pressed);
	}

	private boolean handleKeyPressedWhenExpanded(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		int ieKeyCode = e.getKeyCode();

		boolean isShiftDown = e.isShiftDown();
		// Shift+Left/Right extend the selection inside the expanded text and return false, which
		// keeps it expanded.
		if (isShiftDown && (ieKeyCode == KeyEvent.VK_RIGHT || ieKeyCode == KeyEvent.VK_LEFT))
		{
			super.processKeyBinding(ks, e, condition, pressed);
			return false;
		}

		if (ieKeyCode == KeyEvent.VK_UP || ieKeyCode == KeyEvent.VK_LEFT || ieKeyCode == KeyEvent.VK_DOWN
				|| ieKeyCode == KeyEvent.VK_RIGHT || ieKeyCode == KeyEvent.VK_HOME || ieKeyCode == KeyEvent.VK_END)
		{
			// Plain navigation keys move the caret first, then collapse at the new position.
			super.processKeyBinding(ks, e, condition, pressed);
			return true;
		}
		else if (ieKeyCode == KeyEvent.VK_BACK_SPACE || ieKeyCode == KeyEvent.VK_DELETE)
		{
			// Backspace and Delete edit nothing while expanded and only collapse it.
			return true;
		}
		else
		{
			boolean isControlDown = e.isControlDown();
			if (ieKeyCode == KeyEvent.VK_A && isControlDown)
			{
				super.processKeyBinding(ks, e, condition, pressed);
				return false;
			}
			else if (ieKeyCode == KeyEvent.VK_C && isControlDown)
			{
				// The superclass copies first, then the parent's
				// copyToClipboardContentsTempTextField runs, and the field collapses.
				super.processKeyBinding(ks, e, condition, pressed);

				textField.copyToClipboardContentsTempTextField();
				return true;
			}
			else if (isControlDown && (ieKeyCode == KeyEvent.VK_X || ieKeyCode == KeyEvent.VK_V))
			{
				// On a read-only or disabled field, Ctrl+X and Ctrl+V do nothing but still
				// collapse.
				if (false == isEditableOrEnable())
					return true;

				handleCtrlXOrCtrlV(ks, e, condition, pressed, ieKeyCode);
				return true;
			}
		}

		return super.processKeyBinding(ks, e, condition, pressed);
	}

	private void handleCtrlXOrCtrlV(KeyStroke ks, KeyEvent e, int condition, boolean pressed, int ieKeyCode)
	{
		if (ieKeyCode == KeyEvent.VK_X)
		{
			handleKeyCtrlXWhenExpanded(ks, e, condition, pressed);
		}
		else
		{
			handlekeyCtrlVWhenExpanded(ks, e, condition, pressed);
		}
	}

	private void handleKeyCtrlXWhenExpanded(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// isCtrlXDone is raised before the cut, so it is already set while the superclass binding
		// performs it.
		textField.isCtrlXDone = true;
		super.processKeyBinding(ks, e, condition, pressed);

		textField.copyToClipboardContentsTempTextField();
	}

	private boolean isEditableOrEnable()
	{
		if (isEditable() && isEnabled())
		{
			return true;
		}

		return false;
	}

	private void handlekeyCtrlVWhenExpanded(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// isCtrlVDone is likewise set before the superclass paste runs.
		textField.isCtrlVDone = true;
		super.processKeyBinding(ks, e, condition, pressed);
	}
}
