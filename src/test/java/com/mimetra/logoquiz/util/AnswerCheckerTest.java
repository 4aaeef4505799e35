/*
 * Grades guesses with AnswerChecker.checkAnswer, where the name lists alternatives separated by
 * '|' and the result carries a message and whether the guess is right.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;

import com.mimetra.logoquiz.AppTest;
import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.util.AnswerChecker.AnswerResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class AnswerCheckerTest extends AppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The guess serves as the failure label, and isRight must hold exactly when the expected
     * message is guess_right.
     */
    private void assertGrade(String name, String guess, int message) {
        AnswerResult r = AnswerChecker.checkAnswer(ctx, name, guess);
        assertEquals(guess, ctx.getString(message), r.message.toString());
        assertEquals(guess, message == R.string.guess_right, r.isRight);
    }

    @Test
    public void anyAlternativeWithItsWordsJoinedBySpaceNothingOrHyphenIsRight() {
        // Case and surrounding spaces are ignored, and "red bull" shows that any alternative
        // counts, not only the first.
        for (String guess : new String[]{"coca cola", "CocaCola", "coca-cola", "  Coke ", "red bull"}) {
            assertGrade("Coca Cola|Coke|Red Bull", guess, R.string.guess_right);
        }
    }

    @Test
    public void aWrongGuessIsGradedByItsDistanceToTheClosestSpelling() {
        assertGrade("Nike", "nikw", R.string.very_close);
        assertGrade("Nike", "nik e", R.string.extra_space);
        assertGrade("Adidas|Nike", "nake", R.string.very_close);
        // Closeness depends on the name's length: two or three changed letters are decent_close
        // for nine-letter Microsoft but far_from_answer for four-letter Nike.
        assertGrade("Microsoft", "micrasaft", R.string.decent_close);
        assertGrade("Microsoft", "mxcrasaft", R.string.decent_close);
        assertGrade("Nike", "nixy", R.string.far_from_answer);
        assertGrade("Nike", "nxxy", R.string.far_from_answer);
        assertGrade("Nike", "zzzzzz", R.string.guess_wrong);
    }

    @Test
    public void anEmptyGuessSaysSoAndABlankNameIsRefused() {
        assertGrade("Nike", "   ", R.string.empty_string);
        assertThrows(IllegalArgumentException.class, () -> AnswerChecker.checkAnswer(ctx, " ", "nike"));
    }
}
