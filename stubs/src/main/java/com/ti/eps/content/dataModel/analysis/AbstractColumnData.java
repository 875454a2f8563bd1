/* Stand-in for the host's analysis table columns: a column whose summary rows show the values of the summary row types chosen for them. */
package com.ti.eps.content.dataModel.analysis;

public abstract class AbstractColumnData implements ColumnData {

    /** A summary row that shows a fixed value. */
    public static final SummaryRowType ROW_FIXED = new SummaryRowType("FIXED");

    private final String columnId;
    private SummaryRowType headerRow;
    private Object headerObject;
    private SummaryRowType footerRow;
    private Object footerObject;
    private SummaryRowType extendedFooterRow;
    private Object extendedFooterObject;

    public AbstractColumnData(String columnId) {
        this.columnId = columnId;
    }

    public void setHeaderRow(SummaryRowType type) {
        setHeaderRow(type, null);
    }

    public void setHeaderRow(SummaryRowType type, Object value) {
        headerRow = type;
        headerObject = value;
    }

    public void setFooterRow(SummaryRowType type) {
        setFooterRow(type, null);
    }

    public void setFooterRow(SummaryRowType type, Object value) {
        footerRow = type;
        footerObject = value;
    }

    public void setExtendedFooterRow(SummaryRowType type) {
        setExtendedFooterRow(type, null);
    }

    public void setExtendedFooterRow(SummaryRowType type, Object value) {
        extendedFooterRow = type;
        extendedFooterObject = value;
    }

    /** The value of a summary row: the fixed value for ROW_FIXED, null for the types the column knows. */
    protected Object getSummaryRowValue(SummaryRowType type, Object value) {
        return ROW_FIXED.equals(type) ? value : null;
    }

    protected void setSummaryRowValue(SummaryRowType type, Object value) {
    }

    protected boolean isSummaryRowEditable(SummaryRowType type) {
        return false;
    }

    public String getColumnName() {
        return columnId;
    }

    public Class<?> getColumnClass() {
        return Object.class;
    }

    public boolean isSortable() {
        return true;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        }
        if (o1 instanceof Number && o2 instanceof Number) {
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareToIgnoreCase(o2.toString());
    }

    public boolean isCellEditable(Object rowObject) {
        return false;
    }

    public boolean isCellDisabled(Object rowObject) {
        return false;
    }

    public Object getHeaderValue() {
        return headerRow == null ? null : getSummaryRowValue(headerRow, headerObject);
    }

    public void setHeaderValue(Object value) {
        if (headerRow != null && isSummaryRowEditable(headerRow)) {
            setSummaryRowValue(headerRow, value);
        }
    }

    public boolean isHeaderEditable() {
        return headerRow != null && isSummaryRowEditable(headerRow);
    }

    public Object getFooterValue() {
        return footerRow == null ? null : getSummaryRowValue(footerRow, footerObject);
    }

    public void setFooterValue(Object value) {
        if (footerRow != null && isSummaryRowEditable(footerRow)) {
            setSummaryRowValue(footerRow, value);
        }
    }

    public boolean isFooterEditable() {
        return footerRow != null && isSummaryRowEditable(footerRow);
    }

    public Object getExtendedFooterValue() {
        return extendedFooterRow == null ? null : getSummaryRowValue(extendedFooterRow, extendedFooterObject);
    }

    public void setExtendedFooterValue(Object value) {
        if (extendedFooterRow != null && isSummaryRowEditable(extendedFooterRow)) {
            setSummaryRowValue(extendedFooterRow, value);
        }
    }

    public boolean isExtendedFooterEditable() {
        return extendedFooterRow != null && isSummaryRowEditable(extendedFooterRow);
    }
}
