/*
 * Drives the game end to end under Robolectric. round() builds a CountDownActivity and taps the
 * correct answer a set number of times. resultOf() then advances the main looper past the minute
 * so the timer's onFinish runs, and builds a MainActivity from the Intent that was started.
 * Assertions read the views and fields the activities expose, the best score stored in
 * SharedPreferences and the latest toast. The exit test installs a SecurityManager so System.exit
 * can be observed without stopping the test JVM.
 */
package com.zenmenia.anushka.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrainTrainerTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Maps slots 0 to 3 to the four answer buttons in order; any other slot throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Button button(MainActivity round, int slot) {
        return new Button[] {round.button0, round.button1, round.button2, round.button3}[slot];
    }

    private static CountDownActivity round(int correctTaps) {
        CountDownActivity round = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        for (int i = 0; i < correctTaps; i++) {
            // locationOfCorrectAnswer is re-read on each pass because every tap deals a new sum.
            button(round, round.locationOfCorrectAnswer).performClick();
        }
        return round;
    }

    /* runs the minute out and opens the result screen that the round starts */
    private static MainActivity resultOf(CountDownActivity round) {
        // 61 seconds is one more than the 60000 ms timer, so onFinish has fired before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent next = shadowOf(round).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(round.isFinishing());
        // Building from the captured Intent carries its "message" extra into the result screen.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /* also the README's start command: prints the first screen */
    @Test
    public void launcherShowsInstructions() {
        // Resolving the package's launch intent checks that MainActivity is the launcher entry,
        // not only that it can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenmenia.anushka.braintrainer");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println(text(main.scoreTextView) + "\n[" + text(main.goButton) + "] [" + text(main.exitButton) + "]");
        assertTrue(text(main.scoreTextView).contains("There are 10 challenges to win"));
        assertEquals("Got it,Let's Start", text(main.goButton));
    }

    @Test
    public void goButtonOpensRound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goButton.performClick();
        assertEquals(CountDownActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersScoreAndDealNewSum() {
        CountDownActivity round = round(0);
        // The sum reads like "12 + 7", so splitting on " + " gives the two addends.
        String[] sum = text(round.sumTextView).split(" \\+ ");
        Button correct = button(round, round.locationOfCorrectAnswer);
        assertEquals(Integer.toString(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])), text(correct));
        Object answersShown = round.answers;
        correct.performClick();
        assertEquals("Correct!", text(round.resultTextView));
        assertEquals("2", text(round.scoreTextView));
        // A tap must replace the answers object itself, not only refresh the buttons.
        assertNotSame(answersShown, round.answers);
        // The next slot, with 3 wrapping to 0, is taken as a wrong answer; the score going from 2
        // to 1 shows a miss costs one mark.
        button(round, (round.locationOfCorrectAnswer + 1) % 4).performClick();
        assertEquals("Incorrect!", text(round.resultTextView));
        assertEquals("1", text(round.scoreTextView));
    }

    @Test
    public void scoreOfFiftyLosesButSavesNewBest() {
        // 25 correct taps give 50 marks, exactly the threshold, so the round is lost, yet 50 is
        // saved as the new best.
        CountDownActivity round = round(25);
        MainActivity result = resultOf(round);
        assertEquals("Time Over!", text(round.resultTextView));
        assertEquals(50, round.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).getInt("key", -1));
        assertEquals("Congratulations,your new highest score is 50", ShadowToast.getTextOfLatestToast());
        assertEquals("Try again", text(result.goButton));
        assertTrue(text(result.scoreTextView).contains("50"));
        assertEquals(1, result.getChallengeNo());
    }

    @Test
    public void tiedBestShowsNoToast() {
        // A score of 0 on a fresh run raises no new-best toast.
        resultOf(round(0));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void winMovesToNextChallenge() {
        MainActivity result = resultOf(round(26));
        assertEquals("Next Challenge >>", text(result.goButton));
        assertEquals(2, result.getChallengeNo());
    }

    @Test
    public void winningTenthStartsAgain() {
        CountDownActivity round = round(26);
        // Set after the round starts but before the timer ends, since onFinish reads the challenge
        // number only at that point.
        round.setChallengeNo(10);
        MainActivity result = resultOf(round);
        assertEquals("Start Again", text(result.goButton));
        // Winning the tenth ends on status 2, and the result screen comes back at challenge 1.
        assertEquals(1, result.getChallengeNo());
    }

    @Test
    public void exitButtonEndsProcess() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] status = {0};
        // checkPermission is emptied so every other check passes, including removing this manager
        // in finally. checkExit records the code and throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException();
            }
        });
        try {
            // The SecurityException thrown by checkExit surfaces from performClick and is
            // swallowed by the catch below.
            main.exitButton.performClick();
        } catch (RuntimeException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(1, status[0]);
    }
}
