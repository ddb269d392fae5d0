/*
 * Logs in, then sends the HEAD request built by textHead to the local station. It checks that the
 * method really was HEAD and that the station answered 404.
 */
package com.elsania.eyehealth.base.net;

import static org.junit.Assert.assertEquals;

import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The HEAD request (textHead) goes out to the station once logged in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void headRequestRuns() throws Exception {
        Screen.login(Station.USER, Station.PASSWORD);
        // blockingFirst waits on the test thread for the first response the observable emits.
        Response<Void> head = Api.getApiService().textHead(String.format(Api.DOMAIN, "127.0.0.1")).blockingFirst();
        assertEquals("HEAD", head.raw().request().method());
        assertEquals(404, head.code());
    }
}
