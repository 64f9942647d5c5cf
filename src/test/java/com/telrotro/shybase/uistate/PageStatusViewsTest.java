package com.telrotro.shybase.uistate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telrotro.app.R;
import com.telrotro.shybase.security.ApiCrypto;

import io.openim.android.ouicore.dialog.GroupNotificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The build's pipeline: an own layout with AAR views and R ids, driven by Kotlin code of the first commit from Java. */
@RunWith(RobolectricTestRunner.class)
public class PageStatusViewsTest {

    @Test
    public void errorStatusHidesContentAndShowsErrorView() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_main, null);
        ViewPager2 content = root.findViewById(R.id.vp);
        BottomNavigationView error = root.findViewById(R.id.bottomNavigation);
        error.setVisibility(View.GONE);

        PageStatusViews.INSTANCE.bind(3, List.of(content), null, error, null);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        PageStatusViews.INSTANCE.bind(1, List.of(content), null, error, null);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aesKeyMustBe16_24Or32Bytes() {
        assertEquals(16, ApiCrypto.INSTANCE.keyBytes("0123456789abcdef").length);
        assertThrows(IllegalArgumentException.class, () -> ApiCrypto.INSTANCE.keyBytes("short"));
    }

    /** A dialog shown without arguments (so without a tag among them) is not taken for destroyed while it shows. */
    @Test
    public void dialogShownWithoutArgumentsIsNotDestroyed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupNotificationDialog dialog = new GroupNotificationDialog();
        dialog.showSafely(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isCompletelyDestroyed());
    }
}
