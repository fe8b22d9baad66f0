/*
 * Builds one comma-separated line by appending fields in order; toString returns the line built so
 * far.
 */
package app.telemetry;

public final class CsvRowBuilder {
    private boolean hasEntries = false;
    private StringBuilder builder = new StringBuilder();

    public final void appendField(String field) {
        if (this.hasEntries) {
            this.builder.append(",");
        }
        this.hasEntries = true;
        // Commas inside a field become semicolons so the field cannot split the row.
        String replace = field.replace(',', ';');
        this.builder.append(replace);
    }

    public final void appendInt(int value) {
        appendField(String.format("", value));
    }

    @Override
    public final String toString() {
        return this.builder.toString();
    }

}
