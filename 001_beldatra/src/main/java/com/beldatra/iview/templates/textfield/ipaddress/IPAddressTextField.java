/*
 * Shows an IPv4 address as fixed 15-character text "   .   .   .   ", with four 3-character slots
 * at offsets 0, 4, 8 and 12 and dots at 3, 7 and 11. Typing goes through the IPInputDocument
 * installed in the constructor, which the field calls for Right, Left and End keys. Key handling
 * also raises backspace and delete flags that are exposed through public accessors. setText and
 * setValue turn dotted input into padded slots, and getValue, getTrimedAddress and getStrValue
 * parse the padded text back. A double click selects one slot, and copy and cut put the selection
 * on the system clipboard with padding spaces removed.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Text field for entering an IPv4 address as four fixed-width fields.
 */
public class IPAddressTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(IPAddressTextField.class, "IVIEW");

    /**
     * Upper bound for one part; setText and trimeIPAddress reject any part above it.
     */
    private static final int O_XFF = 255;

    private static final String TWO_SPACE = "  ";

    private static final String ONE_SPACE = " ";

    /**
     * Raised when Backspace is pressed and lowered when '.' or space is typed; nothing else in
     * this class clears it.
     */
    private boolean isBackspace = false;

    /**
     * Raised on Delete or Ctrl+X press and lowered when '.' or space is typed.
     */
    private boolean isDelete = false;

    private IPInputDocument doc;

    /**
     * Caret offset recorded on a single left click, which a later double click maps to a slot.
     * While it is still -1, no slot range matches and the selection is set to 0..0.
     */
    private int caretPositions = -1;

    /**
     * Stays true only while setValue, clear or setText replace the text; each of them lowers it
     * again.
     */
    private boolean isClearOrSet = false;

    /**
     * Chooses which path setText takes; see setText.
     */
    private boolean isCellEditor = false;

    /**
     * Creates an empty IP address field.
     */
    public IPAddressTextField()
    {
        super();
        // The document must be installed before the blank template is written, so that the
        // template goes into this document.
        this.doc = new IPInputDocument(this);
        this.setDocument(this.doc);
        this.setName("IPAddressTextField"); //$NON-NLS-1$

        // Calls super.setText because the overriding setText would parse the blank slots as
        // numbers, fail, log the error and leave the field empty.
        super.setText("   .   .   .   "); //$NON-NLS-1$

        this.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                // The caret is moved to the start only when every slot is blank; otherwise the
                // caret stays where it was.
                if ("   .   .   .   ".equals((IPAddressTextField.this.getText()))) //$NON-NLS-1$
                {
                    IPAddressTextField.this.setCaretPosition(0);
                }
            }
        });

        this.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                selectField(e);
            }

            public void mousePressed(MouseEvent e)
            {
                if (SwingUtilities.isLeftMouseButton(e))
                {
                    // On a left press, the caret is pulled back out of a slot's trailing padding
                    // to the end of its digits.
                    IPAddressTextField.this.setCaretPositionAgain(IPAddressTextField.this.getCaretPosition());
                }
                selectField(e);
            }
        });

        this.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // 39 is the Right arrow key code; that key is passed to the document before
                // default handling.
                if (e.getKeyCode() == 39)
                {
                    IPAddressTextField.this.doc.processRIGHTKey(e);
                }
            }
        });

    }

    /**
     * A double click uses the caret offset saved by the preceding single click, not the caret at
     * the moment of the second click.
     */
    private void selectField(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e))
        {
            if (e.getClickCount() == 1)
            {
                this.caretPositions = this.getCaretPosition();
            }
            else if (e.getClickCount() == 2) // DoubleClick
            {
                int selectStart = 0;
                int selectEnd = 0;
                // Each range includes the offset just before the following dot, so caret 3 still
                // selects the first slot and caret 4 selects the second.
                if (this.caretPositions >= 0 && this.caretPositions <= 3)
                {
                    selectStart = 0;
                    selectEnd = 3;
                }
                else if (this.caretPositions >= 4 && this.caretPositions <= 7)
                {
                    selectStart = 4;
                    selectEnd = 7;
                }
                else if (this.caretPositions >= 8 && this.caretPositions <= 11)
                {
                    selectStart = 8;
                    selectEnd = 11;
                }
                else if (this.caretPositions >= 12 && this.caretPositions <= 15)
                {
                    selectStart = 12;
                    selectEnd = 15;
                }
                this.selectField(selectStart, selectEnd);
            }
        }
    }

    /**
     * Shortens the selection by the slot's padding: for slot "12 " at 4..7, the trimmed length is
     * 2, so 4..6 is selected.
     */
    final void selectField(int start, int end)
    {
        int endPos = end;
        try
        {
            String temp = getText(start, endPos - start);
            if (temp != null)
            {
                endPos = start + temp.trim().length();
            }
        }
        catch (BadLocationException bade)
        {
            // A bad offset is only logged at trace level, and the untrimmed end is still selected.
            LOGGER.trace(bade.getMessage(), bade);
        }
        this.setSelectionStart(start);
        this.setSelectionEnd(endPos);
    }

    // Moves the caret back to the end of the typed digits within its field
    private void setCaretPositionAgain(int oldCaretPosition)
    {
        String text = this.getText();
        // Rounds down to the start of the caret's slot: caret 10 gives 10 - 10 % 4 = 8, and caret
        // 7 gives 4.
        int start = oldCaretPosition - oldCaretPosition % 4;
        try
        {
            try
            {
                int temp = text.substring(start, start + 3).trim().length() + start;
                // The caret only ever moves backward. For example, slot "5  " at 8 with caret 11
                // gives temp 8 + 1 = 9, so the caret moves to 9.
                int newCaretPosition = (temp < oldCaretPosition) ? temp : oldCaretPosition;
                this.setCaretPosition(newCaretPosition);
            }
            catch (Exception ex)
            {
                // Failures are wrapped and then caught just below and logged, so they never reach
                // the mouse listener.
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the four address parts as Integers.
     * @return ArrayList
     * @throws InValideIPAddressException if a part is not a number
     */
    public ArrayList getValue() throws InValideIPAddressException
    {
        try
        {
            try
            {
                // One Integer is added per dot-separated token. A blank slot trims to "" and fails
                // to parse. The number of parts and their range are not checked here.
                ArrayList list = new ArrayList(16);
                StringTokenizer tokenizer = new StringTokenizer(this.getText(), "."); //$NON-NLS-1$
                while (tokenizer.hasMoreElements())
                {
                    Integer value = Integer.valueOf(tokenizer.nextToken().trim());
                    list.add(value);
                }
                return list;
            }
            catch (Exception e)
            {
                throw new ImapClientException(e.getMessage());
            }
        }
        catch (ImapClientException e)
        {
            // Every failure ends up as this exception with a fixed message, and the original cause
            // is dropped.
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address Input!"); //$NON-NLS-1$
        }
    }

    /**
     * Sets the address from its parts.
     * <br>
     * @param value the address parts
     * @throws InValideIPAddressException if fewer than four parts are given or setting fails
     */
    public void setValue(ArrayList value) throws InValideIPAddressException
    {
        // A null list fails here, outside the try, with NullPointerException rather than the
        // declared exception.
        int size = value.size();

        if (size < 4)
        {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address Input!"); //$NON-NLS-1$
        }

        String str = ""; //$NON-NLS-1$
        String singleStr = null;
        try
        {
            try
            {
                StringBuffer strBuf = new StringBuffer();
                // Every part except the last is padded to three characters and followed by a dot,
                // so [192,168,1,5] becomes "192.168.1  .5", 13 characters with the last part
                // unpadded. Lists with more than four parts write every part.
                for (int i = 0; i < size - 1; i++)
                {
                    singleStr = value.get(i).toString().trim();

                    int length = singleStr.length();

                    // An empty part is only logged, and it still gets its dot.
                    if (length == 0)
                    {
                        LOGGER.trace("error = IPAddressTextField "
                                + " setValue ( ArrayList value ) input para" + singleStr); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    if (length == 1)
                    {
                        singleStr = singleStr + TWO_SPACE;
                    }
                    if (length == 2)
                    {
                        singleStr = singleStr + ONE_SPACE;
                    }

                    strBuf.append(singleStr + '.');
                }
                str = strBuf.toString();
                singleStr = value.get(size - 1).toString().trim();

                // If the last part is empty, the text is left ending in a dot.
                if (singleStr.length() == 0)
                {
                    LOGGER.trace("error = IPAddressTextField "
                            + " setValue ( ArrayList value ) input para" + singleStr); //$NON-NLS-1$ //$NON-NLS-2$
                }
                else
                {
                    str += singleStr;
                }

                // The flag is raised before the caret moves and the text is replaced; the finally
                // block lowers it even when setting fails.
                this.isClearOrSet = true;

                this.setCaretPosition(0);

                super.setText(str);
            }
            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException e)
        {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address Input!"); //$NON-NLS-1$
        }
        finally
        {
            this.isClearOrSet = false;
        }
    }

    /**
     * Tracks backspace/delete state and handles copy and cut without the padding spaces.
     * <br>
     * @param e KeyEvent
     * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
    protected void processKeyEvent(KeyEvent e)
    {
        String selectedText = null;

        // Backspace is recognised by its key character on press, while Delete below is recognised
        // by its key code.
        if ((e.getKeyChar() == KeyEvent.VK_BACK_SPACE) && e.getID() == KeyEvent.KEY_PRESSED)
        {
            this.setIsBackspace(true);
        }

        // Ctrl+C returns before super.processKeyEvent, so the default copy never runs. This branch
        // is not limited to key presses, so it copies again on release.
        if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_C))
        {
            selectedText = this.getSelectedText();
            this.copyToClipboard(selectedText);
            return;
        }

        if ((e.getKeyCode() == KeyEvent.VK_DELETE) && e.getID() == KeyEvent.KEY_PRESSED)
        {
            this.setIsDelete(true);
        }

        // The selection is captured before default handling removes it, so it can still be copied
        // afterwards. The delete flag marks the removal as a delete.
        if (e.getID() == KeyEvent.KEY_PRESSED && e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_X))
        {
            selectedText = this.getSelectedText();
            this.setIsDelete(true);
        }

        // Typing a separator or space cancels any pending backspace or delete state.
        if ((e.getKeyChar() == '.') || (e.getKeyChar() == ' '))
        {
            this.setIsBackspace(false);
            this.setIsDelete(false);
        }

        super.processKeyEvent(e);

        // After the default cut has run, the clipboard is overwritten with the space-stripped text
        // captured above.
        if (e.getID() == KeyEvent.KEY_PRESSED && e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_X))
        {
            this.copyToClipboard(selectedText);
        }

        // key = left -> 37
        if (e.getKeyCode() == 37 || e.getKeyCode() == KeyEvent.VK_END)
        {
            // Runs after default handling, so the document sees the caret after Left or End has
            // moved it.
            this.doc.processLEFTKey(e);
        }

    }

    private void copyToClipboard(String selectedText)
    {
        // With no selection, the clipboard is left untouched.
        if (null == selectedText)
        {
            return;
        }

        StringSelection selection = new StringSelection(this.delSpace(selectedText));
        Clipboard sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        sysClipboard.setContents(selection, selection);
    }

    /**
     * Removes every space character (code 32). Each pass appends the text between the previous
     * space and the next one, so "1  .2" becomes "1.2".
     */
    private String delSpace(String str)
    {
        int strLength = str.length();
        StringBuffer tmp = new StringBuffer(15);
        int index;
        int preindex = -1;
        for (index = 0; index < strLength; preindex = index, index++)
        {
            index = str.indexOf(32, index);
            if (index != -1)
            {
                tmp.append(str.substring(preindex + 1, index));
            }
            else
            {
                break;
            }
        }

        // Appends whatever follows the last space, or the whole string if it has no spaces.
        return tmp.append(str.substring(preindex + 1, strLength)).toString();
    }

    /**
     * <br>
     * @return boolean
     */
    public boolean isIsBackspace()
    {
        return this.isBackspace;
    }

    /**
     * <br>
     * @return boolean
     */
    public boolean isIsDelete()
    {
        return this.isDelete;
    }

    /**
     * <br>
     * @param isBackspace boolean
     */
    public void setIsBackspace(boolean isBackspace)
    {
        this.isBackspace = isBackspace;
    }

    /**
     * <br>
     * @param isDelete boolean
     */
    public void setIsDelete(boolean isDelete)
    {
        this.isDelete = isDelete;
    }

    /**
     * <br>
     * @param isCellEditor boolean
     */
    public void setIsCellEditor(boolean isCellEditor)
    {
        this.isCellEditor = isCellEditor;
    }

    /**
     * <br>
     * @return boolean
     */
    public boolean isCellEditor()
    {
        return this.isCellEditor;
    }

    /**
     * override super method
     * <br>
     * @param addressInfo IP address text
     */
    public void setText(String addressInfo)
    {
        // The caret is reset on both paths, even when parsing later fails and the text stays
        // unchanged.
        setCaretPosition(0);
        String addrInfo = addressInfo;
        // Outside a cell editor, input is parsed and passed to setValue. A blank or non-numeric
        // part, or fewer than four parts, is logged and the text is left as it was. Negative parts
        // are not rejected on this path.
        if (!this.isCellEditor)
        {
            try
            {
                try
                {
                    ArrayList list = new ArrayList(16);
                    StringTokenizer tokenizer = new StringTokenizer(addrInfo, "."); //$NON-NLS-1$
                    while (tokenizer.hasMoreElements())
                    {
                        Integer value = Integer.valueOf(tokenizer.nextToken().trim());
                        // Any part above 255 blanks the whole field instead of setting the parts;
                        // isClearOrSet is lowered again afterwards on this path.
                        if (value.intValue() > O_XFF)
                        {
                            this.isClearOrSet = true;
                            super.setText("   .   .   .   "); //$NON-NLS-1$
                            this.isClearOrSet = false;
                            return;
                        }
                        list.add(value);
                    }
                    this.setValue(list);
                    return;
                }
                catch (Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e)
            {
                LOGGER.error(e.getMessage(), e);
                return;
            }

        }
        // This flag is raised while the text is replaced on the cell-editor path.
        this.isClearOrSet = true;

        // On the cell-editor path, null or empty input shows the blank template.
        if (addrInfo == null || addrInfo.length() == 0)
        {
            super.setText("   .   .   .   "); //$NON-NLS-1$
        }
        else
        {
            addrInfo = this.trimeIPAddress(addrInfo);
            super.setText(addrInfo);
        }
        this.isClearOrSet = false;
    }

    /**
     * Needs exactly four tokens. StringTokenizer skips empty tokens, so "1..2.3" counts three and
     * gives the blank template, while a part of spaces becomes a blank slot.
     */
    private String trimeIPAddress(String text)
    {
        StringTokenizer token = new StringTokenizer(text, "."); //$NON-NLS-1$
        if (token.countTokens() != 4)
        {
            return "   .   .   .   "; //$NON-NLS-1$
        }
        StringBuffer result = new StringBuffer(15);
        Integer integer = null;
        String value = null;
        while (token.hasMoreElements())
        {
            value = token.nextToken().trim();
            if (value.equals("")) //$NON-NLS-1$
            {
                result.append("   ."); //$NON-NLS-1$
                continue;
            }

            try
            {
                integer = Integer.valueOf(value);
                // Parts above 255 or below zero blank the whole address rather than being clamped.
                if (integer.intValue() > O_XFF || integer.intValue() < 0)
                {
                    return "   .   .   .   "; //$NON-NLS-1$
                }

                result.append(integer);
                // Pads each number to three characters, for example 5 becomes "5  ".
                for (int j = integer.toString().length(); j < 3; j++)
                {
                    result.append(" "); //$NON-NLS-1$
                }
                result.append("."); //$NON-NLS-1$
            }
            catch (NumberFormatException e)
            {
                LOGGER.trace(e.getMessage(), e);
                return "   .   .   .   "; //$NON-NLS-1$
            }
        }

        result.setLength(15);
        return result.toString();
    }

    /**
     * Returns the text with empty fields replaced by 0.
     * <br>
     * @return String
     */
    public String getStrValue()
    {
        String str = this.getText();
        // A fully blank field is returned as it is.
        if ("   .   .   .   ".equals(str)) //$NON-NLS-1$
        {
            return str;
        }
        // Each run of three spaces becomes "0", while shorter padding stays. For example, "10 .
        // .5  .1  " becomes "10 .0.5  .1  ".
        return str.replaceAll("   ", "0"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Resets the field to "   .   .   .   "
     */
    public void clear()
    {
        try
        {
            try
            {
                // The flag is raised around the replacement and lowered in finally. Failures are
                // only logged.
                this.isClearOrSet = true;
                super.setCaretPosition(0);
                super.setText("   .   .   .   "); //$NON-NLS-1$
            }
            catch (Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
        finally
        {
            this.isClearOrSet = false;
        }
    }

    /**
     * Returns the address without padding spaces.
     * <br>
     * @return String
     * @throws InValideIPAddressException if a part is not a number
     */
    public String getTrimedAddress() throws InValideIPAddressException
    {
        StringBuffer buf = new StringBuffer(15);
        try
        {
            try
            {
                StringTokenizer tokenizer = new StringTokenizer(this.getText(), "."); //$NON-NLS-1$
                int index = 0;
                while (tokenizer.hasMoreElements())
                {
                    Integer value = Integer.valueOf(tokenizer.nextToken().trim());
                    buf.append(value.intValue());
                    if (index < 3)
                    {
                        buf.append("."); //$NON-NLS-1$
                    }
                    index++;
                }
                return buf.toString();
            }
            catch (Exception e)
            {
                throw new ImapClientException(e.getMessage());
            }
        }
        catch (ImapClientException e)
        {
            throw new InValideIPAddressException("IPAddressTextField : InValide IP Address!"); //$NON-NLS-1$
        }
    }

    /**
     * Tells whether every field holds a number.
     * <br>
     * @return boolean
     */
    public boolean isValid()
    {
        try
        {
            // Valid only means every token parses as an integer; neither the count nor the range
            // is checked.
            this.getValue();
        }
        catch (InValideIPAddressException ex)
        {
            return false;
        }

        return true;

    }

    /**
     * <br>
     * @return boolean
     */
    public boolean isClearOrSet()
    {
        return this.isClearOrSet;
    }

    /**
     * Lets the document accept values beyond the usual maximum.
     * @param ignoreIPMAXUM true/false
     */
    public void setIgnoreMaxValue(boolean ignoreIPMAXUM)
    {
        // Only the document's limit changes. setText's own check against 255 still applies.
        if (this.doc != null)
        {
            this.doc.setIgnoreIPMAXUM(ignoreIPMAXUM);
        }
    }

}
