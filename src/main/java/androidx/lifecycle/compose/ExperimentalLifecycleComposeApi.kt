package androidx.lifecycle.compose

/**
 * Indicates that the annotated API is experimental.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class ExperimentalLifecycleComposeApi
