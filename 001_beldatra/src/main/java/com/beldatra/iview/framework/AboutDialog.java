/*
 * Builds a modal about dialog whose default panel shows a banner, a logo, a title icon, the
 * version, an optional rights block and a clickable web address. The constructor calls jbInit,
 * which lays out that panel, then loadPage reads a style file and adds either a component button
 * or pages from reflectively created TabInterface objects. pageCount decides the layout: at 1 the
 * default panel sits directly in the content pane, and the first addPage moves it into a tab pane.
 * removePage reverses this when only one tab is left. The help key of the root pane follows the
 * selected tab through its HELP_ID_PROPERTY client property.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemAboutPage;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemListTable;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemUtilities;
import com.beldatra.iview.framework.util.OneSideEtchedBorder;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AboutDialog extends JDialog {
	  private static final long     serialVersionUID = -1145326555848976554L;
	
	  private static final IviewLoggerProxy LOGGER=IviewLoggerProxy.getLogger(AboutDialog.class,"IVIEW");
	
	  /**
	   * Style file that loadPage reads to find the extra about pages.
	   */
	  private static final String PAGE_FILE_NAME = "conf/mainfrm/abouttabpage";
	  /**
	   * Name of the area in that style file whose entries list the pages.
	   */
	  private static final String AREADESC_NAME = "tabpage";
	  /**
	   * Parameter of each entry that holds the class to instantiate; an entry without it is
	   * skipped.
	   */
	  private static final String PARA_NAME = "classname";
	
	  private static final ResourceBundle RES = Main.getResourceBundle();
	
	  private static final ResourceBundle PRODUCT_RES = Main.getProductResourceBundle();
	
	  private JTabbedPane tabPane = new JTabbedPane();
	
	  private JPanel defaultTabPanel = new JPanel();;
	
	  /**
	   * Number of pages shown: 1 means the default panel alone, without tabs. After each add or
	   * remove it is set to the tab pane's component count.
	   */
	  private int pageCount = 0;

  /**
   * Created only when the style file has a "subsystempage" entry; setVisible gives it focus when
   * it is non-null.
   */
  private JButton component = null;

  private JLabel titleLabel = new JLabel();

  private JLabel versionLabel = new JLabel();

  private JLabel webAddrLabel = new JLabel();

  private JLabel rightReservedLabel = new JLabel();

  private Icon copyrightIcon = new ImageIcon(getClass().getResource("cright.gif"));

  private JLabel rightYearLabel = new JLabel(CommonUtil.getResString(PRODUCT_RES, "AboutDialog_1999_2001"),copyrightIcon, SwingConstants.LEFT);

  private JLabel rightCompanyNameLabel = new JLabel(CommonUtil.getResString(PRODUCT_RES, "AboutDialog_technology"));

  private JPanel rightYearCompanyNamePanel = new JPanel(new BorderLayout());

  private JLabel jNameTitle = new JLabel();

  private JLabel beldatraLabel = new JLabel(ResourceMng.getInstance().getIcon("LOGO"));

  private final Object lock = new Object();

  /**
   * Escape with no modifiers on key press, which addEscapeListener binds to disposing the dialog.
   */
  private KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

	public AboutDialog() {
		this(null);
	}

	/**
	 * jbInit runs inside the constructor, so the dialog is fully built before any caller can show
	 * it.
	 */
	public AboutDialog(JFrame parent)  {
		super(parent, CommonUtil.getResString(RES, "AboutDialog_About"), true);

		jbInit();


	}

	/**
	 * Each entry with a non-null classname gets one of two outcomes. A description named
	 * "subsystempage" (any case) adds the component button, and its class value is not used. Any
	 * other entry is instantiated through ReflectionUtilities and must be a TabInterface, whose
	 * title and page go to addPage.
	 */
	private void loadPage() {
		CommStyleInfo styleInfo = CommStyleManager.getInstance().getCommonStyleFile(PAGE_FILE_NAME);
		AreaDescContainer areadesc = styleInfo.getAreaDescContainer(AREADESC_NAME);
		// A missing area means no extra pages, and the dialog stays a single panel.
		if (areadesc == null)
			return;

		DescContainer[] desc = areadesc.getDescContainer();
		if (desc == null || desc.length <= 0)
			return;
		int count = desc.length;
		for (int j = 0; j < count; j++) {
			try {
				// Every failure, a bad class name or a failed cast included, is wrapped and then
				// logged at once, so one broken entry does not stop the later entries from
				// loading.
				try {
					String value = desc[j].getParasItemValue(PARA_NAME);
					if (value != null) {
						if (desc[j].getDescName().equalsIgnoreCase("subsystempage")) {
							addComponentButton();
						} else {
							Class myClass =ReflectionUtilities.forName(value);
							Constructor constructor = ReflectionUtilities.getConstructor(myClass);
	
							Object obj =  ReflectionUtilities.newInstance(constructor);
	
							TabInterface tabInterface = (TabInterface) obj;
							addPage(tabInterface.getTitle(), tabInterface.getPage());
						}
					}
				}
				catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			}
			catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * The order matters. Subsystems are marked loaded first, and both icon labels are replaced
	 * before initDefaultTabPanel adds them to the grid. pageCount is raised to 1 before loadPage,
	 * so the first page loadPage adds turns the dialog into a tab pane.
	 */
	private void jbInit() {
		this.setSize(445, 320);
		this.setResizable(false);
		ScreenToolKit.centerLocateToScreen(this);
		this.setName("AboutDialog");
		tabPane.setName("AboutDialog_tabPane");
		loadSubsystemManagerForHelp();

		// Replaces the label made by the field initializer; only this one is added to the panel.
		titleLabel = new JLabel(ResourceAdapter.getAboutBannerIcon());

		jNameTitle = new JLabel(ResourceAdapter.getAboutTitleIcon());

		initDefaultTabPanel();
		getContentPane().add(defaultTabPanel, BorderLayout.CENTER);
		// Counts the default panel as the first page: 0 becomes 1, which is the value addPage
		// checks.
		pageCount++;
		loadPage();
		defaultTabPanel.putClientProperty("HELP_ID_PROPERTY", "IVIEW.about.Version");
		HelpManager helpMgr = HelpManager.getInstance();
		helpMgr.enableHelpKey(defaultTabPanel, "IVIEW.about.Version");
		
		// Switches the help key each time the user selects another tab.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				tabbedPaneStateChanged();
			}
		});

    // Default help key for the whole dialog until another tab is selected.
    HelpManager.getInstance().enableHelpKey(this.getRootPane(), "IVIEW.about.Version");
    
    addEscapeListener(this);
	}

	/**
	 * loadPage calls this after initDefaultTabPanel has set up the GridBagLayout. The button goes
	 * in row 6 of column 0, under the logo, which spans rows 1 to 5.
	 */
	private void addComponentButton() {
		component = new JButton(RES.getString("AboutDlgButtonComponent"));
		component.setName("AboutDialog.componentBtn");
		component.setMaximumSize(new Dimension(80, 21));
		component.setMinimumSize(new Dimension(80, 21));
		component.setSize(80, 21);
		component.setMnemonic('C');
		component.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showComponentDialog();
			}
		});
		defaultTabPanel.add(component, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 5,
				10, 0), 0, 0));
	}

  /**
   * WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has focus.
   */
  private void addEscapeListener(final JDialog dialog){
      ActionListener escListener = new ActionListener(){
          public void actionPerformed(ActionEvent e) {
              dialog.dispose();
          }
      };
      dialog.getRootPane().registerKeyboardAction(escListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }
	/**
	 * Opens a modal child dialog listing subsystems in a table. The call blocks until the OK
	 * button from getButtonPanel disposes it.
	 */
	private void showComponentDialog() {
		final JDialog componentDlg = new JDialog(this);
				
		componentDlg.setModal(true);
		componentDlg.setSize(750, 420);
		componentDlg.setTitle(RES.getString("ComponentDlg"));
		componentDlg.setLayout(new BorderLayout());

		SubsystemAboutPage page = new SubsystemAboutPage();
		SubsystemListTable table = page.getTable();
		// The column resize mode is set only when the page returned a table. The scroll pane is
		// still added either way.
		if(null !=table){
			table.setInitialResizeColumnMode(2);
		}
		
		componentDlg.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		componentDlg.getContentPane().add(getButtonPanel(componentDlg), BorderLayout.SOUTH);
		
	    ScreenToolKit.centerLocateToScreen(componentDlg);
		componentDlg.setVisible(true);
	}

	/**
	 * Builds a right-aligned row with one OK button, which empties and disposes the dialog passed
	 * in. The same button is passed to ScreenToolKit.setDefaultButtons for both of its arguments.
	 */
	private JPanel getButtonPanel(final JDialog parent) {
		JPanel panel = new JPanel();
    final JButton closeButton = new JButton(RES.getString("OkButton"));
    closeButton.setPreferredSize(new Dimension(80, 21));
    closeButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent event) {
            if (null != parent) {
                parent.removeAll();
                parent.dispose();
            }
        }
    });
    panel.add(closeButton);
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    ScreenToolKit.setDefaultButtons(closeButton, closeButton);
		return panel;

	}

	/**
	 * Reads the selected tab's HELP_ID_PROPERTY. A null or empty value falls back to the version
	 * help key, so help always has a target. Errors are logged and not thrown.
	 */
	private void tabbedPaneStateChanged() {
		Component comp = tabPane.getSelectedComponent();
		if (comp instanceof JComponent) {
			JComponent jcomp = (JComponent) comp;
			try {
				try {
					String helpKey = null;
					helpKey = (String) jcomp.getClientProperty("HELP_ID_PROPERTY");
					if (null == helpKey || ("").equalsIgnoreCase(helpKey)) {
						helpKey = "IVIEW.about.Version";
					}
					HelpManager.getInstance().enableHelpKey(this.getRootPane(), helpKey);

				}
				catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			}
			catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}

		}
	}

	/**
	 * Does nothing when any subsystem is already loaded. When the count is 0, it marks as loaded
	 * the subsystems that SubsystemUtilities derives from the "subsystem" system property, so that
	 * help can resolve them.
	 */
	private void loadSubsystemManagerForHelp() {
		SubsystemManager mng = SubsystemManager.getInstance();
		int count = mng.getLoadedSubsystemCount();
		LOGGER.trace("count : " + mng.getLoadedSubsystemCount());
		if (0 != count) {
			return;
		}
		String loadSubsystem = CommonUtil.getSystemProperty("subsystem");
		SubsystemManager subsystemManager = SubsystemManager.getInstance();
		List<String> subSystemList = SubsystemUtilities.getSubsystemList(loadSubsystem);
		subsystemManager.setSubsystemLoaded(subSystemList, true);
	}

	/**
	 * On hover the link text gets a trailing non-breaking space and turns bold.
	 * webAddrLabelMouseExited restores the plain text and font.
	 */
	private void webAddrLabelMouseEntered(MouseEvent event) {
		webAddrLabel.setText("<html><u>" + CommonUtil.getResString(PRODUCT_RES, "AboutDialog_webAddr") + "&nbsp;" + "</u></html>");
	  webAddrLabel.setFont(webAddrLabel.getFont().deriveFont(   Font.BOLD));
	}

	private void webAddrLabelMouseExited(MouseEvent event) {
		webAddrLabel.setText("<html><u>" + CommonUtil.getResString(PRODUCT_RES, "AboutDialog_webAddr") + "</u></html>");
		webAddrLabel.setFont(webAddrLabel.getFont().deriveFont( Font.PLAIN));
	}

	/**
	 * The key listener calls this with a null event, so the event must stay unused. Nothing
	 * happens when os.name is null. If Desktop is supported and the address resource is non-null,
	 * the address is opened with BROWSE, and nothing happens when BROWSE is unsupported. Otherwise
	 * it falls back to a command picked by OS name, with the address as its argument.
	 */
	private void webAddrLabelMouseClicked(MouseEvent event) {
		String osName = CommonUtil.getSystemProperty("os.name");
		String[] execString = new String[2];
		execString[1] = CommonUtil.getResString(PRODUCT_RES, "AboutDialog_webAddr");
		if (osName != null) {
			if (osName.indexOf("Solaris") != -1 || osName.indexOf("SunOS") != -1 || osName.indexOf("Linux") != -1 || osName.indexOf("HP-UX") != -1) {
				execString[0] = "netscape";
			} else {
				// A name starting with W in either case selects the second command.
				if (osName.charAt(0) == 'W' || osName.charAt(0) == 'w') {
					execString[0] = "explorer";
				}
			}

			try {
				try {
				  // Exceptions from URI parsing or from launching are wrapped and logged, so a
				  // click never throws out of the listener.
				  if (Desktop.isDesktopSupported() && null !=execString[1]){
				    Desktop desktop = Desktop.getDesktop(); 
				    if (desktop.isSupported(Desktop.Action.BROWSE)){
				      desktop.browse(new URI(execString[1]));
				    }
				  }else{
				    CommonUtil.getSystemProcess(execString);
				  }
				}
				catch (Exception ex) {
					throw new ImapClientException(ex);
				}
			}
			catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
		}

	}

	/**
	 * Column 0 holds the logo across rows 1 to 5, and column 1 holds the title, the version, then
	 * either the rights rows and the address or the address alone. The banner spans both columns
	 * in row 0.
	 */
	private void initDefaultTabPanel() {
	  versionLabel.setFont(versionLabel.getFont().deriveFont(Font.PLAIN, 14f));
		versionLabel.setText(ResourceAdapter.getVersion());
		versionLabel.setName("AboutDialog_versionLabel");

		rightYearLabel.setFont(rightYearLabel.getFont().deriveFont(Font.PLAIN, 12f));
		rightYearLabel.setName("AboutDialog_rightYearLabel");

		rightCompanyNameLabel.setFont(rightCompanyNameLabel.getFont().deriveFont(Font.PLAIN, 12f));
		rightCompanyNameLabel.setName("AboutDialog_rightCompanyNameLabel");

		beldatraLabel.setPreferredSize(new Dimension(110, 84));
		beldatraLabel.setMinimumSize(new Dimension(110, 110));
		beldatraLabel.setMaximumSize(new Dimension(110, 110));
		beldatraLabel.setName("AboutDialog_beldatraLabel");


		rightYearCompanyNamePanel.add(rightYearLabel, BorderLayout.WEST);
		rightYearCompanyNamePanel.add(rightCompanyNameLabel, BorderLayout.CENTER);

		webAddrLabel.setFont(webAddrLabel.getFont().deriveFont(Font.PLAIN, 12f));

    // Focus lets keyboard users reach the link, and pressing Enter then acts as a click.
    webAddrLabel.setFocusable(true);
    webAddrLabel.addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent ke){
            if (ke.getSource()==webAddrLabel && 
                ke.getKeyCode()==KeyEvent.VK_ENTER && webAddrLabel.hasFocus()){
                webAddrLabelMouseClicked(null);
            }
        }
    });
    // The original border is captured once here, so focusLost can restore it after focusGained
    // swaps in the line border.
    Border border = webAddrLabel.getBorder();
    webAddrLabel.addFocusListener(new FocusListener(){
        public void focusLost(FocusEvent e) {
          webAddrLabel.setBorder(border);
          webAddrLabel.repaint();
        }

        public void focusGained(FocusEvent e) {
          Border focusBorder = BorderFactory.createLineBorder(UIManager.getColor("CheckBox.focus")) ; 
          webAddrLabel.setBorder(focusBorder);
          webAddrLabel.repaint();
        }
    });

	  
		webAddrLabel.setText("<html><u>" + CommonUtil.getResString(PRODUCT_RES, "AboutDialog_webAddr") + "</u></html>");
		webAddrLabel.setName("AboutDialog_webAddrLabel");
		webAddrLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				webAddrLabelMouseClicked(event);
			}

			public void mouseEntered(MouseEvent event) {
				webAddrLabelMouseEntered(event);
			}

			public void mouseExited(MouseEvent event) {
				webAddrLabelMouseExited(event);
			}
		});

		webAddrLabel.setForeground(UIStyleTool.HYPERLINK_COLOR);

		webAddrLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));


		rightReservedLabel.setText(CommonUtil.getResString(RES, "AboutDialog_All_Rights_Reserved"));
		rightReservedLabel.setFont(rightReservedLabel.getFont().deriveFont(Font.PLAIN, 12f));
		rightReservedLabel.setName("AboutDialog_rightReservedLabel");


		defaultTabPanel.setLayout(new GridBagLayout());
    JPanel beldatraLabelPanel = new JPanel();
    beldatraLabelPanel.add(beldatraLabel); 
		defaultTabPanel.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new java.awt.Insets(0, 0, 10, 0), 0, 0));

		defaultTabPanel.add(beldatraLabelPanel, new GridBagConstraints(0, 1, 1, 5, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
				0, 0));
		defaultTabPanel.add(jNameTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 10, 0), 0, 0));
		defaultTabPanel.add(versionLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0),
				0, 0));



    rightYearCompanyNamePanel.setBorder(new OneSideEtchedBorder());
		// An absent property, or "true" in any case, shows the rights block in rows 3 to 5. Any
		// other value hides it, and the address moves up to row 3.
		String show = CommonUtil.getSystemProperty("aboutdialog.showright");
		if (show == null || "true".equalsIgnoreCase(show)) {
			defaultTabPanel.add(rightYearCompanyNamePanel, new GridBagConstraints(1, 3, 1, 1, 1.0,
		        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        new java.awt.Insets(0, 0, 0, 0), 0, 0));
  		defaultTabPanel.add(rightReservedLabel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
  				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
  				new Insets(10, 0, 10, 0), 0, 0));

			JPanel addrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			addrPanel.add(webAddrLabel);
			defaultTabPanel.add(addrPanel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 10, 0), 0, 0));
		}
		else {
			JPanel addrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			addrPanel.add(webAddrLabel);
			defaultTabPanel.add(addrPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 10, 0), 0, 0));			
		}
	}

	/**
	 * Adds a page with no icon or tooltip.
	 */
	public void addPage(String title, JComponent page) {
		addPage(title, null, page, null);
	}

	
	/**
	 * The focus request is queued with invokeLater. For this modal dialog, super.setVisible(true)
	 * does not return until the dialog closes, so the queued request runs while the dialog is
	 * showing.
	 */
	public void setVisible(boolean isVisible){
	  if (isVisible){
	    SwingUtilities.invokeLater(new Runnable(){
        public void run() {
          if (null!=component){
            component.requestFocus();  
          }
        }
	    });
	  }
    super.setVisible(isVisible);
	}
	
	/**
	 * A null page is ignored. When pageCount is 1, the dialog grows to 450x350 and the default
	 * panel is moved into the tab pane as its first tab. Then the new tab is added. Example:
	 * starting from 1, the first call leaves 2 tabs and pageCount 2, and the next call leaves 3.
	 */
	public void addPage(String title, Icon icon, JComponent page, String tip) {
		if (null == page) {
			return;
		}
		if (pageCount == 1) {
		
				setSize(450, 350);
				getContentPane().remove(defaultTabPanel);
				tabPane.addTab(CommonUtil.getResString(RES, "AboutDialog_Tab"), defaultTabPanel);
				getContentPane().add(tabPane);			
		}
		tabPane.addTab(title, icon, page, tip);

		// Recomputing from the tab pane, rather than incrementing, keeps the count equal to the
		// tabs actually present.
		synchronized (lock) {
			pageCount = tabPane.getComponentCount();
		}
		validate();
		repaint();
	}

	/**
	 * Does nothing for a null page or when only one page is shown. Example: with 2 tabs, removing
	 * one leaves 1, and the dialog shrinks back to 445x320 with the default panel placed directly
	 * in the content pane.
	 */
	public void removePage(JComponent page) {
		if (null == page || pageCount <= 1) {
			LOGGER.debug("RemovePage return because page is null or pageCount =1.");
			return;
		}
		tabPane.remove(page);

		synchronized (lock) {
			pageCount = tabPane.getComponentCount();
		}
		if (pageCount == 1) {
			setSize(445, 320);
			getContentPane().remove(tabPane);
			getContentPane().add(defaultTabPanel);
		}
	}

  private AbstractAction keyAction = new AbstractAction() {
      
      private static final long serialVersionUID = 1L;

      public void actionPerformed(final ActionEvent event) {
          dispose();
      }
  };

}
