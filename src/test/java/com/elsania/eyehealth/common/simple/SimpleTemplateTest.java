package com.elsania.eyehealth.common.simple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * common.simple: the template screen (MainActivity over MainPresenter/MainModel) has no starter in the app; started
 * once the app has its server address (as after the IP dialog), it opens and sends its test request.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleTemplateTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void templateScreenOpens() throws Exception {
        ((SgApp) RuntimeEnvironment.getApplication()).initService(String.format(Api.DOMAIN, "127.0.0.1"));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.tv_desc));
        assertFalse(screen.isFinishing());
        Station.await(() -> station.server.log.stream().anyMatch(l -> l.startsWith("/wxarticle/chapters/json")));
        assertTrue(station.server.log.get(0).startsWith("/wxarticle/chapters/json"));
    }
}
