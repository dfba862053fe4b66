package com.beldatra.iview.templates.propertyform;

/**
 * This interface defines methods to be used by {@link PropertyFormTemplate} widget to save and load style information. 
 */
public interface IPropertyFormStyleInterface
{
	/**
	 * Shall return style information for the PropertyFormTemplate widget.
	 * 
	 * @return Instance of class PropertyFormStyleInformation, containing style information.
	 * @throws Exception If style information is not available. e.g. when displaying PropertyFormTemplate widget for the first time.
	 */
	PropertyFormStyleInformation loadInformation() throws Exception;

	/**
	 * Saves style information of the PropertyFormTemplate widget.
	 * 
	 * @param styleInfo Instance of the class PropertyFormStyleInformation.
	 * @throws Exception If style information cannot be saved for any reason.
	 */
	void saveInformation(PropertyFormStyleInformation styleInfo) throws Exception;
}
