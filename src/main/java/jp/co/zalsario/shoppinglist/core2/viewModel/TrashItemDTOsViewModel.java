/*
 * Holds the trash screen's state as LiveData fields that are created lazily: the listed items, the
 * sort key, a help flag, items kept for undo, the current tooltip id, and two counters that
 * observers watch as reload and delete-forever signals. Every getter and setter creates its field
 * on first use, so callers can observe a field before anything is set. The item list comes from
 * ShoppingStore, filtered by the current sort key, which falls back to a TRASHED sort when none is
 * set. clearTrash wipes the store, empties the list and turns help off.
 */
package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder;
import jp.co.zalsario.shoppinglist.core2.tooltip.TrashboxTooltips;

/**
 * Viewモデル
 * ゴミ箱アクティビティ用モデルクラスです。
 */

@SuppressWarnings("ConstantConditions")
public final class TrashItemDTOsViewModel extends AndroidViewModel {

    //表示リストデータ
    private MutableLiveData<List<ListItem>> trashItemDTOs;
    //ソート
    private MutableLiveData<SortList> trashSortKeyList;
    //ヘルプのオンオフ
    private MutableLiveData<Boolean> deleteHelp;
    //アンドゥ用項目
    private MutableLiveData<List<ShoppingItem2>> undoEntryItemRecords;
    //ツールチップ
    private MutableLiveData<TrashboxTooltips.Id> tooltip;
    //リロード　リクエスト
    private MutableLiveData<Integer> reloadReq;
    //永久削除 リクエスト
    private MutableLiveData<Integer> deleteForeverReq;

    //コンストラクタ
    @SuppressWarnings("WeakerAccess")
    public TrashItemDTOsViewModel(Application application) {
        super(application);
    }


    /*** Private Method部 ***/
    //ゴミ箱データ取得
    private List<ListItem> loadTrashItems() {
        // Goes through getTrashSortKeyListValue, so a sort key is always passed, with the TRASHED
        // default used when none has been set.
        return ShoppingStore.loadItemsByFilter(getApplication(), getTrashSortKeyListValue());
    }

    //デフォルトのソートキー
    private SortList defaultSortKey() {
        // Wraps a new SortList holding only SortOrder.TRASHED in another SortList; it is used only
        // as a fallback and is never stored in trashSortKeyList.
        return new SortList(new SortList().add(SortOrder.TRASHED));
    }


    /*** Public Method部 ***/

    //アンドゥアイテム領域初期化
    @SuppressWarnings("unchecked")
    public final void setUndoEntryItems(List<? extends ShoppingItem2> list) {
        if (undoEntryItemRecords == null) {
            undoEntryItemRecords = new MutableLiveData<>();
        }
        // postValue delivers the list later on the main thread, so getValue right after this call
        // can still return the old list. The unchecked cast is what lets a list of a ShoppingItem2
        // subtype be stored here.
        undoEntryItemRecords.postValue((List<ShoppingItem2>) list);
    }

    //ソートキー　セット
    public final void setTrashSortKey(SortList list) {
        if (trashSortKeyList == null) {
            trashSortKeyList = new MutableLiveData<>();
        }
        // Only the key changes; nothing is reloaded, so reloadTrashItems must be called for the
        // new order to show.
        trashSortKeyList.setValue(list);
    }

    //ツールチップ制御変数　セット
    public void postTooltip(TrashboxTooltips.Id id) {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        // Unlike setTooltip, this uses setValue, so the change applies at once and must happen on
        // the main thread.
        tooltip.setValue(id);
    }

    //ヘルプ表示／非表示　設定
    public void setDeleteHelp(boolean vis) {
        if (deleteHelp == null) {
            deleteHelp = new MutableLiveData<>();
        }
        deleteHelp.setValue(vis);
    }

    //ツールチップ制御変数　セット
    public void setTooltip(TrashboxTooltips.Id id) {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        // postValue may be called from any thread; observers see the id later on the main thread.
        tooltip.postValue(id);
    }

    //再描画リクエスト
    public LiveData<Integer> getReloadReq() {
        if (reloadReq == null) {
            reloadReq = new MutableLiveData<>();
        }
        return reloadReq;
    }

