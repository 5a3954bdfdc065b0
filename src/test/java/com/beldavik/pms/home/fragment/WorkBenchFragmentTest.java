/*
 * Tests the work bench tab. The quick area may be saved only when all 8 tool slots are filled, and
 * a changed card order must be saved and read back. The card test moves a card by calling the
 * list's drag callback through reflection, then saves. It checks that Revenue now comes before
 * Front office on the reloaded page.
 */
package com.beldavik.pms.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.pms.home.activity.CardManagementActivity;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Work bench: the quick area saves only when every slot is filled; the card order is saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchFragmentTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void quickAreaSavesOnceEverySlotIsFilled() {
        app.signIn();
        app.click("work_tab");
        assertTrue(app.waitForText("Direct price", 5000));
        // Two taps on the right title button lead to a save attempt. The assertion message notes
        // that the area then holds 7 of 8 tools, so the save must be refused with a toast.
        app.click("tv_right");
        app.click("tv_right");
        assertEquals("7 of 8 slots filled", "Please choose 8 tools", String.valueOf(app.toast()));
        // Adding Direct price fills the eighth slot, so the next save must succeed and the server
        // must store that tool.
        app.click("Direct price");
        app.click("tv_right");
        assertTrue(app.waitFor(() -> "Saved".equals(String.valueOf(app.toast())), 5000));
        assertTrue(StandInServer.data("frequentlyUsed").contains("Direct price"));
    }

    @Test
    public void cardOrderIsSavedAndReadBack() throws Exception {
        app.signIn();
        app.click("work_tab");
        app.waitForText("Direct price", 5000);
        app.click("cl_operate_area_sort");
        assertTrue(app.waitFor(() -> app.top() instanceof CardManagementActivity && app.has("Revenue"), 5000));
        RecyclerView cards = (RecyclerView) app.find("rv_card");
        // Moves the second card to the first position.
        drag(cards, 1, 0);
        app.click("Save");
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity, 5000));
        assertEquals("Saved", String.valueOf(app.toast()));
        // indexOf gives -1 for a missing text, so the first check stops a missing Revenue from
        // passing as "before" Front office.
        assertTrue("the menu read again has Revenue first", app.waitFor(() -> app.texts().indexOf("Revenue") >= 0
                && app.texts().indexOf("Revenue") < app.texts().indexOf("Front office"), 5000));
    }

    /** A drag as the list's ItemTouchHelper hands it to the screen's callback. */
    private static void drag(RecyclerView list, int from, int to) throws ReflectiveOperationException {
        // Goes through the list's decorations, where an ItemTouchHelper is attached, and calls
        // onMove on the private callback of every helper found, with the view holders at both
        // positions. If no helper is attached nothing is moved, and only the later order check
        // fails. A position that is not laid out gives a null holder.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (!(list.getItemDecorationAt(i) instanceof ItemTouchHelper)) continue;
            Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
            f.setAccessible(true);
            ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i))).onMove(list,
                    list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        }
    }
}
