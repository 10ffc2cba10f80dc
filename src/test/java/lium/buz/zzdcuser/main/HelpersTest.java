/*
 * Robolectric tests that call app helpers directly: sorting region beans by key, bitmap scaling,
 * the time-range list near midnight, the overlay manager and the message dialog's dismissal. Each
 * test builds its own input and checks one outcome. The midnight test changes the JVM default time
 * zone and puts it back in a finally block, so later tests see the zone they started with.
 */
package lium.buz.zzdcuser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.RegionResultBean;
import lium.buz.zzdcuser.dialog.MessageDialog;
import lium.buz.zzdcuser.service.BaseTransferBean;
import lium.buz.zzdcuser.utils.BitmapUtils;
import lium.buz.zzdcuser.utils.MessageViewManager;
import lium.buz.zzdcuser.utils.PinyinComparator;
import lium.buz.zzdcuser.utils.ToolsTheProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Rules of helpers that no screen of the tests reaches, shown directly. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void regionsWithTheSameKeyKeepTheirOrder() {
        // a and c share key "#", and d and e share "@". The expected order puts "@" before "B"
        // before "#", and each pair stays in insertion order because Collections.sort is a stable
        // sort.
        RegionResultBean a = new RegionResultBean(1, "a", "#"), b = new RegionResultBean(2, "b", "B"),
                c = new RegionResultBean(3, "c", "#"), d = new RegionResultBean(4, "d", "@"), e = new RegionResultBean(5, "e", "@");
        List<RegionResultBean> list = new ArrayList<>(Arrays.asList(a, b, c, d, e));
        Collections.sort(list, new PinyinComparator());
        assertEquals(Arrays.asList(d, e, b, a, c), list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scalingABitmapToItsOwnSizeGivesAUsableBitmap() {
        // NATIVE graphics mode makes Robolectric back this 2x2 bitmap of four zero pixels with
        // real pixel data. Scaling it to its own size must not hand back a recycled bitmap.
        Bitmap source = Bitmap.createBitmap(new int[4], 2, 2, Bitmap.Config.ARGB_8888);
        assertFalse(BitmapUtils.scaleBitmap(source, 2, 2).isRecycled());
    }

    @Test
    public void tenMinutesBeforeMidnightTodayHasOnlyTheTimeAfterMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // offset is the zone offset that makes the local clock read 23:55 right now. It is
        // 86,100,000 ms into the day, minus the current UTC ms into the day, plus a day, mod a
        // day, which keeps it in [0, day). At 10:00 UTC (36,000,000) it is 50,100,000 ms, i.e.
        // 13h55m.
        long day = 86_400_000L, offset = ((23 * 60 + 55) * 60_000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day are moved down by a day to keep them within ±12h. The 13h55m
        // example becomes -10h05m, which is still 23:55 local time, on the previous day.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "23:55"));
        try {
            assertEquals(1, new ToolsTheProject().getRangeTime(0).size());
        } finally {
            // Restoring in finally keeps a failed assertion from leaking the shifted zone into
            // later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anOverlayShowsItsLayoutAndHidesAgain() {
        MessageViewManager manager = MessageViewManager.getInstance(App.getInstance());
        View view = manager.ShowMessage(R.layout.marker_car_view);
        assertNotNull(view.findViewById(R.id.tv_carmarker_text));
        manager.HideMessage(view);
        // Idling the main looper runs any work HideMessage posted, before the parent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
    }

    @Test
    public void aMessageCardRunsItsDismissListenerAndReleasesItsPlayer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDialog card = MessageDialog.newInstance(new BaseTransferBean("", "P1", 1, 0, "", "张师傅", 0, 0, "", 0));
        // A one-element array lets the lambda set the flag, because lambdas can only capture
        // effectively final locals.
        boolean[] dismissed = {false};
        card.setOnDismissListener(dialog -> dismissed[0] = true);
        card.show(activity.getSupportFragmentManager(), "edit");
        shadowOf(Looper.getMainLooper()).idle();
        // The private player is read by reflection before dismissal, so that same instance can be
        // checked afterwards.
        Field field = MessageDialog.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(card);
        card.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        // ShadowMediaPlayer reaches END only after release() is called on the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
