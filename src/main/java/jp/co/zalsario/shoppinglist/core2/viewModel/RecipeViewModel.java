package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.arch.lifecycle.s;

/**
 * Holds only a checked flag. It is not observable, so callers must read it through isChecked.
 */
public final class RecipeViewModel extends s {
    private boolean checked;

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
