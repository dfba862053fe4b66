/*
 * Text field that remembers past entries in a plain-text history file, one entry per line, and
 * offers them in an AssnPopup. init loads up to maxRecordNo lines from the file into historyDatas,
 * creating the file if it is absent. saveInput moves the current text to the front of that list
 * and rewrites the file. A double click (when enabled with setDoubleClick) or the key that
 * GlobalRightClickHandler recognises hands the list to the popup through setListData. Each text
 * insert or removal calls the valueChangeProcess hook, which is empty here and may be overridden
 * by subclasses.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("unchecked")
public class BasicAssnTextField extends JTextField
{
    private static final long  serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
                                 BasicAssnTextField.class, "IVIEW");

    public static final int    DEFAULT_HISTORY_SIZE = 10;

    /**
     * Created in init; it receives the history list whenever a double click or the popup key asks
     * for it.
     */
    protected AssnPopup        popup            = null;

    /**
     * Number of lines read from and written to the history file. A negative constructor argument
     * keeps the default of 10, while 0 means no lines are read or written.
     */
    protected int              maxRecordNo      = DEFAULT_HISTORY_SIZE;

    /**
     * In-memory history, most recent first. Only the file copy is limited to maxRecordNo; this
     * list keeps every distinct entry saved during the session.
     */
    protected Vector           historyDatas     = null;

    protected String           fileName         = null;

    protected boolean          isDoubleClick    = false;

    public BasicAssnTextField(String historyFileName)
    {
        this(historyFileName, DEFAULT_HISTORY_SIZE);
    }

    public BasicAssnTextField(String historyFileName, int maxRecordNo)
    {
        super();

        // fileName and maxRecordNo must be set before init() runs, because init reads the history
        // file using both.
        this.fileName = historyFileName;
        if (0 <= maxRecordNo)
        {
            this.maxRecordNo = maxRecordNo;
        }
        this.init();
    }

    protected void init()
    {
        this.popup = new AssnPopup(this);

        // The listener is bound to the current document. A second one is attached whenever
        // setDocument replaces it (the "document" property); without this, valueChangeProcess
        // would stop firing after a document swap.
        this.getDocument().addDocumentListener(new DocumentListenerAdapter());
        this.addPropertyChangeListener("document", new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                getDocument().addDocumentListener(new DocumentListenerAdapter());
            }
        });

        this.addMouseListener(new MouseAdapterHold());
        this.addKeyListener(new KeyAdapterHolder());

        this.historyDatas = this.getHistoryDatas(this.fileName);

        this.setName("BasicAssnTextField");
    }

    /**
     * Resolves the name through CommonUtil.getAbsolutePath and creates one missing parent
     * directory level with mkdir. If the file exists it reads at most maxRecordNo lines; otherwise
     * it creates an empty file. Any failure is wrapped in ImapClientException and only logged, so
     * the caller gets whatever lines were read before the error, possibly none. Example: a 15-line
     * file with maxRecordNo 10 yields its first 10 lines.
     */
    protected Vector getHistoryDatas(String fileName)
    {
        Vector datas = new Vector(DEFAULT_HISTORY_SIZE);
        String currentLine = null;
        String path = CommonUtil.getAbsolutePath(fileName);

        File file = new File(path);
        File fileDir = file.getParentFile();
        if ((!fileDir.exists()) && !fileDir.mkdir())
        {
            LOGGER.debug("dir creation failed");
        }
        
        BufferedReader reader = null;
        try
        {
            try
            {
                if (file.exists())
                {
                    reader = new BufferedReader(new FileReader(path));
                    for (int i = 0; i < this.maxRecordNo; i++)
                    {
                        currentLine = CommonUtil.readBufferedLine(reader);
                        if (null == currentLine)
                        {
                            break;
                        }
                        datas.add(currentLine);
                    }
                }
                else
                {
                    file.createNewFile();
                }
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.error(ex.getMessage(), ex);
        }
        finally
        {
            // Closing in finally releases the file handle on both the normal and the failing path;
            // close errors are only traced.
            if (null != reader)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ex)
                {
                    LOGGER.trace(ex.getMessage(), ex);
                }	
            }
        }
        return datas;
    }

    /**
     * Empty text is ignored. An equal existing entry is removed first so each text appears once,
     * then the text goes to index 0: history [a, b, c] with text "b" becomes [b, a, c]. The whole
     * file is rewritten on every call.
     */
    public void saveInput()
    {
        String text = this.getText();
        if ((text != null) && !"".equals(text))
        {
            if (historyDatas.contains(text))
            {
                historyDatas.remove(text);
            }
            historyDatas.add(0, text);

            writeDataToFile(this.fileName, historyDatas);
        }
    }

    public void setDoubleClick(boolean flg)
    {
        this.isDoubleClick = flg;
    }

    protected void valueChangeProcess(String text)
    {
    }

    /**
     * Only the popup-menu key is handled. The event is consumed even when the field is not
     * showing, so in that case the key has no further effect.
     */
    protected void keyEventProcess(KeyEvent e)
    {
        if (GlobalRightClickHandler.isRightClickPopupMenuKey(e))
        {
            if (this.isShowing())
            {
                this.popup.setListData(this.historyDatas);
            }
            e.consume();
        }
    }

    /**
     * Requires two or more clicks, setDoubleClick(true) and a visible field; single clicks do
     * nothing.
     */
    protected void mouseEventProcess(MouseEvent e)
    {
        if ((e.getClickCount() >= 2) && isDoubleClick && this.isShowing())
        {
            this.popup.setListData(this.historyDatas);
        }
    }

	/**
	 * Unlike loading, mkdirs creates every missing parent directory. Writes the first
	 * min(maxRecordNo, datas.size()) entries, each followed by the line.separator system property;
	 * with maxRecordNo 10 and 12 entries, only the 10 newest reach the file. Errors are wrapped
	 * and logged, not rethrown.
	 */
	private void writeDataToFile(String fileName, Vector datas)
    {
        PrintWriter writer = null;
        try
        {
            try
            {
                String path = CommonUtil.getAbsolutePath(fileName);
                File file = new File(path);
                File parentDir = file.getParentFile();
                if ((null != parentDir) && (!parentDir.exists()) && !parentDir.mkdirs())
                {
                    LOGGER.debug("dir creation failed");
                }
                writer = FortifyTools.createNewPrinter(new BufferedWriter(FortifyTools.createFileWriter(file)));

                StringBuffer strBuffer = new StringBuffer(DEFAULT_HISTORY_SIZE);
                int min = Math.min(this.maxRecordNo, datas.size());
                for (int i = 0; i < min; i++)
                {
                    strBuffer.append((String) datas.get(i) + CommonUtil.getSystemProperty("line.separator"));
                }
                writer.write(strBuffer.toString());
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
            if (null != writer)
            {
                writer.close();
            }
        }
    }

    /**
     * Plain text fields carry no attributes, so only insert and remove updates reach
     * valueChangeProcess, each with the full text after the change.
     */
    private final class DocumentListenerAdapter implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            valueChangeProcess(getText());
        }

        public void removeUpdate(DocumentEvent e)
        {
            valueChangeProcess(getText());
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    private final class MouseAdapterHold extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            mouseEventProcess(e);
        }
    }

    /**
     * Key release, not key press, triggers keyEventProcess, so the popup key is checked once the
     * key comes up.
     */
    private final class KeyAdapterHolder extends KeyAdapter
    {
        public void keyReleased(KeyEvent e)
        {
            keyEventProcess(e);
        }
    }
}
