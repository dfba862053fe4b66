package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Class for storing menu activity information.
 */
public final class MenuActivityStore {
    /**
     * This is an instance of MenuActivityStore.
     */
    private static MenuActivityStore instance = null;

    /**
     * This is the file in which user activity information is stored.
     */
    private static final String ACTIVITY_STORE_FILE = "conf/mainfrm/activitystore";

    /**
     * This is the required logger.
     */
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(MenuActivityStore.class, "IVIEW");

    /**
     * Object used to store activity information.
     */
    private CommStyleInfo activityInfo = null;

    /**
     * Private constructor.
     */
    private MenuActivityStore() {
        // The constructor loads the stored file at once, so a fresh instance always holds a tree
        // with at least one area container.
        loadActivityCountInfo();
    }

    /**
     * Creates a MenuActivityStore instance, if it is not already created, and returns the instance.
     *
     * @return MenuActivityStore.
     */
    public static MenuActivityStore getInstance() {
        // Lazy creation without synchronization; two threads calling this at the same time could
        // each build an instance.
        if (null == instance) {
            instance = new MenuActivityStore();
        }
        return instance;
    }

    /**
     * Reinitializes the MenuActivityStore instance.
     */
    static void reInitialize() {
        // Replaces the instance unconditionally, discarding any counts set but not yet saved, and
        // rereads the file.
        instance = new MenuActivityStore();
    }

    /**
     * Loads the activity information into an object.
     */
    private void loadActivityCountInfo() {
        activityInfo = CommStyleManager.getInstance().getUserCommonStyleFileAtClient(ACTIVITY_STORE_FILE);

        // When no stored file is found, a tree with one empty area container is built, so later
        // code can always index area container 0.
        if (null == activityInfo) {
            activityInfo = new CommStyleInfo();
            AreaDescContainer areaDesc = new AreaDescContainer();
            activityInfo.addAreaDescContainer(areaDesc);
        }
    }

    /**
     * Sets the activity count for the given menu item.
     *
     * @param menuSetId
     *            String menuset id of the activity.
     * @param menuIDs
     *            List the MenuIds to which the menuitem belongs, from the outermost menu inwards.
     * @param menuItemId
     *            String menuitem id of the activity.
     * @param activityCount
     *            int activity count to be set.
     */
    public void setActivityCount(final String menuSetId,
                                 final List<String> menuIDs,
                                 final String menuItemId,
                                 final int activityCount) {

        // The tree is menuset, then one node per entry of menuIDs in order, then the menu item
        // node holding the "activityCount" parameter.
        AreaDescContainer areaDesc = activityInfo.getAreaDescContainer()[0];
        DescContainer menuSetDesc = areaDesc.getDescContainer(menuSetId);

        if (null == menuSetDesc) {
            // A count of zero never creates nodes: if any level along the path is missing, there
            // is nothing to clear, so the method returns early.
            if (0 == activityCount) {
                return;
            }
            menuSetDesc = new DescContainer(menuSetId);
            areaDesc.addDescContainer(menuSetDesc);
        }

        DescContainer subMenuDesc = null;
        DescContainer menuDesc = menuSetDesc;
        String menuId = null;

        int menuIdListSize = menuIDs.size();

        for (int i = 0; i < menuIdListSize; i++) {
            menuId = menuIDs.get(i);
            subMenuDesc = menuDesc.getDescContainer(menuId);
            if (null == subMenuDesc) {
                if (0 == activityCount) {
                    return;
                }
                subMenuDesc = new DescContainer(menuId);
                menuDesc.addDescContainer(subMenuDesc);
            }
            menuDesc = subMenuDesc;
        }

        // With an empty menuIDs list subMenuDesc stays null and nothing is stored, even though a
        // menuset node may already have been added.
        if (null != subMenuDesc) {
            DescContainer menuItemDesc = subMenuDesc.getDescContainer(menuItemId);
            if (null == menuItemDesc) {
                if (0 == activityCount) {
                    return;
                }
                menuItemDesc = new DescContainer(menuItemId);
                subMenuDesc.addDescContainer(menuItemDesc);
            }

            // Zero removes the item node instead of storing "0"; parent nodes left empty are
            // pruned later when saving.
            if (0 == activityCount) {
                subMenuDesc.removeDescContainer(menuItemDesc);
            } else {
                // The count is stored as text, e.g. 5 becomes "5"; getActivityCount parses it
                // back.
                menuItemDesc.setParasItem("activityCount", activityCount + "", true);
            }
        }
    }

