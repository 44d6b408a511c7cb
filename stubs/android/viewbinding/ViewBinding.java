// Stand-in for android.viewbinding.ViewBinding (artifact androidx/android viewbinding, not served here):
// the data-binding library's ViewDataBinding implements it; only the member that class implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding
{
    View getRoot();
}
