package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener {

    static ResourceBundle res = ResourceMng.getInstance().
    getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    protected Point popupPoint = null;
	private JPanel foregroundPanel = null;
	private JPanel workbenchForePanel = null;
	private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(10);
	private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<WelcomeTextButton>(10);
	private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);
	private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);
	private List<WelcomeTextButton> selectedList = null;
	private DescContainer exeDescContainer = null;
	private int serialNo = 0;
	private AddLinkDialog treeDialog = null;
    private transient WorkbenchManager workbenchManager = null;
	private transient ButtonClipboard clipboard = null;

	private List<String> workBenchList = new ArrayList<String>(10);

    private boolean moveButtonDesc(WelcomeTextButton selectedWbench, WelcomeTextButton button, WorkbenchCombo combo) {
        boolean success = false;
        if (null == selectedWbench) {
            return success;
        }
        WorkbenchButton destWbButton = null;
        WorkbenchButton srcWbButton = (WorkbenchButton) selectedWbench;
        DraggableButton welcomeButton = (DraggableButton) button;

        try{
            // The inner catch turns any non-ButtonInfoException failure into ImapClientException,
            // so the outer handler reverts the move and reports it the same way.
            try{
                destWbButton = combo.getButton();
                boolean status = cutPaste(new WelcomeButtonInfo(welcomeButton),new WorkbenchInfo(destWbButton),true);
                // On success, if the target workbench is not the one showing, the source workbench
                // is clicked again so the view stays where the drag started.
                if (false != status) {
                    if(false == destWbButton.isSelected()){
                        srcWbButton.forceClick();
                    }
                    success = true;
                } else {
                  revertWorkbench(welcomeButton, srcWbButton.getWorkbenchId());
                }
            }catch (ButtonInfoException e) {
                revertWorkbench(welcomeButton, srcWbButton.getWorkbenchId());
                // This relies on the English exception text; if that message changes, a full
                // workbench is reported through the general move-error path.
                if (e.getMessage().indexOf("No enough space in workbench") != -1) {
                    String moveMsg =
                        MessageFormat.format(res.getString("Cannot_button_move"), destWbButton.getButtonName());
    
                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), moveMsg,
                        JOptionPane.ERROR_MESSAGE);
                } else {
                    moveButtonDescException(welcomeButton, srcWbButton.getWorkbenchId(), e);
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        }catch (ImapClientException ex) {
            moveButtonDescException(welcomeButton, srcWbButton.getWorkbenchId(), ex);
        }
        return success;
    }

    private void moveButtonDescException(DraggableButton welcomeButton, String orgWBenchId, Exception e) {
        // Reverting resets the button's workbench id and saves the link again, so a failed move
        // leaves the button where it was.
        revertWorkbench(welcomeButton, orgWBenchId);
        String moveMsg = res.getString("Error_button_move");
        OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), moveMsg, JOptionPane.ERROR_MESSAGE);
        LOGGER.trace(e);
    }

    private void revertWorkbench(DraggableButton welcomeButton, String orgWBenchId){
        welcomeButton.setWorkbenchId(orgWBenchId);
        modifylink(welcomeButton, true);
    }

    WorkbenchCombo[] getWorkbenchCombo(WelcomeTextButton button) {
        // Returns null outside the draggable layout; callers must check for it before using the
        // array.
        if(false == ConfigUtilities.isDraggableLayout()){
            return null;
        }
        ArrayList<WorkbenchInfo> wbInfo = null;
        if(WelcomeManager.isShowAddWBLinkMenuItem()){
            wbInfo = workbenchManager.getAllWorkbenches();
        }else {
            wbInfo = workbenchManager.getVisibleWorkbenches();
        }
        WorkbenchCombo[] wbCombo = new WorkbenchCombo[wbInfo.size()];

        int count = 0;
        boolean selected = false;
        for(WorkbenchInfo info : wbInfo){
            selected = isButtonSelected(button, info);
            wbCombo[count++] = new WorkbenchCombo(info.getButton(), selected);
        }
        return wbCombo;
    }

    private boolean isButtonSelected(WelcomeTextButton button, WorkbenchInfo info){
        WorkbenchButton wbButton = workbenchManager.getSelectedWBench();
        String buttonWbId = null;
        boolean selected = false;
        if (null != button && null != wbButton) {
            if(button instanceof DraggableButton){
                buttonWbId = ((DraggableButton)button).getWorkbenchId();
            }else if(button instanceof WorkbenchButton){
                buttonWbId = ((WorkbenchButton)button).getWorkbenchId();
            }
            // A workbench counts as selected only when it matches both the button's workbench id
            // and the full name of the selected workbench.
            if(buttonWbId != null && buttonWbId.equals(info.getId()) && wbButton.getFullName().equals(info.getFullName())){
                selected = true;
            }
        }
        return selected;
    }

    private void clearClipboardOnUpdation(WelcomeTextButton button){
        WelcomeTextButton clipButton = clipboard.getClipboardButton();
        // Clears the clipboard when the removed or updated button is the one on it, so a later
        // paste cannot bring back a stale button.
        if(null != clipButton && CommonUtil.isEquals(clipButton, button)){
            clipboard.clearClipboard();
        }
    }

    public void removeLink(WelcomeTextButton button, Window owner, boolean showRemoveLink) {
        if (showRemoveLink) {
            String message = res.getString("confirm_remove");
            int option =
                    OptionPane.showExtConfirmDialog(owner, message,
                            res.getString("Confirm"),
                            JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }

        DescContainer desc = button.getDescContainer();
        boolean imported = false;
        if(ConfigUtilities.isDraggableLayout()){
            imported = ((DraggableButton)button).isImported();
        }
        // Executable links that were not imported are removed from the exe descriptor; all other
        // links are only unselected in the dialog.
        if (button.isExecutable() && !imported) {
            exeDescContainer.removeDescContainer(desc);
        } else {
            button.setSelected(false);
            this.refreshDialog(button);
        }
        this.removeButtonInfoFromButtonSet(button);
        selectedList.remove(button);
        enableList.remove(button);
        if(ConfigUtilities.isDraggableLayout()){
            clearClipboardOnUpdation(button);
            workbenchManager.removeWelcomeButton(button);
            // The 2 is the event code used for removal; addFunctionalLink sends 0 for an add.
            workbenchManager.fireWelcomeButtonEvent(button, 2);
        }
        this.refreshWelcomePage();
        this.modifylink(button, false);
        // The commMap entry is read before it is removed below, so the welcomebuttonsetting
        // descriptor can also drop this button.
        CommStyleInfo commStyleInfo = commMap.get(button);
        if (null != commStyleInfo) {
            AreaDescContainer areaDescContainer =
                    commStyleInfo.getAreaDescContainer(0);
            if (null != areaDescContainer) {
                DescContainer welcomeSettingDesc =
                        areaDescContainer.getDescContainer("welcomebuttonsetting");
                if (null != welcomeSettingDesc) {
                    welcomeSettingDesc.removeDescContainer(button.getDescContainer());
                    welcomeSettingDesc.updateSubDescsHashMap();
                }
            }
        }

        this.updateInfo(button);
        commMap.remove(button);
        // Listeners, popup and icon parts are released last, after every step that still reads the
        // button.
        if (button instanceof DraggableButton){
            this.removeDraggingListener(button);
        }
        button.setPopupMenu(null);
        button.removeIconComponent();
        button.removeImageComponent();        
    }

    protected void refreshWelcomePage() {
        this.sortButtons(this.selectedList);
        this.foregroundPanel.removeAll();
        switch (ConfigUtilities.getLayoutType()) {
            case 0 :
                refreshGridLayoutPanel();
                break;
            case 1 :
                refreshFlowLayoutPanel();
                break;
            default :
                // Duplicate markers are reset before the workbench and draggable panels are
                // rebuilt from buttonArray.
                DraggableButton.resetDuplicates(this.buttonArray);
                this.refreshWorkbenchPanel();
                this.refreshDraggableLayoutPanel(this.buttonArray);
                break;
        }

        this.foregroundPanel.validate();
        this.foregroundPanel.repaint();
        this.getContentPane().validate();
    }

    private void setEnableActionButtons(ArrayList<WelcomeTextButton> buttonArray) {
        if (null == buttonArray) {
            return;
        }
        // A copy is iterated because setEnableStatus may change buttonArray while the loop runs.
        ArrayList<WelcomeTextButton> cloneList = new ArrayList<WelcomeTextButton>(buttonArray);
        for (WelcomeTextButton button : cloneList) {
            this.setEnableStatus(button);
        }
    }

    void updateWelcomePage() {
        if (null != this.selectedList && null != this.foregroundPanel) {
            refreshWelcomePage();
            setEnableActionButtons(this.buttonArray);
            if(ConfigUtilities.isDraggableLayout()){
                scrollToWorkbench();
            }
            this.treeDialog = null;
        }
    }

    void scrollToWorkbench(){
        if(false != ConfigUtilities.isDraggableLayout() && null != this.workbenchManager){
            WorkbenchButton selectedWB = this.workbenchManager.getSelectedWBench();
            if(null != selectedWB){
                workbenchForePanel.scrollRectToVisible(new Rectangle(selectedWB.getX(), selectedWB.getY(), 1, selectedWB.getPreferredSize().height));
            }
            // Deferred so the outer panel scrolls back to the top after layout has settled from
            // the workbench scroll above.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                	foregroundPanel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
                }
            });
        }
    }

    private void createFunctionalLink(WorkbenchButton selectedWBench, Window owner, String title) {
        if(reachedMaximumButtons(selectedWBench, owner)){
            return;
        }
        
        if (null != enableList) { 
            ArrayList<WelcomeTextButton> selectedButtons = getAddedButtons(selectedWBench, title);
            // The flag marks this batch as coming from the function-link dialog;
            // addMenuLinkToWelcomePage sets it to true for menu links.
            DraggableButton.setMenuOrFuncFlag(false);
            addFuncLinksToWelcomePage(selectedWBench, selectedButtons, owner);
        }
    }
    
    void addMenuLinkToWelcomePage(WorkbenchButton selectedWBench, ArrayList<WelcomeTextButton> selectedButtons) {
        // Menu links always start their placement search from (1, 1), not from where a popup was
        // opened.
        popupPoint = new Point(1,1);
        DraggableButton.setMenuOrFuncFlag(true);
        addFuncLinksToWelcomePage(selectedWBench, selectedButtons, FrameworkUtilities.getMainFrame());
    }    
    
    private void addFuncLinksToWelcomePage(WorkbenchButton selectedWBench, ArrayList<WelcomeTextButton> selectedButtons, Window owner) {
        if (null != selectedButtons && selectedButtons.size() > 0 && 
                !selectedReachedMaximumButtons(selectedWBench, selectedButtons.size(), owner)){
            this.foregroundPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                Iterator<WelcomeTextButton> sbItr = selectedButtons.iterator();
                WelcomeTextButton nextButton = null;
                WelcomeTextButton existButton = null;
                // Read once before the loop, so every button in this batch is placed the same way
                // even if the selection changes while adding.
                boolean isWbSelected = null == selectedWBench ? false : selectedWBench.isSelected();
                boolean hasNext = sbItr.hasNext();
                while (hasNext) {
                    nextButton = sbItr.next();
                    // An existing copy of the same full name and category in this workbench is
                    // reused in place of the tree button.
                    existButton = getCopyButtonExist(nextButton.getFullName(), nextButton.getCategory(), selectedWBench);
                    if (null != existButton) {
                        nextButton = existButton;
                    }
                    if(ConfigUtilities.isDraggableLayout()){
                        if(null != selectedWBench){
                            nextButton = copyPastedButtonFromTree(nextButton, selectedWBench.getWorkbenchId());
                        }
                    }else{
                        // Outside the draggable layout this assumes a workbench is always
                        // selected; a null selection would throw here.
                        nextButton = copyPastedButtonFromTree(nextButton, this.workbenchManager.getSelectedWBench().getWorkbenchId());
                    }
                    // A null result from the copy step skips this entry; the loop goes on with the
                    // rest of the batch.
                    if (null == nextButton) {
                        hasNext = sbItr.hasNext();
                        continue;
                    }
                    
                    //places the button at the next available X and Y position
                    addFunctionalLink(selectedWBench, nextButton, getNextAvailableXY(isWbSelected));
                    hasNext = sbItr.hasNext();
                }
                this.refreshWelcomePage();
            } finally {
                this.foregroundPanel.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
    
    private Point getNextAvailableXY(boolean isSelected) {
        if(ConfigUtilities.isDraggableLayout() && isSelected){
            Point availableXY = DraggableButton.getAvailableXY(this.foregroundPanel, popupPoint);
                // Moves popupPoint one fixed cell width to the right for the next button, but only
                // while that still fits inside the panel's preferred width; otherwise later
                // buttons keep the same starting point and getAvailableXY finds the free slot.
                if(popupPoint.x + DraggableLayout.getDefaulFixedWidth() < 
                        this.foregroundPanel.getX() + this.foregroundPanel.getPreferredSize().width){//check that the next point is less than foregroundpanel width and than only do get available XY
                popupPoint.x = popupPoint.x + DraggableLayout.getDefaulFixedWidth();
                Point nextPreferredXY = ((DraggableLayout)this.foregroundPanel.getLayout()).getDestIndex(popupPoint);
                // If the cell to the right is already taken, the step is undone so the next search
                // starts from the last free position again.
                if(DraggableButton.isPreoccupied(nextPreferredXY, this.foregroundPanel)){
                    popupPoint.x = popupPoint.x - DraggableLayout.getDefaulFixedWidth();
                }
            }
            return availableXY;
        }
        // Outside the draggable layout, or when the target workbench is not showing, the position
        // is unused and (0, 0) is returned.
        return new Point(0, 0);
    }
 
    
    private void addFunctionalLink(WelcomeTextButton selectedWbench, WelcomeTextButton selectedButton, Point nextPoint) {
        // Every added link gets a new serial number, even one already in selectedList, so
        // re-adding moves it to the end of the serial order.
        selectedButton.setSerialNo(this.serialNo++);
        // The contains check keeps selectedList and the button set free of duplicates when an
        // existing button is added again.
        if (false == this.selectedList.contains(selectedButton)) {
            this.addButtonInfoToButtonSet(selectedButton);
            this.selectedList.add(selectedButton);
        }
        selectedButton.setSelected(true);
        
        if(selectedButton instanceof DraggableButton){
            selectedButton.setSelected(true);
            ((DraggableButton)selectedButton).initializeButton();
            ((DraggableButton)selectedButton).setXIndex(nextPoint.x);
            ((DraggableButton)selectedButton).setYIndex(nextPoint.y);
            if(null != selectedWbench){
                ((DraggableButton)selectedButton).setWorkbenchId(((WorkbenchButton)selectedWbench).getWorkbenchId());
            }
            this.workbenchManager.addWorkBenchInfo(selectedButton);
            this.workbenchManager.fireWelcomeButtonEvent(selectedButton, 0);
            // workBenchList records one id for each add, so the same workbench id can appear more
            // than once.
            this.workBenchList.add(((DraggableButton)selectedButton).getWorkbenchId());
        }else{
            selectedButton.setSelected(true);
            selectedButton.initializeButton();
        }
        this.refreshDialog(selectedButton);
        this.setEnableStatus(selectedButton);
        // The false argument passed here is not explained by the shown code.
        selectedButton.fireClickAction(false);
        this.foregroundPanel.add(selectedButton);
        this.foregroundPanel.doLayout();
        this.updateInfo(selectedButton);
    }

    private List<WelcomeTextButton> getAllWorkBenchLinkDlgEnableList() {
        List<WelcomeTextButton> buttonList = new ArrayList<WelcomeTextButton>(this.treeBtnList);
        List<WelcomeTextButton> filteredButtonList = new ArrayList<WelcomeTextButton>(0);
        filteredButtonList = getVisibileButtons(buttonList); 
        return filteredButtonList;
    }
    
    private ArrayList<WelcomeTextButton> getAddedButtons(WorkbenchButton selectedWBench, String title) {
        int buttonType = 0;
        if(ConfigUtilities.isDraggableLayout()){
            buttonType = 1;
        }

        List<WelcomeTextButton> workbenchList = getAllWorkBenchLinkDlgEnableList();
        // The cached dialog is rebuilt when there is none, when the number of listed buttons has
        // changed, or, in the draggable layout, when it was built for another workbench; otherwise
        // only the title is updated, so earlier choices stay in it.
        if (null == this.treeDialog || !(workbenchList.size() == this.treeDialog.getButtonCount()) ||  
        (ConfigUtilities.isDraggableLayout() && 
                !(null != this.treeDialog.getListedWBid() && ResourceUtil.areEquals(treeDialog.getListedWBid(), selectedWBench.getWorkbenchId()))))
            {
            this.treeDialog = new AddLinkDialog(FrameworkUtilities.getMainFrame(), workbenchList, buttonType, title);
            this.treeDialog.setName("WelcomePage_FunctionLinkDlg");
        } else {
            this.treeDialog.setTitle(title, buttonType);
        }
        ScreenToolKit.centerLocateToScreen(this.treeDialog);
        this.treeDialog.setVisible(true);
        return this.treeDialog.getSelectedButtons();
    }

    @Deprecated
    List<WelcomeTextButton> getEnableList(WorkbenchButton selectedWBench) {
        List<WelcomeTextButton> buttonList = new ArrayList<WelcomeTextButton>(0);
        if(ConfigUtilities.isDraggableLayout() && null != selectedWBench){
            buttonList = workbenchManager.getSelectedWBEnableList(this.enableList, selectedWBench.getWorkbenchId());
        }else if(false == ConfigUtilities.isDraggableLayout()){
            buttonList = this.enableList;
        }
            List<WelcomeTextButton> filteredButtonList = new ArrayList<WelcomeTextButton>(0);
        for(WelcomeTextButton button:buttonList) {
            try{
                try{
                    //filters out action buttons whose action is hidden
                    boolean isActionButtonAndInvisible = button.isActionButton() && null != button.getAction() && false == button.getAction().isActionVisible();
                    if(!isActionButtonAndInvisible){
                        filteredButtonList.add(button);
                    }
                }catch (Throwable ex) {
                    throw new ImapClientException(ex);
                }
            }catch (ImapClientException ex){
                LOGGER.error("Iview handled Error in Enabling welcomeButton "+button.getButtonName(), ex);
            }
    }
        return filteredButtonList;
    }

    private boolean reachedMaximumButtons(WorkbenchButton selectedWBench, Window owner) {
        String selectedWBenchId = null;
        if(ConfigUtilities.isDraggableLayout()){
            selectedWBenchId = selectedWBench.getWorkbenchId();
        }

        // A single button is checked here, so this refuses only when the workbench already holds
        // 100 or more.
        if(reachedMaximumButtons(selectedWBenchId, 1)){
            String errorMessage = MessageFormat.format(res.getString("Limit_Exceed_Workbench"),
                    Integer.valueOf(100));
            OptionPane.showMessageDialog(owner, errorMessage);        
            return true;
        }
        return false;
    }

    private boolean selectedReachedMaximumButtons(WorkbenchButton selectedWBench, int addedCount, Window owner) {
        String selectedWBenchId = null;
        if(ConfigUtilities.isDraggableLayout()){
            selectedWBenchId = selectedWBench.getWorkbenchId();
        }

        if(reachedMaximumButtons(selectedWBenchId, addedCount )){
            // With a null owner the limit is still enforced, only the detail dialog is not shown.
            if(null != owner){
                String message = res.getString("Existing_WB_Count") + workbenchManager.getWPButtons(selectedWBenchId).size();
                // With 97 buttons present this reports 3 more can be added; it reuses the fixed
                // limit of 100 used in reachedMaximumButtons.
                int canBeAddedMore = 100 - workbenchManager.getWPButtons(selectedWBenchId).size();
                message = message + CommonUtil.LINE_SEPERATOR + res.getString("Can_Add_WB_Count") + canBeAddedMore;
                message = message + CommonUtil.LINE_SEPERATOR + res.getString("Selected_WB_Conut") +  addedCount;

                DetailMessageDlg dlg = new DetailMessageDlg(
                        FrameworkUtilities.getMainFrame(),
                        res.getString("Information"),
                        res.getString("Shortcut_Max_Limit_Reached"), message);
                dlg.setResizable(false);
                dlg.setVisible(true);
            }
            return true;
        }
        return false;
    }
    
    private boolean reachedMaximumButtons(String selectedWBId, int addedButtons){
        // The "- 1" lets a workbench reach exactly 100 buttons: with 99 present, adding 1 gives
        // 99+1-1=99, under the limit; with 100 present, adding 1 gives 100, so the add is refused.
        // Adding 3 to 98 gives 100 and is refused, although 101 would be the real total.
        if(ConfigUtilities.isDraggableLayout() && (workbenchManager.getWPButtons(selectedWBId).size() + addedButtons - 1) >= 100) {
            return true;
        }else if(false == ConfigUtilities.isDraggableLayout() && (this.selectedList.size() + addedButtons - 1) >= 100) {
            return true;
        }
        return false;
    }
    
    private void setWorkbenchId(String selectedWBId, WelcomeTextButton selectedButton) {
        if (ConfigUtilities.isDraggableLayout()) {
            if (this.workbenchManager.isValidWBId(selectedWBId)) {
                ((DraggableButton) selectedButton).setWorkbenchId(selectedWBId);
            } else {
                ((DraggableButton) selectedButton).setWorkbenchId("_default_iview_workbenches");
            }
        }
    }

    private void setDragabbleXY(WelcomeTextButton selectedButton, Point preferredLoc) {
        if (ConfigUtilities.isDraggableLayout()) {
            Point availableXY = DraggableButton.getAvailableXY(foregroundPanel, preferredLoc);
            ((DraggableButton) selectedButton).setXIndex(availableXY.x); 
            ((DraggableButton) selectedButton).setYIndex(availableXY.y);
        }
    }
    
    private void createExeLink(WorkbenchButton selectedWBench, Window owner, String title) {
        if (reachedMaximumButtons(selectedWBench, owner)) {
            return;
        }

        ButtonInfo buttonInfo = this.getIWBExtension().createButton();
        // A null result, such as when creation was cancelled, adds nothing.
        if (null == buttonInfo) {
            return;
        }
        WelcomeTextButton selectedButton = buttonInfo.getButton();

        if (null != selectedButton) {
            selectedButton.addSelectionListener(this);
            String wbid = null;
            if(ConfigUtilities.isDraggableLayout()){
                wbid = selectedWBench.getWorkbenchId();
            }
            addExeToWelcomePage(selectedButton, wbid);
        }

    }
    
}
