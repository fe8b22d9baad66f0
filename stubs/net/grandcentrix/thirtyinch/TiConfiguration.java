// Stands in for ThirtyInch (MVP presenters for Android): TiConfiguration (how presenters are kept across re-creation) and its Builder.
package net.grandcentrix.thirtyinch;

public final class TiConfiguration {

    public static final TiConfiguration DEFAULT = new Builder().build();

    public final boolean retainPresenter;
    public final boolean useStaticSavior;
    public final boolean callOnMainThread;
    public final net.grandcentrix.thirtyinch.l.b.a.a logger;

    private TiConfiguration(Builder builder) {
        this.retainPresenter = builder.retainPresenter;
        this.useStaticSavior = builder.useStaticSavior;
        this.callOnMainThread = builder.callOnMainThread;
        this.logger = builder.logger;
    }

    /**
     * This Builder has no switch for the distinct-until-changed interceptor, which ThirtyInch's
     * Builder offers and turns on by default.
     */
    public static final class Builder {
        private boolean retainPresenter = true;
        private boolean useStaticSavior = true;
        private boolean callOnMainThread = true;
        private net.grandcentrix.thirtyinch.l.b.a.a logger;

        public Builder setRetainPresenterEnabled(boolean enabled) {
            retainPresenter = enabled;
            return this;
        }

        public Builder setUseStaticSaviorToRetain(boolean enabled) {
            useStaticSavior = enabled;
            return this;
        }

        public Builder setCallOnMainThreadInterceptorEnabled(boolean enabled) {
            callOnMainThread = enabled;
            return this;
        }

        /** setLogger */
        public Builder d(net.grandcentrix.thirtyinch.l.b.a.a logger) {
            this.logger = logger;
            return this;
        }

        public TiConfiguration build() {
            return new TiConfiguration(this);
        }
    }
}
