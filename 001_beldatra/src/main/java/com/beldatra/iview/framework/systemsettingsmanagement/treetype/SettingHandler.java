/*
 * Keeps the tree of setting entries shown in a settings dialog, tracks which entries the user
 * changed, and drives their apply and exit callbacks. Entries are inserted into a DefaultTreeModel
 * under a parent found by class name, and are stored in two maps keyed by action class name;
 * removal and lookup rely on those maps. Selecting a node swaps the panel and marks that entry as
 * active, and notifyChanged then adds the active entry to the changed set that OK and Apply hand
 * to notifyApply. launchDialog attaches the window and component listeners, and each close path
 * (OK, Cancel or closing the window) removes them; cleanupWhileOSGIExit tears everything down for
 * good.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Manages the tree of system settings shown in the setting dialog.
 */
@SuppressWarnings({ "rawtypes" })
public class SettingHandler {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SettingHandler.class, "IVIEW");

    // Action class name of the idle-time entry; selecting it re-reads its title description from
    // the action before the header is shown.
    private static final String IDLE_TIME_SETTING = "com.beldatra.iview.framework.terminalmanagement.IdleTimeSetting";

    // Entry last reported by the selection listener, or null after notifyExit; notifyChanged
    // records only this entry.
    SettingInfo activeSettingInfo = null;

    // Attached in launchDialog and detached by each close path, so repeated launches do not pile
    // up copies of this listener.
    WindowListener settingWindowListener = new WindowAdapter() {

        public void windowClosing(WindowEvent e) {
            // When notifySettingItemsAboutClose returns false, nothing happens and the dialog
            // stays open; otherwise pending edits are discarded through notifyExit before the
            // dialog is hidden.
            if (FrameworkUtilities.getSystemSettingsManager().notifySettingItemsAboutClose()) {
                notifyExit();
                settingDialog.setVisible(false);
                // Removes itself so launchDialog can add it again on the next launch.
                settingDialog.removeWindowListener(this);
                settingDialog.removeComponentListener(settingComponentListener);
            }

        }

    };
    ComponentListener settingComponentListener = new ComponentAdapter() {
        public void componentHidden(ComponentEvent ce) {

            // Once hidden, the dialog is reset to the manager's configured width and height,
            // undoing any resize or clamping made while it was open.
            settingDialog.setSize(FrameworkUtilities.getSystemSettingsManager().getWidth(),
                    FrameworkUtilities.getSystemSettingsManager().getHeight());

        }

        public void componentShown(ComponentEvent ce) {
            // Each time the dialog appears, the split-pane divider goes back to 180 pixels and the
            // tree gets keyboard focus.
            settingDialog.getSettingDalogPanel().jsp.setDividerLocation(180);

            settingDialog.getTree().requestFocus();
        }

    };
    // Both maps are keyed by the name from getActionClassName, but
    // unregisterSetting(ISettingAction) looks them up by the action's runtime class name, so the
    // two must match for removal to work. This map holds the SettingInfo.
    private ConcurrentHashMap classnameSettinginfoMap = new ConcurrentHashMap(10);
    // Maps the same key to the tree node. addToTree finds a parent here by parentClassName, so a
    // parent must be registered before its children or they land under the root.
    private ConcurrentHashMap classnameNodeMap = new ConcurrentHashMap(10);

    private SettingDialog settingDialog = null;
    // The root has no user object. It is hidden once the first setting is added, and its null user
    // object is what ends the cascading removal in unregisterSetting.
    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    private DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    private IRestartNotifier restartNotifier = null;
    // Entries edited since the last launch, apply or exit, kept in insertion order; after
    // notifyApply it holds only entries not confirmed as applied.
    private LinkedHashSet<SettingInfo> changedSettingInfoSet = new LinkedHashSet<SettingInfo>(5);

    private String REGION_DATE_SETTING = "com.beldatra.iview.framework.regionconfig.RegionDateSetting";
    private String REGION_TIME_SETTING = "com.beldatra.iview.framework.regionconfig.RegionTimeSetting";

    // Throws IllegalArgumentException on null, then binds the tree model and the button listeners
    // to the dialog.
    public SettingHandler(SettingDialog sdlg) {
        if (sdlg == null) {
            throw new IllegalArgumentException("Parameter settingdialog cannot be null");
        }
        settingDialog = sdlg;
        setupSettingDialog();
    }

    /**
     * Replaces the setting dialog used by this handler.
     * 
     * @param dialog the new setting dialog
     */
    public void updateSettingDialog(SettingDialog dialog) {
        // Only swaps the reference; the model and the selection and button listeners added by
        // setupSettingDialog are not added to the new dialog.
        settingDialog = dialog;
    }

    /**
     * Decorate UI of setting dialog and add necessary listener(s) to UI components.
     */
    private void setupSettingDialog() {
        // Binds the shared model, and limits selection to one node so the lead path is the single
        // selected entry.
        JTree tree = settingDialog.getTree();
        tree.setModel(treeModel);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent tse) {

                // A null new lead path means the selection was cleared, which needs no panel
                // change.
                if (tse.getNewLeadSelectionPath() == null) {
                    return;
                }
                DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) tse.getNewLeadSelectionPath()
                        .getLastPathComponent();
                SettingInfo info = (SettingInfo) selectedTreeNode.getUserObject();
                // Stored before the isDisabled check; when the selection is reverted below, this
                // listener runs again for the old path.
                activeSettingInfo = info;
                if (info != null) {
                    // An entry whose isDisabled() returns false is not shown: the selection snaps
                    // back to the previous path and the panel is left unchanged.
                    if (false == info.isDisabled()) {
                        settingDialog.getTree().setSelectionPath(tse.getOldLeadSelectionPath());
                        return;
                    }
                    JPanel panel = info.getSettingPanel();
                    if (null != panel && LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Componets in setting panel" + panel.getComponents());
                    }
                    // The header text is the entry's name followed directly by its title
                    // description, with no separator added here.
                    settingDialog.setDescription(info.getName() + info.getTitleDescription());

                    settingDialog.refreshSettingPanel(info.getPanelWithDescription());

                    // Register the active client setting with the system settings manager
                    ISettingAction action = info.getAction();
                    // Only BaseClientSettings actions become the manager's active client setting;
                    // any other action clears it, so an earlier one is not left active.
                    if (action instanceof BaseClientSettings) {
                        BaseClientSettings baseAction = (BaseClientSettings) info.getAction();
                        FrameworkUtilities.getSystemSettingsManager().setActiveClientSetting(baseAction);
                        // For the idle-time entry, the description is re-read from the action on
                        // every selection, and the header set just above is rewritten.
                        if (IDLE_TIME_SETTING.equals(info.getActionClassName())) {
                            info.setTitleDescription(baseAction.getTitleDescription());
                            settingDialog.setDescription(info.getName() + info.getTitleDescription());
                        }
                    } else {
                        FrameworkUtilities.getSystemSettingsManager().setActiveClientSetting(null);
                    }

                    // A false result from actived() is only logged and does not undo the
                    // selection.
                    boolean actived = info.getAction().actived();
                    if (false == actived) {
                        LOGGER.debug("value returned from actived() is false");
                    }
                    // The help ID is read from the panel's client property, first under
                    // HELP_ID_PROPERTY and then under the older HelpID key; if neither is set, the
                    // default systemsetting topic is used.
                    String helpID = (String) info.getSettingPanel().getClientProperty("HELP_ID_PROPERTY");
                    if (helpID == null) {
                        // check for old key...
                        helpID = (String) info.getSettingPanel().getClientProperty("HelpID");
                    }
                    if (helpID != null) {
                        HelpManager.getInstance().enableHelpKey(settingDialog.getTree(), helpID);
                    } else {
                        HelpManager.getInstance().enableHelpKey(settingDialog.getTree(), "iVIEW.systemsetting");
                    }
                }
            }
        });
        // These listeners are declared at the end of the class, but field initializers run before
        // the constructor body, so they are already set here. Because they are fields,
        // cleanupWhileOSGIExit can remove them by reference.
        settingDialog.getOKButton().addActionListener(okListener);
        settingDialog.getCancelButton().addActionListener(cancelListener);
        settingDialog.getApplyButton().addActionListener(applyListener);
    }

    /**
     * Sets the corresponding node to disabled state.
     * 
     * @param category String name of the settings category node
     */
    public void setDisableNode(String category) {
        // Every registered entry whose name matches the category through ResourceUtil.areEquals is
        // marked, not just the first.
        Collection valueSet = classnameSettinginfoMap.values();
        Iterator iter = valueSet.iterator();
        while (iter.hasNext()) {
            SettingInfo info = (SettingInfo) iter.next();
            LOGGER.trace("Collection Values:" + info.getName());
            if (ResourceUtil.areEquals(info.getName(), category)) {
                info.setEnabled(false);
            }
        }
    }

    public final JDialog getSettingDialog() {
        return this.settingDialog;
    }

    /**
     * Register one setting.
     * 
     * @param info SettingInfo.
     */
    public void registerSetting(final SettingInfo info) {
        final SettingHandler sh = this;
        if (null == info) {
            return;
        }
        // Tree changes must run on the Swing event thread, so calls from other threads are queued
        // with invokeLater. In that case the entry is not yet in the tree or the maps when this
        // method returns. A null info is ignored.
        if (!SwingUtilities.isEventDispatchThread()) {

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    sh.addToTree(info);
                }

            });
        } else {
            sh.addToTree(info);
        }
    }

    /**
     * This method is used to add the node to the tree after achieving some special functionality to place the settings in order.
     * 
     * 
     * **/

    private void addToTree(SettingInfo info) {

        // Builds an array of sort keys for the existing siblings plus the new entry, sorts it, and
        // uses the new key's position in the sorted array as the insertion index. Keys are names
        // when alphabetical sorting is on, and otherwise serial numbers derived from key values.
        DefaultMutableTreeNode parentNode = null;
        String parentClassName = info.getParentClassName();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
        parentNode = checkParentClassnameAndSetParentNode(info, parentClassName);

        // One extra slot holds the new entry's key. After the loops below, i equals count, so
        // childs[i] is that last slot.
        int count = treeModel.getChildCount(parentNode);
        Object[] childs = new Object[count + 1];
        int i = 0; // index of the current child
        int position = 0;
        Object userobj = null; // user object of the current child
        String str = null;

        if (SystemSettingsManager.isAlphabeticalSorting()) {
            // For example, siblings Display and Network plus a new Language give Display, Network,
            // Language at this point.
            for (i = 0; i < count; i++) {
                userobj = ((DefaultMutableTreeNode) treeModel.getChild(parentNode, i)).getUserObject();
                childs[i] = ((SettingInfo) userobj).getName();
            }
            childs[i] = info.getName(); // insert the newchild's name
        } else {
            for (i = 0; i < count; i++) {
                userobj = ((DefaultMutableTreeNode) treeModel.getChild(parentNode, i)).getUserObject();
                str = ((SettingInfo) userobj).getKeyValue();
                // Each sibling's key value is turned into a sort key through the new entry's
                // getSerialNumber.
                childs[i] = info.getSerialNumber(str);
            }
            // An entry with no key value takes the last sibling's sort key, such as 7 after
            // siblings keyed 3 and 7, and stores its text form as its own key value. It takes 0
            // when there are no siblings or that key is null.
            if (null == info.getKeyValue()) {
                boolean checkChildIsNull = i - 1 < 0 || childs[i - 1] == null;
                if (checkChildIsNull) {
                    childs[i] = "0";
                } else {
                    childs[i] = childs[i - 1];
                }
                info.setKeyValue(childs[i].toString());
            } else {
                childs[i] = info.getSerialNumber(info.getKeyValue());
            }
        }

        // Kept before sorting, so the new entry's key can be found again after the array is
        // reordered.
        Object ourKey = childs[i]; // saves object added
        if (SystemSettingsManager.isAlphabeticalSorting()) {
            Locale locale = ResourceMng.getInstance().getLocale();
            // Names are compared with a Collator for the resource locale's language and country,
            // so the order follows that locale rather than raw character codes. The example above
            // becomes Display, Language, Network, which puts Language at index 1.
            Arrays.sort(childs, Collator.getInstance(new Locale(locale.getLanguage(), locale.getCountry())));
        } else {
            // Natural ordering, so all keys in the array must be mutually comparable.
            Arrays.sort(childs);
        }
        position = SystemSettingsManager.Search(childs, ourKey);

        // A not-found result of -1, or an index beyond the current child count, falls back to
        // appending at the end.
        boolean checkPosAndChildCount = position == -1 || position > treeModel.getChildCount(parentNode);
        if (checkPosAndChildCount) {
            position = treeModel.getChildCount(parentNode);
        }
        LOGGER.debug("Prefrence node is added :" + node + "Position is :" + position);

        // Place node in tree structure in the given position
        treeModel.insertNodeInto(node, parentNode, position);
        treeModel.nodeStructureChanged(node);

        // Checked before the put below, so this runs while the map is still empty, as for the
        // first setting added. It expands the first row, hides the root and shows root handles
        // instead.
        if (classnameSettinginfoMap.isEmpty()) {
            settingDialog.getTree().expandRow(0);
            settingDialog.getTree().setRootVisible(false);
            settingDialog.getTree().setShowsRootHandles(true);
        }
        if (null != node) {
            classnameNodeMap.put(info.getActionClassName(), node);
        }
        classnameSettinginfoMap.put(info.getActionClassName(), info);

    }

    /**
     * Finds the registered parent node, falling back to the root node.
     * 
     * @param info the setting being added
     * @param parentClassName class name of the parent setting, may be null
     * @return the node to add the setting under
     */
    private DefaultMutableTreeNode checkParentClassnameAndSetParentNode(SettingInfo info, String parentClassName) {
        // A missing parent is logged and the entry goes under the root instead of failing, which
        // is why registration order matters.
        DefaultMutableTreeNode parentNode;
        if (parentClassName != null) {
            parentNode = (DefaultMutableTreeNode) classnameNodeMap.get(parentClassName);
            if (parentNode == null) {
                LOGGER.warn(info.getName() + "'s parent node has not registered!");
                parentNode = rootNode;
            }
        } else {
            parentNode = rootNode;
        }
        return parentNode;
    }

    /**
     * Remove all settings distributed by a same bundle.
     * 
     * @param moduleId String module's symbolic name.
     */
    void unregisterSetting(String moduleId) {

        // Iterates a HashMap copy because removal edits the live map, including cascaded parents.
        // A parent already removed that way is still in the copy, but
        // unregisterSetting(ISettingAction) then finds no node and returns.
        Iterator<SettingInfo> classnameSettinginfoMapIterator = new HashMap<String, SettingInfo>(classnameSettinginfoMap).values()
                .iterator();
        SettingInfo info = null;
        for (boolean hasNext = classnameSettinginfoMapIterator.hasNext(); hasNext; hasNext = classnameSettinginfoMapIterator.hasNext()) {
            info = classnameSettinginfoMapIterator.next();
            // moduleId must be non-null; entries match on their plugin name.
            if (moduleId.equals(info.getPluginName())) {
                unregisterSetting(info);
            }
        }
    }

    /**
     * Remove one setting.
     * 
     * @param info SettingInfo to be removed.
     */
    public void unregisterSetting(SettingInfo info) {

        // Removal is keyed by the action's runtime class name, not by the info object.
        ISettingAction action = info.getAction();
        unregisterSetting(action);
    }

    /**
     * Remove one setting by process setting action.
     * 
     * @param action ISettingAction to be removed.
     */
    public void unregisterSetting(ISettingAction action) {

        String actionClassName = action.getClass().getName();

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) classnameNodeMap.get(actionClassName);
        // Actions that were never registered are ignored.
        if (node == null) {
            return;
        }
        DefaultMutableTreeNode parentNode = node;
        SettingInfo info = null;
        // When this node is its parent's only child, the parent's entry is remembered so the
        // now-empty category is removed too, recursively up the tree. The root carries no
        // SettingInfo, so the cascade stops there.
        if (parentNode.getParent().getChildCount() == 1) {
            DefaultMutableTreeNode par = (DefaultMutableTreeNode) parentNode.getParent();
            info = (SettingInfo) par.getUserObject();
        }

        // The node leaves the model first and then both maps, so later lookups by this class name
        // find nothing.
        treeModel.removeNodeFromParent(node);
        classnameNodeMap.remove(actionClassName);
        classnameSettinginfoMap.remove(actionClassName);
        if (info != null) {
            unregisterSetting(info);
        }

    }

    // The notifier is used by notifyApply; while it is null, no restart is offered.
    public void setRestartNotifier(IRestartNotifier n) {
        restartNotifier = n;
    }

    /**
     * Action when click cancel button or closing window.
     */
    private void notifyExit() {
        ISettingAction action = null;
        SettingInfo info = null;
        String key = null;

        // Pending changes are discarded first. Then exit() is called on every registered action,
        // not only on the changed ones.
        changedSettingInfoSet.clear();
        Iterator it = classnameSettinginfoMap.keySet().iterator();
        while (it.hasNext()) {
            key = it.next().toString();
            info = (SettingInfo) classnameSettinginfoMap.get(key);
            action = info.getAction();
            // Each exit() failure is wrapped and logged inside the loop, so one failing action
            // does not stop the others from exiting.
            try {
                try {
                    action.exit();
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

        }
        // Resets dialog-wide state: no active entry, no failed names, and Apply disabled until the
        // next edit.
        activeSettingInfo = null;
        FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames().clear();
        settingDialog.getApplyButton().setEnabled(false);

    }

    /**
     * Action when click apply or OK button.
     * 
     * @return boolean true success apply.
     */
    private boolean notifyApply() {

        LOGGER.trace("Enter NotifyApply");

        ISettingAction action = null;
        SettingInfo info = null;
        // tempInfoSet starts as a copy of the changed set. It loses each entry that is confirmed
        // as applied or that threw, and what remains becomes the new changed set.
        Iterator ite = changedSettingInfoSet.iterator();
        LinkedHashSet<SettingInfo> tempInfoSet = new LinkedHashSet<SettingInfo>(5);
        tempInfoSet.addAll(changedSettingInfoSet);

        Set<String> failedSet = new HashSet<String>(10);
        boolean returnValueNotifyApply = true;
        boolean isAllSettingsSuccess = true;

        // The loop also stops at a null element in the set.
        while (ite.hasNext() && null != (info = (SettingInfo) ite.next())) {
            action = info.getAction();
            try {
                try {
                    // A false apply() makes this method return false, which keeps OK from closing
                    // the dialog; an exception does not change the return value.
                    if (!action.apply()) {
                        LOGGER.trace("Apply of the system Setting failed : " + info.getName());
                        returnValueNotifyApply = false;
                    }
                    // The flag is threaded through each call, and once it is false it stays false.
                    isAllSettingsSuccess = allSettingsSuccess(info, tempInfoSet, failedSet, isAllSettingsSuccess);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
                // An entry whose apply threw is dropped from the pending set, so the next Apply
                // does not retry it.
                tempInfoSet.remove(info);
            }

        }

        // The manager's failed names are replaced with this run's failures, not merged with them.
        FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames().clear();
        FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames().addAll(failedSet);

        // These values are read before the changed set is pruned, so they describe what was
        // submitted in this run.
        boolean isChangedInfoSetIsEmpty = changedSettingInfoSet.isEmpty();
        int statusMapSize = FrameworkUtilities.getSystemSettingsManager().getSystemSettingStatusMap().size();
        int changedSettingsSize = changedSettingInfoSet.size();

        changedSettingInfoSet.clear();
        changedSettingInfoSet.addAll(tempInfoSet);

        // If any entry reported failure, the first matching leaf that activate finds is selected,
        // which also loads its panel.
        if (false == isAllSettingsSuccess) {
            DefaultMutableTreeNode resultNode = activate(rootNode);
            if (null != resultNode) {
                TreePath path = new TreePath(treeModel.getPathToRoot(resultNode));
                settingDialog.getTree().setSelectionPath(path);
            }
        }
        settingDialog.getTree().updateUI();
        tempInfoSet.clear();

        if (restartNotifier != null) {
            try {

                try {
                    // A restart is offered only while Apply is still enabled and something was
                    // submitted. This check runs before Apply may be disabled below.
                    if (true == settingDialog.getApplyButton().isEnabled() && false == isChangedInfoSetIsEmpty) {
                        restartNotifier.notifyRestartSystem();

                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }

        // Apply is disabled only when nothing failed and the status map holds exactly as many
        // entries as were submitted. For example, three changed entries and a three-entry map with
        // no false result disable it, while a four-entry map leaves it enabled.
        if (isAllSettingsSuccess && statusMapSize == changedSettingsSize) {
            settingDialog.getApplyButton().setEnabled(false);
        }
        LOGGER.trace("Exit NotifyApply");

        return returnValueNotifyApply;
    }

    // Reads the manager's status map, which is keyed by setting name and holds the outcome text in
    // element 0. A false outcome clears the flag and adds the entry's name, plus its parent's name
    // when it has a parent class name. A true outcome removes the entry from the pending set. A
    // missing entry or any other text changes nothing, and the incoming flag is returned.
    private boolean allSettingsSuccess(SettingInfo info, LinkedHashSet<SettingInfo> tempInfoSet, Set<String> failedSet,
            boolean isAllSettingsSuccess) {
        boolean allSettingsSuccess = isAllSettingsSuccess;
        HashMap<String, String[]> systemSettingStatusMap = FrameworkUtilities.getSystemSettingsManager()
                .getSystemSettingStatusMap();
        String[] strings = systemSettingStatusMap.get(info.getName());
        if (null != strings && "false".equals(strings[0])) {
            allSettingsSuccess = false;

            String classname = info.getParentClassName();
            if (null != classname) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) classnameNodeMap.get(classname);

                String parentName = ((SettingInfo) node.getUserObject()).getName();
                if (false == failedSet.contains(parentName)) {
                    failedSet.add(parentName);
                }
            }
            failedSet.add(info.getName());
        } else if (null != strings && "true".equals(strings[0])) {
            tempInfoSet.remove(info);
        }
        return allSettingsSuccess;
    }

    // Depth-first search, in child order, for the first leaf that is in the pruned changed set and
    // whose isDisabled() is true, which is a node the selection listener accepts. Inner nodes are
    // not returned themselves, and the result is null when nothing matches.
    private DefaultMutableTreeNode activate(DefaultMutableTreeNode parent) {

        int rows = parent.getChildCount();
        for (int i = 0; i < rows; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(parent, i);
            if (!child.isLeaf()) {
                DefaultMutableTreeNode findNode = activate(child);
                if (null != findNode) {
                    return findNode;
                }
            } else {
                SettingInfo currentInfo = (SettingInfo) child.getUserObject();

                if (changedSettingInfoSet.contains(currentInfo) && currentInfo != null && false != currentInfo.isDisabled()) {
                    return child;
                }
            }

        }

        return null;
    }
    
    // Enables Apply and adds the active entry to the changed set, which ignores repeats. Nothing
    // happens when no entry is selected.
    public void notifyChanged() {
        
        if (null !=activeSettingInfo) {
            settingDialog.getApplyButton().setEnabled(true);
            changedSettingInfoSet.add(activeSettingInfo);
        }
        
    }

    public void launchDialog() {
        // With no selection, the first top-level entry is selected. Otherwise the current path is
        // cleared and set again, so the selection listener fires and reloads the panel; setting
        // the same path alone raises no event.
        if ((settingDialog.getTree().getSelectionPath() == null) && rootNode.getChildCount() > 0) {
            TreePath paths = new TreePath(treeModel.getPathToRoot(rootNode.getFirstChild()));
            settingDialog.getTree().setSelectionPath(paths);
        } else {
            TreePath path = settingDialog.getTree().getSelectionPath();
            settingDialog.getTree().clearSelection();
            settingDialog.getTree().setSelectionPath(path);
        }
        
        // Limit the dialog size to the usable screen area
        if (FrameworkUtilities.getSystemSettingsManager().isChangeSize()) {
            // The configured size is clamped to the screen size minus the screen insets of the
            // main frame's configuration. For example, a height of 1100 on a 1080-pixel screen
            // with a 40-pixel bottom inset becomes 1040, while 800 stays 800.
            int tempHeight = FrameworkUtilities.getSystemSettingsManager().getHeight();
            int tempWidth = FrameworkUtilities.getSystemSettingsManager().getWidth();
            int height=tempHeight;
            int width=tempWidth;
            GraphicsConfiguration gc= FrameworkUtilities.getMainFrame().getGraphicsConfiguration();
            Insets insects= Toolkit.getDefaultToolkit().getScreenInsets(gc);          
           if(tempHeight>=ScreenToolKit.getScreenHeight()-(insects.top+insects.bottom))
           {
               height=ScreenToolKit.getScreenHeight()-(insects.top+insects.bottom);
           }
           if(tempWidth>=ScreenToolKit.getScreenWidth()-(insects.left+insects.right))
           {
               width=ScreenToolKit.getScreenWidth()-(insects.left+insects.right);
           }
            // Both the preferred size and the actual size are set before the dialog is centered.
            settingDialog.setPreferredSize(new Dimension(width, height));
            settingDialog.setSize(width, height);        
            FrameworkUtilities.getPreferenceManager().centerLocateToScreen(settingDialog);
            
        }
        // Earlier changes and failed names are dropped, so each launch starts clean.
        if (null != changedSettingInfoSet) {
            FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames().clear();
            changedSettingInfoSet.clear();
        }
        // These listeners are added here and removed by each close path, so one copy is attached
        // per open.
        settingDialog.addWindowListener(settingWindowListener);
        settingDialog.addComponentListener(settingComponentListener);
        // Apply starts disabled until notifyChanged enables it.
        settingDialog.getApplyButton().setEnabled(false);
        ScreenToolKit.centerLocateToScreen(settingDialog);
        settingDialog.setVisible(true);
    }

    // Selecting the node fires the selection listener, which loads its panel; an unregistered
    // class name is ignored.
    public void activeNode(String actionClassName) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) classnameNodeMap.get(actionClassName);
        if (node != null) {
            TreePath path = new TreePath(treeModel.getPathToRoot(node));
            settingDialog.getTree().setSelectionPath(path);
        }
    }

    public void clear() {
        // Calls exit() on every action before clearing the selection and disposing the dialog; the
        // tree and the maps are kept.
        notifyExit();
        settingDialog.getTree().clearSelection();
        settingDialog.dispose();

    }

    /**
     * This method is to be used to avoid memory leaks while stopping client application from OSGi Console, and only to be executed for that.
     * 
     */
    public void cleanupWhileOSGIExit() {
        // Afterwards the maps, model, dialog and listeners are null, so no other method of this
        // handler may be called; this must be the last call.
        notifyExit();

       // Every tree selection listener is removed, not only the one that setupSettingDialog added.
       TreeSelectionListener[] listeners=settingDialog.getTree().getTreeSelectionListeners();
       for (int i = 0; i < listeners.length; i++) {
           settingDialog.getTree().removeTreeSelectionListener(listeners[i]);
           listeners[i]=null; 
       }
       // Clear maps
        classnameSettinginfoMap.clear();
        // Each collection is cleared before its field is nulled.
        classnameSettinginfoMap = null;
        classnameNodeMap.clear();
        classnameNodeMap = null;

        FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames().clear();

        changedSettingInfoSet.clear();
        changedSettingInfoSet = null;

        settingDialog.getOKButton().removeActionListener(okListener);
        okListener = null;
        settingDialog.getCancelButton().removeActionListener(cancelListener);
        cancelListener = null;
        settingDialog.getApplyButton().removeActionListener(applyListener);
        applyListener = null;

        // Every window listener on the dialog is removed, not only the one added by launchDialog.
        WindowListener[] windowListeners = settingDialog.getWindowListeners();
        for (int i = 0; i < windowListeners.length; i++) {
            settingDialog.removeWindowListener(windowListeners[i]);
            windowListeners[i] = null;
        }

        // The dialog's own cleanup runs before its components are removed and it is disposed.
        settingDialog.cleanupWhileOSGIExit();
        settingDialog.removeAll();
        settingDialog.dispose();
        settingDialog = null;
        rootNode = null;
        treeModel = null;
        activeSettingInfo =null;
    }

    private ActionListener okListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {

            // The apply is deferred with invokeLater, so it runs after events that are already
            // queued, such as those caused by moving focus to OK.
            settingDialog.getOKButton().requestFocus();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The dialog closes only when notifyApply returns true and
                    // notifySettingItemsAboutClose returns true. Unlike Cancel, OK does not call
                    // exit() on the actions.
                    if (notifyApply()) {
                        LOGGER.trace("Client settings got applied.");
                        if (FrameworkUtilities.getSystemSettingsManager().notifySettingItemsAboutClose()) {
                            LOGGER.trace("Making the system setting dialog invisible.");
                            // changedSettingInfoSet is null only after cleanupWhileOSGIExit.
                            if (null != changedSettingInfoSet) {
                                changedSettingInfoSet.clear();
                                FrameworkUtilities.getSystemSettingsManager().getFailedSettingsNames().clear();
                            }
                            settingDialog.setVisible(false);
                            settingDialog.removeWindowListener(settingWindowListener);
                            settingDialog.removeComponentListener(settingComponentListener);
                        }
                    }
                }
            });

        }

    };

    private ActionListener applyListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // The dialog stays open, and the boolean result of notifyApply is ignored.
            notifyApply();
        }

    };
    private ActionListener cancelListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // Edits are discarded through notifyExit and the dialog is hidden, but only when
            // notifySettingItemsAboutClose returns true.
            if (FrameworkUtilities.getSystemSettingsManager().notifySettingItemsAboutClose()) {
                notifyExit();
                settingDialog.setVisible(false);
                settingDialog.removeWindowListener(settingWindowListener);
                settingDialog.removeComponentListener(settingComponentListener);
            }
        }

    };

}
