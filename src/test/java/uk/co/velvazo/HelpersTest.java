/*
 * Unit checks on small helpers with no server involved: ClickVerifier's gating, the colour
 * resources behind ResourceIds, and MenuUtils' parsing of GMT offsets.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickVerifier;
import unnamed.MenuUtils;
import unnamed.ResourceIds;

/** ClickVerifier, ResourceIds and the helpers that the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void clickVerifierBlocksUntilAClickAndTellsItsListener() {
        ClickVerifier verifier = new ClickVerifier();
        List<String> blocked = new ArrayList<String>();
        verifier.setListener(blocked::add);

        // A verifier made with no argument starts out blocking.
        assertFalse(verifier.isAllowed());
        // Each blocked attempt passes its label to the listener, here collected into a list.
        verifier.notifyBlocked("submit");
        assertEquals(1, blocked.size());
        assertEquals("submit", blocked.get(0));

        // After markClicked the same instance allows further actions.
        verifier.markClicked();
        assertTrue(verifier.isAllowed());
        // Passing false to the constructor gives a verifier that allows from the start.
        assertTrue(new ClickVerifier(false).isAllowed());
    }

    /**
     * These lookups throw if a ResourceIds constant does not name a real resource.
     */
    @Test
    public void resourceIdsNameColoursThatResolve() {
        ColorStateList dark = RuntimeEnvironment.getApplication().getResources().getColorStateList(ResourceIds.common_signin_btn_text_dark, null);
        ColorStateList light = RuntimeEnvironment.getApplication().getResources().getColorStateList(ResourceIds.common_signin_btn_text_light, null);
        assertEquals(0xFFFFFFFF, dark.getDefaultColor());
        assertEquals(0xFF5A5A5A, light.getDefaultColor());
        assertEquals(0xFFD2D2D2, RuntimeEnvironment.getApplication().getResources().getColor(ResourceIds.common_action_bar_splitter, null));
    }

    @Test
    public void gmtOffsetsAreMinutesEastOfGmt() {
        assertEquals(330, MenuUtils.parseGmtOffset("+0530"));
        assertEquals(-480, MenuUtils.parseGmtOffset("-0800"));
        assertEquals(0, MenuUtils.parseGmtOffset("+0000"));
    }
}
