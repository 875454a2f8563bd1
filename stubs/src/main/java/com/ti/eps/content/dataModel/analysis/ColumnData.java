/* Stand-in for the host's analysis table columns: one column of a results table, with a header, a footer and an extended footer (summary rows). */
package com.ti.eps.content.dataModel.analysis;

public interface ColumnData {

    /** A kind of summary row (average, maximum...), equal by name. */
    class SummaryRowType {

        private final String name;

        public SummaryRowType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SummaryRowType && name.equals(((SummaryRowType) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    String getColumnName();

    Class<?> getColumnClass();

    boolean isSortable();

    int compare(Object o1, Object o2);

    Object getValue(Object rowObject);

    void setValue(Object rowObject, Object value);

    boolean isCellEditable(Object rowObject);

    boolean isCellDisabled(Object rowObject);

    Object getHeaderValue();

    void setHeaderValue(Object value);

    boolean isHeaderEditable();

    Object getFooterValue();

    void setFooterValue(Object value);

    boolean isFooterEditable();

    Object getExtendedFooterValue();

    void setExtendedFooterValue(Object value);

    boolean isExtendedFooterEditable();
}
