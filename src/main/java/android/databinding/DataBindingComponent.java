package android.databinding;

/**
 * The binding component every binding class takes. The app's layouts use only the library's static
 * binding adapters, so it offers no instance adapters.
 */
public interface DataBindingComponent
{
}
