/*
 * Runs the app's start under Robolectric as a JUnit method so the build can launch it. start
 * builds the Intent from system properties or from the package's launch entry and drives the
 * activity through setup. collectTexts then walks the decor view tree for visible TextViews that
 * have text. Those are sorted top to bottom, then left to right, and printed. Last, the decor view
 * is drawn into a bitmap that is saved as a PNG.
 */
package jp.co.zalsario.shoppinglist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The start command (the host's part, not a test): opens the launcher activity as the launcher does, or the
 * activity named by -Dstart.activity with an Intent from -Dstart.action / -Dstart.type / -Dstart.text,
 * prints each visible TextView's text in screen order and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        String name = System.getProperty("start.activity");
        Intent intent;
        // An unset property and an empty one both fall back to the launch intent. The class name
        // on its component is then loaded by reflection below, like a name given on the command
        // line.
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            // The action defaults to ACTION_MAIN. Type and text are set only when their properties
            // exist, so -Dstart.text with no value still adds an empty EXTRA_TEXT.
            intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
            intent.setClassName(RuntimeEnvironment.getApplication(), name);
            if (System.getProperty("start.type") != null) {
                intent.setType(System.getProperty("start.type"));
            }
            if (System.getProperty("start.text") != null) {
                intent.putExtra(Intent.EXTRA_TEXT, System.getProperty("start.text"));
            }
        }
        // setup() runs create, start, postCreate, resume and visible, so the window is laid out
        // and its views have screen positions before they are read.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collectTexts(root, texts);
        Collections.sort(texts, new Comparator<TextView>()
        {
            @Override
            public int compare(TextView a, TextView b)
            {
                int[] p = new int[2];
                int[] q = new int[2];
                a.getLocationOnScreen(p);
                b.getLocationOnScreen(q);
                // Compares y first, then x. A view at (50, 40) prints before one at (0, 100).
                return p[1] != q[1] ? Integer.compare(p[1], q[1]) : Integer.compare(p[0], q[0]);
            }
        });
        for (TextView text : texts) {
            System.out.println(text.getText());
        }
        // Clamped to at least 1x1, because Bitmap.createBitmap throws on a zero width or height
        // when the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there. Try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<TextView> texts)
    {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops here and
        // never reaches its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
