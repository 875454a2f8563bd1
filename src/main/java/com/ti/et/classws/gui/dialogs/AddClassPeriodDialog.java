/*
 * Wraps an AddClassPeriodPanel so a wizard can show it, and turns the rows entered there into
 * roster classes. addClassesManually registers one ClassPeriod per row through the actions facade
 * and moves matching students into it. It refreshes the class picker when the class actions button
 * reports the class idle, then swaps in a fresh panel. The "nav" and "classroom" delegates are
 * fetched once, while the fields are initialised.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.gui.ClassPeriodElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.gui.utilities.wizard.AddClassesWizard;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class AddClassPeriodDialog extends JPanel {

	private static final long serialVersionUID = 758284221993820896L;
	private NavigatorApplication navApp = (NavigatorApplication) Application
			.getINSTANCE().getAppDelegateManager().getDelegate("nav");
	private AddClassesWizard wizard;
	private ClassApplication myApp = (ClassApplication) Application
			.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
	/**
	 * Field initialisers run in order, so myApp is already set here; placing this above myApp
	 * would throw on a null delegate.
	 */
	private IResourceManagement myResources = myApp.getResourceManager();
	private AddClassPeriodPanel addClassPeriodPanel;

	public AddClassPeriodDialog(AddClassesWizard wizard) {
		setName(myResources.lookupMessage("dialog.addClass.name"));
		this.wizard = wizard;
		initUI();
	}

	public ClassPeriodElement[] getClassPeriods() {
		return addClassPeriodPanel.getClassPeriods();
	}

	public Vector<ClassPeriod> getClassPeriodwithStudents() {
		return addClassPeriodPanel.getClassPeriodwithStudents();
	}

	protected void initUI() {
		addClassPeriodPanel = new AddClassPeriodPanel(wizard);
		add(addClassPeriodPanel);
	}

	public void cleanTableModel() {
		// Removes the single child added by initUI and adds an empty panel, so earlier rows are
		// dropped and getClassPeriods starts again from zero.
		remove(0);
		addClassPeriodPanel = new AddClassPeriodPanel(wizard);
		add(addClassPeriodPanel);
	}

	public void enableUpdate() {
		addClassPeriodPanel.updateAddEnabled();
	}

	public void addClassesManually() {
		Vector<ClassPeriod> classesWithStudents = getClassPeriodwithStudents();
		ClassPeriodElement[] elements = getClassPeriods();

		// Ends up holding the last period created; with no rows it stays null, and that value
		// reaches the class picker.
		ClassPeriod newPeriod = null;

		for (ClassPeriodElement element : elements) {
			newPeriod = new ClassPeriod(new ClassPeriodName(
					element.getClassName()), element.getNodeType(), NavCompLocator
					.getInstance().getNavDataStoreService());
			NavOneHomeFactory.getInstance().getNavActionsFacade()
					.addClassPeriod(newPeriod);
			for (ClassPeriod selClassPeriod : classesWithStudents) {
				// Students come from the first period whose name equals the new one; the break
				// keeps later periods with that name from adding them again.
				if (selClassPeriod.getName().equals(newPeriod.getName())) {
					// The children are cast through the raw List type so they can be read as
					// students; each gets action 0 and type 1 before joining the new period.
					for (Student stu : (List<Student>) (List) selClassPeriod.getChildren()) {
						stu.setActionToTake(0);
						stu.setType(1);
						newPeriod.add(stu);
					}
					break;
				}
			}
		}

		/**
		 * If class is currently idle, and we just added a class, then activate
		 * the class picker.
		 */
		if (navApp.getGlobalToolBar().getClassActionsButton().isClassIdle()) {
			ClassPicker picker = navApp.getGlobalToolBar().getClassPicker();
			picker.updateList(true);
			picker.setAddedClass(newPeriod);
			picker.setEnabled(true);
		}

		cleanTableModel();
	}
}
