/*
 * The app's start on this machine, which has no Android device: Robolectric hosts it. Serves the
 * sample feeds of stubs/feed through FeedHost, launches the manifest's launcher activity as a
 * launcher would, lets the first feed load and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Starts the activity that the launcher intent of the app names and lets its first feed load. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norbelia");
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity group = Robolectric.buildActivity(main, intent).setup().get();
        ListView news = (ListView) embedded(group).findViewById(R.id.list);
        waitFor(() -> news.getCount() > 1);
        return group;
    }

    /** Runs the main looper and its clock, as the device would, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        int i = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (!condition.getAsBoolean() && ++i < 1000);
    }

    /** The activity embedded in the group's body. */
    public static Activity embedded(Activity group) {
        return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void start() throws Exception {
        FeedHost.start(new File("stubs/feed"));
        Activity group = launch();

        ListView menu = (ListView) group.findViewById(R.id.list_left);
        System.out.println("== menu (* highlighted)");
        for (int i = 0; i < menu.getCount(); i++) {
            TextView name = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.name);
            System.out.println((name.getCurrentTextColor() == Color.WHITE ? " * " : "   ") + name.getText());
        }
        Activity right = embedded(group);
        ListView news = (ListView) right.findViewById(R.id.list);
        System.out.println("== " + text(right.getWindow().getDecorView(), R.id.name)
                + "    [" + text(right.getWindow().getDecorView(), R.id.city) + "]");
        ListAdapter rows = news.getAdapter();
        for (int i = news.getHeaderViewsCount(); i < rows.getCount(); i++) {
            View row = rows.getView(i, null, news);
            System.out.println("-- " + text(row, R.id.title) + "  (" + text(row, R.id.date) + ")");
            System.out.println("   " + text(row, R.id.description));
        }
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}
