package com.beldatra.iview.framework.applicationsearch;

/**
 * <p> Create SearchAppMenuItem information object to match the search action string.</p>
 *
 */
public class SearchAppMenuItemInformation {

		/**
		* App MenuItem Name
		 */
		private String appMenuItemName  = null;
		/**
		* App id
		 */
		private String appId = null;
		/**
		 * isfavAdded flag to track if the App is added to Fav.
		 */
		private boolean isfavAdded = false;
		/**
		 * metadata favourite check
		 */
		private boolean favourite = false;

		/**
		 * Menu item id, kept separate from the application id; one application may have several
		 * items.
		 */
		private String appMenuItemId = null;
		
		/**
		 * Favourite flag taken from metadata, distinct from isFavouriteAdded.
		 */
		public boolean isFavourite(){
			return favourite;
		}
		
		public void setFavourite(boolean isFavourite){
			this.favourite = isFavourite;
		}
				
		/**
		 * Whether the item has been added to favourites, tracked separately from the metadata
		 * flag.
		 */
		public boolean isFavouriteAdded(){
			return isfavAdded;
		}
		
		public void setFavouriteAdded(boolean value){
			this.isfavAdded = value;
		}
		
		public void setAppMenuItemName(String appMenuitemName) {
			this.appMenuItemName = appMenuitemName;
		}

		public String getAppMenuItemName() {
			return appMenuItemName;
		}

		public void setAppID(String applicationID){

			this.appId = applicationID;
		}

		public String getAppId(){

			return appId;
		}

		public void setAppMenuItemId(String appMenuItemId){

			this.appMenuItemId = appMenuItemId;
		}

		public String getAppMenuItemId(){

			return appMenuItemId;
		}

}
