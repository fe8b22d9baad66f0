// Stands in for ThirtyInch (MVP presenters for Android): TiConfiguration (how presenters are kept across re-creation) and its Builder (d.b), under the shortened names the code uses.
package net.grandcentrix.thirtyinch;

public final class d {

    public static final d DEFAULT = new b().a();

    public final boolean retainPresenter;
    public final boolean useStaticSavior;
    public final boolean callOnMainThread;
    public final net.grandcentrix.thirtyinch.l.b.a.a logger;

    private d(b builder) {
        this.retainPresenter = builder.retainPresenter;
        this.useStaticSavior = builder.useStaticSavior;
        this.callOnMainThread = builder.callOnMainThread;
        this.logger = builder.logger;
    }

    public static final class b {
        private boolean retainPresenter = true;
        private boolean useStaticSavior = true;
        private boolean callOnMainThread = true;
        private net.grandcentrix.thirtyinch.l.b.a.a logger;

        /** setRetainPresenterEnabled */
        public b b(boolean enabled) {
            retainPresenter = enabled;
            return this;
        }

        /** setUseStaticSaviorToRetain */
        public b c(boolean enabled) {
            useStaticSavior = enabled;
            return this;
        }

        /** setCallOnMainThreadInterceptorEnabled */
        public b e(boolean enabled) {
            callOnMainThread = enabled;
            return this;
        }

        /** setLogger */
        public b d(net.grandcentrix.thirtyinch.l.b.a.a logger) {
            this.logger = logger;
            return this;
        }

        /** build */
        public d a() {
            return new d(this);
        }
    }
}
