/*
 * Supplies TemplateGalleryJsInitializer instances for dependency injection from four providers:
 * context, editor setup, JavaScript scheduler and BridgeInfo. get() forwards to provideInstance,
 * which reads every provider on each call and passes the results to the constructor. A fresh
 * initializer is therefore built per request. create() wraps providers in a factory, and
 * newTemplateGalleryJsInitializer builds from values the caller has already resolved.
 */
package com.evernote.android.ce.javascript.initializers;

import android.content.Context;

import com.evernote.android.ce.javascript.bridge.BridgeInfo;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TemplateGalleryJsInitializer_Factory implements Factory<TemplateGalleryJsInitializer> {
  private final Provider<Context> contextProvider;

  private final Provider<CommonEditorSetup> setupDataProvider;

  private final Provider<Scheduler> javascriptSchedulerProvider;

  /**
   * The one dependency beyond the context, setup and scheduler trio. It is always passed as the
   * last constructor argument.
   */
  private final Provider<BridgeInfo> infoProvider;

  public TemplateGalleryJsInitializer_Factory(Provider<Context> contextProvider,
      Provider<CommonEditorSetup> setupDataProvider,
      Provider<Scheduler> javascriptSchedulerProvider, Provider<BridgeInfo> infoProvider) {
    this.contextProvider = contextProvider;
    this.setupDataProvider = setupDataProvider;
    this.javascriptSchedulerProvider = javascriptSchedulerProvider;
    this.infoProvider = infoProvider;
  }

  @Override
  public TemplateGalleryJsInitializer get() {
    return provideInstance(contextProvider, setupDataProvider, javascriptSchedulerProvider, infoProvider);
  }

  public static TemplateGalleryJsInitializer_Factory create(Provider<Context> contextProvider,
      Provider<CommonEditorSetup> setupDataProvider,
      Provider<Scheduler> javascriptSchedulerProvider, Provider<BridgeInfo> infoProvider) {
    return new TemplateGalleryJsInitializer_Factory(contextProvider, setupDataProvider,
        javascriptSchedulerProvider, infoProvider);
  }

  public static TemplateGalleryJsInitializer newTemplateGalleryJsInitializer(Context context,
      CommonEditorSetup setupData, Scheduler javascriptScheduler, BridgeInfo info) {
    return new TemplateGalleryJsInitializer(context, setupData, javascriptScheduler, info);
  }

  public static TemplateGalleryJsInitializer provideInstance(Provider<Context> contextProvider,
      Provider<CommonEditorSetup> setupDataProvider,
      Provider<Scheduler> javascriptSchedulerProvider, Provider<BridgeInfo> infoProvider) {
    // All four providers are queried on each call. A BridgeInfo provider that hands out new
    // objects therefore gives every initializer its own BridgeInfo.
    return new TemplateGalleryJsInitializer(contextProvider.get(), setupDataProvider.get(), javascriptSchedulerProvider.get(), infoProvider.get());
  }
}
