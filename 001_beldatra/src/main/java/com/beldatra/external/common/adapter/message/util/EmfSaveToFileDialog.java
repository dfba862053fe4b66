/*
 * Shows a modal dialog where the user picks a row range and a target file, and keeps the confirmed
 * choices for the caller to read afterwards. A constructor builds and lays out the widgets, and
 * showWithConfirm centres the dialog and blocks in setVisible until OK or Cancel disposes it. It
 * then returns isConfirmed, after which getStartRow, getEndRow, getFileName, getFileFormat,
 * getUserEncoding and hasCheckRepeat report what the OK handler and the "..." chooser stored in
 * shared fields. The OK handler normalises the path's suffix and maps it to a format code. The
 * inner filename chooser uses a length- and character-limited document to restrict what can be
 * typed as a file name.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.imap.common.CommonException;
import com.beldatra.imap12.util.InmIntegerTextField;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.exutils.XYConstraints;
import com.beldatra.iview.util.exutils.XYLayout;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * EmfSaveToFileDialog <br>
 * <b>功能</b>：保存设置文件对话框<br>
 */
public class EmfSaveToFileDialog extends JDialog
{
    /**
     * 日志
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(EmfSaveToFileDialog.class);
    
    /**
     * 文件路径最大字节长度
     */
    private static final int MAX_FILENAME_LENGTH = 256;
    
    /**
     * 文件名不可输入的字符
     */
    protected String INVALID_FILENAME = "\\/:*?\"<>|~!@#$%^&(){}[],<>;`-=+\'";
    
    /**
     * 文件路径
     */
    protected JTextField pathTextField = new JTextField();
    
    /**
     * 文件名
     */
    String mFileName;
    
    /**
     * 打印范围面板
     */
    JPanel rangePanel = new JPanel();
    
    /**
     * 边框
     */
    Border rangeBorder;
    
    /**
     * 边框标题
     */
    TitledBorder rangeTitledBorder;
    
    /**
     * XYLayout1
     */
    XYLayout xYLayout1 = new XYLayout();
    
    /**
     * 开始行
     */
    JLabel fromLabel = new JLabel();
    
    /**
     * 结束行
     */
    JLabel toLabel = new JLabel();
    
    /**
     * 开始行文本框
     */
    InmIntegerTextField fromTextField = new InmIntegerTextField();
    
    /**
     * 结束行文本框
     */
    InmIntegerTextField toTextField = new InmIntegerTextField();
    
    /**
     * 文件名
     */
    JLabel pathLabel = new JLabel();
    
    /**
     * 选择文件按钮
     */
    JButton chooseFileButton = new JButton();
    
    /**
     * 消息标题
     */
    String messageTitle = null;
    
    /**
     * 确定标记 如果点确认为 true
     */
    boolean isConfirmed = false;
    
    /**
     * 打印范围面板布局管理器
     */
    GridBagLayout rangeGridBagLayout = new GridBagLayout();
    
    /**
     * 文件格式
     */
    int nfileFormat = -1;
    
    /**
     * 按钮面板
     */
    JPanel jPanel1 = new JPanel();
    
    /**
     * 取消按钮
     */
    JButton cancelButton = new JButton();
    
    /**
     * 确认按钮
     */
    JButton OKButton = new JButton();
    
    /**
     * 边界布局管理器
     */
    BorderLayout borderLayout1 = new BorderLayout();
    
    /**
     * 文件过滤器集合
     */
    private HashSet fileFilterSet = new HashSet();
    
    /**
     * 用户选择的编码方式
     */
    private String mUserEncoding = "UTF-8";
    
    /**
     * 初始设置文件名
     */
    private String mSzInitFileName = null;
    
    /**
     * 开始行
     */
    private int startRow;
    
    /**
     * 结束行
     */
    private int endRow;
    
    /**
     * 标记文件是否重复
     */
    private boolean checkRepeat = false;
    
    /**
     * 构造函数
     * 
     * @param parent 父组件
     * @param startRow 开始行
     * @param endRow 结束行
     * @param messageTitle 消息标题
     * @param szFileName 文件名
     */
    public EmfSaveToFileDialog(Component parent, int startRow, int endRow,
            String messageTitle, String szFileName)
    {
        // The owning frame is looked up from the given component, and the dialog is created modal,
        // so a later setVisible(true) blocks the caller until dispose runs.
        super(JOptionPane.getFrameForComponent(parent),
                getString("COMMON_DIALOG_SAVE_OPTION"), true);
        // Both constructors share this setup, so any new field initialisation belongs there rather
        // than in one constructor.
        createEmfSaveToFileDialog(startRow, endRow, messageTitle, szFileName);
    }
    
