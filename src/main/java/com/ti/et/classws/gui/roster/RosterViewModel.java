package com.ti.et.classws.gui.roster;

import com.ti.et.phoenix.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 
 * A generic model class for views aggregated in a container to be displayed by a roster viewer.
 * 
 */
public class RosterViewModel
{
    private final List<Listener> listeners = new ArrayList<Listener>();

    private final List<View> views = new ArrayList<View>();

    private int activeView = -1;

    public interface Listener
    {
        void activeViewChanged(int previousActiveIndex, int activeIndex, RosterViewModel rvm);

        void viewAdded(View view, RosterViewModel rvm);
    }

    /**
     * Defines the view items held in the RosterViewModel
     * 
     */
    public static class View
    {
        private final JComponent component;
        private final String title;
        private final Icon icon;
        private final String mnemonic;
        private final int id;

        /**
         * Constructor for the View object
         * 
         * @param component
         *            the JComponent object for the component view
         * @param title
         *            the readable view title
         * @param icon
         *            the icon for the view
         * @param mnemonic
         *            the mnemonic keys for the view
         * @param id
         *            the id of the view
         */
        public View(JComponent component, String title, Icon icon, String mnemonic, int id)
        {
            this.component = component;
            this.title = title;
            this.icon = icon;
            this.mnemonic = mnemonic;
            this.id = id;
        }

        public JComponent getComponent()
        {
            return component;
        }

        public String getTitle()
        {
            return title;
        }

        public Icon getIcon()
        {
            return icon;
        }

        public String getMnemonic()
        {
            return mnemonic;
        }

        public int getID()
        {
            return id;
        }
    }

    /**
     * clear the views
     */
    public void clearViews()
    {
        views.clear();
        activeView = -1;
    }

    /**
     * clear the listeners
     */
    public void removeListeners()
    {
        listeners.clear();
    }

    /**
     * add a Roster View item to the Roster View Model
     * 
     * @param view
     *            the View object to add
     * @return the index in the model for the added View item
     */
    public int addView(View view)
    {
        views.add(view);
        fireViewAdded(view);
        if (views.size() == 1)
            setActiveView(0);
        return views.indexOf(view);
    }

    /**
     * add a Roster View item to the Roster View Model
     * 
     * @param component
     *            the JComponent associated with the Roster View
     * @param title
     *            the readable title for the Roster View
     * @param icon
     *            the icon for the Roster View
     * @param mnemonic
     *            the mnemonic key for the Roster View
     * @param id
     *            the ID for the Roster View
     * 
     * @return the index in the model for the added View item
     */
    public int addView(JComponent component, String title, Icon icon, String mnemonic, int id)
    {
        return addView(new View(component, title, icon, mnemonic, id));
    }

    /**
     * returns a read-only list of the Roster Views in the Roster View Model
     */
    public List<View> getViews()
    {
        return Collections.unmodifiableList(views);
    }

    /**
     * set the view to the specified JComponent parameter
     * 
     * @param component
     *            the JComponent interface to set the active view to
     */
    public void setActiveView(JComponent component)
    {
        setActiveView(findView(component));
    }

    /**
     * set the view to the specified View parameter
     * 
     * @param view
     *            the View interface to set the active View to
     */
    public void setActiveView(View view)
    {
        setActiveView(views.indexOf(view));
    }

    public JComponent getActiveView()
    {
        return views.get(activeView).getComponent();
    }

    /**
     * set the view to the View with the activeView index
     * 
     * @param activeView
     *            the index of the View to set as active
     * @throws IndexOutOfBoundsException
     *             for an illegal activeView index.
     */
    public void setActiveView(int activeView)
    {
        if (activeView == this.activeView)
            return;

        views.get(activeView); // Force exception if bad.
        int previous = this.activeView;
        this.activeView = activeView;
        fireActiveViewChanged(previous, activeView);
    }

    /**
     * adds an event listener to the RosterViewModel
     */
    public void addListener(Listener l)
    {
        listeners.add(l);
    }

    /**
     * removes the specified event listener from the RosterViewModel
     */
    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }

    private int findView(JComponent component)
    {
        for (int i = 0; i < views.size(); i++)
        {
            if (views.get(i).getComponent().equals(component))
                return i;
        }
        throw new IllegalArgumentException(MessageUtils.lookupMessage("error.RoasterViewModel.NoViewFound"));
    }

    private void fireActiveViewChanged(int previousActiveIndex, int activeIndex)
    {
        for (Listener l : listeners)
            l.activeViewChanged(previousActiveIndex, activeIndex, this);
    }

    private void fireViewAdded(View view)
    {
        RosterViewModel rvm = this;
        for (Listener l : listeners)
            l.viewAdded(view, rvm);
    }
}
