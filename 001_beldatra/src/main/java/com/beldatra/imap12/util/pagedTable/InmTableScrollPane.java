/*
 * Shows an InmPagedTable in a viewport whose own vertical bar is hidden, and offers an external
 * VerticalScollBar mirrored from that hidden bar, to be placed beside the pane. Changes flow both
 * ways. A change in the viewport or the hidden bar copies range and value to the external bar, and
 * reloads the visible rows once the top row has moved at least pageSize-1 rows since the last
 * reload. Releasing the external bar loads data and writes its value back to the hidden bar. The
 * wheel and the programmatic scroll methods set both bars together, and pressing or dragging the
 * external bar shows the approximate row number out of the total.
 */
package com.beldatra.imap12.util.pagedTable;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

@Deprecated
public class InmTableScrollPane extends JScrollPane implements TableModelListener, MouseWheelListener
{
   private static final long serialVersionUID = 1L;

   /**
    * Supplies the NO_TOTAL_KEY format used for the tooltip text.
    */
   private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/imap12/util/pagedTable/Res");

   /**
    * Top row at the last reload; static and public, so one value is shared by every instance.
    */
   public static int prevousRow = 0;

   private InmPagedTable pagedTable = null;

   private VerticalScollBar verticalTableScrollBar = null;

   private InmToolTipPanel tooltipPanel = null;

   /**
    * Tip position passed to InmToolTipPanel.show, which clamps it to the external bar's size.
    */
   private int tipXPos = 0;
   
   private int tipYPos = 0;

   /**
    * Bar units (pixels of the table) moved per wheel event, whatever the rotation amount.
    */
   private int scrollIncrement = 6;

   /**
    * 构造
    * 
    * @param pagedTable 分页表格
    */
   public InmTableScrollPane(final InmPagedTable pagedTable)
   {
      super();
      this.pagedTable = pagedTable;
      this.pagedTable.setName("InmTableScrollPane_pagedTable");

      initialize();
   }

   /**
    * 构造
    * 
    * @param pagedTableModel 分页表格模型
    */
   public InmTableScrollPane(final InmPagedTableModel pagedTableModel)
   {
      super();
      this.pagedTable = new InmPagedTable(pagedTableModel);
      this.pagedTable.setName("InmTableScrollPane_pagedTable");

      initialize();
   }

   /**
    * 初始化成员及监听器
    */
   private void initialize()
   {
      // 监听表格模型的变化
      pagedTable.getModel().addTableModelListener(this);
      // Routes table wheel events here, so wheel scrolling goes through srollToPosition and moves
      // both bars.
      pagedTable.addMouseWheelListener(this);
      // Gives the table its back reference; InmPagedTableModel reaches this pane through it.
      pagedTable.setTableScrollPane(this);

      // 设置滚动条策略
      setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      setDoubleBuffered(true);
      getViewport().add(pagedTable);
      verticalTableScrollBar = new VerticalScollBar();
      verticalTableScrollBar.setName("InmTableScrollPane_verticalTableScrollBar");
      // The external bar is the tooltip's container, so the tip is drawn inside that bar.
      tooltipPanel = new InmToolTipPanel(verticalTableScrollBar);
      tooltipPanel.setName("InmTableScrollPane_tooltipPanel");
      tooltipPanel.setVisible(false);

      // 对ScrollPane的滚动条进行监听
      getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
      {
         @Override
         public void adjustmentValueChanged(final AdjustmentEvent adjustmentEvent)
         {
            // Every change to the hidden bar, however it is made, is mirrored to the external bar.
            originalScrollPaneAdjustmentValueChanged(adjustmentEvent);
         }
      });

      // 对verticalTableScrollBar的MouseListener监听
      verticalTableScrollBar.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(final MouseEvent mouseEvent)
         {
            showTip();
         }
         
