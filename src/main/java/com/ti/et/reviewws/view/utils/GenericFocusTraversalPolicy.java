package com.ti.et.reviewws.view.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.List;
import java.util.Vector;

/**
 * Moves the focus through the given components in their order, skipping those that
 * cannot take the focus (hidden, disabled or not focusable), and wrapping around.
 */
public class GenericFocusTraversalPolicy extends FocusTraversalPolicy {

    private final List<Component> order = new Vector<Component>();

    public GenericFocusTraversalPolicy(Vector<? extends Component> order) {
        this.order.addAll(order);
    }

    /** Forgets the components. */
    public void clear() {
        order.clear();
    }

    @Override
    public Component getComponentAfter(Container focusCycleRoot, Component component) {
        return next(order.indexOf(component), 1);
    }

    @Override
    public Component getComponentBefore(Container focusCycleRoot, Component component) {
        int index = order.indexOf(component);
        return next(index < 0 ? 0 : index, -1);
    }

    @Override
    public Component getFirstComponent(Container focusCycleRoot) {
        return next(-1, 1);
    }

    @Override
    public Component getLastComponent(Container focusCycleRoot) {
        return next(0, -1);
    }

    @Override
    public Component getDefaultComponent(Container focusCycleRoot) {
        return getFirstComponent(focusCycleRoot);
    }

    /** The first component that can take the focus, stepping from the index. */
    private Component next(int index, int step) {
        int size = order.size();
        for (int i = 1; i <= size; i++) {
            Component candidate = order.get(((index + step * i) % size + size) % size);
            if (candidate.isShowing() && candidate.isEnabled() && candidate.isFocusable()) {
                return candidate;
            }
        }
        return null;
    }
}
