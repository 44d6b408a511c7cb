/*
 * Base RecyclerView adapter that keeps each row's selection flag in a SparseBooleanArray keyed by
 * adapter position. Subclasses call toggleSelection on taps, which flips one position and redraws
 * that row. They read the state through isSelected, the count, the position list or a Parcelable
 * SelectionSet copy. moveSelection shifts the flags when a row is dragged, so selection follows
 * the rows.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Recyclerview用選択Adapterクラス
 * 各アダプターに継承させ、項目選択処理を共通化します。
 */
@SuppressWarnings("unused")

public abstract class SelectableAdapter extends RecyclerView.Adapter {

    private static final String TAG = "e";

    //選択指定アイテム保持コンテナ
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    //選択要素を移動させる
    public void moveSelection(int fromPos, int toPos) {
        if (fromPos == toPos)
            return;

        // Saves the moving row's flag, shifts each flag between the two positions one step toward
        // fromPos, then writes the saved flag at toPos. For example, moving 1 to 3 with only 1
        // selected copies 2 to 1 and 3 to 2, then sets 3 to true.
        boolean torf = false;
        if (fromPos < toPos) {
            torf = selectedItems.get(fromPos);
            while (fromPos < toPos) {
                boolean insert = selectedItems.get(++fromPos);
                // Delete followed by append stores false entries explicitly, which is why the
                // counting and listing methods check each value instead of using size().
                selectedItems.delete(fromPos - 1);
                selectedItems.append(fromPos - 1, insert);
            }
        } else {
            torf = selectedItems.get(fromPos);
            while (fromPos > toPos) {
                boolean insert = selectedItems.get(--fromPos);
                selectedItems.delete(fromPos + 1);
                selectedItems.append(fromPos + 1, insert);
            }
        }
        selectedItems.delete(toPos);
        selectedItems.append(toPos, torf);
    }

    //要約　アイテムの選択状態を取得します
    public boolean isSelected(int position) {
        return selectedItems.get(position);
    }

    //要約　アイテムの選択状態を切り替えます。
    //補足　選択状態がONのアイテムを選択したときに、選択状態がOFFに、
    //OFFのアイテムを選択したときにONに変更します。
    public void toggleSelection(int position) {
        // Deselecting removes the entry instead of storing false, so toggling alone keeps only
        // true values.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position); //選択状態を反映させる
    }

    //要約　すべての選択アイテムの選択状態をクリアします
    public void clearSelection() {
        // No rows are redrawn here; clearSelectionAndNotify must be used when the displayed state
        // needs to update.
        selectedItems.clear();
    }

    //要約 すべての選択アイテムの選択状態をクリアし、
    //選択されていたアイテムに再描画を反映させます
    public void clearSelectionAndNotify() {
        // Positions are read before clearing, so each previously selected row is redrawn once.
        List<Integer> selection = getSelectedPositions();
        selectedItems.clear();
        for (Integer position : selection) {
            notifyItemChanged(position);
        }
    }

    //要約　選択されたアイテムのアイテム数を取得します
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            // Counts only true values, since moveSelection can leave false entries in the array.
            if (selectedItems.valueAt(i)) {
                count++;
            }

        }

        return count;
    }

    //要約　選択されたアイテムの位置の配列リストを取得します
    public List<Integer> getSelectedPositions() {
        List<Integer> selection = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            // Keys are visited in ascending order, so the returned list is sorted by position.
            if (selectedItems.get(selectedItems.keyAt(i))) {
                selection.add(selectedItems.keyAt(i));
            }
        }
        return selection;
    }

    //要約　選択されたアイテムの位置をSelectionSetで取得します
    public SelectionSet getSelectionSet() {
        SelectionSet selection = new SelectionSet();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(selectedItems.keyAt(i))) {
                // Copies only true entries into a separate object that can be saved in a Bundle.
                selection.put(selectedItems.keyAt(i), true);
            }
        }
        return selection;
    }

}
