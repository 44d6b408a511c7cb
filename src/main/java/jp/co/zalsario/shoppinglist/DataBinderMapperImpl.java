/*
 * Resolves Android data-binding objects for this package's layouts by pairing layout resource ids,
 * root view tags and binding classes. A caller passes a layout id and an inflated root view to
 * getDataBinder, which turns the id into a dense index through layoutIds, checks the root view's
 * tag against the single tag that index expects, and builds the matching binding class.
 * getLayoutId does the reverse lookup from a tag to a layout id, and convertBrIdToString names the
 * binding variable ids. The static tables are filled once when the class loads and are only read
 * afterwards, and collectDependencies adds the mapper for the library's base adapters.
 */
package jp.co.zalsario.shoppinglist;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.zalsario.shoppinglist.binding.BackupSelectableBindingImpl;
import jp.co.zalsario.shoppinglist.binding.FragmentFrameBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ViewPagerBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ImagePageBindingImpl;
import jp.co.zalsario.shoppinglist.binding.RecipeBindingImpl;
import jp.co.zalsario.shoppinglist.binding.TrashBoxBindingImpl;
import jp.co.zalsario.shoppinglist.binding.DragRowBinding;
import jp.co.zalsario.shoppinglist.binding.ListBinding;
import jp.co.zalsario.shoppinglist.binding.EditItemBinding;
import jp.co.zalsario.shoppinglist.binding.ImportExportBinding;
import jp.co.zalsario.shoppinglist.binding.RecyclerBinding2;
import jp.co.zalsario.shoppinglist.binding.ItemRowBinding;
import jp.co.zalsario.shoppinglist.binding.PhotoGridItemBinding;
import jp.co.zalsario.shoppinglist.binding.AboutInfoBinding;
import jp.co.zalsario.shoppinglist.binding.ExpandedListItemBinding;
import jp.co.zalsario.shoppinglist.binding.ShoppingListItemBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ShoppingListItemBinding;
import jp.co.zalsario.shoppinglist.binding.ItemImageBinding;
import jp.co.zalsario.shoppinglist.binding.ItemGradientBinding;
import jp.co.zalsario.shoppinglist.binding.ItemInfoBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ItemDetailBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ItemStatusBindingImpl;
import jp.co.zalsario.shoppinglist.binding.RecipeRowBindingImpl;
import jp.co.zalsario.shoppinglist.binding.PageListBindingImpl;
import jp.co.zalsario.shoppinglist.binding.TrashBoxBindingImpl2;
import jp.co.zalsario.shoppinglist.binding.ListRowPageItemBindingImpl;
import jp.co.zalsario.shoppinglist.binding.AboutUserBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ActivityBackupBindingImpl;
import jp.co.zalsario.shoppinglist.binding.EditItemBindingImpl;
import jp.co.zalsario.shoppinglist.binding.ToolbarCoordinatorBinding;
import jp.co.zalsario.shoppinglist.binding.ActivityMainBinding;
import jp.co.zalsario.shoppinglist.binding.PageFabBinding;
import jp.co.zalsario.shoppinglist.binding.RecipeDetailBinding;
import jp.co.zalsario.shoppinglist.binding.TrashBoxScreenBinding;
import jp.co.zalsario.shoppinglist.binding.MainBinding;
import jp.co.zalsario.shoppinglist.binding.AboutBinding;
import jp.co.zalsario.shoppinglist.binding.BackupHistoryBinding;
import jp.co.zalsario.shoppinglist.binding.SelectableFolderBinding;
import jp.co.zalsario.shoppinglist.binding.HistoryBinding;

