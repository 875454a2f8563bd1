/* Stand-in for the host program's AppActionManager (host app framework, not available): the host's own actions (perspectives, class network, exit, captures, handheld commands, help) and the help menu factory. */
package com.ti.et.phoenix.app.controller;

import com.ti.education.utils.gui.JTIMenuItem;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIHelpMenu;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class AppActionManager extends ActionManagerAdapter {

    private static final Logger LOG = Logger.getLogger(AppActionManager.class.getName());

    /** Keys of the host's Help menu actions. */
    public static final String[] HelpActions = {"action.help", "action.about"};

    public static final String CLASS_NETWORK_ACTION = "action.classNetwork";

    /** The Window menu's perspective actions and the perspective each shows. */
    private static final String[][] PERSPECTIVE_ACTIONS = {
        {"action.classPerspective", "classroom", "Class"},
        {"action.portfolioPerspective", "portfolio", "Portfolio"},
        {"action.nspirePerspective", "nspire", "Documents"},
        {"action.myfilesPerspective", "myfiles", "Content"},
    };

    /** Handheld management commands of the host; there are no such commands in this stand-in network. */
    private static final String[][] HANDHELD_ACTIONS = {
        {"action.clearHandhelds", "Clear Scratchpad"},
        {"action.documentSettingsHH", "Document Settings"},
        {"action.enterPressToTest", "Enter Press-to-Test"},
        {"action.enterPressToTestCode", "Enter Press-to-Test Code"},
        {"action.exitPressToTest", "Exit Press-to-Test"},
        {"action.showReferencePanel", "Reference Panel"},
    };

    private final Application mApp;
    private final IResourceManagement mResourceManager;
    private final HelpMenuFactory mHelpMenuFactory = new HelpMenuFactory();

    public AppActionManager(Application app) {
        mApp = app;
        mResourceManager = app.getResourceManager();
        initActions();
        addActionsToVector();
    }

    @Override
    public void addActionsToVector() {
        for (String[] entry : PERSPECTIVE_ACTIONS) {
            final String perspectiveKey = entry[1];
            add(entry[0], entry[2], e -> frame().getPerspectiveManager().switchPerspective(perspectiveKey)).setEnabled(false);
        }
        add(CLASS_NETWORK_ACTION, "Class Network", e -> toggleClassNetwork());
        add("action.resetPerspective", "Reset Workspace Layout", e -> frame().getPerspectiveManager().resetPerspective());
        add("action.exit", "Exit", e -> mApp.exit());
        add("action.changeLocale", "Language...", e -> changeLocale());
        add("action.numericMode", "Approximate", e -> setCalculationMode("numeric"));
        add("action.exactMode", "Exact", e -> setCalculationMode("exact"));
        add("action.captureSelectedHandheld", "Capture Selected Handheld", this::captureSelectedHandheld);
        add("action.standardScreenCapture", "Capture Page", e -> captureScreen());
        add("action.viewScreenCapture", "Screen Capture Window", e -> showScreenCaptures());
        for (String[] entry : HANDHELD_ACTIONS) {
            add(entry[0], entry[1], e -> { }).setEnabled(false);
        }
        add("action.help", "Help", e -> JOptionPane.showMessageDialog(frame(),
                ProductConfig.getAppTitle(), mApp.lookupMessage("action.help.text", "Help"), JOptionPane.INFORMATION_MESSAGE));
        add("action.about", "About", e -> JOptionPane.showMessageDialog(frame(),
                ProductConfig.getAppTitle(), mApp.lookupMessage("action.about.text", "About"), JOptionPane.INFORMATION_MESSAGE));
    }

    public HelpMenuFactory getHelpMenuFactory() {
        return mHelpMenuFactory;
    }

    /** Enables each perspective action when the main window holds its perspective. */
    public void updatePerspectiveActions() {
        MainFrame frame = frame();
        String current = frame == null ? null : frame.getPerspectiveManager().getCurrentPerspectiveKey();
        for (String[] entry : PERSPECTIVE_ACTIONS) {
            MasterBaseAbstractAction action = actionsMap.get(entry[0]);
            boolean present = frame != null && frame.getPerspectiveManager().getPerspective(entry[1]) != null;
            action.setEnabled(present);
            action.putValue(Action.SELECTED_KEY, Boolean.valueOf(entry[1].equals(current)));
        }
    }

    /** Shows the class network state on its action. */
    public void updateClassNetworkAction(boolean enabled) {
        actionsMap.get(CLASS_NETWORK_ACTION).putValue(Action.SELECTED_KEY, Boolean.valueOf(enabled));
    }

    private HostAction add(String key, String englishName, Consumer<ActionEvent> body) {
        HostAction action = new HostAction(mResourceManager, key, body);
        if (key.equals(action.getValue(Action.NAME))) {
            action.putValue(Action.NAME, englishName);
        }
        actionsMap.put(key, action);
        return action;
    }

    private MainFrame frame() {
        return mApp.getMainFrame();
    }

    private void toggleClassNetwork() {
        if (mApp.isClassNetworkEnabled()) {
            mApp.disableClassNetwork();
        } else {
            mApp.enableClassNetwork();
            frame().getPerspectiveManager().switchPerspective("classroom");
        }
    }

    private void changeLocale() {
        Locale[] locales = {Locale.ENGLISH};
        Object choice = JOptionPane.showInputDialog(frame(), mApp.lookupMessage("action.changeLocale.text", "Language"),
                ProductConfig.getAppTitle(), JOptionPane.PLAIN_MESSAGE, null,
                Arrays.stream(locales).map(l -> l.getDisplayName(l)).toArray(), Locale.ENGLISH.getDisplayName(Locale.ENGLISH));
        if (choice != null) {
            mApp.getUserPropertyManager().setUserProperty("locale", Locale.ENGLISH.toLanguageTag());
        }
    }

    private void setCalculationMode(String mode) {
        mApp.getUserPropertyManager().setUserProperty("calculationMode", mode);
    }

    /** Captures the selected handheld's screen through the Class workspace's action. */
    private void captureSelectedHandheld(ActionEvent e) {
        IApplication classroom = mApp.getAppDelegateManager().getDelegate("classroom");
        IActionManager classActions = classroom == null ? null : classroom.getActionManager();
        Action action = classActions == null ? null : classActions.getAction("action.captureSelectedHandheld");
        if (action != null && action.isEnabled()) {
            action.actionPerformed(e);
        }
    }

    private File captureFolder() {
        File folder = new File(String.valueOf(PlatformManagement.getApplicationDocumentsStacksFolder()));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** Saves a picture of the main window's content in the screen capture folder. */
    private void captureScreen() {
        MainFrame frame = frame();
        Component content = frame.getContentPane();
        BufferedImage image = new BufferedImage(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        content.paint(image.getGraphics());
        File file = new File(captureFolder(), "capture-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".png");
        try {
            ImageIO.write(image, "png", file);
            showScreenCaptures();
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "screen capture not saved", ex);
            JOptionPane.showMessageDialog(frame, ex.getMessage(), ProductConfig.getAppTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Shows the pictures in the screen capture folder. */
    private void showScreenCaptures() {
        final DefaultListModel<File> model = new DefaultListModel<File>();
        File[] files = captureFolder().listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".png")
                || name.toLowerCase(Locale.ROOT).endsWith(".jpg"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                model.addElement(f);
            }
        }
        final JList<File> list = new JList<File>(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final JLabel preview = new JLabel("", SwingConstants.CENTER);
        list.addListSelectionListener(ev -> {
            File f = list.getSelectedValue();
            preview.setIcon(f == null ? null : new ImageIcon(f.getAbsolutePath()));
        });
        JDialog dialog = new JDialog(frame(), mApp.lookupMessage("action.viewScreenCapture.text", "Screen Capture Window"), false);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(preview));
        split.setDividerLocation(220);
        dialog.getContentPane().add(split, BorderLayout.CENTER);
        dialog.setSize(new Dimension(800, 560));
        dialog.setLocationRelativeTo(frame());
        if (!model.isEmpty()) {
            list.setSelectedIndex(model.size() - 1);
        }
        dialog.setVisible(true);
    }

    /** A host action running the given body. */
    private static class HostAction extends MasterBaseAbstractAction {

        private static final long serialVersionUID = 1L;
        private final transient Consumer<ActionEvent> mBody;

        HostAction(IResourceManagement rm, String key, Consumer<ActionEvent> body) {
            super(rm, key);
            mBody = body;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            mBody.accept(e);
        }
    }

    /** Builds the Help menu of a workspace menu bar from the host's help actions. */
    public class HelpMenuFactory {

        public JTIHelpMenu constructHelpMenu(String menuKey, Map<String, JMenuItem> menuItemMap, Map<String, Action> helpActions) {
            JTIHelpMenu menu = new JTIHelpMenu(mResourceManager, menuKey);
            Map<String, Action> actions = helpActions == null ? new LinkedHashMap<String, Action>() : helpActions;
            for (String key : HelpActions) {
                Action action = actions.containsKey(key) ? actions.get(key) : getAction(key);
                if (action == null) {
                    continue;
                }
                JTIMenuItem item = GuiUtils.createMenuItem(action);
                menu.add(item);
                if (menuItemMap != null) {
                    menuItemMap.put(key, item);
                }
            }
            return menu;
        }
    }
}
