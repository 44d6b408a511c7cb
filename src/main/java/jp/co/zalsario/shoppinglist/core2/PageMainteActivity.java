/*
 * Hosts a page-maintenance screen whose list lives in a PageListFragment tagged with its simple
 * class name. The activity looks that fragment up by this tag and forwards dialog button and input
 * callbacks to it. onCreate applies the theme before inflating the layout and adds the fragment
 * only on a fresh start. It then shows either a single add button or an expandable menu, depending
 * on whether ShoppingStore counts any items for argument 4. The options menu starts
 * ImportExportActivity for a result, and an import flagged in the returned intent replaces the
 * list fragment with a new one.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.FabMenuBindingBase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.dialog.AlertDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.EditTextInputDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.SimpleListDialogFragment;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;

import lib.view.hint.LongClickHint;

public class PageMainteActivity extends AppCompatActivity
        implements EditTextInputDialogFragment.OnButtonSelectedListener,
        AlertDialogFragment.OnButtonSelectedListener,
        SimpleListDialogFragment.OnItemSelectedListener {

    /**
     * The request code comes from an integer resource, and onActivityResult compares against the
     * same resource, so both sides change together.
     */
    private void startImportExport() {
        startActivityForResult(new Intent(this, ImportExportActivity.class)
                , getResources().getInteger(R.integer.REQUEST_CODE_IMPORTEXPORTACTIVITY));
    }

    /**
     * replace swaps out whatever sits in fragment_container for a freshly built list, and it keeps
     * the same tag so the tag lookups in the callbacks still find the fragment.
     */
    private void showPageList() {
        PageListFragment pagesFragment = new PageListFragment();
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, pagesFragment, PageListFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onItemSelected(int requestCode, Uri value) {

        // Codes 1000 and 1001 go to the attached EditTextInputDialogFragment, found by its dialog
        // tag; if no such dialog is attached, the Uri is dropped, and any other code is ignored.
        switch (requestCode) {
            case 1000:
            case 1001:
                EditTextInputDialogFragment dialog = (EditTextInputDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(EditTextInputDialogFragment.getDialogTag());
                if (dialog != null) {
                    dialog.handleResultUri(requestCode, value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveClicked(Activity sender, int requestCode) {
        // Relies on the list fragment being attached under its class-name tag, which onCreate or
        // showPageList arranges; the result is cast and used without a null check.
        PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
        pagesFragment.onPositiveClicked(sender, requestCode);
    }

    @Override
    public boolean onInputConfirmed(Activity sender, int requestCode, String input, Bundle args) {
        PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
        return pagesFragment.onInputConfirmed(sender, requestCode, input, args);
    }

    @Override
    public void onNegativeClicked(Activity sender, int requestCode) {
        PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
        pagesFragment.onNegativeClicked(sender, requestCode);
    }

    @Override
    public void onInputCancelled(Activity sender, int requestCode, String input, Bundle args) {
        PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
        pagesFragment.onInputCancelled(sender, requestCode, input, args);
    }

    /**
     * Dismissal is not forwarded to the list fragment.
     */
    @Override
    public void onDismissed(Activity sender, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Masking keeps the low 16 bits, where the support FragmentActivity leaves the plain
        // request code; e.g. 0x00010005 & 0xffff gives 5, so a result can match the resource value
        // even with upper bits set.
        if ((requestCode & 0xffff) == getResources().getInteger(R.integer.REQUEST_CODE_IMPORTEXPORTACTIVITY)) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                // The result code alone does not trigger a refresh; the list is rebuilt only when
                // the isImported extra, defaulting to false, is true, whether the result was OK or
                // canceled.
                case Activity.RESULT_CANCELED:
                    if (intent.getBooleanExtra("isImported", false)) {
                        showPageList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //=========================================================================
    // アプリ設定
    //=========================================================================
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // テーマカラーのセットをビューのセット前に実施します。
        setTheme(SettingsActivity.getThemeNoActionBarRes(PageMainteActivity.this));
        // The binding is cast to FabMenuBindingBase to reach the toolbar, both FAB views and the
        // wallpaper view used below.
        FabMenuBindingBase appBinding = (FabMenuBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_page);

        // After recreation the fragment manager restores the earlier fragment, so adding again
        // here would stack a second one under the same tag.
        if (savedInstanceState == null) {
            PageListFragment listFragment = new PageListFragment();
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, listFragment, PageListFragment.class.getSimpleName())
                    .commit();
        }

        // アプリ設定の初期化を実施します。
        appPreferences = new AppPreferences(PageMainteActivity.this);

        // ・Toolbar
        Toolbar toolbar = appBinding.toolbar;
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ・FAB
        View fab = appBinding.fab;
        final View fabMenu = appBinding.fabMenu;
        // Any positive count switches the screen to the expandable menu; zero keeps the single
        // button.
        int recipeNum = ShoppingStore.countPageItems(this, 4);

        // レシピが1個でもある場合、押下でメニューが出る fab に変更します。
        if (recipeNum > 0) {
            fab.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);
            // Reassigning fab lets the instanceof branches below configure whichever view is
            // visible.
            fab = fabMenu;
        } else {
            fab.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
        }

        if (fab instanceof FloatingActionButton) {
            LongClickHint.setup((FloatingActionButton) fab, R.string.page_addItem_description);
            ((FloatingActionButton) fab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
                    // Same arguments as the menu's normal item, so both add paths request the same
                    // kind of page.
                    pagesFragment.requestCreatePage(1, 0);
                }
            });

        } else if (fab instanceof FloatingActionMenu) {
            final FloatingActionMenu fabMenuLocal = (FloatingActionMenu) fab;
            fabMenuLocal.setOnMenuButtonLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return LongClickHint.show(view, view.getContext().getString(R.string.page_addItem_description));
                }
            });
            fabMenuLocal.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu button toggles the menu itself, animating both opening and closing.
                    if (fabMenuLocal.isOpened()) {
                        fabMenuLocal.close(true);
                    } else {
                        fabMenuLocal.open(true);
                    }
                }
            });

            // colorAccent の色を適用します。
            TypedValue typedValue = new TypedValue();
            // colorAccent resolves from the theme set at the top of onCreate, so the menu button
            // follows the chosen theme; normal and pressed get the same color.
            getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            int color = typedValue.data;
            fabMenuLocal.setMenuButtonColorNormal(color);
            fabMenuLocal.setMenuButtonColorPressed(color);

            // Touching outside closes the menu, and the icon animates on open and close.
            fabMenuLocal.setClosedOnTouchOutside(true);
            fabMenuLocal.setIconAnimated(true);

            // ・FabMenu-Item-Normal
            com.github.clans.fab.FloatingActionButton fabNormal = new com.github.clans.fab.FloatingActionButton(this);
            fabNormal.setButtonSize(1);
            fabNormal.setLabelText(getString(R.string.page_fab_label_add_normal));
            fabNormal.setImageResource(R.drawable.ic_list_white_24dp);
            fabNormal.setColorNormalResId(R.color.page_fab_child_normal);
            // Children are built in code and added in order, normal first, then recipe.
            fabMenuLocal.addMenuButton(fabNormal);
            fabNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
                    pagesFragment.requestCreatePage(1, 0);
                    // After a choice the menu closes without animation while the page request
                    // proceeds.
                    fabMenuLocal.close(false);
                }
            });

            // ・FabMenu-Item-Recipe
            com.github.clans.fab.FloatingActionButton fabRecipe = new com.github.clans.fab.FloatingActionButton(this);
            fabRecipe.setButtonSize(1);
            fabRecipe.setLabelText(getString(R.string.page_fab_label_add_recipe));
            fabRecipe.setImageResource(R.drawable.ic_local_dining_white_18dp);
            fabRecipe.setColorNormalResId(R.color.page_fab_child_recipe);
            fabMenuLocal.addMenuButton(fabRecipe);
            fabRecipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageListFragment pagesFragment = (PageListFragment) getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName());
                    // Passes 4, the same argument used in the count that decides whether this menu
                    // is shown at all.
                    pagesFragment.requestCreatePage(4, 1);
                    fabMenuLocal.close(false);
                }
            });
        }

        // ・詳細設定に応じて壁紙の表示有無を切り替えます。
        View wallpaper = appBinding.contentPage.wallpaperImage;
        // The wallpaper setting is read once here, so a change to it takes effect the next time
        // the activity is created.
        if (appPreferences.isWallpaper()) {
            wallpaper.setVisibility(View.VISIBLE);
        } else {
            wallpaper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_page_mainte, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_page_import_export:
                startImportExport();
                break;
            default:
                break;
        }

        // Every item, including import/export, still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
