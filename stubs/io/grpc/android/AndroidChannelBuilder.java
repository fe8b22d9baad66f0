// Stands in for grpc-android's AndroidChannelBuilder (not served): hands the channel on to grpc-okhttp's OkHttpChannelBuilder; the context is kept for the members called.
package io.grpc.android;

import android.content.Context;
import io.grpc.ForwardingChannelBuilder2;
import io.grpc.ManagedChannelBuilder;
import io.grpc.okhttp.OkHttpChannelBuilder;

public final class AndroidChannelBuilder extends ForwardingChannelBuilder2<AndroidChannelBuilder> {
    private final OkHttpChannelBuilder delegate;
    private Context context;

    private AndroidChannelBuilder(String target) {
        delegate = OkHttpChannelBuilder.forTarget(target);
    }

    public static AndroidChannelBuilder forTarget(String target) {
        return new AndroidChannelBuilder(target);
    }

    public AndroidChannelBuilder context(Context context) {
        this.context = context;
        return this;
    }

    @Override
    protected ManagedChannelBuilder<?> delegate() {
        return delegate;
    }
}
