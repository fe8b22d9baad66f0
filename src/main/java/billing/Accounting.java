package billing;

/** The accounting facts of a user that the client reads. */
public class Accounting {

    private int availablePoints;

    public int getAvailablePoints() {
        return availablePoints;
    }
}
