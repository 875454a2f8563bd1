package com.ti.et.reviewws.controller;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.reviewws.ReviewWSAPI;

/**
 * The class is responsible for tracking changes to the ClassSession state and
 * the UserSession.
 */
public final class CleanUpListeners implements ClassSession.Listener,
		ListenerSubscriber
{
	/**
	 * Variable for this instance of ListenerSubscriber
	 */
	private static CleanUpListeners instance = null;

	/**
	 * Constructor for this instance of the ListenerSubscriber.
	 */
	private CleanUpListeners()
	{
		// Setup the Listener Subscribers for the classroom document type
		setupListenerSubscriber(Application.getINSTANCE()
			.getListenerSubscriberManager().getSubscribers(
				"classroom"));
	}

	/**
	 * Gets the singleton instance of these listeners, creating it if needed.
	 * 
	 * @return instance
	 */
	public static CleanUpListeners initListeners()
	{
		synchronized (CleanUpListeners.class)
		{
			if (instance == null)
			{
				instance = new CleanUpListeners();
			}
			return instance;
		}
	}
	
	public void registerListeners()
	{
		// Add a Class Session Listener
		ClassSession.addListener(this);
	}

	@Override
	public void unRegisterListeners()
	{
		// Remove the Class Session Listeners
		ClassSession.removeListener(this);
		
		// Reset the Singleton instance.
		instance = null;
	}

	@Override
	public void open(ClassPeriod period)
	{
		// Do nothing for the time being.
	}

	@Override
	public void close()
	{
		// Called when this session is closing
		ReviewWSAPI.cleanUpSession();
	}

	@Override
	public void closed()
	{
		// Do nothing for the time being.
	}

	@Override
	public void addUserSession(UserSession userSession)
	{
		// Do nothing for the time being.
	}

	@Override
	public void removeUserSession(UserSession userSession)
	{
		// Do nothing for the time being.
	}
}
