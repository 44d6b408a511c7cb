/*
 * Shows the items of one shopping list in a RecyclerView backed by a SpacerAdapter. Rows can be
 * reordered by drag, selected in a contextual action mode, deleted with an undo snackbar, copied
 * or moved to other lists, and sorted from the options menu. The lifecycle order matters: onAttach
 * casts the host to ItemListListener, onCreate reads the arguments and subscribes to the per-list
 * ItemDTOsViewModel, onCreateView builds the binding, drag helper and adapter, and
 * onActivityCreated picks the layout manager, wires scroll-driven ad positioning and replays a
 * saved selection. The adapter reports taps, long-presses and swipes back through the
 * ItemActionListener methods, and ItemDragCallback reads the shared actionMode field. Item order
 * is committed through renumberAndSave on stop, on state save, before sorting and before bulk
 * deletion.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;
import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.RecyclerListBaseBinding;
import jp.co.zalsario.shoppinglist.core2.data.ListEntry;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase.ItemDisplayMode;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder;
import jp.co.zalsario.shoppinglist.core2.dialog.SimpleListDialogFragment;
import jp.co.zalsario.shoppinglist.core2.list.PageSet;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.prefs.DisplayOptions;
import jp.co.zalsario.shoppinglist.core2.tooltip.SingleTooltipManager;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.viewModel.ItemDTOsViewModel;
import jp.co.zalsario.shoppinglist.core2.viewModel.MainViewModel;
import jp.co.zalsario.shoppinglist.core2.viewModel.TrashItemDTOsViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.TextItem;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;
import jp.co.zalsario.shoppinglist.core2.viewtool.SelectionSet;
import jp.co.zalsario.shoppinglist.core2.viewtool.ViewStyles;
import jp.co.zalsario.shoppinglist.config.AppSettings;

/**
 * The activity and actionMode fields used throughout come from ActionModeFragment. actionMode is
 * assigned when a selection mode starts and reset to null in onDestroyActionMode, and most methods
 * test it for null to tell whether selection mode is on. The adapter calls back into this class
 * through the ItemActionListener methods near the end.
 */
public class ItemListFragment extends ActionModeFragment implements ItemsAdapter.ItemActionListener {

    // 定数
    private static final String ARG_LIST_ID = "0";
    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use these
     * constants, and they only need to be unique within the arguments Bundle.
     */
    private static final String ARG_LIST_INFO = "1";
    private static final String ARG_LIST_STATE = "3";
    /**
     * Keys for the saved-instance-state Bundle, written in onSaveInstanceState and read back in
     * onCreateView and onActivityCreated.
     */
    private static final String PARAM_DELETED_ITEMS = "5";
    private static final String SELECTION_MODE = "10";
    private static final String SELECTION_STATE = "11";
    private static final String DISP_MODE = "12"; // 表示モード

    // 軽量文字列
    private final static byte[] nullArgsMessageBytes = {
        (byte) 229, (byte) 163, (byte) 138, (byte) 156, (byte) 42, (byte) 67, (byte) 253, (byte) 156,
        (byte) 176, (byte) 160, (byte) 155, (byte) 131, (byte) 59, (byte) 67, (byte) 169, (byte) 150,
        (byte) 160, (byte) 238, (byte) 143, (byte) 142, (byte) 44, (byte) 2, (byte) 176, (byte) 155,
        (byte) 177, (byte) 171, (byte) 141, (byte) 207, (byte) 56, (byte) 12, (byte) 175, (byte) 222,
        (byte) 172, (byte) 160, (byte) 140, (byte) 155, (byte) 63, (byte) 13, (byte) 169, (byte) 151,
        (byte) 164, (byte) 186, (byte) 154, (byte) 207, (byte) 18, (byte) 10, (byte) 174, (byte) 138,
        (byte) 140, (byte) 186, (byte) 154, (byte) 129, (byte) 45, (byte) 37, (byte) 175, (byte) 159,
        (byte) 162, (byte) 163, (byte) 154, (byte) 129, (byte) 42 };
    /**
     * This array and the one above it are turned into text through XorStrings.decode only when an
     * exception message is built, in onAttach and onCreate respectively.
     */
    private final static byte[] errorMessageBytes = {
        (byte) 229, (byte) 163, (byte) 138, (byte) 156, (byte) 42, (byte) 67, (byte) 180, (byte) 147,
        (byte) 181, (byte) 162, (byte) 154, (byte) 130, (byte) 59, (byte) 13, (byte) 169, (byte) 222,
        (byte) 138, (byte) 160, (byte) 185, (byte) 157, (byte) 63, (byte) 4, (byte) 176, (byte) 155,
        (byte) 171, (byte) 186, (byte) 182, (byte) 129, (byte) 42, (byte) 6, (byte) 175, (byte) 159,
        (byte) 166, (byte) 186, (byte) 150, (byte) 128, (byte) 48, (byte) 47, (byte) 180, (byte) 141,
        (byte) 177, (byte) 171, (byte) 145, (byte) 138, (byte) 44 };

    // 変数
    private int listId;
    /**
     * Record of the list this page shows, unpacked from the arguments in onCreate. Its id keys the
     * storage calls and transfers, and its getSortIndex value is what getItemCount returns for the
     * bit test against 4 that gates grid mode and menu choices.
     */
    private ShoppingList3 listInfo;
    /**
     * Display state handed in through newInstance and kept from the arguments.
     */
    private DisplayOptions listState;
    /**
     * Host activity cast in onAttach and released in onDetach; most uses dereference it without a
     * null check, so those paths run only while the fragment is attached.
     */
    private ItemListListener callbacks;
    /**
     * Colour label dialog currently shown, or null; onPause dismisses it so it does not outlive
     * the visible page.
     */
    private SpectrumDialog colorDialog; // Handle to dialog when showing
    /**
     * Counts long-presses since the current action mode started. onCreateActionMode resets it to 0
     * and onItemLongClick increments it afterwards, so a fresh mode sits at 1 and each further
     * long-press adds one. onMove looks for the value 1 to detect a drag that directly follows the
     * long-press that opened the mode.
     */
    private int actionModeDepth;
    /**
     * Position of the long-press that opened the latest action mode.
     */
    private int pendingPosition;
    /**
     * Activity-scoped model shared with the other pages; supplies the item display mode used
     * whenever items are loaded and drawn.
     */
    private MainViewModel mainViewModel;
    /**
     * Per-list model stored under the list id as key. It holds the item DTOs, grid flag, draw
     * requests, tooltip step and sort keys for this page.
     */
    private ItemDTOsViewModel itemsViewModel;
    private TrashItemDTOsViewModel trashViewModel;
    /**
     * Preferences wrapper created in onCreate; read for auto-sorting of checked items, the
     * always-visible trash option and the pending scroll target.
     */
    private AppPreferences settings;
    /**
     * Drag behaviour attached through itemTouchHelper. applyLayout changes its allowed directions,
     * and onDestroyActionMode asks it whether a drag is running.
     */
    private ItemDragCallback dragCallback;
    /**
     * Chooses grid over linear layout. It is taken from the view model only when bit 4 of
     * getItemCount() is set, so other pages stay linear.
     */
    private boolean isGridLayout = false;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Resting card elevation, put back on the dragged view in clearView after ItemDragCallback
     * raised it; 0 before Lollipop.
     */
    private float elevation;
    /**
     * Display rotation captured in onCreate; applyLayout uses it to pick 3 or 5 grid columns.
     */
    private int displayRotation;
    /**
     * Ad container looked up only for ad types 101 and 103; for other types it stays null when
     * passed to fadeViewByScroll.
     */
    private View adLayoutView;
    /**
     * Last value computed by computeScrollOffset in updateAdPosition. It starts at 0, so isAtTop
     * reports true until the first update, and it keeps its old value when the computation returns
     * the Integer.MIN_VALUE sentinel.
     */
    private int targetOffset;
    /**
     * Correction added in computeScrollOffset. It stays 0 unless the background type is 1, where
     * it becomes minus a quarter of the footer height.
     */
    private int initialOffset;
    /**
     * Last deleted set, kept for undo; saved across recreation under PARAM_DELETED_ITEMS and
     * restored in onCreateView.
     */
    private PageSet deletedItems;
    /**
     * App bar of the hosting activity, found in onCreateView. It belongs to the activity, so any
     * listener added to it must be removed when this view goes away.
     */
    private AppBarLayout appBarLayout;
    /**
     * Reference kept only so onDestroyView can unregister the listener from the activity's app
     * bar.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Grid and linear toggle entries captured by updateMenu. setGridMode and setLinearMode flip
     * their visibility, so the menu must have been created before those run.
     */
    private MenuItem gridMenuItem;
    private MenuItem linearMenuItem;
    private RecyclerListBaseBinding binding;
    private MyRecyclerView recyclerView;
    private SpacerAdapter adapter;
    /**
     * Set when selection mode ends while a drag is running; clearView then re-notifies every row
     * once the drop finishes, and onPrepareActionMode clears it.
     */
    private boolean needsRefresh;
    private View rootView;
    /**
     * Tooltip helper bound to the RecyclerView. It is created in onCreateView and set to null in
     * onDestroyView, which is why attachListener checks it first.
     */
    private SingleTooltipManager tapTracker;

