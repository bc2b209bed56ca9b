/*
 * Calls AmapLocateService.getRealAddress for an account and records whichever listener callback
 * fires in results, and locate waits for it. The sample terminal's latest point comes back; an
 * unknown account, or a terminal with no points, fails with code 0 and a toast.
 */
package com.eltanix.nym.service;

import com.amap.api.track.query.model.LatestPointResponse;
import com.eltanix.nym.App;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.listener.RealAddressListener;
import com.eltanix.nym.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The latest position of an account through the track service, and its failures. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocateServiceTest extends ServerTest {
    /**
     * Holds a LatestPointResponse on success or the Integer code on failure.
     */
    private final List<Object> results = new ArrayList<>();

    private void locate(String code) throws InterruptedException {
        AmapLocateService.getInstance().getRealAddress(App.instance(), code, new RealAddressListener() {
            @Override
            public void success(LatestPointResponse response) {
                results.add(response);
            }

            @Override
            public void fail(int code) {
                results.add(code);
            }
        });
        await(() -> !results.isEmpty());
    }

    @Test
    public void latestPointOfTheSampleTerminal() throws Exception {
        locate(Constants.TEST_CODE);
        // The sample terminal's latest latitude, compared with a 1e-9 tolerance.
        assertEquals(30.656356, ((LatestPointResponse) results.get(0)).getLatestPoint().getPoint().getLat(), 1e-9);
    }

    @Test
    public void unknownAccountOrNoPointFails() throws Exception {
        locate("13900000009");
        assertEquals(0, results.get(0));
        assertEquals("终端不存在，手机账号未创建", ShadowToast.getTextOfLatestToast());

        // Emptying the points keeps the terminal but leaves it no point; clearing results makes
        // locate wait for the new answer.
        server.list("points").clear();
        results.clear();
        locate(Constants.TEST_CODE);
        assertEquals(0, results.get(0));
        assertEquals("查询实时位置失败，终端没有定位点", ShadowToast.getTextOfLatestToast());
    }
}
