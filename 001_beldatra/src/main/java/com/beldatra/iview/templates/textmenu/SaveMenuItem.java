/*
 * Builds a menu item that saves a text component's contents to a file the user picks. Each click
 * creates a new save chooser limited to the text filter, pre-filled with defaultFileName and using
 * the current file state checker; cancelling ends the action. The chosen path gets the filter's
 * extension if it lacks it, line breaks are rewritten to the platform separator, and the text is
 * written in the chosen encoding or UTF-8. A failed write deletes the file and shows an error. A
 * successful one either notifies the remote browser session for download or shows an export
 * success dialog.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.exportdialog.ExportFileInfo;
import com.beldatra.iview.templates.exportdialog.ExportInformationDialog;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.FileLockTool;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IFileStateChecker;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.webswing.filetransfer.DownloadUploadFileManger;

public class SaveMenuItem extends JMenuItem
{
    private static final long serialVersionUID = 1L;
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveMenuItem.class, "IVIEW");
    
    /**
     * Read on every click and handed to that click's chooser, so a checker set later applies from
     * the next save; transient, so it is not serialized with the menu item.
     */
    private transient IFileStateChecker checker = FileLockTool.getInstance();
    
    /**
     * Read when each chooser opens, so a change applies to the next dialog only.
     */
    private String defaultFileName = "";

    public SaveMenuItem(javax.swing.text.JTextComponent textComponent)
    {
        this(ResUtil.getString("TextMenuHandler_Save"), 'V', textComponent);
    }

    public SaveMenuItem(String text,
                        char mnemonic,
                        JTextComponent textComponent)
    {
        super(text);

        if (textComponent == null)
        {
            throw new IllegalArgumentException("init SaveMenuItem failed: textComponent is null.");
        }

        setMnemonic(mnemonic);
        addActionListener(new SaveActionListener(textComponent));
        setName("TextMenuHandler_Save");
    }

    private final class SaveActionListener implements ActionListener
    {

        private JTextComponent textComponent = null;

        /**
         * Holds the path chosen in the latest click, with extension added; the success dialog
         * shows this value, not the path after CommonUtil.getAbsolutePath.
         */
        private String fileName = null;

        /**
         * @param textComponent
         */
        public SaveActionListener(JTextComponent textComponent)
        {
            this.textComponent = textComponent;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            SaveFileChooser fileChooser = new SaveFileChooser(CommonUtil.getUserProfileDirectory());
            fileChooser.setFileStateChecker(checker);
            // With the accept-all filter off, the added text filter becomes the current one, which
            // the extension step below casts to FileChooserFilter and reads.
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
            fileChooser.setEncodingEnabled(true); // if file with encoding, you should set it.
            fileChooser.getTextField(fileChooser).setText(defaultFileName);

            if (fileChooser.showSaveDialog(FrameworkUtilities.getMainFrame()) != javax.swing.JFileChooser.APPROVE_OPTION)
            {
                return;
            }
            fileName = fileChooser.getSelectedFile().getPath();
            if (null != fileName
                && 0 != fileName.length())
            {
                FileChooserFilter fileChooserFilter = (FileChooserFilter) fileChooser.getFileFilter();
                // The extension comes from the first entry of the current filter. If that entry
                // were txt, "notes" would become "notes.txt", while "NOTES.TXT" would be kept
                // because the path is lowercased before the check.
                String usedFilter = '.' + (String)fileChooserFilter.getAllFilters().get(0);
                if (!CommonUtil.convertStrToLowerCase(fileName).endsWith(usedFilter))
                {
                    fileName = fileName.concat(usedFilter);
                }
            }
            
            String temp = textComponent.getText();
            // Carriage returns are stripped before the newline step, so a "\r\n" pair is not
            // doubled; "a\r\nb" becomes "a", then the system separator, then "b".
            temp = temp.replaceAll("\r", "");
            
            temp = temp.replaceAll("\n", CommonUtil.getSystemProperty("line.separator"));
            
            String encoding = fileChooser.getUserEncoding();
            // A null encoding from the chooser falls back to UTF-8.
            if(null == encoding)
            {
                encoding = "UTF-8";
            }
            saveFile(fileName,temp,encoding);
        }

        /**
         * Writes through the FortifyTools writer with no encoding argument. An IOException shows
         * the error dialog and leaves the file as it is, and a failure to close is only logged.
         */
        public void saveFile(String fileName, String content)
        {
            String name = fileName;
            BufferedWriter out = null;
            try
            {
                name = CommonUtil.getAbsolutePath(name);
                out = new BufferedWriter(FortifyTools.createFileWriter(name));
                out.write(content);
                out.flush();
            }
            catch (IOException ex)
            {
                showSaveErrorMessage(name, ex);
            }
            finally
            {
                try
                {
                    if (out != null)
                    {
                        out.close();
                        out = null;
                    }
                }
                catch (IOException ex)
                {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
        }
        
        /**
         * @param fileName 文件名
         * @param content 内容
         * @param encoding 编码
         */
        private void saveFile(String fileName,String content,String encoding)
        {
            BufferedWriter out = null;
            FileOutputStream fos = null;
            OutputStreamWriter writer = null;
            // Set by any IOException in the try, including an unsupported encoding name from
            // OutputStreamWriter, so a file already opened through fos is removed afterwards.
            boolean needToDelete = false;
            String path = fileName;
            try
            {
                path = CommonUtil.getAbsolutePath(path);
                fos = FortifyTools.createFileOutPutstream(path);
                writer = new OutputStreamWriter(fos, encoding);
                out = new BufferedWriter(writer);
                out.write(content);
                out.flush();
            }
            catch (IOException ex)
            {
                //文件写入出错，删除已创建好的0字节文件
                needToDelete = true;
                showSaveErrorMessage(path, ex);
            }
            finally
            {
                // Each close is guarded on its own, so one failure does not skip the others;
                // closing the BufferedWriter already closes the writer and stream it wraps.
                if (out != null)
                {
                    try
                    {
                        out.close();
                        out = null;
                    }
                    catch (IOException e)
                    {
                        LOGGER.trace("Failed to close the out writer");
                    }
                }
                if(null != fos)
                {
                    try
                    {
                        fos.close();
                        fos = null;
                    }
                    catch (IOException e)
                    {
                        LOGGER.trace("Failed to close the file output stream");
                    }
                }
                if(null != writer)
                {
                    try
                    {
                        writer.close();
                        writer = null;
                    }
                    catch (IOException e)
                    {
                        LOGGER.trace("Failed to close the writer");
                    }
                }
                //文件写入出错，删除已创建好的0字节文件
                File file = new File(fileName);
                // Only the parameter path is checked here. A failed delete is logged but not
                // reported to the user.
                if(needToDelete && file.exists())
                {
                    boolean delFlg = file.delete();
                    if(false == delFlg)
                    {
                        LOGGER.debug("Failed to delete the file");
                    }
                }
                // A file that exists when no write error occurred means the save succeeded.
                if(!needToDelete && file.exists()) {
                    // In a remote session the saved file is offered to the browser through
                    // WebSwing's download manager, and the local success dialog is skipped.
                    if(CloudSopEnv.isRemote()) {
                    	LOGGER.debug("Save Menu Item-- Notify to WebSwing");
                    	DownloadUploadFileManger.getInstance().notifyBrowseDownloadFile(file);
                    }
                    else
                    {
                        // this.fileName is the listener's field set in actionPerformed; the method
                        // parameter of the same name hides it.
                        ExportFileInfo info = new ExportFileInfo(this.fileName,
                                                                 PrintSupportor.res.getString("success"),
                                                                "");
                        List listexport = new ArrayList();
                        listexport.add(info);
                        ExportInformationDialog exportdialog = new ExportInformationDialog(FrameworkUtilities.getMainFrame(),
                                                                                           PrintSupportor.res.getString("Prompt"),
                                                                                           listexport,
                                                                                           PrintSupportor.res.getString("Export_success"));
                        exportdialog.show();
                    }
                }
            }
        }

        private void showSaveErrorMessage(String fileName, Exception ex)
        {
            // ErrorHalt is used as a MessageFormat pattern whose {0} receives the bare file name
            // from FortifyTools.getFileName; OptionPane then breaks the message with newlines
            // before it is shown.
            String errorMsg = ResUtil.getString("ErrorHalt");
            String toolName = FortifyTools.getFileName(fileName);
            java.text.MessageFormat mf = new java.text.MessageFormat(errorMsg);
            errorMsg = mf.format(new String[] { toolName });
            StringBuffer result = OptionPane.separateStringWith(errorMsg, "\n");

            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), result);
            // The exception text goes only to the trace log; the user sees the formatted message.
            LOGGER.trace(ex.getMessage(), ex);
        }
    }


    public void setFileStateChecker(IFileStateChecker checker)
    {
        // Takes effect at the next click, when the chooser is built.
        this.checker = checker;
    }

    /**
     * @param defaultFileName The defaultFileName to set.
     */
    void setDefaultFileName(String defaultFileName)
    {
        // Package-private; the value is read when the next chooser opens.
        this.defaultFileName = defaultFileName;
    }
}
