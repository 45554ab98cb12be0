/*
 * Fetches a Socialize entity by key and reports its like count to the snowboarders activity, while
 * caching the entity's fields as strings in this object. getEnt authenticates first if the session
 * is not authenticated, clears the cached fields, and then asks Socialize for the entity. The get
 * listener fills the fields and passes a message to updatesocial. The fields stay empty strings
 * until a fetch succeeds, and the getters and setters read and overwrite that shared state.
 */
package com.brimerio.android.snowboarders;

import com.socialize.Socialize;
import com.socialize.android.ioc.Logger;
import com.socialize.api.SocializeSession;
import com.socialize.entity.Entity;
import com.socialize.error.SocializeException;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.listener.entity.EntityGetListener;
import com.socialize.util.StringUtils;

public class SocialEntquick {
	
	
	// entity stuff
	private String txtEntityIdCreated = "";
	private String txtEntityKeyCreated = "";
	private String txtEntityNameCreated = "";
	private String txtEntityShares ="";
	private String txtEntityLikes = "";
	private String txtEntityViews = "";
	private String txtEntityComments = "";	

	
	/**
	 * Starts Socialize authentication with the consumer key and secret; only success is acted on,
	 * by logging.
	 */
	public void auth(){
		
		// Setup the OAuth Credentials - your keys

		Socialize.getSocialize().authenticate("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", new SocializeAuthListener() {
		
		@Override
		public void onAuthSuccess(SocializeSession session) {
			Logger.d("social", "auth done.");
		}
		
		// Auth failures and errors are dropped without a callback, so callers are not told that
		// auth failed.
		@Override
		public void onAuthFail(SocializeException error) {
			
		}
		
		@Override
		public void onError(SocializeException error) {
			
		}
	});
	}
	
	public void getEnt(String key,final snowboarders snowb){
		
		// Only logs whether an activity was passed in.
		if(snowb != null){
			Logger.d("good","not null");
		} 
		
		if( !Socialize.getSocialize().isAuthenticated()) {
			auth();
		}
			// Clearing before the request means values from an earlier key are never read once a
			// new fetch has started, even if that fetch fails.
			clearEntityData(); //clear first
			
			// An empty key skips the request, leaving all fields as empty strings and the activity
			// not updated.
			if(!StringUtils.isEmpty(key)){  
				Socialize.getSocialize().getEntity(key , new EntityGetListener() {

					// Fetch errors are ignored; the fields keep the empty values set by
					// clearEntityData.
					@Override
					public void onError(SocializeException error) {

					}

					@Override
					public void onGet(Entity entity) {
						if (entity != null) {
							populateEntityData(entity);
							// Reports the likes count, e.g. 3 likes gives "3 People Shared this
							// picture!".
							snowb.updatesocial(entity.getLikes()+" People Shared this picture!");
							
						} 
					}

					
				});
			}			
	}
	
	/**
	 * Resets all seven cached fields to empty strings, the state they also start in.
	 */
	private void clearEntityData(){
		txtEntityIdCreated = "";
		txtEntityKeyCreated = "";
		txtEntityNameCreated = "";
		txtEntityShares ="";
		txtEntityLikes = "";
		txtEntityViews = "";
		txtEntityComments = "";	
	}
	
	/***
	 * Fills the entity related fields of this object from the given entity.
	 * @param entity the entity to read the values from
	 */
	private void populateEntityData(Entity entity) {
		// Each value is copied only when non-null, so a missing value keeps the empty string left
		// by clearEntityData.
		if(entity.getId() != null){
			txtEntityIdCreated = entity.getId().toString();
		}
				
		if(entity.getName() != null){
			txtEntityNameCreated = entity.getName();
		}
		
		if(entity.getKey() != null){
			txtEntityKeyCreated = entity.getKey();
		}
		
		if(entity.getShares() != null){
			txtEntityShares = entity.getShares().toString();
		}
		
		if(entity.getLikes() != null){
			txtEntityLikes = entity.getLikes().toString();
		}
		
		if(entity.getViews() != null){
			txtEntityViews = entity.getViews().toString();
		}
		
		if(entity.getComments() != null){
			txtEntityComments = entity.getComments().toString();
		}
		
	}
	
	
	// Below are accessors for initially created entity related data
		
		public String getTxtEntityIdCreated() {
			return txtEntityIdCreated;
		}

		/**
		 * Setters overwrite the cached values directly; the next getEnt clears them again.
		 */
		public void setTxtEntityIdCreated(String txtEntityIdCreated) {
			this.txtEntityIdCreated = txtEntityIdCreated;
		}

		public String getTxtEntityKeyCreated() {
			return txtEntityKeyCreated;
		}

		public void setTxtEntityKeyCreated(String txtEntityKeyCreated) {
			this.txtEntityKeyCreated = txtEntityKeyCreated;
		}


		public String getTxtEntityNameCreated() {
			return txtEntityNameCreated;
		}

		public void setTxtEntityNameCreated(String txtEntityNameCreated) {
			this.txtEntityNameCreated = txtEntityNameCreated;
		}

		
		public String getTxtEntityShares() {
			return txtEntityShares;
		}

		public void setTxtEntityShares(String txtEntityShares) {
			this.txtEntityShares = txtEntityShares;
		}
		
		public String getTxtEntityLikes() {
			return txtEntityLikes;
		}

		public void setTxtEntityLikes(String txtEntityLikes) {
			this.txtEntityLikes = txtEntityLikes;
		}
		
		public String getTxtEntityViews() {
			return txtEntityViews;
		}

		public void setTxtEntityViews(String txtEntityViews) {
			this.txtEntityViews = txtEntityViews;
		}
		
		public String getTxtEntityComments() {
			return txtEntityComments;
		}

		public void setTxtEntityComments(String txtEntityComments) {
			this.txtEntityComments = txtEntityComments;
		}

	
	
}
