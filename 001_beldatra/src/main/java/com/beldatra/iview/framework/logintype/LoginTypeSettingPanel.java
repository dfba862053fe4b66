package com.beldatra.iview.framework.logintype;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Description: This class is used for configuration of quickLogin panel
 * </p>
 */
public class LoginTypeSettingPanel extends JPanel
{
    

    /** UID. */
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(LoginTypeSettingPanel.class,"IVIEW");

    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/logintype/Res");

    /** the default login type is normal login. */
    private static final int DEFAULT_LOGIN_TYPE = 0;

    /**
     * Stays null with the no-argument constructor, so the radio buttons' listeners then throw in
     * checkModified.
     */
    private transient LoginTypeSetting loginTypeSetting = null;

    private JRadioButton normatStart = new JRadioButton(res
            .getString("normal_start"));

    /**
     * The key is shown only until jbInit replaces it with the bundle text.
     */
    private JRadioButton quickStart = new JRadioButton("quick_start");

    private ButtonGroup buttonGroup = new ButtonGroup();

    /** the default Path to get the file. */
    private final String DEFAULT_PATH = "conf/mainfrm/logintype";

    /** login type of this time. */
    private int loginType = DEFAULT_LOGIN_TYPE;

    private JPanel innerPanel = new JPanel();

    private JPanel basePanel = new JPanel(new BorderLayout());

    private GridBagLayout gridBagLayout1 = new GridBagLayout();


    /**
     * This is the default constructor of LoginTypeSettingPanel.
     */
    public LoginTypeSettingPanel()
    {
        // Builds the components only; no configuration is read and the selection stays on normal
        // start.
        jbInit();
    }


    /**
     * Creates the panel for the given setting.
     * 
     * @param loginTypeSetting
     *            --System setting instance
     */
    public LoginTypeSettingPanel(final LoginTypeSetting loginTypeSetting)
    {

        this.loginTypeSetting = loginTypeSetting;

        jbInit();

        // Must follow jbInit, since initStartType selects buttons that jbInit adds to the group.
        initData();

        // Pushes the configured mode to the setting so the loading flag matches the file before
        // any apply.
        loginTypeSetting.setLoginTypeMode(loginType);
    }

    /**
     * Component initialization.
     */
    private void jbInit()
    {
        // set the panel layout.
        this.setLayout(new BorderLayout());

        // add basePanel on the NORTH.
        add(basePanel, BorderLayout.NORTH);

        // add innerPanel into basePanel
        innerPanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(), res.getString("logintype_header")));

        innerPanel.setLayout(gridBagLayout1);
        basePanel.setBorder(new EmptyBorder(12, 12, 12, 12));

        JLabel normalLoginLabel = new JLabel();
        JLabel quickLoginLabel = new JLabel();

        normatStart.setText(res.getString("normal_start"));

        // by default the normalStart is true.
        normatStart.setSelected(true);
        normalLoginLabel.setText("<HTML><DIV align='JUSTIFY'><P "
                + "STYLE=\"word-wrap:break-word;width:100%;left:0\">"
                + res.getString("normal_login_message") + "</P></DIV>" + "</HTML>");
        quickLoginLabel.setText("<HTML><DIV align='JUSTIFY'><P "
                + "STYLE=\"word-wrap:break-word;width:100%;left:0\">"
                + res.getString("quick_login_message") + "</P></DIV>" + "</HTML>");
        quickStart.setText(res.getString("quick_start"));

        buttonGroup.add(normatStart);
        buttonGroup.add(quickStart);

        // set the actionListener to notice the item changed.
        normatStart.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                // Marks the change before storing the mode; the stored mode is only saved when
                // apply runs.
                checkModified();
                setLoginType(LoginTypeSetting.NORMAL_LOGIN);
            }
        });

        quickStart.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                checkModified();
                setLoginType(LoginTypeSetting.QUICK_LOGIN);
            }
        });

        // layout the panel via GridBagConstraints.
        this.add(innerPanel, BorderLayout.WEST);
        // Grid rows 1, 3, 4, 5 keep each message below its radio button; the labels are indented
        // 37 pixels against 17 for the buttons.
        innerPanel.add(quickStart, new GridBagConstraints(0, 4, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
                        17, 6, 12), 0, 0));
        innerPanel.add(normatStart, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 17, 6, 12), 0, 0));
        innerPanel.add(normalLoginLabel, new GridBagConstraints(0, 3, 1, 1, 0,
                0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12+25, 6, 12), 0, 0));
        innerPanel.add(quickLoginLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12+25, 6, 12), 0, 0));
        basePanel.add(innerPanel, BorderLayout.NORTH);

        this.putClientProperty("HELP_ID_PROPERTY",
                "iVIEW.systemsetting.logintype");
        HelpManager.getInstance().enableHelpKey(this,
                "iVIEW.systemsetting.logintype");
    }

    /**
     * Marks the setting as changed after the user modified the panel.
     */
    public void checkModified()
    {
        loginTypeSetting.setChanged(true);
    }

    /**
     * initial the properties.
     */
    public void initData()
    {
        initStartType();
    }

    /**
     * get the login type from the client settings.
     */
    private void initStartType()
    {
        loginType = getLoginTypeFromConfigure();

        // Any value other than NORMAL_LOGIN selects the quick start button.
        boolean type = LoginTypeSetting.NORMAL_LOGIN == loginType;
        if (type) {
            normatStart.setSelected(true);
        } else {
            quickStart.setSelected(true);
        }
    }

    /**
     * read the full path file and got the value.
     * 
     * @return the configured login type.
     */
    private int getLoginTypeFromConfigure()
    {

        // Stays at normal login if reading or converting the configured value fails; the error is
        // only logged.
        int defaultSetting = DEFAULT_LOGIN_TYPE;

        try {

            try {

                CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
                        .getCommonStyleFile(DEFAULT_PATH);

                // get the configure item.
                DescContainer idleTimeSettingDesc = commStyleInfo
                        .getAreaDescContainer(0).getDescContainer(
                                "loginTypeSetting");

                // get the param in the configure item.
                defaultSetting = (Integer) TypeConverter.getParameter(
                        idleTimeSettingDesc.getParasItemValue("loginType"),
                        Integer.class);

            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

        return defaultSetting;
    }

    /**
     * get the current login type.
     * 
     * @return the loginType.
     */
    public int getLoginType()
    {
        return loginType;
    }

    /**
     * set the current login type.
     * 
     * @param loginMode --
     *            the login mode current choosed.
     */
    public void setLoginType(final int loginMode)
    {
        this.loginType = loginMode;
    }

    /**
     * reset the select items.
     */
    public void resetSelectedItems()
    {
        // Rereads the file, so a selection made but not applied is lost.
        initStartType();
    }
}
