package com.beldatra.iview.templates.print;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.WebSwingUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Fidelity;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sun.print.ServiceDialog;
import sun.print.SunAlternateMedia;

/**
 * A set of methods which allow a print service to be chosen from a dialog.
 */
public class PrintServiceUI {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PrintServiceUI.class, "IVIEW");

	public static PrintRequestAttributeSet newas = null;

	/**
	 * Brings up a print dialog for choosing a service.
	 * 
	 * @param gc
	 *            an instance of GraphicsConfiguration or null
	 * @param dlgX
	 *            x coordinate of upper-left corner of dialog.
	 * @param dlgY
	 *            y coordinate of upper-left corner of dialog.
	 * @param services
	 *            Services to choose from in the list.
	 * @param defaultService
	 *            Initial selection
	 * @param flavor
	 *            desired DocFlavor, or null if one is not specified.
	 * @param attributes
	 *            printing attributes - initial values and store user choices
	 * @param mainFrame
	 *            owner window, or null to use the main frame
	 * @return The selected Service, or null if the owner window is neither a
	 *         JFrame nor a JDialog.
	 * 
	 * @throws HeadlessException
	 * 
	 * @throws IllegalArgumentException
	 *             if services is null or empty, or if defaultService is not one
	 *             of the services,or if attributes is null.
	 */
	public static PrintService printDialog(GraphicsConfiguration gc, int dlgX, int dlgY, PrintService[] services, PrintService defaultService,
			DocFlavor flavor, PrintRequestAttributeSet attributes, java.awt.Window mainFrame) throws HeadlessException {

		if (GraphicsEnvironment.isHeadless()) {
			throw new HeadlessException();
		}

		if (services == null || services.length == 0) {
			throw new IllegalArgumentException("services must be valid");
		}

		if (attributes == null) {
			throw new IllegalArgumentException("attributes must be valid");
		}

		int defaultIndex = -1;
		if (defaultService != null) {
			defaultIndex = getDefaultIndex(services, defaultService, defaultIndex);
		} else {
			defaultIndex = 0;
		}

		java.awt.Window frame = (mainFrame != null) ? mainFrame : (java.awt.Window) FrameworkUtilities.getMainFrame();

		ServiceDialog dialog = null;

		// A null owner goes through the JFrame constructor, so the dialog is created without an
		// owner window.
		if ((frame instanceof javax.swing.JFrame) || frame == null) {
			dialog = new ServiceDialog(gc, dlgX, dlgY, services, defaultIndex, flavor, attributes, (javax.swing.JFrame) frame);
		} else if (frame instanceof javax.swing.JDialog) {
			dialog = new ServiceDialog(gc, dlgX, dlgY, services, defaultIndex, flavor, attributes, (javax.swing.JDialog) frame);
		} else {
			LOGGER.trace("PrintServiceUI-Only JFrame and Jdiaolg are supported");
			return null;
		}
		// the properties button stays disabled when running in Webswing
		if (WebSwingUtil.isRunningInWebswing()) {
			Component[] components = dialog.getContentPane().getComponents();
			// This assumes the content pane has at least one child and that the first child is a
			// Container.
			if (null != components[0]) {
				String buttonString = ServiceDialog.getMsg("button.properties");
				Component propertiesBtn = findComponentByText((Container) components[0], buttonString);
				if (null != propertiesBtn && propertiesBtn instanceof JButton) {
					propertiesBtn.setEnabled(false);
					((JButton) propertiesBtn).getModel().addChangeListener(new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							if (propertiesBtn.isEnabled()) {
								propertiesBtn.setEnabled(false);
							}
						}
					});
				}
			}
		}
		com.beldatra.iview.util.ScreenToolKit.centerLocateToScreen(dialog);
		HelpManager.getInstance().enableHelpKey(dialog.getRootPane(), "iVIEW.Print");
		// Attributes are merged into the caller's set only on approval. On cancel the set is left
		// unchanged, but the service from the dialog is still returned.
		dialog.show(); // this is a modal dialog so we block here

		if (dialog.getStatus() == ServiceDialog.APPROVE) {
			dpApproveAction(flavor, attributes, dialog);
		}

		return (dialog.getPrintService());
	}

	/**
	 * Depth-first search through nested JPanels for the first JButton whose text equals the given
	 * name; returns null if none matches.
	 */
	private static Component findComponentByText(Container container, String componentName) {

		Component[] components = container.getComponents();
		for (Component component : components) {
			if (component instanceof JButton) {
				if (componentName.equals(((JButton) component).getText())) {
					return component;
				}
			} else if (component instanceof JPanel) {
				JPanel nestedJPanel = (JPanel) component;
				Component found = findComponentByText(nestedJPanel, componentName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * defIndex comes in as -1, so if no service equals the default the result stays negative and
	 * an exception is thrown.
	 */
	private static int getDefaultIndex(PrintService[] services, PrintService defaultService, int defIndex) {

		for (int index = 0; index < services.length; index++) {
			if (defaultService.equals(services[index])) {
				defIndex = index;
				break;
			}
		}
		if (defIndex < 0) {
			throw new IllegalArgumentException("services must contain default Service");
		}
		return defIndex;
	}

	/**
	 * Destination and SunAlternateMedia are removed when the user's choices no longer contain
	 * them, since addAll alone would keep the old values. The new set is also kept in the public
	 * static newas.
	 */
	private static void dpApproveAction(DocFlavor flavor, PrintRequestAttributeSet attributes, ServiceDialog dialog) {
		newas = dialog.getAttributes();
		if (attributes.containsKey(Destination.class)) {
			if (!newas.containsKey(Destination.class)) {
				attributes.remove(Destination.class);
			}
		}
		if (attributes.containsKey(SunAlternateMedia.class)) {
			if (!newas.containsKey(SunAlternateMedia.class)) {
				attributes.remove(SunAlternateMedia.class);
			}
		}
		attributes.addAll(newas);
		Class fdCategory = Fidelity.class;
		Fidelity fd = (Fidelity) attributes.get(fdCategory);
		if (fd != null) {
			// This is a reference comparison, which is valid because FIDELITY_TRUE is a shared
			// constant.
			if (fd == Fidelity.FIDELITY_TRUE) { // now do fidelity processing
				removeUnsupportedAttributes(dialog.getPrintService(), flavor, attributes);
			}
		}
	}

	/**
	 * Each unsupported attribute is replaced by the service's default for its category; if there
	 * is no default, or the category is not supported, the attribute is removed.
	 */
	private static void removeUnsupportedAttributes(PrintService pservice, DocFlavor flavor, AttributeSet as) {
		AttributeSet asUnsupported = pservice.getUnsupportedAttributes(flavor, as);
		if (null == asUnsupported) {
			return;
		}
		Attribute[] usAttr = asUnsupported.toArray();
		Class category = null;
		Attribute defAttr = null;
		for (Attribute attribute : usAttr) {
			category = (attribute).getCategory();
			if (pservice.isAttributeCategorySupported(category)) {
				defAttr = (Attribute) pservice.getDefaultAttributeValue(category);
				if (defAttr != null) {
					as.add(defAttr);
				} else {
					as.remove(category);
				}
			} else {
				as.remove(category);
			}
		}
	}
}
