// Stands in for iText 5's ExceptionConverter-style runtime error (shortened name e.j.b.c) the code throws.
package e.j.b;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
