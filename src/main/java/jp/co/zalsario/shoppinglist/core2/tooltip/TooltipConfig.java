package jp.co.zalsario.shoppinglist.core2.tooltip;

/**
 * One tooltip's resources: the string resource of its "shown" preference key, the id of the view
 * it points at (0 where the caller finds the anchor itself), its text and its colour.
 */
class TooltipConfig {
    final int prefKeyRes;
    final int anchorId;
    final int textRes;
    final int colorRes;

    TooltipConfig(int prefKeyRes, int anchorId, int textRes, int colorRes) {
        this.prefKeyRes = prefKeyRes;
        this.anchorId = anchorId;
        this.textRes = textRes;
        this.colorRes = colorRes;
    }
}
