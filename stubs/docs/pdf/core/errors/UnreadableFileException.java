// Stands in for the PDF core library's error (docs.pdf.core.errors): the input file cannot be read as a PDF.
package docs.pdf.core.errors;

public class UnreadableFileException extends Exception {
    public UnreadableFileException(String message) {
        super(message);
    }
}
