/* Stand-in for the host program's DocumentViewChooser (host app framework, not available): the Document View menu choosing handheld or computer view; the choice is the host preference "view"; the menu ticks the current document's view. */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class DocumentViewChooser {

    /** Host preference of the document view: "normal" (computer) or "handheld". */
    public static final String VIEW_PROPERTY = "view";

    private final IDocumentApplication mApp;
    private final boolean mInMenuBar;

    public DocumentViewChooser(IDocumentApplication app, boolean inMenuBar) {
        mApp = app;
        mInMenuBar = inMenuBar;
    }

    public JMenu getDocumentViewMenu() {
        final Application host = Application.getINSTANCE();
        JMenu menu = new JMenu(host.lookupMessage("menu.documentView", "Document View"));
        menu.setName((mInMenuBar ? "menu" : "butn") + "DocumentView" + mApp.getName());
        String current = host.getUserPropertyManager().getUserProperty(VIEW_PROPERTY);
        ButtonGroup group = new ButtonGroup();
        JRadioButtonMenuItem handheld = new JRadioButtonMenuItem(host.lookupMessage("menu.documentView.handheld", "Handheld"));
        JRadioButtonMenuItem computer = new JRadioButtonMenuItem(host.lookupMessage("menu.documentView.computer", "Computer"));
        handheld.setSelected(!"normal".equals(current));
        computer.setSelected("normal".equals(current));
        handheld.addActionListener(e -> choose(true));
        computer.addActionListener(e -> choose(false));
        group.add(handheld);
        group.add(computer);
        menu.add(handheld);
        menu.add(computer);
        // ticks the view of the current document when the menu opens
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                DocController window = currentWindow();
                if (window != null) {
                    (window.getDocumentMode().isDeviceMode() ? handheld : computer).setSelected(true);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }

    /** Keeps the choice and shows the current document in that view. */
    private void choose(boolean handheld) {
        Application.getINSTANCE().getUserPropertyManager().setUserProperty(VIEW_PROPERTY, handheld ? "handheld" : "normal");
        DocController current = currentWindow();
        if (current != null) {
            current.getDocumentMode().setDeviceMode(handheld);
        }
    }

    private DocController currentWindow() {
        return mApp.focusManager() == null ? null : mApp.focusManager().getCurrentDocController();
    }
}
