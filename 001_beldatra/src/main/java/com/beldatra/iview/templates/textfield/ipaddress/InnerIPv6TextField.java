/*
 * Handles keyboard and mouse input for one segment of the parent IPv6TextField, reading and
 * writing the parent's field arrays and flags directly. Each key event goes through
 * processKeyBinding. While the parent's hasExpanded flag is set, every key goes to the
 * handle...WhenExpanded methods, and the parent collapses this segment if they return true.
 * Otherwise ':', '/', the arrow keys, Home, End, Backspace, Delete and the Ctrl shortcuts move
 * focus between segments or run parent-wide actions before the default binding gets the key. The
 * parent's mode sets the layout: in mode 2, six segments are followed by IPv4Fields; in mode 1,
 * the eighth segment is followed by prefixTextField; in mode 0, the eighth segment is the last.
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

//------------------------------------------------------------------------------
// Inner TextField Class
//------------------------------------------------------------------------------
final class InnerIPv6TextField extends JTextField {

    private static final long serialVersionUID = 1L;

    /**
     * Set to false only while the non-expanded path of setText replaces the text, and restored to
     * true afterwards.
     */
    boolean isRemoveFocus = true;

    /**
     * Caret offset recorded at the first drag event of a gesture and later passed to
     * expandCurrentIndexComponent; it stays -1 until a drag happens.
     */
    int caretPosition = -1;

    /**
     * Position of this segment in the parent's IPv6Fields array; it sets which neighbours the
     * navigation code moves to.
     */
    private int index = 0;

    /**
     * Shared parent whose flags (hasExpanded, hasSelectionAll, mouseDragEntered, isCtrlVDone and
     * others) all segments read and change.
     */
    private IPv6TextField textField = null;

    // コンストラクタ
    public InnerIPv6TextField(IPv6TextField textField, int index) {
        this.index = index;
        this.textField = textField;
        // Every caret move in this segment passes its new offset to the parent's
        // clearSelectionAll.
        this.addCaretListener(new CaretListener() {

            public void caretUpdate(CaretEvent evt) {
                textField.clearSelectionAll(evt.getDot());
            }
        });
        // One listener instance gets both the motion and the button/exit events, so the drag start
        // and the later exit see the same caretPosition.
        MouseDragListener mouseDragListener = new MouseDragListener();
        this.addMouseMotionListener(mouseDragListener);
        this.addMouseListener(mouseDragListener);
    }

    /**
     * Returning true consumes the key; returning false or reaching super lets Swing's default text
     * binding handle it. Custom navigation is checked first, so that it runs before the default
     * caret movement.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent evt, int condition, boolean pressed) {
        boolean isSucccess = false;
        // In the expanded state a true result means the key ended the expanded selection, so the
        // segment is collapsed at its current caret and the parent's drag flags are reset.
        if (textField.hasExpanded) {
            isSucccess = handleKeyEventsWhenExapanded(ks, evt, condition, pressed);
            int caretPos = textField.IPv6Fields[index].getCaretPosition();
            if (isSucccess) {
                textField.collapseCurrentIndexComponent(index, caretPos);
                textField.mouseDragEntered = false;
                textField.mouseReleased = false;
                textField.hasExpanded = false;
            }
            // Expanded-state keys are always reported as consumed, whether or not a collapse
            // happened.
            return true;
        }
        if (evt.getID() == KeyEvent.KEY_TYPED) {
            // ':' jumps forward only when this segment has text and nothing is selected, so typing
            // ':' into an empty segment or over a selection falls through to the default handling.
            if (evt.getKeyChar() == ':' && getText().length() > 0 && getSelectedText() == null) {
                // mode 2: IPv4-mapped address (6 IPv6 fields followed by IPv4 fields)
                int end = (textField.mode == 2) ? 5
                        : 7;
                // Example: in mode 2, end is 5, so ':' in segments 0–4 moves to the next IPv6
                // segment and ':' in segment 5 moves to IPv4Fields[0]. In other modes, segments
                // 0–6 move on, and ':' in segment 7 falls through.
                if (index < end) {
                    textField.IPv6Fields[index + 1].requestFocus();
                    textField.IPv6Fields[index + 1].setSelectionStart(0);
                    // The next segment's text is selected, so the following keystrokes replace it.
                    textField.IPv6Fields[index + 1].setSelectionEnd(4);
                    return true;
                } else if (textField.mode == 2) {
                    textField.IPv4Fields[0].requestFocus();
                    textField.IPv4Fields[0].setSelectionStart(0);
                    textField.IPv4Fields[0].setSelectionEnd(3);
                    return true;
                }
            } else if (index == 7 && evt.getKeyChar() == '/' && getText().length() > 0 && getSelectedText() == null
                    && textField.mode == 1) {
                // '/' leaves the last segment for the prefix field only in mode 1. This branch
                // does not return, so the key still goes on to the checks below.
                textField.prefixTextField.requestFocus();
                textField.prefixTextField.setSelectionStart(0);
                textField.prefixTextField.setSelectionEnd(3);
            }
        }
        if (evt.getID() == KeyEvent.KEY_PRESSED) {
            // 編集／有効 ではない場合
            if (!isEditable() || !isEnabled()) {
                // A read-only or disabled field swallows every key press, including navigation.
                return true;
            }

            // キーコード取得
            boolean isShiftDown = evt.isShiftDown();
            int keyCode = evt.getKeyCode();

            // Shift+arrow selection is checked before the plain arrow branches below, which would
            // otherwise move the caret.
            if (handleArrowKeys(isShiftDown, keyCode)) {
                return true;
            }

            // ↑キー
            if (keyCode == KeyEvent.VK_UP) {
                if (handleUpKeyEvent()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.VK_LEFT) { // ←キー
                if (handleLeftArrow()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.VK_DOWN) { // ↓キー
                // changeFocus always returns true, so Down is consumed even at the end of the last
                // segment.
                return handleKeyDown();
            } else if (keyCode == KeyEvent.VK_RIGHT) { // →キー
                // Right leaves the segment only when the caret is at the end of the text;
                // otherwise the default binding moves the caret one character.
                if (getCaretPosition() == getText().length()) {
                    return handleKeyRightAction();
                }
            } else if (keyCode == KeyEvent.VK_HOME) { // Homeキー
                // Home always goes to the start of the first IPv6 segment, whatever the mode.
                textField.IPv6Fields[0].requestFocus();
                textField.IPv6Fields[0].setCaretPosition(0);
                return true;
            } else if (keyCode == KeyEvent.VK_END) { // Endキー
                if (handleEndKeyEvent()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.VK_BACK_SPACE) { // BackSpaceキー
                if (handleBackKeyEvent()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.VK_DELETE) { // Deleteキー
                // selectionAllされた場合、動作をを修正する。
                if (textField.hasSelectionAll) {
                    // Delete after select-all clears the whole parent field instead of one
                    // character.
                    textField.clear();
                    textField.requestFocus();
                    return true;
                } else {
                    // A plain Delete marks removal as allowed and then goes on to the default
                    // delete.
                    textField.setCanRemove(true);
                }
            } else {
                // Ctrlキーモード
                boolean isControlDown = evt.isControlDown();
                if (keyCode == KeyEvent.VK_A && isControlDown) { // selectionAll
                    // Ctrl+A selects across all segments through the parent, not just this
                    // segment's text.
                    textField.selectionAll();
                    return true;
                } else if (keyCode == KeyEvent.VK_C && isControlDown) { // Ctrl-c
                    if (textField.hasSelectionAll) {
                        // Ctrl+C goes to the parent only after select-all; otherwise the default
                        // copy of this segment's selection runs.
                        textField.copyToClipboard();
                        return true;
                    }
                } else if (keyCode == KeyEvent.VK_X && isControlDown) {// Ctrl-x
                    if (textField.hasSelectionAll) {
                        textField.cutAll();
                        return true;
                    } else {
                        // A Ctrl+X without select-all allows removal and then goes on to the
                        // default cut.
                        textField.setCanRemove(true);
                    }
                } else if (keyCode == KeyEvent.VK_V && isControlDown && index == 0) {
                    // Ctrl-v
                    if (textField.ctrlV()) {
                        // Ctrl+V is offered to the parent only in segment 0; if ctrlV returns
                        // false, the default paste runs in this segment.
                        return true;
                    }
                } else {
                    // Any other key press marks removal as not allowed before default handling.
                    textField.setCanRemove(false);
                }
            }
        }

        // A typed Backspace character is swallowed after select-all, because the key-press branch
        // already cleared the field.
        if (textField.hasSelectionAll && evt.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
            return true;
        }

        return super.processKeyBinding(ks, evt, condition, pressed);
    }

    /**
     * At caret 0, Left moves to the end of the previous segment. In segment 0, or with the caret
     * elsewhere, it returns false and the default binding moves the caret.
     */
    private boolean handleLeftArrow() {
        if (this.getCaretPosition() == 0 && index > 0) {
            textField.IPv6Fields[index - 1].requestFocus();
            textField.IPv6Fields[index - 1].setCaretPosition(textField.IPv6Fields[index - 1].getText().length());
            return true;
        }
        return false;
    }

    /**
     * Shift+Left/Up and Shift+Right/Down first expand this segment through the parent, then grow
     * the selection by one character.
     */
    private boolean handleArrowKeys(boolean isShiftDown, int keyCode) {
        // Shift+Left,Shift+Up
        if (isShiftDown && (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_UP)) {
            int caret = getCaretOriginalTextField();
            // Example: with the caret at 3 after expansion, the selection is extended to 2; at 0,
            // Math.max keeps it at 0.
            textField.IPv6Fields[index].moveCaretPosition(Math.max(caret - 1, 0));
            return true;
        }

        if (isShiftDown && (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_DOWN)) {
            int caret = getCaretOriginalTextField();
            // This extends the selection end to one past the caret as read after expansion.
            textField.IPv6Fields[index].setSelectionEnd(caret + 1);
            return true;
        }
        return false;
    }

    /**
     * Asks the parent to expand this segment at the current caret, then returns the caret offset
     * as read after that call.
     */
    private int getCaretOriginalTextField() {
        int caretPos = getCaretPosition();
        textField.expandCurrentIndexComponent(index, caretPos);
        return getCaretPosition();
    }

    // keyrightの処理
    private boolean handleKeyRightAction() {
        // Called only with the caret at the end. Segments before the last IPv6 one move to the
        // start of the next segment; the last one goes to changeFocus.
        int end = (textField.mode == 2) ? 5
                : 7;
        if (index < end) {
            textField.IPv6Fields[index + 1].requestFocus();
            textField.IPv6Fields[index + 1].setCaretPosition(0);
            return true;
        } else {
            return changeFocus(index);
        }
    }

    // key downの処理
    private boolean handleKeyDown() {
        // Down acts like Right one character at a time inside the segment and leaves it only at
        // the end of the text.
        if (this.getCaretPosition() < this.getText().length()) {
            this.setCaretPosition(getCaretPosition() + 1);
            return true;
        } else if (changeFocus(index)) {
            return true;
        } else {
            return false;
        }
    }

    // Up keyのイベント処理
    private boolean handleUpKeyEvent() {
        // Up acts like Left one character at a time. At caret 0 it moves to the end of the
        // previous segment, and in segment 0 it returns false.
        if (this.getCaretPosition() > 0) {
            this.setCaretPosition(getCaretPosition() - 1);
            return true;
        } else if (index > 0) {
            textField.IPv6Fields[index - 1].requestFocus();
            textField.IPv6Fields[index - 1].setCaretPosition(textField.IPv6Fields[index - 1].getText().length());
            return true;
        } else {
            return false;
        }
    }

    // Endキーのイベント処理
    private boolean handleEndKeyEvent() {
        // End goes to the end of the last input of the layout: IPv6Fields[7] in mode 0,
        // IPv4Fields[3] in mode 2, otherwise the prefix field.
        if (textField.mode == 0) {
            textField.IPv6Fields[7].requestFocus();
            textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7].getText().length());
            return true;
        } else if (textField.mode == 2) {
            textField.IPv4Fields[3].requestFocus();
            textField.IPv4Fields[3].setCaretPosition(textField.IPv4Fields[3].getText().length());
            return true;
        } else {
            textField.prefixTextField.requestFocus();
            textField.prefixTextField.setCaretPosition(textField.prefixTextField.getText().length());
            // In the prefix case this returns false, so the key also reaches the default End
            // binding of this segment.
            return false;
        }
    }

    // BackSpaceキーのイベント処理
    private boolean handleBackKeyEvent() {
        // After select-all, Backspace empties the whole parent field. Otherwise removal is allowed
        // and the key may cross into the previous segment.
        if (textField.hasSelectionAll) {
            textField.clear();
            textField.requestFocus();
            return true;
        } else {
            textField.setCanRemove(true);
            // Example: caret 0 in segment 2 with no selection focuses segment 1 and shortens its
            // text, say from "abcd" to "abc". Anywhere else the default Backspace runs in this
            // segment.
            if (textField.IPv6Fields[index].getCaretPosition() == 0 && textField.IPv6Fields[index].getSelectedText() == null&& index > 0) {
            textField.IPv6Fields[index - 1].requestFocus();
                String text = textField.IPv6Fields[index - 1].getText();
                if (text.length() > 0) {
                    textField.IPv6Fields[index - 1].setText(text.substring(0, text.length() - 1));
                }
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * The index parameter hides the field of the same name. In mode 0, index 7 changes nothing,
     * yet the result is true in every case.
     */
    private boolean changeFocus(int index){
        int end = (textField.mode == 2) ? 5
                : 7;
        if (index < end) {
            textField.IPv6Fields[index + 1].requestFocus();
            textField.IPv6Fields[index + 1].setCaretPosition(0);
        } else if (index == end && textField.mode == 2) {
            textField.IPv4Fields[0].requestFocus();
            textField.IPv4Fields[0].setCaretPosition(0);
        } else if (index == end && textField.mode == 1) {
            textField.prefixTextField.requestFocus();
            textField.prefixTextField.setCaretPosition(0);
        }
        return true;
    }
    


    /**
     * In the expanded state the text is replaced with no flag changes.
     */
    @Override
    public void setText(String text) {
        if (textField.hasExpanded) {
            super.setText(text);
            return;
        }

        // isRemoveFocus stays false for the whole replacement. Replacing non-empty text also marks
        // removal as allowed.
        isRemoveFocus = false;
        if (this.getText().length() != 0) {
            textField.setCanRemove(true);
        }
        super.setText(text);
        isRemoveFocus = true;
    }

    /**
     * Tracks one drag gesture through the parent's mouseDragEntered and mouseReleased flags and
     * the caretPosition field.
     */
    private class MouseDragListener implements MouseMotionListener, MouseListener{

        public void mouseDragged(MouseEvent e) {
            // Only the first drag event of a gesture records the caret, so later drag events do
            // not move the point that expansion starts from.
            if (textField.mouseDragEntered) {
                return;
            } else {
                textField.mouseDragEntered = true;
                caretPosition = textField.IPv6Fields[index].getCaretPosition();
            }
        }

        public void mouseMoved(MouseEvent e) {

        }

        public void mouseClicked(MouseEvent e) {
            handleMouseDrag();
        }

        /**
         * Click, press and release all set mouseReleased, but only once a drag has begun.
         */
        private void handleMouseDrag() {
            if (textField.mouseDragEntered) {
                textField.mouseReleased = true;
            }
        }

        public void mousePressed(MouseEvent event) {
            handleMouseDrag();
        }

        public void mouseReleased(MouseEvent event) {
            handleMouseDrag();
        }

        public void mouseEntered(MouseEvent event) {
        }

        public void mouseExited(MouseEvent event) {
            // The event source is checked to be an InnerIPv6TextField before it is cast to one.
            JComponent comp = (JComponent) event.getSource();
            if (!(comp instanceof InnerIPv6TextField)) {
                return;
            }
            InnerIPv6TextField source = (InnerIPv6TextField) event.getSource();

            // Expansion happens once per drag, when the pointer leaves the segment it started in
            // and the parent is not already expanded.
            if (index == source.index && textField.mouseDragEntered &&  false == textField.hasExpanded) {
                textField.expandedIndex = index;
                textField.expandCurrentIndexComponent(index, caretPosition);
            }
        }
    }

    /**
     * A true result means the caller should collapse the expanded segment. Key events that are
     * neither pressed nor typed return the default binding's result.
     */
    private boolean handleKeyEventsWhenExapanded(KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed) {
        if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
            return handleKeyPresssedWhenExpanded(ks, keyEvent, condition, pressed);
        } else if (keyEvent.getID() == KeyEvent.KEY_TYPED) {
            return handleKeyTypedWhenExpanded(ks, keyEvent, condition, pressed);
        } else {
            return super.processKeyBinding(ks, keyEvent, condition, pressed);
        }
    }

    /**
     * Shift+arrows and Ctrl+A stay expanded. Plain navigation, Backspace, Delete, Ctrl+C, Ctrl+X
     * and Ctrl+V collapse, and other keys use the default result.
     */
    private boolean handleKeyPresssedWhenExpanded(KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed) {
        // キーコード取得
        boolean isShiftDown = keyEvent.isShiftDown();
        int keyCode = keyEvent.getKeyCode();
        if (isShiftDown && (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_LEFT
                || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)) {
            // The default binding extends the selection, and false keeps the expanded state for
            // more Shift moves.
            super.processKeyBinding(ks, keyEvent, condition, pressed);
            return false;
        }
        if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_LEFT
                || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_RIGHT
                || keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END) {
            super.processKeyBinding(ks, keyEvent, condition, pressed);
            return true;
        } else if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE) {
            // Backspace and Delete are dropped without editing and only end the expanded state.
            return true;
        } else {
            // Ctrlキーモード
            boolean isControlDown = keyEvent.isControlDown();
            if (keyCode == KeyEvent.VK_A && isControlDown) { // selectionAll
                super.processKeyBinding(ks, keyEvent, condition, pressed);
                return false;
            } else if (keyCode == KeyEvent.VK_C && isControlDown) { // Ctrl-c
                super.processKeyBinding(ks, keyEvent, condition, pressed);
                textField.copyToClipboardContentsTempTextField();
                return true;
            } else if (isControlDown && (keyCode == KeyEvent.VK_X || keyCode == KeyEvent.VK_V)) {// Ctrl-x or Ctrl-v
                // A read-only or disabled field ignores cut and paste but still collapses.
                if (false == isEditableOrEnable()) {
                    return true;
                } else {
                    handleCtrlXOrCtrlV(ks, keyEvent, condition, pressed, keyCode);
                    return true;
                }
            } else {
                // The default binding's result decides whether to collapse.
                return super.processKeyBinding(ks, keyEvent, condition, pressed);
            }
        }
    }

    private void handleCtrlXOrCtrlV(KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed, int keyCode) {
        if (keyCode == KeyEvent.VK_X) {
            handleKeyCtlXWhenExpanded(ks, keyEvent, condition, pressed);
        } else {
            handleKeyCtrlVWhenExpanded(ks, keyEvent, condition, pressed);
        }
    }

    /**
     * The flag is set before the default paste, so the document's insertString sees that the
     * insertion comes from Ctrl+V.
     */
    private void handleKeyCtrlVWhenExpanded(KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed) {
        textField.isCtrlVDone = true;
        super.processKeyBinding(ks, keyEvent, condition, pressed);
    }

    private boolean isEditableOrEnable() {
        if (isEditable() && isEnabled()) {
            return true;
        }
        return false;
    }

    private void handleKeyCtlXWhenExpanded(KeyStroke ks, KeyEvent keyEvent, int condition, boolean pressed) {
        // The flag is set before the default cut, so the document's remove handles it as a cut.
        // The temporary text is then copied to the clipboard.
        textField.isCtrlXDone = true;
        super.processKeyBinding(ks, keyEvent, condition, pressed);
        textField.copyToClipboardContentsTempTextField();
    }

    private boolean handleKeyTypedWhenExpanded(KeyStroke ks, KeyEvent ke, int condition, boolean pressed) {
        char keyChar = ke.getKeyChar();
        // Characters accepted by IpUtil.isDigitOrAlphaOrSpc are dropped and collapse the expanded
        // state; other typed characters go to the default binding.
        if (IpUtil.isDigitOrAlphaOrSpc(keyChar)) {
            return true;
        } else {
            return super.processKeyBinding(ks, ke, condition, pressed);
        }
    }

}
