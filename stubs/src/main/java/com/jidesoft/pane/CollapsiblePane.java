/* Stand-in for JIDE's CollapsiblePane (commercial JIDE Components, not served): a titled panel whose content folds away when its title is clicked. */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JButton titleButton;
    private Container contentPane;
    private boolean collapsible = true;
    private boolean collapsed;
    private boolean building = true;

    public CollapsiblePane() {
        this("");
    }

    public CollapsiblePane(String title) {
        this(title, null);
    }

    public CollapsiblePane(String title, Icon icon) {
        super(new BorderLayout());
        titleButton = new JButton(title, icon);
        titleButton.setHorizontalAlignment(SwingConstants.LEADING);
        titleButton.setFocusable(false);
        titleButton.setBorderPainted(false);
        titleButton.setContentAreaFilled(false);
        titleButton.setFont(titleButton.getFont().deriveFont(Font.BOLD));
        titleButton.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        titleButton.addActionListener(e -> {
            if (collapsible) {
                setCollapsed(!collapsed);
            }
        });
        super.addImpl(titleButton, BorderLayout.NORTH, -1);
        JPanel content = new JPanel(new BorderLayout());
        content.setOpaque(false);
        contentPane = content;
        super.addImpl(content, BorderLayout.CENTER, -1);
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow") != null
                ? UIManager.getColor("controlShadow") : java.awt.Color.GRAY));
        building = false;
        updateTitle();
    }

    /** Components added to the pane go into its content pane. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (building || comp == contentPane || comp == titleButton) {
            super.addImpl(comp, constraints, index);
        } else {
            contentPane.add(comp, constraints, index);
            contentPane.revalidate();
        }
    }

    @Override
    public void setLayout(LayoutManager mgr) {
        if (contentPane == null) {
            super.setLayout(mgr);
        } else {
            contentPane.setLayout(mgr);
        }
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container pane) {
        remove(contentPane);
        contentPane = pane;
        building = true;
        super.addImpl(pane, BorderLayout.CENTER, -1);
        building = false;
        pane.setVisible(!collapsed);
        revalidate();
    }

    public String getTitle() {
        return titleButton.getText();
    }

    public void setTitle(String title) {
        String old = getTitle();
        titleButton.setText(title);
        firePropertyChange("title", old, title);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        if (!collapsible && collapsed) {
            setCollapsed(false);
        }
        updateTitle();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        boolean old = this.collapsed;
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        updateTitle();
        revalidate();
        repaint();
        firePropertyChange("collapsed", old, collapsed);
    }

    private void updateTitle() {
        titleButton.setEnabled(true);
        titleButton.setRolloverEnabled(collapsible);
        titleButton.setToolTipText(null);
    }
}
