package com.beldatra.iview.templates.devicepanel.view;

import javax.swing.table.DefaultTableModel;

/**
 * The cell of the table can be edited or not .
 *
 */
class CellEditionNotEnabledTableModel extends DefaultTableModel {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   * @param data データObject[][]
   * @param headers ヘッダーObject[]
   */
  CellEditionNotEnabledTableModel(
      final Object[][] data, final Object[] headers) {
    super(data, headers);
  }

  /**
  * 指定位置指定のセルが編集可能かどうかをチェック。
  * @param row 指定位置指定row
  * @param col 指定位置指定col
  * @return 編集可能かどうかの状況
  */
  public boolean isCellEditable(final int row, final int col) {
    //セルの編集を無効にする
    return false;
  }
}
