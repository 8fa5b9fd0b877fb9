/*
 * Exercises the message and category managers from DBHelper against the Robolectric database.
 * Message pages come back newest first by send time. A later page is asked for with the id of the
 * last message shown. Ordering a list of categories makes exactly those the ordered ones while
 * keeping the rest stored.
 */
package org.bridalor.cityfun.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private static Message message(String msgid, String cid, long sendtime) {
        Message message = new Message();
        message.setMsgid(msgid);
        message.setCid(cid);
        message.setSendtime(sendtime);
        return message;
    }

    private static List<String> ids(List<Message> messages) {
        List<String> ids = new ArrayList<>();
        for (Message message : messages) {
            ids.add(message.getMsgid());
        }
        return ids;
    }

    @Test
    public void messagePagesRunNewestFirstAndContinueAfterTheLastShown() {
        MessageManager messages = DBHelper.getMessageManager();
        // Category "1" holds 1 (100), 2 (300), 4 (200) and 5 (300); category "2" holds only 3
        // (400).
        messages.insertOrReplace(Arrays.asList(message("1", "1", 100), message("2", "1", 300),
                message("3", "2", 400), message("4", "1", 200), message("5", "1", 300)));

        // The first page of two in category "1" is the pair at 300, with 5 ahead of 2 at the tie.
        assertEquals("[5, 2]", ids(messages.selectMessagesByCategoryId(0, 2, "1", "0")).toString());
        // Continuing after 2 gives the older 4 (200), then 1 (100).
        assertEquals("[4, 1]", ids(messages.selectMessagesByCategoryId(2, 2, "1", "2")).toString());
        // Across all categories by send time the order is 3 (400), then 5 and 2 (300), then 4
        // (200); 1 falls outside the page of four.
        assertEquals("[3, 5, 2, 4]", ids(messages.selectMessages(0, 4, "0")).toString());
        // A last message that is not stored gives nothing, so the list asks the backend.
        assertTrue(messages.selectMessagesByCategoryId(2, 2, "1", "99").isEmpty());
    }

    @Test
    public void orderingMakesTheGivenCategoriesTheSubscribedOnes() {
        CategoryManager categories = DBHelper.getCategoryManager();
        Category local = new Category();
        local.setCid("1");
        local.setPos(5);
        Category food = new Category();
        food.setCid("2");
        food.setPos(4);
        food.setName("美食");
        categories.orderCategorys(new ArrayList<>(Arrays.asList(local, food)));
        // the backend renamed it: stored as given
        Category renamed = new Category();
        renamed.setCid("2");
        renamed.setPos(4);
        renamed.setName("吃喝");
        // The second ordering lists only category "2", so category "1" drops out of the ordered
        // set.
        categories.orderCategorys(new ArrayList<>(Arrays.asList(renamed)));

        List<Category> ordered = categories.selectOrderedCategorys();
        assertEquals(1, ordered.size());
        assertEquals("吃喝", ordered.get(0).getName());
        // Both categories stay stored, and local is left with isorder 0.
        assertEquals(2, categories.listAll().size());
        assertEquals(0, categories.query("1").getIsorder().intValue());
    }
}
