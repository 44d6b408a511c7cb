package jp.co.zalsario.shoppinglist.core2;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour-label order list. Slot i (0..7) stands for colour label 8 - i; each entry holds the
 * label now placed in that slot (rank) and how many items carry it (weight). SpaceAdapter swaps
 * the entries' contents when a row is dragged, so after a drag the entry in slot i tells which label
 * moves to label getSlotIndex(i).
 */
public class ItemList {

    public static final int SLOT_COUNT = 8;

    public static final List<OrderItem> items = new ArrayList<>();

    static {
        reset();
    }

    /**
     * Maps slot positions 0..7 to colour labels 8..1.
     */
    public static int getSlotIndex(int position) {
        return SLOT_COUNT - position;
    }

    /**
     * Puts every label back into its own slot.
     */
    public static void reset() {
        items.clear();
        for (int i = 0; i < SLOT_COUNT; i++) {
            items.add(new OrderItem(getSlotIndex(i)));
        }
    }

    public static class OrderItem {
        public int rank;
        public int weight;

        public OrderItem(int rank) {
            this.rank = rank;
            this.weight = 0;
        }

        public OrderItem(OrderItem source) {
            copyFrom(source);
        }

        public void copyFrom(OrderItem source) {
            this.rank = source.rank;
            this.weight = source.weight;
        }
    }
}
