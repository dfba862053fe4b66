package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * IP表格单元格编辑器。
 */
public class IPTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final long serialVersionUID = 1L;

    /** 缺省的IP字符串 */
    private static final String DEFAULT_IP = "0.0.0.0";

    /** IP元素的最大值。*/
    private static final int IP_ELEMENT_MAX = 255;
    
    /** IP地址长度的最大值。*/
    private static final int IP_LENGTH_MAX = 15;
    
    /** IP地址长度的最小值。*/
    private static final int IP_LENGTH_MIN = 7;

    /** IP地址文本框。*/
    private IPAddressTextField ipTextField = new IPAddressTextField();

    /**
     * 此方法返回编辑此单元格时所用组件。
     * 
     * @param table
     *                表格
     * @param value
     *                要编辑的值
     * @param isSelected
     *                此单元格是否被选中
     * @param row
     *                此单元格的行
     * @param column
     *                此单元格的列
     * @return 用于编辑此单元格的组件 
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // The cell value must not be null, because toString is called on it directly. The field's
        // previous text is overwritten, so nothing carries over from the last edited cell.
        ipTextField.setText(value.toString());

        return ipTextField;
    }

    /**
     * 获取单元的值。
     * 
     * @return 单元的值
     */
    @Override
    public Object getCellEditorValue()
    {
        // Trimming here removes only outer spaces. Spaces inside the text still count toward the 7
        // to 15 character length check in isValidIP.
        String tmpValue = ipTextField.getText().trim();

        if (!isValidIP(tmpValue))
        {
            return DEFAULT_IP;
        }

        return delSpace(tmpValue);
    }

    /**
     * 此方法用于判断IP字符串的格式是否符合标准，同时检查是否输入是否完整
     * 
     * @param value
     *                校验的IP字符串
     * @return IP字符串的格式合法，返回True, 否则返回False
     */
    private static boolean isValidIP(String value)
    {
        String tmpValue = (value == null) ? "" : value.trim();

        if ((tmpValue.length() < IP_LENGTH_MIN) || (tmpValue.length() > IP_LENGTH_MAX))
        {
            return false;
        }

        StringTokenizer token = new StringTokenizer(tmpValue, ".");
        // StringTokenizer does not return empty tokens between adjacent dots. The count is
        // therefore the number of non-empty parts, and it must be exactly four.
        int count = token.countTokens();

        if (count != 4)
        {
            return false;
        }

        int min = 1;

        while (token.hasMoreTokens())
        {
            if (!isValidNumber(token.nextToken(), min, IP_ELEMENT_MAX))
            {
                return false;
            }
            min = 0; // 只有第一位要求不能填0
        }

        return true;
    }

    /**
     * IP地址某段字段合法性判断。
     * 
     * @param value
     *                目标字符串
     * @param min
     *                数字最小值
     * @param max
     *                数字最大值
     * @return 若为数字且在[min,max]之间返回True，否则返回False
     */
    private static boolean isValidNumber(String value, int min, int max)
    {
        try
        {
            // Trimming lets an octet such as " 12" parse. Text that is not a number falls to the
            // NumberFormatException branch and counts as invalid.
            int tmpValue = Integer.parseInt(value.trim());

            if ((tmpValue < min) || (tmpValue > max))
            {
                return false;
            }

            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * 删除 str 的每段中多余的空格
     * 
     * @param str
     *                字符串
     * @return 删除多余空格后的 str
     */
    private final String delSpace(String str)
    {
        int index = 0;
        int preindex = -1;
        int len = str.length();
        StringBuffer tmp = new StringBuffer("");

        while (index < len)
        {
            // Each pass copies the text between the previous space and this one. Trace for "1 .2":
            // the space is found at 1, so "1" is appended, preindex becomes 1 and index becomes 2.
            // The next search returns -1, and the tail ".2" is appended, giving "1.2".
            index = str.indexOf(' ', index);
            if (index == -1)
            {
                break;
            }
            tmp.append(str.substring(preindex + 1, index));
            preindex = index;
            index++;
        }
        tmp.append(str.substring(preindex + 1, len));

        return tmp.toString();
    }
}
