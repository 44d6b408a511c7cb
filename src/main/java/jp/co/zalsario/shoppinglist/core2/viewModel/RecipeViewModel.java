package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.arch.lifecycle.ViewModel;

/**
 * Holds a single checked flag that survives configuration changes of the owning screen.
 */
public final class RecipeViewModel extends ViewModel {
    private boolean checked;

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
