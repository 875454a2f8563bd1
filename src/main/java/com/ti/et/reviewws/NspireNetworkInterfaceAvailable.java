/*
 * Keeps the comm proxy handed over when the Nspire network interface becomes available, then
 * passes itself to the "review" listener subscribers. registerListeners and unRegisterListeners
 * attach and detach one ResponseChangeListener on that stored proxy, so they rely on
 * nspireNetworkInterfaceAvailable having run first.
 */
package com.ti.et.reviewws;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;

class NspireNetworkInterfaceAvailable implements NspireNetworkInterfaceAvailabilityListener, ListenerSubscriber {

    private final ResponseChangeListener responseChangeListener = new ResponseChangeListener();
    private ICommProxy availableInstance;

    public void nspireNetworkInterfaceAvailable(ICommProxy iCommProxy) {
        // Stored first because registerListeners reads availableInstance.
        availableInstance = iCommProxy;
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("review"));
    }
    
    /**
     * An init failure is ignored; no proxy is stored.
     */
    public void nspireNetworkInterfaceInitException(String message, Throwable cause) {}

	public void registerListeners() {
        availableInstance.addReponseChangeListener(responseChangeListener);
    }

    @Override
    public void unRegisterListeners() {
        availableInstance.removeReponseChangeListener(responseChangeListener);
    }

}
