/*
 * Checks that each of PalmTopicManager's six topics loads a question set from assets. Each set has
 * at least one question whose first option has an answer. A second load returns the same cached
 * object, and an unknown topic id gives null.
 */
package daily.horoscope.control;

import android.app.Application;

import daily.horoscope.bean.PalmQuestionBean;
import daily.horoscope.bean.PalmTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PalmTopicManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyTopicLoadsItsQuestionsFromAssets() {
        PalmTopicManager manager = PalmTopicManager.getInstance();
        assertEquals(6, manager.getTopics().size());
        for (PalmTopic topic : manager.getTopics()) {
            PalmQuestionBean bean = manager.loadQuestion(app, topic.getId());
            assertNotNull(topic.getId(), bean);
            assertTrue(bean.getCountQuestion() > 0);
            assertNotNull(bean.getQuestionsBean(0).getOptionByIndex(0).getAnswer());
            // Same instance, not just an equal one: the loaded bean is reused rather than parsed
            // again.
            assertSame(bean, manager.loadQuestion(app, topic.getId()));
        }
    }

    @Test
    public void unknownTopicGivesNull() {
        assertNull(PalmTopicManager.getInstance().loadQuestion(app, "nosuchtopic"));
    }
}