         @Override
         public void mouseReleased(final MouseEvent mouseEvent)
         {
            hideTip();
         }
      });

      // 对verticalTableScrollBar的MouseMotionListener监听
      verticalTableScrollBar.addMouseMotionListener(new MouseMotionAdapter()
      {
         @Override
         public void mouseDragged(final MouseEvent mouseEvent)
         {
            showTip();
         }
      });
      // A viewport change such as a resize can alter the hidden bar's range without changing its
      // value, so a synthetic event sends it through the same sync and reload path.
      getViewport().addChangeListener(new ChangeListener(){
         @Override
         public void stateChanged(ChangeEvent changeEvent)
         {
            JScrollBar jsb= getVerticalScrollBar();
            AdjustmentEvent ae= new AdjustmentEvent(jsb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                     AdjustmentEvent.UNIT_INCREMENT, jsb.getValue());
            originalScrollPaneAdjustmentValueChanged(ae);
         }
      });
   }

   private void showTip()
   {
      // No tip when the bar is disabled, the table is empty, or all rows already fit (maximum
      // equals visible amount).
      if (!verticalTableScrollBar.isEnabled() || 0 == pagedTable.getRowCount()
              || getVerticalScrollBar().getMaximum() == getVerticalScrollBar().getVisibleAmount())
      {
          return;
      }
      refreshTipText(verticalTableScrollBar.getValue());
      tooltipPanel.show(tipXPos, tipYPos);
      return;
   }
   
   private void hideTip()
   {        
       if (tooltipPanel.isVisible())
       {
           tooltipPanel.setVisible(false);
       }
   }
   
   @Override
   public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent)
   {
      // Reads the external bar, which refreshProperties keeps in step with the hidden bar.
      int val = verticalTableScrollBar.getValue();
      if (mouseWheelEvent.getWheelRotation() > 0)
      {
         // Moves 6 units per event by default: from 120, rolling down gives 126 and rolling up
         // gives 114; setValue then clamps the result to the bar's range.
         val = val + scrollIncrement;
      }
      else
      {
         val = val - scrollIncrement;
      }
      srollToPosition(val);
   }

  
   public void setScrollIncrement(int increment)
   {
      scrollIncrement = increment;
   }
   
   public int getscrollIncrement()
   {
      return scrollIncrement;
   }
   /**
    * 重新调整垂直滚动码位置
    * 
    * @param adjustmentEvent
    */
   public void originalScrollPaneAdjustmentValueChanged(final AdjustmentEvent adjustmentEvent)
   {        
       final int value = adjustmentEvent.getValue();
             
       // Copies the range first, otherwise setValue would clamp the value to the external bar's
       // old range.
       verticalTableScrollBar.refreshProperties();
       // When the value changes, this fires the external bar's listener, which reloads through
       // scrollPaneAdjustmentValueChanged unless a drag is in progress. Setting the hidden bar
       // back to the same value there raises no further event.
       verticalTableScrollBar.setValue(value);

       // The bar value equals the view's y offset, so it serves directly as a table coordinate.
       int currentRowTemp = pagedTable.rowAtPoint(new Point(1, value));
       // Reloads only after a move of more than pageSize-2 rows: from row 0, landing on row 98
       // does nothing and row 99 reloads.
       if (Math.abs(prevousRow - currentRowTemp) > ((InmPagedTableModel) pagedTable
               .getModel()).getPageSize() - 2)
       {            
           pagedTable.updateData(adjustmentEvent.getValue());
           pagedTable.revalidate();
           pagedTable.repaint();
           // Recorded after the reload, so the next comparison measures from here.
           prevousRow = currentRowTemp;
       }

   }
   
   private void refreshTipText(final int index)
   {
      if (verticalTableScrollBar.isEnabled() 
              && (getVerticalScrollBar().getMaximum() > getVerticalScrollBar().getVisibleAmount()))
      {
          // Maps the value to a 1-based row: 2400 over a 59600 span with 3000 rows gives 120.8, so
          // row 121; the bottom gives 3001, which is clamped to 3000.
          float fPercent = (float) index
                  / (getVerticalScrollBar().getMaximum() - getVerticalScrollBar().getVisibleAmount());
          int iRow = (int)(pagedTable.getRowCount() * fPercent) + 1;
          if (pagedTable.getRowCount() < iRow)
          {
              iRow = pagedTable.getRowCount();
          }
          // Each call creates a new tip, which addTip swaps in for the old one.
          JToolTip tip = new JToolTip();
          String tipTxt = MessageFormat.format(res.getString("NO_TOTAL_KEY"), String.valueOf(iRow),
                  String.valueOf(pagedTable.getRowCount()));
          // 提示信息
          tip.setTipText(tipTxt);
          tooltipPanel.addTip(tip);
          tooltipPanel.setVisible(tooltipPanel.isVisible());        
      }
   }

   /**
    * 计算当前的行
    * 
    * @return 当前行
    */
   public int getCurrentRow()
   {      
       // Same proportion as the tooltip, but 0-based and not clamped, so the bottom position
       // returns the row count.
       float fPercent = (float) getVerticalScrollBar().getValue()
               / (getVerticalScrollBar().getMaximum() - getVerticalScrollBar().getVisibleAmount());
       return (int) (pagedTable.getRowCount() * fPercent);
   }

   /**
    * 计算当前的列
    * 
    * @return 当前列
    */
   public int getCurrentColumn()
   {
      // Horizontal counterpart of getCurrentRow, scaled by the column count.
      final float fPercent = (float) getHorizontalScrollBar().getValue()
            / (getHorizontalScrollBar().getMaximum() - getHorizontalScrollBar().getVisibleAmount());
      return (int) (pagedTable.getColumnCount() * fPercent);
   }

   /**
    * 数据模型刷新时重绘表格
    * 
    * @param e 表格模型事件
    */
   @Override
   public void tableChanged(final TableModelEvent e)
   {
       // Relayout picks up a changed row count, and repaint redraws the loaded rows.
       pagedTable.revalidate();     
       pagedTable.repaint();
   }

   public VerticalScollBar getInmVerticalScrollBar()
   {
      return verticalTableScrollBar;
   }
   
   /**
    * 外置垂直滚动条的值变化处理
    * 
    * @param adjustmentEvent 滚动事件
    */
   public void scrollPaneAdjustmentValueChanged(final AdjustmentEvent adjustmentEvent)
   {
      final int index = adjustmentEvent.getValue();
      final JScrollBar scrollBar = (JScrollBar) adjustmentEvent.getSource();

      // Nothing loads during a thumb drag; on release, valueIsAdjusting turns false and the
      // resulting event loads the rows and moves the view.
      if (!scrollBar.getValueIsAdjusting())
      {
         pagedTable.updateData(index);

         // 同步原垂直滚动条的值
         getVerticalScrollBar().setValue(index);
      }
   }

   /**
    * 将滚动条定位到指定位置
    * 
    * @param value 定位的值
    */
   public void srollToPosition(final int value)
   {
      // Sets the hidden bar first, whose listener syncs range and value; the explicit second set
      // covers the case where the hidden value did not change and no event fired.
      getVerticalScrollBar().setValue(value);
      verticalTableScrollBar.setValue(value);
   }

   /**
    * 将滚动条定位到指定的行
    * 
    * @param row 行号
    */
   public void scrollToRow(final int row)
   {        
       // Inverse of getCurrentRow: row 1500 of 3000 over a 59600 span gives value 29800.
       float fPercent = (float) row / pagedTable.getRowCount();
       int iValue = (int) ((getVerticalScrollBar().getMaximum() - getVerticalScrollBar()
           .getVisibleAmount()) * fPercent);
       getVerticalScrollBar().setValue(iValue);   
       verticalTableScrollBar.setValue(iValue);   
   }
   
   /**
    * 与原垂直滚动条同步的外置滚动条
    */
   public class VerticalScollBar extends JScrollBar
   {
      private static final long serialVersionUID = 1L;

      public VerticalScollBar()
      {
         super();
         initialize();
      }

      public void initialize()
      {
         addAdjustmentListener(new AdjustmentListener()
         {
            @Override
            public void adjustmentValueChanged(final AdjustmentEvent adjustmentEvent)
            {
               // Every value or range change of this bar runs the load-and-sync handler.
               scrollPaneAdjustmentValueChanged(adjustmentEvent);
            }
         });

      }

      /**
       * 同步原垂直滚动条的属性
       */
      public void refreshProperties()
      {
         // The external bar's maximum becomes DATA_NOT_AVAILABLE (0) when the visible height
         // exceeds the hidden bar's maximum.
         if ((int) InmTableScrollPane.this.getViewport().getViewRect().getHeight() > InmTableScrollPane.this
               .getVerticalScrollBar().getMaximum())
         {
            this.setMaximum(InmPagedTableModel.DATA_NOT_AVAILABLE);
         }
         else
         {
            this.setMaximum(InmTableScrollPane.this.getVerticalScrollBar().getMaximum());
         }
         this.setMinimum(InmTableScrollPane.this.getVerticalScrollBar().getMinimum());
         // An arrow click moves one row height, and a track click moves one viewport height.
         this.setUnitIncrement(pagedTable.getRowHeight());
         this.setBlockIncrement((int) InmTableScrollPane.this.getViewport().getViewRect()
               .getHeight());
         this.setVisibleAmount(InmTableScrollPane.this.getVerticalScrollBar().getVisibleAmount());
      }
   }
}
