/*
 * Binds the recipe layout to a RecipeActivity.RecipeClickHandlers object by attaching five click
 * listeners, each of which forwards to one handler method. setRecipeHandler or invalidateAll sets
 * a dirty bit and schedules a rebind. executeBindings then takes the bits; if 0x2 or 0x4 is
 * present, it points the reused listener instances at the current handler and installs them on
 * five views. A RecipeActivity.RecipeObservables reference is also stored, and a change reported
 * for it sets bit 0x1, which executeBindings does not act on.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.RecipeActivity;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;
import jp.co.zalsario.shoppinglist.core2.viewtool.RoundedImageView;

public class RecipeBindingImpl extends RecipeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 are not listed here; mapBindings fills them from view tags. Those are the
        // click targets whose tags the constructor clears, along with the root.
        sViewsWithIds.put(R.id.recipe_title_textView, 6);
        sViewsWithIds.put(R.id.authorIcon_imageView, 7);
        sViewsWithIds.put(R.id.author_textView, 8);
        sViewsWithIds.put(R.id.host_textView, 9);
        sViewsWithIds.put(R.id.link_url_layout, 10);
        sViewsWithIds.put(R.id.link_url_textView, 11);
        sViewsWithIds.put(R.id.pin_button, 12);
        sViewsWithIds.put(R.id.open_in_new_textView, 13);
        sViewsWithIds.put(R.id.select_page_spinner, 14);
        sViewsWithIds.put(R.id.servings_textView, 15);
        sViewsWithIds.put(R.id.item_recyclerview, 16);
    }
    // views
    private final NestedScrollView scrollView;
    // listeners
    private PinClickListener pinListener;
    private ShareClickListener shareListener;
    private AuthorClickListener authorListener;
    private LinkClickListener linkListener;
    private OpenClickListener openListener;
    // dirty flags: 0x1 fragment handler changed, 0x2 recipe handler set, 0x4 everything invalidated
    private long mDirtyFlags = -1L;

    public RecipeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 slots: 0 is the NestedScrollView root, 1 to 5 are the click targets, and 6 to 16 are
        // the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RecipeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed slot, local field 0, which onFieldChange routes to
        // onFragmentHandlerChanged.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (RoundedImageView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[9]
            , (MyRecyclerView) bindings[16]
            , (FrameLayout) bindings[10]
            , (TextView) bindings[11]
            , (ImageView) bindings[4]
            , (TextView) bindings[13]
            , (ImageView) bindings[12]
            , (TextView) bindings[6]
            , (Spinner) bindings[14]
            , (TextView) bindings[15]
            , (ImageView) bindings[3]
            );
        this.submitButton.setTag(null);
        this.wallpaperImage.setTag(null);
        this.shareIcon.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.openInNewIcon.setTag(null);
        this.wallpaperIcon.setTag(null);
        // After the tags are cleared, setRootTag lets the root view resolve back to this binding.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment, not OR, drops any 0x1 or 0x2 bit; 0x4 alone already passes the 0x6 test
            // in executeBindings, since 0x4 & 0x6 = 4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 25 and 21 route to the two setters. A value of the wrong type fails the cast with
        // ClassCastException, while null passes the cast and is stored.
        if (25 == variableId) {
            setFragmentHandler((RecipeActivity.RecipeObservables) variable);
        }
        else if (21 == variableId) {
            setRecipeHandler((RecipeActivity.RecipeClickHandlers) variable);
        }
        else {
            // Unknown ids report false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler, marks bit 0x2, notifies observers of this binding about property 21 and
     * schedules executeBindings. If the handler is null, the next pass removes all five listeners.
     */
    public void setRecipeHandler(RecipeActivity.RecipeClickHandlers RecipeHandler) {
        this.activityHandler = RecipeHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setFragmentHandler(RecipeActivity.RecipeObservables FragmentHandler) {
        // Only stores the reference: it sets no dirty bit, requests no rebind, and executeBindings
        // never reads this field.
        this.fragmentHandler = FragmentHandler;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot; any other id returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onFragmentHandlerChanged((RecipeActivity.RecipeObservables) object, fieldId);
        }
        return false;
    }
    private boolean onFragmentHandlerChanged(RecipeActivity.RecipeObservables FragmentHandler, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true. Since executeBindings masks with 0x6, 0x1
        // & 0x6 = 0, so this alone changes no view.
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so bits set while binding remain for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the handler once, so every listener in this pass is bound to the same object.
        RecipeActivity.RecipeClickHandlers recipeHandler = activityHandler;
        PinClickListener androidViewViewOnClickListenerPin = null;
        LinkClickListener androidViewViewOnClickListenerLink = null;
        AuthorClickListener androidViewViewOnClickListenerAuthor = null;
        OpenClickListener androidViewViewOnClickListenerOpen = null;
        ShareClickListener androidViewViewOnClickListenerShare = null;

        // Example: after setRecipeHandler the flags hold 0x2, and 0x2 & 0x6 = 2, so the listeners
        // are rebuilt; flags of 0x1 alone skip both blocks.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handler all five locals stay null, and the block below calls
                // setOnClickListener(null), removing any earlier listeners.
                if (recipeHandler != null) {
                    // listener instances are created once and rebound to the current handler
                    androidViewViewOnClickListenerPin = ((pinListener == null) ? (pinListener = new PinClickListener()) : pinListener).bind(recipeHandler);

                    androidViewViewOnClickListenerAuthor = ((authorListener == null) ? (authorListener = new AuthorClickListener()) : authorListener).bind(recipeHandler);

                    androidViewViewOnClickListenerLink = ((linkListener == null) ? (linkListener = new LinkClickListener()) : linkListener).bind(recipeHandler);

                    androidViewViewOnClickListenerOpen = ((openListener == null) ? (openListener = new OpenClickListener()) : openListener).bind(recipeHandler);

                    androidViewViewOnClickListenerShare = ((shareListener == null) ? (shareListener = new ShareClickListener()) : shareListener).bind(recipeHandler);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // As coded, submitButton calls onAddClick, wallpaperImage calls onAutoAddOn, shareIcon
            // calls onAutoAddOff, openInNewIcon calls onOpenUrlClick and wallpaperIcon calls
            // onShareClick.
            this.submitButton.setOnClickListener(androidViewViewOnClickListenerPin);
            this.wallpaperImage.setOnClickListener(androidViewViewOnClickListenerShare);
            this.shareIcon.setOnClickListener(androidViewViewOnClickListenerLink);
            this.openInNewIcon.setOnClickListener(androidViewViewOnClickListenerOpen);
            this.wallpaperIcon.setOnClickListener(androidViewViewOnClickListenerAuthor);
        }
    }
    // Listener Stub Implementations
    public static class PinClickListener implements android.view.View.OnClickListener{
        private RecipeActivity.RecipeClickHandlers handler;

        /**
         * Returns null for a null handler so the caller installs no listener; otherwise it returns
         * this, now pointing at the new handler.
         */
        public PinClickListener bind(RecipeActivity.RecipeClickHandlers handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences handler without a check; executeBindings installs this listener only
            // after binding it to a non-null handler.
            this.handler.onAddClick(arg0);
        }
    }
    public static class ShareClickListener implements android.view.View.OnClickListener{
        private RecipeActivity.RecipeClickHandlers handler;

        /**
         * Same contract as PinClickListener.bind: a null handler yields null, otherwise the same
         * reused instance.
         */
        public ShareClickListener bind(RecipeActivity.RecipeClickHandlers handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and its view to onAutoAddOn.
            this.handler.onAutoAddOn(arg0);
        }
    }
    public static class AuthorClickListener implements android.view.View.OnClickListener{
        private RecipeActivity.RecipeClickHandlers handler;

        public AuthorClickListener bind(RecipeActivity.RecipeClickHandlers handler) {
            this.handler = handler;
            // A null handler yields null, so no listener is attached for it.
            return handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onShareClick.
            this.handler.onShareClick(arg0);
        }
    }
    public static class LinkClickListener implements android.view.View.OnClickListener{
        private RecipeActivity.RecipeClickHandlers handler;

        public LinkClickListener bind(RecipeActivity.RecipeClickHandlers handler) {
            this.handler = handler;
            // Same null rule as the other bind methods.
            return handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onAutoAddOff.
            this.handler.onAutoAddOff(arg0);
        }
    }
    public static class OpenClickListener implements android.view.View.OnClickListener{
        private RecipeActivity.RecipeClickHandlers handler;

        public OpenClickListener bind(RecipeActivity.RecipeClickHandlers handler) {
            this.handler = handler;
            // Same null rule as the other bind methods.
            return handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onOpenUrlClick.
            this.handler.onOpenUrlClick(arg0);
        }
    }
}
