package com.ti.et.reviewws;

import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.Participant;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.settingsModel.ReviewSettingsModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This class holds data models for various ActivityGuids.
 *   
 * 1. getCurrentActivityDocumentModel(): 
 *    Returns a current instance of the ActivityDocumentModel representing
 *    the current ActivityGuid.
 *    
 * 2. getDataModel(ItemId itemId):
 *    Returns the dataModel instance representing the specified ItemId.
 *    
 * 3. getDataModels(): 
 *    Returns all of the dataModels created.
 */
public class ActivityDocumentModel
{
  private static List<ActivityDocumentModel> allActivityDocumentModels = new ArrayList<ActivityDocumentModel>();
  /**
   * Look up by itemId for itemIds stored by themselves for the main problem.
   */
  private final Map<ItemId, ActivityGuidModel> dataModels = new Hashtable<ItemId, ActivityGuidModel>();
  private static ItemId activeItemId;
  private static ActivityDocumentModel adm;
  private static ActivityDocumentModel previousActivityDocumentModel;
  private static List<ActiveGuidListener> listeners = new ArrayList<ActiveGuidListener>();
  private ReviewSettingsModel settingsModel;

  /**
   * Sets the current ActivityDocumentModel
   */
  public ActivityDocumentModel()
  {
    // The newest instance always becomes the current model.
    allActivityDocumentModels.add(this);
    ActivityDocumentModel.adm = this;
  }

  /**
   * Removes the current ActivityDocumentModel
   */
  public void closeActivityDocumentModel() {
    // Only the current model has its data models cleared on close; a closed model that is not
    // current keeps its data models.
    if (ActivityDocumentModel.adm == this) {
      removeActivityDocumentModelDependencies(adm);
      ActivityDocumentModel.adm = null;
    }
    allActivityDocumentModels.remove(this);
  }

//-- ItemId
  /**
   * @return all ActivityDocumentModels including the current one and any previous ones.
   */
  public static List<ActivityDocumentModel> getAllActivityDocumentModels()
  {
    // This is the live list, and resetForTesting replaces it, so a list fetched before a reset no
    // longer tracks later models.
    return allActivityDocumentModels;
  }

  /**
   * Sets the current active ItemId
   * 
   * @param adm - The ActivityDocumentModel that you want to change the ItemId 
   * @param newItemId - The new ItemId that you will be setting this ActivityDocumentModel to 
   */
  public static void setActiveGuid(ActivityDocumentModel adm, ItemId newItemId)
  {
    // The outgoing current model is kept before the switch so clear() can empty it later.
    previousActivityDocumentModel = ActivityDocumentModel.adm;
    ActivityDocumentModel.adm = adm;
    ItemId previousItemId = activeItemId;
    // Listeners are not told about a change from null to null. They are still told when the same
    // non-null id is set again.
    if (newItemId != null || previousItemId != null)
    {
      activeItemId = newItemId;
      fireActiveGuidListener(previousItemId, newItemId);
    }
  }

  /**
   * Queues responses on the matching data models of every ActivityDocumentModel
   * 
   * @param guid - The ActivityGuid that you want to add a response to
   * @param participant - The participant that is being added to the ActivityDocumentModel 
   * @param responses - The responses that are being added
   * @param appendFlag - The appendFlag used for this call, used to append to responses rather than replacing them
   */
  public static void addResponse(String guid, Participant participant, String responses, boolean appendFlag)
  {
    for (ActivityDocumentModel adm : getAllActivityDocumentModels())
    {
      // Splitting on the broken bar gives one part per item. An empty string still gives one part,
      // and trailing empty parts are dropped. Responses must not be null.
      int count = responses.split("\u00a6").length;
      for (int i = 0; i < count; i++)
      {
        ItemId itemId;
        // A single part goes to the item stored by itself (index -1). With several parts, part i
        // goes to item i; for example "a¦b" sends "a" to item 0 and "b" to item 1.
        if (count == 1)
        {
          itemId = ReviewWSAPI.itemIdGenerator(guid, -1);
        }
        else
        {
          itemId = ReviewWSAPI.itemIdGenerator(guid, i);
        }
        // Responses are queued only on data models that already exist; none are created here.
        ActivityGuidModel dataModel = itemId == null ? null : adm.dataModels.get(itemId);
        if (dataModel != null)
        {
          dataModel.queueResponse(participant, responses.split("\u00a6")[i], appendFlag);
        }
      }
    }
  }

