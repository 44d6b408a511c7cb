// Stand-in for lib.view.hint.LongClickHint, a small outside helper that is not served: shows a
// button's hint text (a Toast) when the button is long-pressed. Written from PageMainteActivity's
// calls setup(FloatingActionButton, int) and show(View, String).
package lib.view.hint;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Toast;

public final class LongClickHint
{
    private LongClickHint()
    {
    }

    /**
     * Long-pressing the button shows the string resource textRes as its hint.
     */
    public static void setup(FloatingActionButton button, final int textRes)
    {
        button.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                return show(view, view.getContext().getString(textRes));
            }
        });
    }

    /**
     * Shows text as a short Toast; returns true, as a long-click listener that handled the press.
     */
    public static boolean show(View view, String text)
    {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
        return true;
    }
}
