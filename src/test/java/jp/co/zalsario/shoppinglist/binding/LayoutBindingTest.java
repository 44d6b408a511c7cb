/*
 * Walks every XML file under src/main/res/layout, a path relative to the working directory, and
 * keeps those whose text holds the root tag "layout/<name>_0" for its own name. Each kept layout
 * is checked three ways: plain inflation carries that tag, the generated DataBinderMapperImpl maps
 * the tag back to the R.layout id, and DataBindingUtil returns a non-null binding. The ids are
 * read by reflection on the R.layout fields named after the files.
 */
package jp.co.zalsario.shoppinglist.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;

import jp.co.zalsario.shoppinglist.DataBinderMapperImpl;
import jp.co.zalsario.shoppinglist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each bound layout inflates and reaches its binding class through the library's DataBindingUtil. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest
{
    @Test
    public void eachBoundLayoutInflatesIntoItsBinding() throws Exception
    {
        // An app-themed activity's inflater, as the screens use.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity context = controller.get();
        // The theme is set before create() so that the inflated views can resolve the app's theme
        // attributes.
        context.setTheme(R.style.AppTheme_Indigo_NoActionBar);
        controller.create();
        LayoutInflater inflater = context.getLayoutInflater();
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        int bound = 0;
        // The app's own layouts written in the data-binding compiler's output form (root tag "layout/<name>_0").
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            // Layouts without their own tag are skipped, because they inflate as plain views with
            // no binding.
            if (!new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"layout/" + name + "_0\"")) {
                continue;
            }
            // getField throws if a file has no matching R.layout field, which fails the test.
            int id = R.layout.class.getField(name).getInt(null);
            FrameLayout parent = new FrameLayout(context);
            assertEquals(name, "layout/" + name + "_0", inflater.inflate(id, parent, false).getTag());
            assertEquals(name, id, mapper.getLayoutId("layout/" + name + "_0"));
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
            assertNotNull(name, binding);
            bound++;
        }
        // At least one layout must have been checked, or the loop proved nothing. An unknown tag
        // maps to id 0.
        assertTrue(bound > 0);
        assertEquals(0, mapper.getLayoutId("layout/no_such_layout_0"));
    }
}
