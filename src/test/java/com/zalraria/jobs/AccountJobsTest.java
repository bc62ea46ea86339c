package com.zalraria.jobs;

import static org.junit.Assert.assertEquals;

import com.zalraria.AppHost;
import com.zalraria.utils.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void helperLogsIn() throws Exception {
        AppHost.login("13800000001");
        assertEquals("13800000001", AccountHelper.getUserInfo().getTel());
    }
}
