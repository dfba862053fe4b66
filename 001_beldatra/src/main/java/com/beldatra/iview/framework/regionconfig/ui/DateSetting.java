/*
 * Builds a Swing panel where the user picks a date separator and a date format from lists supplied
 * by the region configuration, and shows today's date rendered with that choice. initData fills
 * both combos from DataSource, copies the selection into the user-setting config, and only then
 * attaches a shared item listener, so filling the lists does not report a change. Each later
 * selection change refreshes the example and notifies the system settings manager. apply writes
 * the config file and restores the previous in-memory values when TimeSetting.failedFailed is set.
 * startRefreshThread runs a background loop that keeps the example current until disposeData or
 * cleanupWhileOSGIExit sets the exit flag.
 */
package com.beldatra.iview.framework.regionconfig.ui;

import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class DateSetting extends JPanel
{
  private static final long serialVersionUID = 1L;
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DateSetting.class, "IVIEW");
  /**
   * The bundle is shared with TimeSetting, so the keys DateShowExample, DateSeparator and
   * DateFormat must exist there.
   */
  private static ResourceBundle res = TimeSetting.res;
  private static final Dimension CONFIG_PANEL_SIZE = new Dimension(435, 95);
  private static final Dimension COMPONENT_SIZE = new Dimension(285, 21);
  private static final Dimension LABEL_SIZE = new Dimension(140, 21);
  private static final Dimension PANEL_MIN_SIZE = new Dimension(50, 21);
  private static final Dimension PANEL_PEREFER_SIZE = new Dimension(435, 21);
  private static final Dimension PANEL_MAX_SIZE = new Dimension(3000, 21);

  /**
   * Lets startRefreshThread start at most one refresh thread per initData call; initData sets it
   * back to true.
   */
  boolean isFirstTimeShowing = true;

  private final Dimension HGAP12 = new Dimension(12, 1);
  private final Dimension HGAP13 = new Dimension(13, 1);
  private final Dimension VGAP8 = new Dimension(1, 8);
  /**
   * Last example text the refresh loop has seen. It is static, so every DateSetting instance
   * shares it. initData must set it before the thread runs, because run calls equals on it.
   */
  private static String curDate;

  private JComboBox formatCombo = new JComboBox();
  private JComboBox separatorCombo = new JComboBox();
  private JTextField dateExampleTextField = new JTextField();
  private transient Thread refreshThread = null;
  /**
   * The refresh loop runs while this is false. disposeData and cleanupWhileOSGIExit set it to
   * true, and startRefreshThread clears it again.
   */
  private boolean isExitThread = false;
  private final int REFRESH_INTERVAL = 1000;
  private transient DataSource dataSource = null;
  /**
   * Kept in a field so that initData, disposeData and cleanupWhileOSGIExit remove the same
   * listener instance they added earlier.
   */
  private transient ItemListener itemListener = null;

  public DateSetting()
  {
    jbInit();
  }

  private void jbInit()
  {
    JPanel dateConfigPanel = new JPanel();
    JPanel dateExamplePanel = new JPanel();
    JPanel dateSeparatorPanel = new JPanel();
    JPanel dateFormatPanel = new JPanel();
    JLabel dateExampleLabel = new JLabel();
    JLabel dateSeparatorLabel = new JLabel();
    JLabel dateFormatLabel = new JLabel();

    dateExampleLabel.setMinimumSize(LABEL_SIZE);
    dateExampleLabel.setPreferredSize(LABEL_SIZE);
    dateSeparatorLabel.setMinimumSize(LABEL_SIZE);
    dateSeparatorLabel.setPreferredSize(LABEL_SIZE);
    dateFormatLabel.setMinimumSize(LABEL_SIZE);
    dateFormatLabel.setPreferredSize(LABEL_SIZE);

    this.formatCombo.setPreferredSize(COMPONENT_SIZE);
    this.formatCombo.setName("DateSetting_formatCombo");
    this.separatorCombo.setPreferredSize(COMPONENT_SIZE);
    this.separatorCombo.setName("DateSetting_separatorCombo");
    this.dateExampleTextField.setPreferredSize(COMPONENT_SIZE);
    this.dateExampleTextField.setName("DateSetting_dateExampleTextField");

    Border emptryBorder = BorderFactory.createEmptyBorder(12, 12, 12, 12);
    this.setBorder(emptryBorder);
    this.setLayout(new BorderLayout(0, 2));

    // Axis 1 is BoxLayout.Y_AXIS, so the rows stack vertically. Axis 0 is X_AXIS, which places
    // each row's label and field side by side.
    dateConfigPanel.setLayout(new BoxLayout(dateConfigPanel, 1));
    dateExamplePanel.setLayout(new BoxLayout(dateExamplePanel, 0));
    dateSeparatorPanel.setLayout(new BoxLayout(dateSeparatorPanel, 0));
    dateFormatPanel.setLayout(new BoxLayout(dateFormatPanel, 0));

    dateExampleLabel.setText(res.getString("DateShowExample"));
    this.dateExampleTextField.setEnabled(true);
    this.dateExampleTextField.setEditable(false);

    dateSeparatorLabel.setText(res.getString("DateSeparator"));
    dateFormatLabel.setText(res.getString("DateFormat"));

    dateExamplePanel.setMinimumSize(PANEL_MIN_SIZE);
    dateExamplePanel.setPreferredSize(PANEL_PEREFER_SIZE);
    dateExamplePanel.setMaximumSize(PANEL_MAX_SIZE);
    dateSeparatorPanel.setMinimumSize(PANEL_MIN_SIZE);
    dateSeparatorPanel.setPreferredSize(PANEL_PEREFER_SIZE);
    dateSeparatorPanel.setMaximumSize(PANEL_MAX_SIZE);
    dateFormatPanel.setMinimumSize(PANEL_MIN_SIZE);
    dateFormatPanel.setPreferredSize(PANEL_PEREFER_SIZE);
    dateFormatPanel.setMaximumSize(PANEL_MAX_SIZE);

    dateConfigPanel.setMinimumSize(CONFIG_PANEL_SIZE);
    dateConfigPanel.setPreferredSize(CONFIG_PANEL_SIZE);

    // Placing the rows at North of a BorderLayout container keeps them at their preferred height
    // at the top instead of stretching them over the center area.
    JPanel dateConfigPanelContainer = new JPanel();
    dateConfigPanelContainer.setLayout(new BorderLayout());
    dateConfigPanelContainer.add(dateConfigPanel, "North");
    this.add(dateConfigPanelContainer, "Center");

    // Each row gets a 13-pixel rigid gap before the label and a 12-pixel gap after the field.
    dateExamplePanel.add(Box.createRigidArea(this.HGAP13));
    dateExamplePanel.add(dateExampleLabel);
    dateExamplePanel.add(this.dateExampleTextField);
    dateExamplePanel.add(Box.createRigidArea(this.HGAP12));
    dateSeparatorPanel.add(Box.createRigidArea(this.HGAP13));
    dateSeparatorPanel.add(dateSeparatorLabel);
    dateSeparatorPanel.add(this.separatorCombo);
    dateSeparatorPanel.add(Box.createRigidArea(this.HGAP12));
    dateFormatPanel.add(Box.createRigidArea(this.HGAP13));
    dateFormatPanel.add(dateFormatLabel);
    dateFormatPanel.add(this.formatCombo);
    dateFormatPanel.add(Box.createRigidArea(this.HGAP12));

    // Rows appear in the order separator, format, example, each followed by an 8-pixel vertical
    // gap.
    dateConfigPanel.add(dateSeparatorPanel);
    dateConfigPanel.add(Box.createRigidArea(this.VGAP8));
    dateConfigPanel.add(dateFormatPanel);
    dateConfigPanel.add(Box.createRigidArea(this.VGAP8));
    dateConfigPanel.add(dateExamplePanel);
    dateConfigPanel.add(Box.createRigidArea(this.VGAP8));

    putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.date");
    HelpManager.getInstance().enableHelpKey(this, "iVIEW.systemsetting.date");
  }

  /**
   * Uses the separator pair's toString as the separator text and the format pair's getValue as the
   * numeric format code, then formats a new GregorianCalendar, which holds the current time. Both
   * combos must have a selection, or the call fails.
   */
  private String getExampleStr()
  {
    String dateSeparator = ((ValueNamePair)
      this.separatorCombo.getSelectedItem()).toString();
    int dateFormat = ((ValueNamePair)this.formatCombo.getSelectedItem()).getValue();
    return TimeDateFormatUtil.getFormatDate(new GregorianCalendar(), dateSeparator, dateFormat);
  }

  /**
   * Appends the pairs in array order and then selects curPair; JComboBox finds the entry to select
   * by equals.
   */
  private void initCombo(ValueNamePair[] pairs, ValueNamePair curPair, JComboBox combo)
  {
    for (int i = 0; i < pairs.length; i++)
      combo.addItem(pairs[i]);
    combo.setSelectedItem(curPair);
  }

  // Periodically updates the example text whenever the formatted current date changes.
  private class RefreshExampleDataThread extends Thread
  {
    private RefreshExampleDataThread()
    {
    }

    /**
     * Each pass formats the date again and posts an update only when the text differs from
     * curDate, for example when the day rolls over or the user picks another format. The text
     * field is set through invokeLater so the Swing component is changed on the event dispatch
     * thread. Between passes the loop sleeps for REFRESH_INTERVAL.
     */
    public void run()
    {
      while (!DateSetting.this.isExitThread)
        try
        {
          if (!DateSetting.curDate.equals(DateSetting.this.getExampleStr())) {
            DateSetting.curDate = DateSetting.this.getExampleStr();
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                DateSetting.this.dateExampleTextField.setText(DateSetting.this.getExampleStr());
              }
            });
          }
          CommonUtil.sleepThread(DateSetting.this.REFRESH_INTERVAL);
        } catch (InterruptedException ex) {
          // The exception is logged and the loop goes on; only isExitThread ends it.
          DateSetting.LOGGER.error("refresh example data thread" + "stopped because exception");
        }
    }
  }

  /**
   * Compares the current combo selections with the pairs stored in the user-setting config, using
   * equals. initData must have run first, because dataSource is null until then.
   */
  public boolean isChanged()
  {
    ValueNamePair uiFormatPair = (ValueNamePair)
      this.formatCombo.getSelectedItem();
    ValueNamePair uiSeparatorPair = (ValueNamePair)
      this.separatorCombo.getSelectedItem();
    ValueNamePair fileFormatPair = this.dataSource.getUserSettingXMLConfig().getCurDateShowFormat();
    ValueNamePair fileSeparatorPair = this.dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol();

    return (!uiFormatPair.equals(fileFormatPair)) || (!uiSeparatorPair.equals(fileSeparatorPair));
  }

  public void initData()
  {
    // The listeners are removed first so that clearing and refilling the combos below does not
    // call notifyChanged.
    this.formatCombo.removeItemListener(this.itemListener);
    this.separatorCombo.removeItemListener(this.itemListener);
    this.dataSource = DataSource.getInstance();
    initSeperaterCombo();
    this.dataSource.getUserSettingXMLConfig().setDateSeparator(((ValueNamePair)
      this.separatorCombo.getSelectedItem()).toString());
    initFormatCombo();
    // Writes the selections back so the config matches what the combos show before isChanged is
    // first called.
    setXMLDataFromUI();

    this.itemListener = new ItemListener()
    {
      public void itemStateChanged(ItemEvent itemEvent) {
        DateSetting.this.notifyChanged();
      }
    };
    this.formatCombo.addItemListener(this.itemListener);
    this.separatorCombo.addItemListener(this.itemListener);
    // Sets curDate before any refresh thread can compare against it.
    curDate = getExampleStr();
    this.dateExampleTextField.setText(curDate);
    // Allows the next startRefreshThread call to start a new thread.
    this.isFirstTimeShowing = true;
  }

  private void initFormatCombo()
  {
    // Clearing first stops repeated initData calls from adding the entries twice.
    if (this.formatCombo.getItemCount() != 0) {
      this.formatCombo.removeAllItems();
    }
    initCombo(this.dataSource.getRegionXMLConfig().getDateShowFormats(), this.dataSource.getUserSettingXMLConfig().getCurDateShowFormat(), this.formatCombo);
  }

  private void initSeperaterCombo()
  {
    if (this.separatorCombo.getItemCount() != 0) {
      this.separatorCombo.removeAllItems();
    }
    initCombo(this.dataSource.getRegionXMLConfig().getDateSeparateSymbols(), this.dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol(), this.separatorCombo);
    // Also stores the separator's text in the config, as refreshExampleShow does after each
    // change.
    this.dataSource.getUserSettingXMLConfig().setDateSeparator(((ValueNamePair)
      this.separatorCombo.getSelectedItem()).toString());
  }

  private void refreshExampleShow() {
    this.dateExampleTextField.setText(getExampleStr());
    this.dataSource.getUserSettingXMLConfig().setDateSeparator(((ValueNamePair)this.separatorCombo.getSelectedItem()).toString());

    this.formatCombo.revalidate();
  }

  /**
   * Runs once for every item event. A JComboBox fires both a DESELECTED and a SELECTED event for
   * one pick, so this runs twice per change.
   */
  private void notifyChanged()
  {
    refreshExampleShow();
    FrameworkUtilities.getSystemSettingsManager().clientSettingChanged("RegionDateSetting", true);
  }

  /**
   * Restores both combos to the values held in the config. The listeners stay attached, so an
   * actual change in selection still calls notifyChanged. Without a data source, it only logs at
   * trace level.
   */
  public void resetSelectedItems()
  {
    if (null != this.dataSource) {
      this.formatCombo.setSelectedItem(this.dataSource.getUserSettingXMLConfig().getCurDateShowFormat());

      this.separatorCombo.setSelectedItem(this.dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol());
    } else {
      LOGGER.trace("Data source is null in date settings.");
    }
  }

  /**
   * The current config pairs are saved before setXMLDataFromUI overwrites them, so they can be put
   * back if the write fails. Returns false only on that path; with no data source, it returns true
   * without writing.
   */
  public boolean apply()
  {
    if (null != this.dataSource) {
      ValueNamePair curDateShowFormat = this.dataSource.getUserSettingXMLConfig()
        .getCurDateShowFormat();
      ValueNamePair curDateSeparateSymbol = this.dataSource
        .getUserSettingXMLConfig().getCurDateSeparateSymbol();

      setXMLDataFromUI();
      this.dataSource.writeFile();
      // Restore the previous values when the write did not succeed.
      if (TimeSetting.failedFailed) {
        this.dataSource.getUserSettingXMLConfig()
          .setCurDateSeparateSymbol(curDateSeparateSymbol);
        this.dataSource.getUserSettingXMLConfig()
          .setCurDateShowFormat(curDateShowFormat);
        // Of the two combos, only the format combo is re-enabled here.
        this.formatCombo.setEnabled(true);
        return false;
      }
    }

    return true;
  }

  /**
   * Copies both selected pairs into the user-setting config; nothing reaches disk until
   * dataSource.writeFile.
   */
  private void setXMLDataFromUI()
  {
    this.dataSource.getUserSettingXMLConfig().setCurDateSeparateSymbol((ValueNamePair)
      this.separatorCombo.getSelectedItem());
    this.dataSource.getUserSettingXMLConfig().setCurDateShowFormat((ValueNamePair)
      this.formatCombo.getSelectedItem());
  }

  /**
   * Removes the listeners before clearing the combos so the clearing does not fire notifyChanged.
   * The exit flag stops the refresh loop at its next check. dataSource is kept, so a later
   * initData can refill the panel.
   */
  public void disposeData()
  {
    this.formatCombo.removeItemListener(this.itemListener);
    this.separatorCombo.removeItemListener(this.itemListener);
    this.isExitThread = true;
    this.formatCombo.removeAllItems();
    this.separatorCombo.removeAllItems();
  }

  /**
   * Does nothing unless isFirstTimeShowing is true. Clearing isExitThread before the start makes
   * sure the new loop runs even after disposeData.
   */
  public void startRefreshThread()
  {
    if (this.isFirstTimeShowing) {
      this.refreshThread = new RefreshExampleDataThread();
      this.isExitThread = false;
      CommonUtil.startThread(this.refreshThread);
      this.isFirstTimeShowing = false;
    }
  }

  /**
   * Unlike disposeData, this also cleans up and drops the data source and sets both combo fields
   * to null. After this, initData and the other methods that use the combos can no longer be
   * called on this instance.
   */
  public void cleanupWhileOSGIExit()
  {
    this.formatCombo.removeItemListener(this.itemListener);
    this.separatorCombo.removeItemListener(this.itemListener);
    this.itemListener = null;
    this.isExitThread = true;
    this.formatCombo.removeAllItems();
    if (null != this.dataSource) {
      this.dataSource.cleanupWhileOSGIExit();
      this.dataSource = null;
    }
    this.separatorCombo.removeAllItems();

    this.separatorCombo = null;
    this.formatCombo = null;

    // Detaches all child components from the panel.
    removeAll();
  }
}
