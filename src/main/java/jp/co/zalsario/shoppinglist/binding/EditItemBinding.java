/*
 * Binds an item edit form to a FormState and an InputItemFragment.ClickHandler. Each rebind runs
 * executeBindings, which copies four observable strings into four text inputs and four observable
 * booleans into view visibility. It also installs click, focus and text listeners that forward to
 * the presenter, and attaches inverse watchers that write typed text back into the observables.
 * All changes reach executeBindings through one shared mDirtyFlags word: the observable callbacks,
 * setItem, setPresenter and invalidateAll each OR in a bit and request a rebind. executeBindings
 * takes and zeroes that word under the same lock, so a change that arrives mid-rebind is kept for
 * the next pass.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.InputItemFragment;
import jp.co.zalsario.shoppinglist.core2.dialogdata.FormState;

public class EditItemBinding extends EditFormBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the ids of five views to array slots 19 through 23, above the slots that mapBindings
     * fills from the views' binding tags. The private constructor reads the ScrollView at 19, the
     * LinearLayout at 20, the TextInputLayout at 21 and the two Spinners at 22 and 23 from these
     * slots.
     */
    private static final SparseIntArray VIEWS_BY_ID;
    static {
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.scrollView, 19);
        VIEWS_BY_ID.put(R.id.layout_edit_item_contents, 20);
        VIEWS_BY_ID.put(R.id.text_input_layout_item, 21);
        VIEWS_BY_ID.put(R.id.edit_colorLabel_spinner, 22);
        VIEWS_BY_ID.put(R.id.edit_pageList_spinner, 23);
    }

    /**
     * Walks root once through mapBindings into a 24-slot array (indices 0 to 23), then hands the
     * array to the private constructor so each view is cast out of its slot once.
     */
    public EditItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, INCLUDES, VIEWS_BY_ID));
    }

    /**
     * Passes 8 as the local field count, one per observable slot that executeBindings registers
     * (ids 0 to 7). Each array slot is cast to the view type the base constructor expects, so a
     * layout whose views differ from these casts fails here with ClassCastException.
     */
    private EditItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
                , (ImageView) bindings[16]
                , (Spinner) bindings[22]
                , (ImageButton) bindings[4]
                , (TextInputEditText) bindings[1]
                , (ImageButton) bindings[3]
                , (ImageButton) bindings[2]
                , (ImageButton) bindings[15]
                , (TextInputEditText) bindings[13]
                , (ImageButton) bindings[14]
                , (ImageView) bindings[18]
                , (Spinner) bindings[23]
                , (LinearLayout) bindings[17]
                , (ImageButton) bindings[12]
                , (ImageButton) bindings[11]
                , (TextInputEditText) bindings[9]
                , (ImageButton) bindings[10]
                , (ImageButton) bindings[8]
                , (TextInputEditText) bindings[5]
                , (ImageButton) bindings[7]
                , (ImageButton) bindings[6]
                , (LinearLayout) bindings[20]
                , (CoordinatorLayout) bindings[0]
                , (ScrollView) bindings[19]
                , (TextInputLayout) bindings[21]
        );
        // Clears the binding tags on the mapped views now that the array holds them.
        this.closeButton.setTag(null);
        this.saveButton.setTag(null);
        this.nameInput.setTag(null);
        this.thumbnailImage.setTag(null);
        this.moveUpButton.setTag(null);
        this.removeButton.setTag(null);
        this.quantityInput.setTag(null);
        this.deleteButton.setTag(null);
        this.moveDownButton.setTag(null);
        this.detailLayout.setTag(null);
        this.editButton.setTag(null);
        this.statusImage.setTag(null);
        this.priceInput.setTag(null);
        this.addButton.setTag(null);
        this.subtractButton.setTag(null);
        this.memoInput.setTag(null);
        this.clearButton.setTag(null);
        this.cancelButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        // Stores this binding on root; it runs after the tag clears so none of them overwrite it.
        setRootTag(root);
        // mDirtyFlags already holds -1 from its field initializer, which runs before this body.
        // invalidateAll replaces that with the single 0x400 bit and schedules the first rebind,
        // which fills every view.
        invalidateAll();
    }

    /**
     * Routes a layout variable id to its typed setter: 25 goes to setItem and 21 to setPresenter,
     * the same ids those setters pass to notifyPropertyChanged. Any other id returns false, so the
     * caller learns this binding has no such variable. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 25 :
                setItem((FormState) variable);
                return true;
            case 21 :
                setPresenter((InputItemFragment.ClickHandler) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Called when an observable registered under localFieldId changes. Each id from 0 to 7 is the
     * slot that executeBindings passes to updateRegistration: 0 subtitle, 1 title, 2 showSubtitle,
     * 3 showSummary, 4 note, 5 showTitle, 6 summary, 7 showNote. The unchecked casts hold because
     * each slot only ever registers that one kind of observable. Returning true makes the base
     * class request a rebind, and unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object objectObject, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeObservableText((ObservableField<String>) objectObject, fieldId);
            case 1:
                return onChangeObservableText2((ObservableField<String>) objectObject, fieldId);
            case 2:
                return onChangeObservableBool((ObservableBoolean) objectObject, fieldId);
            case 3:
                return onChangeObservableBool2((ObservableBoolean) objectObject, fieldId);
            case 4:
                return onChangeObservableText3((ObservableField<String>) objectObject, fieldId);
            case 5:
                return onChangeObservableBool3((ObservableBoolean) objectObject, fieldId);
            case 6:
                return onChangeObservableText4((ObservableField<String>) objectObject, fieldId);
            case 7:
                return onChangeObservableBool4((ObservableBoolean) objectObject, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 (item.subtitle): a whole-object change, reported with fieldId 0 as
     * ObservableField.set does, marks bit 0x1; any other fieldId is ignored and returns false. The
     * bit is set under the same lock that executeBindings uses to copy and zero the flags.
     */
    private boolean onChangeObservableText(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 (item.title) marks 0x2, which drives only the nameInput text update.
     */
    private boolean onChangeObservableText2(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 (item.showSubtitle) marks 0x4, which drives only moveUpButton's visibility.
     */
    private boolean onChangeObservableBool(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 (item.showSummary) marks 0x8, which drives only cancelButton's visibility.
     */
    private boolean onChangeObservableBool2(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 (item.note) marks 0x10, which drives only the quantityInput text update.
     */
    private boolean onChangeObservableText3(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 (item.showTitle) marks 0x20, which drives only detailLayout's visibility.
     */
    private boolean onChangeObservableBool3(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 (item.summary) marks 0x40, which drives only the priceInput text update.
     */
    private boolean onChangeObservableText4(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 (item.showNote) marks 0x80, which drives only deleteButton's visibility.
     */
    private boolean onChangeObservableBool4(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= (long) 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views. Bits 0x1 to 0x80 are the eight observables, 0x100 a
     * new item, 0x200 a new presenter and 0x400 a full invalidation. Each block tests its own bit
     * together with 0x100 and 0x400, so a new item or invalidateAll refreshes everything. Example:
     * item.title.set("Milk") sets 0x2. Only 0x502 shares that bit, so only the title block reads
     * "Milk" and only nameInput's text is set; every other mask tests zero.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step, so a bit set by another thread after
        // the copy survives for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Both fields are read once into locals so the whole pass works on one item and one
        // presenter, even if a setter runs meanwhile.
        FormState item = this.viewModel;
        InputItemFragment.ClickHandler presenter = this.formState;
        String titleText = null;
        String subtitleText = null;
        String noteText = null;
        String summaryText = null;
        // The visibility ints take View.VISIBLE (0) or View.GONE (8). Their default of 0 is never
        // applied, because each is used only under the same mask that assigns it.
        int showTitleVisibility = 0;
        int showSubtitleVisibility = 0;
        int showSummaryVisibility = 0;
        int showNoteVisibility = 0;

        // 0x5ff is the union of every observable bit with 0x100 and 0x400, so when only the
        // presenter changed (0x200) all observable reads are skipped.
        if ((dirtyFlags & 0x5ffL) != 0) {

            if ((dirtyFlags & 0x501L) != 0) {
                // read item.subtitle
                ObservableField<String> itemSubtitle = ((item != null) ? item.subtitle : null);
                // updateRegistration moves the slot-0 listener onto the current subtitle field and
                // drops the one on a previous item's field. A null item or field leaves the slot
                // unregistered, and subtitleText stays null, so memoInput is given null text.
                updateRegistration(0, itemSubtitle);

                if (itemSubtitle != null) {
                    // read item.subtitle.get()
                    subtitleText = itemSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x502L) != 0) {
                // read item.title
                ObservableField<String> itemTitle = ((item != null) ? item.title : null);
                // Slot 1 is tracked the same way, so later title.set calls on the current item
                // arrive in onChangeObservableText2.
                updateRegistration(1, itemTitle);

                if (itemTitle != null) {
                    // read item.title.get()
                    titleText = itemTitle.get();
                }
            }
            if ((dirtyFlags & 0x504L) != 0) {
                // read item.showSubtitle
                ObservableBoolean observableShowSubtitle = ((item != null) ? item.showSubtitle : null);
                updateRegistration(2, observableShowSubtitle);

                // showSubtitle stays false when item or its field is null, so moveUpButton is
                // hidden (GONE) rather than shown.
                boolean showSubtitle = false;
                if (observableShowSubtitle != null) {
                    // read item.showSubtitle.get()
                    showSubtitle = observableShowSubtitle.get();
                }
                if ((dirtyFlags & 0x504L) != 0) {
                    if (showSubtitle) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                showSubtitleVisibility = showSubtitle ? 0 : 8;
            }
            if ((dirtyFlags & 0x508L) != 0) {
                // read item.showSummary
                ObservableBoolean observableShowSummary = ((item != null) ? item.showSummary : null);
                updateRegistration(3, observableShowSummary);

                // As with showSubtitle, a missing item or field leaves showSummary false and
                // cancelButton GONE.
                boolean showSummary = false;
                if (observableShowSummary != null) {
                    // read item.showSummary.get()
                    showSummary = observableShowSummary.get();
                }
                if ((dirtyFlags & 0x508L) != 0) {
                    if (showSummary) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                showSummaryVisibility = showSummary ? 0 : 8;
            }
            if ((dirtyFlags & 0x510L) != 0) {
                // read item.note
                ObservableField<String> itemNote = ((item != null) ? item.note : null);
                updateRegistration(4, itemNote);

                if (itemNote != null) {
                    // read item.note.get()
                    noteText = itemNote.get();
                }
            }
            if ((dirtyFlags & 0x520L) != 0) {
                // read item.showTitle
                ObservableBoolean observableShowTitle = ((item != null) ? item.showTitle : null);
                updateRegistration(5, observableShowTitle);

                // A missing item or field leaves showTitle false, which hides detailLayout.
                boolean showTitle = false;
                if (observableShowTitle != null) {
                    // read item.showTitle.get()
                    showTitle = observableShowTitle.get();
                }
                if ((dirtyFlags & 0x520L) != 0) {
                    if (showTitle) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                showTitleVisibility = showTitle ? 0 : 8;
            }
            if ((dirtyFlags & 0x540L) != 0) {
                // read item.summary
                ObservableField<String> itemSummary = ((item != null) ? item.summary : null);
                updateRegistration(6, itemSummary);

                if (itemSummary != null) {
                    // read item.summary.get()
                    summaryText = itemSummary.get();
                }
            }
            if ((dirtyFlags & 0x580L) != 0) {
                // read item.showNote
                ObservableBoolean observableShowNote = ((item != null) ? item.showNote : null);
                updateRegistration(7, observableShowNote);

                // A missing item or field leaves showNote false, which hides deleteButton.
                boolean showNote = false;
                if (observableShowNote != null) {
                    // read item.showNote.get()
                    showNote = observableShowNote.get();
                }
                if ((dirtyFlags & 0x580L) != 0) {
                    if (showNote) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                showNoteVisibility = showNote ? 0 : 8;
            }
        }

        // All fifteen listener locals start null and are filled only when a presenter exists, so
        // with no presenter the views below lose their listeners.
        AddClickListener addClickListener = null;
        PageFocusChangeListener pageFocusChangeListener = null;
        PageTextWatcher pageTextWatcher = null;
        ClearPageClickListener clearPageClickListener = null;
        PickColorClickListener pickColorClickListener = null;
        ColorPrevClickListener colorPrevClickListener = null;
        ColorNextClickListener colorNextClickListener = null;
        PageDownClickListener pageDownClickListener = null;
        PageUpClickListener pageUpClickListener = null;
        MinusClickListener minusClickListener = null;
        PlusClickListener plusClickListener = null;
        CancelClickListener cancelClickListener = null;
        DeleteClickListener deleteClickListener = null;
        EditClickListener editClickListener = null;
        SaveClickListener saveClickListener = null;

        // Runs for a new presenter (0x200) or invalidateAll (0x400), and only when a presenter
        // exists. Each listener is created once and afterwards only re-pointed, so views keep the
        // same listener objects across presenter changes.
        if (((dirtyFlags & 0x600L) != 0) && (presenter != null)) {
            // the listener objects are cached and rebound to the current presenter
            addClickListener = (((this.mPresenterAddClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterAddClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new AddClickListener()) : this.mPresenterAddClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            pageFocusChangeListener = (((this.mPresenterPageFocusChangeJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPageFocusChangeJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new PageFocusChangeListener()) : this.mPresenterPageFocusChangeJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            pageTextWatcher = (((this.mPresenterPageTextChangedListenerJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPageTextChangedListenerJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new PageTextWatcher()) : this.mPresenterPageTextChangedListenerJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            clearPageClickListener = (((this.mPresenterClearPageJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterClearPageJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new ClearPageClickListener()) : this.mPresenterClearPageJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            pickColorClickListener = (((this.mPresenterPickColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPickColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new PickColorClickListener()) : this.mPresenterPickColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            colorPrevClickListener = (((this.mPresenterPrevColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPrevColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new ColorPrevClickListener()) : this.mPresenterPrevColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            colorNextClickListener = (((this.mPresenterNextColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterNextColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new ColorNextClickListener()) : this.mPresenterNextColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            pageDownClickListener = (((this.mPresenterPageDownJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPageDownJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new PageDownClickListener()) : this.mPresenterPageDownJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            pageUpClickListener = (((this.mPresenterPageUpJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPageUpJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new PageUpClickListener()) : this.mPresenterPageUpJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            minusClickListener = (((this.mPresenterMinusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterMinusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new MinusClickListener()) : this.mPresenterMinusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            plusClickListener = (((this.mPresenterPlusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterPlusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new PlusClickListener()) : this.mPresenterPlusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            cancelClickListener = (((this.mPresenterCancelClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterCancelClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new CancelClickListener()) : this.mPresenterCancelClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            deleteClickListener = (((this.mPresenterDeleteClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterDeleteClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new DeleteClickListener()) : this.mPresenterDeleteClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            editClickListener = (((this.mPresenterEditToggleClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterEditToggleClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new EditClickListener()) : this.mPresenterEditToggleClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
            saveClickListener = (((this.mPresenterSaveClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler == null) ? (this.mPresenterSaveClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler = new SaveClickListener()) : this.mPresenterSaveClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler).setPresenter(presenter));
        }

        // Runs for the same bits even with no presenter, in which case every view below receives
        // null and its earlier listener is removed. Each view gets the listener whose presenter
        // method is named in its class below. For example, closeButton calls openCategorySpinner,
        // saveButton calls clearName, deleteButton calls startMemoVoiceInput and statusImage calls
        // decrementPrice.
        if ((dirtyFlags & 0x600L) != 0) {
            this.closeButton.setOnClickListener(colorNextClickListener);
            this.saveButton.setOnClickListener(pickColorClickListener);
            this.nameInput.setOnFocusChangeListener(pageFocusChangeListener);
            // nameInput's watcher is rebuilt here rather than with the other three inverse
            // watchers, because it combines the presenter's on-change callback with nameWatcher.
            // Installing both in one call keeps the title write-back working whenever the
            // presenter changes or is cleared.
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, pageTextWatcher, (TextViewBindingAdapter.AfterTextChanged) null, this.nameWatcher);
            this.thumbnailImage.setOnClickListener(cancelClickListener);
            this.moveUpButton.setOnClickListener(colorPrevClickListener);
            this.removeButton.setOnClickListener(pageUpClickListener);
            this.deleteButton.setOnClickListener(addClickListener);
            this.moveDownButton.setOnClickListener(clearPageClickListener);
            this.editButton.setOnClickListener(pageDownClickListener);
            this.statusImage.setOnClickListener(plusClickListener);
            this.addButton.setOnClickListener(editClickListener);
            this.subtractButton.setOnClickListener(saveClickListener);
            this.clearButton.setOnClickListener(deleteClickListener);
            this.cancelButton.setOnClickListener(minusClickListener);
        }
        // Text is written only for the field's own bit, a new item or invalidateAll.
        // TextViewBindingAdapter.setText returns early when the view already shows the same text,
        // so the round trip through nameWatcher stops here instead of looping.
        if ((dirtyFlags & 0x502L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, titleText);
        }
        // The flags map to views as follows: showSubtitle to moveUpButton, showNote to
        // deleteButton, showTitle to detailLayout and showSummary to cancelButton.
        if ((dirtyFlags & 0x504L) != 0) {
            this.moveUpButton.setVisibility(showSubtitleVisibility);
        }
        // quantityInput shows item.note, priceInput shows item.summary and memoInput shows
        // item.subtitle; the inverse watchers write each one back to the same field.
        if ((dirtyFlags & 0x510L) != 0) {
            TextViewBindingAdapter.setText(this.quantityInput, noteText);
        }
        // These three watchers are attached only on invalidateAll, which the constructor triggers.
        // They read viewModel each time they fire, so they need no reinstall when the item or
        // presenter changes.
        if ((dirtyFlags & 0x400L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.quantityInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.pageWatcher);
            TextViewBindingAdapter.setTextWatcher(this.priceInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.colorWatcher);
            TextViewBindingAdapter.setTextWatcher(this.memoInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.priceWatcher);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            this.deleteButton.setVisibility(showNoteVisibility);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            this.detailLayout.setVisibility(showTitleVisibility);
        }
        if ((dirtyFlags & 0x540L) != 0) {
            TextViewBindingAdapter.setText(this.priceInput, summaryText);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            TextViewBindingAdapter.setText(this.memoInput, subtitleText);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            this.cancelButton.setVisibility(showSummaryVisibility);
        }
    }

    /**
     * Replaces the flags with 0x400 instead of ORing into them. Since 0x400 is in every mask, the
     * next rebind refreshes all views and reinstalls all listeners, so the pending bits it drops
     * lose nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();

    }
    
    /**
     * True from any setter, invalidation or observable change until executeBindings zeroes the
     * word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Stores the FormState and marks 0x100, so the next rebind re-reads all eight observables and
     * moves their registrations onto the new item. A null item is accepted: all four text inputs
     * get null text and the four visibility-bound views become GONE. Id 25 is the one setVariable
     * routes here.
     */
    public void setItem(FormState Item) {

        this.viewModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Stores the handler and marks 0x200, which only re-points the listeners. Text and visibility
     * blocks are skipped unless other bits are also set. Id 21 is the one setVariable routes here.
     */
    public void setPresenter(InputItemFragment.ClickHandler presenter) {

        this.formState = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * One cached instance per listener class, created on the first rebind that has a presenter and
     * reused afterwards; each keeps the presenter it was last given.
     */
    private AddClickListener mPresenterAddClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private PageFocusChangeListener mPresenterPageFocusChangeJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private PageTextWatcher mPresenterPageTextChangedListenerJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private ClearPageClickListener mPresenterClearPageJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private EditClickListener mPresenterEditToggleClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private DeleteClickListener mPresenterDeleteClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private PlusClickListener mPresenterPlusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private MinusClickListener mPresenterMinusClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private SaveClickListener mPresenterSaveClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private CancelClickListener mPresenterCancelClickJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private PickColorClickListener mPresenterPickColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private PageDownClickListener mPresenterPageDownJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private PageUpClickListener mPresenterPageUpJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private ColorPrevClickListener mPresenterPrevColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;
    private ColorNextClickListener mPresenterNextColorJpCoZalsarioShoppinglistCore2InputItemFragmentClickHandler;

    /**
     * Inverse listener for nameInput, installed together with pageTextWatcher. On each edit it
     * copies the view's text into item.title, reading viewModel at call time so it follows setItem
     * without a reinstall. When item or title is null, the edit is dropped. The set fires
     * onChangeObservableText2 and a rebind that writes the same text back, which setText then
     * skips.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to item.title
            String nameInputValue = TextViewBindingAdapter.getTextString(nameInput);
            FormState pageViewModel = viewModel;
            boolean viewModelNull = pageViewModel != null;
            ObservableField<String> pageViewModelTitleGet = null;
            if (viewModelNull) {
                pageViewModelTitleGet = pageViewModel.title;
            }
            boolean pageViewModelTitleGetJavaLangObjectNull = pageViewModelTitleGet != null;
            if (pageViewModelTitleGetJavaLangObjectNull) {
                pageViewModelTitleGet.set(nameInputValue);
            }
        }
    };
    /**
     * Same pattern for quantityInput into item.note. It is attached with no on-change callback, so
     * only the write-back happens.
     */
    private InverseBindingListener pageWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to item.note
            String memoInputValue = TextViewBindingAdapter.getTextString(quantityInput);
            FormState pageViewModel = viewModel;
            boolean viewModelNull = pageViewModel != null;
            ObservableField<String> pageViewModelTItleGet = null;
            if (viewModelNull) {
                pageViewModelTItleGet = pageViewModel.note;
            }
            boolean pageViewModelTitleGetJavaLangObjectNull = pageViewModelTItleGet != null;
            if (pageViewModelTitleGetJavaLangObjectNull) {
                pageViewModelTItleGet.set(memoInputValue);
            }
        }
    };

    /**
     * Same pattern for priceInput into item.summary; a change re-enters through slot 6.
     */
    private InverseBindingListener colorWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to item.summary
            String colorInputValue = TextViewBindingAdapter.getTextString(priceInput);
            FormState pageViewModel = viewModel;
            boolean viewModelNull = pageViewModel != null;
            ObservableField<String> pageViewModelSummaryGet = null;
            if (viewModelNull) {
                pageViewModelSummaryGet = pageViewModel.summary;
            }
            boolean pageViewModelTitleGetJavaLangObjectNull = pageViewModelSummaryGet != null;
            if (pageViewModelTitleGetJavaLangObjectNull) {
                pageViewModelSummaryGet.set(colorInputValue);
            }
        }
    };

    /**
     * Same pattern for memoInput into item.subtitle; a change re-enters through slot 0.
     */
    private InverseBindingListener priceWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to item.subtitle
            String priceInputValue = TextViewBindingAdapter.getTextString(memoInput);
            FormState pageViewModel = viewModel;
            boolean viewModelNull = pageViewModel != null;
            ObservableField<String> pageViewModelSubtitleGet = null;
            if (viewModelNull) {
                pageViewModelSubtitleGet = pageViewModel.subtitle;
            }
            boolean pageViewModelTitleGetJavaLangObjectNull = pageViewModelSubtitleGet != null;
            if (pageViewModelTitleGetJavaLangObjectNull) {
                pageViewModelSubtitleGet.set(priceInputValue);
            }
        }
    };

    /**
     * Starts as all ones, but field initializers run before the constructor body, and that body's
     * invalidateAll overwrites the value with 0x400 before the first rebind is requested.
     */
    private long mDirtyFlags = -1L;

    /**
     * Forwards nameInput's on-text-changed event, with the adapter's start, before and count
     * values, to presenter.onNameTextChanged.
     */
    public static class PageTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private InputItemFragment.ClickHandler presenter;
        /**
         * Returns this for a non-null handler and null otherwise, so executeBindings can hand the
         * result straight to a view. All fifteen listener classes follow this same rule.
         */
        public PageTextWatcher setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            this.presenter.onNameTextChanged(s, start, before, count);
        }
    }

    /**
     * Passes nameInput focus changes, meaning the view and whether it now has focus, to
     * presenter.onNameFocusChanged.
     */
    public static class PageFocusChangeListener implements View.OnFocusChangeListener {
        private InputItemFragment.ClickHandler presenter;
        public PageFocusChangeListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onFocusChange(View p0, boolean p1) {
            this.presenter.onNameFocusChanged(p0, p1);
        }
    }

    /**
     * Set on deleteButton; passes the clicked view to presenter.startMemoVoiceInput.
     */
    public static class AddClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public AddClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.startMemoVoiceInput(arg0);
        }
    }

    /**
     * Set on moveDownButton; passes the clicked view to presenter.openUnitSpinner.
     */
    public static class ClearPageClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public ClearPageClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.openUnitSpinner(arg0);
        }
    }

    /**
     * Set on saveButton; passes the clicked view to presenter.clearName.
     */
    public static class PickColorClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public PickColorClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.clearName(arg0);
        }
    }

    /**
     * Set on moveUpButton; passes the clicked view to presenter.startItemVoiceInput.
     */
    public static class ColorPrevClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public ColorPrevClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.startItemVoiceInput(arg0);
        }
    }

    /**
     * Set on closeButton; passes the clicked view to presenter.openCategorySpinner.
     */
    public static class ColorNextClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public ColorNextClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.openCategorySpinner(arg0);
        }
    }

    /**
     * Set on editButton; passes the clicked view to presenter.clearPrice.
     */
    public static class PageDownClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public PageDownClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.clearPrice(arg0);
        }
    }

    /**
     * Set on removeButton; passes the clicked view to presenter.clearMemo.
     */
    public static class PageUpClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public PageUpClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.clearMemo(arg0);
        }
    }

    /**
     * Set on cancelButton; passes the clicked view to presenter.startSizeVoiceInput.
     */
    public static class MinusClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public MinusClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.startSizeVoiceInput(arg0);
        }
    }

    /**
     * Set on statusImage; passes the clicked view to presenter.decrementPrice.
     */
    public static class PlusClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public PlusClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.decrementPrice(arg0);
        }
    }

    /**
     * Set on thumbnailImage; passes the clicked view to presenter.showItemHistory.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public CancelClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.showItemHistory(arg0);
        }
    }

    /**
     * Set on subtractButton; passes the clicked view to presenter.showSizeHistory.
     */
    public static class SaveClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public SaveClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.showSizeHistory(arg0);
        }
    }

    /**
     * Set on clearButton; passes the clicked view to presenter.clearSize.
     */
    public static class DeleteClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public DeleteClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.clearSize(arg0);
        }
    }

    /**
     * Set on addButton; passes the clicked view to presenter.incrementPrice.
     */
    public static class EditClickListener implements View.OnClickListener {
        private InputItemFragment.ClickHandler presenter;
        public EditClickListener setPresenter(InputItemFragment.ClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.presenter.incrementPrice(arg0);
        }
    }

}
