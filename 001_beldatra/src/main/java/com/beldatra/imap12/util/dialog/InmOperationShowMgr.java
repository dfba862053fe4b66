/*
 * Offers static entry points that prepare result data and open the result dialog. Every
 * showOperationDlg overload ends in the InmOperResultVector form. That form replaces a null
 * message with a default, converts the rows to Vectors of three strings, then creates, centers and
 * shows an InmOperationShowDlg. This normally happens on the calling thread; only when blocking
 * display is switched off and the caller is off the event dispatch thread is the work queued to
 * run later on that thread. The bBlockShow flag is shared by all callers and is set through
 * setBlockShow.
 */
package com.beldatra.imap12.util.dialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 该类向上层（调用方）提供静态方法，用户显示界面操作结果
 * 
 * @deprecated 不再使用
 */
@Deprecated
public class InmOperationShowMgr
{
    /**
     * Loaded once when the class is initialized; the field initializers of InmOperationShowDlg
     * read it too, so both classes depend on this bundle loading.
     */
    static ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile(
            "mainfrm/imap12/util/dialog/Res");

    /**
     * 是否在调用线程中直接显示操作结果；为false时，非事件分发线程的调用交给事件分发线程异步显示
     */
    private static volatile boolean bBlockShow = true;

    /**
     * 显示操作结果对话框
     * 
     * @param parentComponent 父组件
     * @param info 结果描述信息
     * @param data 结果数据(二维数据集，参照InmOperResultStruct构造)
     * @param isModal 是否模态
     */
    public static void showOperationDlg(
        Component parentComponent,
        String info,
        InmOperResultVector data,
        boolean isModal)
    {
        /**参数经过处理，显示结果信息-结果数据，父组件，是否模态*/
        final Component parentCmp = parentComponent;
        final boolean isM = isModal;
        // A null message becomes the bundle's OPER_OVER text here, so the dialog's own null
        // fallback is not reached through this class.
        final String tmpInfoStr = null == info ? res.getString("OPER_OVER")
            : info;
        // Conversion runs on the calling thread before any hand-off, so later changes to the
        // caller's vector or structs do not reach the dialog's rows.
        final Vector tmpData = operResultVectorToCommonVector(data);

        // With the default bBlockShow true, the dialog is always created on the calling thread,
        // even off the event dispatch thread; only when the flag is false and the caller is off
        // that thread is creation queued with invokeLater, and this method then returns at once.
        if (false == SwingUtilities.isEventDispatchThread()
            && !bBlockShow)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    createOperResultDlg(parentCmp, tmpInfoStr, tmpData, isM);
                }
            });
        }
        else
        {
            createOperResultDlg(parentCmp, tmpInfoStr, tmpData, isM);
        }
    }
    
    /**
     * 数组结构方式显示的操作结果，在内部转化为Vector进行显示
     * 
     * @param parentComponent 父组件
     * @param info 结果描述信息
     * @param data 结果数据（数组）
     * @param isModal 是否模态
     */
    public static void showOperationDlg(
        Component parentComponent,
        String info,
        InmOperResultStruct[] data,
        boolean isModal)
    {
        // A null array is passed on as a null vector, which converts to an empty row list, so the
        // dialog shows only the message and its detail button is disabled.
        InmOperResultVector operData = null;
        if (null == data)
        {
            InmOperationShowMgr.showOperationDlg(parentComponent, info,
                operData, isModal);
            return;
        }
        operData = new InmOperResultVector();
        // Null entries are skipped, and an entry repeated as the same instance is kept only once
        // by InmOperResultVector.
        for (InmOperResultStruct item : data)
        {
            if (null != item)
            {
                operData.addElement(item);
            }
        }
        InmOperationShowMgr.showOperationDlg(parentComponent, info, operData,
            isModal);
    }

    /**
     * 采用缺省方式显示结果对话框：对话框为非模态方式
     * @param parentComponent 父组件
     * @param info 结果描述信息
     * @param data 结果数据
     */
    public static void showOperationDlg(
        Component parentComponent,
        String info,
        InmOperResultVector data)
    {
        InmOperationShowMgr.showOperationDlg(parentComponent, info, data, false);
    }

    /**
     * 采用缺省方式显示结果对话框：对话框为非模态方式;
     * 其中，结果数据为数组结构{@link InmOperResultStruct}
     * @param parentComponent 父组件
     * @param info 结果描述信息
     * @param data 结果信息
     */
    public static void showOperationDlg(
        Component parentComponent,
        String info,
        InmOperResultStruct[] data)
    {
        InmOperationShowMgr.showOperationDlg(parentComponent, info, data, false);
    }

    /**
     * 采用缺省方式显示操作结果，结果数据为空，即仅显示操作描述信息
     * @param parentComponent 父组件
     * @param info 结果描述信息
     * @param isModal 是否为模态方式
     */
    public static void showOperationDlg(
        Component parentComponent,
        String info,
        boolean isModal)
    {
        // The cast selects the InmOperResultVector overload, because a bare null would match both
        // the vector and the array forms.
        InmOperationShowMgr.showOperationDlg(parentComponent, info,
            (InmOperResultVector)null, isModal);
    }

    /**
     * 将{@link InmOperResultVector}结构的数据转换为{@link Vector}结构
     * @param data
     * @return
     */
    private static Vector operResultVectorToCommonVector(
        InmOperResultVector data)
    {
        Vector vc = new Vector();
        if (null != data)
        {
            Vector rowData = null;
            InmOperResultStruct objStruct = null;
            int size = data.size();
            for (int i = 0; i < size; i++)
            {
                // Each element is cast to InmOperResultStruct, so the vector must hold only that
                // type.
                objStruct = (InmOperResultStruct)data.elementAt(i);
                rowData = new Vector();
                // Each null field becomes an empty string, so every row has exactly three cells in
                // object, result, reason order; for example operObj "user1" with a null result and
                // a null reason gives the row ["user1", "", ""].
                if (null != objStruct.operObj)
                {
                    rowData.addElement(objStruct.operObj);
                }
                else
                {
                    rowData.addElement("");
                }
                if (null != objStruct.operResult)
                {
                    rowData.addElement(objStruct.operResult);
                }
                else
                {
                    rowData.addElement("");
                }
                if (null != objStruct.operReason)
                {
                    rowData.addElement(objStruct.operReason);
                }
                else
                {
                    rowData.addElement("");
                }
                vc.addElement(rowData);
            }
        }
        return vc;
    }

    /**
     * 创建 operation dialog
     * @param parentComponent
     * @param info
     * @param data
     * @param isModal
     */
    private static void createOperResultDlg(
        Component parentComponent,
        String info,
        Vector data,
        boolean isModal)
    {
        // With a null parentComponent, JOptionPane supplies its shared root frame as the owner.
        Frame parentFrame = JOptionPane.getFrameForComponent(parentComponent);
        String titleStr = res.getString("OPER_RES");
        InmOperationShowDlg dialog = new InmOperationShowDlg(parentFrame,
            titleStr, info, data, isModal);
        // The dialog is centered before show, so it first appears in the middle of the screen.
        ScreenToolKit.centerLocateToScreen(dialog);
        // jbInit makes the dialog modal, so show() normally blocks this thread until the dialog
        // closes; with bBlockShow true, that means the caller waits.
        dialog.show();
    }

    /**
     * 设置是否在调用线程中直接显示对话框
     * @param blockShow true：在调用线程中直接显示对话框；false：非事件分发线程调用时，交给事件分发线程异步显示
     */
    public synchronized static void setBlockShow(boolean blockShow)
    {
        // The field is volatile, so showOperationDlg sees the new value without taking this lock.
        InmOperationShowMgr.bBlockShow = blockShow;
    }
}