    /**
     * Saves the activity information to a file.
     *
     * @throws IOException
     *             In case any errors occur.
     */
    public void saveMenuActivityInfo() throws IOException {
        // Prunes empty nodes bottom-up first, so an empty menuset is dropped and an all-empty tree
        // deletes the file instead of writing it.
        AreaDescContainer areaDesc = activityInfo.getAreaDescContainer()[0];
        DescContainer[] menuSetDesc = areaDesc.getDescContainer();
        for (DescContainer desc : menuSetDesc) {
            removeEmptyDescContainer(desc, desc.getDescContainer());
            if (desc.getParasItemCount() == 0 && desc.getDescContainerCount() == 0) {
                areaDesc.removeDescContainer(desc);
            }
        }
        String absoluteFileName =
            CommStyleManager.getInstance().getPersonalFullFileName(ACTIVITY_STORE_FILE);
        File file = new File(CommonUtil.getRuntimeDirectory() + File.separator + absoluteFileName);
        // With no menusets left, the stale file is deleted; a failed delete is only logged, so old
        // counts may be read back next load.
        if (file.exists() && areaDesc.getDescContainerCount() == 0) {
            boolean delFlg = file.delete();
            if (false == delFlg) {
                LOGGER.debug("Failed to delete the file");
            }
        }
        // Writes only when something remains, so an empty tree never produces a file.
        if (areaDesc.getDescContainerCount() != 0) {
            CommStyleManager.getInstance().writeToUserAtClient(activityInfo, ACTIVITY_STORE_FILE);
        }
    }

    /**
     * Removes the empty nodes from output XML.
     * @param parent Parent menu.
     * @param descArray Menu objects.
     */
    private void removeEmptyDescContainer(final DescContainer parent, final DescContainer[] descArray) {
        // Iterates over the array fetched before removals, so removing children from the parent
        // during the loop does not skip any.
        for (DescContainer desc : descArray) {
            DescContainer[] subMenu = desc.getDescContainer();
            removeEmptyDescContainer(desc, subMenu);
            // Children are pruned before this check, so a node whose only children were empty is
            // itself removed.
            if (desc.getParasItemCount() == 0 && desc.getDescContainerCount() == 0) {
                parent.removeDescContainer(desc);
            }
        }

    }

    /**
     * Gets the activity count for the given menu item.
     *
     * @param menuSetId
     *            String menuset id of the activity.
     * @param menuIDs
     *            List the MenuIds to which the menuitem belongs, from the outermost menu inwards.
     * @param menuItemId
     *            String menuitem id of the activity.
     * @return int returns activity count.
     */
    public int getActivityCount(final String menuSetId, final List<String> menuIDs, final String menuItemId) {

        AreaDescContainer areaDesc = activityInfo.getAreaDescContainer()[0];
        DescContainer menuSetDesc = areaDesc.getDescContainer(menuSetId);

        if (null == menuSetDesc) {
            return 0;
        }

        DescContainer subMenuDesc = null;
        DescContainer menuDesc = menuSetDesc;
        String menuId = null;

        int menuIdListSize = menuIDs.size();

        for (int i = 0; i < menuIdListSize; i++) {
            menuId = menuIDs.get(i);
            subMenuDesc = menuDesc.getDescContainer(menuId);
            if (null == subMenuDesc) {
                return 0;
            }
            menuDesc = subMenuDesc;
        }

        // An empty menuIDs list leaves subMenuDesc null, so items directly under a menuset always
        // read as 0, matching setActivityCount storing nothing there.
        if (null == subMenuDesc) {
            return 0;
        }

        DescContainer menuItemDesc = subMenuDesc.getDescContainer(menuItemId);
        if (null == menuItemDesc) {
            return 0;
        }

        int activityCount = 0;
        try {
            // A missing or non-numeric value is treated as a count of 0.
            activityCount = Integer.parseInt(menuItemDesc.getParasItemValue("activityCount"));
        } catch (NumberFormatException e) {
            activityCount = 0;
        }
        return activityCount;
    }

    /**
     * cleanup the object and references that are used in this class.
     */
    public void cleanupWhileOSGIExit() {
        if (activityInfo != null) {
            // Only area container 0 is used, matching the single area this class creates.
            AreaDescContainer areaDescContainer = activityInfo.getAreaDescContainer(0);
            if (areaDescContainer == null) {
                return;
            }
            DescContainer[] containers = areaDescContainer.getDescContainer();
            int size = containers.length;
            // Detaches every menuset and nulls the array slots; the instance cannot be used for
            // counts afterwards since activityInfo becomes null.
            for (int i = 0; i < size; i++) {
                areaDescContainer.removeDescContainer(containers[i]);
                containers[i] = null;
            }
            areaDescContainer = null;
            activityInfo = null;
        }
    }
}