    /**
     * 构造函数<br>
     * 
     * @param parent 参父窗口
     * @param startRow 开始行
     * @param endRow 结束行
     * @param messageTitle 消息标题
     * @param szFileName 文件名
     */
    public EmfSaveToFileDialog(Dialog parent, int startRow, int endRow,
            String messageTitle, String szFileName)
    {
        // Dialog owners keep the new dialog stacked over an already modal dialog; the flag true
        // again makes it modal.
        super(parent, getString("COMMON_DIALOG_SAVE_OPTION"), true);
        createEmfSaveToFileDialog(startRow, endRow, messageTitle, szFileName);
    }
    
    /**
     * 构造函数<br>
     * 
     * @param startRow 开始行
     * @param endRow 结束行
     * @param messageTitle 消息标题
     * @param szFileName 文件名
     */
    private void createEmfSaveToFileDialog(int startRow, int endRow,
            String messageTitle, String szFileName)
    {
        // The constructor arguments become the initial values that the getters return if the user
        // cancels; OK overwrites startRow and endRow with the typed values.
        this.messageTitle = messageTitle;
        this.startRow = startRow;
        this.endRow = endRow;
        this.mSzInitFileName = szFileName;
        // Both fields take values from 1 up to the initial end row, so the caller's endRow is also
        // the upper bound the user can enter.
        fromTextField.setRange(1, this.endRow);
        toTextField.setRange(1, this.endRow);
        fromTextField.setInputVerifier(new EmfValueVerifier());
        toTextField.setInputVerifier(new EmfValueVerifier());
        
        // 将过滤器放入HashSet中
        fileFilterSet.add(FileChooser.CSV_FILECHOOSERFILTER);
        // These four filters are what getFileFilter searches when matching a path's extension to
        // preselect a filter in the chooser.
        fileFilterSet.add(FileChooser.HTML_FILECHOOSERFILTER);
        fileFilterSet.add(FileChooser.TXT_FILECHOOSERFILTER);
        fileFilterSet.add(FileChooser.XLS_FILECHOOSERFILTER);
        try
        {
            // pack runs only if jbInit succeeded; either way the size is then forced below.
            this.jbInit();
            this.pack();
        }
        catch (CommonException e)
        {
            // A failure while building the widgets is only logged, so the dialog is still created,
            // possibly incomplete, and the constructor does not throw.
            LOGGER.warn(e);
        }
        // The path can only change through the "..." chooser or the suffix that the OK handler
        // adds, never by typing.
        pathTextField.setEditable(false);
        // This fixed size replaces whatever pack computed, and the dialog cannot be resized
        // afterwards.
        this.setSize(new Dimension(360, 200));
        this.setResizable(false);
    }
    
