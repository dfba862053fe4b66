package com.beldatra.iview.templates.propertyform;

/**
 * This interface defines methods to display notify informations.
 */
public interface INotifyInterface
{
	/**
	 * Displays the notification message.
	 * 
	 * @param propertyForm instance of the {@link PropertyFormTemplate}.
	 * @param message Message to be displayed.
	 */
	void displayNotificationMessage(PropertyFormTemplate propertyForm, String message);
}