  public static ItemId getActiveItemId()
  {
    return activeItemId;
  }

//-- DataModel
  /**
   * @return the data model corresponding to the current active guid.
   */
  public static ActivityGuidModel getDataModel()
  {
    ActivityGuidModel ret = null;
    if (adm != null)
    {
      // This may create an empty data model for the active item.
      ret = adm.getDataModel(activeItemId);
    }
    return ret ;
  }

  public static ActivityDocumentModel getCurrentActivityDocumentModel()
  {
    return adm;
  }

  public static ActivityDocumentModel getPreviousActivityDocumentModel()
  {
    return previousActivityDocumentModel;
  }

  /**
   * @return the data model corresponding to this ItemId, created if it does not exist yet.
   */
  public ActivityGuidModel getDataModel(ItemId itemId)
  {
    ActivityGuidModel dm = null;
    // Hashtable does not accept null keys, so a null ItemId returns null here.
    if (itemId != null)
    {
      dm = dataModels.get(itemId);
      if (dm == null)
      {
        dm = new ActivityGuidModel(itemId);
        dataModels.put(itemId, dm);
      }
    }
    return dm;
  }

  /**
   * @return all the <code>ActivityGuidModel</code>s as an array of
   *     <code>ActivityGuidModel</code> objects.
   */
  public ActivityGuidModel[] getDataModels()
  {
    ActivityGuidModel[] ret = new ActivityGuidModel[dataModels.size()];
    int i = 0;
    // Hashtable order, not insertion order.
    for (ItemId itemId : dataModels.keySet())
    {
      ret[i++] = dataModels.get(itemId);
    }
    return ret;
  }

  public static void addActiveGuidListener(ActiveGuidListener listener)
  {
    listeners.add(listener);
  }

  public static void removeActiveGuidListener(ActiveGuidListener listener)
  {
    listeners.remove(listener);
  }

  private static void fireActiveGuidListener(ItemId oldActiveItemId, ItemId newActiveItemId)
  {
    // Listeners must not add or remove listeners from inside activeGuidChanged, because that
    // changes the list while it is being walked.
    for (ActiveGuidListener guy : listeners)
    {
      guy.activeGuidChanged(oldActiveItemId, newActiveItemId);
    }
  }

  public ReviewSettingsModel getSettingsModel()
  {
    return settingsModel;
  }

  /**
   * Sets ReviewSettingsModels to the ActivityDocumentModel
   * 
   * @param settingsModel - The ReviewSettingsModels to set the ActivityDocumentModel 
   */
  public void setSettingsModel(ReviewSettingsModel settingsModel)
  {
    // The first call keeps the given instance. Later calls copy into that same instance, so anyone
    // holding it sees the new settings.
    if (this.settingsModel == null)
    {
      this.settingsModel = settingsModel;
    }
    else
    {
      this.settingsModel.copyReviewSettingsModel(settingsModel);
    }
  }

  /**
   * Resets the ActivityDocumentModel
   */
  public static void resetForTesting()
  {
    ActivityDocumentModel.allActivityDocumentModels = new ArrayList<ActivityDocumentModel>();
    listeners = new ArrayList<ActiveGuidListener>();
    activeItemId = null;
    adm = null;
    previousActivityDocumentModel = null;
  }

  public static void clear()
  {
    removeActivityDocumentModelDependencies(previousActivityDocumentModel);
    previousActivityDocumentModel = null;
  }

  /**
   * Removes all data models (ActivityGuidModels) from specific ActivityDocumentModel
   * 
   * @param adm - The ActivityDocumentModel that will be cleared from all data models 
   */
  public static void removeActivityDocumentModelDependencies(ActivityDocumentModel adm) {
    if (adm != null) {
      // Each data model is cleared before the map is emptied, so nothing still held elsewhere
      // keeps its contents.
      for (Map.Entry<ItemId, ActivityGuidModel> me : adm.dataModels.entrySet()) {
        me.getValue().clear();
      }
      adm.dataModels.clear();
    }
  }

  public interface ActiveGuidListener
  {
    void activeGuidChanged(ItemId oldActiveItemId, ItemId newActiveItemId);
  }
}
