package androidx.databinding;

/**
 * The component interface that data binding's compiler generates in the app; this app's layouts
 * bind only static adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
