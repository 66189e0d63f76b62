/*
 * Runs the app without a device: it launches the activity the package's launch intent names,
 * places one widget of each type, and prints what each shows. show renders a view tree as text,
 * and both this runner and AppTest compare screens and widgets through it. The WidgetHost shadow
 * is installed so that widget updates sent by provider name reach the placed widgets.
 */
package renmelix.videoaudioplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import renmelix.videoaudioplayer.views.PlayerWidget;
import renmelix.videoaudioplayer.views.PlayerWidgetNew;

/**
 * The app's host here, in a device's place: it launches the launcher's activity, places both
 * widgets and prints what they show (mvn -q test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.WidgetHost.class)
public class Start {

    /** Updates by component name reach each placed widget. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-based update for every widget placed for this provider, so one
            // update by component name redraws each of them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity declared for the app, so this opens
        // whatever screen the app starts with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen: " + show(screen.findViewById(android.R.id.content)));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        System.out.println("PlayerWidget: " + show(widgets.getViewFor(widgets.createWidget(PlayerWidget.class, R.layout.widget_player))));
        System.out.println("PlayerWidgetNew: " + show(widgets.getViewFor(widgets.createWidget(PlayerWidgetNew.class, R.layout.widget_player_new))));
    }

    /** The visible texts and images, each after its view's id. */
    public static String show(View view) {
        // A hidden view prints nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A view without a positive id, such as one with NO_ID, prints only its content.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
        // Checked before ImageView, so any TextView subclass prints its text.
        if (view instanceof TextView) return id + ((TextView) view).getText() + " ";
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            // A missing drawable, or one with negative intrinsic width and so no image to size,
            // prints none.
            if (image == null || image.getIntrinsicWidth() < 0) return id + "none ";
            int res = shadowOf(image).getCreatedFromResId();
            // A drawable built from a resource prints that resource's name; a decoded bitmap such
            // as album art has no resource id and prints art.
            return id + (res > 0 ? view.getResources().getResourceEntryName(res) : "art") + " ";
        }
        String shown = "";
        // Children are rendered in order and joined, which gives image=none title=Choose songs to
        // play desc= for the empty main screen.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += show(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }
}
