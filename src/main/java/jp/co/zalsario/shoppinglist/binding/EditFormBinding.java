/*
 * Declares the shared shape of the edit form binding: twenty-four public view references and two
 * protected bound variables. A concrete subclass locates the views and passes them to the
 * constructor, which forwards the local field count to ViewDataBinding and stores each view.
 * Callers then reach the form's widgets directly through the final fields, while the two variables
 * are left for subclasses to manage.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import jp.co.zalsario.shoppinglist.core2.InputItemFragment;
import jp.co.zalsario.shoppinglist.core2.dialogdata.FormState;

public abstract class EditFormBinding extends ViewDataBinding {

    /**
     * The view fields are public and final, so they are fixed at construction and read directly by
     * code that holds the binding.
     */
    public final ImageView thumbnailImage;
    public final Spinner categorySpinner;
    public final ImageButton removeButton;
    public final TextInputEditText nameInput;
    public final ImageButton editButton;
    public final ImageButton moveUpButton;
    public final ImageButton moveDownButton;
    public final TextInputEditText quantityInput;
    public final ImageButton deleteButton;
    public final ImageView statusImage;
    public final Spinner unitSpinner;
    public final LinearLayout detailLayout;
    public final ImageButton addButton;
    public final ImageButton subtractButton;
    public final TextInputEditText priceInput;
    public final ImageButton clearButton;
    public final ImageButton closeButton;
    public final TextInputEditText memoInput;
    public final ImageButton saveButton;
    public final ImageButton cancelButton;
    public final LinearLayout buttonLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final ScrollView scrollView;
    public final TextInputLayout nameLayout;
    /**
     * Bound FormState; it is protected and has no setter here, so it stays null unless a subclass
     * assigns it.
     */
    protected FormState viewModel;
    /**
     * Bound InputItemFragment.ClickHandler, under the same rule as viewModel.
     */
    protected InputItemFragment.ClickHandler formState;
    
    /**
     * Many parameters share a type (eleven ImageButtons, four TextInputEditTexts, and two each of
     * Spinner, ImageView and LinearLayout), so passing two of them in the wrong order still
     * compiles but wires the wrong widget to a field.
     */
    protected EditFormBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnailImage
        , Spinner categorySpinner
        , ImageButton removeButton
        , TextInputEditText nameInput
        , ImageButton editButton
        , ImageButton moveUpButton
        , ImageButton moveDownButton
        , TextInputEditText quantityInput
        , ImageButton deleteButton
        , ImageView statusImage
        , Spinner unitSpinner
        , LinearLayout detailLayout
        , ImageButton addButton
        , ImageButton subtractButton
        , TextInputEditText priceInput
        , ImageButton clearButton
        , ImageButton closeButton
        , TextInputEditText memoInput
        , ImageButton saveButton
        , ImageButton cancelButton
        , LinearLayout buttonLayout
        , CoordinatorLayout coordinatorLayout
        , ScrollView scrollView
        , TextInputLayout nameLayout
        ) {
        // The local field count sizes the base class's table of observable registrations and
        // should equal the number of observables the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.categorySpinner = categorySpinner;
        this.removeButton = removeButton;
        this.nameInput = nameInput;
        this.editButton = editButton;
        this.moveUpButton = moveUpButton;
        this.moveDownButton = moveDownButton;
        this.quantityInput = quantityInput;
        this.deleteButton = deleteButton;
        this.statusImage = statusImage;
        this.unitSpinner = unitSpinner;
        this.detailLayout = detailLayout;
        this.addButton = addButton;
        this.subtractButton = subtractButton;
        this.priceInput = priceInput;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.memoInput = memoInput;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.buttonLayout = buttonLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.scrollView = scrollView;
        this.nameLayout = nameLayout;
    }

}
