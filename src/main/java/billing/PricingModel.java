package billing;

/** The pricing state of a user. */
public class PricingModel {

    private boolean gnomeActive;
    private boolean gnomeWarmingPeriod;

    public boolean isGnomeActive() {
        return gnomeActive;
    }

    public boolean isGnomeWarmingPeriod() {
        return gnomeWarmingPeriod;
    }
}
