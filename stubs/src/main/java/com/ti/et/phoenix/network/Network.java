/* Stand-in for the host's network access point (the maker's code, not available): hands out the class network's comm proxy and tells listeners that it is available. */
package com.ti.et.phoenix.network;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public final class Network {

    private static final Network INSTANCE = new Network();

    private final List<NspireNetworkInterfaceAvailabilityListener> listeners =
            new CopyOnWriteArrayList<NspireNetworkInterfaceAvailabilityListener>();

    /** Listeners already told that the interface is available (told once, as the network comes up once). */
    private final Set<NspireNetworkInterfaceAvailabilityListener> told = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<NspireNetworkInterfaceAvailabilityListener, Boolean>()));

    private Network() {
    }

    public static Network getInstance() {
        return INSTANCE;
    }

    /** The comm proxy of the class network. */
    public ICommProxy getCommproxy() {
        return (ICommProxy) NavNetCommProxy.getInstance();
    }

    /** Adds the listener; the network is up, so it is told once (on the event thread) that the interface is available. */
    public void addNspireNetworkInterfaceAvailabilityListener(final NspireNetworkInterfaceAvailabilityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!listeners.contains(listener) || !told.add(listener)) {
                    return;
                }
                try {
                    listener.nspireNetworkInterfaceAvailable(getCommproxy());
                } catch (RuntimeException e) {
                    listener.nspireNetworkInterfaceInitException(e.getMessage(), e);
                }
            }
        });
    }

    public void removeNspireNetworkInterfaceAvailabilityListener(NspireNetworkInterfaceAvailabilityListener listener) {
        listeners.remove(listener);
        told.remove(listener);
    }
}