    //再描画リクエスト トリガー
    public void triggerReload() {
        if (reloadReq == null) {
            reloadReq = new MutableLiveData<>();
        }
        // The first trigger sets 0 and each later one adds 1, so every call changes the value and
        // observers fire. For example, three calls give 0, 1, 2.
        if (reloadReq.getValue() == null) {
            reloadReq.setValue(0);
        } else {
            reloadReq.setValue(reloadReq.getValue() + 1);
        }
    }

    //永久削除後 再描画リクエスト
    public LiveData<Integer> getDeleteForeverReq() {
        if (deleteForeverReq == null) {
            deleteForeverReq = new MutableLiveData<>();
        }
        return deleteForeverReq;
    }

    //リスト永久削除後の再描画リクエスト トリガー
    public void triggerDeleteForever() {
        if (deleteForeverReq == null) {
            deleteForeverReq = new MutableLiveData<>();
        }
        // Uses the same counter scheme as triggerReload but a separate field, so observers can
        // tell a refresh after deleting forever apart from a normal reload.
        if (deleteForeverReq.getValue() == null) {
            deleteForeverReq.setValue(0);
        } else {
            deleteForeverReq.setValue(deleteForeverReq.getValue() + 1);
        }
    }

    //ゴミ箱アイテム　取得
    public LiveData<List<ListItem>> getTrashItemDTOs() {
        if (trashItemDTOs == null) {
            trashItemDTOs = new MutableLiveData<>();
            // The first call loads synchronously, so the returned LiveData already holds a list.
            reloadTrashItems();
        }
        return trashItemDTOs;
    }

    //アイテム数の取得
    public int getTrashItemCount() {
        if (trashItemDTOs == null) {
            trashItemDTOs = new MutableLiveData<>();
            reloadTrashItems();
        }
        // Every path that creates trashItemDTOs also sets a value, so getValue is non-null here
        // unless the store itself returned null.
        return trashItemDTOs.getValue().size();
    }

    //再描画用
    public LiveData<List<ListItem>> reloadTrashItems() {
        // The setValue call below must run on the main thread, as LiveData requires.
        if (trashItemDTOs == null) {
            trashItemDTOs = new MutableLiveData<>();
        }
        //実際のデータ取得
        trashItemDTOs.setValue(loadTrashItems());

        return trashItemDTOs;
    }

    //ソートキーの取得
    public LiveData<SortList> getTrashSortKeyList() {
        if (trashSortKeyList == null) {
            trashSortKeyList = new MutableLiveData<>();
        }
        return trashSortKeyList;
    }

    //ソートキー　つかみだし
    public SortList getTrashSortKeyListValue() {
        if (trashSortKeyList == null) {
            trashSortKeyList = new MutableLiveData<>();
        }
        SortList sl = trashSortKeyList.getValue();
        // The default is rebuilt on each call and not stored, so observers of getTrashSortKeyList
        // still see null until setTrashSortKey is called.
        return sl != null ? sl : defaultSortKey();
    }

    //ヘルプ表示／非表示　取得
    public LiveData<Boolean> getDeleteHelp() {
        if (deleteHelp == null) {
            deleteHelp = new MutableLiveData<>();
        }
        return deleteHelp;
    }

    //アンドゥアイテム　取得
    public LiveData<List<ShoppingItem2>> getUndoEntryItems() {
        if (undoEntryItemRecords == null) {
            undoEntryItemRecords = new MutableLiveData<>();
            // Starts with an empty list here. If setUndoEntryItems created the field first, it
            // stays empty until that post arrives.
            undoEntryItemRecords.setValue(new ArrayList<ShoppingItem2>());
        }
        return undoEntryItemRecords;
    }

    //ツールチップ制御変数　取得
    public MutableLiveData<TrashboxTooltips.Id> getTooltip() {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        // Returns the mutable holder itself, so callers can also change the tooltip directly.
        return tooltip;
    }

    //ゴミ箱内のアイテムをすべて削除する
    public void clearTrash() {
        //完全削除
        ShoppingStore.clearAll(getApplication());
        //ゴミ箱リストを同時にクリア
        if (trashItemDTOs == null) {
            trashItemDTOs = new MutableLiveData<>();
        }
        // After the store is cleared, the visible list is replaced with an empty one instead of
        // being reloaded, so the store is not read again.
        trashItemDTOs.setValue(new ArrayList<ListItem>());
        //ヘルプクリア
        setDeleteHelp(false);
    }


}//End of class
