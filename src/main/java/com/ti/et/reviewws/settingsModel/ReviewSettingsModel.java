package com.ti.et.reviewws.settingsModel;

import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;
import com.ti.et.assessment.ItemId;
import com.ti.et.phoenix.settings.Settings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the review state for each question, keyed by ItemId. Because the class is Serializable,
 * every key, value and inner map stored here must also be serializable, or writing the model
 * fails.
 */
public class ReviewSettingsModel implements Serializable 
{

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2339290110811648025L;

	/**
	 * stores the last data view for each question
	 */
	private Map<ItemId, String> lastDataViewPerQuestion;
	
	/**
	 * stores the data view settings per question and data view 
	 */
	private Map<ItemId, Map<String, IDataViewSettings>> dataViewInformation;
	
	/**
	 * stores the set hidden contribution per question
	 */
	private Map<ItemId, Set<IContributionId>> hiddenContributions;
	
	/**
	 * stores the document settings per question
	 */
	private Map<ItemId, Settings> docSettingsPerQuestion;
	
	public ReviewSettingsModel() 
	{
		super();
		// All four maps start empty, so lookups for unknown items return null.
		lastDataViewPerQuestion = new HashMap<ItemId, String>();
		dataViewInformation = new HashMap<ItemId, Map<String,IDataViewSettings>>();
		hiddenContributions = new HashMap<ItemId, Set<IContributionId>>();
		docSettingsPerQuestion = new HashMap<ItemId, Settings>();
	}
	
	/**
	 * set the lastDataViewPerQuestion
	 * @param lastDataViewPerQuestion the lastDataViewPerQuestion to set
	 */
	public void setLastDataViewPerQuestion( Map<ItemId, String> lastDataViewPerQuestion ) 
	{
		this.lastDataViewPerQuestion = lastDataViewPerQuestion;
	}
	
	/**
	 *  returns the lastDataViewPerQuestion
	 * @return the lastDataViewPerQuestion
	 */
	public Map<ItemId, String> getLastDataViewPerQuestion() 
	{
		return lastDataViewPerQuestion;
	}

	/**
	 * set the dataViewinformation
	 * @param dataViewinformation the dataViewinformation to set
	 */
	public void setDataViewinformation( Map<ItemId, Map<String, IDataViewSettings>> dataViewinformation ) 
	{
		this.dataViewInformation = dataViewinformation;
	}

	/**
	 * returns the dataviewInformation
	 * @return the dataViewinformation
	 */
	public Map<ItemId, Map<String, IDataViewSettings>> getDataViewinformation() 
	{
		return dataViewInformation;
	}
	
	/**
	 * adds the dataViewInformation to the itemId
	 * @param key
	 * @param subKey
	 * @param value
	 */
	public void addDataViewInformation( ItemId key, String subKey, IDataViewSettings value )
	{
		// The inner map is created on first use for an item. A later call with the same key and
		// subKey replaces the earlier value.
		Map<String, IDataViewSettings> tempMap = dataViewInformation.get( key );
		if( tempMap == null )
		{
			tempMap = new HashMap<String, IDataViewSettings>();
			dataViewInformation.put( key, tempMap );
		}
		
		tempMap.put( subKey, value );
	}
	

	public Set<IContributionId> getHiddenContribution( ItemId itemID )
	{
		// Returns null when no set was stored for the item. Otherwise it returns the stored set
		// itself, so changes to it change this model.
		return hiddenContributions.get( itemID );
	}
	
	public void setHiddenContribution( ItemId itemId, Set<IContributionId> set )
	{
		// Replaces any set already stored for this item.
		hiddenContributions.put( itemId, set );
	}

	/**
	 * checks to see if there is a settings object for the item id.  If not returns null
	 * @param itemId
	 * @return the settings for the item id, or null
	 */
	public Settings getDocSettings( ItemId itemId )
	{
		return docSettingsPerQuestion.get( itemId );
	}
	
	public void setDocSettings( ItemId itemId, Settings docSetting )
	{
		docSettingsPerQuestion.put( itemId, docSetting );
	}
	
	/**
	 * sets all of the current values in this of {@link ReviewSettingsModel} with
	 * the values in reviewSettingsModel.
	 * Note: reviewSettingsModel does nothing if null
	 * @param reviewSettingsModel
	 */
	public void copyReviewSettingsModel( ReviewSettingsModel reviewSettingsModel ) 
	{
		if( reviewSettingsModel != null )
		{
			// The other model's maps are taken as references, not copied, so afterwards both
			// models share them and a change through either shows in both.
			dataViewInformation = reviewSettingsModel.dataViewInformation;
			hiddenContributions = reviewSettingsModel.hiddenContributions;
			lastDataViewPerQuestion = reviewSettingsModel.lastDataViewPerQuestion;
			docSettingsPerQuestion = reviewSettingsModel.docSettingsPerQuestion;
		}
	}
	
}