    /**
     * 显示消息窗口
     * 
     * @param oParent 父组件
     * @param szMessage 消息
     */
    private void showMessageDialog(Component oParent, String szMessage)
    {
        // A null parent falls back to the application's main frame; a parent that is not a Window
        // is replaced by its window ancestor so the message box gets a proper owner.
        Component tempParent = oParent;
        if (null == tempParent)
        {
            tempParent = FrameworkUtilities.getMainFrame();
        }
        // The message is split on the platform line separator before it is shown.
        OptionPane.showMessageDialog(
                tempParent instanceof Window
                        ? tempParent
                        : SwingUtilities.getWindowAncestor(tempParent),
                OptionPane.separateStringWith(szMessage,
                        System.getProperty("line.separator")),
                EmfCommonRes.getString("NOTICE"),
                JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * 初始化<br>
     * 
     * @throws CommonException
     */
    private void jbInit() throws CommonException
    {
        try
        {
            // The content pane uses BorderLayout: the range and path form goes in the centre, the
            // OK and Cancel buttons go in the south.
            this.getContentPane().setLayout(borderLayout1);
            rangePanel.setLayout(rangeGridBagLayout);
            fromLabel.setText(getString("COMMON_DIALOG_START_ROW") + ":");
            toLabel.setText(getString("COMMON_DIALOG_END_ROW") + ":");
            // The text fields start with the row range passed to the constructor.
            fromTextField.setText(String.valueOf(startRow));
            toTextField.setText(String.valueOf(endRow));
            // 文件名默认为 开始行的文本框获得焦点
            fromTextField.requestFocusInWindow();
            // 获得文件保存路径
            String absoluteRootPath = (null != (FileChooser.getHistoryDir())
                    ? FileChooser.getHistoryDir()
                    : CommonUtil.getDefaultSavePath());
            // The initial path is the chooser's history directory when it has one, otherwise the
            // default save path, joined to the initial file name with the platform separator.
            pathTextField.setText(absoluteRootPath
                    + System.getProperty("file.separator") + mSzInitFileName);
            pathLabel.setText(getString("COMMON_DIALOG_FILE_NAME") + ":");
            // 选择文件
            chooseFileButton.setMaximumSize(new Dimension(29, 21));
            // Minimum, maximum and preferred size are all set, which pins the "..." button at
            // 29x21 in the grid.
            chooseFileButton.setMinimumSize(new Dimension(29, 21));
            chooseFileButton.setPreferredSize(new Dimension(29, 21));
            chooseFileButton.setText(". . . ");
            // Clicking "..." opens the save chooser, which may replace the path and set
            // checkRepeat and the encoding.
            chooseFileButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    chooseFileButton_actionPerformed(e);
                }
            });
            // 取消按钮
            cancelButton.setText(getString("COMMON_DIALOG_CANCEL"));
            cancelButton.setPreferredSize(new Dimension(80, 21));
            // Cancel only clears isConfirmed and disposes; the row and file fields keep their
            // earlier values.
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    cancelButton_actionPerformed();
                }
            });
            // 确认按钮
            OKButton.setText(getString("COMMON_DIALOG_OK"));
            // OK validates the input and disposes only when the range and the file suffix are both
            // accepted; otherwise the dialog stays open.
            OKButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    OKButton_actionPerformed();
                }
            });
            OKButton.setPreferredSize(new Dimension(80, 21));
            this.getContentPane().add(rangePanel, BorderLayout.CENTER);
            // Grid rows 0, 1 and 2 hold start row, end row and file path; the two row fields span
            // columns 1 and 2, while the path row splits them between the path field and the "..."
            // button.
            rangePanel.add(fromLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 12, 0, 0), 0, 0));
            rangePanel.add(toLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(15, 12, 0, 0), 0, 0));
            rangePanel.add(fromTextField, new GridBagConstraints(1, 0, 2, 1,
                    1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 12), 0,
                    0));
            rangePanel.add(toTextField, new GridBagConstraints(1, 1, 2, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(15, 12, 0, 12), 0,
                    0));
            rangePanel.add(pathLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(15, 12, 0, 0), 0, 0));
            rangePanel.add(pathTextField, new GridBagConstraints(1, 2, 1, 1,
                    1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(15, 12, 0, 0), 0,
                    0));
            rangePanel.add(chooseFileButton, new GridBagConstraints(2, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 12), 0,
                    0));
            
            // The button strip uses absolute XY placement, 40 pixels high, across the full
            // 360-pixel dialog width.
            this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
            jPanel1.setLayout(xYLayout1);
            jPanel1.setPreferredSize(new Dimension(360, 40));
            // Cancel starts at x 264, which is OK's x 180 plus its width 80 plus a 4-pixel gap.
            jPanel1.add(OKButton, new XYConstraints(180, 10, 80, 21));
            jPanel1.add(cancelButton, new XYConstraints(264, 10, 80, 21));
            
            // 点关闭按钮等同于点取消按钮
            this.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Closing the window with the title-bar button takes the cancel path, so
                    // showWithConfirm then returns false.
                    cancelButton_actionPerformed();
                }
            });
            // 将焦点默认放在 开始行的 文本编辑框中
            this.addWindowListener(new WindowOpenedListener4FocusText(
                    fromTextField));
            
            // 自己实现回车和ESC事件
            setEnterAndEscPress(this, OKButton, cancelButton);
            
            // Names are set so that automated tests can find the components by name.
            setNameForAuto();
        }
        catch (Exception e)
        {
            throw new CommonException(e);
        }
    }
    
    /**
     * 将工具类的实现事件进行name赋值（AUTO测试用）<br>
     */
    private void setNameForAuto()
    {
        if (null != fromTextField)
        {
            fromTextField.setName("EmfSaveToFileDialog_fromTextField");
        }
        if (null != toTextField)
        {
            toTextField.setName("EmfSaveToFileDialog_toTextField");
        }
        if (null != pathTextField)
        {
            pathTextField.setName("EmfSaveToFileDialog_pathTextField");
        }
        if (null != chooseFileButton)
        {
            chooseFileButton.setName("EmfSaveToFileDialog_chooseFileButton");
        }
        if (null != OKButton)
        {
            OKButton.setName("EmfSaveToFileDialog_OKButton");
        }
        if (null != cancelButton)
        {
            cancelButton.setName("EmfSaveToFileDialog_cancelButton");
        }
        
    }
    
    /**
     * 显示本对话框
     * 
     * @param visible boolean
     */
    public void setVisible(boolean visible)
    {
        // setVisible(true) blocks on a modal dialog, so the focus request is posted to the event
        // queue first; it then runs while the dialog is showing.
        if (visible)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    cancelButton.requestFocus();
                }
            });
        }
        // For a modal dialog this returns only after OK or Cancel has called dispose.
        super.setVisible(visible);
    }
    
    /**
     * 点击回车和ESC按钮实现
     * 
     * @param jDialog 回车和ESC按钮的点击对象
     * @param enterButton 回车接纽
     * @param escButton ESC接钮
     */
    public void setEnterAndEscPress(JDialog jDialog, JButton enterButton,
            JButton escButton)
    {
        // 回车键按钮触发点击事件
        if (null != enterButton)
        {
            final JButton enterBut = enterButton;
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
                    false);
            // WHEN_IN_FOCUSED_WINDOW makes Enter trigger the action whichever component in the
            // dialog has focus.
            jDialog.getRootPane()
                    .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(enter, "ENTER");
            jDialog.getRootPane().getActionMap().put("ENTER",
                    new AbstractAction()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // Focus moves to the button only when it is enabled; doClick then goes
                            // through the same listeners as a mouse click.
                            if (true == enterBut.isEnabled())
                            {
                                enterBut.requestFocus();
                            }
                            enterBut.doClick();
                        }
                    });
        }
        // ESC键按钮触发点击事件
        if (null != escButton)
        {
            final JButton escBut = escButton;
            KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
                    false);
            // Escape is bound the same way, so it runs the Cancel listener from any focused
            // component.
            jDialog.getRootPane()
                    .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(escape, "ESCAPE");
            jDialog.getRootPane().getActionMap().put("ESCAPE",
                    new AbstractAction()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            escBut.doClick();
                        }
                    });
        }
    }
    
    /**
     * Text 文档文件过滤器
     */
    public class TexFilter extends FileFilter
    {
        /**
         * 文件过滤条件是 以.txt后缀
         * 
         * @param file 文件
         * @return true为接受过滤
         */
        public boolean accept(File file)
        {
            // Directories always pass so the user can navigate; other files pass only when the
            // name ends in lower-case ".txt", so "a.TXT" is rejected.
            if (true != file.getName().endsWith(".txt")
                    && false == file.isDirectory())
            {
                return false;
            }
            return true;
        }
        
        /**
         * 获得文件类别
         * 
         * @return description 字符串
         */
        public String getDescription()
        {
            return "Txt File(*.txt)";
        }
    }
    
    /**
     * Csv 文档文件过滤器
     */
    public class CsvFilter extends FileFilter
    {
        /**
         * 文件过滤条件是 以.csv后缀
         * 
         * @param file 文件
         * */
        public boolean accept(File file)
        {
            // Same rule as the txt filter with ".csv": directories pass, and only an exact
            // lower-case suffix is accepted.
            if (true != file.getName().endsWith(".csv")
                    && false == file.isDirectory())
            {
                return false;
            }
            return true;
        }
        
        /**
         * 获得文件类别
         * 
         * @return description 字符串
         */
        public String getDescription()
        {
            return "Excel File(*.csv)";
        }
    }
    
    /**
     * EXCEL 文档文件过滤器
     */
    public class XlsFilter extends FileFilter
    {
        /**
         * 文件过滤条件是 以.xls后缀
         * 
         * @param file 文件
         */
        public boolean accept(File file)
        {
            // Same rule with ".xls": directories pass, and files must end in lower-case ".xls".
            if (true != file.getName().endsWith(".xls")
                    && false == file.isDirectory())
            {
                return false;
            }
            return true;
        }
        
        /**
         * 获得文件类别
         * 
         * @return description 字符串
         */
        public String getDescription()
        {
            return "Excel File(*.xls)";
        }
    }
    
    /**
     * Html 文档文件过滤器
     */
    public class HtmlFilter extends FileFilter
    {
        /**
         * 文件过滤条件是 以.html后缀
         * 
         * @param file 文件
         */
        public boolean accept(File file)
        {
            // Same rule with ".html"; a name ending in ".htm" does not pass this filter.
            if (true != file.getName().endsWith(".html")
                    && false == file.isDirectory())
            {
                return false;
            }
            return true;
        }
        
        /**
         * 获得文件类别
         * 
         * @return description 字符串
         */
        public String getDescription()
        {
            return "Html File(*.html)";
        }
    }
    
    /**
     * 获得创建文件夹路径
     * 
     * @param event ActionEvent
     */
    protected void chooseFileButton_actionPerformed(ActionEvent event)
    {
        // Builds a fresh chooser for each click with encoding selection enabled and only the four
        // shared filters offered, because the accept-all filter is switched off.
        SaveFileChooser chooser = new SaveFileChooser();
        // 设置拥有编码字符集
        chooser.setEncodingEnabled(true);
        chooser.setTitle(this.getTitle());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        chooser.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        chooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        chooser.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);
        // The chooser opens on the current path, and the filter matching that path's extension is
        // preselected when one is found.
        chooser.setSelectedFile(new File(pathTextField.getText()));

        // 根据路径获得文件过滤器
        FileFilter fileFilter = getFileFilter(pathTextField.getText());
        if (null != fileFilter)
        {
            chooser.setFileFilter(fileFilter);
        }
        

        // 弹出
        int returnVal = chooser.showSaveDialog(this);
        
        // Only approval updates the path and sets checkRepeat; cancelling the chooser clears
        // checkRepeat and leaves the path as it was.
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            String fileName = chooser.getSelectFilePath();

            // 得到过滤器
            FileFilter filter = chooser.getFileFilter();
            String usedFilter;
            if (filter instanceof FileChooserFilter)
            {
                FileChooserFilter fileChooserFilter = (FileChooserFilter) filter;
                // The first extension in the chosen filter's list becomes the required suffix,
                // with a dot added in front of it.
                usedFilter = (String) fileChooserFilter.getAllFilters().get(0);
                usedFilter = "." + usedFilter;
                
            }
            else
                usedFilter = "";

            // 文件名缺少所选过滤器的后缀时补上
            if(!fileName.toLowerCase(Locale.US).endsWith(usedFilter)){
                // The check ignores case, so "/tmp/OUT.CSV" is left as it is under the csv filter,
                // while "/tmp/out" becomes "/tmp/out.csv". When usedFilter is empty, endsWith is
                // always true and nothing is added.
                fileName=fileName+usedFilter;
            }

            pathTextField.setText(fileName);
            // checkRepeat records that this path came from an approved chooser selection;
            // hasCheckRepeat reports it to the caller.
            checkRepeat = true;
        }
        else
        {
            checkRepeat = false;
        }
        // The encoding is copied from the chooser whether the user approved or cancelled it.
        mUserEncoding = chooser.getUserEncoding();
    }
    
    /**
     * 根据路径获得过滤器
     * 
     * @param fileName 文件路径
     * @return FileFilter
     */
    private FileFilter getFileFilter(String fileName)
    {
        String fileExtend = null;
        // The extension is taken after the last dot in the whole path, so "/dir.v/file" gives
        // "v/file". That matches no filter and the method returns null.
        int fileExtendIndex = fileName.lastIndexOf(".");
        if (-1 != fileExtendIndex)
        {
            fileExtend = fileName.substring(fileExtendIndex + 1);
            // HashSet iteration order is not defined, so if two filters listed the same extension,
            // either could be returned.
            for (Iterator fileFilterSetIterator = fileFilterSet.iterator(); fileFilterSetIterator.hasNext();)
            {
                // fileFilterList是所有符合当前filefilter的扩展名列表
                FileChooserFilter tmpFileFilter = (FileChooserFilter) fileFilterSetIterator.next();
                LinkedList fileFilterList = tmpFileFilter.getAllFilters();
                for (ListIterator fileFilter = fileFilterList.listIterator(); fileFilter.hasNext();)
                {
                    // The comparison is case-sensitive, so "report.CSV" gives "CSV" and matches
                    // only a filter whose list holds that exact text.
                    if (true == fileExtend.equals((String) fileFilter.next()))
                    {
                        return tmpFileFilter;
                    }
                }
            }
            return null;
        }
        else
        {
            // A path with no dot at all has no extension, and no filter is preselected.
            return null;
        }
    }
    
    /**
     * 得到用户选择的编码方式
     * 
     * @return 编码方式
     */
    public String getUserEncoding()
    {
        // Defaults to "UTF-8" until the "..." chooser has been opened at least once.
        return mUserEncoding;
    }
    
    /**
     * 得到文件格式
     * 
     * @return 整型代表的文件格式
     */
    public int getFileFormat()
    {
        // -1 until OK succeeds; after that 0 means txt, 1 html, 2 csv and 3 xls.
        return this.nfileFormat;
    }
    
    /**
     * 得到文件名
     * 
     * @return 文件名
     */
    public String getFileName()
    {
        // Null until OK is pressed; then it holds the path text, including any ".txt" suffix added
        // by the OK handler.
        return this.mFileName;
    }
    
    /**
     * 得到设置打印的开始行
     * 
     * @return 开始行
     */
    public int getStartRow()
    {
        // Returns the constructor value, or the typed start row after a successful OK.
        return this.startRow;
    }
    
    /**
     * 得到设置打印的结束行
     * 
     * @return 结束行
     */
    public int getEndRow()
    {
        return this.endRow;
    }
    
    /**
     * 判断点 OK 时候是否重复
     * 
     * @return 是否重复
     */
    public boolean hasCheckRepeat()
    {
        // True only if the last use of the "..." chooser ended with approval.
        return this.checkRepeat;
    }
    
    /**
     * 判断开始，结束行是否合法
     * 
     * @param startRow 开始行
     * @param endRow 结束行
     * @return boolean
     */
    public static boolean validateInput(String startRow, String endRow)
    {
        // An empty field fails. Otherwise both texts are parsed as ints, and parseInt throws
        // NumberFormatException on text that is not a number.
        if (startRow.length() == 0 || endRow.length() == 0)
        {
            return false;
        }
        else
        {
            int start = Integer.parseInt(startRow);
            int end = Integer.parseInt(endRow);
            // A zero start or end fails, as does start greater than end; for example "3","2" gives
            // false and "2","5" gives true.
            if (start == 0 || end == 0)
            {
                return false;
            }
            if (start > end)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 接认按钮时间
     */
    void OKButton_actionPerformed()
    {
        // The path is re-read on every OK press, so a suffix added by an earlier rejected press is
        // kept.
        mFileName = pathTextField.getText();
        if (null == mFileName || 0 == mFileName.length())
        {
            // An empty path shows the file-name notice and leaves the dialog open.
            showMessageDialog(this, getString("COMMON_DIALOG_INPUTFILENAME"));
            isConfirmed = false;
            return;
        }
        
        String fromText = fromTextField.getText();
        String toText = toTextField.getText();
        
        if (validateInput(fromText, toText))
        {
            // The typed range is stored only after validation succeeds, so a rejected range keeps
            // the previous startRow and endRow.
            startRow = Integer.parseInt(fromText);
            endRow = Integer.parseInt(toText);
            
            // 文件名后无后缀则添后缀值 .txt
            String name = mFileName.substring(mFileName
                    .lastIndexOf(System.getProperty("file.separator")));
            
            // Only the part from the last separator is checked for a dot, so a dot in a directory
            // name does not count. For example "/data/v1.2/report" gets ".txt" appended.
            if (0 > name.indexOf("."))
            {
                mFileName += ".txt";
            }
            // Any added suffix is written back to the path field, so the user sees it if a later
            // check keeps the dialog open.
            pathTextField.setText(mFileName);
            // 后缀比较时忽略大小写
            String extendFileName = mFileName.substring(mFileName
                    .lastIndexOf(".") + 1);
            // The suffix is lower-cased before comparing, so "out.XLS" maps to format 3.
            extendFileName = extendFileName.toLowerCase(Locale.US);
            if (extendFileName.equals("txt"))
            {
                nfileFormat = 0;
            }
            else if (extendFileName.equals("html"))
            {
                nfileFormat = 1;
            }
            else if (extendFileName.equals("csv"))
            {
                nfileFormat = 2;
            }
            else if (extendFileName.equals("xls"))
            {
                nfileFormat = 3;
            }
            else
            {
                // Any suffix other than txt, html, csv or xls, including "htm", is refused; the
                // dialog stays open and nfileFormat keeps its previous value.
                showMessageDialog(this, getString("COMMON_DIALOG_INPUTFILENAME"));
                // 这里点确认无效
                isConfirmed = false;
                return;
            }
            
            // Set before dispose, so showWithConfirm sees true once setVisible returns.
            isConfirmed = true;
            // 设置在本界面不可见
            dispose();
        }
        else
        {
            // An empty, zero or reversed range shows the row-range notice and leaves the dialog
            // open.
            showMessageDialog(this, getString("COMMON_DIALOG_TIPOFROWS"));
            isConfirmed = false;
        }
    }
    
    /**
     * 取消按钮时间
     */
    void cancelButton_actionPerformed()
    {
        // Clearing the flag before dispose makes showWithConfirm return false.
        isConfirmed = false;
        // 设置在本界面不可见
        dispose();
    }
    
    /**
     * 绘制对话框
     * 
     * @return boolean
     */
    public boolean showWithConfirm()
    {
        // Centring happens before setVisible, which blocks until dispose; the return value is
        // therefore the flag set by OK, Cancel or window closing.
        ScreenToolKit.centerLocateToScreen(this);
        setVisible(true);
        return isConfirmed;
    }
    
    /**
     * 公共类通过key得到值
     * 
     * @param szKey String
     * @return strResult 字符串
     */
    public static String getString(String szKey)
    {
        // Every label and message text comes from EmfCommonRes by key.
        return EmfCommonRes.getString(szKey);
    }
    
    /**
     * <b>功能</b>：文件选择器实现 <br>
     */
    class filenamechooser extends EmfFixSizeFileChooser
    {
        /**
         * 确认按钮点击的判断 事件
         */
        public void approveSelection()
        {
            // If the canonical path cannot be resolved, selectFileName stays null. Both checks
            // below are then skipped and the selection is approved as it is.
            String selectFileName = null;
            try
            {
                selectFileName = this.getSelectedFile().getCanonicalPath();
            }
            catch (IOException e)
            {
                LOGGER.error("get selscted file error.");
            }
            // The suffix implied by the active filter is added before validation, so the dot and
            // length checks see the final name.
            selectFileName = addFileExtention(selectFileName);
            if (null != selectFileName)
            {
                // Everything after the first dot in the full path must contain no further dot.
                // "/home/u/report.txt" passes, while "/home/u/a.b.txt" and a path with a dotted
                // directory are both refused.
                String strValidName = selectFileName.substring(selectFileName
                        .indexOf(".") + 1);
                if (strValidName.indexOf(".") >= 0)
                {
                    // "文件名无效..."
                    showMessageDialog(this,
                            EmfSaveToFileDialog.getString("Filename_Invalid"));
                    return;
                }
                
            }
            // 判断文件路径长度
            if (null != selectFileName
                    && selectFileName.getBytes(Charset.defaultCharset()).length > MAX_FILENAME_LENGTH)
            {
                // The limit is counted in bytes of the default charset, not in characters; for
                // example 100 characters of three bytes each give 300 bytes, which exceeds the
                // 256-byte limit.
                showMessageDialog(this,
                        EmfSaveToFileDialog.getString("Pathname_Invalid"));
                return;
            }
            // The parent's approval runs only after both checks have passed.
            super.approveSelection();
        }
        
        /**
         * 不同的过滤器对文件扩展名的管理 缺省扩展名为.txt
         * 
         * @param selectFileName 通过文件选择宣布保存的文件名
         * @return 返回的文件名
         */
        private String addFileExtention(String selectFileName)
        {
            // The currently selected chooser filter decides which suffix is required.
            FileFilter filter = this.getFileFilter();
            String fileName = selectFileName;
            // Every branch passes a null name through unchanged.
            if (filter instanceof TexFilter)
            {
                // 如果不是txt后缀的文件，在后面添上txt
                return this.expand(fileName, ".txt");
            }
            else if (filter instanceof HtmlFilter)
            {
                // 如果不是.html或者.htm后缀的文件，在后面添上.html
                if (null != fileName
                        && !fileName.toLowerCase(Locale.US).endsWith(".htm")
                        && !fileName.toLowerCase(Locale.US).endsWith(".html"))
                {
                    // Either ".htm" or ".html" counts as already suffixed under the html filter;
                    // anything else gets ".html".
                    fileName = fileName + ".html";
                }
                return fileName;
            }
            else if (filter instanceof CsvFilter)
            {
                // 如果不是csv后缀的文件，在后面添上csv
                return this.expand(fileName, ".csv");
            }
            else if (filter instanceof XlsFilter)
            {
                // 如果不是xls后缀的文件，在后面添上xls
                return this.expand(fileName, ".xls");
            }
            else
            {
                // 如果缺少后缀，在后面添上txt
                if (null != fileName
                        && !fileName.toLowerCase(Locale.US).endsWith(".txt")
                        && !fileName.toLowerCase(Locale.US).endsWith(".html")
                        && !fileName.toLowerCase(Locale.US).endsWith(".htm")
                        && !fileName.toLowerCase(Locale.US).endsWith(".csv")
                        && !fileName.toLowerCase(Locale.US).endsWith(".xls"))
                {
                    // With any other filter, a name that already ends in one of the five known
                    // suffixes is kept, and all others get ".txt"; for example "notes" becomes
                    // "notes.txt" and "notes.csv" stays as it is.
                    fileName += ".txt";
                }
                return fileName;
            }
        }
        
        /**
         * 根据后缀扩展名(fileType)来扩充扩展名
         * 
         * @param selectFileName 选择的文件名
         * @param fileType 扩展名
         * @return 最后的文本文件全路径
         */
        private String expand(String selectFileName, String fileType)
        {
            String fileName = selectFileName;
            // The suffix test ignores case, so "data.XLS" is not given a second ".xls".
            if (null != fileName
                    && !fileName.toLowerCase(Locale.US).endsWith(fileType))
            {
                fileName = fileName + fileType;
            }
            return fileName;
        }
        
        /**
         * 构造函数
         * 
         * @param fDir 文件夹
         * @param iFileNameLength 文件长度
         * @param strInvalidString 无效字符串
         */
        public filenamechooser(File fDir, int iFileNameLength,
                String strInvalidString)
        {
            super(fDir);
            // The limit document can only be installed once the superclass has built the chooser's
            // components, because it is attached to a text field found among them.
            this.initInputTextField(iFileNameLength, strInvalidString);
        }
        
        /**
         * 构造函数 初始化输入检测类
         * 
         * @param iFileNameLength 文本框长度
         * @param strInvalidString 无效字符串
         */
        private void initInputTextField(int iFileNameLength,
                String strInvalidString)
        {
            JTextField textField = this.getTextField(this);
            // If the chooser contains no text field, no limits are applied.
            if (null != textField)
            {
                textField.setDocument(new limitDocument(textField,
                        iFileNameLength, strInvalidString));
            }
        }
        
        /**
         * 在组件及其子组件中查找第一个文本框
         * 
         * @param comp Component
         * @return JTextField
         */
        public JTextField getTextField(Component comp)
        {
            // Depth-first search in component order; the first JTextField reached is returned,
            // which may not be the file-name field if the chooser holds several.
            if (comp instanceof JTextField)
            {
                return (JTextField) comp;
            }
            
            if (comp instanceof Container)
            {
                Container cont = (Container) comp;
                for (int i = 0; i < cont.getComponentCount(); i++)
                {
                    JTextField field = this.getTextField(cont.getComponent(i));
                    if (null != field)
                    {
                        return field;
                    }
                }
            }
            
            return null;
        }
        
        /**
         * 限制输入长度和无效字符的文档
         */
        class limitDocument extends PlainDocument
        {
            /**
             * Maximum combined byte length, counted in the default charset, that the text may
             * reach after an insert.
             */
            int limitLength = 0;
            
            /**
             * Every character of this string is refused on input.
             */
            String strLimitInput = "";
            
            /**
             * The current text is read from this component to measure the length before each
             * insert.
             */
            private JTextComponent textComponent;
            
            /**
             * 构造函数 定义文本输入的长度，定义无效字符字符串
             * 
             * @param tc
             * @param iLength
             * @param stLimitInput
             */
            public limitDocument(JTextComponent tc, int iLength,
                    String stLimitInput)
            {
                textComponent = tc;
                strLimitInput = stLimitInput;
                limitLength = iLength;
            }
            
            /*
             * (non-Javadoc)
             *
             * @see
             * javax.swing.text.Document#insertString(int, java.lang.String,
             * javax.swing.text.AttributeSet)
             */
            public void insertString(int of, String s, AttributeSet attributeSet)
                    throws BadLocationException
            {
                
                if (null == s)
                {
                    // A null insert goes straight to the superclass without any checks.
                    super.insertString(of, null, attributeSet);
                    return;
                }
                
                String prevStr = textComponent.getText();
                // When the existing bytes plus the new bytes exceed the limit, the whole insert is
                // dropped silently rather than truncated; for example, with a limit of 10, text
                // "abcdefgh" and a paste of "xyz" gives 8 + 3 = 11 and nothing is inserted.
                if (prevStr.getBytes(Charset.defaultCharset()).length
                        + s.getBytes(Charset.defaultCharset()).length > limitLength)
                {
                    return;
                }
                
                String st = null;
                // Each UTF-16 unit of the inserted text is checked on its own, so pasting "a:b"
                // with ':' in the refused set rejects all three characters.
                for (int i = 0; i < s.length(); i++)
                {
                    st = s.substring(i, i + 1);
                    if (strLimitInput.indexOf(st) >= 0)
                    {
                        return;
                    }
                }
                
                // The text reaches the document only after both the length check and the character
                // check have passed.
                super.insertString(of, s, attributeSet);
                
            }
        }
        
    }
    
}
