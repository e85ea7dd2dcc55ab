package android.databinding;

/** The generated component interface: the app declares no instance binding adapters, so it is empty. */
public interface DataBindingComponent {
}
