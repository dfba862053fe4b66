/*
 * Wraps a headerless two-column JTable in a scroll pane to show a list of values, each with a
 * check box: column 0 holds a Boolean check state and column 1 holds the value. Most public
 * methods forward either to the private SelectListModel or to the table. The model keeps check
 * states and values in two parallel Vectors of equal length. The table's highlighted current row
 * is a separate notion from the check state. Check changes come from the check-column editor, from
 * a left click on the data column or Space when isResponse is on, or from the setters. Every path
 * that overwrites an existing state runs through the state vector's setElementAt override, which
 * tells each StateChangedListener the row index when the Boolean actually changes; adding,
 * removing or replacing rows tells no one.
 */
package com.beldatra.iview.templates.beans.selectlist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SelectList extends JComponent {

    /**
     * 条目选择框(JComponent) <br>
     * 可直接通过new SelectList()得到该组件实例<br>
     *
     */

    private static final long serialVersionUID = 1L;

    private JScrollPane scrollPane = new JScrollPane();     //包含表格的滚动面板

    private JTable table = new JTable();                  //只有两列的表格 0：选择框列 选择标识 1：数据列 数据内容

    private SelectListModel model = new SelectListModel();	//表格模型 根据设计一共包含两列		  		

    private boolean isResponse = false;						//是否对点击和键盘选择空格键响应

    /**
     * Raw Vector of StateChangedListener objects, read by the state vector's setElementAt override
     * inside the model each time a check state flips.
     */
    private Vector listenerVector = new Vector();			//观察者对象向量

    /**
     * Tip texts matched to rows by position only, so entry i belongs to row i; it is not adjusted
     * when rows are added or removed, so callers must reset it to keep it aligned.
     */
    private Vector tipVector = null;                        //每想对应的提示数据

    /**
     * When false, the check column keeps the table's background even on the highlighted row; only
     * the data column shows the selection colours.
     */
    private boolean checkBoxCellSelectionEnabled = false;      //设置当勾选框被选择的时候是否产生设置前景和背景色

    /**
     * 获取列表显示行数
     *
     * @return int 返回的行数
     */
    public int getRowCount() {
        // Counts the model's value list, so it equals the number of check states as long as rows
        // change only through the model's methods.
        return model.getRowCount();
    }

    /**
     * 根据索引获取列表值
     *
     * @param index 值的在列表中索引
     * @return Object 返回值
     */
    public Object getValueAt(int index) {
        // Reads column 1, the value, not the check state; an index outside 0..getRowCount()-1
        // throws from the underlying Vector.
        return model.getValueAt(index, 1);
    }

    /**
     * 根据索引指定值
     *
     * @param aValue 设置的值
     * @param index  值的在列表中索引
     */
    public void setValueAt(Object aValue, int index) {
        // Replaces the value only; the row's check state is kept and no StateChangedListener is
        // notified, because only column 0 writes go through the state vector.
        model.setValueAt(aValue, index, 1);
    }

    /**
     * 是否允许当前行选择为可选
     *
     * @param selectable true：允许当前行选择为可选 false：不允许
     */
    public void setCurrentRowAllowed(boolean selectable) {
        table.setRowSelectionAllowed(selectable);
        table.setCellSelectionEnabled(false);
    }

    /**
     * 当前行是否被选中
     *
     * @param index 指定行的索引
     * @return true：选中 false：未选中
     */
    public boolean isRowSelected(int index) {
        // Reports the check box of the row, which is independent of the highlighted row returned
        // by getCurrentIndex.
        return model.isRowSelected(index);
    }

    /**
     * 获取被选择的条目的值
     *
     * @return Object[] 被选择的条目的值的List
     */
    public Object[] getSelectedValues() {
        // Returns null when the list has no rows, but an empty array when rows exist and none is
        // checked, so callers must handle both.
        return model.getSelectedValues();
    }

    /**
     * 是否选择全部条目
     *
     * @param select true：选择全部条目 false：不选择
     */
    public void selectAll(boolean select) {
        model.selectAll(select);
    }

    /**
     * 选中指定的条目
     *
     * @param value    值
     * @param selected true：选中 false：未选中
     */
    public void setElementSelected(Object value, boolean selected) {
        // Matches by equals against the values, so with duplicate values only the first matching
        // row changes; a value not found is ignored.
        model.setElementSelected(value, selected);
    }


    /**
     * 选择指定行
     *
     * @param row      指定行
     * @param selected true：选择 false：不选择
     */
    public void setRowSelected(int row, boolean selected) {
        model.setRowSelected(row, selected);
    }

    /**
     * 向表格尾部加入值
     *
     * @param value    值
     * @param selected true：选中 false：未选中
     */
    public void addElement(Object value, boolean selected) {
        // The new row is appended with the given state directly, so StateChangedListeners are not
        // called even if selected is true.
        model.addElement(value, selected);
    }


    /**
     * 设置当前选中条目的位置
     *
     * @param index 索引
     */
    public void setCurrentIndex(int index) {
        // JTable rejects an index outside 0..getRowCount()-1 with an IllegalArgumentException;
        // setRowRequestFocus checks the range first instead.
        table.setRowSelectionInterval(index, index);
    }

    /**
     * 获取条目选择框列表中当前索引的值
     *
     * @return int 当前索引
     */
    public int getCurrentIndex() {
        // Returns -1 when no row is highlighted, for example after clearSelection or
        // setEnabled(false).
        return table.getSelectedRow();
    }

    /**
     * 删除指定的行
     *
     * @param value 指定行
     */
    public void removeElement(Object value) {
        // Like setElementSelected, only the first row whose value equals the argument is removed,
        // along with its check state; no StateChangedListener is notified.
        model.removeElement(value);
    }

    /**
     * 重载带参构造
     *
     * @param selectVector 显示的数据内容
     */
    public SelectList(Vector selectVector) {
        // The model must be installed before init, because init fetches column 0 and column 1 from
        // the table's column model, which the table builds from the model on setModel.
        model.setData(selectVector);
        table.setModel(model);
        init();
    }

    /**
     * 重载带参构造
     *
     * @param data 显示的数据内容
     */
    public SelectList(Object[] data) {
        model.setData(data);
        table.setModel(model);
        init();
    }

    /**
     * 默认构造
     */
    public SelectList() {
        // Starts with an empty list; setData or addElement can fill it later.
        this((Object[]) null); // SelectList组件没有任何的有效数据
    }

    /**
     * 给组件设定值
     *
     * @param selectVector 对应的各个 值
     */
    public void setData(Vector selectVector) {
        // Replaces every row and resets all check states to false without calling
        // StateChangedListeners; the column setup made in init is kept, since the model fires a
        // data change rather than a structure change.
        model.setData(selectVector);
    }

    /**
     * 给组件设定值
     *
     * @param selectVector 对应的各个值
     */
    public void setData(Object[] selectVector) {
        model.setData(selectVector);
    }

    /**
     * 启用禁用组件
     *
     * @param b true：启用 false：禁用
     */
    public void setEnabled(boolean b) {
        // Disables scrolling as well, so a disabled list cannot be scrolled by bar or wheel.
        scrollPane.getVerticalScrollBar().setEnabled(b);			//滚动条体
        scrollPane.getHorizontalScrollBar().setEnabled(b);
        scrollPane.setWheelScrollingEnabled(b);
        table.setEnabled(b);
        if (b)
            table.setForeground(Color.black);    //文字颜色显示
        else {
            // The highlight is dropped so a disabled list shows no current row; the check states
            // in the model are kept.
            table.clearSelection();                 //禁用 按钮取消选择
            table.setForeground(new Color(165, 165, 165));    //文字颜色显示
        }

    }

    /**
     * 是否启用
     *
     * @return true：启用 false：禁用
     */
    public boolean isEnabled() {

        // Reads the inner table's flag, which is the one setEnabled changes, rather than this
        // component's own flag.
        return this.table.isEnabled();
    }

    /**
     * 该方法主要用来为表格的选择状态改变时通知
     *
     * @param l 观察者
     */
    public void addListSelectionListener(ListSelectionListener l) {
        // These listeners hear about changes of the highlighted row, not of check boxes; use
        // addStateChangedListener for check changes.
        table.getSelectionModel().addListSelectionListener(l);

    }

    /**
     * 该方法主要用来为表格添加键盘监听器
     *
     * @param l 监听器
     */
    public void addKeyListener(KeyListener l) {
        // All listener registration goes to the inner table, so events carry the table, not this
        // component, as their source.
        table.addKeyListener(l);
    }


    /**
     * 该方法主要用来为表格添加鼠标监听器
     *
     * @param l 监听器
     */
    public void addMouseListener(MouseListener l) {
        table.addMouseListener(l);
    }


    /**
     * 为该表格添加鼠标移动监听器
     *
     * @param l 为该表格添加鼠标移动监听器
     */
    public void addMouseMotionListener(MouseMotionListener l) {
        table.addMouseMotionListener(l);
    }


    /**
     * 清理选择状态监听器
     *
     * @param l 监听器
     */
    public void removeListSelectionListener(ListSelectionListener l) {
        table.getSelectionModel().removeListSelectionListener(l);
    }


    /**
     * 清楚键盘监听器
     *
     * @param l 监听器
     */
    public void removeKeyListener(KeyListener l) {
        table.removeKeyListener(l);
    }

    /**
     * 清理鼠标监听器
     *
     * @param l 清理鼠标监听器
     */
    public void removeMouseListener(MouseListener l) {
        table.removeMouseListener(l);
    }


    /**
     * 清理鼠标移动监听器
     *
     * @param l 鼠标移动监听器
     */
    public void removeMouseMotionListener(MouseMotionListener l) {
        table.removeMouseMotionListener(l);
    }


    /**
     * 是否响应点击和键盘空格操作
     *
     * @param isResponse true：响应该操作 false：不响应该操作
     */
    public void setIsResponse(boolean isResponse) {
        // Affects only data-column clicks and the Space key; the check column remains editable
        // through its cell editor whatever this flag is.
        this.isResponse = isResponse;
    }

    /**
     * 添加条目状态改变监听器
     *
     * @param listener 观察者
     */
    public void addStateChangedListener(StateChangedListener listener) {
        // The same listener may be added twice and is then called twice per change.
        listenerVector.addElement(listener);
    }

    /**
     * 移除条目状态改变监听器
     *
     * @param listener 观察者
     */
    public void removeStateChangedListener(StateChangedListener listener) {
        // Removes one registration only, the first occurrence.
        if (listenerVector.contains(listener)) {
            listenerVector.remove(listener);
        }
    }

    /**
     * 请求焦点在焦点框的焦点控件指定的索引行上
     *
     * @param row 焦点在指定行
     */
    public void setRowRequestFocus(int row) {
        // Out-of-range rows, including -1, are ignored silently; only the highlighted row changes,
        // and no focus request is made here.
        if (row < table.getRowCount() && row >= 0)
            table.setRowSelectionInterval(row, row);
    }

    /**
     * 初始化表格
     */
    private void init() {

        table.setTableHeader(null);                       //不设表头
        table.setShowGrid(false);                       //不设网格
        table.setShowHorizontalLines(false);              //不设水平线
        table.setShowVerticalLines(false);              //不设垂直线
        // Single selection means getCurrentIndex and the Space handler always deal with at most
        // one highlighted row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //选择模式单行选择模式
        table.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent event){
                // With isResponse off, clicks on the data column change nothing.
                if(!isResponse) {
                    return;
                }

                if(SwingUtilities.isLeftMouseButton(event)){
                    if(table.isEnabled()){
                        int rowIndex = table.rowAtPoint(event.getPoint());
                        int columnIndex = table.columnAtPoint(event.getPoint());

                        // Only clicks on the data column toggle here; clicks on column 0 are
                        // handled by the CheckEditor, which writes back through the model.
                        if(columnIndex == 1){
                            Object checkValue = table.getValueAt(rowIndex, 0);
                            if(checkValue instanceof Boolean ){
                                // Inverts the current state, e.g. a row showing false becomes
                                // true, which goes through the state vector and notifies
                                // listeners.
                                boolean selected = !((Boolean)checkValue).booleanValue();
                                model.setRowSelected(rowIndex, selected);
                                // Highlights the toggled row so the row just changed becomes the
                                // current row.
                                table.setRowSelectionInterval(rowIndex, rowIndex);
                            }
                        }
                    }
                }
            }
        });
        table.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent event){
                // Tab is handled before the isResponse check, so it moves focus out of the table
                // even when toggling is off.
                if(event.getKeyCode()==KeyEvent.VK_TAB){
                    // Moves focus out of the table rather than letting the table use Tab for cell
                    // navigation.
                    table.transferFocus();
                    if(scrollPane.getVerticalScrollBar().isVisible()){
                        scrollPane.getVerticalScrollBar().transferFocus();
                    }

                    // Consuming Tab stops the table's own Tab key binding from also acting.
                    event.consume();
                }
                if(!isResponse){
                    return;
                }

                // Space toggles the highlighted row, the same way a data-column click does.
                if(event.getKeyCode()==KeyEvent.VK_SPACE){ //如果 空格键响应该事件
                    int rowIndex = table.getSelectedRow();

                    // Nothing happens when no row is highlighted.
                    if(rowIndex != -1) {
                        Object checkValue = table.getValueAt(rowIndex, 0);
                        if(checkValue instanceof Boolean){
                            boolean selected = !((Boolean)checkValue).booleanValue();
                            model.setRowSelected(rowIndex,selected);
                            table.setRowSelectionInterval(rowIndex, rowIndex);
                            // Consumed only when a toggle happened, so Space with no highlighted
                            // row still reaches the table's own handling.
                            event.consume();
                        }
                    }
                }
            }
        });


        // Column 0 exists here only because the model was set before init was called.
        TableColumn column1 = table.getColumnModel().getColumn(0);

        // 确定第一列（选择列）为固定宽度
        int width = table.getRowHeight() + 3;
        // Min and max are set to the same value to fix the check column's width: with JTable's
        // default row height of 16 it is 19 pixels, and changing the row height later does not
        // resize it.
        column1.setMinWidth(width);
        column1.setMaxWidth(width);

        // 强行将JTable的宽度设定为table的宽度
        table.sizeColumnsToFit(0);

        // Column 0 gets both a renderer and an editor; the editor is what makes a direct click on
        // the check box change the model.
        column1.setCellRenderer(new CheckRenderer());
        column1.setCellEditor(new CheckEditor(new JCheckBox()));

        // =================================================
        // 第2列（数据列）
        // =================================================
        table.getColumnModel().getColumn(1).setCellRenderer(new DataColumnRenderer());

        // ==================================================
        // 初始化滚动面板
        // ==================================================
        scrollPane.getViewport().add(table);

        // The scroll pane fills this component, so the list takes whatever size the parent layout
        // gives.
        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);

        // Goes through the overridden setName, giving the table and scroll pane derived names too.
        this.setName("SelectList");
    }

    /**
     * 设置滚动面板的边框
     *
     * @param b 边框对象
     */
    public void setScrollPaneBorder(Border b){
        scrollPane.setBorder(b);
    }
    /**
     * 清空选择
     */
    public void clearSelection(){
        table.clearSelection();
    }

    /**
     * 设置条目选择框的行高
     *
     * @param height 行高
     */
    public void setFixedCellHeight(int height) {
        // The check column's width was fixed from the row height at construction and does not
        // follow this new height.
        table.setRowHeight(height);
    }

    /**
     * 获取条目选择框行高
     *
     * @return 返回条目高度
     */
    public int getFixedCellHeight() {
        return table.getRowHeight();
    }

    /**
     * 根据鼠标获取对应的索引
     *
     * @param location 位置
     * @return 返回的索引
     */
    public int locationToIndex(Point location) {
        // Expects a point in the table's coordinates and returns -1 below the last row.
        return table.rowAtPoint(location);
    }

    /**
     * 设置勾选框被选择时是否使用表格的选择前景色和背景色
     *
     * @param checkBoxCellSelectionEnabled true：勾选框被选择时产生setForeground、setBackground属性变化
     *                                     false：默认，表示当前组件不影响勾选框的选择变化
     */
    public void setCheckBoxCellSelectionEnabled(boolean checkBoxCellSelectionEnabled) {
        this.checkBoxCellSelectionEnabled = checkBoxCellSelectionEnabled;
    }


    /**
     * 列表框的数据模型类。状态列和数据列的值分别保存在state和data两个Vector中，
     * 通过重写getValueAt、setValueAt等方法直接对这两个Vector进行处理。
     */
    private class SelectListModel extends DefaultTableModel {

        // ==========================================================
        // 域常量
        // ==========================================================
        private static final long serialVersionUID = 1L;
        /**
         * Fixed at two columns; getValueAt and setValueAt throw for any other column index.
         */
        static final int COLUMN_COUNT = 2;              //列数，为2
        static final int STATE_COLUMN = 0;              //第一列索引,即状态列 
        static final int DATA_COLUMN = 1;               //第二列索引，即数据列

        /**
         * The state list overrides setElementAt so that every overwrite of an existing check state
         * (setRowSelected, selectAll, setValueAt and the editor's write-back) is noticed in one
         * place.
         */
        private Vector state = (new Vector() {

            /**
             * 状态值发生改变时通知所有StateChangedListener
             */
            private static final long serialVersionUID = 1L;

            public synchronized void setElementAt(Object obj, int index) {
                // The old value is read from Vector's protected backing array before the
                // overwrite, so it can be compared with the new one afterwards.
                Object element = elementData[index];
                super.setElementAt(obj, index);
                // Listeners run only on a real change: selectAll(true) over states false, true,
                // false notifies only rows 0 and 2.
                if (((Boolean)element).booleanValue() != ((Boolean)obj).booleanValue()) {
                    int listenerSize = listenerVector.size();
                    if(listenerSize > 0) {
                        for(int i=0; i<listenerSize; i++){
                            ((StateChangedListener)listenerVector.get(i)).stateChanged(index);
                        }
                    }
                }
            }
        });                         //状态列的值，实际保存值的list

        /**
         * Kept the same length as state; index i in both lists describes the same row.
         */
        private Vector data = new Vector();             //数据列的值，实际保存值的list

        // ==========================================================
        // 构造
        // ==========================================================

        /**
         * 带有参数的构造函数
         *
         * @param vec 要显示的数据，可为null
         */
        public SelectListModel(Vector vec) {

            // Calls setData and therefore fireTableDataChanged.
            setData(vec);
        }

        /**
         * 无参的构造函数
         */
        public SelectListModel() {

            // Casting null picks the Object[] constructor, giving an empty model.
            this((Object[])null);
        }

        /**
         * 带有参数的构造函数
         *
         * @param object 要显示的数据，可为null
         */
        public SelectListModel(Object[] object) {

            setData(object);
        }

        // ==========================================================
        // 业务方法
        // ==========================================================

        /**
         * 设置要显示的模型数据信息
         *
         * @param dataVector 要显示的数据信息
         */
        public void setData(Vector dataVector) {
            // A null vector is passed on as null, giving an empty list.
            setData(dataVector == null ? null : dataVector.toArray());
        }

        /**
         * 设置要显示的模型数据信息
         *
         * @param data 要显示的数据信息
         */
        public void setData(Object[] data) {

            createDataValue(data);
        }

        /**
         * 根据数据获得表格的数据值
         *
         * @param dataVector 指定的数据
         */

        private void createDataValue(Object[] dataVector) {
            // Both lists are cleared directly, so discarding old rows notifies no
            // StateChangedListener.
            state.clear();
            data.clear();
            // ========================================================
            // 数据为空
            // ========================================================

            if (dataVector == null || dataVector.length <= 0)
                // --表明不需要组装行值
                ;
            else {
                int count = dataVector.length;
                for (int i = 0; i < count; i++) {
                    // Every row starts unchecked, whatever the caller's data.
                    state.addElement(Boolean.FALSE);
                    data.addElement(dataVector[i]);
                }
            }
            // One refresh after all rows are built, instead of one per row.
            fireTableDataChanged();
        }

        /**
         * 是否选择全部表格中的条目
         *
         * @param selected true：选择全部 false：不选择
         */
        public void selectAll(boolean selected) {
            // Each changed row notifies the listeners on its own, followed by a single table
            // refresh.
            int count = state.size();
            for (int i = 0; i < count; i++)
                state.setElementAt(selected, i); // --设置选择状态
            fireTableDataChanged();
        }

        /**
         * 该行是否被选中
         *
         * @param row 行号
         * @return true：被选中 false：没有被选中
         */
        public boolean isRowSelected(int row) {
            // Throws from the Vector when row is out of range.
            return ((Boolean)state.elementAt(row)).booleanValue();
        }

        /**
         * 获取所有选中行的数据值
         *
         * @return 数据值列表
         */
        public Object[] getSelectedValues() {

            if (data == null || data.size() == 0)
                return null;
            else {
                Vector selectedValues = new Vector();
                int count = getRowCount();
                for (int i = 0; i < count; i++) {
                    // Compared with equals against TRUE, so only true states are collected, in row
                    // order.
                    if (state.elementAt(i).equals(Boolean.TRUE)) // 已经被选择
                        selectedValues.add(data.elementAt(i)); // --对应取出相应的数据
                }
                return selectedValues.toArray();
            }
        }

        /**
         * 选中指定的值
         *
         * @param value    值
         * @param selected true：选中该值 false：未选中该值
         */
        public void setElementSelected(Object value, boolean selected) {
            // indexOf uses equals, so the first equal value decides the row; -1 means not found
            // and is skipped.
            int index = data.indexOf(value); // --获取该数据索引
            if (-1 != index)
                setRowSelected(index, selected);
        }

        /**
         * 选中指定的行
         *
         * @param row      行索引
         * @param selected true：选中 false：未选中
         */
        public void setRowSelected(int row, boolean selected) {
            // The boolean is boxed to Boolean here, which the state vector's override needs for
            // its cast.
            state.setElementAt(selected, row); // --设置选择状态
            fireTableDataChanged();
        }

        /**
         * 增加行
         *
         * @param value    该行的数据值
         * @param selected 行的状态
         */
        public void addElement(Object value, boolean selected) {
            // Appended directly with addElement, so no state-change notification is sent for the
            // new row.
            state.addElement(selected);
            data.addElement(value);
            fireTableDataChanged();
        }

        /**
         * 删除指定的行
         *
         * @param value 值
         */
        public void removeElement(Object value) {
            int index = data.indexOf(value); // --得到此数据的索引
            // Both lists lose the same index, keeping them parallel.
            if (index >= 0){ // --从state和data中删除此条数据
                state.remove(index);
                data.remove(index);
                fireTableDataChanged();
            }
        }
        // ==========================================================
        // 父类方法
        // ==========================================================

        /**
         * 是否可编辑
         *
         * @param row    行索引
         * @param column 列索引
         * @return true：可编辑 false：不可编辑
         */
        public boolean isCellEditable(int row, int column) {
            // Only column 0 opens the CheckEditor; column 1 changes only through the mouse and key
            // handlers or the setters.
            return (column == STATE_COLUMN); // 只有状态列是可编辑的
        }

        // --------------------------------------------------
        // 表格模型方法实现
        // --------------------------------------------------

        /**
         * 返回该表格的数据列数量
         */
        public int getColumnCount() {

            return COLUMN_COUNT;
        }

        /**
         * 返回该表格的行数
         */
        public int getRowCount() {

            // The value list decides the row count.
            return data != null ? // 如果数据不为空，data中存储的是实际的数据
                data.size() : 0;
        }

        /**
         * 返回指定行和列的数据值
         */
        public Object getValueAt(int row, int column) {

            // Column 0 returns the stored Boolean for the CheckRenderer and CheckEditor; column 1
            // returns the value itself.
            if (column == STATE_COLUMN) // --状态列
                return state.elementAt(row);
            else if (column == DATA_COLUMN) // --数据列
                return data.elementAt(row);
            else
                throw new IndexOutOfBoundsException("The column should be 0 or 1");
        }

        /**
         * 设置指定行和列的数据值
         */
        public void setValueAt(Object aValue, int row, int column) {

            // Rejects non-Boolean states here, so the Boolean cast in the state vector's override
            // is never reached with another type through this method.
            if (column == STATE_COLUMN && !(aValue instanceof Boolean))
                throw new ClassCastException("The type is " + aValue.getClass() + ", the required type is java.lang.Boolean");
            if (column == STATE_COLUMN) // --状态列
                state.setElementAt(aValue, row);
            else if (column == DATA_COLUMN) // --数据列
                data.setElementAt(aValue, row);
            else
                throw new IndexOutOfBoundsException("The column should be 0 or 1");
            // Only the one cell is repainted, unlike the other model methods that refresh the
            // whole table.
            fireTableCellUpdated(row, column);
        }

    }

    /**
     * 勾选框的显示控制
     */
    private class CheckRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        /**
         * One check box serves as the renderer for every row, so each call must reset all of its
         * properties.
         */
        private JCheckBox renderer = new JCheckBox(null, null, false);


        /**
         * 根据指定的value设置勾选框的状态、颜色和工具提示
         *
         * @param table      表格
         * @param value      单元格的值
         * @param isSelected 是否选中
         * @param hasFocus   是否有焦点
         * @param row        行
         * @param column     列
         * @return 背景前景色等渲染的组件对象
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // For a non-Boolean value the box keeps whatever checked state the previously rendered
            // cell left on it.
            if(value instanceof Boolean){
                boolean isSelect = ((Boolean)value).booleanValue();
                renderer.setSelected(isSelect);


            }

            // ========================================================
            // 如果组件是禁用的，那么复选框也应该是禁用的
            // ========================================================
            renderer.setEnabled(table.isEnabled());


            // ========================================================
            // 设置背景色
            // ========================================================
            renderer.setBackground(table.getBackground());

            // ========================================================
            // 设置前景色
            // ========================================================
            renderer.setForeground(table.getForeground());


            // Without this option the check cell always takes the table's normal background, even
            // on the highlighted row.
            if(checkBoxCellSelectionEnabled){
                if(isSelected){
                    renderer.setBackground(table.getSelectionBackground());
                    setForeground(table.getSelectionForeground());
                }
            }

            // 设置工具提示
            if(tipVector != null && tipVector.size() > row) {
                // The superclass call uses column 1 so the label has the same font and insets as
                // the data cell, and the fit test below gives the same answer as the data column's
                // renderer.
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, 1);

                if(tipVector.get(row) != null && tipVector.get(row).toString().length() > 0){
                    // Measured against the data column's width, so the check box shows the tip
                    // exactly when the value's text is cut off.
                    String toolTip = getToolTipData(tipVector.get(row).toString(), (JLabel)comp, table.getColumnModel().getColumn(1).getWidth());
                    renderer.setToolTipText(toolTip);
                } else
                    renderer.setToolTipText(null);
            } else
                renderer.setToolTipText(null);

            // The shared check box is returned, not this renderer's own label.
            return renderer;
        }

    }

    /**
     * 勾选框的编辑控制 控制点击后勾选框显示的颜色变化
     */
    private class CheckEditor extends DefaultCellEditor {

        private static final long serialVersionUID = 1L;

        private JCheckBox editor = null;



        /**
         * The same check box is kept in editor so getTableCellEditorComponent and
         * getCellEditorValue can read and set it directly.
         */
        public CheckEditor(JCheckBox checkBox) {
            super(checkBox);
            editor = checkBox;
        }

        /**
         * 获取表格单元的编辑器和要修改的的组件
         *
         * @param table      表格
         * @param value      指定的值
         * @param isSelected 是否选中 ture 为选中 false 为未选中
         * @param row        行
         * @param column     列
         * @return 返回修改后的属性的 组件
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Loads the stored state into the box before editing starts, so a click flips it from
            // the current value.
            if(value instanceof Boolean){
                editor.setSelected(((Boolean)value).booleanValue());
            }

            // Using the table's own colours keeps the cell from changing look while it is being
            // edited.
            editor.setBackground(table.getBackground()); //编辑时与表格背景一致
            editor.setForeground(table.getForeground()); //编辑时与表格前景一致
            if(checkBoxCellSelectionEnabled){
                if(isSelected){
                    setForeground(table.getSelectionForeground());
                    editor.setBackground(table.getSelectionBackground());
                }
            }
            return editor;

        }

        /**
         * 获取要更改的值
         *
         * @return 更改的值
         */
        public Object getCellEditorValue() {
            // Boxed to Boolean; JTable writes this back through the model's setValueAt for column
            // 0, which passes the Boolean check and reaches the state listeners.
            return editor.isSelected();
        }
    }

    /**
     * 设置每行对应的工具提示数据
     *
     * @param tipVector 每行的提示数据，为null时不显示提示
     */
    public void setToolTip(Vector tipVector) {
        // The vector is stored as given, so later changes to it by the caller show up on the next
        // repaint.
        this.tipVector = tipVector;
    }

    /**
     * 第二列的数据显示的控制
     */
    private class DataColumnRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        /**
         * 第二列的显示控制
         *
         * @param table      表格
         * @param value      指定的值
         * @param isSelected 是否选中 ture 为选中 false 为未选中
         * @param hasFocus   焦点
         * @param row        行
         * @param column     列
         * @return 渲染后的 表格组件
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The superclass sets up this label with the value's text and the selection colours;
            // only the tooltip is changed below.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Rows beyond the tip list, or with a null or empty tip, get no tooltip, which also
            // clears one left from another row.
            if(tipVector != null && tipVector.size() > row) {
                if(tipVector.get(row) != null && tipVector.get(row).toString().length() > 0){
                    // The fit test measures the tip text, not the cell's displayed value, against
                    // this column's current width.
                    String toolTip = getToolTipData(tipVector.get(row).toString(), (JLabel)comp, table.getColumnModel().getColumn(column).getWidth());
                    ((JLabel)comp).setToolTipText(toolTip);
                } else
                    ((JLabel)comp).setToolTipText(null);
            } else
                ((JLabel)comp).setToolTipText(null);

            return comp;
        }

    }

    /**
     * 获取工具提示内容：数据在列宽内显示不全时返回完整数据
     *
     * @param value  数据
     * @param comp   数据所在的label标签
     * @param width  所在表格的列宽度
     * @return 数据能完整显示时为null，否则为完整数据
     */
    private String getToolTipData(Object value, JLabel comp, int width) {
        // Returns the full text when it does not fit and null when it fits, since a null tooltip
        // makes Swing show none.
        String data = value.toString();
        String newValue = getAbbreviatoryString(data, width, comp);
        // newValue is null when the text does not fit, so equals fails and the full text is kept.
        if(data.equals(newValue))
            data = null;
        return data;
    }

    /**
     * 判断数据在指定宽度内能否完整显示
     *
     * @param data    原始数据
     * @param width   宽度
     * @param compent 模版组件
     * @return 能完整显示时返回原始数据，否则返回null
     */
    private String getAbbreviatoryString(String data, int width, JLabel compent) {

        // Uses the label's font so the measurement matches what the cell draws.
        Font font = compent.getFont();
        // A small off-screen image supplies a Graphics2D for font metrics, so no on-screen
        // component is needed; a new one is made on every call.
        Graphics2D g2d = (new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)).createGraphics();
        FontMetrics metrics = g2d.getFontMetrics(font);
        int length = metrics.stringWidth(data);
        Insets insets = compent.getInsets(new Insets(0,0,0,0));
        // The label's left and right insets are added to the text width, because they take space
        // inside the cell too.
        length = length + insets.left + insets.right;
        // The test is strict: a text of 98 pixels plus insets of 1 and 1 in a 100-pixel column
        // counts as not fitting, so it gets a tooltip.
        if(length < width) {
            return data;
        }

        return null;

    }

    /**
     * 设置组件的名称
     *
     * @param name 组件的名称
     */
    public void setName(String name) {
        super.setName(name);
        // The inner parts get derived names, e.g. "SelectList_table" and "SelectList_scrollPane"
        // from the name set in init.
        table.setName(name + "_table");
        scrollPane.setName(name + "_scrollPane");
    }

}
