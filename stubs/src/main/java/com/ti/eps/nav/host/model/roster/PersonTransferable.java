/* Stand-in for the host's person transferable (Navigator host, not available): cut/copy/paste of roster people within this program. */
package com.ti.eps.nav.host.model.roster;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PersonTransferable implements Transferable {

    /** The people themselves (a java.util.List of Person), only within this program. */
    public static final DataFlavor LOCAL_PERSON_FLAVOR = createFlavor();

    private final List<Person> people;

    public PersonTransferable(List<? extends Person> people) {
        this.people = new ArrayList<Person>(people);
    }

    private static DataFlavor createFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Roster people",
                    PersonTransferable.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {LOCAL_PERSON_FLAVOR, DataFlavor.stringFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return LOCAL_PERSON_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (LOCAL_PERSON_FLAVOR.equals(flavor)) {
            return new ArrayList<Person>(people);
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            StringBuilder sb = new StringBuilder();
            for (Person p : people) {
                sb.append(p.getFirstName()).append('\t').append(p.getLastName()).append('\t').append(p.getID()).append('\n');
            }
            return new StringSelection(sb.toString()).getTransferData(flavor);
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
