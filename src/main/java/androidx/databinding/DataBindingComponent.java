package androidx.databinding;

/**
 * The app's data-binding component: its layouts bind through no instance binding adapters, so it
 * declares none.
 */
public interface DataBindingComponent {
}