/**
 * Stateless apart from three static lookup tables, so any number of instances behave the same. A
 * layout is only fully supported when it has an index in layoutIds, a case with the same index in
 * the switch, and a tag entry in tagLayoutIds; if one of the three is missing, getDataBinder or
 * getLayoutId treats that layout as unknown or rejects it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the indexes used in getDataBinder.
  private static final SparseIntArray layoutIds = new SparseIntArray(39);
  static {
    // Indexes run densely from 1 to 39, filling the declared capacity of 39 exactly. None may be
    // 0, because SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads
    // that 0 as "not a layout of this mapper". An entry with index 0 could never be told apart
    // from an unknown layout.
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_about_info, 1);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_backup, 2);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_edit_item, 3);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_import_export, 4);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_main, 5);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_page, 6);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_recipe, 7);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.activity_trash_box, 8);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.app_bar_main, 9);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_about_info, 10);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_backup, 11);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_backup_folder, 12);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_backup_history, 13);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_backup_selectable_folder, 14);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_edit_item, 15);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_main, 16);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_page, 17);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_recipe_ingredients, 18);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.content_trash_box, 19);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_color_label_order_item, 20);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_color_label_order_item_list, 21);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_edit_item, 22);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_import_export, 23);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_item_list, 24);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_complete_header, 25);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_expanded, 26);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_format_1, 27);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_format_2, 28);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_format_3, 29);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_recipe_format_1, 30);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_recipe_grid_1, 31);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_item_format_1, 32);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_item_format_2, 33);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_item_format_3, 34);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_recipe_format_1, 35);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_page_list, 36);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.fragment_trash_items, 37);
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.list_row_page_item, 38);
    // A new layout takes the next index, 40. It also needs a matching case in getDataBinder and a
    // tag in tagLayoutIds, and both capacities should grow with it.
    layoutIds.put(jp.co.zalsario.shoppinglist.R.layout.nav_header_main, 39);
  }
  /**
   * Builds a binding for one root view. It returns null for a layout id that layoutIds does not
   * hold, throws RuntimeException when the root view has no tag, and throws
   * IllegalArgumentException when the tag differs from the one expected for the layout. Otherwise
   * it returns a new binding object built from the component and the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.content_main gives 16, and any resource id missing from the table
    // gives 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Zero and below skip the switch and reach the final return null, so ids that this mapper does
    // not know produce null rather than an exception.
    if(localizedLayoutId > 0) {
      // The tag is read as a plain Object. Each case compares it with "literal".equals(tag), so a
      // tag that is not a String simply fails to match and ends in the case's
      // IllegalArgumentException, never a ClassCastException.
      final Object tag = view.getTag();
      // A missing tag on a layout this mapper does know is an error, not a quiet null, so an
      // inflated root view that lost its tag fails at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same pattern: index n expects the tag "layout/<layout name>_0" and
      // returns one fixed binding class. Any other tag throws, and the message includes the
      // received tag. Every index from 1 to 39 has a case that either returns or throws, so
      // nothing inside the switch falls through to the final return.
      switch(localizedLayoutId) {
        // Example: R.layout.activity_about_info maps to 1, the root tag must be
        // "layout/activity_about_info_0", and the result is an AboutInfoBinding.
        case  1: {
          if ("layout/activity_about_info_0".equals(tag)) {
            return new AboutInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_info is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_backup_0".equals(tag)) {
            return new ActivityBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_edit_item_0".equals(tag)) {
            return new EditItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_item is invalid. Received: " + tag);
        }
        // The class built for a layout is whatever the case names, not one derived from the layout
        // name. Here activity_import_export yields ToolbarCoordinatorBinding, so check the case
        // itself before changing a binding class.
        case  4: {
          if ("layout/activity_import_export_0".equals(tag)) {
            return new ToolbarCoordinatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_import_export is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_page_0".equals(tag)) {
            return new PageFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_page is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_recipe_0".equals(tag)) {
            return new RecipeDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recipe is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_trash_box_0".equals(tag)) {
            return new TrashBoxScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trash_box is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/app_bar_main_0".equals(tag)) {
            return new MainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/content_about_info_0".equals(tag)) {
            return new AboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_about_info is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/content_backup_0".equals(tag)) {
            return new BackupHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_backup is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/content_backup_folder_0".equals(tag)) {
            return new SelectableFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_backup_folder is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/content_backup_history_0".equals(tag)) {
            return new HistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_backup_history is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/content_backup_selectable_folder_0".equals(tag)) {
            return new BackupSelectableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_backup_selectable_folder is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/content_edit_item_0".equals(tag)) {
            return new FragmentFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_edit_item is invalid. Received: " + tag);
        }
        // Example: layout id content_main → index 16 → tag "layout/content_main_0" →
        // ViewPagerBindingImpl. If the view carried "layout/content_page_0", this case would throw
        // even though that tag belongs to index 17.
        case  16: {
          if ("layout/content_main_0".equals(tag)) {
            return new ViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/content_page_0".equals(tag)) {
            return new ImagePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/content_recipe_ingredients_0".equals(tag)) {
            return new RecipeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_recipe_ingredients is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/content_trash_box_0".equals(tag)) {
            return new TrashBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_trash_box is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_color_label_order_item_0".equals(tag)) {
            return new DragRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_color_label_order_item is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_color_label_order_item_list_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_color_label_order_item_list is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_edit_item_0".equals(tag)) {
            return new EditItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_item is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_import_export_0".equals(tag)) {
            return new ImportExportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_import_export is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_item_list_0".equals(tag)) {
            return new RecyclerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_list is invalid. Received: " + tag);
        }
        // The header layout fragment_list_complete_header is bound with ItemRowBinding. Changing
        // the class here changes what type callers of this layout receive.
        case  25: {
          if ("layout/fragment_list_complete_header_0".equals(tag)) {
            return new ItemRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_complete_header is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_list_item_expanded_0".equals(tag)) {
            return new PhotoGridItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_item_expanded is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_list_item_format_1_0".equals(tag)) {
            return new ExpandedListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_item_format_1 is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_list_item_format_2_0".equals(tag)) {
            return new ShoppingListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_item_format_2 is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_list_item_format_3_0".equals(tag)) {
            return new ShoppingListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_item_format_3 is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_list_recipe_format_1_0".equals(tag)) {
            return new ItemImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_recipe_format_1 is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_list_recipe_grid_1_0".equals(tag)) {
            return new ItemGradientBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_recipe_grid_1 is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_list_trash_item_format_1_0".equals(tag)) {
            return new ItemInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_trash_item_format_1 is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_list_trash_item_format_2_0".equals(tag)) {
            return new ItemDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_trash_item_format_2 is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_list_trash_item_format_3_0".equals(tag)) {
            return new ItemStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_trash_item_format_3 is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_list_trash_recipe_format_1_0".equals(tag)) {
            return new RecipeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list_trash_recipe_format_1 is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_page_list_0".equals(tag)) {
            return new PageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page_list is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_trash_items_0".equals(tag)) {
            return new TrashBoxBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trash_items is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/list_row_page_item_0".equals(tag)) {
            return new ListRowPageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_page_item is invalid. Received: " + tag);
        }
        // This is the last index. It has to stay in step with the final entries of layoutIds and
        // tagLayoutIds.
        case  39: {
          if ("layout/nav_header_main_0".equals(tag)) {
            return new AboutUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the index was 0 or less, meaning the layout id is not in layoutIds.
    return null;
  }
  /**
   * Handles a layout given as several root views. It returns null for a null or empty array and
   * for a layout id this mapper does not know. It only reads the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This check runs first, so the views[0] read below never goes out of bounds on an empty
    // array. It assumes a non-null first element.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same test as the single-view method, written as <= 0 because SparseIntArray.get
    // yields 0 for a missing key.
    if(layoutIds.get(layoutId) <= 0) {
      return null;
    }
    // For a known layout, a first view without a tag raises the same RuntimeException as the
    // single-view overload.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // After the checks pass, no case here picks a binding class, so a null result follows even for
    // a known layout.
    return null;
  }

  // Maps a root view tag ("layout/<name>_0") back to its layout resource id, for getLayoutId.
  private static final HashMap<String, Integer> tagLayoutIds = new HashMap<String, Integer>(39);
  static {
    // The keys are the same literals the switch compares against, one for each of the 39 layouts,
    // so getLayoutId is the inverse of the tag check in getDataBinder. Example:
    // "layout/activity_backup_0" maps back to R.layout.activity_backup.
    tagLayoutIds.put("layout/activity_about_info_0", jp.co.zalsario.shoppinglist.R.layout.activity_about_info);
    tagLayoutIds.put("layout/activity_backup_0", jp.co.zalsario.shoppinglist.R.layout.activity_backup);
    tagLayoutIds.put("layout/activity_edit_item_0", jp.co.zalsario.shoppinglist.R.layout.activity_edit_item);
    tagLayoutIds.put("layout/activity_import_export_0", jp.co.zalsario.shoppinglist.R.layout.activity_import_export);
    tagLayoutIds.put("layout/activity_main_0", jp.co.zalsario.shoppinglist.R.layout.activity_main);
    tagLayoutIds.put("layout/activity_page_0", jp.co.zalsario.shoppinglist.R.layout.activity_page);
    tagLayoutIds.put("layout/activity_recipe_0", jp.co.zalsario.shoppinglist.R.layout.activity_recipe);
    tagLayoutIds.put("layout/activity_trash_box_0", jp.co.zalsario.shoppinglist.R.layout.activity_trash_box);
    tagLayoutIds.put("layout/app_bar_main_0", jp.co.zalsario.shoppinglist.R.layout.app_bar_main);
    tagLayoutIds.put("layout/content_about_info_0", jp.co.zalsario.shoppinglist.R.layout.content_about_info);
    tagLayoutIds.put("layout/content_backup_0", jp.co.zalsario.shoppinglist.R.layout.content_backup);
    tagLayoutIds.put("layout/content_backup_folder_0", jp.co.zalsario.shoppinglist.R.layout.content_backup_folder);
    tagLayoutIds.put("layout/content_backup_history_0", jp.co.zalsario.shoppinglist.R.layout.content_backup_history);
    tagLayoutIds.put("layout/content_backup_selectable_folder_0", jp.co.zalsario.shoppinglist.R.layout.content_backup_selectable_folder);
    tagLayoutIds.put("layout/content_edit_item_0", jp.co.zalsario.shoppinglist.R.layout.content_edit_item);
    tagLayoutIds.put("layout/content_main_0", jp.co.zalsario.shoppinglist.R.layout.content_main);
    tagLayoutIds.put("layout/content_page_0", jp.co.zalsario.shoppinglist.R.layout.content_page);
    tagLayoutIds.put("layout/content_recipe_ingredients_0", jp.co.zalsario.shoppinglist.R.layout.content_recipe_ingredients);
    tagLayoutIds.put("layout/content_trash_box_0", jp.co.zalsario.shoppinglist.R.layout.content_trash_box);
    tagLayoutIds.put("layout/fragment_color_label_order_item_0", jp.co.zalsario.shoppinglist.R.layout.fragment_color_label_order_item);
    tagLayoutIds.put("layout/fragment_color_label_order_item_list_0", jp.co.zalsario.shoppinglist.R.layout.fragment_color_label_order_item_list);
    tagLayoutIds.put("layout/fragment_edit_item_0", jp.co.zalsario.shoppinglist.R.layout.fragment_edit_item);
    tagLayoutIds.put("layout/fragment_import_export_0", jp.co.zalsario.shoppinglist.R.layout.fragment_import_export);
    tagLayoutIds.put("layout/fragment_item_list_0", jp.co.zalsario.shoppinglist.R.layout.fragment_item_list);
    tagLayoutIds.put("layout/fragment_list_complete_header_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_complete_header);
    tagLayoutIds.put("layout/fragment_list_item_expanded_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_expanded);
    tagLayoutIds.put("layout/fragment_list_item_format_1_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_format_1);
    tagLayoutIds.put("layout/fragment_list_item_format_2_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_format_2);
    tagLayoutIds.put("layout/fragment_list_item_format_3_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_item_format_3);
    tagLayoutIds.put("layout/fragment_list_recipe_format_1_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_recipe_format_1);
    tagLayoutIds.put("layout/fragment_list_recipe_grid_1_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_recipe_grid_1);
    tagLayoutIds.put("layout/fragment_list_trash_item_format_1_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_item_format_1);
    tagLayoutIds.put("layout/fragment_list_trash_item_format_2_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_item_format_2);
    tagLayoutIds.put("layout/fragment_list_trash_item_format_3_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_item_format_3);
    tagLayoutIds.put("layout/fragment_list_trash_recipe_format_1_0", jp.co.zalsario.shoppinglist.R.layout.fragment_list_trash_recipe_format_1);
    tagLayoutIds.put("layout/fragment_page_list_0", jp.co.zalsario.shoppinglist.R.layout.fragment_page_list);
    tagLayoutIds.put("layout/fragment_trash_items_0", jp.co.zalsario.shoppinglist.R.layout.fragment_trash_items);
    tagLayoutIds.put("layout/list_row_page_item_0", jp.co.zalsario.shoppinglist.R.layout.list_row_page_item);
    tagLayoutIds.put("layout/nav_header_main_0", jp.co.zalsario.shoppinglist.R.layout.nav_header_main);
  }

  /**
   * Turns a root view tag back into a layout resource id. The lookup is exact, so
   * "layout/content_main_1" or a differently cased tag is not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // An unknown or null tag yields 0, as SparseIntArray does for an absent layout id.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a tag that is not present. The ternary below checks for that
    // before unboxing, because unboxing a null Integer would throw NullPointerException.
    Integer layoutId = tagLayoutIds.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  // Names of the binding variable ids that the adapters pass to setVariable (0 is the
  // library's "any property" id).
  private static final SparseArray<String> brNames = new SparseArray<String>(4);
  static {
    // The capacity of 4 matches the four entries. The ids 21, 25 and 27 must equal the BR
    // constants that the bindings use for clickListener, item and color, or convertBrIdToString
    // will name the wrong variable.
    brNames.put(0, "_all");
    brNames.put(21, "clickListener");
    brNames.put(25, "item");
    brNames.put(27, "color");
  }

  /**
   * SparseArray.get returns null for an id that is not listed, so 22 gives null while 25 gives
   * "item".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return brNames.get(localId);
  }

  /**
   * Builds a new one-element list on each call. The only dependency is the base-adapters mapper,
   * whose bindings are then available alongside the ones mapped here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
