/*
 * Stand-in for the sign-in service: the security module named in conf/mainfrm/security. It checks
 * the user name and password against the users file of the runtime folder (users.properties:
 * user=salt:hash, the hash being SHA-256 over the salt bytes and the UTF-8 password, both in hex).
 * While a user is signed in, it registers the security management module (SecurityManagementModule).
 */
package com.beldatra.standin.signin;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.beldatra.external.sm.adapter.message.EmfSecurityInterface;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.ExSecurityService;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Local sign-in: a small user name and password dialog checked against users.properties in the
 * working folder. A signed-in user is granted every command and right.
 */
public class LocalSignInModule extends BaseModule implements ExSecurityService
{
    /** Title of the sign-in dialog. */
    public static final String DIALOG_TITLE = "Sign in";

    /** Title of the message that refuses a sign-in. */
    public static final String REFUSED_TITLE = "Sign-in refused";

    /** The users file, relative to the runtime folder. */
    static final String USERS_FILE = "users.properties";

    private static final String USER_GROUP = "Administrators";

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(LocalSignInModule.class);

    private volatile String user = null;

    /**
     * @param moduleMgr the module manager
     */
    public LocalSignInModule(ModuleManager moduleMgr)
    {
        super(moduleMgr, null, null, null);
    }

    /**
     * Asks for user name and password until they match the users file; Cancel gives false.
     */
    @Override
    public boolean login()
    {
        final String[] name = new String[1];
        final char[][] password = new char[1][];
        while (true)
        {
            runOnEventThread(new Runnable()
            {
                @Override
                public void run()
                {
                    JTextField nameField = new JTextField(name[0] == null ? "" : name[0], 16);
                    JPasswordField passwordField = new JPasswordField(16);
                    JPanel panel = new JPanel(new GridLayout(2, 2, 6, 6));
                    panel.add(new JLabel("User name:"));
                    panel.add(nameField);
                    panel.add(new JLabel("Password:"));
                    panel.add(passwordField);
                    int option = showDialog(panel, nameField);
                    name[0] = (option == JOptionPane.OK_OPTION) ? nameField.getText().trim() : null;
                    password[0] = (option == JOptionPane.OK_OPTION) ? passwordField.getPassword() : null;
                }
            });
            if (name[0] == null)
            {
                return false;
            }
            boolean valid = check(name[0], password[0]);
            Arrays.fill(password[0], '\0');
            if (valid)
            {
                user = name[0];
                registerSecurityManagement();
                return true;
            }
            runOnEventThread(new Runnable()
            {
                @Override
                public void run()
                {
                    JOptionPane.showMessageDialog(null, "Wrong user name or password.", REFUSED_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }

    /**
     * Ends the session; the security management module goes with it.
     */
    @Override
    public boolean logout()
    {
        user = null;
        getModuleManager().unregister(EmfSecurityInterface.MODULENAME, ModuleManager.UNREGISTER_LOCAL);
        return true;
    }

    /**
     * Registers the security management module of the signed-in user.
     */
    private void registerSecurityManagement()
    {
        try
        {
            getModuleManager().register(EmfSecurityInterface.MODULENAME,
                new SecurityManagementModule(getModuleManager(), this));
        }
        catch (ModuleManagementException e)
        {
            LOGGER.error("The security management module is not registered: " + e.getMessage());
        }
    }

    @Override
    public String getUsername()
    {
        return user;
    }

    /**
     * Checks the password of the signed-in user (terminal unlock).
     */
    @Override
    public boolean verifyPassword(char[] password)
    {
        String current = user;
        return current != null && check(current, password);
    }

    /**
     * Every command is granted to a signed-in user.
     */
    @Override
    public boolean checkCommandAreaDesc(DescContainer command)
    {
        return user != null;
    }

    /**
     * @return {login name, user name, user group, server IP (none: local)}
     */
    @Override
    public Object[] getSecurityInfo()
    {
        return new Object[] {user, user, USER_GROUP, ""};
    }

    /**
     * Every right (1) is granted to a signed-in user, none (0) otherwise.
     */
    @Override
    public short[] checkRight(Object[][] dataOriginal)
    {
        short[] rights = new short[dataOriginal == null ? 0 : dataOriginal.length];
        Arrays.fill(rights, (short) (user != null ? 1 : 0));
        return rights;
    }

    /** No lock token: the session is local. */
    @Override
    public void updateLockToken()
    {
    }

    @Override
    public boolean isNeedDualFactorAuthentication()
    {
        return false;
    }

    /** No session timer: the session is local. */
    @Override
    public void refreshSessionTime()
    {
    }

    /**
     * @return true when the users file holds the user with this password
     */
    static boolean check(String name, char[] password)
    {
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(System.getProperty("user.dir"), USERS_FILE)))
        {
            users.load(in);
        }
        catch (IOException e)
        {
            LOGGER.error("The users file cannot be read: " + e.getMessage());
            return false;
        }
        String entry = users.getProperty(name);
        int colon = (entry == null) ? -1 : entry.indexOf(':');
        if (colon < 0 || password == null)
        {
            return false;
        }
        byte[] salt = fromHex(entry.substring(0, colon).trim());
        byte[] expected = fromHex(entry.substring(colon + 1).trim());
        return MessageDigest.isEqual(expected, hash(salt, password));
    }

    /**
     * SHA-256 over the salt and the UTF-8 bytes of the password.
     */
    static byte[] hash(byte[] salt, char[] password)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
            digest.update(bytes);
            Arrays.fill(bytes.array(), (byte) 0);
            return digest.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] fromHex(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Shows the OK/Cancel dialog with the focus in the user name field.
     *
     * @return the JOptionPane option chosen
     */
    private static int showDialog(JPanel panel, final JTextField nameField)
    {
        JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(null, DIALOG_TITLE);
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        nameField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        dialog.dispose();
        Object value = pane.getValue();
        return (value instanceof Integer) ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
    }

    private static void runOnEventThread(Runnable runnable)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            throw new IllegalStateException(e.getCause());
        }
    }
}
