/*
 * Supplies EditorJsInitializer instances for dependency injection from three providers: a Context,
 * a CommonEditorSetup and a Scheduler. get() delegates to provideInstance, which queries each
 * provider again on every call, so each get() constructs a new initializer instead of returning a
 * cached one. create() wraps a set of providers in a new factory. newEditorJsInitializer builds an
 * initializer directly from values that are already resolved.
 */
package com.evernote.android.ce.javascript.initializers;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class EditorJsInitializer_Factory implements Factory<EditorJsInitializer> {
  private final Provider<Context> contextProvider;

  private final Provider<CommonEditorSetup> setupDataProvider;

  private final Provider<Scheduler> javascriptSchedulerProvider;

  public EditorJsInitializer_Factory(Provider<Context> contextProvider,
      Provider<CommonEditorSetup> setupDataProvider,
      Provider<Scheduler> javascriptSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.setupDataProvider = setupDataProvider;
    this.javascriptSchedulerProvider = javascriptSchedulerProvider;
  }

  @Override
  public EditorJsInitializer get() {
    return provideInstance(contextProvider, setupDataProvider, javascriptSchedulerProvider);
  }

  public static EditorJsInitializer_Factory create(Provider<Context> contextProvider,
      Provider<CommonEditorSetup> setupDataProvider,
      Provider<Scheduler> javascriptSchedulerProvider) {
    return new EditorJsInitializer_Factory(contextProvider, setupDataProvider,
        javascriptSchedulerProvider);
  }

  public static EditorJsInitializer newEditorJsInitializer(Context context,
      CommonEditorSetup setupData, Scheduler javascriptScheduler) {
    return new EditorJsInitializer(context, setupData, javascriptScheduler);
  }

  public static EditorJsInitializer provideInstance(Provider<Context> contextProvider,
      Provider<CommonEditorSetup> setupDataProvider,
      Provider<Scheduler> javascriptSchedulerProvider) {
    // Providers are read in constructor-argument order: context, setup data, then scheduler.
    // Whatever each provider returns at that moment goes into the new instance.
    return new EditorJsInitializer(contextProvider.get(), setupDataProvider.get(), javascriptSchedulerProvider.get());
  }
}
