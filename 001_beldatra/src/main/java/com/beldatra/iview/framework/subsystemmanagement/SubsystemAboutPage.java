package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.TabInterface;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.helpmanagement.HelpManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Tab page showing the about banner and the table of subsystems.
 */
public class SubsystemAboutPage extends JPanel implements TabInterface {
	/**
	 * Resource bundle for the subsystem management strings.
	 */
	static final ResourceBundle RES = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/subsystemmanagement/Res");

	private static final long serialVersionUID = 1L;

	private static final String TITLE = RES
			.getString("Subsystem_About_Page_Title");

	private static final int DEFAULT_SIZE = 10;

	private SubsystemListTable table = null;

	private JLabel imageLbl = null;

	/**
	 * Constructor.
	 */
	public SubsystemAboutPage() {
		// Builds the whole layout in the constructor, so the table and banner are filled as soon
		// as the page is created.
		createPageGUI();
	}

	private void createPageGUI() {
		setLayout(new GridBagLayout());

		// Row 0 holds the banner at its natural size with a gap of DEFAULT_SIZE pixels below it;
		// weighty 0 leaves all extra height to the table row.
		add(getImagePanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, DEFAULT_SIZE, 0), 0, 0));

		add(new JScrollPane(getTable()), new GridBagConstraints(0, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// The same help id goes into the client property and the help key, so both must change
		// together.
		putClientProperty("HELP_ID_PROPERTY", "IVIEW.about.Component");
		HelpManager helpMgr = HelpManager.getInstance();
		helpMgr.enableHelpKey(this, "IVIEW.about.Component");
	}

	/**
	 * Add plugin information by subsystems to the table.
	 * 
	 * @return the table
	 */
	public SubsystemListTable getTable() {
		// Built lazily and only once; later calls return the same table without rereading the
		// subsystems.
		if (table == null) {
			SubsystemManager mng = SubsystemManager.getInstance();
			table = new SubsystemListTable();
			table.setName("subsystemTable");
			Collection<SubsystemInfo> list = null;

			// Only the single and complex load modes are handled; any other mode throws, which
			// also aborts construction of the page.
			switch (mng.getClientLoadMode()) {
			case single:
			case complex:
				list = mng.getAllSubsystem();
				for (SubsystemInfo row : list) {
					table.addRow(row);
				}
				break;
			default:
				throw new IllegalStateException("invalid status");
			}
		}

		return table;
	}

	/**
	 * Returns an about panel.
	 * 
	 * @return an about panel
	 */
	private JLabel getImagePanel() {
		if (imageLbl == null) {
			imageLbl = new JLabel();
			imageLbl.setIcon(ResourceAdapter.getAboutBannerIcon());
		}

		return imageLbl;
	}

	/**
	 * Get the JPanel as a Tab Page for the Tab Panel
	 * 
	 * @return JPanel the JPanel to add on the Tab Panel
	 * 
	 * @see com.beldatra.iview.framework.TabInterface#getPage()
	 */
	public JPanel getPage() {
		return this;
	}

	/**
	 * Get the Title of the TabPage to show
	 * 
	 * @return String
	 * @see com.beldatra.iview.framework.TabInterface#getTitle()
	 */
	public String getTitle() {
		return TITLE;
	}
}
