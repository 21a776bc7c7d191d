package com.melsano.android.mastersystem;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melsano.android.mastersystem.fashion.R;

import org.junit.Test;

public class StartJobsTest extends AppTestBase {

    @Test
    public void firstStartOnlineShowsTheServersTags() throws Exception {
        final MainActivity main = startApp();
        final ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(4, drawer.getAdapter().getCount());
    }
}
