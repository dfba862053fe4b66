/*
 * Runs find-next over a text component on behalf of a find dialog. It reads the term, the case and
 * whole-word options, the direction and the start offset from the dialog, then selects the match
 * found by Searcher. A result of -1 means no match; the search is then retried once from the other
 * end of the current selection before a message is shown. The last searched term is kept so a
 * repeat search can run without the dialog, which is opened instead if nothing has been searched
 * yet.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;

import java.text.MessageFormat;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * FindCommand
 * <p>
 * 从起始位置向后或者向前查找并进行定位。
 * </p>
 * 
 * 
 */
public class FindCommand {
    /**
     * 搜索内容的最大长度
     */
    private static final int MAX_SEARCHFOR_LEN = 128;

    /**
     * 文本区
     */
    private JTextComponent textComponent = null;

    /**
     * 查找窗口
     */
    private FindDialog findDialog = null;

    /**
     * 要查找的内容(String)
     */
    private String searchFor = null;

    /**
     * @param textComponent
     *            文本区
     * @param findDialogArg
     *            查找窗口
     * @throws IllegalArgumentException
     *             输入的参数为null时抛出
     */
    public FindCommand(JTextComponent textComponent, FindDialog findDialogArg) {
        // Both arguments are required because every search reads its options from the dialog and
        // its text and selection from the component.
        if (textComponent == null || findDialogArg == null) {
            throw new IllegalArgumentException(
                "init FindCommand failed: parameter is null.");
        }

        this.textComponent = textComponent;
        this.findDialog = findDialogArg;
    }

    /**
     * 点击"FindNext"按钮所触发的查找操作
     */
    final void findNextActionPerformed() {
        // 获取查找内容
        searchFor = findDialog.getFindTextField().getText();

        findMatchingString(searchFor, textComponent.getText(),
            findDialog.isMatchCaseSelected(), findDialog.isMatchWholeSelected(),
            findDialog.getFindDirection(), findDialog.getCaretPosition());
    }

    /**
     * 使用上次的查找内容查找下一个
     */
    final void findNext() {
        // Null means no term has been searched through the dialog yet. Otherwise the stored term
        // is reused with the dialog's current options, not with the text field's current contents.
        if (searchFor == null) {
            //如果没有查找内容
            //居中显示窗口
            ScreenToolKit.centerLocateToScreen(findDialog);
            findDialog.setVisible(true);
        } else {
            findMatchingString(searchFor, textComponent.getText(),
                findDialog.isMatchCaseSelected(),
                findDialog.isMatchWholeSelected(), findDialog.getFindDirection(),
                findDialog.getCaretPosition());
        }
    }

    /**
     * @param searchFor
     *            要查找的内容
     * @param content
     *            文本内容
     * @param isMatchCase
     *            是否区分大小写
     * @param isMatchWhole
     *            是否全字匹配
     * @param direction
     *            查找方向
     * @param caretPos
     *            查找的起始位置
     */
    private void findMatchingString(String searchFor, String content,
        boolean isMatchCase, boolean isMatchWhole, int direction, int caretPos) {
        int result = -1;
        int caretPosition = caretPos;

        result = Searcher.searchMatchingString(searchFor, content, isMatchCase,
            isMatchWhole, direction, caretPosition);
        // A miss with no selection leaves nothing further to try.
        if (result == -1 && null == textComponent.getSelectedText()) {
            //找不到匹配位置
            promptNotFound(searchFor, false);
        } else if (result == -1) {
            //从当前选中区域的另一端重新查找
            if (direction == 1) {
                // Direction 1 restarts from the selection end and any other value from the
                // selection start, which is the end opposite to the one getCaretPosition used.
                caretPosition = textComponent.getSelectionEnd();
            } else {
                caretPosition = textComponent.getSelectionStart();
            }

            result = Searcher.searchMatchingString(searchFor, content,
                isMatchCase, isMatchWhole, direction, caretPosition);

            if (result == -1) {
                promptNotFound(searchFor, false);
            } else {
                // A match on the retry does not change the selection; only the search-finished
                // message is shown.
                promptNotFound(searchFor, true);
            }
        } else {
            //已找到匹配位置
            //向后退出滚动条，实现搜索匹配可见（向下的方向通过
            //textComponent.setSelectionStart()或textComponent.setSelectionEnd()
            //自动完成）
            if (textComponent instanceof JTextArea) {
                // backwardScrollBar changes the area's selection while measuring, so it must run
                // before the match is selected below.
                findDialog.backwardScrollBar((JTextArea) textComponent, result);
            }

            textComponent.setSelectionStart(result);
            // For example, a match at 20 for the term abc selects offsets 20 to 23.
            textComponent.setSelectionEnd(result + searchFor.length());

            textComponent.revalidate();
        }
    }

    /**
     * @param searchFor
     *            搜索目标对象
     * @param isSearchEnded
     *            查找对象向前或向后查找是否已经到达头或者尾部
     */
    private void promptNotFound(String searchFor, boolean isSearchEnded) {
        // 如果搜索目标对象过长，则截取一部分用于提示显示
        //此显示虽然截取，但是查找时还是使用原始搜索目标对象
        String msg = null;
        if (searchFor.length() > MAX_SEARCHFOR_LEN) {
            // A 200-character term is shown as its first 128 characters followed by three dots.
            msg = searchFor.substring(0, MAX_SEARCHFOR_LEN) + "...";
        } else {
            msg = searchFor;
        }

        String errorMsg = ResUtil.getString("Search_NotFound");

        if (isSearchEnded) {
            // The finished text replaces the not-found text when the retry from the other
            // selection end found a match.
            errorMsg = ResUtil.getString("Search_finished");
        }

        // 格式化提示信息
        MessageFormat msgFormat = new MessageFormat(errorMsg);
        // The possibly shortened term fills the single argument of the resource pattern.
        errorMsg = msgFormat.format(new String[] { msg });

        // The message is parented to the dialog while it is showing, and otherwise to the dialog's
        // owner window, as happens when findNext runs with the dialog hidden.
        if (findDialog.isVisible()) {
            OptionPane.showLineWrapOptionDialog(findDialog, errorMsg,
                1, false);
        } else {
            OptionPane.showLineWrapOptionDialog(findDialog.getParentWindow(),
                errorMsg, 1, false);
        }

        //重新聚焦到查找输入框并全选
        findDialog.getFindTextField().requestFocus();
        findDialog.getFindTextField().selectAll();
    }
}