    /**
     * 呼び出し
     * @param itemId item id
     * @param listName list name
     * @param listState list status
     * @return page fragment
     */
    public static ItemListFragment newInstance(int itemId, ShoppingList3 listName, DisplayOptions listState) {
        ItemListFragment fragment = new ItemListFragment();
        // The values go into the arguments Bundle so the system hands the same list id, record and
        // state back when it recreates the fragment; onCreate throws if the arguments are missing.
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LIST_ID, itemId);
        bundle.putParcelable(ARG_LIST_INFO, listName);
        bundle.putParcelable(ARG_LIST_STATE, listState);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 初期処理
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By now onCreate and onCreateView have run, so the adapter, RecyclerView, dragCallback
        // and app bar exist; applyLayout depends on all of them.
        applyLayout(this.displayRotation, adapter);

        // アダプタをフラグメントのアクティビティと紐づけ
        this.adapter.attachActivity(activity);

        // フッタスペーサを設定する
        this.adapter.setSpacerHeight(AdManager.getInstance().getFooterHeight());

        // ドラッグ時のカードビューのElevationを起動時に一度だけ記録
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Recorded once here. clearView restores this value on the dragged card, while
            // ItemDragCallback uses its own raised elevation during the drag.
            this.elevation = getResources().getDimension(R.dimen.cardview_default_elevation);
        } else {
            this.elevation = 0f;
        }

        // リサイクラービューのスクロールイベントにフッタの位置調整処理を設定する
        int adPosition = AppSettings.getInstance().getAdType();
        // Only ad types 101 and 103 get an ad view to move; for any other type adLayoutView
        // remains null.
        if (adPosition == 101 || adPosition == 103) {
            adLayoutView = activity.findViewById(R.id.adLayout);
        }
        // The whole branch is installed only for background type 1: touch forwarding to the wall
        // layout, the app bar offset listener and the scroll listener. For other types,
        // updateAdPosition never runs from scrolling.
        if (AppSettings.getInstance().getBackgroundType() == 1) {
            this.initialOffset = 0;
            // Example: a footer height of 200 gives an initialOffset of -50. Integer division
            // drops the remainder, so 202 also gives -50.
            this.initialOffset -= (AdManager.getInstance().getFooterHeight() / 4);

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                // Looked up once when the listener is created, from the activity's views.
                FrameLayout wallLayout = (FrameLayout) activity.findViewById(R.id.wall_layout);

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches reach the wall layout only while the list counts as at the top, that
                    // is, while targetOffset is zero or below.
                    if (isAtTop()) {
                        // Forward touch event to the wall layout
                        int wallTop = getAbsoluteTop(wallLayout);
                        int listTop = getAbsoluteTop(v);
                        // The event is copied so the original that reaches the RecyclerView keeps
                        // its own coordinates. Example: with the list top at 300 and the wall top
                        // at 100, the copy is shifted down by 200, so a tap at y 10 in the list
                        // becomes y 210 in the wall layout.
                        MotionEvent newEvent = MotionEvent.obtain(event);
                        newEvent.offsetLocation(0, listTop - wallTop);
                        wallLayout.dispatchTouchEvent(newEvent);
                    }

                    // Returning false leaves the event unconsumed, so the RecyclerView still
                    // handles it and scrolling keeps working alongside the forwarding.
                    return false;
                }
            });

            appBarLayout.addOnOffsetChangedListener(offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // アクティブな画面以外
                    if (!isAdded() || !matchesCurrentId(getRecordId())) {
                        // The app bar belongs to the activity, so every page registered on it is
                        // called. A page that is not added, or whose record id fails
                        // matchesCurrentId, skips the work.
                        return;
                    }

                    // 配置調整
                    updateAdPosition(recyclerView);

                    // リストの表示位置を確認
                    if (targetOffset != Integer.MIN_VALUE) {
                        // 一番上
                        if (isAtTop()) {
                            // At the top the ads are resumed, anywhere below they are paused;
                            // isAtTop reads the targetOffset that updateAdPosition has just
                            // refreshed.
                            AdManager.getInstance().resumeAdsIfNeeded();
                        // 一番上では無い
                        } else {
                            AdManager.getInstance().pauseAdsIfNeeded();
                        }
                    }
                }
            });

            // Mirrors the app bar listener for list scrolling, with the same current-page check
            // but without the isAdded test.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // アクティブな画面
                    if (matchesCurrentId(getRecordId())) {
                        // 配置調整
                        updateAdPosition(recyclerView);

                        // リストの表示位置を確認
                        if (targetOffset != Integer.MIN_VALUE) {
                            // 一番上
                            if (isAtTop()) {
                                AdManager.getInstance().resumeAdsIfNeeded();
                                // 一番上では無い
                            } else {
                                AdManager.getInstance().pauseAdsIfNeeded();
                            }
                        }
                    }
                }
            });

            // One initial positioning, so the ad is placed before the first scroll or offset event
            // arrives.
            updateAdPosition(recyclerView);
        }

        // 選択状態を復元
        boolean selectionMode = false;
        SelectionSet savedSet = null;
        // Saved state exists only on recreation. The selection keys are written only when
        // something was selected, and getBoolean yields false for a missing key, so selection mode
        // is skipped otherwise.
        if (savedInstanceState != null) {
            // 選択モードを復元
            selectionMode = savedInstanceState.getBoolean(SELECTION_MODE);

            // 選択状態を復元
            savedSet = savedInstanceState.getParcelable(SELECTION_STATE);

            // レイアウトモードを復元
            this.adapter.setGridMode(this.isGridLayout);
        }

        // 選択状態であれば選択モードを開始する
        if (selectionMode) {
            // アクションモードを開始する
            ActionModeCallback callback = new ActionModeCallback();
            // startSupportActionMode calls ActionModeCallback.onCreateActionMode and
            // onPrepareActionMode, which put the adapter into select mode; the returned mode is
            // stored here as well.
            actionMode = ((AppCompatActivity) activity).startSupportActionMode(callback);

            // 選択を再現する
            adapter.clearSelectionAndNotify();
            // After clearing, each saved position is toggled only when its current state differs
            // from the saved one. Example: saved {2: true, 5: false} on a cleared adapter toggles
            // position 2 and leaves 5 alone.
            if (savedSet != null) {
                for (int i = 0; i < savedSet.size(); i++) {
                    boolean isSelected = savedSet.valueAt(i);
                    if (adapter.isSelected(savedSet.keyAt(i)) != isSelected) {
                        adapter.toggleSelection(savedSet.keyAt(i));
                    }
                }
            }

            // 選択件数を表示する
            updateActionModeTitle(activity, actionMode, adapter.getSelectedCount());
        }

        // ダイアログの参照を初期化する
        this.colorDialog = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ItemListListener. Otherwise the ClassCastException is rethrown
        // with the host's text followed by a decoded message.
        try {
            callbacks = (ItemListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + XorStrings.decode(errorMessageBytes));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Rotation is read once here; applyLayout later uses this stored value rather than
        // querying the display again.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        this.displayRotation = display.getRotation();

        // create member variables
        this.settings = new AppPreferences(activity);

        // fill in member fields
        Bundle args = getArguments();
        // Missing arguments fail at once, because listInfo and listState are needed by almost
        // every later step.
        if (args == null) {
            throw new ClassCastException(getActivity().toString() + XorStrings.decode(nullArgsMessageBytes));
        }

        // 引数を設定する
        this.listId = args.getInt(ARG_LIST_ID);
        this.listInfo = args.getParcelable(ARG_LIST_INFO);
        this.listState = args.getParcelable(ARG_LIST_STATE);
        // Activity scope means this instance is shared with every page and with the host.
        this.mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Using the list id as the key gives each list its own ItemDTOsViewModel within the
        // activity; two fragments for the same list id would share one.
        this.itemsViewModel = ViewModelProviders.of(getActivity()).get(Integer.toString(this.listId), ItemDTOsViewModel.class);
        // LiveData delivers to this observer only while the fragment is at least started, which is
        // after onCreateView has built the adapter and RecyclerView. A change rebuilds the adapter
        // with the new grid flag, reapplies the layout manager and asks for a redraw.
        this.itemsViewModel.getGridLayoutMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean gridMode) {
                // リストページのみ
                if ((getItemCount() & 4) != 0) {
                    isGridLayout = gridMode.booleanValue();
                    adapter = createAdapter(recyclerView, itemTouchHelper, gridMode.booleanValue());
                    applyLayout(displayRotation, adapter);
                    adapter.attachActivity(activity);

                    // 再描画を要求する
                    itemsViewModel.requestDraw(1);
                }
            }
        });
        this.itemsViewModel.setLoadDispMode(this.mainViewModel.getItemDispMode());
        // Draw requests: 0 means none, -1 reloads the adapter settings and then the items, and 1
        // only reloads the items. Any other value is consumed without effect.
        this.itemsViewModel.getDrawRequest().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 要求がない場合は何もしない
                if (integer.intValue() == 0) {
                    return;
                }
                switch (integer.intValue()) {
                    case -1:
                        adapter.reloadSettings();
                        adapter.setDisplayMode(mainViewModel.getItemDispMode());
                        adapter.setItems(
                            itemsViewModel.getItemDTOs(
                                listInfo.getId(),
                                listInfo.getSortIndex(),
                                mainViewModel.getItemDispMode()
                            )
                        );
                        break;
                    case 1:
                        adapter.setDisplayMode(mainViewModel.getItemDispMode());
                        adapter.setItems(
                            itemsViewModel.getItemDTOs(
                                listInfo.getId(),
                                listInfo.getSortIndex(),
                                mainViewModel.getItemDispMode()
                            )
                        );
                        break;
                    default:
                        break;
                }
                // The request is reset to 0 after handling, so a value delivered to the observer
                // again later does not redraw a second time.
                itemsViewModel.requestDraw(0);
            }
        });
        // Tooltip steps are one-shot: a non-null step is handled and then cleared to null, so
        // redelivery does nothing. Only TAP_ITEM shows a tooltip.
        this.itemsViewModel.getTooltip().observe(this, new Observer<SingleTooltipManager.SingleTooltipStep>() {
            @Override
            public void onChanged(SingleTooltipManager.SingleTooltipStep step) {
                if (step != null) {
                    switch (step) {
                        case TAP_ITEM:
                            attachListener(SingleTooltipManager.SingleTooltipStep.TAP_ITEM);
                            break;
                        default:
                            break;
                    }
                    itemsViewModel.setTooltip((SingleTooltipManager.SingleTooltipStep)null);
                }
            }
        });
        // The same activity-scoped instance that refreshData fetches again; used to reload the
        // trash after an undo.
        this.trashViewModel = ViewModelProviders.of(getActivity()).get(TrashItemDTOsViewModel.class);

        // リストページのみグリッド/リスト表示が選択可能
        if ((getItemCount() & 4) != 0) {
            // Read before onCreateView so createAdapter starts in the stored layout; pages without
            // bit 4 keep the linear default.
            this.isGridLayout = itemsViewModel.isGridLayoutMode();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // updateMenu has to run after inflation, since it looks up the layout and sort entries in
        // this menu.
        inflater.inflate(R.menu.list_items, menu);

        // メニューを初期化する
        updateMenu(menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 画面状態を復元する
        if (savedInstanceState != null) {
            // The undo set survives recreation here; selection state is restored later, in
            // onActivityCreated.
            this.deletedItems = savedInstanceState.getParcelable(PARAM_DELETED_ITEMS);
        }

        // Inflate the layout
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_list, container, false);
        // The empty-page text is handed to the layout binding as a TextItem.
        binding.setVariable(25, new TextItem(getString(R.string.page_list_empty)));

        // Initializes the list item RecyclerView.
        this.rootView = binding.contentFrame;
        this.appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar_main);
        this.recyclerView = binding.recyclerView;
        // The RecyclerView shows the empty text view in place of the list when there are no items.
        this.recyclerView.setEmptyView(binding.emptyText);

        // 行入れ替え用ヘルパーの初期化
        dragCallback = new ItemDragCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        // isGridLayout already holds the view model's value from onCreate.
        this.adapter = createAdapter(recyclerView, itemTouchHelper, isGridLayout);

        // create member variables
        this.tapTracker = new SingleTooltipManager(activity, this.recyclerView);

        // reset old state
        this.needsRefresh = false;

        // Return the fragment view/layout
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // destroy member variables
        this.tapTracker = null;
        // The listener is registered only for background type 1, so it may be null here.
        if (this.offsetListener != null) {
            this.appBarLayout.removeOnOffsetChangedListener(this.offsetListener);
            this.offsetListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // dettach member variables
        this.callbacks = null;
        super.onDetach();
    }

    // オプションメニュー押下
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu choice dismisses the tap tooltip and shows the adapter's edit hint before
        // dispatching.
        this.tapTracker.dismiss(SingleTooltipManager.SingleTooltipStep.TAP_ITEM);
        this.adapter.showEditHint();
        switch (item.getItemId()) {
            case R.id.action_grid_layout:
                // The grid and linear switches only update the view model and menu visibility; the
                // gridLayoutMode observer in onCreate rebuilds the adapter.
                return setGridMode(item);
            case R.id.action_linear_layout:
                return setLinearMode(item);
            case R.id.action_sortItemByName:
                return sortByName(item);
            case R.id.action_sortItemByCompleted:
                return sortByCompleted(item);
            case R.id.action_sortItemByColorLabel:
                return sortByColorLabel(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is dropped as well, so a later pause does not dismiss the same dialog
        // again.
        if (this.colorDialog != null) {
            // 表示中のダイアログを閉じる
            this.colorDialog.dismiss();
            this.colorDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 選択中のアイテムへスクロールする
        long itemId = this.settings.getMainSelectedItemId();
        // A pending scroll target is stored in settings as an item id and a page id, with -1
        // meaning none. Only the page whose list id matches acts on it.
        long itemIdsPage = this.settings.getMainSelectedItemIdsPage();
        if (itemId != -1 && this.listInfo.getId() == itemIdsPage) {
            // runOnUiThread runs the task at once when called on the main thread, which onResume
            // is. The settings are cleared before scrolling, so the jump happens only once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    settings.setMainSelectedItemId(-1);
                    settings.setMainSelectedItemIdsPage(-1);
                    scrollToItem(itemId);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 復元状態を保存する
        outState.putParcelable(PARAM_DELETED_ITEMS, this.deletedItems);

        // アイテムが選択されている場合は選択状態を保存する
        if (adapter.getSelectedCount() > 0) {
            // Selection is saved only when at least one item is selected; SELECTION_MODE records
            // whether the action mode was open at that moment.
            outState.putBoolean(SELECTION_MODE, actionMode != null);
            outState.putParcelable(SELECTION_STATE, adapter.getSelectionSet());
        }

        // 表示モード
        outState.putString(DISP_MODE, adapter.getDisplayMode().name());

        // 順番をコミットしておく
        this.itemsViewModel.renumberAndSave();
    }

    /**
     * Order is committed here and in onSaveInstanceState, so moves made by dragging reach storage
     * whichever of the two runs.
     */
    @Override
    public void onStop() {
        // 順番をコミットしておく
        this.itemsViewModel.renumberAndSave();
        super.onStop();
    }

    /**
     * 選択されたアイテムを削除してアクションモードを終了する
     */
    public void showCopyDialogAndClose() {
        // An empty selection leaves the action mode open. Otherwise the selected items are deleted
        // with an undo snackbar and the mode is finished.
        if (adapter.getSelectionSet().size() == 0) {
            // 選択されたアイテムがない場合は何もしない
            return;
        }

        deleteSelectedItems(getContext());

        finishActionMode();
    }

    public void clearSelection() {
        // The adapter is null before onCreateView, so a call that early is ignored.
        if (this.adapter != null) {
            adapter.clearSelectionAndNotify();
        }
    }

    /**
     * Host contract checked in onAttach. The layout managers also use onScrollDown and onScrollUp
     * to report overscroll, and onListUpdated fires for each drag move step.
     */
    public interface ItemListListener {
        void onListUpdated(long listId);
        void onItemsSaved(long listId, PageSet itemSet);
        void onItemRemoved(int position);
        void onActionModeStateChanged(ActionMode actionMode, int sortType);
        void onActionModeChanged(ActionMode actionMode);
        void onSelectionCleared();
        void onScrollDown();
        void onScrollUp();
    }

    /**
     * Drives drag reordering. It raises and tints the card while dragging, moves rows in the
     * adapter on each step and restores the look on drop. Its dragging flag tells
     * onDestroyActionMode whether selection mode ended in the middle of a drag.
     */
    public class ItemDragCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * Raised elevation and tint applied while dragging; baseElevation stays 0 before Lollipop.
         */
        private float baseElevation = 0f;
        private int baseColor;
        /**
         * True once onMove has run for the current drag; cleared when a drag starts and again in
         * clearView.
         */
        private boolean dragging = false;
        /**
         * Adapter position where the latest drag began.
         */
        private int lastPosition = -1;

        public ItemDragCallback(int dragDirs) {
            // Zero swipe directions means ItemTouchHelper never starts a swipe from this callback.
            super(dragDirs, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // ドラッグ時のカードビューのElevationを起動時に一度だけ記録
                this.baseElevation = getResources().getDimension(R.dimen.cardview_ripple_effect_elevation);
            }
            // ドラッグ中の背景色
            this.baseColor = ViewStyles.getColor2(getContext(), R.color.colorBaseViewDragging);
            this.dragging = false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction) {
            viewHolder.getAdapterPosition();
        }

        /**
         * Long-press starts a drag only in the normal display mode.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // 通常表示以外は長押しを無効化する
            return adapter.getDisplayMode() == ItemDisplayMode.ITEM_DISP_MODE_NORMAL;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only the start of a drag matters here. On release, ItemTouchHelper reports the idle
            // state with a null holder, and clearView handles that end.
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || viewHolder == null) {
                return;
            }

            // ドラッグ時状態を初期化
            this.dragging = false;
            // Reset before the isAdded check, so even a drag on a detached page starts from a
            // known state.
            this.lastPosition = viewHolder.getAdapterPosition();

            if (!isAdded()) {
                // アタッチされてない場合は何もしない
                return;
            }

            // ViewHolderの場合
            if (viewHolder instanceof ItemsAdapter.BaseViewHolder) {
                ItemsAdapter.BaseViewHolder holder = (ItemsAdapter.BaseViewHolder) viewHolder;
                View view = holder.baseView;
                if (view == null) {
                    // When a holder has no base view, an analytics event with a fixed code is sent
                    // in place of the styling.
                    sendEvent(activity, "INTERNAL ERR", "LIF_E4_159");
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // ドラッグ時はElevationを上げる
                    view.setElevation(this.baseElevation);
                }
                // Only holders of type BaseViewHolder are styled; other types send an analytics
                // event.
                ViewStyles.setCardOrBackgroundColor(view, this.baseColor);

            // ビューホルダーが未設定の場合
            } else {
                sendEvent(activity, "INTERNAL ERR", "LIF_E1_159");
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // ドロップ不許可
            if (!(recyclerView.getAdapter() instanceof SpacerAdapter)) {
                // Moves are refused unless the RecyclerView holds a SpacerAdapter, the only type
                // whose moveItem this code calls.
                return false;
            }

            SpacerAdapter adapter = ((SpacerAdapter) recyclerView.getAdapter());

            // 移動するポジションを取得
            int startPosition = source.getAdapterPosition();
            // Positions are read from the holders rather than stored, because earlier steps of the
            // same drag have already moved rows.
            int targetPosition = target.getAdapterPosition();

            // ドラッグ時状態を記録
            this.dragging = true;

            // アクションモード開始直後のドラッグでは選択モードを終了する
            if (actionModeDepth == 1 && !adapter.isTouchActive()) {
                // 他のアイテムを選択していない
                if (adapter.getSelectedCount() == 1) {
                    // 選択モードを終了
                    if (isSelectionMode()) {
                        // Reached when actionModeDepth is 1, adapter.isTouchActive() is false and
                        // exactly one item is selected, so the drag follows straight on the
                        // long-press that opened the mode. Example: a long-press on row 4 opens
                        // the mode with depth 1 and one selection; dragging now ends the mode, so
                        // the gesture acts as a reorder.
                        finishActionMode2();

                        // 完了/未完了ボタンを再び有効化する
                        View checkBox = source.itemView.findViewById(R.id.completed_checkBox);
                        // The completed checkbox of the dragged row is enabled again once
                        // selection mode is left.
                        if (checkBox != null) {
                            checkBox.setEnabled(true);
                        }
                    }
                }
            }

            // 並び替え可否を確認
            if (!adapter.isValidPair(startPosition, targetPosition)) {
                // When isValidPair rejects the two positions, returning false keeps the row where
                // it is for this step.
                return false;
            }

            // 移動先ポジションの追加
            ((SpacerAdapter) recyclerView.getAdapter()).setNotifyLocked(true);
            ((SpacerAdapter) recyclerView.getAdapter()).moveItem(startPosition, targetPosition);
            // onMove runs for each position the row crosses, so the host hears onListUpdated once
            // per step, not once per drop.
            callbacks.onListUpdated(listInfo.getId());
            // Returning true tells ItemTouchHelper that the adapter has moved the row.
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // ドロップ不許可
            if (!(recyclerView.getAdapter() instanceof SpacerAdapter)) {
                // Same guard as in onMove: no adapter work without a SpacerAdapter.
                return;
            }

            SpacerAdapter adapter = ((SpacerAdapter) recyclerView.getAdapter());
            if (this.dragging) {
                this.dragging = false;
            }
            // Touch state is cleared and queued changes applied before any notification, so the
            // refresh below reflects the final order.
            adapter.clearTouch();
            // Applies the group changes the drop queued (GroupItemsAdapter.moveItem).
            adapter.applyPendingChanges();

            // 未更新の通知を実行しておく
            if (!adapter.isBinding()) {
                // The notification is skipped while the adapter reports it is binding, because
                // RecyclerView throws if data changes are notified while it computes a layout.
                adapter.notifyDataSetChanged();
            }

            // Styling needs resources and a context, so a detached page stops here after the
            // adapter work.
            if (!isAdded()) {
                // アタッチされてない場合は実行しない
                return;
            }

            // ViewHolderの場合
            if (viewHolder instanceof ItemsAdapter.BaseViewHolder) {
                ItemsAdapter.BaseViewHolder holder = (ItemsAdapter.BaseViewHolder) viewHolder;
                View view = holder.baseView;
                if (view == null) {
                    sendEvent(activity, "INTERNAL ERR", "LIF_E0_159");
                    return;
                }

                // Elevation always returns to the recorded resting value. The background colour is
                // restored only outside selection mode; inside it, the highlight follows the
                // holder's checked state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // ドラッグ時はElevationを上げるのでもとに戻す
                    view.setElevation(elevation);
                }
                // 選択していない場合のみ色を戻す
                if (actionMode == null) {
                    // 背景を戻す
                    ViewStyles.setCardOrBackgroundColor(
                        view,
                        ViewStyles.getColor2(
                            getContext(),
                            R.color.colorBaseView
                        )
                    );

                    // For a plain item row, every position is refreshed when selection mode ended
                    // during the drag, with each notify skipped while the adapter is binding.
                    if (viewHolder instanceof ItemsAdapter.ItemViewHolder) {
                        // 選択状態が変更された場合は描画を更新する
                        if (needsRefresh) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (!adapter.isBinding()) {
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    } else if (viewHolder instanceof ItemsAdapter.RecipeViewHolder) {
                        // A recipe row also gets its image undimmed and, in grid mode, its drag
                        // handle hidden before the same refresh.
                        ItemsAdapter.RecipeViewHolder vh = (ItemsAdapter.RecipeViewHolder) viewHolder;

                        // 画像を戻す
                        ViewStyles.clearDimming((ImageView) vh.itemView.findViewById(R.id.imageView));

                        // ドラッグハンドルを非表示にする
                        if (isDragEnabled()) {
                            View dragImageView = vh.itemView.findViewById(R.id.drag_handle);
                            dragImageView.setVisibility(View.GONE);
                        }

                        // 選択状態が変更された場合は描画を更新する
                        if (needsRefresh) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (!adapter.isBinding()) {
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                // アクションモード中の場合
                } else {
                    // ハイライトを設定する
                    holder.setHighlighted(holder.isChecked());
                }
            }
        }

        /**
         * Read by onDestroyActionMode to tell a mode ended by dragging from other endings.
         */
        public boolean isDragging() {
            return this.dragging;
        }
    }

    /**
     * Grid layout manager that reports scroll requests it could not fully consume. Example: dy 50
     * with only 20 consumed leaves 30, so onScrollDown fires. dy -40 with -10 consumed leaves -30,
     * so onScrollUp fires. A fully consumed scroll fires neither.
     */
    static class ScrollAwareGridLayoutManager extends GridLayoutManager {
        private boolean scrollEnabled = true;
        /**
         * Listener given at construction; applyLayout passes the fragment's callbacks, so the host
         * receives the overscroll events.
         */
        ItemListListener scrollListener;

        public ScrollAwareGridLayoutManager(Context context, ItemListListener listener, int spanCount) {
            super(context, spanCount);
            this.scrollListener = listener;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
        {
            int scrollRange = super.scrollVerticallyBy(dy, recycler, state);
            int overScroll = dy - scrollRange;

            if (overScroll > 0) {
                // 下スクロールに伴う上ツールバーの非表示
                scrollListener.onScrollDown();
            } else if (overScroll < 0) {
                // 上スクロールに伴う上ツールバーの表示
                scrollListener.onScrollUp();
            }

            return scrollRange;
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling is always reported as possible, whatever the orientation, so
            // RecyclerView keeps passing vertical drags to scrollVerticallyBy.
            return true;
        }
    }

    /**
     * Linear counterpart of ScrollAwareGridLayoutManager, with the same overscroll reporting.
     */
    static class ScrollAwareLinearLayoutManager extends LinearLayoutManager {
        private boolean scrollEnabled = true;
        ItemListListener scrollListener;

        public ScrollAwareLinearLayoutManager(Context context, ItemListListener listener) {
            super(context);
            this.scrollListener = listener;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
        {
            int scrollRange = super.scrollVerticallyBy(dy, recycler, state);
            int overScroll = dy - scrollRange;

            if (overScroll > 0) {
                // 下スクロールに伴う上ツールバーの非表示
                scrollListener.onScrollDown();
            } else if (overScroll < 0) {
                // 上スクロールに伴う上ツールバーの表示
                scrollListener.onScrollUp();
            }

            return scrollRange;
        }

        @Override
        public boolean canScrollVertically() {
            return true;
        }
    }

    private void deleteCompletedItem(final Context context, final int position) {
        // The set returned by removeItem replaces deletedItems, so only the latest deletion can be
        // undone.
        this.deletedItems = this.adapter.removeItem(context, position);

        // A null result skips both the selection reset and the snackbar.
        if (this.deletedItems != null) {
            // Clear selection
            this.callbacks.onSelectionCleared();

            // 表示中の場合に復元可能表示
            if (this.isAdded()) {
                Resources res = activity.getResources();
                // The undo action reads the deletedItems field when tapped, not a copy taken now,
                // so a later deletion changes what it restores.
                Snackbar.make(rootView, res.getString(R.string.delete_complete_item_message), Snackbar.LENGTH_LONG)
                    .setAction(
                        res.getString(R.string.undo),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isAdded()) {
                                    // 削除したアイテムを復元する
                                    restoreItems(getContext(), deletedItems, false);

                                    // Clear selection
                                    callbacks.onSelectionCleared();
                                }
                            }
                        }
                    )
                    .addCallback(
                        new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                            }
                        }
                    )
                    .show();
            }
        }
    }

    /**
     * A null context or a null set makes this a no-op; isDefaultColor is passed straight to the
     * adapter.
     */
    private void restoreItems(final Context context, final PageSet deletedItems, boolean isDefaultColor) {
        // 再表示する
        if (context == null) {
            return;
        } else if (deletedItems == null) {
            return;
        }
        this.adapter.restoreItems(context, deletedItems, isDefaultColor);
    }

    /**
     * Adds the list's screen top to the distance between the end of the scrollable content and the
     * current scroll position. Example: top 300, range 2000 and offset 500 give 1800.
     */
    private static int computeAdjustedScroll(RecyclerView recyclerView, int verticalOffset) {
        return verticalOffset +
            recyclerView.computeVerticalScrollRange() -
            recyclerView.computeVerticalScrollOffset();
    }

    /**
     * Footer height minus the difference between the bottom gap and the scroll delta; it returns
     * Integer.MIN_VALUE when the RecyclerView has no bottom yet. Example: footer 200, gap 1850 and
     * delta 3000 give 200 - (1850 - 3000) = 1350.
     */
    private int computeOffsetFromTop(
        RecyclerView recyclerView,
        int verticalOffset,
        int maxRange,
        int offset
    ) {
        int correctedBottom = AdManager.getInstance().getFooterHeight();
        int bottomGap = computeBottomGap(recyclerView, verticalOffset, maxRange, offset);
        if (bottomGap == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        int offsetDelta = computeScrollDelta(recyclerView, verticalOffset);

        return correctedBottom - (bottomGap - offsetDelta);
    }

    /**
     * Gap between the RecyclerView bottom and the app bar scroll range, corrected by the list's
     * screen top and the app bar's current top. Example: top 200, app bar top 0, bottom 1800 and
     * range 150 give 1850. A bottom of 0 means no layout yet, and Integer.MIN_VALUE is returned as
     * a sentinel.
     */
    private int computeBottomGap(
        RecyclerView recyclerView,
        int verticalOffset,
        int maxRange,
        int offset
    ) {
        int height = recyclerView.getBottom();

        int bottomGap = (verticalOffset - offset + recyclerView.getBottom() - maxRange);
        if (height == 0) {
            return Integer.MIN_VALUE;
        }

        return bottomGap;
    }

    /**
     * The same sum as computeAdjustedScroll, less the footer height. Example: top 200, range 3000,
     * offset 0 and footer 200 give 3000.
     */
    private int computeScrollDelta(RecyclerView recyclerView, int verticalOffset) {
        return verticalOffset +
            recyclerView.computeVerticalScrollRange() -
            recyclerView.computeVerticalScrollOffset() -
            AdManager.getInstance().getFooterHeight();
    }

    /**
     * Turns the content position into the value stored in targetOffset, whose sign decides
     * isAtTop. Example: adjusted scroll 3200, base offset -50 and bottom gap 1850 give 1300, so
     * the list is not at the top.
     */
    private int computeScrollOffset(
        RecyclerView recyclerView,
        int verticalOffset,
        int maxRange,
        int offset,
        int baseOffset
    ) {
        int computedOffset = computeAdjustedScroll(recyclerView, verticalOffset);

        int bottomGap = computeBottomGap(recyclerView, verticalOffset, maxRange, offset);
        if (bottomGap == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }

        // スクロール位置をスクリーン座標に補正
        return computedOffset + baseOffset - bottomGap;
    }

    // 画面位置を調整する
    private void updateAdPosition(RecyclerView recyclerView) {
        // Ad positioning applies only to layout type 1001; other layouts return before any
        // measurement.
        if (AppSettings.getInstance().getLayoutType() != 1001) {
            return;
        }

        // 動的な画面位置に対応する計算できるようにしておく
        int listTop = getAbsoluteTop(recyclerView);
        // maxRange is how far the app bar can collapse. alternateOffset equals the app bar's top,
        // since a view's height is its bottom minus its top, and it turns negative as the bar
        // scrolls away.
        int maxRange = appBarLayout.getTotalScrollRange();
        int alternateOffset = appBarLayout.getBottom() - appBarLayout.getHeight();

        // リストの表示位置を記録する
        int scrollOffset = computeScrollOffset(
            recyclerView,
            listTop,
            maxRange,
            alternateOffset,
            initialOffset
        );
        // The sentinel means the RecyclerView is not laid out yet; targetOffset keeps its previous
        // value and the ad is not moved.
        if (scrollOffset == Integer.MIN_VALUE) {
            return;
        }
        // Stored before the second computation, so the listeners' isAtTop check sees the fresh
        // value even if the next step stops early.
        targetOffset = scrollOffset;

        // 表示座標を補正する
        int offset = computeOffsetFromTop(
            recyclerView,
            listTop,
            maxRange,
            alternateOffset
        );
        // Integer.MIN_VALUE here comes from the same bottom check as above; otherwise the offset
        // is handed to fadeViewByScroll to place the ad.
        if (offset == Integer.MIN_VALUE) {
            return;
        }

        // 広告表示位置を調整
        AdManager.getInstance().fadeViewByScroll(adLayoutView, offset);
    }

    /**
     * The tracker comes from the application object, so the host's Application must be an
     * AnalyticsApplication or the cast throws.
     */
    private static Tracker getTracker(Activity activity) {

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) activity.getApplication();
        return application.getTracker();
    }


    private static void sendEvent(Activity activity, String category, String action) {
        // Nothing is sent when the app setting disables analytics, and a null tracker also sends
        // nothing.
        if (!AppSettings.getInstance().isAnalyticsEnabled()) {
            return;
        }
        Tracker tracker = getTracker(activity);
        if (tracker != null) {
            tracker
                .send(
                    new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .build()
                );
        }
    }

    /**
     * Only the URL's authority is sent as the category, so path and query stay out of the event; a
     * string that URL cannot parse sends nothing.
     */
    private static void sendUrlEvent(Activity activity, String urlString, String action) {
        if (!AppSettings.getInstance().isAnalyticsEnabled()) {
            return;
        }

        // Check valid URL
        try {
            URL url = new URL(urlString);

            // Send URL as event category
            Tracker tracker = getTracker(activity);
            if (tracker != null) {
                tracker
                    .send(
                        new HitBuilders.EventBuilder()
                            .setCategory(url.getAuthority())
                            .setAction(action)
                            .build()
                    );
            }
        } catch (MalformedURLException ex) {
        }
    }

    // 選択されたアイテムを削除する
    private void deleteSelectedItems(final Context context) {
        // Deletes every selected row from storage and from the adapter, keeping each row with its
        // original position for undo.
        final List<Integer> positions = this.adapter.getSelectedPositions();
        final List<Integer> removed = new ArrayList<>();
        final List<Long> dbIds = new ArrayList<>();
        final SparseArray<ListEntry> entries = new SparseArray<>();
        // The positions are walked from the end. With an ascending list such as [1, 4], removed
        // becomes [4, 1], and removing 4 first leaves position 1 pointing at the same row.
        for (int index = positions.size() - 1; index >= 0; index--) {
            int position = positions.get(index);
            final ListItem listItem = this.adapter.getItem(position);
            // Positions without an item are skipped: they are neither deleted nor recorded.
            if (listItem != null) {
                // 削除対象と復元情報を記録する
                removed.add(position);
                dbIds.add(listItem.getItem().getItemId());
                // entries is keyed by the original position, so a restore can put each row back
                // where it was.
                entries.append(position, new ListEntry(position, listItem));
            }
        }
        // Storage rows are deleted by item id in one call before the adapter rows are removed.
        ShoppingStore.deleteItemsById(this.activity, dbIds.toArray(new Long[0]));
        for (final int position: removed) {
            this.adapter.removeItem(context, position);
        }

        // 削除完了を表示する
        final PageSet deleted = new PageSet(3, entries);
        // showDeletedSnackbar stores the set for undo and tells the host.
        showDeletedSnackbar(deleted);
    }

    // 削除完了のスナックバー表示
    private void showDeletedSnackbar(PageSet deletedItemSet) {
        // Replaces any earlier undo set; the host is told only while the fragment is attached.
        this.deletedItems = deletedItemSet;
        if (this.deletedItems != null) {
            if (isAdded()) {
                // リストの更新を反映させる
                this.callbacks.onItemsSaved(this.listInfo.getId(), deletedItemSet);

                // スナックバー表示
                Snackbar.make(
                    rootView,
                    getString(R.string.delete_complete_item_message),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(
                        getString(R.string.undo),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Undo restores the current deletedItems field and reports that
                                // set to the host through onItemsSaved again.
                                if (isAdded()) {
                                    // 削除したアイテムを復元する
                                    restoreItems(getContext(), deletedItems, false);

                                    // リスナーへ通知する
                                    callbacks.onItemsSaved(listInfo.getId(), deletedItems);
                                }
                            }
                        }
                    )
                    .addCallback(
                        new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                            }
                        }
                    )
                    .show();
            }
        }
    }

    // 部分選択の件数表示を変更する
    private static void updateActionModeTitle(
        Context context, ActionMode actionMode, int count
    ) {
        // Without an open action mode there is no title to set; the title is just the selected
        // count as a number.
        if (actionMode == null) {
            return;
        }

        // 選択件数を設定する
        actionMode.setTitle(Integer.toString(count));
    }

    /**
     * Returns true when nothing is selected or the dialog opened, and false only when no other
     * list can receive the copy.
     */
    public boolean showCopyDialog() {
        if (adapter.getSelectionSet().size() == 0) {
            // 選択されたアイテムがない場合は何もしない
            return true;
        }

        // 現在のリストの状態に応じて表示できる複製先を表示する
        ArrayList<ShoppingList3> records = ShoppingStore.loadPagesOfType(activity, listInfo.getSortIndex());

        // 複製先が自分自身にならないように除外する
        if ((this.listInfo.getSortIndex() & 4) != 0) {
            // For a copy, the current list is removed from the targets only when bit 4 of its sort
            // index is set; showMoveDialog always removes it.
            ShoppingList3 matched = null;
            for (ShoppingList3 record: records) {
                if (record.getId() == this.listInfo.getId()) {
                    matched = record;
                    break;
                }
            }
            if (matched != null) {
                // 現在のリストを除外する
                records.remove(matched);
            }
        }

        // 複製先がない場合はエラーにする
        if (records.size() == 0) {
            return false;
        }
        // Names and ids are built from the same records, so index i in both lists refers to the
        // same list.
        ArrayList<String> items = ShoppingList3.namesOf(records);
        ArrayList<Long> targets = ShoppingList3.idsOf(records);
        // The "copy" tag matches the sequence string that onItemTransfer checks.
        SimpleListDialogFragment.showWithTitleRes(
            getFragmentManager(),
            ShoppingListBaseActivity.REQUEST_COPY,
            R.string.title_item_copy,
            R.string.alert_dialog_cancel,
            items,
            "copy",
            targets
        );
        return true;
    }

    /**
     * Same outcome rules as showCopyDialog, but the current list is always excluded from the
     * targets.
     */
    public boolean showMoveDialog() {
        if (adapter.getSelectionSet().size() == 0) {
            // 選択されたアイテムがない場合は何もしない
            return true;
        }

        // 現在のリストの状態に応じて表示できる移動先を表示する
        ArrayList<ShoppingList3> records = ShoppingStore.loadPagesOfType(activity, this.listInfo.getSortIndex());

        // 移動先が自分自身にならないように除外する
        ShoppingList3 matched = null;
        for (ShoppingList3 record: records) {
            if (record.getId() == this.listInfo.getId()) {
                matched = record;
                break;
            }
        }
        if (matched != null) {
            // 現在のリストを除外する
            records.remove(matched);
        }

        // 移動先がない場合はエラーにする
        if (records.size() == 0) {
            return false;
        }
        ArrayList<String> items = ShoppingList3.namesOf(records);
        ArrayList<Long> targets = ShoppingList3.idsOf(records);
        // The "move" tag matches the sequence string tested in onItemTransfer.
        SimpleListDialogFragment.showWithTitleRes(
            getFragmentManager(),
            ShoppingListBaseActivity.REQUEST_MOVE,
            R.string.title_item_move,
            R.string.alert_dialog_cancel,
            items,
            "move",
            targets
        );
        return true;
    }

    // チェック済みアイテムを削除する
    public void refreshData() {
        // 順番をコミットしておく
        this.itemsViewModel.renumberAndSave();

        // 削除しつつ復元情報を取得する
        final SparseArray<ListEntry> oldItems = loadItems(this.activity);

        // ゴミ箱も更新する
        if (this.settings.isTrashBoxDisplayAlways()) {
            // By this point the order has been committed and the checked items removed through
            // loadItems, whose entries feed the undo below. The trash reload runs only when the
            // trash is set to be always displayed.
            TrashItemDTOsViewModel viewModel = ViewModelProviders.of(getActivity()).get(TrashItemDTOsViewModel.class);
            viewModel.triggerReload();
        }

        // 復元可能表示
        Snackbar.make(rootView, getString(R.string.delete_complete_item_message), Snackbar.LENGTH_LONG)
            .setAction(
                getString(R.string.undo),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAdded()) {
                            // アイテムを復元する
                            PageSet restored = new PageSet(3, oldItems);
                            // Undo builds the restore set from the entries captured when the items
                            // were removed, then reloads the trash and the item DTOs.
                            adapter.restoreItems(getContext(), restored, false);

                            // ゴミ箱も更新する
                            if (settings.isTrashBoxDisplayAlways()) {
                                // The same activity-scoped instance as the one reloaded above,
                                // reached through the field.
                                trashViewModel.triggerReload();
                            }

                            // アイテムを再読み込みする
                            itemsViewModel.refreshItemDTOs();
                        }
                    }
                }
            )
            .show();
    }

    // チェック済みアイテムを一括削除する
    public SparseArray<ListEntry> loadItems(final Context context) {
        // アイテムを削除しつつ復元情報を生成する
        return this.adapter.removeCheckedItems(context);
    }

    // 選択されたアイテムを他のリストに複製/移動する
    public void onItemTransfer(final Context context, final String sequence, final long listId) {
        // Routes a dialog result: "copy" copies and "move" moves the current selection into
        // listId, passing the target's item count. Any other sequence returns without ending the
        // action mode. A listId of -1, or an id with no stored list, transfers nothing but still
        // ends the mode.
        if ("copy".equals(sequence)) {
            if (listId != -1) {
                ShoppingList3 record = ShoppingStore.loadPage(getContext(), listId);
                if (record != null) {
                    // 別のリストへ選択されたアイテムを複製する
                    this.adapter.copySelectedItems(context, record.getItemCount(), listId, this.adapter.getSelectionSet());
                }
            }
        } else {
            if (!"move".equals(sequence)) {
                return;
            }
            if (listId != -1) {
                ShoppingList3 record = ShoppingStore.loadPage(getContext(), listId);
                if (record != null) {
                    // 別のリストへ選択されたアイテムを移動する
                    this.adapter.moveSelectedItems(context, record.getItemCount(), listId, this.adapter.getSelectionSet());
                }
            }
        }

        // アクションモードを終了する
        finishActionMode();
    }

    /**
     * Callbacks for the selection ActionMode.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onActionItemClicked(
            ActionMode actionMode,
            MenuItem menuItem
        ) {
            // Action item clicks are consumed without any work here.
            return true;
        }

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            // 選択件数を表示する
            updateActionModeTitle(activity, mode, adapter.getSelectedCount());

            // startSupportActionMode calls this before onItemLongClick increments the counter, so the
            // first tap leaves actionModeDepth at 1.
            actionModeDepth = 0;

            return true;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            // Cleared first, so isSelectionMode and the null checks see the mode as gone before
            // the posted work runs.
            actionMode = null;

            // Handle on UI thread for animation and layout changes
            activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // ドラッグ中の場合は選択をリセットし、ドラッグ終了後に描画を更新する
                        if (dragCallback.isDragging() ) {
                            // Ending in the middle of a drag only resets the selection and defers
                            // the redraw to clearView through needsRefresh, leaving the dragged
                            // rows alone.
                            adapter.resetSelection();
                            needsRefresh = true;
                        // Must be another type of destroy event, so reset everything and deselect
                        } else {
                            // Otherwise select mode is turned off and the items refreshed. If the
                            // adapter is binding, an analytics event is sent and the selection is
                            // reset in place of the refresh.
                            adapter.setSelectMode(false);

                            // 未更新の通知を実行しておく
                            if (!adapter.isBinding()) {
                                adapter.refreshItems();
                            } else {
                                sendEvent(activity, "INTERNAL ERR", "LIF_E3_159");

                                // 選択状態を初期化する
                                adapter.resetSelection();
                            }
                        }

                        // リスナーへ通知する
                        callbacks.onActionModeChanged(actionMode);
                    }
                }
            );
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Stores the mode here as well, because onItemLongClick does not keep the result of
            // startSupportActionMode.
            ItemListFragment.this.actionMode = actionMode;
            // A new mode cancels any redraw deferred from an earlier drag.
            needsRefresh = false;

            // アダプタのアクションモードを開始する
            adapter.setSelectMode(true);
            // Rows are refreshed so they draw in select mode; the host is then told the mode and
            // this list's sort index.
            adapter.refreshItems();

            // リスナーへ通知する
            callbacks.onActionModeStateChanged(ItemListFragment.this.actionMode, listInfo.getSortIndex());
            return true;
        }
    }

    /**
     * Selects or deselects, as one group, all rows whose getQuantity shares a bit with
     * checkedMask. It returns false when no row matches, or when all matching rows were selected
     * and are now cleared, and true when missing ones were added. Example: matching rows 0, 2 and
     * 3 with only 2 selected selects 0 and 3 and returns true; a second call deselects all three
     * and returns false.
     */
    private boolean toggleCompletedItems(int checkedMask) {
        // 件数を集計する
        int length = adapter.getItemCount();
        int checkedItems = 0, uncheckedItems = 0;

        // 対象アイテムの選択状態を集計する
        for (int i = 0; i < length; i++) {
            ListItem item = adapter.getItem(i);
            if (item != null && (item.getQuantity() & checkedMask) != 0) {
                if (adapter.isSelected(i)) {
                    checkedItems++;
                } else {
                    uncheckedItems++;
                }
            }
        }

        // 対象アイテムがない場合は処理しない
        if (checkedItems == 0 && uncheckedItems == 0) {
            return false;
        }

        // 対象アイテムがすべて選択されていた場合はすべて選択解除する
        if (uncheckedItems == 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ListItem item = adapter.getItem(i);
                if (item != null && (item.getQuantity() & checkedMask) != 0) {
                    // Each toggled row is also reported to the host through onItemRemoved with its
                    // position.
                    if (adapter.isSelected(i)) {
                        // 選択状態の解除
                        adapter.toggleSelection(i);

                        // リスナーへ通知する
                        callbacks.onItemRemoved(i);
                    }
                }
            }
            return false;

        // 未選択がある場合はすべて選択する
        } else {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ListItem item = adapter.getItem(i);
                if (item != null && (item.getQuantity() & checkedMask) != 0) {
                    if (!adapter.isSelected(i)) {
                        // 選択状態の追加
                        adapter.toggleSelection(i);

                        // リスナーへ通知する
                        callbacks.onItemRemoved(i);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Linear search from the top. It scrolls to the first row with the item id and does nothing if
     * no row matches or the adapter is not built yet.
     */
    public void scrollToItem(long itemId) {
        if (this.adapter == null) {
            return;
        }

        // Scroll to item
        for (int i = 0; i < this.adapter.getItemCount(); i++) {
            if (this.adapter.getItem(i).getItem().getItemId() == itemId) {
                // scroll to matched position
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    // メニューの表示状態を設定する
    private void updateMenu(Menu menu) {
        // Pages with bit 4 of getItemCount set show the layout switch that leads away from the
        // current mode, plus name sort. Other pages hide the layout switch, show colour-label
        // sort, and offer completed sort only when auto-sorting of checked items is off.
        if ((getItemCount() & 4) != 0) {
            // リストページのみグリッド/リスト表示を切り替えられる
            gridMenuItem = menu.findItem(R.id.action_grid_layout);
            linearMenuItem = menu.findItem(R.id.action_linear_layout);
            if (isGridLayout) {
                gridMenuItem.setVisible(false);
                linearMenuItem.setVisible(true);
            } else {
                gridMenuItem.setVisible(true);
                linearMenuItem.setVisible(false);
            }
            menu.findItem(R.id.action_sortItemByName).setVisible(true);
            menu.findItem(R.id.action_sortItemByCompleted).setVisible(false);
            menu.findItem(R.id.action_sortItemByColorLabel).setVisible(false);
        } else {
            gridMenuItem = menu.findItem(R.id.action_grid_layout);
            linearMenuItem = menu.findItem(R.id.action_linear_layout);
            gridMenuItem.setVisible(false);
            linearMenuItem.setVisible(false);
            if (settings.isAutoSortCheckedItem()) {
                menu.findItem(R.id.action_sortItemByName).setVisible(true);
                menu.findItem(R.id.action_sortItemByCompleted).setVisible(false);
            } else {
                menu.findItem(R.id.action_sortItemByName).setVisible(true);
                menu.findItem(R.id.action_sortItemByCompleted).setVisible(true);
            }
            menu.findItem(R.id.action_sortItemByColorLabel).setVisible(true);
        }
    }

    /**
     * The view model change reaches the gridLayoutMode observer in onCreate, which rebuilds the
     * adapter; here only the menu entries are swapped.
     */
    private boolean setGridMode(MenuItem item) {
        this.itemsViewModel.setGridLayoutMode(true);
        item.setVisible(false);
        linearMenuItem.setVisible(true);
        return true;
    }

    private boolean setLinearMode(MenuItem item) {
        this.itemsViewModel.setGridLayoutMode(false);
        item.setVisible(false);
        gridMenuItem.setVisible(true);
        return true;
    }

    /**
     * The sort keys are set, the current order committed, the items reloaded in that order, and
     * then the keys replaced with an empty SortList, so the key list is in force only for this
     * reload. Name order is followed by completion when auto-sorting of checked items is on.
     */
    private boolean sortByName(MenuItem item) {
        // 名前順
        SortList list = new SortList();
        list.add(SortOrder.ALPHA);
        if (settings.isAutoSortCheckedItem()) {
            list.add(SortOrder.COMPLETE);
        }
        this.itemsViewModel.setSortKeyList(list)
            .renumberAndSave()
            .refreshItemDTOs()
            .setSortKeyList(new SortList());

        return true;
    }

    /**
     * Completion order only, applied with the same set, commit, reload and clear sequence as
     * sortByName.
     */
    private boolean sortByCompleted(MenuItem item) {
        // 完了状態順
        SortList list = new SortList();
        list.add(SortOrder.COMPLETE);
        this.itemsViewModel.setSortKeyList(list)
            .renumberAndSave()
            .refreshItemDTOs()
            .setSortKeyList(new SortList());

        return true;
    }

    /**
     * Colour label order, with completion as a second key when auto-sorting of checked items is
     * on.
     */
    private boolean sortByColorLabel(MenuItem item) {
        // カラーラベルの色順
        SortList list = new SortList();
        list.add(SortOrder.COLOR_LABEL);
        if (settings.isAutoSortCheckedItem()) {
            list.add(SortOrder.COMPLETE);
        }
        this.itemsViewModel.setSortKeyList(list)
            .renumberAndSave()
            .refreshItemDTOs()
            .setSortKeyList(new SortList());

        return true;
    }

    /**
     * Opens a colour picker preselected with the colour for the item's current quantity value. A
     * positive choice stores that colour's index as the item's quantity, both in the model and in
     * storage, and redraws the row. A colour not found in the list is stored as index 0.
     */
    private void showColorLabelDialog(int position) {
        ListItem item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }

        // ダイアログを表示する
        int quantity = item.getItem().getQuantity();
        int selectedColor = ColorLabels.resolveColor(getContext(), quantity);
        this.colorDialog = new SpectrumDialog
            .Builder(getContext())
            .setTitle(R.string.title_color_label_select_dialog)
            .setColors(ColorLabels.getAllColors(getContext()))
            .setSelectedColor(selectedColor)
            .setOutlineWidth(2)
            .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(boolean positiveResult, int color) {
                    if (positiveResult) {
                        // アイテムのカラーラベルを変更する
                        int id = ColorLabels.findColorIndex(getContext(), color);
                        if (id == -1) {
                            id = 0;
                        }
                        item.getItem().setQuantity(id);

                        // DBに永続化する
                        ShoppingStore.setItemQuantity(activity, item.getItem().getItemId(), id);

                        // 表示を更新する
                        adapter.notifyItemChanged(position);
                    }
                }
            })
            .build();
        // Kept in colorDialog so onPause can dismiss it.
        this.colorDialog.show(getFragmentManager(), "label_dialog");
    }

    /**
     * Opens the item's model string as a web page when it is non-empty. The analytics event is
     * sent first, and when no app can handle the intent the tap does nothing.
     */
    @Override
    public void onItemTap(int position) {
        // カードタップ
        String url = this.adapter.getItem(position).getItem().getModel();
        if (url != null && !url.isEmpty()) {
            // アナリティクスへ送信する
            sendUrlEvent(activity, url, getString(R.string.analytics_recipe_url_open_main));

            // Open url
            Uri webpage = Uri.parse(url);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, webpage));
            } catch (ActivityNotFoundException ex) {
            }
        }
    }

    // リストの状態が変更された場合の処理
    public void applyLayoutToList() {
        // Re-runs ad positioning after the list has changed state.
        updateAdPosition(this.recyclerView);
    }

    // リストの状態が変更された場合の処理
    public void applyLayout(int displayRotation, SpacerAdapter adapter)
    {
        // Grid mode uses 3 columns, or 5 when the display was rotated 90 or 270 degrees, and
        // allows dragging in all four directions; linear mode allows up and down only. Each call
        // installs a fresh layout manager and notifies the whole adapter.
        if (this.isGridLayout)
        {
            int columns = 3;
            switch (displayRotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    columns = 5;
                    break;
            }

            ScrollAwareGridLayoutManager layoutManager = new ScrollAwareGridLayoutManager(activity, callbacks, columns);

            recyclerView.setLayoutManager(layoutManager);
            adapter.setGridMode(this.isGridLayout);
            adapter.notifyDataSetChanged();

            this.dragCallback.setDefaultDragDirs(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
        else
        {
            ScrollAwareLinearLayoutManager layoutManager = new ScrollAwareLinearLayoutManager(activity, callbacks);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setGridMode(this.isGridLayout);
            adapter.notifyDataSetChanged();

            this.dragCallback.setDefaultDragDirs(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }
    }

    /**
     * Builds and installs a new adapter for the current list, sort keys and display mode; the
     * holder mode depends on auto-sorting of checked items. The fragment registers itself as
     * listener, and the new adapter replaces any previous one on the RecyclerView.
     */
    public SpacerAdapter createAdapter(
        MyRecyclerView recyclerView,
        ItemTouchHelper itemTouchHelper,
        boolean isGridLayout
    ) {
        final int holderMode;
        if (this.settings.isAutoSortCheckedItem()) {
            holderMode = 33554432;
        } else {
            holderMode = 1;
        }

        android.content.Context fragmentContext;
        // getContext must be non-null here, so this runs only between attach and detach; the
        // adapter itself receives the application context.
        fragmentContext = getContext();

        // アダプタを生成する
        final SortList sortList = this.itemsViewModel.getSortKeyListValue();
        SpacerAdapter adapter = new SpacerAdapter(
            fragmentContext.getApplicationContext(),
            this.listInfo,
            sortList,
            itemTouchHelper,
            isGridLayout,
            holderMode
        );
        adapter.setSpacerVisible(true);
        adapter.setDisplayMode(this.mainViewModel.getItemDispMode());
        adapter.setItems(
            this.itemsViewModel.getItemDTOs(
                this.listInfo.getId(),
                this.listInfo.getSortIndex(),
                this.mainViewModel.getItemDispMode()
            )
        );
        adapter.setListener(this);

        // リサイクラービューにアダプタを設定する
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    // 以降はItemsAdapterのリスナ実装
    @Override
    public void onItemExpand(int position) {
        // 完了済みアイテムの位置へ移動する
        moveCompletedItem(position);
    }

    /**
     * The selected flag is inverted to give the new checked state. Storage is updated first, and
     * the in-memory item changes only when at least one row was affected; the return value tells
     * the adapter whether the change took effect.
     */
    @Override
    public boolean onItemSelect(int position, boolean selected) {
        // 現在のアイテムを取得する
        ListItem senderItem = this.adapter.getItem(position);

        // アイテムIDを取得する
        long itemId = senderItem.getItem().getItemId();

        // 完了状態を変更する(値が反転する)
        boolean checked = !selected;

        // 完了状態を保存する
        int affected = ShoppingStore.updateCheckedState(
            getContext(),
            itemId,
            checked
        );
        if (affected > 0) {
            // 状態の更新を反映させる
            senderItem.getItem().setArchived(checked);
            return true;
        }
        return false;
    }

    /**
     * With auto-sorting on, the target is the last position up to getLastPosition whose entry has
     * quantity 1 and an unchecked item, with the scan stopping at the first checked one; otherwise
     * it is getLastPosition. Example: positions 0 to 3 have quantity 1 and position 2 is checked,
     * so a row at 5 moves to 1. A null item aborts. With no unchecked entry before it, offset
     * stays at position and nothing moves.
     */
    private void moveCompletedItem(int position) {
        // 移動先の位置を調べる
        int offset;
        if (this.settings.isAutoSortCheckedItem()) {
            int itemIndex = adapter.getLastPosition();
            offset = position;

            // 完了済みの手前の位置を調べる
            for (int i = 0; i <= itemIndex && i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).getQuantity() == 1) {
                    // 完了済みを確認する
                    ShoppingItem2 item = adapter.getItem(i).getItem();
                    if (item == null) {
                        return;
                    }
                    if (item.isChecked()) {
                        break;
                    }

                    // 位置を保持する
                    offset = i;
                }
            }
        } else {
            offset = adapter.getLastPosition();
        }

        // すでに移動先の場合は何もしない
        if (position == offset) {
            return;
        }

        // 並び替え可否を確認
        if (!adapter.isValidPair(position, offset)) {
            return;
        }

        // 移動先の位置へ移動する
        adapter.moveItem(position, offset);
    }

    @Override
    public void onItemEdit(int position) {
        // アイテム編集画面を開く
        openEditItem(position);
    }

    /**
     * Opens the editor for the row's item with the list name, the row position and the list's
     * getItemCount value; the request code comes from a resource integer.
     */
    private void openEditItem(int position) {
        ListItem item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        String listName = this.listInfo.getName();
        int listSortType = this.listInfo.getItemCount();
        Intent intent = EditItemActivity.Launcher.newEditIntent(
            this.activity, listName, item.getItem(), position, listSortType
        );
        startActivityForResult(
            intent,
            getResources().getInteger(R.integer.REQUEST_CODE_EDITITEMACTIVITY)
        );
    }

    /**
     * Moves the row to the position given by the adapter's getExtraCount, through moveItem below.
     */
    @Override
    public void onItemRemoved(int position) {
        // 指定位置へ移動する
        moveItem(position);
    }

    @Override
    public void onItemSwiped(int position) {
        // カラーラベル編集ダイアログを表示する
        showColorLabelDialog(position);
    }

    /**
     * Returns the list's sort index, which the bit tests against 4 read; with no list record it
     * returns 1, which has that bit clear.
     */
    @Override
    public int getItemCount() {
        if (this.listInfo != null) {
            return this.listInfo.getSortIndex();
        } else {
            return 1;
        }
    }

    /**
     * Returns -1 when there is no list record.
     */
    @Override
    public long getRecordId() {
        if (this.listInfo != null) {
            return this.listInfo.getId();
        } else {
            return -1L;
        }
    }

    /**
     * The first long-press starts the action mode, and its onCreateActionMode resets
     * actionModeDepth before the increment here, leaving it at 1; the pressed row becomes the only
     * selection. Later long-presses while the mode is open only clear the touch, raise the depth
     * and return false, so the adapter handles them as ordinary selection.
     */
    @Override
    public boolean onItemLongClick(int position, ListItem listItem) {
        if (this.actionMode != null) {
            // 選択モード中の場合は通常の選択処理として扱う
            this.adapter.clearTouch();
            this.actionModeDepth++;
            return false;
        }

        // アクションモードを開始したらそのアイテムを選択したことにする
        ActionModeCallback callback = new ActionModeCallback();
        ((AppCompatActivity) this.activity).startSupportActionMode(callback);
        this.actionModeDepth++;

        // 前回のタップ位置を記録する
        this.pendingPosition = position;

        // 選択を解除する
        this.adapter.clearSelectionAndNotify();

        // タッチしたものを選択する
        this.adapter.toggleSelection(position);

        // 選択件数を表示する
        updateActionModeTitle(activity, this.actionMode, this.adapter.getSelectedCount());
        return true;
    }

    /**
     * During selection mode, an empty selection ends the mode and returns. Otherwise the title
     * count is updated. Outside the mode, or with items still selected, the host gets
     * onItemRemoved.
     */
    @Override
    public void onItemChanged(int position, ListItem listItem) {
        // 選択済み(選択モード)の場合は表示状態を更新する
        if (this.actionMode != null) {
            if (this.adapter.getSelectedCount() == 0) {
                this.adapter.clearTouch();
                finishActionMode2();
                return;
            }

            // 選択件数を表示する
            updateActionModeTitle(activity, this.actionMode, this.adapter.getSelectedCount());
        }

        // 次の処理を呼び出す
        this.callbacks.onItemRemoved(position);
    }

    // 削除したアイテムを復元する
    @Override
    public void onRestoreItems(PageSet pageSet) {
        restoreItems(getContext(), pageSet, false);
    }

    // ツールヒントを表示する
    public void attachListener(SingleTooltipManager.SingleTooltipStep tapItem) {
        // Ignored once the view is destroyed, since tapTracker is then null.
        if (this.tapTracker == null) {
            return;
        }
        this.tapTracker.show(tapItem);
    }

    /**
     * A checked row is deleted on its own, with its own undo snackbar.
     */
    @Override
    public void onItemChecked(int position) {
        // アイテムを削除する
        deleteCompletedItem(getContext(), position);
    }

    /**
     * Bulk removal of all checked rows, with order committed first and undo offered.
     */
    @Override
    public void onDeleteCheckedItems() {
        // チェック済みアイテムを削除する
        refreshData();
    }

    public boolean isSelectionMode() {
        return (this.actionMode != null);
    }

    // アクションモードを終了させる
    public void finishActionMode2() {
        // Finishing leads to onDestroyActionMode, which clears actionMode.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    // すべてのアイテムの選択状態を切り替える
    public void resetSelection() {
        // 16777215 has the low 24 bits set, so every row whose getQuantity is non-zero in those
        // bits joins the group toggle; the title then shows the new count.
        toggleCompletedItems(16777215);
        updateActionModeTitle(activity, this.actionMode, this.adapter.getSelectedCount());
    }

    /**
     * The record's getItemCount value, or 0 without a record.
     */
    public int getListSortType() {
        if (this.listInfo != null) {
            return this.listInfo.getItemCount();
        } else {
            return 0;
        }
    }

    /**
     * Empty string without a record.
     */
    public String getListName() {
        if (this.listInfo != null) {
            return this.listInfo.getName();
        } else {
            return "";
        }
    }

    /**
     * Follows the adapter's grid mode; false before the adapter exists.
     */
    public boolean isDragEnabled() {
        return this.adapter == null ? false : this.adapter.isGridMode();
    }

    /**
     * Does nothing when the row is already at the target or isValidPair rejects the pair.
     */
    private void moveItem(int position) {
        int targetPosition = this.adapter.getExtraCount();
        if (position == targetPosition) {
            // すでに移動先の場合は何もしない
            return;
        }

        // 並び替え可否を確認
        if (!this.adapter.isValidPair(position, targetPosition)) {
            return;
        }

        // 移動先の位置へ移動する
        this.adapter.moveItem(position, targetPosition);
    }

    public SpacerAdapter getItemAdapter() {
        return this.adapter;
    }

    /**
     * Zero or below counts as the top; since targetOffset starts at 0, the list is at the top
     * until the first update.
     */
    private boolean isAtTop() {
        return targetOffset <= 0;
    }

    private int getAbsoluteTop(View view) {
        // Sums getTop up the parent chain until reaching a view whose parent is the root view.
        // Example: a view 20 below its parent, which sits 100 below the root, gives 120. Each
        // parent on the way is cast to View.
        return view.getParent() == view.getRootView() ? view.getTop() : (view.getTop() + getAbsoluteTop((View) view.getParent()));
    }
}
